/*
 * Lists the files in the public Documents/Photo_Resizer_PDFs folder and offers view, share, rename
 * and delete actions for each one. onCreate picks a storage-permission check by API level. A grant
 * calls fetchPdfs. A refusal shows a dialog that opens the app's Settings page, and
 * onActivityResult checks the permission again when the user returns. fetchPdfs rebuilds fileList
 * and attaches a new PdfAdapter to the list after a short delay. A tapped row opens a popup whose
 * actions index fileList by the row's position. The dialog fields are shared with the lifecycle
 * callbacks, which dismiss them when the screen pauses, stops or is destroyed.
 */
package com.brisavio.photoresizerconverterapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.listeners.RenamePdfClickListener;
import app.listeners.DeletePdfDialogListener;

public class PdfsActivity extends AppCompatActivity {
    /**
     * Action popup for the tapped row, with view, rename, delete, share and cancel. A new Dialog
     * is built on every tap and stored here so the action handlers and the lifecycle callbacks can
     * dismiss it.
     */
    public Dialog pdDialog;
    /**
     * Rename dialog opened from the popup's rename action. It is rebuilt each time and held here
     * so its cancel button and the lifecycle callbacks can close it.
     */
    public Dialog rnDialog;
    private MaxAdView maxBannerAdView;
    private FrameLayout maxNativeAdContainer;
    /**
     * Raw "topItemToHighlight" intent extra. It is read once in onCreate and only turned into the
     * boolean stored in sharedPref.
     */
    private String topItemToHighlight = null;
    private boolean isAdReloaded = false;
    /**
     * Current snapshot of the folder's entries, sorted so that indexes match the adapter's row
     * positions. It is replaced with a new list on each fetch, and it stays null until the first
     * fetch reaches the folder, so row handlers index whatever list is current at click time.
     */
    public ArrayList<File> fileList;
    /**
     * One field shared by every alert this screen creates: the permission dialogs and the delete
     * confirmation. Each builder call overwrites it, so button lambdas and lifecycle callbacks can
     * only dismiss the most recently created alert.
     */
    public AlertDialog alertDialog;
    /**
     * Preference wrapper used to store the highlight flag and to read the pro-user and counter
     * values that control the options menu.
     */
    public SharedPref sharedPref;
    public ListView pdfListView;
    /**
     * Adapter over fileList. It is rebuilt on every fetch or refresh, so it never holds a list
     * other than the one in fileList at build time.
     */
    private PdfAdapter myPdfAdapter;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;
    /**
     * Last toast shown through showToast. Each call overwrites it, so the pause, stop and destroy
     * callbacks can cancel only the most recent toast.
     */
    private Toast customToast;

    /**
     * Request code passed when the Settings screen is opened, so that onActivityResult can tell
     * its return apart from other results and re-check the permission.
     */
    private static final int STORAGE_PERMISSION_CODE = 954354;
    /**
     * The empty-state TextView. It must be assigned in onCreate before any permission check runs,
     * because fetchPdfs writes to it on the paths that find no files.
     */
    private TextView tvEmp;
    private Handler mHandler, handler1, handler2;

