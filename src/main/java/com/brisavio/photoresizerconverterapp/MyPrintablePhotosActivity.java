/*
 * Shows the printable photo copies kept under Pictures/Photo_Resizer_App/Printable_Photos, newest
 * first, and lets the user preview, share, rename, delete or copy each one into Downloads. After a
 * 400 ms delay, onCreate either loads the list at once when storage access is already granted or
 * asks for it through Dexter. Every grant path, including the return from the settings page, ends
 * in fetchFinalImagesFromMediaStore. From Q up the files come from a MediaStore query, and below Q
 * from listing the folder. Each load replaces fileList and the adapter, and all click handlers
 * index fileList by list position. Users without a pro purchase may also get a native ad.
 */
package com.brisavio.photoresizerconverterapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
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
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.listeners.CopyImageToDownloadsTask;
import app.listeners.DeletePhotoConfirmListener;
import app.listeners.RenamePhotoClickListener;

/**
 * Holds the list state, the dialogs and the ad loader for one screen. Several fields are public,
 * and several listeners are constructed with this activity as an argument, so changing what a
 * public field means can affect those listener classes as well as this one.
 */
public class MyPrintablePhotosActivity extends AppCompatActivity {
    /**
     * Set to true just before each call to fetchFinalImagesFromMediaStore that follows a granted
     * check, whether in onCreate, in a Dexter callback or in onActivityResult. Nothing here sets
     * it back to false.
     */
    private boolean isPermissionsGranted = false;
    /**
     * A weak reference to this activity. It is tested for null before the download confirmation is
     * shown.
     */
    private WeakReference<MyPrintablePhotosActivity> activityReference;
    private Toast customToast;
    /**
     * Request code used when opening this app's settings page. onActivityResult acts only on
     * results carrying this code, and then re-checks the permissions for the running API level.
     */
    private static final int STORAGE_PERMISSION_CODE = 6599;
    private String pdfStr = null;
    private String topItemToHighlight = null;
    private File oldFileName1 = null;
    private File newFileName1 = null;
    private File originalFile = null;
    /**
     * The Downloads copy made by copyImageToDownloads. The pre-Q branch resets it to null when a
     * file of the same name is already there, so nothing new is reported.
     */
    public File printableFile = null;
    private Bitmap originalBp = null;
    private Bitmap printableBp = null;
    /**
     * Rename dialog, built on demand from the long-press menu. It is dismissed in onDestroy if it
     * is still showing.
     */
    public Dialog rnDialog;
    /**
     * Non-cancelable dialog shown while the copy to Downloads runs on its worker thread. Within
     * this class it is created and shown by the download handler and dismissed only in onDestroy.
     */
    public ProgressDialog progressDialog;
    public SharedPref sharedPref;
    /**
     * Posts the 100 ms step that attaches the adapter after each load. A new Handler replaces it
     * on every load, and onDestroy clears the pending callbacks of the latest one.
     */
    private Handler handler1;
    private ImageAdapter myImageAdapter;
    /**
     * Posts the deferred 400 ms setup step from onCreate.
     */
    private Handler handler2;
    /**
     * Shared by the permission dialogs and the delete confirmation. Each builder overwrites it,
     * and the button handlers dismiss whichever dialog it holds at that moment.
     */
    public AlertDialog alertDialog;
    /**
     * Holds the download confirmation dialog, kept apart from alertDialog so both can be dismissed
     * in onDestroy.
     */
    private AlertDialog alertDialog2;
    /**
     * The long-press options dialog. Its child actions and onDestroy close it through this field.
     */
    public Dialog pDialog;
    /**
     * Full-screen preview opened by a plain tap on a list item.
     */
    public Dialog resImageDialog;
    /**
     * Files currently backing the list, in newest-first order. Every load allocates a new list,
     * and the tap, share, download, delete, rename and view handlers read it by list position at
     * click time.
     */
    public ArrayList<File> fileList;
    // Flag to indicate if the activity is finishing or not
    private boolean isActivityFinishing = false;
    // Boolean variable to check if all photos copied to the downloads successfully
    private boolean isAllPhotosCopiedSuccessfully = true;
    /**
     * Allows exactly one delayed retry of a failed ad load. It becomes true when that retry runs.
     */
    private boolean isAdReloaded = false;
    /**
     * Handler for the ad retry. It is kept so that onDestroy can remove a retry that is still
     * pending.
     */
    private Handler mHandler;
    private TextView tvEmp;
    private ListView gridView;
    /**
     * The currently shown ad, kept so it can be destroyed when a newer one arrives or the screen
     * closes.
     */
    private MaxAd nativeAd;
    private FrameLayout maxNativeAdContainer;
    /**
     * The ad loader. It is replaced on each load attempt and destroyed in onDestroy.
     */
    private MaxNativeAdLoader nativeAdLoader;

