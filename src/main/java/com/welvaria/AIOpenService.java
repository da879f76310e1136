package com.welvaria;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import speech.SpeechManager;

import com.zalvetor.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 服務选项
 */
public class AIOpenService extends Service {
    public AIOpenReceiver openReceiver;

    public AIOpenService() {
        openReceiver = null;
    }

    /**
     * AI语音数据
     */
    public static AtomicReference<String> pendingKeyword = new AtomicReference<>();

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AIOpenReceiver aiReceiver = new AIOpenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.peasun.aispeech.action.app.register.require");
        registerReceiver(aiReceiver, filter);
        // Kept so onDestroy unregisters the same instance that was registered here.
        openReceiver = aiReceiver;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(openReceiver);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    // The command comes from the "common" extra; only "search" starts any work.
                    case "com.peasun.aispeech.action.video":
                        if (bundle != null) {
                            String req = bundle.getString("common");
                            if (!TextUtils.isEmpty(req)) {
                                switch (req) {
                                    case "search":
                                        // 来自ai搜索的视频
                                        String keyword = bundle.getString("keyword");
                                        // When speech is unavailable (or neither screen runs) the
                                        // keyword is parked in pendingKeyword; a newer keyword
                                        // replaces one not yet taken.
                                        // It goes to the screen in front: program 2's live
                                        // screen (over its home) or its home.
                                        Handler live = com.live.cherrytv.MainActivity.mHandler;
                                        if (SpeechManager.getInstance().isAvailable() && (live != null || MainActivity.mHandler != null)) {
                                            List<String> list = new ArrayList<>();
                                            list.add(keyword);
                                            // Sent as a one-item list; the item is null when the
                                            // intent has no "keyword" extra.
                                            if (live != null) SpeechManager.getInstance().search(this, 3, live, 23, list);
                                            else SpeechManager.getInstance().search(this, 4, MainActivity.mHandler, 51, list);
                                        } else {
                                            pendingKeyword.set(keyword);
                                        }
                                        break;
                                    case "control":
                                        // 来自ai控制的视频
                                        String action2 = bundle.getString("action");
                                        String index = bundle.getString("PlayIndex");
                                        break;
                                }
                            }
                        }
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
