/*
 * Dispatches a click by kind to the target object. Only kind 0 does anything: it casts target to
 * HelpActivity and passes it the click; any other kind ignores it.
 */
package app.listeners;

import android.view.View;

import com.brisavio.photoresizerconverterapp.HelpActivity;

public final class InfoHelpClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public InfoHelpClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 is the help screen's back button.
        if (kind == 0) {
            HelpActivity.handleBackClick((HelpActivity) target, view);
        }
    }
}
