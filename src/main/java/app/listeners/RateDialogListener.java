/*
 * Handles a rate-dialog button by calling storeResultShowing and storing the already-rated flag as
 * true in the dashboard's shared preferences, then dismissing rpDialog if it is showing.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.DashboardActivity;

public final class RateDialogListener implements DialogInterface.OnClickListener {
  public final DashboardActivity activity;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.sharedPref.storeResultShowing();
    activity.sharedPref.storeAlreadyRated(true);
    if (activity.rpDialog != null && activity.rpDialog.isShowing())
      activity.rpDialog.dismiss(); 
  }

  public RateDialogListener(DashboardActivity activity) {
    this.activity = activity;
  }
}
