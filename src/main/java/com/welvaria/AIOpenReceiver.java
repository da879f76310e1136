package com.welvaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import utils.ViewUtils;

/**
 * 广播接收器
 */
public class AIOpenReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Only the register-require action is handled, and only when extras are present with
        // category 8; missing extras or other actions are ignored.
        switch (action) {
            case "com.peasun.aispeech.action.app.register.require":
                if (
                        bundle != null
                                && bundle.getLong("category", -1) == 8
                ) {
                    ViewUtils.registerWithVoiceAssistant(context);
                }
                break;
        }
    }
}
