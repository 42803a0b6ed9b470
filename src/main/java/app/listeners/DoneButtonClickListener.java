/*
 * Decides what happens when Done is pressed, using the activity's sharedPref counters and rated
 * flag. While the 100-crossed counter is below 1 and the result-showing count is 1, 2 or 3, a user
 * who has not rated gets the rating dialog. Every other case runs one ad-or-dismiss step: it shows
 * the interstitial if it is enabled, present and ready, and otherwise just closes the success
 * dialog.
 */
package app.listeners;

import android.view.View;

import com.brisavio.photoresizerconverterapp.SuccessDoneAction;

/**
 * Handles the Done click on the success dialog: may show the rating dialog or an interstitial ad,
 * and dismisses the success dialog.
 */
public final class DoneButtonClickListener implements View.OnClickListener {
    public final SuccessDoneAction host;


    public DoneButtonClickListener(final SuccessDoneAction successDoneAction) {
        this.host = successDoneAction;
    }


    @Override
    public final void onClick(View view) {
        SuccessDoneAction action = host;

        // A counter of 1 or more skips the rating check; see the final else.
        if (action.owner.task.activity.sharedPref.getNumberOfResultShowing100Crossed() < 1){

            // For example, a count of 2 enters the rating check, while a count of 4 or 0 goes to
            // the ad step below.
            if (action.owner.task.activity.sharedPref.getNumOfResultShowing() == 1 ||
                    action.owner.task.activity.sharedPref.getNumOfResultShowing() == 2
                    || action.owner.task.activity.sharedPref.getNumOfResultShowing() == 3){

                if (!action.owner.task.activity.sharedPref.loadAlreadyRated()){
                    // The success dialog is left open on this path; only the rating dialog is
                    // shown.
                    action.owner.task.activity.showRatingDialog();
                }else{
                    // The ad is tried only when the done-ad flag is set and maxInterstitialAd2 is
                    // non-null.
                    if (action.owner.task.activity.isInsAdToShowOnDone() && action.owner.task.activity.maxInterstitialAd2 != null){

                        if (action.owner.task.activity.maxInterstitialAd2.isReady() ){

                            // singleOrPrintable is set only on paths where the ad is actually
                            // shown.
                            action.owner.task.activity.singleOrPrintable ="printable";
                            // Closing the dialog before showAd means it is gone whether or not
                            // showAd succeeds.
                            if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()){
                                action.owner.task.activity.successDialog.dismiss();
                            }
                            action.owner.task.activity.maxInterstitialAd2.showAd();
                        }else{
                            // An ad that is not ready is not waited for; the click just closes the
                            // dialog.
                            if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()){
                                action.owner.task.activity.successDialog.dismiss();
                            }
                        }

                    }else{
                        if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()){
                            action.owner.task.activity.successDialog.dismiss();
                        }
                    }

                }


            }else{
                // Counts other than 1, 2 and 3 never show the rating dialog, even for users who
                // have not rated.
                if (action.owner.task.activity.isInsAdToShowOnDone() && action.owner.task.activity.maxInterstitialAd2 != null){

                    if (action.owner.task.activity.maxInterstitialAd2.isReady() ){
                        action.owner.task.activity.singleOrPrintable ="printable";

                        if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()){
                            action.owner.task.activity.successDialog.dismiss();
                        }
                        action.owner.task.activity.maxInterstitialAd2.showAd();
                    }else{
                        if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()){
                            action.owner.task.activity.successDialog.dismiss();
                        }
                    }

                }else{
                    // When ads are off or the ad object is null, the dialog is dismissed if it is
                    // showing.
                    if (action.owner.task.activity.successDialog != null && action.owner.task.activity.successDialog.isShowing()){
                        action.owner.task.activity.successDialog.dismiss();
                    }
                }
            }

        }else{
            // This is the same ad-or-dismiss step, used once the 100-crossed counter reaches 1.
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
}
