/*
 * Closes HomeActivity's full-screen result image when its cancel icon is clicked. The click
 * reaches that dialog through the ResImageClickListener that opened it and the activity that
 * listener holds.
 */
package app.listeners;

import android.view.View;

import com.brisavio.photoresizerconverterapp.HomeActivity;

public final class DismissResImageDialogListener implements View.OnClickListener {
    /**
     * The opener, whose activity field leads to resImageDialog.
     */
    public final HomeActivity.ResImageClickListener host;

    public DismissResImageDialogListener(HomeActivity.ResImageClickListener resImageClickListener) {
        this.host = resImageClickListener;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.ResImageClickListener listener = host;
        // Acts only when resImageDialog exists and is showing, so a repeated click does nothing.
        if (listener.activity.resImageDialog != null && listener.activity.resImageDialog.isShowing()){
            listener.activity.resImageDialog.dismiss();
        }
    }
}
