/*
 * Runs the app's start screen: a navigation drawer and a set of tiles open the other screens, and
 * the resize tile runs a pick-or-capture flow that ends in HomeActivity with the path of a cropped
 * image. Choosing a source first passes a Dexter permission check picked by API level, then goes
 * to the gallery chooser or the camera, comes back through onActivityResult to the crop screen,
 * and finishes on a worker thread that hands control back to the UI thread. Counters stored
 * through SharedPref decide, on each creation, whether to ask for notification permission, pulse
 * the resize tile and show the share or rating popup; a separate back-press counter shapes the
 * exit dialog. Native ads from the AppLovin MAX SDK load after a delay for users without a pro
 * purchase. Every dialog is kept in a field so onPause, onStop and onDestroy can dismiss it, and
 * onDestroy also closes the database and releases the loaded ad.
 */
package com.brisavio.photoresizerconverterapp;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class DashboardActivity extends AppCompatActivity{
    /**
     * Created in onCreate before any counter or flag is read. The popups, the ad gate, the exit
     * dialog and onDestroy all read or update values through it, so none of the listeners set up
     * here may run before that assignment.
     */
    public SharedPref sharedPref;
    /**
     * Opened in onCreate and closed in onDestroy. No other method in this class calls it between
     * those two points.
     */
    private DatabaseHelper dbHelper;
    private LinearLayout layoutResizeNewPhoto,layoutMyResizedPhotos,layoutMyResizedPdfs,layoutConverter,layoutMyPrintablePhotos,layoutGoToHome;
    private TextView tvResizeNewPhoto;
    private DrawerLayout drawerLayout;
    private ScrollView contentContainer;
    /**
     * Hidden or shown by onCreate and loadMaxNativeAdIfAllowed. When an ad arrives, its view
     * replaces all the children, so at most one ad view sits inside it.
     */
    private FrameLayout maxNativeAdContainer;
    /**
     * A new loader is made on every call to loadMaxNativeAd, including the single retry. Whichever
     * was made last is the one onDestroy uses to release nativeAd.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The ad currently on screen. It is kept so it can be destroyed when a newer ad replaces it or
     * when the screen goes away.
     */
    private MaxAd nativeAd;
    /**
     * Shared by both stages of the pick flow: one instance covers the wait for the crop screen,
     * and a new one covers the crop-result work. Each path dismisses the current instance before
     * it makes the next, because the field only ever holds the latest.
     */
    private ProgressDialog progressDialog;
    /**
     * Each dialog is built again every time it is shown, and its field then points to the newest
     * instance. The lifecycle methods dismiss whatever these fields hold, which is how dialogs are
     * kept from outliving the screen.
     */
    private Dialog photoChooserDialog,exDialog,networkAlertDialog,spDialog,feedBDialog;
    /**
     * Holds only the toast made by the latest showToast call. The lifecycle methods cancel it so a
     * long toast does not stay on screen after the user leaves.
     */
    private Toast customToast;
    /**
     * alertDialog is reused by the permission dialogs, the star follow-up dialog and the
     * already-rated confirmation. Each new builder overwrites it, so only the most recent of these
     * dialogs can be dismissed through the field.
     */
    private AlertDialog alertDialog,alertDialog3;
    /**
     * handler2 holds the delayed first ad check posted in onCreate. mHandler holds the one-second
     * retry after a failed ad load. Both are cleared in onDestroy, and handler2 also in onStop.
     */
    private Handler handler2,mHandler;
    /**
     * The two request codes let onActivityResult tell a gallery pick from a camera capture. They
     * must differ from each other and from the crop library's request code, and fit within the 16
     * bits that FragmentActivity accepts for request codes.
     */
    private static final int REQUEST_CODE_SELECT_IMAGE = 9891;
    private static final int REQUEST_CODE_CAPTURE_IMAGE = 976;
    /**
     * Records the outcome of the notification check on API 33 and up, and is set to true directly
     * when no runtime request is needed.
     */
    private boolean isNotificationPermissionGranted=false;
    /**
     * Tracks the image through the flow: first the gallery's content Uri, then the FileProvider
     * Uri of the camera file, and finally the crop output. It is saved in onSaveInstanceState so a
     * recreation during the camera or crop step keeps it.
     */
    private Uri imageUri=null;
    /**
     * The file the camera app is asked to write into. openHomeWithImage later replaces it with the
     * file at the cropped image's path, and the exit dialog's Yes button clears it.
     */
    private File originalTempFile = null;
    /**
     * Set in onDestroy. The capture-result error path checks it so that no toast is raised for a
     * screen that is already gone.
     */
    private boolean isActivityFinishing=false;
    /**
     * Passed as the request code when the app's Settings page is opened from a permission dialog.
     * onActivityResult has no branch for either code, so coming back from Settings does nothing
     * until the user taps the tile again.
     */
    private static final int CAMERA_PERMISSION_CODE = 6431, STORAGE_PERMISSION_CODE =9231;
    /**
     * The rating popup currently built. It is public, and the static wrappers below reach its
     * private handlers through an instance.
     */
    public Dialog rpDialog;
    /**
     * animator2 pulses the resize tile; animator3 pulses the fifth star in the first rating popup.
     * animator3 is cancelled when that popup is dismissed.
     */
    private ObjectAnimator animator2,animator3;
    /**
     * Stays 0 until a star is tapped. submitRating branches on it: 0, 4 and 5 go to the store,
     * while 1 to 3 lead to the feedback dialog.
     */
    private int noOfStar=0;
    /**
     * Limits the retry after a failed ad load to one per screen instance. It is set inside the
     * delayed runnable, after the second load has started.
     */
    private boolean isAdReloaded=false;
    private WeakReference<HomeActivity> activityReference;

    /**
     * Requests READ_MEDIA_IMAGES, the permission API 33 uses for reading images in place of
     * READ_EXTERNAL_STORAGE, and opens the gallery once it is granted. On denial or on a Dexter
     * error it shows the same dialog, which points the user to the app's Settings page.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private void checkStoragePermissionForApi33AndAbove(){
        // onSameThread at the end of the chain makes Dexter call these listeners on the calling
        // thread. The caller is a click handler on the main thread, so the listeners can build and
        // show dialogs directly.
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.READ_MEDIA_IMAGES
                ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // With one permission requested, "all granted" simply means
                        // READ_MEDIA_IMAGES is granted. The gallery opens at once, with no extra
                        // tap.
                        if(multiplePermissionsReport.areAllPermissionsGranted()){
                            openGallery();
                        }else {
                            // This dialog appears on every denial, whether the system prompt can
                            // still come back or not, because Settings is always offered as the
                            // way forward.
                            AlertDialog.Builder alertView = new AlertDialog.Builder(DashboardActivity.this);
                            alertView.setTitle("Need permissions");

                            // The permission is read again rather than taken from the report. The
                            // message is only set while it is still denied, so in a granted state
                            // the dialog would show only its title and buttons.
                            int i1A= checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);

                            if (!(i1A==PackageManager.PERMISSION_GRANTED)){
                                alertView.setMessage("This app needs permissions to select photo from gallery. To allow the permissions, go to "+"Settings"+'\u21D2'+"Permissions"+'\u21D2'+ "Photos and Videos"+'\u21D2'+" Allow");
                            }


                            // The positive button closes the tracked dialog, then opens this app's
                            // details page in system Settings, built from a "package:" Uri of the
                            // app's own package name.
                            alertView.setPositiveButton("Go to Settings",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog1, int which) {
                                            if (alertDialog != null && alertDialog.isShowing()) {
                                                alertDialog.dismiss();
                                            }

                                            Intent intent = new Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.parse("package:" + getPackageName())
                                            );
                                            startActivityForResult(intent, STORAGE_PERMISSION_CODE);


                                        }
                                    });

                            // Cancel ends the flow with a long toast. Nothing is retried until the
                            // user taps the resize tile again.
                            alertView.setNeutralButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog1, int which) {
                                            if (alertDialog != null && alertDialog.isShowing()) {
                                                alertDialog.dismiss();
                                            }
                                            showToast("You must grant the Photos and Videos permissions if you want to add photo from your device storage");
                                        }
                                    });

                            // The dialog is stored in alertDialog so that the button handlers
                            // above, and onPause, onStop and onDestroy, can dismiss it.
                            alertDialog = alertView.create();
                            alertDialog.show();




                        }
                    }

                    // Dexter waits for one of the token's calls here. Continuing without a custom
                    // rationale lets the system permission prompt appear straight away.
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    // Dexter reports errors such as a second request arriving while one is still
                    // running. The user sees the same Settings dialog as after a denial.
                    @Override
                    public void onError(DexterError dexterError) {

                        AlertDialog.Builder alertView = new AlertDialog.Builder(DashboardActivity.this);
                        alertView.setTitle("Need permissions");

                        // The same re-check as in the denial path decides whether the explanatory
                        // message is added.
                        int i1A= checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);

                        if (!(i1A==PackageManager.PERMISSION_GRANTED)){
                            alertView.setMessage("This app needs permissions to select photo from gallery. To allow the permissions, go to "+"Settings"+'\u21D2'+"Permissions"+'\u21D2'+ "Photos and Videos"+'\u21D2'+" Allow");
                        }


                        // The same Settings route as in the denial path, under the same request
                        // code.
                        alertView.setPositiveButton("Go to Settings",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }

                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:" + getPackageName())
                                        );
                                        startActivityForResult(intent, STORAGE_PERMISSION_CODE);


                                    }
                                });

                        // Cancelling here also only shows a toast.
                        alertView.setNeutralButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }
                                        showToast("You must grant the Photos and Videos permissions if you want to add photo from your device storage");
                                    }
                                });

                        // Overwrites alertDialog, so a dialog from the denial path that is still
                        // open can no longer be reached through the field.
                        alertDialog = alertView.create();
                        alertDialog.show();

                    }
                }).onSameThread().check();
    }

    /**
     * Asks for POST_NOTIFICATIONS on API 33 and up and only records the outcome in
     * isNotificationPermissionGranted. Unlike the storage and camera checks, a denial opens no
     * dialog and no Settings route.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private void checkNotificationPermissionsForApi33AndAbove(){
        // Called from onCreate, where the main thread is current, so onSameThread keeps these
        // callbacks on the main thread.
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.POST_NOTIFICATIONS
                ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // The flag takes the report's outcome directly; a later grant made in
                        // Settings is not seen here until the next check.
                        if(multiplePermissionsReport.areAllPermissionsGranted()){
                            isNotificationPermissionGranted=true;
                        }else {
                            isNotificationPermissionGranted=false;
                        }
                    }

                    // The system prompt is allowed to proceed without a rationale screen.
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    // Any Dexter error counts as not granted.
                    @Override
                    public void onError(DexterError dexterError) {
                        isNotificationPermissionGranted=false;
                    }
                }).onSameThread().check();
    }

    /**
     * Used on API 30 to 32. It asks for READ_EXTERNAL_STORAGE alone, because
     * WRITE_EXTERNAL_STORAGE grants no extra access from API 30 on. When granted it opens the
     * gallery; otherwise it offers the Settings route.
     */
    private void checkStoragePermissionsForApi30AndAbove(){
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
                    // The RequiresApi mark covers checkSelfPermission, which exists from API 23.
                    // Callers only reach this method on API 30 and up.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // Granted: go straight to the gallery chooser.
                        if(multiplePermissionsReport.areAllPermissionsGranted()){
                            openGallery();
                        }else {
                            // Every denial leads here, including a first refusal that the system
                            // could still ask about again.
                            AlertDialog.Builder alertView = new AlertDialog.Builder(DashboardActivity.this);
                            alertView.setTitle("Need permissions");


                            // Adds the message only while READ_EXTERNAL_STORAGE is still denied.
                            int i1A= checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (!(i1A==PackageManager.PERMISSION_GRANTED)){
                                alertView.setMessage("This app needs permissions to select photo from gallery. To allow the permissions, go to "+"Settings"+'\u21D2'+"Permissions"+'\u21D2'+ "Files and media or Storage"+'\u21D2'+" Allow");
                            }


                            // Sends the user to the app's Settings page. The return under
                            // STORAGE_PERMISSION_CODE is not handled in onActivityResult.
                            alertView.setPositiveButton("Go to Settings",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog1, int which) {
                                            if (alertDialog != null && alertDialog.isShowing()) {
                                                alertDialog.dismiss();
                                            }

                                            Intent intent = new Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.parse("package:" + getPackageName())
                                            );
                                            startActivityForResult(intent, STORAGE_PERMISSION_CODE);


                                        }
                                    });

                            // Cancelling only shows a toast naming the storage permission.
                            alertView.setNeutralButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog1, int which) {
                                            if (alertDialog != null && alertDialog.isShowing()) {
                                                alertDialog.dismiss();
                                            }
                                            showToast("You must grant the Files and media or Storage permissions if you want to add photo from your device storage");
                                        }
                                    });

                            // Kept in alertDialog for later dismissal by the lifecycle methods.
                            alertDialog = alertView.create();
                            alertDialog.show();
                        }
                    }

                    // Lets the system prompt appear again without a custom rationale.
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    // The error path builds the same Settings dialog as a denial.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onError(DexterError dexterError) {

                        AlertDialog.Builder alertView = new AlertDialog.Builder(DashboardActivity.this);
                        alertView.setTitle("Need permissions");


                        // Re-reads the permission to decide whether to add the message.
                        int i1A= checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);


                        if (!(i1A==PackageManager.PERMISSION_GRANTED)){
                            alertView.setMessage("This app needs permissions to select photo from gallery. To allow the permissions, go to "+"Settings"+'\u21D2'+"Permissions"+'\u21D2'+ "Files and media or Storage"+'\u21D2'+" Allow");
                        }


                        // Same Settings route as the denial path.
                        alertView.setPositiveButton("Go to Settings",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }

                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:" + getPackageName())
                                        );
                                        startActivityForResult(intent, STORAGE_PERMISSION_CODE);


                                    }
                                });

                        // Cancel only informs the user with a toast.
                        alertView.setNeutralButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }
                                        showToast("You must grant the Files and media or Storage permissions if you want to add photo from your device storage");
                                    }
                                });

                        // Overwrites whatever dialog alertDialog held before.
                        alertDialog = alertView.create();
                        alertDialog.show();

                    }
                }).onSameThread().check();
    }

    /**
     * Used on API 23 to 29. It asks for read and write storage together and opens the gallery only
     * when both are granted. A dialog appears only when a permission is permanently denied; after
     * an ordinary refusal nothing happens, and the next tap shows the system prompt again.
     */
    private void checkStoragePermissionsForApi29AndBelow(){
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
                    // The annotation covers checkSelfPermission inside the listener.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // Both permissions are needed before the gallery opens.
                        if(multiplePermissionsReport.areAllPermissionsGranted()){
                            openGallery();
                        }else if(multiplePermissionsReport.isAnyPermissionPermanentlyDenied()){
                            // Reached only in the "don't ask again" case, where the system prompt
                            // no longer appears and the Settings page is the only place left to
                            // grant access.
                            AlertDialog.Builder alertView = new AlertDialog.Builder(DashboardActivity.this);
                            alertView.setTitle("Need permissions");


                            // Both permissions are read fresh. When both turn out granted, the
                            // branch below sets no message, and the dialog shows only its title
                            // and buttons.
                            int i1A= checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            int i2B= checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

                            if ((i1A==PackageManager.PERMISSION_GRANTED) && (i2B==PackageManager.PERMISSION_GRANTED)){

                            }else {
                                alertView.setMessage("This app needs permissions to add photo from your image gallery. To allow the permissions, go to "+"Settings"+'\u21D2'+"Permissions"+'\u21D2'+ "Files and media or Storage "+'\u21D2'+" Allow");

                            }



                            // Opens the app's details page in Settings. Returning from it does not
                            // reopen the gallery by itself.
                            alertView.setPositiveButton("Go to Settings",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog1, int which) {
                                            if (alertDialog != null && alertDialog.isShowing()) {
                                                alertDialog.dismiss();
                                            }

                                            Intent intent = new Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.parse("package:" + getPackageName())
                                            );
                                            startActivityForResult(intent, STORAGE_PERMISSION_CODE);


                                        }
                                    });

                            // Cancel ends with a toast naming the storage permission.
                            alertView.setNeutralButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog1, int which) {
                                            if (alertDialog != null && alertDialog.isShowing()) {
                                                alertDialog.dismiss();
                                            }
                                            showToast("You must grant the Files and media or Storage permissions if you want to add photo from your device storage");
                                        }
                                    });

                            // Stored so onPause, onStop or onDestroy can dismiss it.
                            alertDialog = alertView.create();
                            alertDialog.show();




                        }
                    }

                    // Lets the system prompt show without a rationale screen.
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    // Dexter errors bring up the storage dialog at once, with no permanent-denial
                    // test.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onError(DexterError dexterError) {

                        AlertDialog.Builder alertView = new AlertDialog.Builder(DashboardActivity.this);
                        alertView.setTitle("Need permissions");


                        // The same two-permission re-check as the denial path.
                        int i1A= checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int i2B= checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

                        if ((i1A==PackageManager.PERMISSION_GRANTED) && (i2B==PackageManager.PERMISSION_GRANTED)){

                        }else {
                            alertView.setMessage("This app needs permissions to add photo from your image gallery. To allow the permissions, go to "+"Settings"+'\u21D2'+"Permissions"+'\u21D2'+ "Files and media or Storage"+'\u21D2'+" Allow");

                        }



                        // The same Settings route, under STORAGE_PERMISSION_CODE.
                        alertView.setPositiveButton("Go to Settings",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }

                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:" + getPackageName())
                                        );
                                        startActivityForResult(intent, STORAGE_PERMISSION_CODE);


                                    }
                                });

                        // Cancel shows the same storage toast.
                        alertView.setNeutralButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }
                                        showToast("You must grant the Files and media or Storage permissions if you want to add photo from your device storage");
                                    }
                                });

                        // Replaces the reference held in alertDialog.
                        alertDialog = alertView.create();
                        alertDialog.show();

                    }
                }).onSameThread().check();
    }

    /**
     * Starts the system camera with a target file in the app's external pictures folder, so the
     * full-size photo lands in that file and onActivityResult can crop it. The Uri passed out
     * depends on the API level, and the file and Uri are kept in fields for the result step.
     */
    private void openCamera(){

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no activity answers ACTION_IMAGE_CAPTURE, the method returns silently and the user
        // gets no message.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null){
            try {
                // An IOException is only printed. Whether the camera starts is then decided by the
                // null test on the field below.
                originalTempFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();

            }
            if(!(originalTempFile==null)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    try {
                        // The authority string must match the FileProvider declared for this app.
                        // onActivityResult builds the same Uri again with the same string.
                        imageUri = FileProvider.getUriForFile(DashboardActivity.this,
                                "com.brisavio.photoresizerconverterapp.fileprovider",originalTempFile);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        // Any failure to build the content Uri is shown to the user as an "err1:"
                        // message. The intent is still sent afterwards, with whatever imageUri
                        // held before.
                        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(DashboardActivity.this);


                        dlgAlert.setMessage("err1: "+ex.getLocalizedMessage());
                        dlgAlert.show();
                    }
                } else {

                    try {
                        // Below API 24 a plain file Uri can be handed to the camera app.
                        imageUri = Uri.fromFile(originalTempFile);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // With EXTRA_OUTPUT set, the camera writes the full image into the given Uri
                // instead of returning a small bitmap in the result intent. That is why the result
                // step reads the file and ignores the returned data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                // The result arrives in onActivityResult under REQUEST_CODE_CAPTURE_IMAGE.
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAPTURE_IMAGE);
            }




        }


    }

    /**
     * Used on API 30 and up, including 33 and up. It asks only for CAMERA, because the photo goes
     * into the app-specific directory from getExternalFilesDir, which needs no storage permission.
     * When granted it starts the camera; otherwise it offers the Settings route.
     */
    private void checkCameraPermissionsForApi30AndAbove(){
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.CAMERA
                ).withListener(new MultiplePermissionsListener() {
                    // The annotation covers checkSelfPermission used in the denial path.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // Granted: the camera opens right away.
                        if(multiplePermissionsReport.areAllPermissionsGranted()){
                            openCamera();
                        } else {
                            // Any denial shows the Settings dialog, not only a permanent one.
                            AlertDialog.Builder alertView = new AlertDialog.Builder(DashboardActivity.this);
                            alertView.setTitle("Need permissions");


                            // The message is added only while CAMERA is still denied.
                            int i1A= checkSelfPermission(Manifest.permission.CAMERA);
                            if (!(i1A==PackageManager.PERMISSION_GRANTED)){
                                alertView.setMessage("This app needs permissions to take photo using camera. To allow the permissions, go to "+"Settings"+'\u21D2'+"Permissions"+'\u21D2'+ "Camera"+'\u21D2'+" Allow");
                            }


                            // Opens Settings under CAMERA_PERMISSION_CODE, which onActivityResult
                            // does not handle.
                            alertView.setPositiveButton("Go to Settings",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog1, int which) {
                                            if (alertDialog != null && alertDialog.isShowing()) {
                                                alertDialog.dismiss();
                                            }

                                            Intent intent = new Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.parse("package:" + getPackageName())
                                            );
                                            startActivityForResult(intent, CAMERA_PERMISSION_CODE);


                                        }
                                    });

                            // Cancel shows a toast naming the camera permission.
                            alertView.setNeutralButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog1, int which) {
                                            if (alertDialog != null && alertDialog.isShowing()) {
                                                alertDialog.dismiss();
                                            }
                                            showToast("You must grant camera permissions if you want to take picture using camera");
                                        }
                                    });

                            // Stored in alertDialog for dismissal on pause, stop or destroy.
                            alertDialog = alertView.create();
                            alertDialog.show();
                        }
                    }

                    // The system prompt proceeds without a rationale screen.
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    // Errors bring up the same camera dialog as a denial.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onError(DexterError dexterError) {

                        AlertDialog.Builder alertView = new AlertDialog.Builder(DashboardActivity.this);
                        alertView.setTitle("Need permissions");


                        // Reads CAMERA again to decide on the message.
                        int i1A= checkSelfPermission(Manifest.permission.CAMERA);


                        if (!(i1A==PackageManager.PERMISSION_GRANTED)){
                            alertView.setMessage("This app needs permissions to take photo using camera. To allow the permissions, go to "+"Settings"+'\u21D2'+"Permissions"+'\u21D2'+ "Camera"+'\u21D2'+" Allow");
                        }


                        // Same Settings route as the denial path.
                        alertView.setPositiveButton("Go to Settings",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }

                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:" + getPackageName())
                                        );
                                        startActivityForResult(intent, CAMERA_PERMISSION_CODE);


                                    }
                                });

                        // Same toast as the denial path.
                        alertView.setNeutralButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }
                                        showToast("You must grant camera permissions if you want to take picture using camera");
                                    }
                                });

                        // Replaces the dialog reference.
                        alertDialog = alertView.create();
                        alertDialog.show();

                    }
                }).onSameThread().check();
    }

    /**
     * Used on API 23 to 29. It asks for the camera and both storage permissions together, and
     * starts the camera only when all three are granted. Any refusal shows one dialog whose
     * message names the storage permission first, or the camera when storage is already granted.
     */
    private void checkCameraPermissionsForApi29AndBelow(){
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
                    // The annotation covers the checkSelfPermission calls below.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // All three must be granted before the camera starts.
                        if(multiplePermissionsReport.areAllPermissionsGranted()){
                            openCamera();
                        } else {
                            // Any refusal, permanent or not, leads to this dialog.
                            AlertDialog.Builder alertView = new AlertDialog.Builder(DashboardActivity.this);
                            alertView.setTitle("Need permissions");

                            // The message is chosen from fresh reads. If camera is denied but both
                            // storage permissions are granted, the camera text is used. If write
                            // storage is denied, the storage text is used, even when camera is
                            // denied too.
                            int i1A= checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            int i2B= checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

                           if ((i1A==PackageManager.PERMISSION_GRANTED) && (i2B==PackageManager.PERMISSION_GRANTED)){
                                int i3C= checkSelfPermission(Manifest.permission.CAMERA);
                                if (!(i3C==PackageManager.PERMISSION_GRANTED)){
                                    alertView.setMessage("This app needs permissions to take photo using camera. To allow the permissions, go to "+"Settings-->"+"Permissions"+'\u21D2'+ "Camera"+'\u21D2'+" Allow");
                                }
                            }else {
                                alertView.setMessage("This app needs permissions to take photo using camera. To allow the permissions, go to "+"Settings"+'\u21D2'+"Permissions"+'\u21D2'+ "Files and media or Storage"+'\u21D2'+" Allow");
                            }






                            // Opens Settings under CAMERA_PERMISSION_CODE.
                            alertView.setPositiveButton("Go to Settings",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog1, int which) {
                                            if (alertDialog != null && alertDialog.isShowing()) {
                                                alertDialog.dismiss();
                                            }

                                            Intent intent = new Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.parse("package:" + getPackageName())
                                            );
                                            startActivityForResult(intent, CAMERA_PERMISSION_CODE);


                                        }
                                    });

                            // The toast here names the storage permission whichever one was
                            // refused.
                            alertView.setNeutralButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog1, int which) {
                                            if (alertDialog != null && alertDialog.isShowing()) {
                                                alertDialog.dismiss();
                                            }
                                            showToast("You must grant the Files and media or Storage permissions if you want to add photo from your device storage");
                                        }
                                    });

                            // Stored so the lifecycle methods can dismiss it.
                            alertDialog = alertView.create();
                            alertDialog.show();
                        }
                    }

                    // Lets the system prompt continue without a rationale screen.
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    // Errors use the same message rules as a denial.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onError(DexterError dexterError) {

                        AlertDialog.Builder alertView = new AlertDialog.Builder(DashboardActivity.this);
                        alertView.setTitle("Need permissions");


                        // With both storage permissions granted and camera still denied, the
                        // camera message is chosen. With either storage permission missing, the
                        // storage message is chosen.
                        int i1A= checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int i2B= checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

                        if ((i1A==PackageManager.PERMISSION_GRANTED) && (i2B==PackageManager.PERMISSION_GRANTED)){
                            int i3C= checkSelfPermission(Manifest.permission.CAMERA);
                            if (!(i3C==PackageManager.PERMISSION_GRANTED)){
                                alertView.setMessage("This app needs permissions to take photo using camera. To allow the permissions, go to "+"Settings"+'\u21D2'+"Permissions"+'\u21D2'+ "Camera"+'\u21D2'+" Allow");
                            }
                        }else {
                            alertView.setMessage("This app needs permissions to take photo using camera. To allow the permissions, go to "+"Settings"+'\u21D2'+"Permissions"+'\u21D2'+ "Files and media or Storage"+'\u21D2'+" Allow");
                        }


                        // Same Settings route as the denial path.
                        alertView.setPositiveButton("Go to Settings",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }

                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:" + getPackageName())
                                        );
                                        startActivityForResult(intent, CAMERA_PERMISSION_CODE);


                                    }
                                });

                        // This toast names both the camera and the storage permissions.
                        alertView.setNeutralButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }
                                        showToast("You must grant the Camera and Files and media or Storage permissions if you want to add photo from your device storage");
                                    }
                                });

                        // Replaces the reference held in alertDialog.
                        alertDialog = alertView.create();
                        alertDialog.show();


                    }
                }).onSameThread().check();
    }

    /**
     * Builds the path normal_photo_<current millis>.jpg inside Photo_Resizer_App/Normal_Photos
     * under the app's external pictures folder. The millisecond stamp keeps names apart across
     * captures. Only the directories are created here; the file itself is written by the camera
     * app.
     */
    private File createImageFile() throws IOException {
        String imageFileName = "normal_photo"+"_" + System.currentTimeMillis()+".jpg";
        File dir= new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "Photo_Resizer_App/"+"Normal_Photos");
        if (!dir.exists()) {
            // mkdirs creates any missing parent folders as well.
            dir.mkdirs();
        }
        return new File(dir, imageFileName);
    }

    /**
     * Turns a Uri into a file path in up to three tries. For content Uris it first reads the
     * MediaStore DATA column. If that gives nothing, on API 29 and up it resolves the path of an
     * open file descriptor; below 29 it runs a narrower DATA query. The last fallback keeps only
     * the final segment of the Uri's path, which is a bare name, not a full path.
     */
    private String getFilePathFromUri(Uri uri) {
        String filePath = null;

        // A file or other non-content scheme skips this first query and goes straight to the later
        // attempts.
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the provider has no DATA column. The catch
                    // turns that into a null path and the next attempt runs.
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    filePath = cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (filePath == null) {
            // From API 29 the DATA column is often empty for other apps' files. Opening the Uri
            // read-only and reading the /proc link of its descriptor gives the path of the file
            // that was really opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r")) {
                    if (parcelFileDescriptor != null) {
                        // The descriptor's link under /proc names the file it has open.
                        filePath = Os.readlink("/proc/self/fd/" + parcelFileDescriptor.getFd());
                    }
                } catch (IOException | ErrnoException e) {
                    e.printStackTrace();
                }
            } else {
                // Below API 29 the second attempt asks only for the DATA column. For a content Uri
                // this repeats the lookup of the first query, with a narrower projection.
                String[] proj = { MediaStore.Images.Media.DATA };
                try (Cursor cursor = getContentResolver().query(uri, proj, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        filePath = cursor.getString(columnIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (filePath == null) {
            // Final fallback. For example, a path of /external/images/media/42 becomes "42".
            filePath = uri.getPath();
            int cut = filePath.lastIndexOf('/');
            if (cut != -1) {
                filePath = filePath.substring(cut + 1);
            }
        }

        return filePath;
    }

    /**
     * True only when there is an active network that reports itself connected. A missing network
     * gives null info and false. The resize and home tiles use it to decide between their flow and
     * the no-connection dialog.
     */
    private boolean isNetConnectionOn(){
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo!=null && networkInfo.isConnected());
    }

    /**
     * True when the stored back-press count equals one of a fixed set of values. For example, a
     * count of 3 gives true and 4 gives false. The count is read again for each comparison. The
     * exit dialog's Yes button updates the count and hands values above 150 to editMainBackPress,
     * so the highest listed value, 149, sits just under that limit.
     */
    private boolean isOwnAppToAdvertise(){
        return sharedPref.getMainBackPress()==3 || sharedPref.getMainBackPress()==6 || sharedPref.getMainBackPress()==9 ||
                sharedPref.getMainBackPress()==12 || sharedPref.getMainBackPress()==15 || sharedPref.getMainBackPress()==29 ||
                sharedPref.getMainBackPress()==24 || sharedPref.getMainBackPress()==28 || sharedPref.getMainBackPress()==31 ||
                sharedPref.getMainBackPress()==34 || sharedPref.getMainBackPress()==42 || sharedPref.getMainBackPress()==46 ||
                sharedPref.getMainBackPress()==49 || sharedPref.getMainBackPress()==54 || sharedPref.getMainBackPress()==58 ||
                sharedPref.getMainBackPress()==62 || sharedPref.getMainBackPress()==65 || sharedPref.getMainBackPress()==69 ||
                sharedPref.getMainBackPress()==73 || sharedPref.getMainBackPress()==79 || sharedPref.getMainBackPress()==82 ||
                sharedPref.getMainBackPress()==87 || sharedPref.getMainBackPress()==92 || sharedPref.getMainBackPress()==98 ||
                sharedPref.getMainBackPress()==102 || sharedPref.getMainBackPress()==107 || sharedPref.getMainBackPress()==112 ||
                sharedPref.getMainBackPress()==117 || sharedPref.getMainBackPress()==122 || sharedPref.getMainBackPress()==127 ||
                sharedPref.getMainBackPress()==131 || sharedPref.getMainBackPress()==135 || sharedPref.getMainBackPress()==140 ||
                sharedPref.getMainBackPress()==145 || sharedPref.getMainBackPress()==149;
    }

    /**
     * Reports whether the package manager knows the given package. A NameNotFoundException means
     * the package is not installed or not visible to this app, and is turned into false.
     */
    private boolean isThisAppAlreadyInstalled(String packageName) {
        boolean isFound;
        PackageManager manager = this.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isFound = (info != null);
        } catch (PackageManager.NameNotFoundException e) {
            isFound = false;
        }

        return isFound;
    }

    /**
     * Decodes an image from a Uri at reduced size in two passes. The first pass reads only the
     * dimensions. The loop halves them while both halves stay at or above the targets, doubling
     * the sample size each time. The second pass decodes pixels at that sample size. Any failure
     * returns null.
     */
    public Bitmap decodeUri2(Uri fileUri, final int WIDTH, final int HEIGHT){
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds the decoder returns no bitmap and only fills outWidth and
            // outHeight. The stream is consumed by this pass, which is why a second stream is
            // opened below.
            options.inJustDecodeBounds = true;
            try (InputStream boundsStream = getContentResolver().openInputStream(fileUri)) {
                Bitmap bmp = BitmapFactory.decodeStream(boundsStream, null, options);
            }

            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            int scale = 1;
            // Worked example with targets 500 by 400 and a 4000 by 3000 image: 2000 by 1500 gives
            // scale 2, and 1000 by 750 gives scale 4. The next halving, to 500 by 375, falls under
            // 400 in height, so the loop stops at scale 4 and the decode comes out near 1000 by
            // 750.
            while (imageWidth / 2 >= WIDTH && imageHeight / 2 >= HEIGHT) {
                imageWidth /= 2;
                imageHeight /= 2;
                scale *= 2;
            }

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // inSampleSize is always a power of two here, the form the decoder applies most
            // directly.
            options2.inSampleSize = scale;
            try (InputStream pixelStream = getContentResolver().openInputStream(fileUri)) {
                Bitmap bmp2 = BitmapFactory.decodeStream(pixelStream, null, options2);

                return bmp2;
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }


    }

    /**
     * Decodes the file at full size, reads its EXIF orientation tag (defaulting to normal), builds
     * a matrix for that value and returns a transformed copy of the bitmap. Any exception,
     * including a failed decode that leaves the bitmap null, makes the method return null.
     */
    private Bitmap rotateBitmap2(String filePath) {
        ExifInterface exif;

        Bitmap bitmap=null;

        try {
            exif = new ExifInterface(filePath);
            bitmap = BitmapFactory.decodeFile(filePath);

            // A missing tag reads as ORIENTATION_NORMAL, which leads to a zero rotation.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();


            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    matrix.postRotate(0);
                    break;

                // The mirror cases combine a horizontal mirror (scale -1 on x) with rotations
                // exactly as listed in each case.
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1,1);
                    matrix.postRotate(180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    matrix.postScale(-1,1);
                    break;

                // For example, a 4000 by 3000 photo tagged ROTATE_90 comes out 3000 by 4000.
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;

                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.postRotate(180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(-90);
                    break;

                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.postRotate(90);
                    matrix.postScale(-1,1);
                    break;

                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.postRotate(-90);
                    matrix.postScale(-1,1);
                    break;

                default:
                    matrix.postRotate(0);


            }



            // createBitmap with the matrix and filtering gives a new rotated bitmap. The decoded
            // original stays referenced only until this assignment replaces it.
            bitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);

        } catch (Exception e) {
            e.printStackTrace();
            bitmap=null;
        }

        return bitmap;
    }
    /**
     * Reads the MediaStore DATA column for the Uri and returns it as a file path. When no provider
     * answers the query, as happens for a file Uri, the resolver gives no cursor and the Uri's own
     * path is returned instead.
     */
    public String getRealPathFromURI(Uri uri) {

        String[] column = {MediaStore.Images.Media.DATA};

        Cursor cursor = this.getContentResolver().
                query(uri, column, null, null, null);

        if (cursor == null) {
            return uri.getPath();
        }

        // The result of moveToFirst is not checked. On an empty cursor, getString throws and the
        // exception goes to the caller, after the cursor is closed.
        try {
            cursor.moveToFirst();
            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
            return filePath;
        } finally {
            cursor.close();
        }
    }
    /**
     * Runs on the worker thread started in onActivityResult. It only reads the crop output Uri and
     * posts the next step to the UI thread, because openHomeWithImage touches dialogs and starts
     * an activity. A failure while reading the result goes to showCropError on the UI thread
     * instead.
     */
    private void handleCropResult(CropImage.ActivityResult result) {
        try {
            imageUri = result.getUri();
            runOnUiThread(() -> openHomeWithImage());
        }catch (Exception e){
            runOnUiThread(() -> showCropError(e));

        }
    }
    /**
     * Closes the progress dialog and prints the stack trace. The user gets no message, and the
     * dashboard stays as it was.
     */
    private void showCropError(Exception e){
        if (!(progressDialog == null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        e.printStackTrace();
    }
    /**
     * Runs on the UI thread after cropping. It resolves the crop Uri to a file path and starts
     * HomeActivity with that path in the "imagePath" extra. Any exception on the way, such as an
     * empty cursor in getRealPathFromURI, closes the progress dialog and shows an error toast.
     */
    private void openHomeWithImage(){
        try{
            if (!(progressDialog == null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String selectedImagePath = getRealPathFromURI(imageUri);
            // From here on originalTempFile points at the cropped image, not the camera file, so a
            // state save after this step stores the crop path.
            originalTempFile= new File(selectedImagePath);
            Intent intent = new Intent(this, HomeActivity.class);
            // HomeActivity receives a file path, not a Uri, under the "imagePath" key.
            intent.putExtra("imagePath", selectedImagePath);
            startActivity(intent);
        }catch (Exception e){
            if (!(progressDialog == null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Already on the UI thread at this point, so runOnUiThread runs the toast at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("Error oocurs. Please try again");
                }
            });

        }
    }

    
    /**
     * Handles drawer taps. Each known item closes the drawer first and then opens its screen or
     * intent. Two items, navAbout and navInfo, open the same AboutActivity. Any other item does
     * nothing, and true is still returned, which tells the NavigationView the selection was
     * handled.
     */
    private boolean navigateTo(MenuItem menuItem){
        if (menuItem.getItemId()== R.id.navSeeImages){

            drawerLayout.closeDrawer(Gravity.START);

            startActivity(new Intent(DashboardActivity.this, ResizedPhotoSigActivity.class));

        }else if (menuItem.getItemId()== R.id.navMyPdfs){
            drawerLayout.closeDrawer(Gravity.START);
            startActivity(new Intent(DashboardActivity.this, PdfsActivity.class));
        }else if (menuItem.getItemId()== R.id.navRemoveAds){

            drawerLayout.closeDrawer(Gravity.START);

            startActivity(new Intent(DashboardActivity.this, SubscriptionActivity.class));


        }else if (menuItem.getItemId()== R.id.navMyPrintablePhotos){
            drawerLayout.closeDrawer(Gravity.START);

            startActivity(new Intent(DashboardActivity.this, MyPrintablePhotosActivity.class));

        } else if (menuItem.getItemId()== R.id.navShare){

            drawerLayout.closeDrawer(Gravity.START);

            // Shares a short text with the store link through the system chooser, so any app that
            // accepts plain text can receive it.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this awesome Photo Resizer App "+"app"+":https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Photo Resizer App");
            startActivity(Intent.createChooser(sendIntent, "Share via"));

        }else if (menuItem.getItemId()== R.id.navRate){

            drawerLayout.closeDrawer(Gravity.START);

            // ACTION_VIEW on a web store link opens the store app or a browser. If no app can
            // handle it, the ActivityNotFoundException is caught and only printed.
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                Intent goToMarket= new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);

            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (menuItem.getItemId()== R.id.navMoreApps){

            drawerLayout.closeDrawer(Gravity.START);

            try{

                Intent goToMoreApps = new Intent(DashboardActivity.this, MoreAppsActivity.class);
                startActivity(goToMoreApps);
            }catch (Exception e){
                // If starting the screen fails, the exception's message is shown as a short toast.
                Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else if (menuItem.getItemId()== R.id.navAbout){

            drawerLayout.closeDrawer(Gravity.START);

            Intent goToAbout = new Intent(DashboardActivity.this, AboutActivity.class);
            startActivity(goToAbout);
        }else if (menuItem.getItemId()== R.id.navCont){

            drawerLayout.closeDrawer(Gravity.START);

            Intent goToCont = new Intent(DashboardActivity.this, HelpActivity.class);
            startActivity(goToCont);
        }else if (menuItem.getItemId()== R.id.navInfo){

            drawerLayout.closeDrawer(Gravity.START);

            Intent goToInfo = new Intent(DashboardActivity.this, AboutActivity.class);
            startActivity(goToInfo);
        }
        else if(menuItem.getItemId()== R.id.navConverter){

            drawerLayout.closeDrawer(Gravity.START);

            Intent goToConverter= new Intent(DashboardActivity.this, ConverterActivity.class);
            startActivity(goToConverter);
        }else if (menuItem.getItemId()== R.id.navSettings){

            drawerLayout.closeDrawer(Gravity.START);

            Intent goToSettings = new Intent(DashboardActivity.this, SettingsActivity.class);
            startActivity(goToSettings);
        }
        

        return true;
    }
    /**
     * Runs the share action from the share popup. The count update through storeResultShowing
     * happens before the popup is dismissed and the chooser opens, so closing the popup either way
     * records the same call. Any failure is only printed.
     */
    private void shareAppFromPopup(View view){
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this awesome Photo Resizer for Form Fill Up from Play Store. I am using this App. This App is very useful and simple to use. install from Google Play Store here"+'\u21D2'+" https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Photo Resizer App");
            sharedPref.storeResultShowing();
            if (!(spDialog==null) && spDialog.isShowing()){
                spDialog.dismiss();
            }

            startActivity(Intent.createChooser(sendIntent, "Share via"));


        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Static wrappers that let app.listeners reach the private popup handlers of a given instance.
     */
    public static void onShareDialogNotNowClick(DashboardActivity dashboardActivity, View view) {
        // Forwards to the private handler on the given instance.
        dashboardActivity.closeShareDialog(view);
    }

    /**
     * Forwards to closeRatingPopup on the given instance.
     */
    public static void onRatingNotNowClick(DashboardActivity dashboardActivity, View view) {
        dashboardActivity.closeRatingPopup(view);
    }

    /**
     * Forwards to rateNowFromPopup on the given instance, which marks the app as rated and opens
     * the store.
     */
    public static void onRatingRateNowClick(DashboardActivity dashboardActivity, View view) {
        dashboardActivity.rateNowFromPopup(view);
    }

    /**
     * The share popup's "not now" action: close the popup, then make the same storeResultShowing
     * call as the share action.
     */
    private void closeShareDialog(View view){
        if (!(spDialog==null) && spDialog.isShowing()){
            spDialog.dismiss();
        }
        sharedPref.storeResultShowing();
    }

    /**
     * Handles "rate now" in the star popup, branching on noOfStar. A 4 or 5 marks the app rated
     * and opens the store. A 1, 2 or 3 asks why and offers a feedback e-mail; for example, 2 stars
     * gives a dialog titled "Why 2-star only?". With no star tapped (0), the else branch at the
     * end treats it as a 4 or 5.
     */
    private void submitRating(View view){
        if (!(noOfStar==0)){
            if (!(noOfStar==1 || noOfStar==2 || noOfStar==3 )){
                try{
                    // rpDialog is the popup this button belongs to, so it is set whenever this
                    // code runs. Any exception here is caught, and the popup is closed in the
                    // catch.
                    if (rpDialog.isShowing()){
                        rpDialog.dismiss();
                    }
                    // Marking the app rated keeps the rating popup from being built in later
                    // onCreate calls, which test loadAlreadyRated first.
                    sharedPref.storeAlreadyRated(true);
                    sharedPref.storeResultShowing();
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                    Intent goToMarket= new Intent(Intent.ACTION_VIEW, uri);

                    startActivity(goToMarket);



                }catch (Exception e){
                    e.printStackTrace();
                    if (!(rpDialog==null) && rpDialog.isShowing()) {
                        rpDialog.dismiss();
                    }
                }
            }else {
                // For low ratings, the store is not opened. The user sees a dialog with the star
                // count in its title and message.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashboardActivity.this);

                alertDialogBuilder.setTitle("        Why "+noOfStar+"-star only?");
                alertDialogBuilder.setMessage("Are you unsatisfied with this app? Can you " +
                        "send us your feedback why you want to rate this app "+noOfStar+
                        "-star only? Tell us what you not like in this app so that we will try to improve that portion in near future." );

                // "Send feedback" closes this dialog and opens a full-screen, non-cancelable form
                // whose send button assembles a diagnostic e-mail.
                alertDialogBuilder.setPositiveButton("Send feedback", (dialog, which) -> {
                    if (!(alertDialog==null) && alertDialog.isShowing()){
                        alertDialog.dismiss();
                    }
                    feedBDialog=new Dialog(DashboardActivity.this, R.style.FullScreenDialog);
                    feedBDialog.setContentView(R.layout.feedback_dialog_layout);
                    feedBDialog.setCancelable(false);
                    EditText etFB=feedBDialog.findViewById(R.id.etFeedback);
                    Button btnSend=feedBDialog.findViewById(R.id.btnSend);
                    TextView tvCancel=feedBDialog.findViewById(R.id.tvCancelFeedback);
                    // Focus goes to the text field so the user can start typing.
                    etFB.requestFocus();

                    btnSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The values start as null or 0 so the e-mail body can still be built
                            // if reading them fails.
                            String manufacturer=null, model=null, launcherName=null;
                            int androidOS = 0;
                            StringBuilder permissionInfoCompatible = null;
                            try{
                                model= android.os.Build.MODEL;
                                manufacturer= android.os.Build.MANUFACTURER;
                                androidOS=Build.VERSION.SDK_INT;
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            try{
                                // Resolves the default home activity to report the launcher's
                                // package. A null resolve result throws inside this block, and the
                                // launcher is then reported as null.
                                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                                homeIntent.addCategory(Intent.CATEGORY_HOME);
                                ResolveInfo resolveInfo = getPackageManager().resolveActivity(homeIntent,PackageManager.MATCH_DEFAULT_ONLY);
                                String launcherPackageName = resolveInfo.activityInfo.packageName;
                                launcherName=launcherPackageName;
                            }catch (Exception e){
                                e.printStackTrace();
                                launcherName=null;
                            }

                            try{
                                // Each permission is checked alone inside the loop below, so one
                                // failing check leaves the others in the report.
                                ArrayList<String> permissionList=new ArrayList<String>();

                                // Lists the permissions this app asks for on each API range: 33
                                // and up, 30 to 32, and 23 to 29. Below API 23 the list stays
                                // empty and the Permissions Status section has no lines.
                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                                    // Existing listing for API 33 and up: the camera, image and
                                    // notification permissions.
                                    permissionList.add(Manifest.permission.CAMERA);
                                    permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
                                    permissionList.add(Manifest.permission.POST_NOTIFICATIONS);
                                }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                                    permissionList.add(Manifest.permission.CAMERA);
                                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                                }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                    permissionList.add(Manifest.permission.CAMERA);
                                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }

                                permissionInfoCompatible=new StringBuilder();
                                for (String permission:permissionList){
                                    try{
                                        // checkSelfPermission exists from API 23, and the list is
                                        // only filled from that level up, so this test always
                                        // passes when the loop runs.
                                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                            if (checkSelfPermission(permission)== PackageManager.PERMISSION_GRANTED){
                                                // substring(8) drops the first eight characters. For
                                                // example, "android.permission.CAMERA" becomes
                                                // "permission.CAMERA", followed by ": Granted".
                                                permissionInfoCompatible.append(permission.substring(8)).append(": Granted\n");
                                            }else{
                                                permissionInfoCompatible.append(permission.substring(8)).append(": Denied\n");
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }



                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Before handing off to the mail app, the count update is recorded and
                            // the rating popup is closed.
                            sharedPref.storeResultShowing();
                            if (!(rpDialog==null) && rpDialog.isShowing()) {
                                rpDialog.dismiss();
                            }

                            // ACTION_SENDTO with a bare mailto: Uri limits the chooser to e-mail
                            // apps. The recipient, subject and body travel as extras.
                            Intent i = new Intent(Intent.ACTION_SENDTO);
                            i.setData(Uri.parse("mailto:"));
                            String emailBody=null;
                            if (!(permissionInfoCompatible==null)){
                                // The three variants differ only in the label after the version:
                                // lifetime, subscription, or none. The in-app purchase is tested
                                // first, so a user with both is labelled lifetime.
                                if (sharedPref.loadInAppProUser()){
                                    emailBody= "App version: "+getResources().getString(R.string.version_string)+" Pro(Lifetime)"+"\nAndroid API: "+androidOS+
                                            "\nDevice: "+manufacturer+"\nModel: "+model+"\n\nPermissions Status:"+"\n"+permissionInfoCompatible.toString()+"Launcher: "+launcherName+
                                            "\nRating: "+noOfStar+"\n\nYour feedback here: "+etFB.getText().toString();

                                }else if (sharedPref.loadSubsProUser()){
                                    // Subscription users get the "Pro(Subscription)" label.
                                    emailBody= "App version: "+getResources().getString(R.string.version_string)+" Pro(Subscription)"+"\nAndroid API: "+androidOS+
                                            "\nDevice: "+manufacturer+"\nModel: "+model+"\n\nPermissions Status:"+"\n"+permissionInfoCompatible.toString()+"Launcher: "+launcherName+
                                            "\nRating: "+noOfStar+"\n\nYour feedback here: "+etFB.getText().toString();

                                }else {
                                    // Users with neither purchase get no label after the version.
                                    emailBody= "App version: "+getResources().getString(R.string.version_string)+"\nAndroid API: "+androidOS+
                                            "\nDevice: "+manufacturer+"\nModel: "+model+"\n\nPermissions Status:"+"\n"+permissionInfoCompatible.toString()+"Launcher: "+launcherName+
                                            "\nRating: "+noOfStar+"\n\nYour feedback here: "+etFB.getText().toString();
                                }

                            }else {
                                // The same three variants for a null builder, where string
                                // concatenation writes "null" into the permissions section.
                                if (sharedPref.loadInAppProUser()){
                                    emailBody="App version: "+getResources().getString(R.string.version_string)+" Pro(Lifetime)"+"\nAndroid API: "+androidOS+"\nDevice: "+
                                            manufacturer+"\nModel: "+model+"\n\nPermissions Status:"+"\n"+permissionInfoCompatible+"Launcher: "+launcherName+
                                            "\nRating: "+noOfStar+"\n\nYour feedback here: "+etFB.getText().toString();

                                }else if (sharedPref.loadSubsProUser()){
                                    emailBody="App version: "+getResources().getString(R.string.version_string)+" Pro(Subscription)"+"\nAndroid API: "+androidOS+"\nDevice: "+
                                            manufacturer+"\nModel: "+model+"\n\nPermissions Status:"+"\n"+permissionInfoCompatible+"Launcher: "+launcherName+
                                            "\nRating: "+noOfStar+"\n\nYour feedback here: "+etFB.getText().toString();

                                }else {
                                    emailBody="App version: "+getResources().getString(R.string.version_string)+"\nAndroid API: "+androidOS+"\nDevice: "+
                                            manufacturer+"\nModel: "+model+"\n\nPermissions Status:"+"\n"+permissionInfoCompatible+"Launcher: "+launcherName+
                                            "\nRating: "+noOfStar+"\n\nYour feedback here: "+etFB.getText().toString();
                                }

                            }

                            // EXTRA_EMAIL takes an array of addresses, as the e-mail intent extras
                            // expect.
                            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                            i.putExtra(Intent.EXTRA_SUBJECT, "Feedback(Photo Resizer App)");
                            i.putExtra(Intent.EXTRA_TEXT, emailBody);

                            // Both the form and the rating popup are closed before the chooser
                            // opens, so neither is left behind if the user returns.
                            if (!(feedBDialog==null) && feedBDialog.isShowing()) {
                                feedBDialog.dismiss();
                            }


                            if (!(rpDialog==null) && rpDialog.isShowing()) {
                                rpDialog.dismiss();
                            }
                            // The chooser lets the user pick which mail app sends the prepared
                            // message.
                            startActivity(Intent.createChooser(i, "Send via"));

                        }
                    });

                    // Cancelling the form closes it and the rating popup, and makes the same
                    // storeResultShowing call as sending.
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!(feedBDialog==null) && feedBDialog.isShowing()) {
                                feedBDialog.dismiss();
                            }
                            if (!(rpDialog==null) && rpDialog.isShowing()) {
                                rpDialog.dismiss();
                            }
                            sharedPref.storeResultShowing();



                        }
                    });

                    // A failure to show the form is only printed, and the rating popup stays open.
                    try{
                        feedBDialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                });

                // Cancelling the "why" dialog closes it and the rating popup and records the same
                // count update.
                alertDialogBuilder.setNeutralButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {

                                if (!(alertDialog==null) && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                if (!(rpDialog==null) && rpDialog.isShowing()) {
                                    rpDialog.dismiss();
                                }
                                sharedPref.storeResultShowing();


                            }
                        });

                // Stored in alertDialog, so the send path and the lifecycle methods can dismiss
                // it.
                alertDialog=alertDialogBuilder.create();
                alertDialog.show();

            }

        }else {
            // With no star chosen, the popup is closed, the app is marked rated and the store
            // opens.
            try{
                if (rpDialog.isShowing()){
                    rpDialog.dismiss();
                }
                sharedPref.storeAlreadyRated(true);
                sharedPref.storeResultShowing();
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                Intent goToMarket= new Intent(Intent.ACTION_VIEW, uri);

                startActivity(goToMarket);



            }catch (Exception e){
                e.printStackTrace();
                if (!(rpDialog==null) && rpDialog.isShowing()) {
                    rpDialog.dismiss();
                }
            }
        }
    }
    /**
     * The "not now" action of the first rating popup: close it if showing, then make the usual
     * storeResultShowing call. The app is not marked rated, so the popup can appear again at a
     * later listed count.
     */
    private void closeRatingPopup(View view){
        if (!(rpDialog==null) && rpDialog.isShowing()) {
            rpDialog.dismiss();
        }
        sharedPref.storeResultShowing();
    }
    /**
     * The "rate now" action of the second popup: close the popup, mark the app rated, record the
     * count update, then open the store page. A failure while opening is printed and the popup is
     * closed in the catch.
     */
    private void rateNowFromPopup(View view){
        try{
            if (rpDialog.isShowing()){
                rpDialog.dismiss();
            }
            sharedPref.storeAlreadyRated(true);
            sharedPref.storeResultShowing();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
            Intent goToMarket= new Intent(Intent.ACTION_VIEW, uri);

            startActivity(goToMarket);



        }catch (Exception e){
            e.printStackTrace();
            if (!(rpDialog==null) && rpDialog.isShowing()) {
                rpDialog.dismiss();
            }
        }
    }
    /**
     * The "not now" action of the second popup, with the same steps as closeRatingPopup.
     */
    private void dismissRatingPopupInternal(View view){
        if (!(rpDialog==null) && rpDialog.isShowing()) {
            rpDialog.dismiss();
        }
        sharedPref.storeResultShowing();
    }
    /**
     * Decides whether ads show once the delay posted in onCreate has passed. Subscription users,
     * and anyone whose result-showing count is still 0, get a hidden container. Everyone else gets
     * the SDK initialized and an ad load started from its callback. In-app pro users never reach
     * this method, because onCreate hides the container instead.
     */
    private void loadMaxNativeAdIfAllowed(){
        if (!sharedPref.loadSubsProUser()){
            if (sharedPref.getNumOfResultShowing()>0){
                // The mediation provider is set before initializeSdk, which is the order the SDK
                // reads it in.
                AppLovinSdk.getInstance(this).setMediationProvider("max");
                AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
                    {
                        // AppLovin SDK is initialized, start loading ads

                        maxNativeAdContainer.setVisibility(View.VISIBLE);
                        // The container is made visible before the load starts, and stays empty
                        // until an ad view arrives.
                        loadMaxNativeAd();
                    }
                });
            }else {
                // With a count of 0 the container stays hidden and the SDK is not initialized.
                maxNativeAdContainer.setVisibility(View.GONE);
            }

        }else {
            maxNativeAdContainer.setVisibility(View.GONE);
        }
    }
    /**
     * The "rate now" action of the popup built by showRatingDialog: close it, mark the app rated,
     * record the count update and open the store. A failure to open the store is only printed.
     */
    private void markRatedAndOpenStore(View view){
        try{
            if (rpDialog.isShowing()){
                rpDialog.dismiss();
            }
            sharedPref.storeAlreadyRated(true);
            sharedPref.storeResultShowing();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
            Intent goToMarket= new Intent(Intent.ACTION_VIEW, uri);

            startActivity(goToMarket);



        }catch (Exception e){
            e.printStackTrace();
            if (!(rpDialog==null) && rpDialog.isShowing()) {
                rpDialog.dismiss();
            }
        }
    }
    /**
     * The "not now" action of the popup built by showRatingDialog. It closes the popup and records
     * the count update, without marking the app rated.
     */
    private void closeRatingDialog(View view){
        if (!(rpDialog==null) && rpDialog.isShowing()) {
            rpDialog.dismiss();
        }
        sharedPref.storeResultShowing();
    }
    /**
     * Creates a loader for the native ad unit named in the string resources, attaches the listener
     * and starts one load. A successful load puts the ad view in the container, and a failure
     * schedules at most one retry.
     */
    private void loadMaxNativeAd(){
        nativeAdLoader=new MaxNativeAdLoader(getResources().getString(R.string.resizer_app_applovin_original_native_id), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, @NonNull MaxAd ad) {
                // The previous ad is destroyed before the new one takes its place, so only one
                // loaded ad is held at a time.
                if(nativeAd!=null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd = ad;
                // Clearing the container first keeps exactly one ad view inside it.
                maxNativeAdContainer.removeAllViews();
                maxNativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                // MaxNativeAdLoader failed to load a native ad.
                if(!isAdReloaded){
                    // Retries once, one second after the first failure. isAdReloaded is set inside
                    // the runnable, after the second load has begun, so a failure of that second
                    // load starts no further retry.
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMaxNativeAd();
                            isAdReloaded=true;
                        }
                    }, 1000);
                }
            }

            @Override
            public void onNativeAdClicked(@NonNull MaxAd ad) {
                // Optional click callback
            }
        });
        //Load an ad with MaxNativeAdLoader
        nativeAdLoader.loadAd();
    }

    /**
     * Opens this app's page in system Settings. The Uri built from the "package" scheme and the
     * package name matches the "package:" form used by the permission dialogs. Failures are only
     * printed.
     */
    private void openAppSettings() {
        try{
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Asks for any image through ACTION_GET_CONTENT inside a chooser titled "Select Photo". The
     * chosen Uri comes back under REQUEST_CODE_SELECT_IMAGE.
     */
    private void openGallery(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Photo"),REQUEST_CODE_SELECT_IMAGE);
    }

    /**
     * Drives the pick flow through three request codes. A gallery pick or a camera capture starts
     * the crop screen, and a successful crop starts a worker thread that leads on to HomeActivity.
     * A cancelled pick or crop closes any progress dialog and shows "No photo selected", while a
     * cancelled capture shows nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {
                // A successful result with no data intent does nothing at all, not even a toast.
                if(!(data==null)) {

                    // This progress dialog stays up while the crop screen starts, and is only
                    // dismissed when the crop result comes back.
                    progressDialog = new ProgressDialog(DashboardActivity.this);
                    progressDialog.setTitle("            Scanning...");
                    progressDialog.setMessage("please wait a moment");
                    progressDialog.setCancelable(false);
                    progressDialog.show();


                    // The gallery Uri is kept in imageUri and then handed to the crop screen.
                    imageUri = data.getData();
                    // The crop library's activity returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE,
                    // handled further down in this method.
                    CropImage.activity(imageUri).start(DashboardActivity.this);
                }

            } else {

                // A cancelled pick closes any progress dialog and tells the user no photo was
                // chosen.
                if (!(progressDialog==null) && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                showToast("No photo selected");
            }
        }else if (requestCode==REQUEST_CODE_CAPTURE_IMAGE) {
            if (resultCode == RESULT_OK) {


                try {
                    // The Uri is rebuilt from originalTempFile, which onCreate restores from saved
                    // state if the screen was recreated while the camera was open. The authority
                    // matches the one in openCamera.
                    imageUri = FileProvider.getUriForFile(DashboardActivity.this, "com.brisavio.photoresizerconverterapp.fileprovider", new File(String.valueOf(originalTempFile)));
                    CropImage.activity(imageUri).start(DashboardActivity.this);
                }catch (Exception e){
                    // Once onDestroy has run, no toast is shown for the failure.
                    if (!isActivityFinishing) {
                        Toast.makeText(getApplicationContext(), "Error: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }
        }else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            if (resultCode == RESULT_OK) {


                // The progress dialog from the gallery step is closed first; a fresh one follows
                // if a crop result exists.
                if (!(progressDialog==null) && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }



                // getActivityResult reads the crop result from the data intent, and gives null
                // when there is none.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if(!(result==null)) {
                    progressDialog = new ProgressDialog(DashboardActivity.this);
                    progressDialog.setTitle("            Scanning...");
                    progressDialog.setMessage("please wait a moment");
                    progressDialog.setCancelable(false);
                    progressDialog.show();


                    // The crop result is handled off the main thread. handleCropResult posts the
                    // follow-up back to the UI thread.
                    Thread mThread=new Thread(() -> handleCropResult(result));
                    mThread.start();

                }else {
                    // A null crop result is reported as if no photo had been picked.
                    showToast("No photo selected");
                }





            } else {

                // A cancelled or failed crop closes any progress dialog and shows the same toast.
                if (!(progressDialog==null) && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                showToast("No photo selected");
            }
        }


    }

    /**
     * Back always goes to the exit dialog. super.onBackPressed is never called, so the screen only
     * closes through the dialog's Yes button or through the catch below, which finishes directly
     * if building the dialog throws.
     */
    @Override
    public void onBackPressed() {
        try {

            showExitDialog();
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Builds the non-cancelable exit dialog in one of three forms. In-app pro users and most
     * others get the plain layout with its second container shown. When isOwnAppToAdvertise holds,
     * they get a layout promoting one not-yet-installed app, chosen from a random ordering. Yes
     * resets several saved settings, updates the back-press count and finishes; No only closes the
     * dialog.
     */
    private void showExitDialog() {
        exDialog=new Dialog(DashboardActivity.this, R.style.FullScreenDialog);

        // In-app pro users always get the plain layout, whatever the back-press count.
        if (sharedPref.loadInAppProUser()){
            exDialog.setContentView(R.layout.exit_dialog_layout2);
            FrameLayout container1=exDialog.findViewById(R.id.dialog_container);
            FrameLayout container2=exDialog.findViewById(R.id.dialog_container2);

            // In the plain layout the first container is hidden and the second one shown.
            container1.setVisibility(View.GONE);
            container2.setVisibility(View.VISIBLE);

        }else if (isOwnAppToAdvertise()){
            // The promo layout is used only on the listed back-press counts, for users without an
            // in-app purchase.
            exDialog.setContentView(R.layout.exit_dialog_layout1);
            // url is final and assigned exactly once on every branch below, because the two click
            // listeners capture it.
            final String url;
            LinearLayout appContainer=exDialog.findViewById(R.id.layoutAppContainer);
            ImageView ivImage=exDialog.findViewById(R.id.imgAppIcon);
            Button btnInstall=exDialog.findViewById(R.id.btnAppInstall);
            TextView tvHeadline=exDialog.findViewById(R.id.tvAppName);

            // Promote the first not yet installed app, starting from a randomly chosen order
            Random random = new Random();
            // nextInt(12) gives 0 to 11. Values 0 to 10 have their own branches, and 11 reaches
            // the final else. For example, with num 4 and the first candidate already installed,
            // the second candidate in that list is shown.
            int num = random.nextInt(12);

            // Each branch checks its candidates in its own order and shows the first one that is
            // not installed.
            if(num==0){
                if(!isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp";
                    ivImage.setImageResource(R.drawable.typing_app_icon_144);
                    tvHeadline.setText("Typing Test App for Govt Exams");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.diarywithlock")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock";
                    ivImage.setImageResource(R.drawable.diary_app_icon_96);
                    tvHeadline.setText("Diary with Lock App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp";
                    ivImage.setImageResource(R.drawable.qr_app_icon_96);
                    tvHeadline.setText("QR Code Scanner and Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp";
                    ivImage.setImageResource(R.drawable.age_calculator_app_icon_144);
                    tvHeadline.setText("Age Calculator App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp";
                    ivImage.setImageResource(R.drawable.math_speed_app_icon_144);
                    tvHeadline.setText("Math Calculation Speed Booster");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp";
                    ivImage.setImageResource(R.drawable.computer_test_app_icon_144);
                    tvHeadline.setText("Computer Knowledge Test App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp";
                    ivImage.setImageResource(R.drawable.pdf_viewer_app_icon_144);
                    tvHeadline.setText("PDF Viewer App- Open and View PDF");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.imagetopdfconverterandscanner")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.imagetopdfconverterandscanner";
                    ivImage.setImageResource(R.drawable.image_to_pdf_maker_app_icon_144);
                    tvHeadline.setText("Image to PDF Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.bmicalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.bmicalculatorapp";
                    ivImage.setImageResource(R.drawable.bmi_calc_app_icon_144);
                    tvHeadline.setText("BMI(Body Mass Index) Calculator App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp";
                    ivImage.setImageResource(R.drawable.audio_recorder_app_icon_432);
                    tvHeadline.setText("Audio & Voice Recorder");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp";
                    ivImage.setImageResource(R.drawable.water_rem_app_icon_144);
                    tvHeadline.setText("Water Drink Reminder App");

                }else {
                    // When every candidate is installed, url stays null and the container becomes
                    // INVISIBLE. It keeps its space in the layout but cannot be seen or tapped.
                    url=null;
                    appContainer.setVisibility(View.INVISIBLE);
                }
            }else if(num==1){
                // Starts from the second candidate of the num 0 order, then continues through the
                // rest.
                if(!isThisAppAlreadyInstalled("com.brisavio.diarywithlock")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock";
                    ivImage.setImageResource(R.drawable.diary_app_icon_96);
                    tvHeadline.setText("Diary with Lock App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp";
                    ivImage.setImageResource(R.drawable.typing_app_icon_144);
                    tvHeadline.setText("Typing Test App for Govt Exams");


                }else if(!isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp";
                    ivImage.setImageResource(R.drawable.qr_app_icon_96);
                    tvHeadline.setText("QR Code Scanner and Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp";
                    ivImage.setImageResource(R.drawable.age_calculator_app_icon_144);
                    tvHeadline.setText("Age Calculator App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp";
                    ivImage.setImageResource(R.drawable.math_speed_app_icon_144);
                    tvHeadline.setText("Math Calculation Speed Booster");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp";
                    ivImage.setImageResource(R.drawable.computer_test_app_icon_144);
                    tvHeadline.setText("Computer Knowledge Test App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp";
                    ivImage.setImageResource(R.drawable.pdf_viewer_app_icon_144);
                    tvHeadline.setText("PDF Viewer App- Open and View PDF");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.imagetopdfconverterandscanner")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.imagetopdfconverterandscanner";
                    ivImage.setImageResource(R.drawable.image_to_pdf_maker_app_icon_144);
                    tvHeadline.setText("Image to PDF Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.bmicalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.bmicalculatorapp";
                    ivImage.setImageResource(R.drawable.bmi_calc_app_icon_144);
                    tvHeadline.setText("BMI(Body Mass Index) Calculator App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp";
                    ivImage.setImageResource(R.drawable.audio_recorder_app_icon_432);
                    tvHeadline.setText("Audio & Voice Recorder");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp";
                    ivImage.setImageResource(R.drawable.water_rem_app_icon_144);
                    tvHeadline.setText("Water Drink Reminder App");

                }else {
                    url=null;
                    appContainer.setVisibility(View.INVISIBLE);
                }
            } else if (num==2) {
                // Values 2 and 3 use the same order, so its first candidate leads for 2 of the 12
                // values.
                if(!isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp";
                    ivImage.setImageResource(R.drawable.qr_app_icon_96);
                    tvHeadline.setText("QR Code Scanner and Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.diarywithlock")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock";
                    ivImage.setImageResource(R.drawable.diary_app_icon_96);
                    tvHeadline.setText("Diary with Lock App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp";
                    ivImage.setImageResource(R.drawable.typing_app_icon_144);
                    tvHeadline.setText("Typing Test App for Govt Exams");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp";
                    ivImage.setImageResource(R.drawable.age_calculator_app_icon_144);
                    tvHeadline.setText("Age Calculator App");


                }else if(!isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp";
                    ivImage.setImageResource(R.drawable.math_speed_app_icon_144);
                    tvHeadline.setText("Math Calculation Speed Booster");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp";
                    ivImage.setImageResource(R.drawable.computer_test_app_icon_144);
                    tvHeadline.setText("Computer Knowledge Test App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp";
                    ivImage.setImageResource(R.drawable.pdf_viewer_app_icon_144);
                    tvHeadline.setText("PDF Viewer App- Open and View PDF");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.imagetopdfconverterandscanner")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.imagetopdfconverterandscanner";
                    ivImage.setImageResource(R.drawable.image_to_pdf_maker_app_icon_144);
                    tvHeadline.setText("Image to PDF Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.bmicalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.bmicalculatorapp";
                    ivImage.setImageResource(R.drawable.bmi_calc_app_icon_144);
                    tvHeadline.setText("BMI(Body Mass Index) Calculator App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp";
                    ivImage.setImageResource(R.drawable.audio_recorder_app_icon_432);
                    tvHeadline.setText("Audio & Voice Recorder");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp";
                    ivImage.setImageResource(R.drawable.water_rem_app_icon_144);
                    tvHeadline.setText("Water Drink Reminder App");

                }else {
                    url=null;
                    appContainer.setVisibility(View.INVISIBLE);
                }
            } else if (num==3) {
                // Same order as num 2.
                if(!isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp";
                    ivImage.setImageResource(R.drawable.qr_app_icon_96);
                    tvHeadline.setText("QR Code Scanner and Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.diarywithlock")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock";
                    ivImage.setImageResource(R.drawable.diary_app_icon_96);
                    tvHeadline.setText("Diary with Lock App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp";
                    ivImage.setImageResource(R.drawable.typing_app_icon_144);
                    tvHeadline.setText("Typing Test App for Govt Exams");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp";
                    ivImage.setImageResource(R.drawable.age_calculator_app_icon_144);
                    tvHeadline.setText("Age Calculator App");


                }else if(!isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp";
                    ivImage.setImageResource(R.drawable.math_speed_app_icon_144);
                    tvHeadline.setText("Math Calculation Speed Booster");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp";
                    ivImage.setImageResource(R.drawable.computer_test_app_icon_144);
                    tvHeadline.setText("Computer Knowledge Test App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp";
                    ivImage.setImageResource(R.drawable.pdf_viewer_app_icon_144);
                    tvHeadline.setText("PDF Viewer App- Open and View PDF");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.imagetopdfconverterandscanner")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.imagetopdfconverterandscanner";
                    ivImage.setImageResource(R.drawable.image_to_pdf_maker_app_icon_144);
                    tvHeadline.setText("Image to PDF Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.bmicalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.bmicalculatorapp";
                    ivImage.setImageResource(R.drawable.bmi_calc_app_icon_144);
                    tvHeadline.setText("BMI(Body Mass Index) Calculator App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp";
                    ivImage.setImageResource(R.drawable.audio_recorder_app_icon_432);
                    tvHeadline.setText("Audio & Voice Recorder");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp";
                    ivImage.setImageResource(R.drawable.water_rem_app_icon_144);
                    tvHeadline.setText("Water Drink Reminder App");

                }else {
                    url=null;
                    appContainer.setVisibility(View.INVISIBLE);
                }
            } else if (num==4) {
                // Puts the candidate that was fourth in the num 2 order first.
                if(!isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp";
                    ivImage.setImageResource(R.drawable.age_calculator_app_icon_144);
                    tvHeadline.setText("Age Calculator App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp";
                    ivImage.setImageResource(R.drawable.qr_app_icon_96);
                    tvHeadline.setText("QR Code Scanner and Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.diarywithlock")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock";
                    ivImage.setImageResource(R.drawable.diary_app_icon_96);
                    tvHeadline.setText("Diary with Lock App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp";
                    ivImage.setImageResource(R.drawable.typing_app_icon_144);
                    tvHeadline.setText("Typing Test App for Govt Exams");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp";
                    ivImage.setImageResource(R.drawable.math_speed_app_icon_144);
                    tvHeadline.setText("Math Calculation Speed Booster");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp";
                    ivImage.setImageResource(R.drawable.computer_test_app_icon_144);
                    tvHeadline.setText("Computer Knowledge Test App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp";
                    ivImage.setImageResource(R.drawable.pdf_viewer_app_icon_144);
                    tvHeadline.setText("PDF Viewer App- Open and View PDF");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.imagetopdfconverterandscanner")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.imagetopdfconverterandscanner";
                    ivImage.setImageResource(R.drawable.image_to_pdf_maker_app_icon_144);
                    tvHeadline.setText("Image to PDF Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.bmicalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.bmicalculatorapp";
                    ivImage.setImageResource(R.drawable.bmi_calc_app_icon_144);
                    tvHeadline.setText("BMI(Body Mass Index) Calculator App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp";
                    ivImage.setImageResource(R.drawable.audio_recorder_app_icon_432);
                    tvHeadline.setText("Audio & Voice Recorder");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp";
                    ivImage.setImageResource(R.drawable.water_rem_app_icon_144);
                    tvHeadline.setText("Water Drink Reminder App");

                }else {
                    url=null;
                    appContainer.setVisibility(View.INVISIBLE);
                }
            } else if (num==5) {
                if(!isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp")) {
                    // Starts from a different candidate, then follows the order of the lists
                    // above.
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp";
                    ivImage.setImageResource(R.drawable.computer_test_app_icon_144);
                    tvHeadline.setText("Computer Knowledge Test App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp";
                    ivImage.setImageResource(R.drawable.age_calculator_app_icon_144);
                    tvHeadline.setText("Age Calculator App");


                }else if(!isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp";
                    ivImage.setImageResource(R.drawable.qr_app_icon_96);
                    tvHeadline.setText("QR Code Scanner and Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.diarywithlock")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock";
                    ivImage.setImageResource(R.drawable.diary_app_icon_96);
                    tvHeadline.setText("Diary with Lock App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp";
                    ivImage.setImageResource(R.drawable.typing_app_icon_144);
                    tvHeadline.setText("Typing Test App for Govt Exams");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp";
                    ivImage.setImageResource(R.drawable.math_speed_app_icon_144);
                    tvHeadline.setText("Math Calculation Speed Booster");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp";
                    ivImage.setImageResource(R.drawable.pdf_viewer_app_icon_144);
                    tvHeadline.setText("PDF Viewer App- Open and View PDF");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.imagetopdfconverterandscanner")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.imagetopdfconverterandscanner";
                    ivImage.setImageResource(R.drawable.image_to_pdf_maker_app_icon_144);
                    tvHeadline.setText("Image to PDF Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.bmicalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.bmicalculatorapp";
                    ivImage.setImageResource(R.drawable.bmi_calc_app_icon_144);
                    tvHeadline.setText("BMI(Body Mass Index) Calculator App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp";
                    ivImage.setImageResource(R.drawable.audio_recorder_app_icon_432);
                    tvHeadline.setText("Audio & Voice Recorder");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp";
                    ivImage.setImageResource(R.drawable.water_rem_app_icon_144);
                    tvHeadline.setText("Water Drink Reminder App");

                }else {
                    url=null;
                    appContainer.setVisibility(View.INVISIBLE);
                }
            } else if (num==6) {
                // From here the orders start with later candidates, so each candidate gets a turn
                // at the head of some list.
                if(!isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp";
                    ivImage.setImageResource(R.drawable.pdf_viewer_app_icon_144);
                    tvHeadline.setText("PDF Viewer App- Open and View PDF");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp";
                    ivImage.setImageResource(R.drawable.computer_test_app_icon_144);
                    tvHeadline.setText("Computer Knowledge Test App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp";
                    ivImage.setImageResource(R.drawable.age_calculator_app_icon_144);
                    tvHeadline.setText("Age Calculator App");


                }else if(!isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp";
                    ivImage.setImageResource(R.drawable.qr_app_icon_96);
                    tvHeadline.setText("QR Code Scanner and Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.diarywithlock")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock";
                    ivImage.setImageResource(R.drawable.diary_app_icon_96);
                    tvHeadline.setText("Diary with Lock App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp";
                    ivImage.setImageResource(R.drawable.typing_app_icon_144);
                    tvHeadline.setText("Typing Test App for Govt Exams");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp";
                    ivImage.setImageResource(R.drawable.math_speed_app_icon_144);
                    tvHeadline.setText("Math Calculation Speed Booster");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.imagetopdfconverterandscanner")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.imagetopdfconverterandscanner";
                    ivImage.setImageResource(R.drawable.image_to_pdf_maker_app_icon_144);
                    tvHeadline.setText("Image to PDF Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.bmicalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.bmicalculatorapp";
                    ivImage.setImageResource(R.drawable.bmi_calc_app_icon_144);
                    tvHeadline.setText("BMI(Body Mass Index) Calculator App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp";
                    ivImage.setImageResource(R.drawable.audio_recorder_app_icon_432);
                    tvHeadline.setText("Audio & Voice Recorder");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp";
                    ivImage.setImageResource(R.drawable.water_rem_app_icon_144);
                    tvHeadline.setText("Timely Water Drink Reminder App");

                }else {
                    url=null;
                    appContainer.setVisibility(View.INVISIBLE);
                }
            } else if (num==7) {
                // Begins like num 6, with a shorter tail after the seventh candidate.
                if(!isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp";
                    ivImage.setImageResource(R.drawable.pdf_viewer_app_icon_144);
                    tvHeadline.setText("PDF Viewer App- Open and View PDF");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp";
                    ivImage.setImageResource(R.drawable.computer_test_app_icon_144);
                    tvHeadline.setText("Computer Knowledge Test App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp";
                    ivImage.setImageResource(R.drawable.age_calculator_app_icon_144);
                    tvHeadline.setText("Age Calculator App");


                }else if(!isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp";
                    ivImage.setImageResource(R.drawable.qr_app_icon_96);
                    tvHeadline.setText("QR Code Scanner and Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.diarywithlock")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock";
                    ivImage.setImageResource(R.drawable.diary_app_icon_96);
                    tvHeadline.setText("Diary with Lock App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp";
                    ivImage.setImageResource(R.drawable.typing_app_icon_144);
                    tvHeadline.setText("Typing Test App for Govt Exams");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp";
                    ivImage.setImageResource(R.drawable.math_speed_app_icon_144);
                    tvHeadline.setText("Math Calculation Speed Booster");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp";
                    ivImage.setImageResource(R.drawable.audio_recorder_app_icon_432);
                    tvHeadline.setText("Audio & Voice Recorder");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp";
                    ivImage.setImageResource(R.drawable.water_rem_app_icon_144);
                    tvHeadline.setText("Water Drink Reminder App");

                }else {
                    url=null;
                    appContainer.setVisibility(View.INVISIBLE);
                }
            } else if (num==8) {
                // Begins with two candidates that come late in the earlier lists.
                if(!isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp";
                    ivImage.setImageResource(R.drawable.math_speed_app_icon_144);
                    tvHeadline.setText("Math Calculation Speed Booster");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.imagetopdfconverterandscanner")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.imagetopdfconverterandscanner";
                    ivImage.setImageResource(R.drawable.image_to_pdf_maker_app_icon_144);
                    tvHeadline.setText("Image to PDF Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp";
                    ivImage.setImageResource(R.drawable.pdf_viewer_app_icon_144);
                    tvHeadline.setText("PDF Viewer App- Open and View PDF");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp";
                    ivImage.setImageResource(R.drawable.computer_test_app_icon_144);
                    tvHeadline.setText("Computer Knowledge Test App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp";
                    ivImage.setImageResource(R.drawable.age_calculator_app_icon_144);
                    tvHeadline.setText("Age Calculator App");


                }else if(!isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp";
                    ivImage.setImageResource(R.drawable.qr_app_icon_96);
                    tvHeadline.setText("QR Code Scanner and Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.diarywithlock")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock";
                    ivImage.setImageResource(R.drawable.diary_app_icon_96);
                    tvHeadline.setText("Diary with Lock App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp";
                    ivImage.setImageResource(R.drawable.typing_app_icon_144);
                    tvHeadline.setText("Typing Test App for Govt Exams");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp";
                    ivImage.setImageResource(R.drawable.audio_recorder_app_icon_432);
                    tvHeadline.setText("Audio & Voice Recorder");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp";
                    ivImage.setImageResource(R.drawable.water_rem_app_icon_144);
                    tvHeadline.setText("Water Drink Reminder App");

                }else {
                    url=null;
                    appContainer.setVisibility(View.INVISIBLE);
                }
            } else if (num==9) {
                // Moves the audio candidate to the head of the list.
                if(!isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp";
                    ivImage.setImageResource(R.drawable.audio_recorder_app_icon_432);
                    tvHeadline.setText("Audio & Voice Recorder");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp";
                    ivImage.setImageResource(R.drawable.math_speed_app_icon_144);
                    tvHeadline.setText("Math Calculation Speed Booster");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.imagetopdfconverterandscanner")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.imagetopdfconverterandscanner";
                    ivImage.setImageResource(R.drawable.image_to_pdf_maker_app_icon_144);
                    tvHeadline.setText("Image to PDF Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp";
                    ivImage.setImageResource(R.drawable.pdf_viewer_app_icon_144);
                    tvHeadline.setText("PDF Viewer App- Open and View PDF");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp";
                    ivImage.setImageResource(R.drawable.computer_test_app_icon_144);
                    tvHeadline.setText("Computer Knowledge Test App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp";
                    ivImage.setImageResource(R.drawable.age_calculator_app_icon_144);
                    tvHeadline.setText("Age Calculator App");


                }else if(!isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp";
                    ivImage.setImageResource(R.drawable.qr_app_icon_96);
                    tvHeadline.setText("QR Code Scanner and Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.diarywithlock")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock";
                    ivImage.setImageResource(R.drawable.diary_app_icon_96);
                    tvHeadline.setText("Diary with Lock App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp";
                    ivImage.setImageResource(R.drawable.typing_app_icon_144);
                    tvHeadline.setText("Typing Test App for Govt Exams");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp";
                    ivImage.setImageResource(R.drawable.water_rem_app_icon_144);
                    tvHeadline.setText("Water Drink Reminder App");

                }else {
                    url=null;
                    appContainer.setVisibility(View.INVISIBLE);
                }
            } else if (num==10) {
                // Moves the water candidate to the head of the list.
                if(!isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp";
                    ivImage.setImageResource(R.drawable.water_rem_app_icon_144);
                    tvHeadline.setText("Water Drink Reminder App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp";
                    ivImage.setImageResource(R.drawable.audio_recorder_app_icon_432);
                    tvHeadline.setText("Audio & Voice Recorder");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp";
                    ivImage.setImageResource(R.drawable.math_speed_app_icon_144);
                    tvHeadline.setText("Math Calculation Speed Booster");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.imagetopdfconverterandscanner")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.imagetopdfconverterandscanner";
                    ivImage.setImageResource(R.drawable.image_to_pdf_maker_app_icon_144);
                    tvHeadline.setText("Image to PDF Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp";
                    ivImage.setImageResource(R.drawable.pdf_viewer_app_icon_144);
                    tvHeadline.setText("PDF Viewer App- Open and View PDF");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp";
                    ivImage.setImageResource(R.drawable.computer_test_app_icon_144);
                    tvHeadline.setText("Computer Knowledge Test App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp";
                    ivImage.setImageResource(R.drawable.age_calculator_app_icon_144);
                    tvHeadline.setText("Age Calculator App");


                }else if(!isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp";
                    ivImage.setImageResource(R.drawable.qr_app_icon_96);
                    tvHeadline.setText("QR Code Scanner and Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.diarywithlock")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock";
                    ivImage.setImageResource(R.drawable.diary_app_icon_96);
                    tvHeadline.setText("Diary with Lock App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp";
                    ivImage.setImageResource(R.drawable.typing_app_icon_144);
                    tvHeadline.setText("Typing Test App for Govt Exams");

                }else {
                    url=null;
                    appContainer.setVisibility(View.INVISIBLE);
                }
            }  else {
                // Value 11 lands here, with its own order.
                if(!isThisAppAlreadyInstalled("com.brisavio.bmicalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.bmicalculatorapp";
                    ivImage.setImageResource(R.drawable.bmi_calc_app_icon_144);
                    tvHeadline.setText("BMI(Body Mass Index) Calculator App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.imagetopdfconverterandscanner")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.imagetopdfconverterandscanner";
                    ivImage.setImageResource(R.drawable.image_to_pdf_maker_app_icon_144);
                    tvHeadline.setText("Image to PDF Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.pdfreaderviewerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.pdfreaderviewerapp";
                    ivImage.setImageResource(R.drawable.pdf_viewer_app_icon_144);
                    tvHeadline.setText("PDF Viewer App- Open and View PDF");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.computerknowledgetestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.computerknowledgetestapp";
                    ivImage.setImageResource(R.drawable.computer_test_app_icon_144);
                    tvHeadline.setText("Computer Knowledge Test App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.agecalculatorapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.agecalculatorapp";
                    ivImage.setImageResource(R.drawable.age_calculator_app_icon_144);
                    tvHeadline.setText("Age Calculator App");


                }else if(!isThisAppAlreadyInstalled("com.brisavio.qrbarcodescannermakerapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.qrbarcodescannermakerapp";
                    ivImage.setImageResource(R.drawable.qr_app_icon_96);
                    tvHeadline.setText("QR Code Scanner and Maker App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.diarywithlock")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.diarywithlock";
                    ivImage.setImageResource(R.drawable.diary_app_icon_96);
                    tvHeadline.setText("Diary with Lock App");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.typingspeedtestapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.typingspeedtestapp";
                    ivImage.setImageResource(R.drawable.typing_app_icon_144);
                    tvHeadline.setText("Typing Test App for Govt Exams");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.mathscalculationboosterapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.mathscalculationboosterapp";
                    ivImage.setImageResource(R.drawable.math_speed_app_icon_144);
                    tvHeadline.setText("Math Calculation Speed Booster");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.audiovoicerecorderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.audiovoicerecorderapp";
                    ivImage.setImageResource(R.drawable.audio_recorder_app_icon_432);
                    tvHeadline.setText("Audio & Voice Recorder");

                }else if(!isThisAppAlreadyInstalled("com.brisavio.waterdrinkreminderapp")) {
                    url = "https://play.google.com/store/apps/details?id=com.brisavio.waterdrinkreminderapp";
                    ivImage.setImageResource(R.drawable.water_rem_app_icon_144);
                    tvHeadline.setText("Water Drink Reminder App");

                }else {
                    url=null;
                    appContainer.setVisibility(View.INVISIBLE);
                }
            }

            // The install button and the icon open the same store page. With a null url the
            // container is invisible, so neither can be tapped.
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        Uri uri = Uri.parse(url);
                        Intent goToMarket= new Intent(Intent.ACTION_VIEW, uri);

                        startActivity(goToMarket);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // The icon repeats the install button's action.
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        Uri uri = Uri.parse(url);
                        Intent goToMarket= new Intent(Intent.ACTION_VIEW, uri);

                        startActivity(goToMarket);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else {
            // Users without the promo count get the same plain layout as in-app pro users.
            exDialog.setContentView(R.layout.exit_dialog_layout2);
            FrameLayout container1=exDialog.findViewById(R.id.dialog_container);
            FrameLayout container2=exDialog.findViewById(R.id.dialog_container2);

            container1.setVisibility(View.GONE);
            container2.setVisibility(View.VISIBLE);
        }

        // Not cancelable, so only Yes or No closes the dialog; back presses and outside taps are
        // ignored.
        exDialog.setCancelable(false);

        // Both exit layouts must contain these button ids. Otherwise setOnClickListener throws,
        // and onBackPressed's catch finishes the screen directly.
        Button btnYes=exDialog.findViewById(R.id.btnExitYes);
        Button btnNo=exDialog.findViewById(R.id.btnExitNo);


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts above 150 go through editMainBackPress before storeMainBackPress is
                // called below. The highest value isOwnAppToAdvertise checks is 149.
                if (sharedPref.getMainBackPress()>150){
                    sharedPref.editMainBackPress();
                }
                // The PNG, PDF and WebP flags and the quality value go back to their defaults on
                // exit, so the next session starts with quality 90 and the three flags off.
                if (sharedPref.loadPNG()){
                    sharedPref.setPNG(false);
                }
                if (sharedPref.loadPDF()){
                    sharedPref.setPDF(false);
                }
                if (sharedPref.loadWebp()){
                    sharedPref.setWebp(false);
                }

                sharedPref.setQuality(90);
                // The image state is dropped before finishing, so nothing from this session is
                // carried over.
                originalTempFile=null;
                imageUri=null;
                // The back-press count is updated only on a confirmed exit, never on No.
                sharedPref.storeMainBackPress();
                finish();
            }
        });


        // No only closes the dialog. A later back press builds a fresh one, possibly promoting a
        // different app.
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!(exDialog==null) && exDialog.isShowing()){
                    exDialog.dismiss();
                }
            }
        });

        // If the dialog cannot be shown, the screen finishes instead of ignoring the back press.
        try{
            exDialog.show();
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The Uri and the camera's target file are saved; the dialogs are not kept across
        // recreation.
        if(!(imageUri==null)){
            // The keys written here must match the ones onCreate reads back. The Uri is saved as a
            // string and parsed again on restore.
            outState.putString("resizer_app_uri_file_path", imageUri.toString());
        }
        if(!(originalTempFile==null)){
            outState.putString("resizer_app_temp_file_path", originalTempFile.getPath());
        }
        // super.onSaveInstanceState runs after the two values are added, which leaves the view
        // state saving to the base class.
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the saved Uri and file, builds the drawer, toolbar and tiles, opens SharedPref and
     * the database, and then decides from the stored counters whether to ask for notification
     * permission, pulse the resize tile, show the share popup, show the rating popup and schedule
     * the ad check. The order matters: sharedPref must exist before any of those decisions, and
     * the views before the listeners that use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated screen has saved state. A fresh launch skips the restore.
        if (!(savedInstanceState==null)){
            if(imageUri==null){
                if(!(savedInstanceState.getString("resizer_app_uri_file_path")==null)){
                    // A fresh instance always has a null imageUri here, so the saved value is
                    // taken whenever one exists.
                    imageUri = Uri.parse(savedInstanceState.getString("resizer_app_uri_file_path"));
                }
            }
            // The camera may still be writing the photo into this file.
            if(!(savedInstanceState.getString("resizer_app_temp_file_path")==null)){
                originalTempFile = new File(savedInstanceState.getString("resizer_app_temp_file_path"));
            }
        }
        setContentView(R.layout.activity_dashboard);
        NavigationView navigationView=findViewById(R.id.navigationView);
        drawerLayout=findViewById(R.id.drawerLayout);
        Toolbar toolbar=findViewById(R.id.toolbarDashboard);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present. Hiding
        // the title leaves the toolbar to the layout's own views.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        // The toggle ties the toolbar's navigation button to the drawer. syncState after adding
        // the listener makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.Open,R.string.Close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        layoutResizeNewPhoto=findViewById(R.id.layoutResizeNewPhoto);
        layoutMyResizedPhotos=findViewById(R.id.layoutMyResizedPhotos);
        layoutMyResizedPdfs=findViewById(R.id.layoutMyResizedPdfs);
        layoutMyPrintablePhotos=findViewById(R.id.layoutMyPrintablePhotos);
        tvResizeNewPhoto=findViewById(R.id.tvResizeNewPhoto);
        layoutConverter=findViewById(R.id.layoutConverter);
        layoutGoToHome=findViewById(R.id.layoutGoToHome);
        contentContainer=findViewById(R.id.contentContainer);
        maxNativeAdContainer=findViewById(R.id.maxNativeAdContainer);


        // Must be created before any counter below is read.
        sharedPref =new SharedPref(this);
        // The database is opened here and closed in onDestroy.
        dbHelper=new DatabaseHelper(DashboardActivity.this);
        dbHelper.open();


        // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that, notifications
        // count as allowed with no request.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
                // The first creation after loadNewAppVersion turns true asks once and clears the
                // flag. After that, only the listed result-showing counts ask again.
                if (sharedPref.loadNewAppVersion()) {
                    checkNotificationPermissionsForApi33AndAbove();
                    sharedPref.setNewAppVersion(false);
                }else if (sharedPref.getNumOfResultShowing()==0 || sharedPref.getNumOfResultShowing()==6 ||
                        sharedPref.getNumOfResultShowing()==15 || sharedPref.getNumOfResultShowing()==24) {
                    // For example, a count of 6 asks again while the permission is still missing;
                    // a count of 7 does not.
                    checkNotificationPermissionsForApi33AndAbove();
                }

            }else {
                // Already granted, so no request is made.
                isNotificationPermissionGranted=true;
            }
        }else {
            isNotificationPermissionGranted=true;
        }


        try {
            // Subscribes to the messaging topic on every creation. A failure is only printed.
            FirebaseMessaging.getInstance().subscribeToTopic("resizerAppTopicOfVersionv8.2.1");
        }catch (Exception e){
            e.printStackTrace();
        }



        try {
            // The "remove ads" drawer item is recoloured across its whole title: one color for pro
            // users, another for everyone else. A missing title or item throws and is only
            // printed.
            MenuItem item6 = navigationView.getMenu().findItem(R.id.navRemoveAds);



            if (sharedPref.loadSubsProUser() || sharedPref.loadInAppProUser()){


                String str6 = item6.getTitle().toString();
                SpannableString myString6 = new SpannableString(str6);
                ForegroundColorSpan formel5 = new ForegroundColorSpan(Color.parseColor("#AAA0A0"));
                myString6.setSpan(formel5, 0, str6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item6.setTitle(myString6);

            }else {
                String str6 = item6.getTitle().toString();
                SpannableString myString6 = new SpannableString(str6);
                ForegroundColorSpan formel5 = new ForegroundColorSpan(Color.parseColor("#DDA73B"));
                myString6.setSpan(formel5, 0, str6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item6.setTitle(myString6);
            }
        }catch (Exception e){
            e.printStackTrace();
        }






        // Drawer taps go through navigateTo.
        navigationView.setNavigationItemSelectedListener(item -> navigateTo(item));
        // The resize tile needs a connection. Without one it shows the no-connection dialog, which
        // points to the pro version.
        layoutResizeNewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetConnectionOn()){
                    // A new chooser dialog is built on each tap, and the field is kept for the
                    // lifecycle dismissals.
                    photoChooserDialog=new Dialog(DashboardActivity.this,R.style.CenterScreenDialog);
                    photoChooserDialog.setContentView(R.layout.photo_chooser_dialog_layout);

                    LinearLayout layoutPick=photoChooserDialog.findViewById(R.id.layoutPick);
                    LinearLayout layoutTake = photoChooserDialog.findViewById(R.id.layoutTake);
                    TextView btnCancel=photoChooserDialog.findViewById(R.id.btnCancelDialog);

                    layoutPick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!(photoChooserDialog==null) && photoChooserDialog.isShowing()){
                                photoChooserDialog.dismiss();
                            }
                            // The gallery route picks its permission check by API level: 33 and
                            // up, 30 to 32, and 23 to 29. Below 23, permissions are granted at
                            // install, so the gallery opens directly.
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                                checkStoragePermissionForApi33AndAbove();
                            }else if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.R){
                                checkStoragePermissionsForApi30AndAbove();
                            }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                checkStoragePermissionsForApi29AndBelow();
                            }else {
                                openGallery();
                            }
                        }
                    });

                    layoutTake.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(!(photoChooserDialog==null) && photoChooserDialog.isShowing()){
                                photoChooserDialog.dismiss();
                            }
                            // API 33 and up and API 30 to 32 share the camera-only check. API 23
                            // to 29 also needs the storage permissions. Below 23 the camera opens
                            // directly.
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                                checkCameraPermissionsForApi30AndAbove();
                            }else if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.R){
                                checkCameraPermissionsForApi30AndAbove();
                            } else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                                checkCameraPermissionsForApi29AndBelow();
                            } else {
                                openCamera();
                            }
                        }
                    });

                    // Cancel only closes the chooser.
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!(photoChooserDialog==null) && photoChooserDialog.isShowing()){
                                photoChooserDialog.dismiss();
                            }
                        }
                    });

                    // The chooser is shown only after all three listeners are set.
                    photoChooserDialog.show();
                } else {
                    showNetworkDialog();
                }
            }
        });
        // The saved-photos, PDF, printable-photos and converter tiles open their screens with no
        // network check.
        layoutMyResizedPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToMyResizedPhotos= new Intent(DashboardActivity.this,ResizedPhotoSigActivity.class);
                startActivity(goToMyResizedPhotos);
            }
        });

        layoutMyResizedPdfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToMyResizePdfs= new Intent(DashboardActivity.this,PdfsActivity.class);
                startActivity(goToMyResizePdfs);

            }
        });
        layoutMyPrintablePhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToPrint= new Intent(DashboardActivity.this, MyPrintablePhotosActivity.class);
                startActivity(goToPrint);
            }
        });
        layoutConverter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent goToConverter= new Intent(DashboardActivity.this, ConverterActivity.class);
                startActivity(goToConverter);
            }
        });
        // The home tile also needs a connection, and shows the same dialog when offline.
        layoutGoToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetConnectionOn()){
                    Intent goToHome= new Intent(DashboardActivity.this,HomeActivity.class);
                    startActivity(goToHome);
                }else {
                    showNetworkDialog();
                }


            }
        });

        // The resize tile pulses only while the result-showing count is under 10. Each pass takes
        // 1200 ms, and 20 repeats in reverse mode make 21 passes, about 25.2 seconds in all.
        if (sharedPref.getNumOfResultShowing()<10) {
            try {
                // The alpha animation runs between 0.7 and 1.9 on the whole tile layout.
                animator2=ObjectAnimator.ofFloat(layoutResizeNewPhoto,"alpha",0.7f,1.9f);
                animator2.setDuration(1200);
                animator2.setRepeatCount(20);
                animator2.setRepeatMode(ObjectAnimator.REVERSE);
                animator2.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The share popup appears on the listed counts. Count 5 also appears in the rating list,
        // so on that count both popups can be built and the rating popup, created later, shows on
        // top.
        if (sharedPref.getNumOfResultShowing()==5 || sharedPref.getNumOfResultShowing()==15 ||
                sharedPref.getNumOfResultShowing()==42 || sharedPref.getNumOfResultShowing()==52 ||
                sharedPref.getNumOfResultShowing()==72 || sharedPref.getNumOfResultShowing()==87 ||
                sharedPref.getNumOfResultShowing()==91 || sharedPref.getNumOfResultShowing()==100) {
            try {
                spDialog=new Dialog(DashboardActivity.this, R.style.FullScreenDialog);
                spDialog.setContentView(R.layout.share_popup_window);

                // Both buttons lead to storeResultShowing, whichever the user picks.
                Button btnNotNow=spDialog.findViewById(R.id.btnNotNow);
                Button btnNow=spDialog.findViewById(R.id.btnNow);

                btnNow.setOnClickListener(view -> shareAppFromPopup(view));

                btnNotNow.setOnClickListener(view -> closeShareDialog(view));


                // Unlike the rating popup, this one keeps the default cancelable setting, so back
                // or an outside tap also closes it without the count update.
                spDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The rating popup is offered only until the app is marked rated. Before the over-100
        // counter reaches 1 it uses a longer list of counts and a star popup; at exactly 1 it uses
        // four counts and a popup without star handling. Any higher value shows nothing.
        if (!sharedPref.loadAlreadyRated()){
            if (sharedPref.getNumberOfResultShowing100Crossed()<1) {
                if (sharedPref.getNumOfResultShowing()==1 || sharedPref.getNumOfResultShowing()==2 ||
                        sharedPref.getNumOfResultShowing()==3 || sharedPref.getNumOfResultShowing()==5 ||
                        sharedPref.getNumOfResultShowing()==11 || sharedPref.getNumOfResultShowing()==18 ||
                        sharedPref.getNumOfResultShowing()==27 || sharedPref.getNumOfResultShowing()==40 ||
                        sharedPref.getNumOfResultShowing()==46 || sharedPref.getNumOfResultShowing()==53 ||
                        sharedPref.getNumOfResultShowing()==61 || sharedPref.getNumOfResultShowing()==68 ||
                        sharedPref.getNumOfResultShowing()==77 || sharedPref.getNumOfResultShowing()==85 ||
                        sharedPref.getNumOfResultShowing()==90 || sharedPref.getNumOfResultShowing()==96
                ){
                    try{
                        // Not cancelable, so the popup closes only through its buttons and stars,
                        // each of which records the count update.
                        rpDialog=new Dialog(DashboardActivity.this, R.style.FullScreenDialog);
                        rpDialog.setContentView(R.layout.rate_popup_window_2);
                        rpDialog.setCancelable(false);

                        Button btnNotNow=rpDialog.findViewById(R.id.btnNotNow);
                        Button btnAlreadyRated=rpDialog.findViewById(R.id.btnAlreadyRated);
                        Button btnNow=rpDialog.findViewById(R.id.btnNow);
                        ImageView ivStar1=rpDialog.findViewById(R.id.ivStar1);
                        ImageView ivStar2=rpDialog.findViewById(R.id.ivStar2);
                        ImageView ivStar3=rpDialog.findViewById(R.id.ivStar3);
                        ImageView ivStar4=rpDialog.findViewById(R.id.ivStar4);
                        ImageView ivStar5=rpDialog.findViewById(R.id.ivStar5);

                        try {
                            // The fifth star pulses between alpha 0.4 and 1.3. 31 passes of 1400
                            // ms run about 43.4 seconds, unless the dismiss listener below cancels
                            // the animation first.
                            animator3=ObjectAnimator.ofFloat(ivStar5,"alpha",0.4f,1.3f);
                            animator3.setDuration(1400);
                            animator3.setRepeatCount(30);
                            animator3.setRepeatMode(ObjectAnimator.REVERSE);
                            animator3.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                        // Stars 1 to 3 only record the count and fill the star images. The choice
                        // takes effect when "rate now" runs submitRating.
                        ivStar1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                noOfStar=1;
                                ivStar1.setImageResource(R.drawable.ic_rate_24);
                                ivStar2.setImageResource(R.drawable.ic_outline_star_48);
                                ivStar3.setImageResource(R.drawable.ic_outline_star_48);
                                ivStar4.setImageResource(R.drawable.ic_outline_star_48);
                                ivStar5.setImageResource(R.drawable.ic_outline_star_48);
                            }
                        });
                        ivStar2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                noOfStar=2;
                                ivStar1.setImageResource(R.drawable.ic_rate_24);
                                ivStar2.setImageResource(R.drawable.ic_rate_24);
                                ivStar3.setImageResource(R.drawable.ic_outline_star_48);
                                ivStar4.setImageResource(R.drawable.ic_outline_star_48);
                                ivStar5.setImageResource(R.drawable.ic_outline_star_48);
                            }
                        });
                        ivStar3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                noOfStar=3;
                                ivStar1.setImageResource(R.drawable.ic_rate_24);
                                ivStar2.setImageResource(R.drawable.ic_rate_24);
                                ivStar3.setImageResource(R.drawable.ic_rate_24);
                                ivStar4.setImageResource(R.drawable.ic_outline_star_48);
                                ivStar5.setImageResource(R.drawable.ic_outline_star_48);
                            }
                        });
                        // Stars 4 and 5 skip submitRating and go straight to the store, marking
                        // the app rated on the way.
                        ivStar4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                noOfStar=4;
                                try{
                                    if (rpDialog.isShowing()){
                                        rpDialog.dismiss();
                                    }
                                    sharedPref.storeAlreadyRated(true);
                                    sharedPref.storeResultShowing();
                                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                                    Intent goToMarket= new Intent(Intent.ACTION_VIEW, uri);

                                    startActivity(goToMarket);



                                }catch (Exception e){
                                    e.printStackTrace();
                                    if (!(rpDialog==null) && rpDialog.isShowing()) {
                                        rpDialog.dismiss();
                                    }
                                }

                            }
                        });
                        ivStar5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                noOfStar=5;
                                try{
                                    if (rpDialog.isShowing()){
                                        rpDialog.dismiss();
                                    }
                                    sharedPref.storeAlreadyRated(true);
                                    sharedPref.storeResultShowing();
                                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                                    Intent goToMarket= new Intent(Intent.ACTION_VIEW, uri);

                                    startActivity(goToMarket);



                                }catch (Exception e){
                                    e.printStackTrace();
                                    if (!(rpDialog==null) && rpDialog.isShowing()) {
                                        rpDialog.dismiss();
                                    }
                                }

                            }
                        });

                        // "Rate now" uses the tapped star count through submitRating.
                        btnNow.setOnClickListener(view -> submitRating(view));

                        btnNotNow.setOnClickListener(view -> closeRatingPopup(view));

                        // "Already rated" asks for confirmation. Yes marks the app rated; No only
                        // closes the popup. Both record the count update.
                        btnAlreadyRated.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashboardActivity.this);

                                alertDialogBuilder.setTitle("       Are you sure?");
                                alertDialogBuilder.setMessage("Have you already rated this app?");

                                alertDialogBuilder.setPositiveButton("Yes", (dialog, which) -> {
                                    if (!(rpDialog==null) && rpDialog.isShowing()) {
                                        rpDialog.dismiss();
                                    }
                                    sharedPref.storeAlreadyRated(true);
                                    sharedPref.storeResultShowing();
                                });

                                alertDialogBuilder.setNeutralButton("No",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,int which) {

                                                if (!(rpDialog==null) && rpDialog.isShowing()) {
                                                    rpDialog.dismiss();
                                                }

                                                sharedPref.storeResultShowing();


                                            }
                                        });


                                alertDialog=alertDialogBuilder.create();
                                alertDialog.show();
                            }
                        });

                        // Cancels the star pulse whenever the popup closes, so the animation does
                        // not keep running on a hidden view.
                        rpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (!(animator3==null) && animator3.isRunning()) {
                                    animator3.cancel();
                                }
                            }
                        });

                        // A failure to show the popup is only printed.
                        try{
                            rpDialog.show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }




                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else if (sharedPref.getNumberOfResultShowing100Crossed()==1) {
                // Once the over-100 counter is 1, only these four counts show a rating popup.
                if (sharedPref.getNumOfResultShowing()==18 || sharedPref.getNumOfResultShowing()==46 ||
                        sharedPref.getNumOfResultShowing()==77 || sharedPref.getNumOfResultShowing()==96
                ){
                    try{
                        // This popup keeps the default cancelable setting, and its star views get
                        // no listeners, so only the three buttons act.
                        rpDialog=new Dialog(DashboardActivity.this, R.style.FullScreenDialog);
                        rpDialog.setContentView(R.layout.rate_popup_window_2);


                        Button btnNotNow=rpDialog.findViewById(R.id.btnNotNow);
                        Button btnAlreadyRated=rpDialog.findViewById(R.id.btnAlreadyRated);
                        Button btnNow=rpDialog.findViewById(R.id.btnNow);

                        // "Rate now" marks the app rated and opens the store, with no star check.
                        btnNow.setOnClickListener(view -> rateNowFromPopup(view));


                        btnNotNow.setOnClickListener(view -> dismissRatingPopupInternal(view));


                        // The same confirmation as in the star popup.
                        btnAlreadyRated.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashboardActivity.this);

                                alertDialogBuilder.setTitle("       Are you sure?");
                                alertDialogBuilder.setMessage("Have you already rated this app?");

                                alertDialogBuilder.setPositiveButton("Yes", (dialog, which) -> {
                                    if (!(rpDialog==null) && rpDialog.isShowing()) {
                                        rpDialog.dismiss();
                                    }
                                    sharedPref.storeAlreadyRated(true);
                                    sharedPref.storeResultShowing();
                                });

                                alertDialogBuilder.setNeutralButton("No",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,int which) {

                                                if (!(rpDialog==null) && rpDialog.isShowing()) {
                                                    rpDialog.dismiss();
                                                }

                                                sharedPref.storeResultShowing();


                                            }
                                        });


                                alertDialog=alertDialogBuilder.create();
                                alertDialog.show();
                            }
                        });

                        // This show call sits inside the outer try, so a failure is printed there.
                        rpDialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        // In-app pro users never get ads, and their container is hidden at once. Others get the ad
        // check 3.5 seconds later. onStop removes that callback and nothing posts it again, so
        // leaving within that time means no ad for this instance.
        if(!sharedPref.loadInAppProUser()) {
            handler2=new Handler();
            handler2.postDelayed(() -> loadMaxNativeAdIfAllowed(),3500);
        }else{
            maxNativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the base menu resource and then adds four items with ids 1 to 4. Their order values
     * keep them listed in that order, and onOptionsItemSelected dispatches on the same ids.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.blank_menu, menu);
        menu.add(0,1,1,"Get Pro Version/Remove ads");
        menu.add(0,2,2,"Share this App");
        menu.add(0,3,3,"Rate this App");
        menu.add(0,4,4,"More useful Apps");
        return true;


    }



    /**
     * Handles the four added overflow items by id. The drawer toggle does not route through here.
     * Every item, known or not, returns true as handled.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId()==1){

            Intent goToSubscription= new Intent(DashboardActivity.this, SubscriptionActivity.class);
            startActivity(goToSubscription);

        }else if (item.getItemId()==2){
            // Shares a longer promotional text than the drawer's share item, through the same
            // chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this awesome Photo Resizer App from Play Store. I am using this App. This App is very useful and simple to use. install it from Google Play Store here"+'\u21D2'+" https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Photo Resizer App");
            startActivity(Intent.createChooser(sendIntent, "Share via"));

        }else if (item.getItemId()==3){
            // Opens the store page. A failure to find a handler is only printed.
            try{
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                Intent goToMarket= new Intent(Intent.ACTION_VIEW, uri);

                startActivity(goToMarket);



            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (item.getItemId()==4){
            try {

                Intent goToMoreApps= new Intent(DashboardActivity.this, MoreAppsActivity.class);
                startActivity(goToMoreApps);

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return  true;
    }

    /**
     * Shown when the resize or home tile is tapped offline. It is not cancelable, so the user must
     * pick the pro screen or Cancel. It is kept in networkAlertDialog so both buttons and
     * onDestroy can close it.
     */
    private void showNetworkDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashboardActivity.this);

        alertDialogBuilder.setTitle("    No Internet connection!");
        alertDialogBuilder.setMessage("Please Turn On the internet of your Mobile. If you want " +
                "to use this app offline(without internet), then you need to get the Pro Version of this" +
                " app. Some additional features are also available in the Pro Version. So get the Pro Version of this app.");

        alertDialogBuilder.setPositiveButton("Get Pro Version",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {

                        if (!(networkAlertDialog==null) && networkAlertDialog.isShowing()) {
                            networkAlertDialog.dismiss();
                        }

                        Intent intent = new Intent(DashboardActivity.this, SubscriptionActivity.class);
                        startActivity(intent);
                    }
                });

        alertDialogBuilder.setNeutralButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {

                        if (!(networkAlertDialog==null) && networkAlertDialog.isShowing()) {
                            networkAlertDialog.dismiss();
                        }

                    }
                });

        alertDialogBuilder.setCancelable(false);

        networkAlertDialog= alertDialogBuilder.create();
        networkAlertDialog.show();
    }

    /**
     * Builds the button-only rating popup, with the same confirmation flow as the one onCreate
     * shows after the over-100 counter reaches 1. It uses the markRatedAndOpenStore and
     * closeRatingDialog handlers. Any failure while building or showing it is only printed.
     */
    private void showRatingDialog() {
        try{
            rpDialog=new Dialog(DashboardActivity.this, R.style.FullScreenDialog);
            rpDialog.setContentView(R.layout.rate_popup_window_2);

            Button btnNotNow=rpDialog.findViewById(R.id.btnNotNow);
            Button btnAlreadyRated=rpDialog.findViewById(R.id.btnAlreadyRated);
            Button btnNow=rpDialog.findViewById(R.id.btnNow);

            // "Rate now" marks the app rated and opens the store.
            btnNow.setOnClickListener(view -> markRatedAndOpenStore(view));

            btnNotNow.setOnClickListener(view -> closeRatingDialog(view));

            // "Already rated" asks for confirmation before marking the app rated.
            btnAlreadyRated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashboardActivity.this);

                    alertDialogBuilder.setTitle("       Are you sure?");
                    alertDialogBuilder.setMessage("Have you already rated this app?");

                    alertDialogBuilder.setPositiveButton("Yes", (dialog, which) -> {
                        if (!(rpDialog==null) && rpDialog.isShowing()) {
                            rpDialog.dismiss();
                        }
                        sharedPref.storeAlreadyRated(true);
                        sharedPref.storeResultShowing();
                    });

                    alertDialogBuilder.setNeutralButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,int which) {

                                    if (!(rpDialog==null) && rpDialog.isShowing()) {
                                        rpDialog.dismiss();
                                    }

                                    sharedPref.storeResultShowing();
                                }
                            });

                    alertDialog=alertDialogBuilder.create();
                    alertDialog.show();
                }
            });

            rpDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Closes the transient dialogs whenever the screen loses the foreground, so none is left over
     * a screen the user has moved to. The share, rating and exit dialogs survive a pause and are
     * only closed in onStop or onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (!(customToast==null)){
            customToast.cancel();
        }

        if (!(alertDialog==null) && alertDialog.isShowing()){
            alertDialog.dismiss();
        }

        if(!(alertDialog3==null) && alertDialog3.isShowing()){
            alertDialog3.dismiss();
        }

        if(!(photoChooserDialog==null) && photoChooserDialog.isShowing()){
            photoChooserDialog.dismiss();
        }


    }

    /**
     * On top of what onPause closes, this removes the pending delayed ad check and closes the
     * share and rating popups. Neither the ad check nor the popups are rebuilt when the screen
     * returns, because only onCreate creates them.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (!(customToast==null)){
            customToast.cancel();
        }
        // Removing the callbacks means an ad check that has not yet run is dropped for this
        // instance.
        if (!(handler2==null)){
            handler2.removeCallbacksAndMessages(null);
        }
        if (!(alertDialog==null) && alertDialog.isShowing()){
            alertDialog.dismiss();
        }

        if(!(alertDialog3==null) && alertDialog3.isShowing()){
            alertDialog3.dismiss();
        }

        if(!(photoChooserDialog==null) && photoChooserDialog.isShowing()){
            photoChooserDialog.dismiss();
        }

        if (!(spDialog==null) && spDialog.isShowing()){
            spDialog.dismiss();
        }
        if (!(rpDialog==null) && rpDialog.isShowing()){
            rpDialog.dismiss();
        }

    }

    /**
     * Releases everything the screen holds. It closes all dialogs, drops pending ad callbacks,
     * destroys the loaded ad, closes the database, and updates the result-showing counters once
     * they pass 99.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // From this point on, the capture-result error path stops showing toasts.
        isActivityFinishing=true;


        if (!(customToast==null)){
            customToast.cancel();
        }

        // Above 99, the count goes to editResultShowing and storeNumberOfResultShowing100Crossed
        // is called. The second value is what onCreate reads to pick the shorter list of
        // rating-popup counts.
        if(sharedPref.getNumOfResultShowing()>99){
            sharedPref.editResultShowing();
            sharedPref.storeNumberOfResultShowing100Crossed();
        }

        // The ad is destroyed through the loader kept in nativeAdLoader, which is the last loader
        // created.
        if(!(nativeAd==null)) {
            nativeAdLoader.destroy(nativeAd);
        }



        // Drops the pending one-second ad retry, if any.
        if (!(mHandler==null)){
            mHandler.removeCallbacksAndMessages(null);
        }

        // Drops the delayed ad check, in case onStop did not already remove it.
        if (!(handler2==null)){
            handler2.removeCallbacksAndMessages(null);
        }


        if (!(alertDialog==null) && alertDialog.isShowing()){
            alertDialog.dismiss();
        }

        if(!(alertDialog3==null) && alertDialog3.isShowing()){
            alertDialog3.dismiss();
        }

        if(!(photoChooserDialog==null) && photoChooserDialog.isShowing()){
            photoChooserDialog.dismiss();
        }

        if(!(networkAlertDialog==null) && networkAlertDialog.isShowing()){
            networkAlertDialog.dismiss();
        }
        if (!(spDialog==null) && spDialog.isShowing()){
            spDialog.dismiss();
        }
        if (!(rpDialog==null) && rpDialog.isShowing()){
            rpDialog.dismiss();
        }
        if (!(feedBDialog==null) && feedBDialog.isShowing()) {
            feedBDialog.dismiss();
        }
        if (!(exDialog==null) && exDialog.isShowing()) {
            exDialog.dismiss();
        }
        // The database opened in onCreate is closed with the screen.
        dbHelper.close();

        // The aspect-ratio flag is cleared whenever this screen is destroyed, so the next session
        // starts with it off; a rotation, which recreates the screen, keeps it.
        if (!isChangingConfigurations() && sharedPref.loadAspectRatio()){
            // The flag is only cleared when it is set.
            sharedPref.setAspectRatio(false);
        }

    }

    /**
     * Shows a long toast and keeps it in customToast so the lifecycle methods can cancel it. Each
     * call replaces the reference, so only the newest toast can be cancelled.
     */
    private void showToast(String message){
        customToast=Toast.makeText(DashboardActivity.this,message,Toast.LENGTH_LONG);
        customToast.show();
    }


}
