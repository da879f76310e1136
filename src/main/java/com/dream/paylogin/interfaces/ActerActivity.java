package com.dream.paylogin.interfaces;

import com.dream.paylogin.acts.BaseActivity;

/**
 * Activity that owns an activation client: createActer() sets it (PayLoginActPage calls it in
 * onCreate).
 */
public abstract class ActerActivity extends BaseActivity {
    public abstract void createActer();
}
