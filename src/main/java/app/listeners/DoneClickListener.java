/*
 * Click handler that, through doneHandler.row.parent.activity, chooses between the rating dialog,
 * an interstitial ad, or simply closing successDialog. Rating is offered only while
 * getNumberOfResultShowing100Crossed() is below 1, getNumOfResultShowing() is 1, 2 or 3, and
 * loadAlreadyRated() is false; then showRatingDialog() is called and successDialog stays open.
 * Every other case runs the same ad block, written out three times: with isInsAdToShowOnDone()
 * true and maxInterstitialAd2 non-null and ready, it sets singleOrPrintable, dismisses
 * successDialog and shows the ad; otherwise it only dismisses successDialog.
 */
package app.listeners;

import android.view.View;

import com.brisavio.photoresizerconverterapp.DoneAdDispatcher;

public final class DoneClickListener implements View.OnClickListener {
    public final DoneAdDispatcher doneHandler;

    public DoneClickListener(DoneAdDispatcher doneHandler) {
        this.doneHandler = doneHandler;
    }

    @Override
    public void onClick(View v) {
        // Example: crossed count 0, showing count 2 and not rated gives the rating dialog; a
        // crossed count of 1 goes to the ad block whatever the showing count.
        if (doneHandler.row.parent.activity.sharedPref.getNumberOfResultShowing100Crossed() < 1) {
            // A showing count of 0, or of 4 and above, goes to the ad block in the else branch.
            if (doneHandler.row.parent.activity.sharedPref.getNumOfResultShowing() == 1 || // only show rating first 3 times
                    doneHandler.row.parent.activity.sharedPref.getNumOfResultShowing() == 2 ||
                    doneHandler.row.parent.activity.sharedPref.getNumOfResultShowing() == 3) {
                if (!doneHandler.row.parent.activity.sharedPref.loadAlreadyRated())
                // user has not rated - show rating dialog
                {
                    // The only branch that leaves successDialog showing.
                    doneHandler.row.parent.activity.showRatingDialog();
                } else {
                    // user has already rated - show ad
                    // check if ads must be shown on done
                    if (doneHandler.row.parent.activity.isInsAdToShowOnDone()) {
                        // A null ad object is handled like an ad that isn't ready: the dialog is
                        // just closed.
                        if (doneHandler.row.parent.activity.maxInterstitialAd2 != null) {
                            if (doneHandler.row.parent.activity.maxInterstitialAd2.isReady()) {
                                // Set only when the ad is about to be shown, never on the
                                // dismiss-only paths.
                                doneHandler.row.parent.activity.singleOrPrintable = "printable";
                                // successDialog may be null; dismiss is called only on a dialog
                                // that exists and is showing.
                                if (doneHandler.row.parent.activity.successDialog != null) {
                                    if (doneHandler.row.parent.activity.successDialog.isShowing()) {
                                        doneHandler.row.parent.activity.successDialog.dismiss();
                                    }
                                }
                                // Called after the dismiss, so the dialog is already closed when
                                // the ad is requested.
                                doneHandler.row.parent.activity.maxInterstitialAd2.showAd();
                            } else {
                                // Ad not ready: close the dialog without waiting for it.
                                if (doneHandler.row.parent.activity.successDialog != null) {
                                    if (doneHandler.row.parent.activity.successDialog.isShowing()) {
                                        doneHandler.row.parent.activity.successDialog.dismiss();
                                    }
                                }
                            }
                        } else {
                            if (doneHandler.row.parent.activity.successDialog != null) {
                                if (doneHandler.row.parent.activity.successDialog.isShowing()) {
                                    doneHandler.row.parent.activity.successDialog.dismiss();
                                }
                            }
                        }
                    } else {
                        // Ads disabled for this step: just close the dialog.
                        if (doneHandler.row.parent.activity.successDialog != null) {
                            if (doneHandler.row.parent.activity.successDialog.isShowing()) {
                                doneHandler.row.parent.activity.successDialog.dismiss();
                            }
                        }
                    }
                }
            } else {
                // check if ads must be shown on done
                if (doneHandler.row.parent.activity.isInsAdToShowOnDone()) {
                    // Same ad block as above, reached when the showing count is outside 1 to 3.
                    if (doneHandler.row.parent.activity.maxInterstitialAd2 != null) {
                        if (doneHandler.row.parent.activity.maxInterstitialAd2.isReady()) {
                            doneHandler.row.parent.activity.singleOrPrintable = "printable";
                            if (doneHandler.row.parent.activity.successDialog != null) {
                                if (doneHandler.row.parent.activity.successDialog.isShowing()) {
                                    doneHandler.row.parent.activity.successDialog.dismiss();
                                }
                            }
                            doneHandler.row.parent.activity.maxInterstitialAd2.showAd();
                        } else {
                            if (doneHandler.row.parent.activity.successDialog != null) {
                                if (doneHandler.row.parent.activity.successDialog.isShowing()) {
                                    doneHandler.row.parent.activity.successDialog.dismiss();
                                }
                            }
                        }
                    } else {
                        if (doneHandler.row.parent.activity.successDialog != null) {
                            if (doneHandler.row.parent.activity.successDialog.isShowing()) {
                                doneHandler.row.parent.activity.successDialog.dismiss();
                            }
                        }
                    }
                } else {
                    if (doneHandler.row.parent.activity.successDialog != null) {
                        if (doneHandler.row.parent.activity.successDialog.isShowing()) {
                            doneHandler.row.parent.activity.successDialog.dismiss();
                        }
                    }
                }
            }
        } else {
            // check if ads must be shown on done
            if (doneHandler.row.parent.activity.isInsAdToShowOnDone()) {
                // Same ad block again, reached once the crossed count is 1 or more.
                if (doneHandler.row.parent.activity.maxInterstitialAd2 != null) {
                    if (doneHandler.row.parent.activity.maxInterstitialAd2.isReady()) {
                        doneHandler.row.parent.activity.singleOrPrintable = "printable";
                        if (doneHandler.row.parent.activity.successDialog != null) {
                            if (doneHandler.row.parent.activity.successDialog.isShowing()) {
                                doneHandler.row.parent.activity.successDialog.dismiss();
                            }
                        }
                        doneHandler.row.parent.activity.maxInterstitialAd2.showAd();
                    } else {
                        if (doneHandler.row.parent.activity.successDialog != null) {
                            if (doneHandler.row.parent.activity.successDialog.isShowing()) {
                                doneHandler.row.parent.activity.successDialog.dismiss();
                            }
                        }
                    }
                } else {
                    if (doneHandler.row.parent.activity.successDialog != null) {
                        if (doneHandler.row.parent.activity.successDialog.isShowing()) {
                            doneHandler.row.parent.activity.successDialog.dismiss();
                        }
                    }
                }
            } else {
                if (doneHandler.row.parent.activity.successDialog != null) {
                    if (doneHandler.row.parent.activity.successDialog.isShowing()) {
                        doneHandler.row.parent.activity.successDialog.dismiss();
                    }
                }
            }
        }
    }
}