    /**
     * Used on API 33 and up. It asks only for READ_MEDIA_IMAGES through Dexter. A grant loads the
     * list. Any refusal, temporary or permanent, and any Dexter error, show the same dialog
     * offering the Settings page or a cancel toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private void checkStoragePermissionForApi33AndAbove() {
        // onSameThread makes Dexter deliver the listener callbacks on the calling thread. That is
        // the main thread in onCreate, so the dialogs and list views can be touched directly.
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // With a single requested permission, "all granted" means
                        // READ_MEDIA_IMAGES alone was granted.
                        if (report.areAllPermissionsGranted()) {
                            fetchPdfs();
                        }else{
                            // show alert dialog navigating to Settings
                            AlertDialog.Builder builder = new AlertDialog.Builder(PdfsActivity.this);
                            builder.setTitle("Need permissions");
                            // The explanatory message is set only while the permission is still
                            // missing. If it was granted in the meantime, the dialog shows just
                            // the title and buttons.
                            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                builder.setMessage("This app needs permissions to view your resized pdfs. To allow the permissions, go to Settings-->Permissions-->Photos and Videos --> Allow");
                            }
                            // Dismisses the alert first, then opens this app's details page.
                            // startActivityForResult is used so that returning from Settings lands
                            // in onActivityResult, which re-checks the permission and loads the
                            // list.
                            builder.setPositiveButton("Go to Settings", (dialog, which) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, STORAGE_PERMISSION_CODE);

                            });
                            // Cancel leaves fileList and the list view untouched and only explains
                            // the need through a toast. The empty view or "No pdf found" text is
                            // not set on this path.
                            builder.setNeutralButton("Cancel", (dialog, which) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                showToast("You must grant the Photos and Videos permissions to view resized pdfs");
                            });
                            // Stored in the shared alertDialog field so the button lambdas above
                            // and onPause, onStop and onDestroy can dismiss it.
                            alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the request without a custom rationale makes the system
                        // permission prompt appear straight away.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    // Dexter errors get the same Settings dialog as a refusal, so the user always
                    // has a route to grant the permission by hand.
                    @Override
                    public void onError(DexterError error) {
                        // Handle errors if any
                        // show alert dialog navigating to Settings
                        AlertDialog.Builder builder = new AlertDialog.Builder(PdfsActivity.this);
                        builder.setTitle("Need permissions");
                        if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            builder.setMessage("This app needs permissions to view your resized pdfs. To allow the permissions, go to Settings-->Permissions-->Photos and Videos --> Allow");
                        }
                        builder.setPositiveButton("Go to Settings", (dialog, which) -> {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, STORAGE_PERMISSION_CODE);

                        });
                        builder.setNeutralButton("Cancel", (dialog, which) -> {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            showToast("You must grant the Photos and Videos permissions to view resized pdfs");
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Used when the SDK is above M and below R, that is API 24 to 29. It asks for both read and
     * write external storage. Unlike the other two checks, only a permanent denial shows the
     * Settings dialog. An ordinary denial falls through with no dialog, no toast and no list load.
     */
    private void checkStoragePermissionsForApi29AndBelow() {
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    // Marked for API 23 because the body calls the activity's checkSelfPermission,
                    // which exists from that level.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            fetchPdfs();
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            AlertDialog.Builder builder = new AlertDialog.Builder(PdfsActivity.this);
                            builder.setTitle("Need permissions");
                            // The message is set when either permission is still missing. Both
                            // must be granted for the onActivityResult branch of this API range to
                            // load the list.
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                builder.setMessage("This app needs permissions to view your resized pdfs. To allow the permissions, go to Settings-->Permissions-->Files and media or Storage --> Allow");
                            }
                            builder.setPositiveButton("Go to Settings", (dialog, which) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, STORAGE_PERMISSION_CODE);

                            });
                            builder.setNeutralButton("Cancel", (dialog, which) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                showToast("You must grant the Photos and Videos permissions to view resized pdfs");
                            });
                            alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    // Any Dexter error here shows the Settings dialog regardless of which
                    // permission caused it.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onError(DexterError error) {
                        // Handle errors if any
                        // show alert dialog navigating to Settings
                        AlertDialog.Builder builder = new AlertDialog.Builder(PdfsActivity.this);
                        builder.setTitle("Need permissions");
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            builder.setMessage("This app needs permissions to view your resized pdfs. To allow the permissions, go to Settings-->Permissions-->Files and media or Storage --> Allow");
                        }
                        builder.setPositiveButton("Go to Settings", (dialog, which) -> {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, STORAGE_PERMISSION_CODE);

                        });
                        builder.setNeutralButton("Cancel", (dialog, which) -> {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            showToast("You must grant the Photos and Videos permissions to view resized pdfs");
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Used on API 30 to 32. It requests READ_EXTERNAL_STORAGE only. Any result other than a full
     * grant, and any Dexter error, show the Settings dialog.
     */
    private void checkStoragePermissionsForApi30AndAbove() {
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A grant loads the list immediately on the main thread, because the
                        // checks use onSameThread.
                        if (report.areAllPermissionsGranted()) {
                            fetchPdfs();
                        }else{
                            // show alert dialog navigating to Settings
                            AlertDialog.Builder builder = new AlertDialog.Builder(PdfsActivity.this);
                            builder.setTitle("Need permissions");
                            // The message appears only while read access is still denied;
                            // otherwise the dialog shows title and buttons alone.
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                builder.setMessage("This app needs permissions to view your resized pdfs. To allow the permissions, go to Settings-->Permissions-->Files and media or Storage --> Allow");
                            }
                            builder.setPositiveButton("Go to Settings", (dialog, which) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, STORAGE_PERMISSION_CODE);

                            });
                            builder.setNeutralButton("Cancel", (dialog, which) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                showToast("You must grant the Photos and Videos permissions to view resized pdfs");
                            });
                            alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onError(DexterError error) {
                        // Handle errors if any
                        // show alert dialog navigating to Settings
                        AlertDialog.Builder builder = new AlertDialog.Builder(PdfsActivity.this);
                        builder.setTitle("Need permissions");
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            builder.setMessage("This app needs permissions to view your resized pdfs. To allow the permissions, go to Settings-->Permissions-->Files and media or Storage --> Allow");
                        }
                        builder.setPositiveButton("Go to Settings", (dialog, which) -> {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, STORAGE_PERMISSION_CODE);

                        });
                        builder.setNeutralButton("Cancel", (dialog, which) -> {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            showToast("You must grant the Photos and Videos permissions to view resized pdfs");
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Loads the folder into fileList and schedules the adapter swap. If the directory check fails,
     * only the empty text is set, and fileList and the adapter keep their previous values, which
     * may be null. When the directory passes the check, a fresh list and adapter are built even if
     * no files are found, so the empty view takes over.
     */
    private void fetchPdfs() {
        // Public Documents directory plus a fixed subfolder. refreshListView and renameImageFile's
        // relative path name the same folder, so all three must change together.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "Photo_Resizer_PDFs");
        // Both conditions must hold before the directory is listed.
        if (directory.exists() && directory.length() > 0) {
            // listFiles returns null when the path cannot be listed, for example on an I/O error.
            // The else branch below handles that.
            File[] files = directory.listFiles();
            // A new list is created rather than clearing the old one, so the adapter currently
            // attached keeps its own list until the posted swap runs.
            fileList = new ArrayList<>();
            if (files != null) {
                if (files.length > 0) {
                    // Every entry in the folder is added as returned by listFiles, with no filter
                    // on name or type.
                    fileList.addAll(Arrays.asList(files));
                    // File compares by pathname, so reverse order lists later-sorting names first.
                    // For example, ".../b.pdf" comes before ".../a.pdf", and "img_10.pdf" comes
                    // before "img_1.pdf" because the comparison is by characters, not by number.
                    Collections.sort(fileList, Collections.reverseOrder());
                } else {
                    tvEmp.setText("No pdf found");
                }
            }else{
                tvEmp.setText("No pdf found");
            }

            // The adapter is built even for an empty list. With zero items the list view shows the
            // empty view registered below.
            myPdfAdapter = new PdfAdapter(PdfsActivity.this,
                    R.layout.custom_pdf_layout,
                    fileList);
            // A no-argument Handler binds to the current thread's looper, the main thread here.
            // The adapter is attached 100 ms later inside the posted runnable.
            handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The adapter is attached on the main thread inside the posted runnable.
                        // Exceptions thrown while attaching are reported as a toast rather than
                        // crashing the screen.
                        pdfListView.setAdapter(myPdfAdapter);
                        // The empty view is re-registered with each new adapter. The ListView
                        // shows tvEmpty whenever the adapter reports no items and hides it
                        // otherwise.
                        pdfListView.setEmptyView(findViewById(R.id.tvEmpty));
                        // After the swap, any other messages still queued on handler1 are removed.
                        // This keeps a run from leaving queued swaps behind on the same handler.
                        if (handler1 != null) {
                            handler1.removeCallbacksAndMessages(null);
                        }
                    } catch (Exception ex) {
                        if (handler1 != null) {
                            handler1.removeCallbacksAndMessages(null);
                        }
                        // The toast carries the exception's localized message. The list keeps
                        // whatever adapter it had before.
                        showToast("Error: " + ex.getLocalizedMessage());
                    }
                }
            }, 100);
        }else{
            tvEmp.setText("No pdf found");
        }

    }

    private void loadMaxNativeAd() {
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.resizer_app_applovin_original_native_id), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, @Nullable final MaxAd ad) {
                // Native ad is loaded, ready to be displayed
                // Cleanup if must be, destroy the previous ad
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                // Save ad for cleanup.
                nativeAd = ad;
                // Add ad view to view.
                maxNativeAdContainer.removeAllViews();
                maxNativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, MaxError error) {
                // Native ad load failed
                if (!isAdReloaded) {
                    // retry ad loading after 1 sec
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMaxNativeAd();
                            isAdReloaded = true;
                        }
                    }, 1000);
                }
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Native ad clicked
            }
        });

        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nativeAdLoader.loadAd();
            }
        }, 100);
    }

    private void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as fetchPdfs: re-read the folder, rebuild fileList and the adapter, and attach
     * them after 100 ms. It is public and final so code outside this class, such as the rename and
     * delete listeners, can reload the list after changing files.
     */
    public final void refreshListView() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "Photo_Resizer_PDFs");
        // When the folder is missing or fails the length check, only the empty text changes. The
        // previous fileList and adapter stay in place.
        if (directory.exists() && directory.length() > 0) {
            File[] files = directory.listFiles();
            fileList = new ArrayList<>();
            if (files != null) {
                if (files.length > 0) {
                    fileList.addAll(Arrays.asList(files));
                    // Same reverse pathname order as fetchPdfs, so row positions stay consistent
                    // between the two loaders.
                    Collections.sort(fileList, Collections.reverseOrder());
                } else {
                    tvEmp.setText("No pdf found");
                }
            }else{
                tvEmp.setText("No pdf found");
            }

            myPdfAdapter = new PdfAdapter(PdfsActivity.this,
                    R.layout.custom_pdf_layout,
                    fileList);
            // handler1 is replaced here too. The lifecycle callbacks then clear only the pending
            // swap of the newest handler.
            handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        pdfListView.setAdapter(myPdfAdapter);
                        pdfListView.setEmptyView(findViewById(R.id.tvEmpty));
                        if (handler1 != null) {
                            handler1.removeCallbacksAndMessages(null);
                        }
                    } catch (Exception ex) {
                        if (handler1 != null) {
                            handler1.removeCallbacksAndMessages(null);
                        }
                        showToast("Error: " + ex.getLocalizedMessage());
                    }
                }
            }, 100);
        }else{
            tvEmp.setText("No pdf found");
        }

    }

    /**
     * Moves the file to newName inside its current parent folder. newName is used exactly as
     * given, so any extension must already be part of it. The result is File.renameTo's boolean:
     * false on failure, with no exception. Neither fileList nor the list view is updated; callers
     * must refresh.
     */
    public boolean renamePdf(String path, String newName) {
        File file = new File(path);
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    /**
     * Returns File.delete's result: true only if the file or empty directory was removed. fileList
     * and the adapter are not touched, so a refresh must follow for the row to disappear.
     */
    public boolean deletePdf(String path) {
        return new File(path).delete();
    }

    /**
     * The position argument is ignored; the whole folder is reloaded, and positions may shift
     * afterwards.
     */
    public void refreshPdfList(int position) {
        refreshListView();
    }

    /**
     * Same full reload as refreshPdfList, without a position argument.
     */
    public void refreshPdfList2() {
        refreshListView();
    }

    /**
     * Renames a MediaStore entry rather than a file on disk. It finds a row in the images
     * collection whose display name equals oldName and whose relative path equals the folder path,
     * then writes newName to DISPLAY_NAME. It returns true when the update changed at least one
     * row, and false when no row matched or the query returned null.
     */
    public final boolean renameImageFile(ContentResolver resolver, String oldName, String newName) {

        Uri externalUri;
        // From API 29 the external volume's content URI is obtained by name. Earlier levels use
        // the legacy constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            externalUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        // Compared for exact equality with RELATIVE_PATH, so the trailing slash is part of the
        // match. For example, oldName "report.pdf" matches only a row stored as
        // "Documents/Photo_Resizer_PDFs/".
        String relativePath = "Documents/Photo_Resizer_PDFs/";
        String[] selectionArgs = new String[]{oldName, relativePath};
        ContentValues updateValues = new ContentValues();
        updateValues.put(MediaStore.Images.Media.DISPLAY_NAME, newName);

        String selection = MediaStore.Images.Media.DISPLAY_NAME + "=? AND " +
                MediaStore.Images.Media.RELATIVE_PATH + "=?";

        // try-with-resources closes the cursor on every path, including the early return. A null
        // projection returns all columns.
        try (Cursor cursor = resolver.query(externalUri, null, selection, selectionArgs, null)) {
            // Only the first matching row is renamed, even if several rows share the same name and
            // path.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the
                // _id column. The Files and Images _ID constants both name "_id".
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                // Appending the numeric id to the collection URI gives the URI of that single row,
                // which update targets with no extra selection.
                Uri fileUri = Uri.withAppendedPath(externalUri, String.valueOf(id));
                int res = resolver.update(fileUri, updateValues, null, null);
                return res > 0;
            }
        }

        return false;
    }

    /**
     * Shows a long toast and keeps the reference in customToast so lifecycle callbacks can cancel
     * it when the screen goes away.
     */
    public final void showToast(String message) {
        customToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        customToast.show();
    }

    /**
     * Infers a visible soft keyboard from window geometry. The decor view's height is compared
     * with the bottom edge of the visible display frame, and the gap must exceed a quarter of the
     * view height. For example, a height of 2000 with r.bottom 1200 gives a gap of 800, which is
     * more than 500, so it returns true. With r.bottom 1900 the gap is 100, so it returns false.
     */
    public boolean isKeyboardShowing() {

        Rect r = new Rect();

        View activityRoot = getWindow().getDecorView();

//获取可见屏幕的高度

        activityRoot.getWindowVisibleDisplayFrame(r);

//获取屏幕高度

        int screenHeight = activityRoot.getHeight();

//高度差

        int heightDiff = screenHeight - (r.bottom);



        // Integer division: screenHeight / 4 rounds down, so for a height of 2001 the threshold is
        // 500.
        return heightDiff > screenHeight / 4;
    }

    /**
     * Runs when the user returns from the Settings page opened by any permission dialog. The
     * settings activity's result code carries no grant information, so the current permission
     * state is queried directly. The version branches mirror onCreate's dispatch. A missing
     * permission only shows a toast and does not reopen the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and up need only READ_MEDIA_IMAGES, matching the permission requested
                // there.
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    fetchPdfs();
                }else{
                    showToast("You must allow the permission to view the resized pdfs");
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // API 30 to 32 need only read access, matching
                // checkStoragePermissionsForApi30AndAbove.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    fetchPdfs();
                }else{
                    showToast("You must allow the permission to view the resized pdfs");
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // API 24 to 29 need both read and write granted, matching the pair requested by
                // checkStoragePermissionsForApi29AndBelow.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    fetchPdfs();
                }else{
                    showToast("You must allow the permission to view the resized pdfs");
                }
            }else{
                // API 23 and below load the folder straight away, the same as onCreate's last
                // branch.
                fetchPdfs();
            }
        }
    }


    /**
     * Order matters here. The list view and tvEmp are looked up before the permission dispatch,
     * because on API 23 and below fetchPdfs runs synchronously inside this method, and a grant
     * callback may also run immediately. The row click listener is attached last and works on
     * whatever fileList is current when a row is tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfs);
        Toolbar topMyPdfToolbar = findViewById(R.id.myPdfToolbar);
        this.setSupportActionBar(topMyPdfToolbar);
        // requireNonNull throws NullPointerException if setting the toolbar did not produce an
        // action bar, so the title hiding never runs on null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        pdfListView = findViewById(R.id.list_view_pdf);
        tvEmp = findViewById(R.id.tvEmpty);

        maxNativeAdContainer = findViewById(R.id.maxNativeAdContainer);

        // Null when the launching intent has no such extra.
        topItemToHighlight = getIntent().getStringExtra("topItemToHighlight");
        sharedPref = new SharedPref(this);
        // The flag is true only for the exact string "yes". Any other value, or no extra at all,
        // stores false, so a stale true from an earlier visit is always overwritten.
        if (topItemToHighlight != null && topItemToHighlight.equals("yes")) {
            sharedPref.setTopPdfToHighlight(true);
        }else{
            sharedPref.setTopPdfToHighlight(false);
        }
        TextView btnBack = findViewById(R.id.btnBack);
        // Back simply finishes the activity; the lifecycle callbacks then dismiss dialogs and
        // cancel toasts.
        btnBack.setOnClickListener(view -> {
            this.finish();
        });
        // Chooses the permission flow by SDK level: 33 and up use media images, 30 to 32 use read
        // storage, 24 to 29 use read and write. Anything lower loads the folder with no check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkStoragePermissionForApi33AndAbove();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            checkStoragePermissionsForApi30AndAbove();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            checkStoragePermissionsForApi29AndBelow();
        }else{
            fetchPdfs();
        }

        // A new popup and new handlers are created on each tap. The final position is captured by
        // every action below and used to index fileList when the action is clicked.
        pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Stored in the shared pdDialog field, replacing the previous popup's reference.
                pdDialog = new Dialog(PdfsActivity.this,
                        R.style.CenterScreenDialog);
                pdDialog.setContentView(R.layout.pdf_details_popup_dialog);
                LinearLayout layoutView = pdDialog.findViewById(R.id.layoutView);
                LinearLayout layoutRename = pdDialog.findViewById(R.id.layoutRename);
                LinearLayout layoutDelete = pdDialog.findViewById(R.id.layoutDelete);
                LinearLayout layoutShare = pdDialog.findViewById(R.id.layoutShare);
                TextView btnCancel = pdDialog.findViewById(R.id.btnCancel);

                // Shares the tapped file as a content URI with the PDF MIME type through a
                // chooser.
                layoutShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Indexes the current fileList by the captured position. If a refresh
                        // replaced the list after the tap, the index refers to the new list's
                        // order.
                        String filePath = fileList.get(position).getPath();
                        File file = new File(filePath);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("application/pdf");

                        // The authority string must match the FileProvider declared in the
                        // manifest, and the file must lie under one of that provider's configured
                        // paths.
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PdfsActivity.this, "com.brisavio.photoresizerconverterapp.fileprovider", file));

                        // The popup is dismissed before the chooser opens so it is not left
                        // showing when the user comes back.
                        if (pdDialog != null) {
                            if (pdDialog.isShowing()) {
                                pdDialog.dismiss();
                            }
                        }
                        startActivity(Intent.createChooser(intent, "Share via"));
                    }
                });

                // Closes the popup and opens a full-screen rename dialog with an input field, an
                // OK button and a cancel link.
                layoutRename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pdDialog != null) {
                            if (pdDialog.isShowing()) {
                                pdDialog.dismiss();
                            }
                        }
                        rnDialog = new Dialog(PdfsActivity.this,
                                R.style.FullScreenDialog);
                        rnDialog.setContentView(R.layout.popup_window_pdf_rename);
                        EditText etPdfRename = rnDialog.findViewById(R.id.etPdfRename);
                        Button btnRenameOK = rnDialog.findViewById(R.id.btnRenameOK);
                        TextView tvCancel = rnDialog.findViewById(R.id.tvCancel);

                        // The click listener receives the activity, the input field and the
                        // captured position. The rename itself, and any refresh, happen inside
                        // that listener.
                        btnRenameOK.setOnClickListener(new RenamePdfClickListener(PdfsActivity.this, etPdfRename,
                                position));

                        // Cancel closes the rename dialog. The second check also covers the popup,
                        // which the rename action has normally closed already.
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (rnDialog != null) {
                                    if (rnDialog.isShowing()) {
                                        rnDialog.dismiss();
                                    }
                                }

                                if (pdDialog != null) {
                                    if (pdDialog.isShowing()) {
                                        pdDialog.dismiss();
                                    }
                                }
                            }
                        });
                        // Shown after all handlers are attached, so the buttons respond from the
                        // first frame.
                        rnDialog.show();
                    }
                });

                // Closes the popup and asks for confirmation before anything is deleted.
                layoutDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pdDialog != null) {
                            if (pdDialog.isShowing()) {
                                pdDialog.dismiss();
                            }
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(PdfsActivity.this);
                        builder.setMessage("Do you want to delete this PDF?");
                        // The confirming button delegates to a listener given the activity and the
                        // captured position. The deletion and the list update happen there.
                        builder.setPositiveButton("Yes delete", new DeletePdfDialogListener(PdfsActivity.this, position));
                        // "No" only dismisses the confirmation; no file or list state changes.
                        builder.setNeutralButton("No", (dialog, which) -> {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        });
                        // Stored in the shared alertDialog field, so the "No" lambda and the
                        // lifecycle callbacks dismiss this confirmation. This replaces any earlier
                        // permission dialog reference.
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                });

                // Opens the tapped file in an external viewer through a content URI, or reports
                // that the file has gone missing.
                layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String filePath = fileList.get(position).getPath();
                            File file = new File(filePath);

                            // Check if the file exists before opening it
                            if (file.exists()) {
                                // Same provider authority as the share action; both must match the
                                // manifest declaration.
                                Uri fileUri = FileProvider.getUriForFile(PdfsActivity.this, "com.brisavio.photoresizerconverterapp.fileprovider", file);
                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                intent.setDataAndType(fileUri, "application/pdf");

                                // Grants the receiving app temporary read access to this one
                                // content URI. Without it, the viewer could not open the
                                // provider's stream.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                if (pdDialog != null) {
                                    if (pdDialog.isShowing()) {
                                        pdDialog.dismiss();
                                    }
                                }

                                // ACTIVITY_NOT_FOUND is caught separately so that a device with no
                                // app handling application/pdf gets a specific message instead of
                                // the generic error below.
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // Handle the case where no app can handle the file
                                    e.printStackTrace();
                                    showToast("No PDF viewer app found to open this PDF.");
                                }
                            } else {
                                if (pdDialog != null) {
                                    if (pdDialog.isShowing()) {
                                        pdDialog.dismiss();
                                    }
                                }
                                // The file was removed since the list was built, for example
                                // outside the app. The list is not refreshed here, so the row
                                // stays until the next reload.
                                showToast("This PDF no longer exists");
                            }
                        } catch (Exception e) {
                            // Any other failure, such as a position beyond the current fileList or
                            // the provider rejecting the path, closes the popup and shows the
                            // exception's message.
                            if (pdDialog != null) {
                                if (pdDialog.isShowing()) {
                                    pdDialog.dismiss();
                                }
                            }
                            e.printStackTrace();
                            showToast("Error: " + e.getLocalizedMessage());
                        }

                    }
                });

                // Cancel only dismisses the popup; no state changes.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pdDialog != null) {
                            if (pdDialog.isShowing()) {
                                pdDialog.dismiss();
                            }
                        }
                    }
                });
                // Shown only after every action handler is attached.
                pdDialog.show();
            }
        });

    }

    /**
     * Builds the overflow menu in code. The numeric ids 1 to 4 added here are the ones
     * onOptionsItemSelected branches on, so they must stay in sync.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);

        // "Remove Ads" appears only for users who are not marked as pro and whose stored counter
        // is above zero. Pro users and a zero counter hide it.
        if (!sharedPref.loadInAppProUser()) {
            if (sharedPref.getNumOfResultShowing() > 0) {
                menu.add(0, 1,1, "Remove Ads");
            }
        }
        menu.add(0, 2,2, "Share this App");
        menu.add(0, 3,3, "Rate this App");
        menu.add(0, 4,4, "More useful Apps");
        return true;
    }

    /**
     * Cancels the last toast, drops pending adapter swaps, closes any open dialogs and clears the
     * highlight flag when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customToast != null) {
            customToast.cancel();
        }

        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }

        // Removes any pending adapter swap so it cannot run against a destroyed activity's views.
        if (handler1 != null) {
            handler1.removeCallbacksAndMessages(null);
        }

        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }

        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

        if (pdDialog != null) {
            if (pdDialog.isShowing()) {
                pdDialog.dismiss();
            }
        }

        if (rnDialog != null) {
            if (rnDialog.isShowing()) {
                rnDialog.dismiss();
            }
        }
        // The highlight flag is cleared on exit. A later launch without the "yes" extra also
        // stores false in onCreate.
        sharedPref.setTopPdfToHighlight(false);
    }

    /**
     * Dispatches on the ids assigned in onCreateOptionsMenu. The method always returns true, so
     * items with other ids are also reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Id 1 opens the subscription screen for removing ads.
        if (item.getItemId() == 1) {
            startActivity(new Intent(PdfsActivity.this, SubscriptionActivity.class));
        } else  if (item.getItemId() == 2) {
            // Id 2 shares a fixed promotional text and subject through the system chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this awesome Photo Resizer App from Play Store. I am using this App. This App is very useful and simple to use. install it from Google Play Store here⇒ https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Photo Resizer App");
            Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
            startActivity(shareIntent);
        }else  if (item.getItemId() == 3) {
            try {
                // Id 3 opens the app's store page with ACTION_VIEW. Any exception, such as no
                // handler for the URI, is only logged.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }else  if (item.getItemId() == 4) {
            try {
                // Id 4 opens the in-app list of other apps. Failures are logged, not shown.
                startActivity(new Intent(PdfsActivity.this, MoreAppsActivity.class));
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Leaving the foreground cancels the last toast, drops the pending adapter swap and closes
     * every open dialog. Opening Settings from a permission dialog therefore passes through here,
     * and the permission state is re-checked in onActivityResult rather than through the dismissed
     * dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (customToast != null) {
            customToast.cancel();
        }

        if (handler1 != null) {
            handler1.removeCallbacksAndMessages(null);
        }

        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }

        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

        if (pdDialog != null) {
            if (pdDialog.isShowing()) {
                pdDialog.dismiss();
            }
        }

        if (rnDialog != null) {
            if (rnDialog.isShowing()) {
                rnDialog.dismiss();
            }
        }
    }

    /**
     * Repeats onPause's cleanup. It runs whenever the activity stops, even if onPause already did
     * the same work, and each step is guarded so a repeat is harmless.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (customToast != null) {
            customToast.cancel();
        }

        if (handler1 != null) {
            handler1.removeCallbacksAndMessages(null);
        }

        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }

        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

        if (pdDialog != null) {
            if (pdDialog.isShowing()) {
                pdDialog.dismiss();
            }
        }

        if (rnDialog != null) {
            if (rnDialog.isShowing()) {
                rnDialog.dismiss();
            }
        }
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CODE);
    }
}
