/*
 * Gives every OnActListener callback an empty body, so a subclass can override only the events it
 * needs and ignore the rest.
 */
package com.rendara.listeners;

import com.rendara.interfaces.OnActListener;

import java.io.File;
import java.util.List;

/**
 * OnActListener 的空实现, 子类只覆盖需要的回调
 */
public class OnSimpleActListener implements OnActListener {

    public OnSimpleActListener() {
    }

    @Override
    public void onAct(boolean ok, String msg) {
    }

    @Override
    public void onInfo(String notice, long showTimeout) {
    }

    @Override
    public void onImg(List<String> imgUrls) {
    }

    @Override
    public void onPay(boolean ok, String msg) {
    }

    @Override
    public void onToken() {
    }

    @Override
    public void onUpdate(File apkFile, String tips) {
    }

    @Override
    public void onFeedBackLogNotify(String tips) {
    }

    @Override
    public void onPubIpAddOver() {
    }

    @Override
    public void onGetDataOver() {
    }

    /**
     * release is not part of OnActListener and does nothing here; it exists so subclasses can
     * override it.
     */
    public void release() {
    }
}
