/*
 * Runs one step of a chained reveal animation for an AnimationHostFragment: it applies the given
 * visibility to its view, plays R.anim.nav_item_step on it, sets the host's stepDelay to 100, then
 * calls doAnimationStep with the next view and step + 1.
 */
package app.home;

import android.view.View;
import android.view.animation.AnimationUtils;

public final class AnimationStepRunnable implements Runnable {
    public final AnimationHostFragment target;
    public final View view;
    public final int visibility;
    public final int step;

    @Override
    public void run() {
        view.setVisibility(visibility);
        view.startAnimation(AnimationUtils.loadAnimation(target.getContext(), R.anim.nav_item_step));
        target.stepDelay = 100L;

        // hand the animation on to the view of the next step
        switch (step) {
            // Step 1 hands on firstView as step 2, and so on; step 4 hands on fourthView as step
            // 5, which matches no case, so the chain ends there.
            case 1:
                target.doAnimationStep(target.firstView, visibility, step + 1);
                break;
            case 2:
                target.doAnimationStep(target.secondView, visibility, step + 1);
                break;
            case 3:
                target.doAnimationStep(target.thirdView, visibility, step + 1);
                break;
            case 4:
                target.doAnimationStep(target.fourthView, visibility, step + 1);
                break;
        }
    }

    public AnimationStepRunnable(AnimationHostFragment target, View view, int visibility, int step) {
        this.target = target;
        this.view = view;
        this.visibility = visibility;
        this.step = step;
    }
}
