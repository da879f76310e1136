/*
 * Keeps one shared registry of fragments in registration order, with a counter that changes in
 * step with the list so getLastFragment can index the newest entry. Callers register and
 * unregister fragments as they come and go. release calls U on the activity's fragment manager
 * once per counted fragment, empties the registry and drops the singleton, so the next Ins()
 * builds a fresh observer.
 */
package com.cr.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.base.PayLoginActPageEx;

import java.util.ArrayList;

public class FragmentObserver {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int fragmentNum;
    private static FragmentObserver ins;

    private FragmentObserver() {
    }

    /**
     * Creates the instance lazily and locks only on first use; after release() sets ins to null,
     * this builds a new, empty observer.
     */
    public static FragmentObserver Ins() {
        if (ins == null) {
            synchronized (FragmentObserver.class) {
                if (ins == null) ins = new FragmentObserver();
            }
        }
        return ins;
    }

    /**
     * Null and already registered fragments are ignored, so each accepted fragment raises the
     * counter by exactly one.
     */
    public void regFragment(Fragment fragment) {
        if (fragment != null && !fragments.contains(fragment)) {
            fragments.add(fragment);
            fragmentNum++;
        }
    }

    public void release(PayLoginActPageEx activity) {
        if (fragments != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Post-decrement runs U once per counted fragment, for example three times for a count
            // of 3. Exceptions from each call are swallowed so one failure does not stop the rest.
            while (fragmentNum-- > 0) {
                try {
                    fragmentManager.U();
                } catch (Exception e) {
                }
            }
            fragments.clear();
            fragments = null;
        }
        ins = null;
    }

    public void unRegFragment(Fragment fragment) {
        if (fragment != null && fragments.contains(fragment)) {
            fragments.remove(fragment);
            fragmentNum--;
        }
    }

    public int getFragmentNum() {
        return fragmentNum;
    }

    /**
     * Counter and list grow together, so index fragmentNum - 1 is the newest entry: after
     * registering A then B the count is 2 and index 1 returns B. Returns null when nothing is
     * registered.
     */
    public Fragment getLastFragment() {
        if (fragmentNum == 0) return null;
        return fragments.get(fragmentNum - 1);
    }
}