    /**
     * Asks for READ_MEDIA_IMAGES through Dexter. A full grant loads the list. Any other outcome,
     * and any Dexter error, shows a dialog that either opens this app's settings page through
     * startActivityForResult, so that onActivityResult can re-check, or cancels with a toast. The
     * explanatory message is added only while the permission is still missing.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private void checkStoragePermissionForApi33AndAbove() {
        // onSameThread at the end of the chain asks Dexter to deliver the listener callbacks on
        // the calling thread rather than on a worker thread of its own.
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            isPermissionsGranted = true;
                            fetchFinalImagesFromMediaStore();
                        } else {
                            // A new builder is made on each denial, and its dialog replaces
                            // whatever alertDialog held before.
                            AlertDialog.Builder builder = new AlertDialog.Builder(MyPrintablePhotosActivity.this);
                            builder.setTitle("Need Storage permissions");
                            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                builder.setMessage("This app needs Photos & Videos permissions to view your resized photos. To allow the permissions, go to Settings-->Permissions-->Photos and Videos --> Allow");
                            }
                            builder.setPositiveButton("Go to Settings-->", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Dismisses through the shared field, which holds the dialog
                                    // created below, because create runs before the user can press
                                    // any button.
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                    // The package URI opens this app's own details page, where the
                                    // user can change its permissions. The result comes back to
                                    // onActivityResult.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, STORAGE_PERMISSION_CODE);
                                }
                            });
                            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                    // Cancel leaves the list unloaded. Only a later grant, on a
                                    // new visit or through settings, loads it.
                                    showToast("You must grant the Photos and Videos permissions if you want to view your resized photos");
                                }
                            });
                            // Stored in the shared field so the button handlers above can dismiss
                            // it, and so onDestroy can too.
                            alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continues straight to the system request, with no custom rationale
                        // screen of its own.
                        permissionToken.continuePermissionRequest();
                    }

                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError dexterError) {
                        // A Dexter error is answered with the same settings-or-cancel dialog as a
                        // denial.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyPrintablePhotosActivity.this);
                        builder.setTitle("Need Storage permissions");
                        if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            builder.setMessage("This app needs Photos and Videos permissions to view your resized photos. To allow the permissions, go to Settings-->Permissions-->Photos and Videos --> Allow");
                        }
                        builder.setPositiveButton("Go to Settings-->", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, STORAGE_PERMISSION_CODE);
                            }
                        });
                        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                showToast("You must grant the Photos and Videos permissions if you want to view your resized photos");
                            }
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                }).onSameThread()
                .check();
    }

    /**
     * Asks for both read and write external storage. onCreate takes this path from M up to below
     * R. Unlike the other two variants, a denial that is not permanent shows nothing here. The
     * dialog appears only when some permission is permanently denied, since the system prompt can
     * then no longer be shown, or when Dexter reports an error.
     */
    private void checkStoragePermissionsForApi29AndBelow() {
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    // checkSelfPermission on the activity needs API 23. This method is only
                    // reached from the M branch in onCreate.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            isPermissionsGranted = true;
                            fetchFinalImagesFromMediaStore();
                        } else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MyPrintablePhotosActivity.this);
                            builder.setTitle("Need permissions");
                            // Either missing permission is enough for the explanatory message to
                            // be added.
                            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                                builder.setMessage("This app needs permissions to view your resized photos. To allow the permissions, go to Settings-->Permissions-->Files and media or Storage --> Allow");
                            }
                            builder.setPositiveButton("Go to Settings-->", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, STORAGE_PERMISSION_CODE);
                                }
                            });
                            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                    showToast("You must grant the Files and media or Storage permissions if you want to view your resized photos");
                                }
                            });
                            alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                }).withErrorListener(new PermissionRequestErrorListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onError(DexterError dexterError) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyPrintablePhotosActivity.this);
                        builder.setTitle("Need Storage permissions");
                        if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                            builder.setMessage("This app needs storage permissions to view your resized photos. To allow the permissions, go to Settings-->Permissions-->Files and media or Storage --> Allow");
                        }
                        builder.setPositiveButton("Go to Settings-->", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, STORAGE_PERMISSION_CODE);
                            }
                        });
                        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                showToast("You must grant the Files and media or Storage permissions if you want to view your resized photos");
                            }
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                }).onSameThread()
                .check();

    }

    /**
     * Asks for READ_EXTERNAL_STORAGE alone. This is the branch onCreate takes from R up to below
     * TIRAMISU. Any denial, like any Dexter error, shows the settings-or-cancel dialog.
     */
    private void checkStoragePermissionsForApi30AndAbove() {
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            isPermissionsGranted = true;
                            fetchFinalImagesFromMediaStore();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MyPrintablePhotosActivity.this);
                            builder.setTitle("Need Storage permissions");
                            // When the permission has been granted by the time this runs, the
                            // dialog shows only its title and buttons.
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                builder.setMessage("This app needs storage permissions to view your resized photos. To allow the permissions, go to Settings-->Permissions-->Files and media or Storage --> Allow");
                            }
                            builder.setPositiveButton("Go to Settings-->", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, STORAGE_PERMISSION_CODE);
                                }
                            });
                            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                    showToast("You must grant the Files and media or Storage permissions if you want to view your resized photos");
                                }
                            });
                            alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                }).withErrorListener(new PermissionRequestErrorListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onError(DexterError dexterError) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyPrintablePhotosActivity.this);
                        builder.setTitle("Need Storage permissions");
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            builder.setMessage("This app needs storage permissions to view your resized photos. To allow the permissions, go to Settings-->Permissions-->Files and media or Storage --> Allow");
                        }
                        builder.setPositiveButton("Go to Settings-->", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, STORAGE_PERMISSION_CODE);
                            }
                        });
                        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                showToast("You must grant the Files and media or Storage permissions if you want to view your resized photos");
                            }
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                }).onSameThread()
                .check();
    }

    /**
     * Copies the image at imagePath into the public Downloads folder under the same file name and
     * records the result in printableFile. From Q up it goes through MediaStore.Downloads; below Q
     * it writes the file directly. When a file of that name is already present, it toasts and
     * returns without copying. A failed copy has its partial entry or file removed, and the
     * IOException is rethrown. Toasts go through runOnUiThread, so the method can run on a worker
     * thread.
     */
    public void copyImageToDownloads(ContentResolver contentResolver, String imagePath, String originalExtension) throws IOException {
        File imageFile = new File(imagePath);
        String fileName = imageFile.getName();
        String mimeType;
        // The MIME type is chosen only in the Q branch, because the legacy branch writes a plain
        // file and has no MediaStore row to label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // originalExtension must not be null. Any value other than exactly ".png" or ".webp" is
            // labelled image/jpeg.
            if (originalExtension.equals(".png")) {
                mimeType = "image/png";
            } else if (originalExtension.equals(".webp")) {
                mimeType = "image/webp";
            } else {
                mimeType = "image/jpeg";
            }

            ContentResolver resolver = contentResolver;
            // Define the selection criteria to find files with the specified name
            String selection = MediaStore.Downloads.DISPLAY_NAME + "=?";
            // The file name is a bound selection argument, so quotes or other characters in it are
            // not parsed as part of the query.
            String[] selectionArgs = {fileName};
            // Create a cursor to query the MediaStore for the specified file
            Cursor cursor = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
            // Check if the file already exists in the Downloads folder
            if (cursor != null && cursor.getCount() > 0) {
                // File already exists in the Downloads folder
                runOnUiThread(() -> showToast("This photo is already exists in the Download folder"));
                // The cursor is closed before the early return, since the close further down is
                // skipped on this path.
                cursor.close();
                return;
            }

            // Close the cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Create the MediaStore entry
            ContentValues values = new ContentValues();
            // For example, IMG_1.png with extension .png gets DISPLAY_NAME IMG_1.png and MIME type
            // image/png, and is placed by RELATIVE_PATH in the top-level Download directory.
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
            values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            // Insert the file into the MediaStore
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            // Copy the file to the Downloads directory
            if (uri != null) {
                // Streams the source into the new entry 1024 bytes at a time. The last read may
                // fill only part of the buffer, which is why write uses length: a 2500-byte file
                // is written as 1024, 1024 and 452. A null insert result skips this block without
                // an exception.
                try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                    try (FileInputStream inputStream = new FileInputStream(imageFile)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, length);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy leaves no partial entry behind, and the caller reports it.
                    resolver.delete(uri, null, null);
                    throw e;
                }
                // Resolves the new entry back to a path through getFilePathFromUri, which may fall
                // back to the descriptor link or the last URI segment.
                printableFile = new File(getFilePathFromUri(uri));
            }

        } else {
            // Below Q the copy is written straight into the public Downloads directory through
            // java.io, which relies on the storage permissions requested for these versions.
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Built before the existence check, so the same File object serves for the check, the
            // copy and the cleanup.
            printableFile = new File(downloadDir, fileName);
            // Check if the file already exists in the Downloads folder
            if (printableFile.exists()) {
                // Nothing is copied, so no download is reported.
                printableFile = null;
                runOnUiThread(() -> showToast("This photo is already exists in the Download folder"));
                return;
            }

            // Both streams are closed by try-with-resources before the catch runs, so the delete
            // there acts on a closed file.
            try (FileInputStream inputStream = new FileInputStream(imageFile);
                 FileOutputStream outputStream = new FileOutputStream(printableFile)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The partial file is removed, so a later attempt copies again, and the caller
                // reports the error.
                printableFile.delete();
                throw e;
            }
        }
    }

    /**
     * Deletes the photo at filePath and reports whether anything was removed. From Q up it finds
     * the MediaStore row whose DATA column equals the path exactly, builds that row's URI from its
     * _ID (id 42 gives the images content URI ending in /42) and deletes the row. With no matching
     * row it returns false. Below Q it deletes the file itself. Any exception is printed and
     * yields false.
     */
    public boolean deletePhoto(String filePath) {
        boolean isSuccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            String[] selectionArgs = new String[]{filePath};
            String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
            String selection = MediaStore.Images.ImageColumns.DATA + " = ?";
            // try-with-resources closes the cursor even when the delete throws.
            try (Cursor cursor = getContentResolver().query(contentUri, projection, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
                    long id = cursor.getLong(idColumnIndex);
                    Uri fileUri = ContentUris.withAppendedId(contentUri, id);
                    int rowsDeleted = getContentResolver().delete(fileUri, null, null);
                    if (rowsDeleted > 0) {
                        isSuccess = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For versions below Q, use the old deletion logic
            try {
                File fileToDelete = new File(filePath);
                // File.delete returns false instead of throwing for a missing file, so a path that
                // is already gone also yields false.
                if (fileToDelete.delete()) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Rebuilds fileList and the adapter, then 100 ms later attaches the adapter and sets the empty
     * text. Both branches sort newest first by lastModified: timestamps 1000, 3000 and 2000 come
     * out as 3000, 2000, 1000. A path that no longer exists on disk reports 0 and sorts last.
     */
    private void fetchFinalImagesFromMediaStore() {
        // A fresh list is allocated on every load, so any handler reading fileList afterwards sees
        // only the new contents.
        this.fileList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            Uri uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            // The projection holds only the DATA column, the absolute path each File is built
            // from.
            String HIDE = "" + MediaStore.Images.Media.DATA;
            String SELECTION = MediaStore.Images.Media.RELATIVE_PATH + "=?";
            // The match on RELATIVE_PATH is exact, trailing slash included, so images in
            // subfolders of Printable_Photos are not listed.
            String[] ARGS = {"Pictures/Photo_Resizer_App/Printable_Photos/"};
            try (Cursor cursor = resolver.query(uri, new String[]{HIDE}, SELECTION, ARGS, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int idx = cursor.getColumnIndexOrThrow(HIDE);
                        String path = cursor.getString(idx);

                        File imgFile = new File(path);
                        this.fileList.add(imgFile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed sort is printed, and the list keeps the order the query returned.
            if(fileList != null && fileList.size() > 0){
                try {
                    Collections.sort(fileList, new FetchNewestFirstComparator());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The first load uses the printable layout. The refresh methods below build their
            // adapters with custom_image_layout instead.
            myImageAdapter = new ImageAdapter(this, R.layout.custom_my_printable_image_layout, fileList);
            handler1 = new Handler();
            // The adapter is attached after 100 ms, on the thread whose looper this Handler was
            // created with.
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (myImageAdapter.getCount() > 0) {
                            tvEmp.setVisibility(View.GONE);
                            gridView.setAdapter(myImageAdapter);
                        } else {
                            gridView.setAdapter(myImageAdapter);
                            // With no items, the tvEmpty view takes the list's place and shows the
                            // message set next.
                            gridView.setEmptyView(findViewById(R.id.tvEmpty));
                            tvEmp.setText("No printable photo copies found");
                        }
                    } catch (Exception e){
                        // Any exception in the posted step leaves the list as it was and shows
                        // this text instead.
                        tvEmp.setText("You have not resized any printable photo yet");
                    }
                }
            }, 100);
        } else {
            // Below Q the folder is read directly. When the folder checks fail or listFiles gives
            // null or nothing, no adapter is built and nothing is posted, so the list and the
            // empty text keep what they showed before.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_App/Printable_Photos");
            if(dir.exists() && dir.length() > 0) {
                File[] files = dir.listFiles();
                if(files != null && files.length > 0){
                    try {
                        this.fileList.addAll(Arrays.asList(files));
                        try {
                            Collections.sort(fileList, new NewestFirstComparator());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        // A failure while adding the files hides the empty text, and the adapter
                        // is still built from whatever was added.
                        tvEmp.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    myImageAdapter = new ImageAdapter(this, R.layout.custom_my_printable_image_layout, fileList);
                    handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (myImageAdapter.getCount() > 0) {
                                    tvEmp.setVisibility(View.GONE);
                                    gridView.setAdapter(myImageAdapter);
                                } else {
                                    tvEmp.setText("No printable photo copies found");
                                    gridView.setAdapter(myImageAdapter);
                                    gridView.setEmptyView(findViewById(R.id.tvEmpty));
                                }
                            } catch (Exception e) {
                                tvEmp.setText("No photo found");
                            }
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Turns a URI into a path string in up to three attempts, each tried only while the result is
     * still null. First the DATA column of a content URI. Then, from Q up, the link of an opened
     * file descriptor, or below Q the DATA column again. Finally the last segment of the URI path.
     * The result may be a full path, a bare last segment or null. The URI must carry a scheme,
     * since getScheme() is compared with equals.
     */
    private String getFilePathFromUri(Uri uri) {
        String imagePath = null;

        // Check if the Uri is a content Uri
        if (uri.getScheme().equals("content")) {
            // A null projection asks for every column. DATA is then looked up by name, and a
            // missing column throws into the catch.
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    imagePath = cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If no path was found yet, attempt to get it in other ways
        if (imagePath == null) {
            // Check if the SDK version is Q (API level 29) or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Fall back to the path of the opened file descriptor
                try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r")) {
                    // The descriptor is closed when the try block ends, after its link has been
                    // read.
                    if (parcelFileDescriptor != null) {
                        // The descriptor's link under /proc names the file it has open.
                        imagePath = Os.readlink("/proc/self/fd/" + parcelFileDescriptor.getFd());
                    }
                } catch (IOException | ErrnoException e) {
                    e.printStackTrace();
                }
            } else {
                // Query the MediaStore to get the file path
                String[] projection = {MediaStore.Images.Media.DATA};
                // This projection asks for DATA alone, the one column read from the row.
                try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        imagePath = cursor.getString(columnIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // If the image path is still null, attempt to extract the file name from the Uri
        if (imagePath == null) {
            try{
                // For example, a path of /external/downloads/57 becomes 57. Only that last segment
                // is returned, not a full path, and a null path throws into the catch, leaving
                // null.
                imagePath = uri.getPath();

                int cut = imagePath.lastIndexOf('/');
                if (cut != -1) {
                    imagePath = imagePath.substring(cut + 1);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return imagePath;
    }

    /**
     * Treats the keyboard as visible when the part of the window below the visible frame is more
     * than a quarter of the decor view's height. For example, a height of 2000 with r.bottom at
     * 1200 gives 800 > 500, so true; r.bottom at 1900 gives 100, so false. A small gap such as a
     * navigation bar stays below the threshold.
     */
    public boolean isKeyboardShowing() {
        Rect r = new Rect();
        View contentView = getWindow().getDecorView();
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getHeight();

        // r.bottom is the position above soft keypad or device button.
        // If keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        return keypadHeight > screenHeight / 4;
    }

    /**
     * Creates an ad loader for this screen's ad unit id, fills maxNativeAdContainer with the
     * loaded view, and retries a failed load once after one second. It runs from the ad SDK
     * initialization callback in onCreate and from that retry.
     */
    private void loadMaxNativeAd() {
        // A retry replaces the loader whose load failed, so that one is released first.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.resizer_app_applovin_original_native_id), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                // Save ad for cleanup.
                nativeAd = ad;
                // Add ad view to view.
                maxNativeAdContainer.removeAllViews();
                // removeAllViews runs first, so the container never holds more than one ad view.
                maxNativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // While isAdReloaded is false, a failure schedules a reload in 1000 ms. That
                // reload sets the flag, so later failures are not retried and the container keeps
                // whatever it held.
                if(!isAdReloaded) {
                    mHandler = new Handler();
                    // A new Handler is made for the retry and kept in mHandler, so that onDestroy
                    // can remove the retry if it is still pending.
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
                // Optional click callback
            }
        });

        // Load a native ad.
        nativeAdLoader.loadAd();
    }

    /**
     * Reloads the same set of files as fetchFinalImagesFromMediaStore, then after 100 ms attaches
     * a new adapter built with custom_image_layout and smooth-scrolls to position. For example,
     * refreshListView(5) on ten files brings the sixth newest into view. An empty result only sets
     * the empty text and installs no empty view.
     */
    public void refreshListView(int position){
        this.fileList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            Uri uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            String HIDE = "" + MediaStore.Images.Media.DATA;
            String SELECTION = MediaStore.Images.Media.RELATIVE_PATH + "=?";
            String[] ARGS = {"Pictures/Photo_Resizer_App/Printable_Photos/"};
            try (Cursor cursor =resolver.query(uri, new String[]{HIDE}, SELECTION, ARGS, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int idx = cursor.getColumnIndexOrThrow(HIDE);
                        String path = cursor.getString(idx);

                        File imgFile = new File(path);
                        this.fileList.add(imgFile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(fileList != null && fileList.size() > 0){
                try {
                    // The same newest-first order by lastModified as the first load.
                    Collections.sort(fileList, new RefreshNewestFirstComparator());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            myImageAdapter = new ImageAdapter(MyPrintablePhotosActivity.this, R.layout.custom_image_layout, fileList);
            handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (myImageAdapter.getCount() > 0) {
                            tvEmp.setVisibility(View.GONE);
                            gridView.setAdapter(myImageAdapter);
                            // position is a list index from 0. smoothScrollToPosition scrolls
                            // until that row is visible.
                            gridView.smoothScrollToPosition(position);
                        } else {
                            tvEmp.setText("No printable photo copies found");
                            gridView.setAdapter(myImageAdapter);
                        }
                    } catch (Exception e){
                        tvEmp.setText("No photo found");
                    }
                }
            }, 100);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_App/Printable_Photos");
            // The legacy path has the same rule as the first load: a failed folder check or an
            // empty listing posts nothing and leaves the list unchanged.
            if(dir.exists() && dir.length() > 0) {
                File[] files = dir.listFiles();
                if(files != null && files.length > 0) {
                    try {
                        fileList.addAll(Arrays.asList(files));
                        try {
                            Collections.sort(fileList, new RefreshLegacyNewestFirstComparator());
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        tvEmp.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    myImageAdapter = new ImageAdapter(MyPrintablePhotosActivity.this, R.layout.custom_image_layout, fileList);
                    handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (myImageAdapter.getCount() > 0) {
                                    tvEmp.setVisibility(View.GONE);
                                    gridView.setAdapter(myImageAdapter);
                                    gridView.smoothScrollToPosition(position);
                                } else {
                                    tvEmp.setText("No printable photo copies found");
                                    gridView.setAdapter(myImageAdapter);
                                }
                            } catch (Exception e) {
                                tvEmp.setText("No photo found");
                            }
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Works like refreshListView but without scrolling. After attaching the new adapter it calls
     * notifyDataSetChanged. An empty result installs the tvEmpty empty view, and an exception in
     * the posted step is also reported as a toast.
     */
    public void refreshListView2(){
        this.fileList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            Uri uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            String HIDE = "" + MediaStore.Images.Media.DATA;
            String SELECTION = MediaStore.Images.Media.RELATIVE_PATH + "=?";
            String[] ARGS = {"Pictures/Photo_Resizer_App/Printable_Photos/"};
            try (Cursor cursor =resolver.query(uri, new String[]{HIDE}, SELECTION, ARGS, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int idx = cursor.getColumnIndexOrThrow(HIDE);
                        String path = cursor.getString(idx);

                        File imgFile = new File(path);
                        this.fileList.add(imgFile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(fileList != null && fileList.size() > 0){
                try {
                    Collections.sort(fileList, new RefreshNewestFirstComparator2());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            myImageAdapter = new ImageAdapter(MyPrintablePhotosActivity.this, R.layout.custom_image_layout, fileList);
            handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (myImageAdapter.getCount() > 0) {
                            tvEmp.setVisibility(View.GONE);
                            gridView.setAdapter(myImageAdapter);
                            // Asks the list to redraw its rows from the adapter that was just
                            // attached.
                            myImageAdapter.notifyDataSetChanged();
                        } else {
                            tvEmp.setText("No printable photo copies found");
                            gridView.setAdapter(myImageAdapter);
                            gridView.setEmptyView(findViewById(R.id.tvEmpty));
                        }
                    } catch (Exception e){
                        showToast("Error: " + e.getLocalizedMessage());
                        tvEmp.setText("You have not resized any photo yet");
                    }
                }
            }, 100);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_App/Printable_Photos");
            if(dir.exists() && dir.length() > 0) {
                File[] files = dir.listFiles();
                if(files != null && files.length > 0) {
                    try {
                        fileList.addAll(Arrays.asList(files));
                        try {
                            Collections.sort(fileList, new RefreshLegacyNewestFirstComparator2());
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        tvEmp.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    myImageAdapter = new ImageAdapter(MyPrintablePhotosActivity.this, R.layout.custom_image_layout, fileList);
                    handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (myImageAdapter.getCount() > 0) {
                                    tvEmp.setVisibility(View.GONE);
                                    gridView.setAdapter(myImageAdapter);
                                    myImageAdapter.notifyDataSetChanged();
                                } else {
                                    tvEmp.setText("No printable photo copies found");
                                    gridView.setAdapter(myImageAdapter);
                                    gridView.setEmptyView(findViewById(R.id.tvEmpty));
                                }
                            } catch (Exception e) {
                                tvEmp.setText("No photo found");
                            }
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Renames the photo at filePath to newFileName, used exactly as given, so an extension
     * survives only if the caller includes it. From Q up it updates DISPLAY_NAME on the first
     * MediaStore row whose DATA equals the path. Below Q it renames the file within its own
     * folder: /x/Printable_Photos/a.jpg with b.jpg becomes /x/Printable_Photos/b.jpg. Returns true
     * only when a row was updated or renameTo succeeded. Exceptions yield false.
     */
    public boolean renamePhoto(String filePath, String newFileName) {
        boolean isSuccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
            String selection = MediaStore.Images.ImageColumns.DATA + " = ?";
            String[] selectionArgs = new String[]{filePath};
            try (Cursor cursor = resolver.query(collection, projection, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
                    long id = cursor.getLong(idColumnIndex);
                    Uri uri = ContentUris.withAppendedId(collection, id);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, newFileName);
                    // The update returns the number of rows changed, so 0 gives false.
                    int rowsUpdated = resolver.update(uri, values, null, null);
                    if (rowsUpdated > 0) {
                        isSuccess = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For versions below Q, use the old rename logic
            try {
                File fileToRename = new File(filePath);
                File renamedFile = new File(fileToRename.getParent() + "/" + newFileName);
                // A name another photo already has is refused, so that photo is not overwritten.
                boolean isRenamed = !renamedFile.exists() && fileToRename.renameTo(renamedFile);
                if (isRenamed) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Keeps the latest toast so onDestroy can cancel it. Each call replaces the field, so only the
     * most recent toast is cancelled there.
     */
    public void showToast(final String message) {
        customToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        customToast.show();
    }

    /**
     * Handles the return from the settings page opened by the permission dialogs. It re-checks the
     * same permission that onCreate chooses for the API level: READ_MEDIA_IMAGES from TIRAMISU,
     * READ_EXTERNAL_STORAGE from R, and both read and write from M. When granted it loads the
     * list; otherwise it only toasts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    isPermissionsGranted = true;
                    fetchFinalImagesFromMediaStore();
                } else {
                    showToast("You must allow the permission to view the resized photos");
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    isPermissionsGranted = true;
                    fetchFinalImagesFromMediaStore();
                } else {
                    showToast("You must allow the permission to view the resized photos");
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    isPermissionsGranted = true;
                    fetchFinalImagesFromMediaStore();
                } else {
                    showToast("You must allow the permission to view the resized photos");
                }
            } else {
                // Below M permissions are granted at install time, so the list loads directly.
                isPermissionsGranted = true;
                fetchFinalImagesFromMediaStore();
            }
        }
    }

    /**
     * Binds the views and records the highlight flag at once, then defers the rest by 400 ms:
     * choosing the permission path, installing the back, tap and long-press listeners, setting the
     * empty text, and deciding on the ad. Because fetchFinalImagesFromMediaStore posts its own 100
     * ms step, the adapter is attached about 500 ms after creation when access is already granted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_printable_photos);

        Intent intent = getIntent();
        this.topItemToHighlight = intent.getStringExtra("topItemToHighlight");
        this.sharedPref = new SharedPref(this);
        TextView btnBack = findViewById(R.id.btnBack);
        this.tvEmp = findViewById(R.id.tvEmpty);
        this.gridView = findViewById(R.id.listViewMyPrintablePhotos);
        this.maxNativeAdContainer = findViewById(R.id.maxNativeAdContainer);
        this.activityReference = new WeakReference<>(this);
        // Only the exact extra value yes turns highlighting on. A missing extra or any other value
        // turns it off, so a setting left from an earlier visit is overwritten.
        if(this.topItemToHighlight != null && this.topItemToHighlight.equals("yes")){
            this.sharedPref.setTopImageToHighlight(true);
        } else{
            this.sharedPref.setTopImageToHighlight(false);
        }
        // Shown until the posted load replaces or hides it. A legacy load that finds nothing
        // leaves it in place.
        tvEmp.setText("Loading...");

        handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The checks run from the newest API level down, so each device takes exactly one
                // branch.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    if(checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED){
                        isPermissionsGranted = true;
                        fetchFinalImagesFromMediaStore();
                    } else {
                        checkStoragePermissionForApi33AndAbove();
                    }
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                        isPermissionsGranted = true;
                        fetchFinalImagesFromMediaStore();
                    } else {
                        checkStoragePermissionsForApi30AndAbove();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                        isPermissionsGranted = true;
                        fetchFinalImagesFromMediaStore();
                    } else {
                        checkStoragePermissionsForApi29AndBelow();
                    }
                } else {
                    isPermissionsGranted = true;
                    fetchFinalImagesFromMediaStore();
                }

                // The layout's back control finishes the activity, the same as the system back in
                // onBackPressed.
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                // A tap opens a full-screen preview of the file at the tapped position. A file
                // that BitmapFactory cannot decode leaves the image view empty, and the preview
                // still opens.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.Q)
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        try {
                            // A new dialog is built on every tap and replaces resImageDialog.
                            resImageDialog  = new Dialog(MyPrintablePhotosActivity.this, R.style.FullScreenDialog);
                            resImageDialog.setContentView(R.layout.result_my_printable_photo_zoom_dialog);
                            resImageDialog.setCancelable(true);

                            TextView resImageCloseIcon = resImageDialog.findViewById(R.id.iconCancel);
                            ImageView printableImageView = resImageDialog.findViewById(R.id.imgRes);
                            if (fileList != null && fileList.size() > 0) {
                                try {
                                    String printableImagePath = fileList.get(i).toString();
                                    // decodeFile with no options decodes the image at full size.
                                    // printableBp keeps the last previewed bitmap.
                                    printableBp = BitmapFactory.decodeFile(printableImagePath);
                                    if (printableBp != null) {
                                        printableImageView.setImageBitmap(printableBp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            resImageCloseIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resImageDialog.dismiss();
                                }
                            });

                            try {
                                // show is skipped when this dialog is already on screen.
                                if (resImageDialog != null && !resImageDialog.isShowing()) {
                                    resImageDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // A long press opens an options dialog whose buttons view, share, copy to
                // Downloads, delete and rename the pressed item. Each handler captures position
                // and reads fileList again when clicked, so it acts on whatever file sits at that
                // position in the list current at click time.
                gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                        // A new options dialog is built per long press and stored in pDialog, so
                        // that its child actions and onDestroy can close it.
                        pDialog  = new Dialog(MyPrintablePhotosActivity.this, R.style.CenterScreenDialog);
                        pDialog.setContentView(R.layout.resized_printable_photo_options_dialog_layout);
                        LinearLayout zoomIv = pDialog.findViewById(R.id.layoutView);
                        LinearLayout renameIv = pDialog.findViewById(R.id.layoutRename);
                        LinearLayout downloadIv = pDialog.findViewById(R.id.layoutDownload);
                        TextView titleTv = pDialog.findViewById(R.id.tvPhotoSigTitle);
                        TextView shareTv = pDialog.findViewById(R.id.tvShare);
                        TextView renameTv = pDialog.findViewById(R.id.tvRename);
                        LinearLayout deleteIv = pDialog.findViewById(R.id.layoutDelete);
                        LinearLayout shareIv = pDialog.findViewById(R.id.layoutShare);
                        TextView cancelIconZoom = pDialog.findViewById(R.id.iconCancel);

                        // Check if fileList is not null or empty before accessing its elements.
                        if (fileList != null && fileList.size() > 0) {
                            // The title shows only the file name: /x/photo_1.jpg gives Title:
                            // photo_1.jpg. A failure here leaves the title unset but still opens
                            // the dialog.
                            String path;
                            try {
                                path = fileList.get(position).getPath();
                                File photoFile = new File(path);
                                String photoName = photoFile.getName();
                                titleTv.setText("Title: " + photoName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        shareTv.setText("Share this photo");
                        renameTv.setText("Rename photo title");

                        shareIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Check if fileList is not null or empty before accessing its elements.
                                if (fileList != null && fileList.size() > 0) {
                                    String path;
                                    try {
                                        path = fileList.get(position).getPath();
                                        File image = new File(path);
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.setType("image/*");
                                        // FileProvider turns the file into a content URI under the
                                        // given authority. getUriForFile throws
                                        // IllegalArgumentException for a file outside the
                                        // provider's configured paths, and the catch below absorbs
                                        // it.
                                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MyPrintablePhotosActivity.this, "com.brisavio.photoresizerconverterapp.fileprovider", image));
                                        if(pDialog != null && pDialog.isShowing()){
                                            pDialog.dismiss();
                                        }
                                        startActivity(Intent.createChooser(share, "Share via"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        downloadIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Check if fileList is not null or empty before accessing its elements.
                                if (fileList != null && fileList.size() > 0) {
                                    // The copy to Downloads needs an explicit yes. The options
                                    // dialog stays open behind the confirmation.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MyPrintablePhotosActivity.this);
                                    builder.setTitle("Downloading of this photo is Optional & Unnecessary");
                                    builder.setMessage("This photo is already saved in your Mobile's internal Storage in the Pictures directory in the folder Photo_Resizer_App-->Printable_Photos. So Downloading it again is optional & unnecessary. However, you can download it if you want this photo to be appeared also in the Download folder. Do you still want to download it?");
                                    builder.setPositiveButton("Yes Download", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(alertDialog2 != null && alertDialog2.isShowing()){
                                                alertDialog2.dismiss();
                                            }

                                            String path;
                                            try {
                                                path = fileList.get(position).getPath();
                                                File originalImageFile = new File(path);
                                                // The extension is everything from the last dot:
                                                // /p/Printable_Photos/photo.webp gives .webp. A path
                                                // with no dot makes substring(-1) throw; the catch
                                                // below swallows it and nothing is copied.
                                                String originalFileExtension = path.substring(path.lastIndexOf("."));
                                                String originalImagePath = String.valueOf(originalImageFile);

                                                // The bitmap is decoded only to confirm the file is
                                                // a readable image. When decoding fails, no progress
                                                // dialog appears and no copy starts.
                                                originalBp = BitmapFactory.decodeFile(originalImagePath);
                                                if (originalBp != null) {
                                                    try {
                                                        progressDialog = new ProgressDialog(MyPrintablePhotosActivity.this);
                                                        progressDialog.setTitle("         Downloading...");
                                                        progressDialog.setMessage("please wait a moment");
                                                        progressDialog.setCancelable(false);
                                                        progressDialog.show();

                                                        // The copy runs on a new thread, keeping file I/O
                                                        // off the main thread. The task receives this
                                                        // activity, the path and the extension.
                                                        new Thread(new CopyImageToDownloadsTask(MyPrintablePhotosActivity.this, path, originalFileExtension)).start();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(alertDialog2 != null && alertDialog2.isShowing()){
                                                alertDialog2.dismiss();
                                            }
                                        }
                                    });
                                    alertDialog2 = builder.create();
                                    try {
                                        // Shown only while the weak reference still resolves and
                                        // isActivityFinishing is false. Any exception from show is
                                        // printed and ignored.
                                        if (activityReference.get() != null && !isActivityFinishing) {
                                            alertDialog2.show();
                                        }
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        deleteIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The options dialog closes before the delete confirmation
                                // appears, whatever the answer.
                                if(pDialog != null && pDialog.isShowing()){
                                    pDialog.dismiss();
                                }
                                // Check if fileList is not null or empty before accessing its elements.
                                if (fileList != null && fileList.size() > 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MyPrintablePhotosActivity.this);
                                    builder.setMessage("Do you want to delete this photo?");
                                    // The positive button is handled by DeletePhotoConfirmListener
                                    // with the captured position. The No button only dismisses.
                                    builder.setPositiveButton("Yes delete", new DeletePhotoConfirmListener(MyPrintablePhotosActivity.this, position));
                                    builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(alertDialog != null && alertDialog.isShowing()){
                                                alertDialog.dismiss();
                                            }
                                        }
                                    });
                                    alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            }
                        });

                        renameIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(pDialog != null && pDialog.isShowing()){
                                    pDialog.dismiss();
                                }
                                // Check if fileList is not null or empty before accessing its elements.
                                if (fileList != null && fileList.size() > 0) {
                                    // A new full-screen rename dialog is built per click and
                                    // stored in rnDialog.
                                    rnDialog = new Dialog(MyPrintablePhotosActivity.this, R.style.FullScreenDialog);
                                    rnDialog.setContentView(R.layout.popup_window_pdf_rename);

                                    EditText renameEt = rnDialog.findViewById(R.id.etPdfRename);
                                    Button btnRenameOK = rnDialog.findViewById(R.id.btnRenameOK);
                                    TextView cancelTv = rnDialog.findViewById(R.id.tvCancel);

                                    // OK is handled by RenamePhotoClickListener, which receives
                                    // the text field and the captured position.
                                    btnRenameOK.setOnClickListener(new RenamePhotoClickListener(MyPrintablePhotosActivity.this, renameEt, position));
                                    cancelTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Cancel closes the rename dialog, and also the
                                            // options dialog in case it is still open.
                                            if(rnDialog != null && rnDialog.isShowing()){
                                                rnDialog.dismiss();
                                            }
                                            if(pDialog != null && pDialog.isShowing()){
                                                pDialog.dismiss();
                                            }
                                        }
                                    });

                                    rnDialog.show();
                                }
                            }
                        });

                        zoomIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Check if fileList is not null or empty before accessing its elements.
                                if (fileList != null && fileList.size() > 0) {
                                    String imgPath;
                                    try {
                                        // toString of a File gives its path, which is passed to
                                        // ImageView2Activity under the printableImagePath extra.
                                        imgPath = fileList.get(position).toString();
                                        Intent intent = new Intent(MyPrintablePhotosActivity.this, ImageView2Activity.class);
                                        intent.putExtra("printableImagePath", imgPath);
                                        if(pDialog != null && pDialog.isShowing()){
                                            pDialog.dismiss();
                                        }
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        cancelIconZoom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(pDialog != null && pDialog.isShowing()){
                                    pDialog.dismiss();
                                }
                            }
                        });

                        // Returning true consumes the long press, so the tap listener does not
                        // also fire for it.
                        pDialog.show();
                        return true;
                    }
                });

                // Handles a load that already ran in this step and found nothing. While the
                // permission request is pending, or after an empty legacy load, the adapter is
                // still null and the text is left alone.
                if(myImageAdapter != null && myImageAdapter.getCount() == 0){
                    tvEmp.setText("No printable photo copies found");
                }

                // Ads are shown only to users who are neither in-app nor subscription pro and
                // whose getNumOfResultShowing() count is above zero. Everyone else has the
                // container hidden.
                if(!sharedPref.loadInAppProUser() && !sharedPref.loadSubsProUser()) {
                    if(sharedPref.getNumOfResultShowing() > 0) {
                        // The mediation provider is set before initializeSdk, and the ad is
                        // requested only from the initialization callback.
                        AppLovinSdk.getInstance(MyPrintablePhotosActivity.this).setMediationProvider("max");
                        AppLovinSdk.initializeSdk(MyPrintablePhotosActivity.this, new AppLovinSdk.SdkInitializationListener() {
                            @Override
                            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                                // AppLovin SDK is initialized, start loading ads.
                                loadMaxNativeAd();
                            }
                        });
                        try {
                            // 122 dp converted to pixels for this screen, for example 244 at
                            // density 2.0, or 320 at 2.625 once the int cast drops the 0.25. It
                            // becomes the list's bottom padding, leaving room after its last row.
                            int heightInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 122, getResources().getDisplayMetrics());
                            gridView.setPadding(0, 0, 0, heightInPx);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        maxNativeAdContainer.setVisibility(View.GONE);
                    }
                } else {
                    maxNativeAdContainer.setVisibility(View.GONE);
                }
            }
        }, 400);
    }

    /**
     * Tears down what the screen left open. Showing dialogs are dismissed, since a dialog still
     * attached when its activity is destroyed leaks its window. The ad and its loader are
     * destroyed, pending callbacks on the current three handlers are removed so their delayed
     * steps do not run afterwards, the last toast is cancelled, and the renamed-photo highlight
     * index is reset.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismiss the AlertDialog if it's showing
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // Dismiss the AlertDialog if it's showing
        if (alertDialog2 != null && alertDialog2.isShowing()) {
            alertDialog2.dismiss();
        }

        // Dismiss the pDialog if it's showing
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        // Dismiss the progressDialog if it's showing
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (rnDialog != null && rnDialog.isShowing()) {
            rnDialog.dismiss();
        }

        if (resImageDialog != null && resImageDialog.isShowing()) {
            resImageDialog.dismiss();
        }

        // The loaded ad and the loader are released with the screen.
        if (nativeAd != null) {
            // nativeAd is only assigned inside the loader's own callback, so the loader is
            // non-null whenever nativeAd is.
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }

        // Clean up the handler
        if (handler1 != null) {
            // Removes the pending adapter-attach step of the most recent load.
            handler1.removeCallbacksAndMessages(null);
        }

        // Clean up the handler
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }

        // Cancel the custom toast if it's not null
        if (customToast != null) {
            customToast.cancel();
        }
        // -1 clears the stored position of a renamed photo, so no stale highlight carries over to
        // the next visit.
        this.sharedPref.setRenamedPhotoToHighlightAt(-1);
    }

    /**
     * Back simply finishes this activity, the same as the back control in the layout.
     */
    @Override
     public void onBackPressed() {
        finish();
    }
}
