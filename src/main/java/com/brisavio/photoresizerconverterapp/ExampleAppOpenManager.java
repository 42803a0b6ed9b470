/*
 * Manages one app-open ad for the whole application by registering itself for every activity's
 * lifecycle events and for the ad's own load and display callbacks. The constructor creates and
 * starts loading the ad only when the lifetime Pro flag is off; each activity resume then calls
 * showAdIfReady. Whenever no ad ends up on screen (Pro user, ad not ready, SDK not initialized,
 * load or show failure) and after an ad closes, the optional AdDisplayListener gets onAdHidden,
 * which callers can use as a signal to continue. After an ad is hidden or fails to show, a new
 * load starts so the next resume can find it ready.
 */
package com.brisavio.photoresizerconverterapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class ExampleAppOpenManager implements Application.ActivityLifecycleCallbacks, MaxAdListener {
    private final SharedPref sharedPref;
    private final Application application;
    /**
     * Receives one onAdHidden call each time this manager ends up with no ad on screen, whether an
     * ad just closed or none was shown at all.
     */
    public interface AdDisplayListener {
        void onAdHidden();
    }
    /**
     * Stays null when the user was lifetime Pro at construction; every use below checks for null
     * first.
     */
    private MaxAppOpenAd appOpenAd;
    /**
     * Null until setAdDisplayListener is called; each callback checks it, so events before that go
     * unreported.
     */
    private AdDisplayListener adDisplayListener;  // Listener for ad display

    public ExampleAppOpenManager(Application application) {
        this.application = application;
        this.sharedPref = new SharedPref(application);

        // From here on, every activity resume in the application runs showAdIfReady.
        application.registerActivityLifecycleCallbacks(this);

        // Create the app open ad only if not in-app Pro user
        if (!sharedPref.loadInAppProUser()) {
            appOpenAd = new MaxAppOpenAd("9176d343c81819b0", application);
            appOpenAd.setListener(this);
            // Initial load of app open ad
            appOpenAd.loadAd();
        } else {
            appOpenAd = null;
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // apps open ad is ready to show
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        // A failed load still reports onAdHidden so a caller waiting on the listener can move on;
        // no reload starts here, the next one comes from showAdIfReady finding the ad not ready.
        if (adDisplayListener != null) {
            adDisplayListener.onAdHidden();
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // apps open ad is shown successfully
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (adDisplayListener != null) {
            adDisplayListener.onAdHidden();
        }
        // The Pro flag is read again on each event, so a user who became lifetime Pro after
        // construction triggers no further loads.
        if (!sharedPref.loadInAppProUser()) {
            if (appOpenAd != null) {
                appOpenAd.loadAd();
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (adDisplayListener != null) {
            adDisplayListener.onAdHidden();
        }
        if (!sharedPref.loadInAppProUser()) {
            if (appOpenAd != null) {
                appOpenAd.loadAd();
            }
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        // apps open ad is clicked
    }

    // Public method to show the ad if it's ready
    public void showAdIfReady() {
        // Lifetime Pro is checked first; only this flag is consulted, and such users skip the ad
        // with the listener told at once.
        if (sharedPref.loadInAppProUser()) {
            if (adDisplayListener != null) {
                adDisplayListener.onAdHidden();
            }
        } else if (appOpenAd != null && AppLovinSdk.getInstance(application).isInitialized()) {
            // Showing needs the ad object, an initialized SDK and a finished load; without a
            // finished load the listener is released now and a load starts for a later resume.
            if (appOpenAd.isReady()) {
                appOpenAd.showAd();
            } else {
                if (adDisplayListener != null) {
                    adDisplayListener.onAdHidden();
                }
                appOpenAd.loadAd();
            }
        } else {
            // Reached when the ad was never created or the SDK has not finished initializing.
            if (adDisplayListener != null) {
                adDisplayListener.onAdHidden();
            }
        }
    }

    // Set the ad display listener
    public void setAdDisplayListener(AdDisplayListener listener) {
        this.adDisplayListener = listener;
    }

    //from here Application.ActivityLifecycleCallbacks
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Called for every activity in the app, so an ad may appear on any screen the user returns
        // to.
        showAdIfReady();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
   //to here Application.ActivityLifecycleCallbacks.
}
