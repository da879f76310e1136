package com.dream.paylogin.acts;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base: stop and destroy work goes into the hooks execExStop/execExDestroy.
 * Subclasses call execStop() from both onBackPressed and onStop, so execExStop runs at most once
 * per start; execExDestroy runs once per instance.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** True from the first execStop() until the next onStart(). */
    public boolean execStoped;
    private boolean execDestroyed;

    public void execStop() {
        if (!execStoped) {
            execStoped = true;
            execExStop();
        }
    }

    public void execDestroy() {
        if (!execDestroyed) {
            execDestroyed = true;
            execExDestroy();
        }
    }

    public void execExStop() {
    }

    public void execExDestroy() {
    }

    @Override
    public void onStart() {
        super.onStart();
        execStoped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        execStop();
    }

    @Override
    public void onDestroy() {
        // before the framework's teardown: the pages' releases still reach their fragment manager
        execDestroy();
        super.onDestroy();
    }
}
