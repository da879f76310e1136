/*
 * Uses Probe, a BaseActivity subclass that counts calls to execExStop and execExDestroy, to check
 * two things. The stop hook must run once per start even when execStop is called ahead of onStop,
 * and the destroy hook must run once when execDestroy comes before onDestroy.
 */
package com.dream.paylogin.acts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Probe extends BaseActivity {
        int stops;
        int destroys;

        @Override
        public void execExStop() {
            stops++;
        }

        @Override
        public void execExDestroy() {
            destroys++;
        }
    }

    /** Subclasses call execStop() from onBackPressed and again from onStop. */
    @Test
    public void execExStopRunsOncePerStartAndExecExDestroyOnce() {
        ActivityController<Probe> controller = Robolectric.buildActivity(Probe.class).setup();
        Probe activity = controller.get();

        // execStop is called by hand before the lifecycle stop. A count of one shows that the
        // second stop in the same start skips the hook.
        activity.execStop();
        controller.pause().stop();
        assertEquals(1, activity.stops);

        // A restart begins a new start, so the next stop runs the hook again, bringing the count
        // to two.
        controller.restart().start().resume().pause().stop();
        assertEquals(2, activity.stops);

        activity.execDestroy();
        // execDestroy followed by the lifecycle destroy must leave exactly one call.
        controller.destroy();
        assertEquals(1, activity.destroys);
    }
}
