/*
 * Drives a PayLoginActPageEx subclass under Robolectric and checks two behaviours in one run.
 * First, with speech switched on, a search key press starts the speech recogniser, and its
 * language extra is the first entry of the input_goods_en array. Second, changeFragment puts a
 * fragment into the fragment_container view and reports it to FragmentObserver as the last
 * fragment. Before the key press, the SpeechManager singleton is prepared by running its InitTask
 * on its own executor and waiting for the task. After each test, SpeechDBMgr and the static
 * SpeechManager instance are cleared so nothing carries into later tests.
 */
package com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.melmeria.db.cls.SpeechDBMgr;
import com.zalvetor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.VodManager;
import base.BaseFragment;
import speech.SpeechManager;
import utils.FragmentObserver;

@RunWith(RobolectricTestRunner.class)
public class PayLoginActPageExTest {
    /** A program-2 screen: its layout holds the fragment container. */
    public static class Host extends PayLoginActPageEx {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The test later reads the fragment back from this id, so the container must carry
            // fragment_container.
            container.setId(R.id.fragment_container);
            setContentView(container);
        }
    }

    @After
    public void tearDown() {
        SpeechDBMgr.Ins().release();
        SpeechManager.instance = null;
    }

    @Test
    public void searchKeyStartsTheRecogniserInTheSavedLanguageAndFragmentsFillTheContainer() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        assertSame(VodManager.getInstance(), host.actCls);
        SpeechManager speech = SpeechManager.getInstance();
        // get() blocks until the InitTask has finished, so the manager is fully set up before the
        // search key is pressed; an exception thrown inside the task surfaces here as an
        // ExecutionException.
        speech.executor.submit(new SpeechManager.InitTask(speech, host, new Handler(Looper.getMainLooper()), "9999")).get();
        host.setOpenSpeech(true);

        host.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        Intent first = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, first.getAction());
        assertEquals(host.getResources().getStringArray(R.array.input_goods_en)[0], first.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        BaseFragment fragment = new BaseFragment();
        host.changeFragment(fragment);
        // Idling the main looper runs any pending fragment transaction, so the container and the
        // observer are read only after the change has been applied.
        ShadowLooper.idleMainLooper();
        assertSame(fragment, host.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertSame(fragment, FragmentObserver.Ins().getLastFragment());
        // Releases the observer's hold on this host at the end of the test.
        FragmentObserver.Ins().release(host);
    }
}
