package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.RateDialogOwner;

/**
 * Button handler on the rating prompt: stores that it was handled and rated, then closes it.
 */
public final class RateDialogListener implements DialogInterface.OnClickListener {
  public final RateDialogOwner owner;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    RateDialogOwner rateDialogOwner = this.owner;
    rateDialogOwner.activity.sharedPref.storeResultShowing();
    rateDialogOwner.activity.sharedPref.storeAlreadyRated(Boolean.valueOf(true));
    // The preferences are written first; the dialog is dismissed only when it exists and is
    // showing.
    if (rateDialogOwner.activity.rpDialog != null && rateDialogOwner.activity.rpDialog.isShowing())
      rateDialogOwner.activity.rpDialog.dismiss(); 
  }

  public RateDialogListener(RateDialogOwner owner) {
    this.owner = owner;
  }
}
