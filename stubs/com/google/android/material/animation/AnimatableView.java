// Stands in for Material's AnimatableView and its end-of-animation listener.
package com.google.android.material.animation;

public interface AnimatableView {
    interface Listener {
        void onAnimationEnd();
    }
}
