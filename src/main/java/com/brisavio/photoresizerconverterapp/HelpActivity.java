/*
 * Help and contact screen that gathers device details, the default home launcher's package and the
 * grant state of a version-dependent set of runtime permissions during onCreate. The send button
 * packs those details, a Pro tier label and the user's text into an email opened through a mailto
 * chooser. For users with neither Pro flag it initializes the AppLovin SDK and, once that
 * completes, loads a native ad into a container with one delayed retry on failure; otherwise the
 * container is hidden. The options menu offers remove ads, share, rate and more apps, and
 * onDestroy releases the ad and pending handler callbacks.
 */
package com.brisavio.photoresizerconverterapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.Objects;

import app.listeners.InfoHelpClickListener;

public class HelpActivity extends AppCompatActivity {
    /**
     * Set by the retry runnable; once true, a further load failure schedules nothing, so a failed
     * native ad is retried at most once.
     */
    private boolean isAdReloaded = false;
    private FrameLayout maxNativeAdContainer;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad now on screen, kept so it can be destroyed when replaced or when the activity
     * is destroyed.
     */
    private MaxAd nativeAd;
    private SharedPref sharedPref;

    /**
     * Posts the delayed load and retry runnables; onDestroy removes pending callbacks from it.
     */
    private Handler mHandler;

    /**
     * Filled from Build in onCreate and read only when an email body is built; stays 0 if that
     * step fails.
     */
    private int androidVersion;
    private String deviceModel;
    private String deviceManufacturer;
    /**
     * One line per checked permission, each ending in a newline, so the next part of the email
     * starts on its own line.
     */
    private StringBuilder permissionsStatus;
    /**
     * Package of the activity that answers the HOME intent; stays null if that lookup fails, and
     * the email then shows "Launcher: null".
     */
    private String defaultLauncherPackage;

    /**
     * Overwritten on every send; it holds only the body of the latest email.
     */
    private String messageBody = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        setSupportActionBar(findViewById(R.id.helpToolbar));
        // Throws if the layout's toolbar did not become the action bar, ending onCreate here
        // instead of failing later.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        findViewById(R.id.btnBack).setOnClickListener(new InfoHelpClickListener(this, 0));

        sharedPref = new SharedPref(this);
        maxNativeAdContainer = findViewById(R.id.maxNativeAdContainer);

        EditText etSubject = findViewById(R.id.etSubject);
        EditText etMessage = findViewById(R.id.etMessage);
        Button sendBtn = findViewById(R.id.btnSendMsg);

