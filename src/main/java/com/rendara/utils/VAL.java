package com.rendara.utils;

/**
 * 常量基类, 各应用的常量类继承它
 */
public class VAL {
}
