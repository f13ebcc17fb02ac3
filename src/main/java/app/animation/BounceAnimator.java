/*
 * Plays a pop effect on a view. Both scaleX and scaleY shrink together from 1.6 to 1 over 400 ms
 * with an overshoot, so the view briefly dips past its normal size before it settles.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class BounceAnimator {

    private Animator animator = null;

    public void playBounceAnimation(View view) {
        // The previous set is ended with its listeners removed, so none of them fire, and each new
        // bounce starts again from scale 1.6.
        if (animator != null) {
            animator.removeAllListeners();
            animator.end();
            animator.cancel();
        }

        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.6f, 1f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.6f, 1f);

        this.animator = new AnimatorSet();
        animator.setDuration(400);
        animator.setInterpolator(new OvershootInterpolator());
        ((AnimatorSet) animator).playTogether(objectAnimatorScaleX, objectAnimatorScaleY);
        animator.start();
    }
}
