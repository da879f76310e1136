/*
 * Runs the main TV screen: a side navigation menu beside one content container whose fragment is
 * swapped on menu choices, plus voice input, spoken replies and the login, activation and payment
 * flow. onCreate builds the menu and home page, starts speech and VodManager setup and asks for
 * permissions; once permissions settle, initApps submits the translation init task. VodManager
 * callbacks reach ActListener, which posts to the static MainHandler, and handleMessage turns each
 * message code into dialogs, voice handling, app launches or a restart of the init task. Only the
 * instance that is its task's root registers listeners and runs the full teardown in
 * execExDestroy, which clears the speech singleton, VodManager lists and Glide statics and then
 * ends the process.
 */
package com.zalvetor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvaria.AIOpenService;
import com.base.PayLoginActPageEx;
import com.blankj.utilcode.util.SPUtils;
import com.data.db.cls.DBMgr;
import com.datas.Movie_list;
import com.dream.paylogin.acts.PayLoginActPage;
import com.zalnevan.VoiceShowPage;
import com.glide.MGlideModule;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.googletranslationer.db.GoogleTranslationer;
import com.rendara.cls.ActCls;
import com.rendara.data.UsrInfo;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.cls.DBQueryHelper;
import com.melmeria.db.cls.SpeechDBMgr;
import com.melmeria.db.datas.TitleData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.ui.adapter.LabelListAdapter;

import app.ui.listeners.ActivityDismissListener;

import enums.IntCodes;

import app.menu2.PayDialog;
import app.menu2.ServiceDialog;

import app.home.AnimationHostFragment;
import app.home.HomeMenuFragment;
import app.home.MainFragment2;
import app.home.MenuFragment;
import app.home.VodListFragment;

import listeners.BackListener;
import listeners.KeyBoardResultListener;
import com.cr.fragments.DialogClickListener;
import listeners.PayLoginListener;
import listeners.PayMessageListener;

import app.pay.dialog.PasswordInputDialog;

import permission.PermissionHelper;
import permission.PermissionRequest;

import speech.SpeechInitListener;
import speech.SpeechManager;
import speech.SpeechSession;

import app.task.TaskManager;

import base.BaseFragment;

import utils.AppMain;
import utils.Constants;
import utils.EXUtils;
import utils.FragmentObserver;

import app.VodManager;

import parse.MeanType;
import voicemean.SpeechStore;

/**
 * Permission results come back through the PermissionCallbacks methods. onTime, execExStop and
 * execExDestroy are hooks of the base page class that this activity overrides.
 */
public class MainActivity extends PayLoginActPageEx implements PermissionHelper.PermissionCallbacks {
    private static final String TAG = "ZalveTor/Main";
    /**
     * Filled once by the static block according to the SDK level. onPermissionsGranted compares
     * the size of the granted list against the length of this array.
     */
    private static String[] perms;
    /**
     * Static so that ActListener and the static helpers can post to it without holding an
     * activity. It is created in onCreate and set back to null in execExDestroy.
     */
    public static MainHandler mHandler;
    private String keyStr = "forcetv";
    private String confStr = "conf";
    private String comIdStr = "9999";
    private String tKeyStr = "google";
    private FrameLayout fragment_container,
            nav_fragment;
    private View contentV;
    /**
     * actIsTaskRoot makes onStart, execExStop and execExDestroy return early for a second copy of
     * the activity. jumpToOth is set by startOtherApp when another app was launched. It makes
     * execExStop finish the activity and makes execExDestroy keep the speech result table.
     */
    private boolean actIsTaskRoot = true,
            jumpToOth = false;
    /**
     * Holds the tag of the last menu choice and is written at the end of selectFragment.
     * onStateChanged uses it to put focus back, and the BACK key uses it to decide whether the
     * home overlay is showing.
     */
    private String currentSelectedFragment = Constants.HOME;

    private String vodApiPath,vodKey;
    /**
     * Holds the extras of the launching intent. RETRY_INIT_SPEECH uses them once and then clears
     * them, and onNewIntent forwards new extras straight away instead of keeping them.
     */
    private Bundle othAppBundle;
    /**
     * The pay or expiry dialog currently on screen. showPayDialog dismisses it before building the
     * next one, so only one is held at a time.
     */
    private Dialog actDialog;
    /**
     * Gates initApps. It is set either when every permission is held or when the request ends
     * without a grant that can still be asked for.
     */
    private AtomicBoolean isPermissionOK;
    private ActListener mOnActListener;

    private AnimationHostFragment navigationViewMenu;
    private MainFragment2 mainKindFragment;
    private VoiceShowPage voiceShowPage;
    private HomeMenuFragment favHistoryFragment;
    private VodListFragment filterFragment;
    private MenuFragment navSettingsFragment;
    private ServiceDialog exitDialog;
    /**
     * Filled from the user's expiry value in ActListener.onAct when activation succeeds.
     * COUNTRY_CODE_MSG compares it against 1080.
     */
    private int userDays;

