/*
 * Builds the spinning animation used for loading indicators: one full turn per second around the
 * view's center, looped without end.
 */
package com.sdk.tysdk.ui.anim;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimUtil {
    /**
     * 绕自身中心不停旋转（加载中）
     */
    public static Animation rotaAnimation() {
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        // A linear interpolator keeps the speed constant, so nothing slows down at the seam
        // between one turn and the next.
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
