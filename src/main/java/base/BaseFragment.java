package base;

import androidx.fragment.app.Fragment;

import com.melmeria.datas.MeanParser;

/**
 * Base of the app's fragments (imported in the first commit as base., core., fragment.,
 * fragments. and ui.BaseFragment; all point here). Stop and destroy work goes into the hooks
 * execExStop/execExDestroy: execStop() runs execExStop at most once until the fragment resumes
 * again (a subclass may call it itself before onStop, e.g. when it opens another activity);
 * execExDestroy runs once per instance. execStoped stays readable in onStart (true after a stop)
 * and is cleared in onResume.
 */
public class BaseFragment extends Fragment {
    /** True from the first execStop() until the next onResume(). */
    public boolean execStoped;
    private boolean execDestroyed;

    public void execStop() {
        if (!execStoped) {
            execStoped = true;
            execExStop();
        }
    }

    public void execExStop() {
    }

    public void execExDestroy() {
    }

    /** Clock tick forwarded by the host activity (onTime) to the top fragment. */
    public void updateTime() {
    }

    /** Voice command result forwarded by the host activity to the top fragment. */
    public void handleVoiceDatas(MeanParser parser) {
    }

    @Override
    public void onResume() {
        super.onResume();
        execStoped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        execStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!execDestroyed) {
            execDestroyed = true;
            execExDestroy();
        }
    }
}
