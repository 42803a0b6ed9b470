/*
 * Routes a click by kind: 0 calls the dashboard's share-dialog not-now handler with the target
 * cast to DashboardActivity, and any other kind calls ClickableControl.onControlClick with the
 * target cast to ClickableControl. A target of the wrong type fails the cast on click.
 */
package app.listeners;

import android.view.View;

import com.brisavio.photoresizerconverterapp.DashboardActivity;

import controls.ClickableControl;

public final class DashboardClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DashboardClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onClick(View view) {

        switch (kind){
            case 0:
                DashboardActivity.onShareDialogNotNowClick((DashboardActivity) target, view);
                break;

            default:
                ClickableControl.onControlClick((ClickableControl)target, view);
                break;
        }


    }
}
