package com.google.android.material.animation;

// Stands in for Material's AnimatableView and its end-of-animation listener.
public interface AnimatableView {
    interface Listener {
        void onAnimationEnd();
    }
}
