package org.apache.lucene.index;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's row inflater (an obfuscated name of the app's own code, not Lucene): the adapters
 * inflate their item layouts through it.
 */
public final class a_2 {
    private a_2() {
    }

    public static View e(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}
