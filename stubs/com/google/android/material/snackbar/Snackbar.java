// Stand-in for Material's Snackbar: a text bar at the bottom of the view's window, gone after its duration or on dismiss.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Adds the text to the root view without animation and removes it after 2750 ms for LENGTH_LONG,
 * otherwise after duration milliseconds.
 */
public class Snackbar {

    public static final int LENGTH_LONG = 0;

    private final ViewGroup root;
    private final TextView text;
    private final int duration;

    private Snackbar(View view, CharSequence message, int duration) {
        root = (ViewGroup) view.getRootView();
        text = new TextView(view.getContext());
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.DKGRAY);
        text.setPadding(48, 36, 48, 36);
        this.duration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public void show() {
        if (isShown()) return;
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.postDelayed(this::dismiss, duration == LENGTH_LONG ? 2750 : duration);
    }

    public boolean isShown() {
        return text.getParent() != null;
    }

    public void dismiss() {
        root.removeView(text);
    }
}