    static {
        // From SDK 33 on, the storage write permission is left out, so the array holds two entries
        // there and three below.
        if(Build.VERSION.SDK_INT >= 33){
            perms = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO
            };
        }else{
            perms = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO
            };
        }
        try{
            // Runs when the class is loaded, so the library is in place before any onCreate calls
            // the native init.
            System.loadLibrary("globaltv");
        }catch (Exception e){
            e.printStackTrace();
            MLog.e(TAG, "");
        }
    }

    /**
     * Implemented in the library loaded by the static block. onCreate calls it after the task-root
     * check has passed.
     */
    private native void init();

    /**
     * Returns the shared static handler, which is null again after execExDestroy.
     */
    public Handler getParentHandler(){
        return mHandler;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Content view and super.onCreate come before the task-root check, so even an instance
        // that finishes at once has a layout set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main2);
        //判断是否为任务根，不是时由启动器打开则直接结束
        actIsTaskRoot = isTaskRoot();
        // A copy that is not the task root and was opened from a launcher (MAIN action with the
        // LAUNCHER category) finishes at once. Its return skips all setup, so mHandler and the
        // listeners of the running copy are left as they are.
        if(!actIsTaskRoot){
            Intent inIntent = getIntent();
            if(inIntent != null){
                String action = inIntent.getAction();
                inIntent.toString();
                if(inIntent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        Intent.ACTION_MAIN.equals(action)){
                    finish();
                    return;
                }
            }
        }

        // openSpeech is read by the Q key handler before it starts recognition.
        openSpeech =true;//开启语音
        init();
        Intent oIntent = getIntent();
        if(oIntent != null){
            // Kept until speech setup reports back through RETRY_INIT_SPEECH, where the extras are
            // replayed as a movie detail or a voice command.
            othAppBundle = oIntent.getExtras();
        }
        contentV = findViewById(android.R.id.content);
        fragment_container =  findViewById(R.id.fragment_container);
        nav_fragment = findViewById(R.id.nav_fragment);

        //去掉内容视图及其所有父视图的背景
        View _contentV = contentV;
        while (_contentV != null){
            _contentV.setBackgroundResource(0);
            _contentV = (View)_contentV.getParent();
        }

        //创建侧边菜单
        navigationViewMenu = new AnimationHostFragment();
        // The side menu is placed directly rather than through fragmentReplacer, so it is never
        // registered with FragmentObserver and never becomes getLastFragment.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.nav_fragment, navigationViewMenu);
        transaction.commit();

        // Created before the speech InitTask below, which is handed this handler and would
        // otherwise get null.
        mHandler = new MainHandler(this);
        isPermissionOK = new AtomicBoolean(false);
        Objects.toString(othAppBundle);

        // Manual mode is switched on before init. TOKEN_MSG turns it off again when the login is
        // not yet valid, just before it restarts the init task.
        VodManager.getInstance().setManually(true);
        VodManager.getInstance().init(this,
                "https://vodapi.example/api/app-id",
                comIdStr,keyStr,confStr,
                "com.dream.hqyc.new.fileprovider", "vod",
                true,17177175);
        TaskManager.getInstance().init(this,
                "https://vodapi.example/api/app-id",comIdStr,keyStr,confStr,
                "com.dream.hqyc.new.fileprovider", "vod",
                true,17177175);
        mOnActListener = new ActListener(this);

        // Points the Glide module's statics at VodManager and the application context, and adds a
        // Glide listener to VodManager. execExDestroy clears these statics again.
        MGlideModule.actCls = VodManager.getInstance();
        MGlideModule.appContext = getApplicationContext();
        if(MGlideModule.actCls != null) {
            MGlideModule.actCls.addActListener(new MGlideModule.GlideActListener(null));
        }

        //初始化语音服务
        SpeechManager speechManager = SpeechManager.getInstance();
        Context appContext = getApplicationContext();
        // The speech singleton can outlive an activity, so any init still pending is cancelled
        // first. TTS is only created when none exists, and a new InitTask bound to this handler
        // and comId is submitted only while the executor is present.
        Future initFuture = speechManager.initFuture;
        if(initFuture != null){
            initFuture.cancel(true);
            speechManager.initFuture = null;
        }
        if(speechManager.tts == null){
            speechManager.tts = new TextToSpeech(appContext, new SpeechInitListener(speechManager));
        }
        ExecutorService executor = speechManager.executor;
        if(executor != null){
            speechManager.initFuture = executor.submit(
                    new SpeechManager.InitTask(speechManager, appContext, mHandler, comIdStr));
        }
        // Cached label and movie tables and the NEW_VOD_SP preferences are wiped, so each launch
        // starts without cached lists.
        DBMgr.Ins().delAllPrimary_label();
        DBMgr.Ins().delAllMovieLists();

        SPUtils.getInstance("NEW_VOD_SP").clear();

        requirePermissions();
        // The new home fragment is stored in mainKindFragment within the same expression, before
        // it attaches, so onAttachFragment can match it by identity.
        fragmentReplacer(R.id.fragment_container, mainKindFragment = new MainFragment2());
    }

    /**
     * When every entry in perms is already held, it marks the flag and starts initApps at once.
     * Otherwise it asks, and the callbacks below decide how to go on.
     */
    @PermissionRequest(10086)
    private void requirePermissions(){
        if(!PermissionHelper.hasPermissions(this, perms)){
            isPermissionOK.set(false);
            PermissionHelper.requestPermissions(this, perms);
        }else{
            isPermissionOK.set(true);
            initApps();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Sets the flag only when the granted list is as long as perms, for example 3 of 3 below
        // SDK 33. It does not start initApps itself.
        if(perms != null && perms.size() == MainActivity.perms.length){
            isPermissionOK.set(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Asked again only while the system still shows the request; a refusal it gives at once
        // (never ask again) goes on without the permissions, as a cancelled request does.
        if (PermissionHelper.canAskAgain(this, perms)) {
            requirePermissions();
            return;
        }
        isPermissionOK.set(true);
        initApps();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers empty arrays when the request interaction was cancelled. That case is
        // handled like a final refusal: the app goes on without the permissions.
        if(permissions.length <= 0){
            isPermissionOK.set(true);
            initApps();
        }
        // PermissionHelper then sorts the outcome into the granted and denied callbacks above,
        // with this activity as the receiver.
        PermissionHelper.handleRequestResult(requestCode, permissions, grantResults, this);
    }

    public final void initApps(){
        Objects.toString(isPermissionOK);
        // Does nothing until the flag is set. Each run first calls stopInitApp and then submits a
        // new InitTranslationTask bound to this activity and mHandler, storing the task and its
        // future on VodManager.
        if(isPermissionOK != null && isPermissionOK.get()){
            VodManager vodManager = VodManager.getInstance();
            vodManager.stopInitApp();
            vodManager.initAppFuture = vodManager.submitTask(
                    vodManager.initTranslationTask = new VodManager.InitTranslationTask(this, mHandler));
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Each hosted fragment is matched by identity and given a BackListener with its own code,
        // 1 to 6; the exit dialog uses code 0. A fragment whose field is still unset when it
        // attaches gets no listener.
        if(fragment == mainKindFragment){
            mainKindFragment.edgeListener = new BackListener(this, 1);
        }
        if(fragment == navigationViewMenu){
            navigationViewMenu.itemClickListener = new BackListener(this, 2);
            navigationViewMenu.stateListener = new BackListener(this, 3);
        }
        if(fragment == filterFragment){
            filterFragment.edgeListener = new BackListener(this, 4);
        }
        if(fragment == favHistoryFragment){
            favHistoryFragment.callback = new BackListener(this, 5);
        }
        if(fragment == navSettingsFragment){
            navSettingsFragment.edgeListener = new BackListener(this, 6);
        }
    }

    public void fragmentReplacer(int fid, Fragment fragment){
        // The cast requires every content fragment to be a BaseFragment. Registering it is what
        // lets onTime and voice results reach it through getLastFragment.
        FragmentObserver.Ins().regFragment((BaseFragment) fragment);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replacing without the back stack means BACK never pops content pages; onKeyDown handles
        // BACK itself.
        transaction.disallowAddToBackStack();
        transaction.replace(fid, fragment);
        transaction.commit();
    }

    /**
     * isOpen is unboxed, so it must not be null. When the menu closes, focus goes back to the
     * selected page. SEARCH needs nothing because search runs in its own activity.
     */
    public void onStateChanged(Boolean isOpen, String type) {
        if(!isOpen){
            // nav菜单关闭时，根据记录的当前选中页面恢复焦点
            nav_fragment.clearFocus();
            if (currentSelectedFragment.equals(Constants.HOME)) {
                mainKindFragment.handleBack();
            }else if (currentSelectedFragment.equals(Constants.SEARCH)) {

            }else if (currentSelectedFragment.equals(Constants.FILTER)) {
                filterFragment.restoreFocus();
            }else if (currentSelectedFragment.equals(Constants.ACCOUNT)) {
                View firstCard = favHistoryFragment.firstCard;
                if (firstCard != null)
                    firstCard.requestFocus();
            }else if (currentSelectedFragment.equals(Constants.SETTINGS)) {
                CardView[] cards = navSettingsFragment.cards;
                // Only null is checked, so a settings fragment with an empty cards array would
                // fail on cards[0].
                if (cards != null)
                    cards[0].requestFocus();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save current instance state if needed
        outState.putBoolean(getString(R.string.act_status), isActRestarted());
    }

    public void navMenuToggle(boolean focus) {
        try {
            // True hands focus to the menu and slides it in from the left. False gives focus back
            // to the content and closes the menu. Any exception is swallowed, so a failure can
            // leave focus half switched.
            if (focus) {
                EXUtils.focusV(fragment_container,false, false);
                EXUtils.focusV(nav_fragment, true,true);
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
                nav_fragment.startAnimation(anim);
                navigationViewMenu.openMenu();
            } else {
                EXUtils.focusV(fragment_container, true, true);
                EXUtils.focusV(nav_fragment,false, false);
                navigationViewMenu.closeMenu();
            }
        }catch (Exception e){}
    }


    /**
     * Switches the content container for a menu tag and records the tag. The search branch returns
     * early, so after search the previous tag stays current.
     */
    public final void selectFragment(String tag){
        if(tag.equals(Constants.HOME)){// Home menu item clicked
            if (mainKindFragment != null) {
                mainKindFragment.handleBack();
            }else{
                mainKindFragment = new MainFragment2();
            }
            fragmentReplacer(R.id.fragment_container,mainKindFragment);
        }
        else if (tag.equals(Constants.SEARCH)){
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
            return;
        }
        else if (tag.equals(Constants.FILTER)) {
            // the filter screen is the home screen's overlay (nothing created filterFragment)
            if (!currentSelectedFragment.equals(Constants.HOME) && !currentSelectedFragment.equals(Constants.FILTER)) {
                fragmentReplacer(R.id.fragment_container, mainKindFragment);
                getSupportFragmentManager().executePendingTransactions();
            }
            // The overlay is created only once. Later FILTER choices reuse the same subFragment.
            if (mainKindFragment.subFragment == null) mainKindFragment.showOverlay();
            filterFragment = mainKindFragment.subFragment;
        }
        else if (tag.equals(Constants.ACCOUNT)) {
            // An existing account page is reused. Focus is requested on its first card before it
            // is put back into the container.
            if (favHistoryFragment != null) {
                View firstCard = favHistoryFragment.firstCard;
                if (firstCard != null)
                    firstCard.requestFocus();
            }else {
                favHistoryFragment = new HomeMenuFragment();
            }
            fragmentReplacer(R.id.fragment_container,favHistoryFragment);
        }
        else if (tag.equals(Constants.SETTINGS)) {
            if (navSettingsFragment != null) {
                CardView[] cards = navSettingsFragment.cards;
                if (cards != null)
                    cards[0].requestFocus();
            }else {
                navSettingsFragment = new MenuFragment();
            }
            fragmentReplacer(R.id.fragment_container,navSettingsFragment);
        }

        currentSelectedFragment = tag;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Objects.toString(intent);
        if(intent == null)return;
        // When the running activity is launched again, its extras go straight to voice handling.
        // They are then dropped, so RETRY_INIT_SPEECH will not replay them.
        othAppBundle = intent.getExtras();
        if(othAppBundle != null){
            Utils.sendMsg(mHandler, othAppBundle, MainHandler.VOICE_HANDLE);
            othAppBundle = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        Objects.toString(event);
        // Handles two keys and always consumes them. Every other key goes to the default handling.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK: {
                if(mainKindFragment != null){
                    String current = currentSelectedFragment;
                    current.equals(Constants.HOME);
                    // BACK is handled in order: close the home overlay if it is visible, leave the
                    // voice result page, and only then offer the exit dialog. overlayFrame must
                    // exist once mainKindFragment is set.
                    if(mainKindFragment.overlayFrame.getVisibility() == View.VISIBLE &&
                            currentSelectedFragment.equals(Constants.HOME)){
                        mainKindFragment.hideOverlay();
                        return true;
                    }
                }

                if(voiceShowPage != null){
                    // The voice page is forgotten before the previous page comes back, so the next
                    // voice result builds a new VoiceShowPage.
                    voiceShowPage = null;
                    selectFragment(currentSelectedFragment);
                    return true;
                }

                showExitDialog();

                return true;
            }
            case KeyEvent.KEYCODE_Q:
            {
                // Starts voice recognition with a stored voice mode. An empty preference stores
                // and uses the first entry of input_goods_en, and the last entry is passed on as
                // null. With entries A, B and C, an empty value uses A, C is sent as null, and B
                // is sent as is.
                if (openSpeech && SpeechManager.getInstance().isReady()) {
                    SpeechManager.getInstance().stopSpeaking();
                    String keyStr = getString(R.string.key_voice_mode_str);
                    String voiceModeStr = AppAdapter.Ins().getStr(keyStr);
                    String[] inputGoodsEnStrs = getResources().getStringArray(R.array.input_goods_en);
                    if(TextUtils.isEmpty(voiceModeStr)){
                        voiceModeStr = inputGoodsEnStrs[0];
                        AppAdapter.Ins().saveStr(keyStr, voiceModeStr);
                    }else if (inputGoodsEnStrs[inputGoodsEnStrs.length - 1].equals(voiceModeStr)) {
                        voiceModeStr = null;
                    }
                    SpeechManager.getInstance().startListening(MainActivity.this, voiceModeStr);
                }else {
                    // When speech is switched off or not ready, the failure is only spoken.
                    SpeechManager.getInstance()
                            .speak(getString(R.string.stt_service_failed));
                }
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void showExitDialog() {
        // Any earlier exit dialog is dismissed first, so repeated BACK presses never stack
        // dialogs. The window is then stretched to fill the screen.
        if(exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }

        exitDialog = new ServiceDialog(this);
        exitDialog.setOnResultListener(new BackListener(this, 0));
        exitDialog.show();
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Each resume closes the side menu and gives focus back to the content.
        navMenuToggle(false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Glide is resumed under the class lock by every instance, before the task-root check.
        synchronized (MGlideModule.class) {
            MGlideModule.paused = false;
            MGlideModule.resume();
        }

        if(!actIsTaskRoot){
            return;
        }
        // Only the root instance registers its listener. execExStop removes it again, so it stays
        // registered only between start and stop.
        VodManager.getInstance().addActListener(mOnActListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onTime() {
        // Passes the base page's timer tick to the most recently registered content fragment.
        super.onTime();
        BaseFragment fragment = FragmentObserver.Ins().getLastFragment();
        if(fragment != null){
            fragment.updateTime();
        }
    }

    @Override
    public void onBackPressed(){
        // After the default back handling, stop and then destroy run directly, in that order.
        super.onBackPressed();
        execStop();
        execDestroy();
    }

    @Override
    public final void execExDestroy() {
        super.execExDestroy();

        if(!actIsTaskRoot){
            return;
        }
        // The speech result table is kept only when another app was launched from here.
        if(!jumpToOth){
            SpeechManager.getInstance();
            DBQueryHelper queryHelper = new DBQueryHelper(SpeechDBMgr.DB_TYPE.RESULT_DB);
            SpeechDBMgr.Ins().emptyList(queryHelper);
        }

        //释放语音服务
        SpeechManager speech = SpeechManager.getInstance();
        // Speech teardown cancels the pending init first, then stops recognition, drops queued and
        // stored results, shuts down TTS and both executors, and clears its references. Finally
        // the static singleton is released.
        Future initFuture = speech.initFuture;
        if(initFuture != null){
            initFuture.cancel(true);
            speech.initFuture = null;
        }
        speech.stopRecognizer();
        speech.clearQueue();
        ArrayList resultList = speech.resultList;
        if(resultList != null){
            resultList.clear();
        }
        AtomicInteger retryCount = speech.retryCount;
        if(retryCount != null){
            retryCount.set(0);
        }
        TextToSpeech tts = speech.tts;
        if(tts != null){
            tts.stop();
            speech.tts.shutdown();
            speech.tts = null;
        }
        ExecutorService ttsExecutor = speech.ttsExecutor;
        if(ttsExecutor != null){
            ttsExecutor.shutdownNow();
            speech.ttsExecutor = null;
        }
        speech.retryCount = null;
        speech.resultList = null;
        speech.comId = null;
        speech.handler = null;
        speech.appContext = null;
        ExecutorService executor = speech.executor;
        if(executor != null){
            executor.shutdownNow();
            speech.executor = null;
        }
        SpeechStore store = speech.store;
        if(store != null){
            ArrayMap<String, SpeechSession> sessions = store.sessions;
            if(sessions != null){
                // Each session's listener is detached as the session is removed from the store.
                for(String key : sessions.keySet()){
                    SpeechSession session = store.sessions.remove(key);
                    if(session != null){
                        session.listener = null;
                    }
                }
            }
            SpeechDBMgr dbMgr = store.dbMgr;
            if(dbMgr != null){
                dbMgr.release();
                store.dbMgr = null;
            }
            speech.store = null;
        }
        SpeechManager.instance = null;

        FragmentObserver.Ins().release(this);
        // VodManager is stopped and its cached and data lists are emptied and released, so a later
        // start builds them again.
        VodManager.getInstance().onStop(AppMain.ctx());
        VodManager vodManager = VodManager.getInstance();
        ArrayList cacheList = vodManager.cacheList;
        if(cacheList != null){
            cacheList.clear();
            vodManager.cacheList = null;
        }
        ArrayList dataList = vodManager.dataList;
        if(dataList != null){
            dataList.clear();
            vodManager.dataList = null;
        }
        if(mHandler != null) {
            // Clearing the handler's activity makes any message still queued return at the top of
            // handleMessage.
            mHandler.activity = null;
            mHandler = null;
        }
        if(mOnActListener != null){
            // release also clears the listener's activity, so later pay, activation or token
            // callbacks are ignored.
            mOnActListener.release();
            mOnActListener = null;
        }

        MGlideModule.actCls = null;
        MGlideModule.appContext = null;
        MGlideModule.fetcher = null;
        MGlideModule.client = null;
        GoogleTranslationer.Ins().release();
        // After teardown the whole process ends with status -1.
        System.exit(-1);
    }

    @Override
    public final void execExStop() {
        super.execExStop();

        if(!actIsTaskRoot){
            return;
        }

        // Everything after the task-root check runs only for the root instance: the update dialog
        // is hidden, recognition stops and the VodManager listener is removed.
        hideUpdateDialog();

        SpeechManager.getInstance().stopRecognizer();
        VodManager.getInstance().delActListener(mOnActListener);
        if(mHandler != null){
            // A null token removes every pending message and callback, so delayed results are
            // dropped while the page is stopped.
            mHandler.removeCallbacksAndMessages(null);
        }

        if(jumpToOth){
            // Leaving for another app ends this activity instead of leaving it stopped in the
            // background.
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Objects.toString(data);
        // Integer.MAX_VALUE reports the password input result. 65534 carries recognizer text
        // lists, which are parsed and come back as VOICE_HANDLE. Case 7 of handleVoiceResult also
        // calls this directly with 65534.
        switch (requestCode) {
            case Integer.MAX_VALUE:
                if (resultCode == RESULT_OK) {
                    onPayResult(PasswordInputDialog.class,null , null);
                }
                break;

            case 65534:  // 返回语音结果字符串
                if (data != null) {
                    //语音集合列表
                    ArrayList<String> voices = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    //获取语义解析结果
                    SpeechManager.getInstance().parseResults(this,
                            4,
                            mHandler,
                            MainHandler.VOICE_HANDLE,
                            voices);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static accessors let the nested handler and listener classes read and write the activity's
     * private fields.
     */
    public static int getUserDays(MainActivity activity){
        return activity.userDays;
    }

    public static int setUserDays(MainActivity activity, int days){
        activity.userDays = days;
        return days;
    }

    public static Bundle getOthAppBundle(MainActivity activity) {
        return activity.othAppBundle;
    }

    public static void clearOthAppBundle(MainActivity activity) {
        activity.othAppBundle = null;
    }

    public static void clearActDialog(MainActivity activity) {
        activity.actDialog = null;
    }

    public static MainFragment2 getMainKindFragment(MainActivity activity) {
        return activity.mainKindFragment;
    }

    /**
     * 处理语音解析结果
     * @param activity 当前页面
     * @param bundle 语音解析数据
     */
    public static void handleVoiceResult(MainActivity activity, Bundle bundle) {
        // A missing parser or MEAN_UNKNOWN only gets the spoken unknown reply.
        Objects.toString(bundle);
        if(bundle == null){
            return;
        }
        MeanParser parser = bundle.getParcelable(activity.getString(R.string.voice_bundle_key));
        MeanType meanType = parser == null ? null : parser.meanType;
        Objects.toString(parser);
        Objects.toString(meanType);
        if(meanType == null || meanType.equals(MeanType.MEAN_UNKNOWN)){
            SpeechManager.getInstance()
                    .speak(activity.getString(R.string.speech_unknow));
            return;
        }
        // The switch is on the ordinal, so the cases depend on the declaration order of MeanType.
        // Reordering that enum would send intents to different branches.
        switch (meanType.ordinal()){
            case 2: {
                VoiceShowPage page = activity.voiceShowPage;
                // The first result creates the voice page with the parser and the TitleData from
                // the bundle. Later results are handed to the existing page.
                if(page == null){
                    activity.fragmentReplacer(R.id.fragment_container,
                            activity.voiceShowPage = new VoiceShowPage(parser,
                                    (TitleData) bundle.getParcelable(activity.getString(R.string.speech_oth_app_submit_titledata))));
                }else{
                    page.handleVoiceDatas(parser);
                }
                break;
            }
            case 3: {
                int code = parser.mainAppType;
                // An app is only launched when mainAppType is 0 or IntCodes.matches accepts it
                // with 4.
                if(code == 0 || IntCodes.matches(code, 4)){
                    activity.startOtherApp(parser.jumpAppName, parser.jumpAppPck, bundle);
                }
                break;
            }
            case 4:
            case 8: {
                // These intents go to whichever content fragment was registered last.
                BaseFragment lastFragment = FragmentObserver.Ins().getLastFragment();
                if(lastFragment != null){
                    lastFragment.handleVoiceDatas(parser);
                }
                break;
            }
            case 6:
                SpeechManager.getInstance()
                        .speak(activity.getString(R.string.speech_no_chal));
                break;
            case 7: {
                String query = parser.title;
                // The recognized title is fed back as if the recognizer had returned it. The 65534
                // branch ignores resultCode, so passing 0 is enough.
                if(!TextUtils.isEmpty(query)){
                    ArrayList<String> list = new ArrayList<>();
                    list.add(query);
                    SpeechManager.getInstance()
                            .speak(activity.getString(R.string.speech_searching));
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, list);
                    activity.onActivityResult(65534, 0, intent);
                }
                break;
            }
            case 18: {
                String action = parser.appAction;
                // Broadcast to the package in jumpAppPck. Only the third-app boot action also
                // carries the package of the app to start.
                Intent intent = new Intent(action);
                intent.setPackage(parser.jumpAppPck);
                if("ex.action.boot.third_app".equals(action)){
                    intent.putExtra("ex.action.extra_data.pck", parser.thirdAppPck);
                }
                activity.sendBroadcast(intent);
                break;
            }
            default:
                break;
        }
    }

    public static void showPayDialog(MainActivity activity, String msg) {
        if(activity.actDialog != null){
            activity.actDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity,  android.R.style.Theme_Dialog);
        UsrInfo.Ins().getExpire();
        String expire = UsrInfo.Ins().getExpire();
        // Expiry must be null or a whole number, since parseInt throws on anything else. An expiry
        // of "0" uses NEW_VOD_PAY_ALT and listener code 1. An expiry of "30" uses NEW_VOD_PAY and
        // code 0. Either way, the positive button reads "try" when no payment is needed.
        if(expire == null || Integer.parseInt(UsrInfo.Ins().getExpire()) <= 0){
            int positiveRes = R.string.pay;
            if(!UsrInfo.Ins().isNeedPay()){
                positiveRes = R.string.title_try;
            }
            builder.setCancelable(false)
                    .setTitle(R.string.warn)
                    .setMessage(msg)
                    .setPositiveButton(positiveRes, DialogClickListener.NEW_VOD_PAY_ALT)
                    .setNegativeButton(R.string.exit, new PayLoginListener(activity,1));
        }else {
            int positiveRes = R.string.pay;
            if(!UsrInfo.Ins().isNeedPay()){
                positiveRes = R.string.title_try;
            }
            builder.setCancelable(false)
                    .setTitle(R.string.warn)
                    .setMessage(msg)
                    .setPositiveButton(positiveRes, DialogClickListener.NEW_VOD_PAY)
                    .setNegativeButton(R.string.exit, new PayLoginListener(activity,0));
        }
        activity.actDialog = builder.create();
        // Dismissing the dialog reaches the activity through ActivityDismissListener with code 1.
        activity.actDialog.setOnDismissListener(new ActivityDismissListener(activity, 1));
        activity.actDialog.show();
    }

    public static ActListener getOnActListener(MainActivity activity) {
        return activity.mOnActListener;
    }

    @Override
    public final void onPayMessage(Class clazz, String msg) {
        utils.ViewUtils.showShortToast(MainActivity.this,msg);
    }

    /**
     * 跳转到其他app
     * @param appNm 跳转app名
     * @param appPck 跳转app包名
     * @param dataBundle 传给目标app的数据
     */
    public final void startOtherApp(String appNm,String appPck,Bundle dataBundle){
        // With neither a name nor a package there is nothing to launch.
        if(TextUtils.isEmpty(appNm) && TextUtils.isEmpty(appPck)){//直接支持触发了启动APP，没有参数
            return;
        }

        //直接跳转的app名字
        if(!TextUtils.isEmpty(appNm) && TextUtils.isEmpty(appPck)){
            // Entries have the form key-package-name. For example, "X-a.b.c-Y" turns the name X
            // into package a.b.c with the spoken name Y. Split is on "-", so each entry needs at
            // least three parts. When no key matches, the package stays empty and nothing is
            // launched.
            String[] datas = AppMain.res().getStringArray(R.array.voice_just_start_apps);
            for (String data2 : datas) {
                String[] data3 = data2.split("-");
                if(data3[0].equals(appNm)){
                    appPck = data3[1];
                    appNm = data3[2];
                    break;
                }
            }
        }

        if(!TextUtils.isEmpty(appPck)){//直接支持触发了启动APP
            // A command that names this app itself is refused with a spoken message.
            if(appPck.equals(getPackageName())){//如果指令要启动自己，就不跳转
                SpeechManager.getInstance()
                        .speak(getString(R.string.curr_app_nm,appNm));
                return;
            }else {
                if(!TextUtils.isEmpty(appNm)){
                    SpeechManager.getInstance()
                            .speak(getString(R.string.opening_app,appNm));
                }
                // The launch result is stored in jumpToOth, which later decides whether stop
                // finishes the activity and whether destroy keeps the speech results.
                jumpToOth = Utils.startAppWidthDatas(this,dataBundle,appPck);
                if(jumpToOth){
                    if(TextUtils.isEmpty(appNm)){
                        SpeechManager.getInstance()
                                .speak(getString(R.string.already_open));
                    }
                }else {
                    if(!TextUtils.isEmpty(appNm)){
                        SpeechManager.getInstance()
                                .speak(getString(R.string.not_found_app,appNm));
                    }
                }
            }
        }
    }

    /**
     * Turns VodManager's pay, activation and token callbacks into MainHandler messages. It posts
     * through the static mHandler and ignores calls once release has cleared its activity.
     */
    public static final class ActListener extends PayLoginActPage.PaySimpleListener {
        public MainActivity activity;

        public ActListener(MainActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public final void onPay(boolean payOK, String msg) {
            if(activity == null)return;
            Bundle inBundle = new Bundle();
            // These keys are what the PAY_MSG branch reads back.
            inBundle.putBoolean("pay_val", payOK);
            inBundle.putString("pay_msg", msg);
            Utils.sendMsg(mHandler, inBundle, MainHandler.PAY_MSG);
        }

        @Override
        public final void onAct(boolean tryVal, String msg) {
            if(activity == null)return;
            // When activation fails, the back stack is popped down to one entry, for example from
            // 3 entries by two pops, before the result is posted.
            if(!tryVal){
                //回退栈中只保留一个
                int size = activity.getSupportFragmentManager().getBackStackEntryCount();
                while (size > 1) {
                    activity.getSupportFragmentManager().popBackStack();
                    size--;
                }
                Utils.sendMsg(mHandler, msg, MainHandler.ACT_RESULT);
            }else{
                Utils.sendMsg(mHandler, msg, MainHandler.ACT_RESULT);

                // The expiry is parsed into userDays. A value that does not parse is ignored and
                // keeps the previous number. When speech is not ready, an init retry is started
                // and the user is told.
                try{
                    setUserDays(activity, Integer.valueOf(UsrInfo.Ins().getExpire()));
                    getUserDays(activity);
                }catch (Exception e){
                }
                if(!SpeechManager.getInstance().isReady()){
                    //尝试重新连接语音服务
                    SpeechManager.getInstance().retryInit(activity, mHandler, MainHandler.RETRY_INIT_SPEECH);
                    SpeechManager.getInstance()
                            .speak(activity.getString(R.string.try_to_connect_stt));
                }
            }
        }

        @Override
        public final void onToken() {
            if(activity == null)return;
            Utils.sendMsg(mHandler, MainHandler.TOKEN_MSG);
        }

        @Override
        public final void release() {
            super.release();
            this.activity = null;
        }
    }

    /**
     * Runs on the thread whose looper it was created on and dispatches the message codes below.
     * All branches act through the activity reference, which becomes null after teardown.
     */
    public static final class MainHandler extends Handler {
        public final static int DEFAULT_WHAT = 0;

        public final static int PAY_MSG = 21;
        public final static int SHOW_PAY_DIALOG = 22;

        public final static int COUNTRY_CODE_MSG = 40;

        public final static int RETRY_INIT_SPEECH = 50;
        public final static int VOICE_HANDLE = 51;
        public final static int OPEN_APP_VALUE = 54;
        public final static int UPDATE_STT_VALUE = 55;
        public final static int TOKEN_MSG = 57;
        public final static int ACT_RESULT = 64;
        public final static int SHOW_SPEECH_VALUE = 65;

        public MainActivity activity;
        public MainHandler(MainActivity act) {
            activity = act;
        }

        @Override
        public final void handleMessage(Message msg) {
            if(activity == null)return;
            switch (msg.what) {
                case TOKEN_MSG://token获取成功
                    // With a valid login, a token behaves like a successful activation. Otherwise
                    // manual mode is turned off and the init task is stopped and started again.
                    if(VodManager.getInstance().isLoginOK()){
                        if(getOnActListener(activity) != null) {
                            getOnActListener(activity).onAct(true, "");
                        }
                    }else {
                        VodManager.getInstance().setManually(false);
                        VodManager.getInstance().stopInitTask(true);
                        VodManager.getInstance().startInitTask(activity, false);
                    }
                    break;
                case COUNTRY_CODE_MSG: {
                    String code = (String)msg.obj;
                    if(VodManager.getInstance().isLoginOK()){
                        getUserDays(activity);
                        // 国家码为CN且天数达到1080时给出提示
                        try {
                            // The warning appears only for the code CN with at least 1080 user
                            // days: 1080 shows it and 1079 does not. A null code throws inside the
                            // try and is only logged.
                            if(code.equals("CN") &&
                                    getUserDays(activity) >= 1080
                            ){
                                new AlertDialog.Builder(activity)
                                        .setTitle(R.string.warn)
                                        .setMessage(R.string.forior_server_to_phone)
                                        .setPositiveButton("确定", DialogClickListener.NEW_VOD_EXIT)
                                        .setCancelable(false)
                                        .show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ACT_RESULT:
                    // With a valid login, pay dialogs are hidden and a country code task is
                    // submitted. Home categories are requested only when translation is ready, the
                    // token is valid and the label list is still empty. Otherwise the pay dialog
                    // shows the message text.
                    activity.scanConfig(VodManager.getInstance());
                    if(VodManager.getInstance().isLoginOK()){
                        activity.hidePayAllDialog();
                        ActCls cls = VodManager.getInstance();
                        cls.submitTask(new VodManager.FetchCountryCodeTask(mHandler));

                        if(VodManager.getInstance().isLoginOK() && GoogleTranslationer.Ins().isInited() && !UsrInfo.Ins().tokenExpired()){
                            //加载首页分类列表
                            MainFragment2 fragment = getMainKindFragment(activity);
                            LabelListAdapter labelAdapter = fragment.labelAdapter;
                            if (labelAdapter != null && labelAdapter.itemCount <= 0) {
                                VodManager.getInstance().scanMediaKindsForServer(fragment.getContext(), fragment.handler);
                            }
                        }
                    }else{
                        showPayDialog(activity, (String)msg.obj);
                    }
                    break;
                case PAY_MSG:
                    Bundle inBundle = msg.getData();
                    // On success the saved login and heartbeat request files named after the conf
                    // name, such as name_ser_req_login.json, are deleted, so the forced init task
                    // starts without them.
                    if (inBundle.getBoolean("pay_val", false)) {
                        Utils.sendMsg(MainHandler.this,
                                AppMain.res().getString(R.string.jump_to_pay_ok),
                                MainHandler.SHOW_SPEECH_VALUE);
                        UsrInfo aui = UsrInfo.Ins();
                        String cfgLoginJsonPath = Utils.getRootPath(AppMain.ctx())
                                + File.separator
                                + aui.getConfName()
                                + "_ser_req_login.json";
                        String cfgHeartJsonPath = Utils.getRootPath(AppMain.ctx())
                                + File.separator
                                + aui.getConfName()
                                + "_ser_req_heart.json";
                        Utils.deleteFilePath(cfgLoginJsonPath);
                        Utils.deleteFilePath(cfgHeartJsonPath);
                        VodManager.getInstance().startInitTask(activity, true);
                    }else {
                        // On failure the dialog offers two PayMessageListener choices, codes 0 and
                        // 1, the second labelled exit.
                        String inMsg = inBundle.getString("pay_msg");
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        builder.setMessage(
                                String.format("%s\n%s",
                                        AppMain.res().getString(R.string.jump_to_pay_alt),
                                        inMsg)
                                )
                                .setCancelable(false)
                                .setNegativeButton(2131755064, new PayMessageListener(this, 0))
                                .setPositiveButton(R.string.exit, new PayMessageListener(this, 1))
                                .create().show();
                    }
                    break;
                case SHOW_PAY_DIALOG: {
                    PayDialog payDialog = new PayDialog(activity);
                    Window window = payDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // The pay dialog is pinned to the top centre and moved down by a dimension
                    // resource.
                    window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    attributes.y = (int) AppMain.res().getDimension(2131165184);
                    window.setAttributes(attributes);
                    payDialog.setCancelable(false);
                    payDialog.setOnResultListener(new KeyBoardResultListener(this, 1));
                    payDialog.show();
                    break;
                }
                case RETRY_INIT_SPEECH: {
                    SpeechManager.getInstance()
                            .speak(activity.getString(R.string.speech_initing_datas_over));
                    // Launch extras come first. A missing load_datas key yields "", which Gson
                    // turns into null, and bad JSON is logged. In both cases the bundle goes to
                    // VOICE_HANDLE instead of opening the detail page.
                    if(getOthAppBundle(activity) != null){
                        String movieJson = getOthAppBundle(activity).getString(activity.getString(R.string.load_datas), "");
                        Movie_list movie_list = null;
                        try {
                            movie_list = new Gson().fromJson(movieJson, Movie_list.class);
                        } catch (JsonParseException e) {
                            MLog.e(TAG, String.valueOf(e));
                        }
                        if(movie_list != null){
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(activity.getString(R.string.load_datas), movie_list);
                            movie_list.toString();
                            Intent intent = new Intent(activity, DetailActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }else{
                            Utils.sendMsg(this, getOthAppBundle(activity), VOICE_HANDLE);
                        }
                        clearOthAppBundle(activity);
                    }else{
                        String lastText = "";
                        AtomicReference<String> lastTextRef = AIOpenService.pendingKeyword;
                        if(lastTextRef != null){
                            // getAndSet(null) takes the pending keyword at most once, so a later
                            // retry cannot parse it again.
                            lastText = lastTextRef.getAndSet(null); // taken once
                        }
                        if(!TextUtils.isEmpty(lastText)){
                            ArrayList list = new ArrayList<>();
                            list.add(lastText);
                            SpeechManager.getInstance().parseResults(activity, 4, this, VOICE_HANDLE, list);
                        }
                    }
                    break;
                }

                case VOICE_HANDLE:
                    handleVoiceResult(activity, msg.getData());
                    break;

                case OPEN_APP_VALUE: {
                    Bundle bundle2 = msg.getData();
                    MeanParser data2 = null;
                    // Opens the app named in the parser stored under the voice bundle key. The
                    // whole bundle is passed along as the data for that app.
                    if(bundle2 != null){
                        data2 = bundle2.getParcelable(activity.getString(R.string.voice_bundle_key));
                    }
                    if(data2 != null){
                        activity.startOtherApp(data2.jumpAppName, data2.jumpAppPck, bundle2);
                    }
                    break;
                }

                case UPDATE_STT_VALUE: {
                    Bundle bundle2 = msg.getData();
                    String jsonStr;
                    if(bundle2 != null){
                        // Speaks the text stored under the stt message key. With no bundle or an
                        // empty text nothing is spoken.
                        jsonStr = bundle2.getString(AppMain.res().getString(R.string.stt_msg_key));
                    }else{
                        jsonStr = "";
                    }
                    if(!TextUtils.isEmpty(jsonStr)){
                        SpeechManager.getInstance().speak(jsonStr);
                    }
                    break;
                }

                case 16: // the expiry dialog's "try" (no payment needed): sign in again
                    VodManager.getInstance().startInitTask(activity, true);
                    break;
                case SHOW_SPEECH_VALUE: // sent after a payment went through
                    AppMain.showToast((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
