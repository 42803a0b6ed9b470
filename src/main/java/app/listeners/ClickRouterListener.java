/*
 * Turns a click into one of two flows selected by kind. Kind 0 hands the click to the dashboard's
 * not-now rating handler. Every other kind treats the target as a SuccessDialogAction and reads
 * counters and the rated flag from the activity's sharedPref to choose between the rating dialog
 * and an interstitial ad, then dismisses the success dialog. The branching matches
 * DoneButtonClickListener: the rating dialog is only considered while the 100-crossed counter is
 * below 1 and the result-showing count is 1, 2 or 3.
 */
package app.listeners;

import android.view.View;

import com.brisavio.photoresizerconverterapp.DashboardActivity;
import com.brisavio.photoresizerconverterapp.SuccessDialogAction;

public final class ClickRouterListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRouterListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0:
                DashboardActivity.onRatingNotNowClick((DashboardActivity) target, view);
                break;
            default:

                    // Any kind other than 0 requires a SuccessDialogAction target; a different
                    // type throws ClassCastException here.
                    SuccessDialogAction action = (SuccessDialogAction) target;

                    // A counter of 1 or more skips the rating check entirely and goes straight to
                    // the ad-or-dismiss step in the final else branch.
                    if (action.owner.task.activity.sharedPref.getNumberOfResultShowing100Crossed() < 1) {

                        // Counts outside 1 to 3, for example 0 or 4, take the ad-or-dismiss step;
                        // counts of 1, 2 and 3 fall through to the rating check.
                        if (action.owner.task.activity.sharedPref.getNumOfResultShowing() != 1 &&
                                action.owner.task.activity.sharedPref.getNumOfResultShowing() != 2
                                && action.owner.task.activity.sharedPref.getNumOfResultShowing() != 3) {

                            // The ad is attempted only when the done-ad flag is on and the ad
                            // object exists; otherwise the success dialog is just dismissed.
                            if (action.owner.task.activity.isInsAdToShowOnDone() && action.owner.task.activity.maxInterstitialAd2 != null) {

                                if (action.owner.task.activity.maxInterstitialAd2.isReady()) {
                                    // singleOrPrintable is written only on paths where the ad is
                                    // actually shown.
                                    action.owner.task.activity.singleOrPrintable = "printable";

                                    // The isShowing check means a dialog that is already closed is
                                    // left alone.
                                    if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()) {
                                        action.owner.task.activity.successDialog.dismiss();
                                    }

                                    action.owner.task.activity.maxInterstitialAd2.showAd();
                                } else {
                                    // An ad that is not ready is not waited for; the click only
                                    // closes the success dialog.
                                    if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()) {
                                        action.owner.task.activity.successDialog.dismiss();
                                    }
                                }

                            } else {
                                if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()) {
                                    action.owner.task.activity.successDialog.dismiss();
                                }
                            }

                        } else {
                            //check if we should show a rating dialog
                            if (!action.owner.task.activity.sharedPref.loadAlreadyRated()) {
                                // For a user who has not rated, only the rating dialog is shown,
                                // and the success dialog is not dismissed on this path.
                                action.owner.task.activity.showRatingDialog();
                            } else {
                                // Once the user has rated, this runs the same ad-or-dismiss step
                                // as the other branches.
                                if (action.owner.task.activity.isInsAdToShowOnDone() && action.owner.task.activity.maxInterstitialAd2 != null) {

                                    if (action.owner.task.activity.maxInterstitialAd2.isReady()) {

                                        action.owner.task.activity.singleOrPrintable = "printable";
                                        if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()) {
                                            action.owner.task.activity.successDialog.dismiss();
                                        }
                                        action.owner.task.activity.maxInterstitialAd2.showAd();

                                    } else {
                                        if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()) {
                                            action.owner.task.activity.successDialog.dismiss();
                                        }
                                    }

                                } else {
                                    if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()) {
                                        action.owner.task.activity.successDialog.dismiss();
                                    }
                                }

                            }


                        }

                    } else {
                        // When the counter is 1 or more, the same ad-or-dismiss step runs with no
                        // rating check.
                        if (action.owner.task.activity.isInsAdToShowOnDone() && action.owner.task.activity.maxInterstitialAd2 != null) {

                            if (action.owner.task.activity.maxInterstitialAd2.isReady()) {
                                action.owner.task.activity.singleOrPrintable = "printable";

                                if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()) {
                                    action.owner.task.activity.successDialog.dismiss();
                                }
                                action.owner.task.activity.maxInterstitialAd2.showAd();
                            } else {
                                if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()) {
                                    action.owner.task.activity.successDialog.dismiss();
                                }
                            }

                        } else {
                            if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()) {
                                action.owner.task.activity.successDialog.dismiss();
                            }
                        }
                    }



                break;
        }


    }
}
