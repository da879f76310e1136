package com.rendara.interfaces;

/**
 * 网络速度回调, speed 如 "12KB/S"
 */
public interface OnSpeedListener {
    void onSpeed(String speed);
}
