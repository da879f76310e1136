/*
 * The callbacks a caller implements to hear about activation, notice, image, pay, token, update,
 * feedback-log and completion events; OnSimpleActListener supplies empty defaults.
 */
package com.rendara.interfaces;

import java.io.File;
import java.util.List;

/**
 * 激活/登录框架的回调
 */
public interface OnActListener {
    void onAct(boolean ok, String msg);

    void onInfo(String notice, long showTimeout);

    void onImg(List<String> imgUrls);

    void onPay(boolean ok, String msg);

    void onToken();

    void onUpdate(File apkFile, String tips);

    void onFeedBackLogNotify(String tips);

    void onPubIpAddOver();

    void onGetDataOver();
}
