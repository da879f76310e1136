/*
 * Tests the FragmentObserver registry with a Host that registers each fragment and then replaces
 * the container's content with it. Page counts its stop and destroy hooks and unregisters itself
 * on destroy. The first test shows that replacement destroys the old page, leaving one entry, and
 * that release swaps in a fresh, empty singleton without touching the fragment manager. The second
 * shows that an explicit execStop before the host stops runs the hook only once, and that resume
 * clears the stopped flag.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import base.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The fragment registry as the hosts use it: register, replace (PayLoginActPageEx.changeFragment). */
@RunWith(RobolectricTestRunner.class)
public class FragmentObserverTest {
    /**
     * The same constant is set on the container and passed to replace and findFragmentById, so the
     * lookup finds the replaced fragment.
     */
    static final int CONTAINER = 2131362379;

    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }

        /** The same steps as PayLoginActPageEx.changeFragment. */
        void changeFragment(BaseFragment fragment) {
            FragmentObserver.Ins().regFragment(fragment);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Without a back stack, the replaced fragment is destroyed rather than kept, which is
            // what drives first.destroys to 1.
            transaction.disallowAddToBackStack();
            transaction.replace(CONTAINER, fragment);
            transaction.commit();
            // commit is asynchronous; idling runs the transaction, so the fragment is attached
            // when this returns.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Like every fragment of the tree: unregisters itself in execExDestroy. */
    public static class Page extends BaseFragment {
        int stops;
        int destroys;
        boolean stopedSeenAtStart;

        @Override
        public void onStart() {
            super.onStart();
            // Captured at onStart because resume clears the flag afterwards.
            stopedSeenAtStart = execStoped;
        }

        @Override
        public void execExStop() {
            super.execExStop();
            stops++;
        }

        @Override
        public void execExDestroy() {
            super.execExDestroy();
            destroys++;
            // Unregistering here is what brings the registry back to one entry after a
            // replacement.
            FragmentObserver.Ins().unRegFragment(this);
        }
    }

    @Test
    public void replacedFragmentLeavesTheRegistryAndReleaseStartsAFreshOne() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        Page first = new Page();
        Page second = new Page();

        host.changeFragment(first);
        assertSame(first, FragmentObserver.Ins().getLastFragment());
        host.changeFragment(second);

        assertEquals(1, first.destroys);
        // first left the registry through its own destroy hook; only second remains.
        assertEquals(1, FragmentObserver.Ins().getFragmentNum());
        assertSame(second, FragmentObserver.Ins().getLastFragment());

        FragmentObserver old = FragmentObserver.Ins();
        // release on the old instance replaces the singleton; after idling, Ins() returns a new,
        // empty registry.
        old.release(host);
        ShadowLooper.idleMainLooper();
        assertNotSame(old, FragmentObserver.Ins());
        assertEquals(0, FragmentObserver.Ins().getFragmentNum());
        // The fragment manager still holds second, so release affects only the registry.
        assertSame(second, host.getSupportFragmentManager().findFragmentById(CONTAINER));
    }

    /** MainFragment2/HomeMenuFragment call execStop() themselves before the host stops. */
    @Test
    public void stopHookRunsOncePerStopAndDestroyUnregisters() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Page page = new Page();
        controller.get().changeFragment(page);

        page.execStop();
        // Stopping the host after the explicit execStop leaves the count at 1, so the hook does
        // not run twice.
        controller.pause().stop();
        assertEquals(1, page.stops);

        controller.restart().start();
        // The flag set by the earlier stop survives the restart until resume.
        assertTrue(page.stopedSeenAtStart);
        controller.resume();
        assertFalse(page.execStoped);
        controller.pause().stop();
        // This stop had no explicit execStop, yet the host stop still runs the hook, giving 2.
        assertEquals(2, page.stops);

        controller.destroy();
        assertEquals(1, page.destroys);
        // destroy runs execExDestroy once, which empties the registry.
        assertEquals(0, FragmentObserver.Ins().getFragmentNum());
    }
}
