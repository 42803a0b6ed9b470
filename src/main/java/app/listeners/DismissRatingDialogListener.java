package app.listeners;

import android.view.View;

import com.brisavio.photoresizerconverterapp.HomeActivity;

public final class DismissRatingDialogListener implements View.OnClickListener {
    public final HomeActivity.ResImageClickListener host;

    public DismissRatingDialogListener(HomeActivity.ResImageClickListener resImageClickListener) {
        this.host = resImageClickListener;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.ResImageClickListener t = host;
        // Acts only when resImageDialog exists and is showing, so a repeated click does nothing.
        if (t.activity.resImageDialog != null && t.activity.resImageDialog.isShowing()){
            t.activity.resImageDialog.dismiss();
        }
    }
}
