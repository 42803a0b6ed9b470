/*
 * Forwards a view click to one of two static activity handlers chosen by kind: 0 goes to the
 * dashboard rate-now handler, and any other value goes to the resized-images back-button handler.
 * The stored activity must be of the matching type, or the cast throws on click.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brisavio.photoresizerconverterapp.DashboardActivity;
import com.brisavio.photoresizerconverterapp.ResizedImagesActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                DashboardActivity.onRatingRateNowClick((DashboardActivity) activity, view);
                break;

            default:
                ResizedImagesActivity.onBackButtonClicked((ResizedImagesActivity) activity, view);
                break;

        }

    }
}
