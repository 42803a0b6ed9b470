// Stands in for Material's MultiViewUpdateListener: its (renamed) listener interface and the alpha / translationX / translationY updates it applies from the animated value.
package com.google.android.material.internal;

import android.animation.ValueAnimator;
import android.view.View;

public class MultiViewUpdateListener {
    public interface a_2 {
        void a(ValueAnimator animator, View view);
    }

    public static void a(ValueAnimator animator, View view) {
        view.setAlpha((Float) animator.getAnimatedValue());
    }

    public static void c(ValueAnimator animator, View view) {
        view.setTranslationX((Float) animator.getAnimatedValue());
    }

    public static void d(ValueAnimator animator, View view) {
        view.setTranslationY((Float) animator.getAnimatedValue());
    }
}