        // Each gathering step has its own try so one failure leaves the others intact; a failed
        // step leaves its field at its default and is only logged.
        try {
            deviceModel = Build.MODEL;
            deviceManufacturer = Build.MANUFACTURER;
            androidVersion = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // resolveActivity can return null when nothing answers HOME; the dereference below
            // then throws, is caught, and defaultLauncherPackage stays null.
            ResolveInfo resolveInfo = getPackageManager().
                    resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            defaultLauncherPackage = resolveInfo.activityInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ArrayList<String> permissions = new ArrayList<>();
            // Below API 23 no branch matches, so the list is empty and the permission section of
            // the email is blank.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and up lists READ_MEDIA_IMAGES instead of the storage permission and adds
                // notifications.
                permissions.add(Manifest.permission.CAMERA);
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                permissions.add(Manifest.permission.POST_NOTIFICATIONS);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // API 30 to 32 list camera and read storage only, without WRITE_EXTERNAL_STORAGE.
                permissions.add(Manifest.permission.CAMERA);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API 23 to 29 list camera plus both storage permissions.
                permissions.add(Manifest.permission.CAMERA);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            permissionsStatus = new StringBuilder();
            for (String permission : permissions) {
                try {
                    // checkSelfPermission exists from API 23; the list is already empty below
                    // that, so the loop body never runs there.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                            // substring(8) strips the leading "android.", so
                            // "android.permission.CAMERA" becomes the line "permission.CAMERA:
                            // Granted".
                            permissionsStatus.append(permission.substring(8)).append(": Granted\n");
                        } else {
                            permissionsStatus.append(permission.substring(8)).append(": Denied\n");
                        }
                    }
                } catch (Exception e) {
                    // A failure on one permission is logged and the loop goes on to the rest.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

       sendBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // An empty message stops the send with a toast; an empty subject alone does not.
               if (etMessage.getText().toString().equals("")) {
                   Toast.makeText(HelpActivity.this, "No message entered. Please write your message first", Toast.LENGTH_SHORT).show();
               }
               else if(etSubject.getText().toString().equals("") && !etMessage.getText().toString().equals("")) {
                   // Empty subject with a message present: the email goes out with the fixed
                   // subject "No subjects(Photo Resizer App)".
                   Intent intent = new Intent(Intent.ACTION_SENDTO);
                   // A bare mailto: URI with ACTION_SENDTO targets email apps; the recipient comes
                   // from EXTRA_EMAIL below.
                   intent.setData(Uri.parse("mailto:"));

                   // Lifetime is checked before subscription, so a user with both flags is
                   // labelled Pro(Lifetime); users with neither get no tier label.
                   if (sharedPref.loadInAppProUser()) {
                       String version = getResources().getString(R.string.version_string);
                       // Example body: "App version: V Pro(Lifetime)", then "Android API: 33",
                       // device, model, a blank line, the permission lines, "Launcher: pkg", a
                       // blank line and the user's text.
                       messageBody = "App version: " + version + " Pro(Lifetime)\nAndroid API: " + androidVersion
                               + "\nDevice: " + deviceManufacturer + "\nModel: " + deviceModel
                               + "\n\nPermissions Status:\n" + permissionsStatus.toString()
                               + "Launcher: " + defaultLauncherPackage + "\n\nYour Message here: " + etMessage.getText().toString();

                   } else if (sharedPref.loadSubsProUser()) {
                       String version = getResources().getString(R.string.version_string);
                       messageBody = "App version: " + version + " Pro(Subscription)\nAndroid API: " + androidVersion
                               + "\nDevice: " + deviceManufacturer + "\nModel: " + deviceModel
                               + "\n\nPermissions Status:\n" + permissionsStatus.toString()
                               + "Launcher: " + defaultLauncherPackage + "\n\nYour Message here: " + etMessage.getText().toString();

                   } else {
                       String version = getResources().getString(R.string.version_string);
                       messageBody = "App version: " + version + "\nAndroid API: " + androidVersion
                               + "\nDevice: " + deviceManufacturer + "\nModel: " + deviceModel
                               + "\n\nPermissions Status:\n" + permissionsStatus.toString()
                               + "Launcher: " + defaultLauncherPackage + "\n\nYour Message here: " + etMessage.getText().toString();

                   }
                   intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                   intent.putExtra(Intent.EXTRA_SUBJECT, "No subjects(Photo Resizer App)");
                   intent.putExtra(Intent.EXTRA_TEXT, messageBody);
                   startActivity(Intent.createChooser(intent, "Send via"));
               }
               else {
                   Intent intent = new Intent(Intent.ACTION_SENDTO);
                   intent.setData(Uri.parse("mailto:"));
                   // The typed subject gets the app tag appended with no space, so "Crash" becomes
                   // "Crash(Photo Resizer App)".
                   String mailSubject = etSubject.getText().toString() + "(Photo Resizer App)";

                   if (sharedPref.loadInAppProUser()) {
                       String version = getResources().getString(R.string.version_string);
                       messageBody = "App version: " + version + " Pro(Lifetime)\nAndroid API: " + androidVersion
                               + "\nDevice: " + deviceManufacturer + "\nModel: " + deviceModel
                               + "\n\nPermissions Status:\n" + permissionsStatus.toString()
                               + "Launcher: " + defaultLauncherPackage + "\n\nYour Message here: " + etMessage.getText().toString();

                   } else if (sharedPref.loadSubsProUser()) {
                       String version = getResources().getString(R.string.version_string);
                       // Unlike the other branches, this one adds a newline before "Launcher:", so
                       // a blank line separates it from the permission lines.
                       messageBody = "App version: " + version + " Pro(Subscription)\nAndroid API: " + androidVersion
                               + "\nDevice: " + deviceManufacturer + "\nModel: " + deviceModel
                               + "\n\nPermissions Status:\n" + permissionsStatus.toString()
                               + "\nLauncher: " + defaultLauncherPackage + "\n\nYour Message here: " + etMessage.getText().toString();
                   } else {
                       String version = getResources().getString(R.string.version_string);
                       messageBody = "App version: " + version + "\nAndroid API: " + androidVersion
                               + "\nDevice: " + deviceManufacturer + "\nModel: " + deviceModel
                               + "\n\nPermissions Status:\n" + permissionsStatus.toString()
                               + "Launcher: " + defaultLauncherPackage + "\n\nYour Message here: " + etMessage.getText().toString();

                   }

                   intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                   intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
                   intent.putExtra(Intent.EXTRA_TEXT, messageBody);
                   startActivity(Intent.createChooser(intent, "Send via"));
               }
           }
       });

        // Ads load only for users with neither Pro flag; SDK initialization completes
        // asynchronously and the native ad load starts from its callback.
        if (!sharedPref.loadInAppProUser() && !sharedPref.loadSubsProUser()) {
            // Setting initialization Start
            AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
            AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    loadMaxNativeAd();
                }
            } );
            //Setting Initialization End
        }else {
            maxNativeAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate( R.menu.blank_menu, menu );

        // Only the lifetime flag is checked, so subscription users also see "Remove Ads" once the
        // count is above zero.
        if (!sharedPref.loadInAppProUser() && sharedPref.getNumOfResultShowing() > 0){
            // Item ids 1 to 4 added here are the values matched in onOptionsItemSelected.
            menu.add(0, 1, 1, "Remove Ads");
        }

        menu.add( 0, 2, 2, "Share this App" );
        menu.add( 0, 3, 3, "Rate this App" );
        menu.add( 0, 4, 4, "More useful Apps" );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId() == 1) {
            Intent subsIntent = new Intent(this, SubscriptionActivity.class);
            startActivity(subsIntent);
        } else if(item.getItemId() == 2) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType ("text/plain");
            // Shares plain text with the Play Store link through a share chooser.
            intent.putExtra(Intent.EXTRA_TEXT, "Install this awesome Photo Resizer App from Play Store. I am using this App." +
                    " This App is very useful and simple to use. install it from Google Play Store here⇒" +
                    " https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Photo Resizer App");
            startActivity(Intent.createChooser(intent, "Share via"));
        } else if(item.getItemId() == 3) {
            // If no app can open the link, startActivity throws, and the exception is caught and
            // logged with nothing shown to the user.
            try{
                Uri loc=Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                startActivity(new Intent(Intent.ACTION_VIEW,loc));

            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(item.getItemId() == 4) {
            try {
                startActivity(new Intent(this,MoreAppsActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true for every id, so items this method does not match are also reported as
        // handled.
        return true;
    }

    /**
     * Static bridge that lets outside code close this screen through the private closeScreen.
     */
    public static void handleBackClick(HelpActivity helpActivity, View view) {
        helpActivity.closeScreen(view);
    }
    private void closeScreen(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // nativeAd is only assigned inside the loader's callback, so when it is non-null
        // nativeAdLoader is set too.
        if ( nativeAd != null )
        {
            nativeAdLoader.destroy( nativeAd );
        }
        if (mHandler != null) {
            // Remove any pending handler callbacks to avoid executing them when the activity is destroyed.
            mHandler.removeCallbacksAndMessages( null );
        }
    }

    /**
     * Each call builds a new loader with the listener below, then starts the request 100 ms later
     * through a new Handler.
     */
    private void loadMaxNativeAd()
    {
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString( R.string.resizer_app_applovin_original_native_id ), this);
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, @NonNull final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }
                // Save ad for cleanup
                nativeAd = ad;

                // Add ad view to view.
                maxNativeAdContainer.removeAllViews();
                // The container is emptied first, so it never holds more than one ad view.
                maxNativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(@NonNull final String adUnitId, @NonNull final MaxError error)
            {
                // Retry once after a delay of one second
                if (!isAdReloaded) {
                    // Timing after a first failure: the reload runs 1000 ms later and posts its
                    // own load 100 ms after that, so the second request starts about 1.1 s after
                    // the failure.
                    mHandler = new Handler();
                    mHandler.postDelayed( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Load the next ad when delay expires
                            loadMaxNativeAd();
                            // Set after loadMaxNativeAd returns, but that call only posts the
                            // request 100 ms ahead, so the flag is already true if the retry
                            // fails.
                            isAdReloaded = true;
                        }
                    }, 1000 );
                }
            }

            @Override
            public void onNativeAdClicked(@NonNull final MaxAd ad)
            {
                // Optional click callback
            }
        } );

        mHandler = new Handler();
        mHandler.postDelayed( new Runnable() {
            @Override
            public void run() {
                nativeAdLoader.loadAd();
            }
        }, 100 );
    }
}
