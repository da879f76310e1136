package paycallback;

import listener.DialogListener;

/**
 * Pay-result callback of PayLoginActPage. BaseDialog.regListener takes a DialogListener, so this
 * interface is one: its onResult/onMessage hand on to onPayResult2/onPayMessage2.
 */
public interface PayResultCallback extends DialogListener {
    void onPayMessage2(Class actClz, String message);

    void onPayResult2(Class actClz, String message, String sign);

    @Override
    default void onResult(Class actClz, String method, String result) {
        onPayResult2(actClz, method, result);
    }

    @Override
    default void onMessage(Class actClz, String message) {
        onPayMessage2(actClz, message);
    }
}
