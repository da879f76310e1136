/*
 * Keeps a process-wide registry of fragments in the order they are registered, so the most recent
 * one can be looked up and the whole set torn down together with the back stack. A counter runs
 * beside the list and is used both for indexing and for the number of back-stack pops. release
 * discards the list and the singleton, so the next Ins() builds a fresh instance.
 */
package utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.Map;

public class FragmentObserver {
    private static FragmentObserver ins ;
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private int fragmentNum ;

    private FragmentObserver(){

    }

    public static FragmentObserver Ins() {
        if (ins==null){
            synchronized (FragmentObserver.class){
                if (ins==null) {
                    ins = new FragmentObserver();
                }
            }
        }
        return ins;
    }

    /**
     * A fragment already in the list is ignored, so the counter counts each fragment once.
     */
    public void regFragment(BaseFragment fragment){
        if (fragment!=null && !fragments.contains(fragment)){
            fragments.add(fragment);
            fragmentNum ++ ;
        }
    }

    public void release(FragmentActivity act){
        if (fragments!=null){
            FragmentManager fm = act.getSupportFragmentManager();
            // Pops the back stack once per registered fragment before the list is dropped.
            for (; fragmentNum-- > 0;) {
                fm.popBackStack();
            }
            fragments.clear();
            fragments = null ;
        }
        ins = null ;
    }

    public void unRegFragment(Fragment fragment){
        if (fragment!=null && fragments.contains(fragment)){
            fragments.remove(fragment);
            fragmentNum -- ;
        }
    }

    public int getFragmentNum(){
        return fragmentNum;
    }

    public BaseFragment getLastFragment(){
        // With three fragments registered the counter is 3, giving index 2, which is the last one
        // added.
        return fragmentNum == 0 ? null : fragments.get(fragmentNum - 1);
    }

    public void refreshLastFragmentHeaders(Map<String, String> headers){
        if (headers==null){return;}
        BaseFragment fragment = getLastFragment();
    }
}
