package com.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.VodManager;

import speech.SpeechManager;

import com.dream.paylogin.acts.PayLoginActPage;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.zalvetor.R;

import base.BaseFragment;

import utils.FragmentObserver;

public class PayLoginActPageEx extends PayLoginActPage {
    private static final String TAG = "PayLoginActPageEx";
    private ActReceiver mReceiver;
    public boolean actRestarted;
    public boolean openSpeech;

    /**
     * Holds an explicit activity reference that execExDestroy clears, so a broadcast arriving
     * after destroy returns early.
     */
    public static final class ActReceiver extends BroadcastReceiver {
        public PayLoginActPageEx activity;

        public ActReceiver(PayLoginActPageEx activity) {
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (activity == null) {
                return;
            }

            String action = intent.getAction();
            MLog.d(TAG, "action = " + action);
            // Locale changes are registered in onStart but match neither branch; connectivity
            // reports availability, and the three time actions call onTime.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                activity.onNetState(Utils.isNetAvailable(context));
            } else if (action.equals(Intent.ACTION_TIME_TICK)
                    || action.equals(Intent.ACTION_TIMEZONE_CHANGED)
                    || action.equals(Intent.ACTION_TIME_CHANGED)) {
                activity.onTime();
            }
        }
    }

    private void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        // Fullscreen with hidden navigation; sticky immersive lets the bars show briefly on a
        // swipe and then hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public void changeFragment(BaseFragment fragment) {
        FragmentObserver.Ins().regFragment(fragment);
        FragmentManager fm = getSupportFragmentManager();

        //一次性事务
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.disallowAddToBackStack();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    public void changeFragmentTag(BaseFragment fragment, String tag) {
        FragmentObserver.Ins().regFragment(fragment);
        FragmentManager fm = getSupportFragmentManager();

        //一次性事务
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.disallowAddToBackStack();
        transaction.replace(R.id.fragment_container, fragment, tag);
        transaction.commit();
    }

    @Override
    public void createActer() {
        actCls = VodManager.getInstance();
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
        if (mReceiver != null) {
            // Detached before the reference is dropped so a broadcast still in flight does
            // nothing.
            mReceiver.activity = null;
        }
        mReceiver = null;
    }


    @Override
    public void execExStop() {
        super.execExStop();
        this.unregisterReceiver(mReceiver);
    }

    public void onNetState(boolean isNetAvailable) {

    }

    /**
     * Search (KEYCODE_SEARCH or key code 217) is always consumed; every other key returns false so
     * the caller falls back to scan codes.
     */
    public boolean handleKeyDownImpl(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
            case 217:
                if (openSpeech && SpeechManager.getInstance().isAvailable()) {
                    SpeechManager.getInstance().reset();
                    String commands = getString(R.string.voice_extra_language);
                    String lastCmd = AppAdapter.Ins().getStr(commands);
                    String[] commandArray = getResources().getStringArray(R.array.input_goods_en);
                    // First use saves the first array entry as the command. If the saved command
                    // equals the last array entry, speech starts with a null command instead.
                    if (TextUtils.isEmpty(lastCmd)) {
                        lastCmd = commandArray[0];
                        AppAdapter.Ins().saveStr(commands, lastCmd);
                    } else {
                        if (commandArray[commandArray.length - 1].equals(lastCmd)) {
                            lastCmd = null;
                        }
                    }
                    SpeechManager.getInstance().startSpeech(this, lastCmd);
                } else {
                    SpeechManager.getInstance()
                            .speak(getString(R.string.speech_not_work_no_init_over));
                }
                return true;
            default:
                return false;
        }

    }

    public void onTime() {

    }

    /**
     * Scan codes are checked only when the key code was not handled: 64 opens the YouTube TV app,
     * 217 goes to the search path, 582 starts a web voice search, others go to handleOthScanCode.
     */
    private void handleKeyDown(int keyCode, KeyEvent event) {
        if (!handleKeyDownImpl(keyCode)) {
            int ich = event.getScanCode();
            if (64 == ich) {
                Utils.startApp(this, "com.google.android.youtube.tv");
            } else if (217 == ich) {
                handleKeyDownImpl(KeyEvent.KEYCODE_SEARCH);
            } else if (582 == ich) {
                // Failure to start the search activity, such as no app handling the action, is
                // swallowed.
                try {
                    Intent intent = new Intent("android.speech.action.WEB_SEARCH");
                    intent.putExtra("calling_package", this.getPackageName());
                    startActivityForResult(intent, 110);

                } catch (Exception e) {
                }
            } else {
                handleOthScanCode(ich);
            }
        }
    }

    public void handleOthScanCode(int scanCode) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        handleKeyDown(keyCode, event);
        // The default key handling always runs too, whether or not the key was handled above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the fullscreen flags hold after returning to the activity.
        hideBottomUIMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One receiver per activity instance, reused across every start and stop.
        mReceiver = new ActReceiver(this);
        actRestarted = false;
    }


    @Override
    public void onStart() {
        super.onStart();
        this.execStoped = false;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Registered on every start; execExStop unregisters it, so the two must stay paired.
        this.registerReceiver(mReceiver, intentFilter);
    }

    public boolean isOpenSpeech() {
        return openSpeech;
    }

    public void setOpenSpeech(boolean openSpeech) {
        this.openSpeech = openSpeech;
    }

    public boolean isActRestarted() {
        return actRestarted;
    }

    public void setActRestarted(boolean actRestarted) {
        this.actRestarted = actRestarted;
    }

}
