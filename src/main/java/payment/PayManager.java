package payment;

import android.app.Activity;

import app.VodManager;

/** Program 2's pay facade: the card pay (1-1-6) and the login state of VodManager. */
public final class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, String card, String password) {
        VodManager.getInstance().pay(activity, card, password);
    }

    public boolean isLoginOK() {
        return VodManager.getInstance().isLoginOK();
    }
}
