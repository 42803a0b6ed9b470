/*
 * Shows and saves the app's processing settings: a quality slider, plus check box groups for
 * processing mode, output format, page size and aspect ratio. Each change is written straight to
 * SharedPref. onCreate first puts the saved choices into the widgets, falling back to a default in
 * each group and saving it. It attaches the listeners only after that, so the restore fires none
 * of them. Within each group, checking a box clears the others in both the view and the
 * preferences, so the group works like radio buttons that can also be left with nothing checked.
 * For users who are not pro, a native ad is loaded after SDK initialization through delayed
 * handler posts with one retry, and the lifecycle callbacks cancel those posts and release the ad.
 */
package com.brisavio.photoresizerconverterapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {
    /**
     * The native ad now shown. It is released when a newer ad replaces it, and again in onDestroy.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Posts the first load 100 ms after the loader is built. Its pending callbacks are removed in
     * onPause, onStop and onDestroy.
     */
    private Handler handler;
    /**
     * Created on a failed load to post the single retry 500 ms later. The same lifecycle callbacks
     * as handler clear it.
     */
    private Handler mHandler;
    private SharedPref sharedPref;

    private FrameLayout nativeAdContainer;
    /**
     * Set only by the aspect dialog's Yes button and reset on every aspect box change. The dismiss
     * listener reads it to decide whether to revert the box.
     */
    private boolean isAspectConfirmed = false;
    private AlertDialog alertDialog;
    /**
     * The aspect ratio confirmation dialog most recently shown. It is kept so it can be dismissed
     * when the activity pauses, stops or is destroyed.
     */
    private AlertDialog aspectDialog;
    /**
     * Becomes true only in onDestroy. Both delayed runnables check it before loading.
     */
    private boolean isActivityFinishing=false;
    /**
     * Limits the retry on load failure to one. Once the retry runnable has run, later failures
     * post nothing.
     */
    private boolean isAdReloaded = false;
    private boolean isExifBoxEnabled = false;

    /**
     * Builds a loader for the native ad unit id from resources, installs the listener, then posts
     * the actual load 100 ms later. The load runs from the handler rather than here, so if
     * onDestroy comes during that delay, the load is skipped.
     */
    private void loadMaxNativeAd() {
        // The loader being replaced is released first.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.resizer_app_applovin_original_native_id), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Retry loading once after a short delay
                if (!isAdReloaded){
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityFinishing){
                            }else {
                                loadMaxNativeAd();
                                isAdReloaded = true;
                            }
                        }
                    }, 500);
                }

            }
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView adView, final MaxAd ad) {
                // Each successful load replaces the earlier ad. The old MaxAd is destroyed through
                // the loader before the new one is kept, and the container is emptied so that it
                // holds only the new ad view.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd = ad;
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            }
        });
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is skipped once onDestroy has run, so no load starts on a destroyed
                // activity.
                if (isActivityFinishing){
                }else {
                    nativeAdLoader.loadAd();
                }
            }
        }, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        sharedPref = new SharedPref(this);
        Toolbar toolbar = findViewById(R.id.settingsToolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails at once if there is no action bar. The toolbar set just above
        // supplies one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        TextView backBtn = findViewById(R.id.btnBack);
        nativeAdContainer = findViewById(R.id.maxNativeAdContainer);

        CheckBox resizeAndCompressBx = findViewById(R.id.resizeAndCompressBx);
        CheckBox resizeBx = findViewById(R.id.resizeBx);
        CheckBox compressBx = findViewById(R.id.compressBx);
        CheckBox jpgBx = findViewById(R.id.jpgBx);
        CheckBox pngBx = findViewById(R.id.pngBx);
        CheckBox pdfBx = findViewById(R.id.pdfBx);
        CheckBox jpegBx = findViewById(R.id.jpegBx);
        CheckBox webpBx = findViewById(R.id.webpBx);
        CheckBox a3PageBx = findViewById(R.id.a3PageSizeBx);
        CheckBox a4PageBx = findViewById(R.id.a4PageSizeBx);
        CheckBox a6PageBx = findViewById(R.id.a6PageSizeBx);
        CheckBox aspectRatioBx = findViewById(R.id.aspectRatioBx);
        SeekBar seekBar = findViewById(R.id.seekBar);
        TextView txtQuality = findViewById(R.id.txtQuality);
        // This listener is attached before the setProgress call below, so restoring the saved
        // quality may run it and write the same value back.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The label and the saved quality follow every change, whether the user or code
                // made it. For example, progress 75 shows "Quality: 75 %" and saves 75.
                txtQuality.setText("Quality: " + progress + " %");
                sharedPref.setQuality(progress);
                // setMax runs on every change but always with 100, so from the first change on the
                // range is 0 to 100.
                seekBar.setMax(100);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar.setProgress(sharedPref.loadQuality());
        txtQuality.setText("Quality: " + sharedPref.loadQuality() + " %");

        // The mode is restored in order of precedence: resize only, then compress only, else
        // resize and compress. That last one is also saved, so a first launch with nothing stored
        // gets a saved default.
        if (sharedPref.loadResizeOnly()){
            resizeBx.setChecked(true);
        }else if (sharedPref.loadCompressOnly()){
            compressBx.setChecked(true);
        }else {
            resizeAndCompressBx.setChecked(true);
            sharedPref.setResizeAndCompress(true);
        }

        // The format order is JPEG, PNG, WebP, PDF, then JPG as the default that is saved back. If
        // several flags were true, only the first in this order is checked.
        if (sharedPref.loadJPEG()){
            jpegBx.setChecked(true);
        }else if (sharedPref.loadPNG()){
            pngBx.setChecked(true);
        }else if (sharedPref.loadWebp()) {
            webpBx.setChecked(true);
        }else if (sharedPref.loadPDF()){
            pdfBx.setChecked(true);
        }else {
            jpgBx.setChecked(true);
            sharedPref.setJPG(true);
        }

        // Unlike the other groups, the aspect box saves no default. Without a stored true it stays
        // unchecked.
        if (sharedPref.loadAspectRatio()){
            aspectRatioBx.setChecked(true);
        }else {
            aspectRatioBx.setChecked(false);
        }

        // The page size falls back to A4, which is saved in the same way as the other defaults.
        if (sharedPref.loadA3Size()){
            a3PageBx.setChecked(true);
        }else if(sharedPref.loadA6Size()) {
            a6PageBx.setChecked(true);
        }else{
            a4PageBx.setChecked(true);
            sharedPref.setA4Size(true);
        }


        // Mode listeners: checking one box saves it and unchecks the other two. Each box unchecked
        // this way fires its own listener with false, which only clears its flag, so the chain
        // stops there. Unchecking the current box directly leaves no mode checked and all three
        // flags false, until a box is picked or the next onCreate restores the default.
        resizeAndCompressBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // setChecked with the box's current state does not fire its listener again, so
                    // these calls on the box itself cause no loop.
                    resizeAndCompressBx.setChecked(true);
                    sharedPref.setResizeAndCompress(true);
                    sharedPref.setResizeOnly(false);
                    resizeBx.setChecked(false);
                    sharedPref.setCompressOnly(false);
                    compressBx.setChecked(false);

                }else {
                    resizeAndCompressBx.setChecked(false);
                    sharedPref.setResizeAndCompress(false);
                }
            }
        });

        resizeBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPref.setResizeOnly(true);
                    resizeBx.setChecked(true);
                    resizeAndCompressBx.setChecked(false);
                    sharedPref.setResizeAndCompress(false);
                    compressBx.setChecked(false);
                    sharedPref.setCompressOnly(false);

                }else {
                    sharedPref.setResizeOnly(false);
                    resizeBx.setChecked(false);
                }
            }
        });

        compressBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPref.setCompressOnly(true);
                    compressBx.setChecked(true);
                    sharedPref.setResizeAndCompress(false);
                    resizeAndCompressBx.setChecked(false);
                    sharedPref.setResizeOnly(false);
                    resizeBx.setChecked(false);

                }else {
                    sharedPref.setCompressOnly(false);
                    compressBx.setChecked(false);
                }
            }
        });

        // The format listeners repeat the same pattern over five boxes. Example: with JPG checked,
        // tapping PNG saves PNG true and clears JPG. jpgBx.setChecked(false) then runs the JPG
        // listener's else branch, which clears the JPG flag again. The other boxes were already
        // unchecked, so their calls fire nothing.
        jpgBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPref.setJPG(true);
                    jpgBx.setChecked(true);
                    sharedPref.setPNG(false);
                    pngBx.setChecked(false);
                    sharedPref.setPDF(false);
                    pdfBx.setChecked(false);
                    sharedPref.setJPEG(false);
                    jpegBx.setChecked(false);
                    sharedPref.setWebp(false);
                    webpBx.setChecked(false);
                }else {
                    sharedPref.setJPG(false);
                    jpgBx.setChecked(false);
                }
            }
        });

        jpegBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPref.setJPG(false);
                    jpgBx.setChecked(false);
                    sharedPref.setPNG(false);
                    pngBx.setChecked(false);
                    sharedPref.setPDF(false);
                    pdfBx.setChecked(false);
                    sharedPref.setJPEG(true);
                    jpegBx.setChecked(true);
                    sharedPref.setWebp(false);
                    webpBx.setChecked(false);
                }else {
                    sharedPref.setJPEG(false);
                    jpegBx.setChecked(false);
                }
            }
        });

        webpBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPref.setJPG(false);
                    jpgBx.setChecked(false);
                    sharedPref.setPNG(false);
                    pngBx.setChecked(false);
                    sharedPref.setPDF(false);
                    pdfBx.setChecked(false);
                    sharedPref.setJPEG(false);
                    jpegBx.setChecked(false);
                    sharedPref.setWebp(true);
                    webpBx.setChecked(true);
                }else {
                    sharedPref.setWebp(false);
                    webpBx.setChecked(false);
                }
            }
        });

        pngBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPref.setJPG(false);
                    jpgBx.setChecked(false);
                    sharedPref.setPNG(true);
                    pngBx.setChecked(true);
                    sharedPref.setPDF(false);
                    pdfBx.setChecked(false);
                    sharedPref.setJPEG(false);
                    jpegBx.setChecked(false);
                    sharedPref.setWebp(false);
                    webpBx.setChecked(false);
                }else {
                    sharedPref.setPNG(false);
                    pngBx.setChecked(false);
                }
            }
        });

        pdfBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPref.setJPG(false);
                    jpgBx.setChecked(false);
                    sharedPref.setPNG(false);
                    pngBx.setChecked(false);
                    sharedPref.setPDF(true);
                    pdfBx.setChecked(true);
                    sharedPref.setJPEG(false);
                    jpegBx.setChecked(false);
                    sharedPref.setWebp(false);
                    webpBx.setChecked(false);
                }else {
                    sharedPref.setPDF(false);
                    pdfBx.setChecked(false);
                }
            }
        });

        // Checking the box asks for confirmation first. isAspectConfirmed is reset on every change
        // and set only by "Yes". The dismiss listener also runs after either button, so it reverts
        // the box unless the user confirmed.
        aspectRatioBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAspectConfirmed = false;
                if (isChecked){
                    // Only checking opens the dialog. The box already shows as checked while the
                    // dialog is up, but the preference is written only after the answer.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                    builder.setTitle("Do you want to maintain the aspect ratio?");
                    builder.setMessage("* If you maintain the aspect ratio then the height will be set as per the entered width and the width will be set as per the entered height automatically. So in this case you will not be able to use the fixed width and height as per your choice. If you do not need fixed width and height then you can tick this checkbox to maintain aspect ratio but if you want a fixed width and height as per your requirements then do not tick on this checkbox");

                    builder.setPositiveButton("Yes  maintain", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This is set before the dialog's automatic dismiss, so the dismiss
                            // listener then keeps the box checked. The setChecked call after it
                            // fires nothing, because the box is already checked.
                            isAspectConfirmed = true;
                            aspectRatioBx.setChecked(true);
                            sharedPref.setAspectRatio(true);

                            if (aspectDialog != null && aspectDialog.isShowing()){
                                aspectDialog.dismiss();
                            }


                        }
                    });

                    builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!isAspectConfirmed){
                                // Unchecking here runs the aspect box listener again with false,
                                // which resets isAspectConfirmed and saves false. The dismiss
                                // listener then does the same again.
                                aspectRatioBx.setChecked(false);
                                sharedPref.setAspectRatio(false);
                                isAspectConfirmed = false;
                                if (aspectDialog != null && aspectDialog.isShowing()){
                                    aspectDialog.dismiss();
                                }

                            }
                        }
                    });
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // A back press and the dismiss done in onPause, onStop or onDestroy
                            // also land here. Unless Yes was pressed first, any of these reverts
                            // the box and saves false.
                            if (!isAspectConfirmed){
                                aspectRatioBx.setChecked(false);
                                sharedPref.setAspectRatio(false);
                                isAspectConfirmed = false;
                            }
                        }
                    });

                    // builder.show() both creates and displays the dialog. The lifecycle callbacks
                    // dismiss it through the returned reference.
                    aspectDialog = builder.show();

                }else {
                    // Unchecking needs no confirmation and saves false at once.
                    aspectRatioBx.setChecked(false);
                    sharedPref.setAspectRatio(false);
                }
            }
        });

        // The page size listeners repeat the one-of-three pattern of the mode group for A3, A4 and
        // A6.
        a3PageBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPref.setA3Size(true);
                    a3PageBx.setChecked(true);
                    sharedPref.setA4Size(false);
                    a4PageBx.setChecked(false);
                    sharedPref.setA6Size(false);
                    a6PageBx.setChecked(false);

                }else {
                    sharedPref.setA3Size(false);
                    a3PageBx.setChecked(false);
                }
            }
        });

        a6PageBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPref.setA6Size(true);
                    a6PageBx.setChecked(true);
                    sharedPref.setA4Size(false);
                    a4PageBx.setChecked(false);
                    sharedPref.setA3Size(false);
                    a3PageBx.setChecked(false);

                }else {
                    sharedPref.setA6Size(false);
                    a6PageBx.setChecked(false);
                }
            }
        });

        a4PageBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPref.setA4Size(true);
                    a4PageBx.setChecked(true);
                    sharedPref.setA3Size(false);
                    a3PageBx.setChecked(false);
                    sharedPref.setA6Size(false);
                    a6PageBx.setChecked(false);
                }else {
                    sharedPref.setA4Size(false);
                    a4PageBx.setChecked(false);
                }
            }
        });

        // The back control only finishes the activity. No save is needed, because each change was
        // written when it was made.
        backBtn.setOnClickListener(v -> finish());

        // Users with either an in-app purchase or a subscription see no ad container. For everyone
        // else, an ad loads only when getNumOfResultShowing is above zero, and only after the SDK
        // reports that it is initialized, which is what calls loadMaxNativeAd.
        if (sharedPref.loadInAppProUser() || sharedPref.loadSubsProUser()){
            nativeAdContainer.setVisibility(View.GONE);
        }else {
            if (sharedPref.getNumOfResultShowing() > 0){
                AppLovinSdk.getInstance(this).setMediationProvider("max");
                AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                        loadMaxNativeAd();
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        // Remove Ads depends on the in-app flag and the same positive count as the ad. The
        // subscription flag used for the ad container plays no part here.
        if (!sharedPref.loadInAppProUser()){
            if (sharedPref.getNumOfResultShowing() > 0){
                menu.add(0,1,1, "Remove Ads");
            }

        }
        menu.add(0,2,2,"Share this App");
        menu.add(0,3,3, "Rate this App");
        menu.add(0,4,4, "More useful Apps");

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An SDK initialization that completes after this point loads no ad.
        isActivityFinishing = true;

        // This releases the ad currently shown, then its loader. Earlier ads were already
        // released when they were replaced.
        if (nativeAd != null){
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null){
            nativeAdLoader.destroy();
        }
        // Dropping the queued runnables means a load or retry still waiting in a handler never
        // runs. onPause and onStop do the same.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Dismissing here runs the dismiss listener, so an unanswered aspect dialog leaves the
        // setting false.
        if (aspectDialog != null && aspectDialog.isShowing()){
            aspectDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if(item.getItemId() == 1){

            Intent subscriptionIntent = new Intent(this, SubscriptionActivity.class);
            startActivity(subscriptionIntent);

        }else if (item.getItemId() == 2){
            // Shares a fixed text and subject through the system chooser, so the user picks the
            // app that receives them.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String shareBody = "Install this awesome Photo Resizer App from Play Store. I am using this App. This App is very useful and simple to use. install it from Google Play Store here\u21d2 https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp";
            String shareSubject = "Photo Resizer App";
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            startActivity(Intent.createChooser(intent, "Share via"));

        }else if (item.getItemId() == 3){

            // Opens the store page in any app that handles the link. If no activity can take it,
            // the catch logs the error instead of crashing.
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (item.getItemId() == 4){
            try {
                startActivity(new Intent(this, MoreAppsActivity.class));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (aspectDialog != null && aspectDialog.isShowing()){
            aspectDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (aspectDialog != null && aspectDialog.isShowing()){
            aspectDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
