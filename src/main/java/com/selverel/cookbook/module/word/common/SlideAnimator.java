/*
 * Animates translationY from 0 to minus the view's height over 200 ms, moving it upward.
 */
package com.selverel.cookbook.module.word.common;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideAnimator {
    public static void slideOut(View target) {
        ObjectAnimator.ofFloat(target, "translationY", 0, -target.getHeight())
                .setDuration(200)
                .start();
    }
}
