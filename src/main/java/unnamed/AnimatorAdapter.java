/*
 * Gives Animator.AnimatorListener empty bodies for all four callbacks, so a subclass overrides
 * only the ones it needs.
 */
package unnamed;

import android.animation.Animator;

public abstract class AnimatorAdapter implements Animator.AnimatorListener {

    public void onAnimationCancel(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {

    }

    public void onAnimationRepeat(Animator animation) {

    }

    public void onAnimationStart(Animator animation) {

    }
}
