/*
 * Shows the user's resized photos from the public Pictures/Photo_Resizer_Photos folder in a grid,
 * after it has the read permission that matches the device's SDK level. onCreate picks the
 * permission path, and each path calls fetchPhotos once the permission is granted;
 * onActivityResult does the same after a trip to the app settings screen. While a stored
 * preference flag is false and the older Pictures/Photo_Resizer_App/Resized_Photos folder exists,
 * fetchPhotos starts a worker thread that re-encodes those images into the new folder and then
 * posts loadCopiedPhotos back to the main thread, which sets the flag and fills the grid. Every
 * load rebuilds fileList and the adapter and attaches the adapter after a 100 ms post on handler1.
 * Tapping a cell opens a popup whose share, view, rename and delete actions read fileList at the
 * tapped position, and onPause, onStop and onDestroy close dialogs, the last toast and pending
 * posts.
 */
package com.brisavio.photoresizerconverterapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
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
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.applovin.mediation.ads.MaxAdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.listeners.DeleteResizedPhotoDialogListener;
import app.listeners.RenameResizedPhotoClickListener;

/**
 * Keeps the grid state and the open dialogs in fields so that lifecycle methods and dialog buttons
 * can reach them later; fileList, alertDialog, pDialog and rnDialog are public, so any code handed
 * this activity can read and replace them.
 */
public class ResizedImagesActivity extends AppCompatActivity {
    private Toast customToast;
    /**
     * Files of the photo folder in reverse path order, where grid position i shows
     * fileList.get(i); each load assigns a new list, and the field stays null until the first load
     * runs.
     */
    public ArrayList<File> fileList;
    /**
     * Holds the most recently created confirmation or permission dialog; each new one overwrites
     * the reference, so only the latest can be dismissed through it.
     */
    public AlertDialog alertDialog;
    /**
     * pDialog is the per-item action popup and rnDialog the rename dialog opened from it; both get
     * a new Dialog on each use.
     */
    public Dialog pDialog, rnDialog;
    private EditText etPdfRename;
    private AlertDialog alertDialog2;
    /**
     * Request code for the app settings screen; onActivityResult re-checks permissions only when
     * this code comes back.
     */
    private static final int STORAGE_PERMISSION_CODE = 9231;
    private File oldFileName1 = null;
    private File newFileName1 = null;
    private MaxAdView maxBannerAdView;
    private TextView tvEmp;
    private GridView gridView;
    private ImageAdapter myImageAdapter;
    private SharedPref sharedPref;
    /**
     * handler1 gets a new Handler on each load and carries the delayed adapter attach;
     * toastHandler, handler1 and handler2 have their pending posts cleared in onPause, onStop and
     * onDestroy.
     */
    private Handler handler1, handler2, toastHandler, mHandler;
    private boolean isActivityFinishing = false;
    /**
     * Starts true and is set to false by copyImagesToNewFolder whenever one image fails to decode,
     * insert or write.
     */
    private boolean isAllPhotosCopiedSuccessfully = true;


    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resized_images);
        Toolbar toolbar = findViewById(R.id.myImagesToolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line above installs the toolbar as the action bar, so
        // getSupportActionBar is expected to be non-null here; requireNonNull throws
        // NullPointerException if it is not.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        sharedPref = new SharedPref(ResizedImagesActivity.this);
        tvEmp = findViewById(R.id.tvEmpty);
        gridView = findViewById(R.id.grid_view);
        TextView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> closeScreen(v));
        // SDK 33 and above ask for READ_MEDIA_IMAGES, 30 to 32 for READ_EXTERNAL_STORAGE, 24 to 29
        // for read and write external storage together, and 23 and below load without asking. For
        // example SDK 31 fails the first test and passes the second, so it takes the API 30 path.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            checkStoragePermissionForApi33AndAbove();
        } else if (sdkInt >= Build.VERSION_CODES.R) {
            checkStoragePermissionsForApi30AndAbove();
        } else if (sdkInt > Build.VERSION_CODES.M) {
            checkStoragePermissionsForApi29AndBelow();
        } else if (sdkInt <= Build.VERSION_CODES.M) {
            fetchPhotos();
        }
        // The popup is rebuilt on every tap, and position is captured by all four action handlers,
        // which look it up in fileList only when the action is clicked.
        gridView.setOnItemClickListener((AdapterView<?> arg0, View arg1, final int position, long arg3) -> {
            pDialog = new Dialog(ResizedImagesActivity.this, R.style.CenterScreenDialog);
            pDialog.setContentView(R.layout.popup_window_as_popup_menu);
            LinearLayout viewLayout = pDialog.findViewById(R.id.layoutView);
            LinearLayout renameLayout = pDialog.findViewById(R.id.layoutRename);
            LinearLayout deleteLayout = pDialog.findViewById(R.id.layoutDelete);
            LinearLayout sharelayout = pDialog.findViewById(R.id.layoutShare);
            sharelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String filePath = fileList.get(position).getPath();
                    File file = new File(filePath);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // FileProvider turns the file into a content URI under this authority string,
                    // which must match the provider declared for the app; getUriForFile throws
                    // IllegalArgumentException for a file outside the provider's configured paths.
                    Uri photoURI = FileProvider.getUriForFile(ResizedImagesActivity.this,
                            "com.brisavio.photoresizerconverterapp.fileprovider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    startActivity(Intent.createChooser(intent, "Share via"));
                }
            });
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes first, then a confirmation dialog is built and kept in
                    // alertDialog, so its No button and the lifecycle methods can dismiss it.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(ResizedImagesActivity.this);
                    builder.setMessage("Do you want to delete this Photo?");
                    // The Yes button is handled by DeleteResizedPhotoDialogListener, built from
                    // this activity and the tapped position.
                    builder.setPositiveButton("Yes delete", new DeleteResizedPhotoDialogListener(ResizedImagesActivity.this, position));
                    builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            });
            renameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // Rename uses a full-screen dialog; its OK button gets a
                    // RenameResizedPhotoClickListener built from this activity, the dialog's
                    // EditText and the tapped position.
                    rnDialog = new Dialog(ResizedImagesActivity.this, R.style.FullScreenDialog);
                    rnDialog.setContentView(R.layout.popup_window_pdf_rename);
                    EditText etRenameFile;
                    Button btnOKFileRename;
                    TextView tvCancelRenameFile;
                    etRenameFile = rnDialog.findViewById(R.id.etPdfRename);
                    btnOKFileRename = rnDialog.findViewById(R.id.btnRenameOK);
                    tvCancelRenameFile = rnDialog.findViewById(R.id.tvCancel);
                    btnOKFileRename.setOnClickListener(new RenameResizedPhotoClickListener(ResizedImagesActivity.this, etRenameFile, position));
                    tvCancelRenameFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (rnDialog != null && rnDialog.isShowing()) {
                                rnDialog.dismiss();
                            }
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    });
                    rnDialog.show();
                }
            });
            viewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // File.toString returns the same path string as getPath, and that string goes
                    // to ImageView2Activity under the "imagePath" extra.
                    String filePath = fileList.get(position).toString();
                    File file = new File(filePath);
                    Intent intent = new Intent(ResizedImagesActivity.this, ImageView2Activity.class);
                    intent.putExtra("imagePath", filePath);
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    startActivity(intent);
                }
            });
            pDialog.show();
        });
    }

    /**
     * Runs the same listing and attach steps as refreshListView, but first sets the migration
     * flag; in this class it is reached only through reloadPhotosAfterCopy after the background
     * copy.
     */
    private void loadCopiedPhotos() {
        // The flag is set before anything is listed and without reading
        // isAllPhotosCopiedSuccessfully, so after this runs fetchPhotos lists the new folder
        // directly and never starts the copy again.
        sharedPref.setPhotosCopiedToNewFolder(true);
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_Photos");
        // Lists only when the folder exists and File.length() on it is positive; otherwise the
        // empty message is set and the grid keeps whatever adapter it had.
        if (directory.exists() && directory.length() > 0) {
            File[] fileArray = directory.listFiles();
            fileList = new ArrayList();
            if (fileArray != null && fileArray.length > 0) {
                tvEmp.setText("Loading...");
                try {
                    fileList.addAll(Arrays.asList(fileArray));
                    // Reverse natural order of File compares abstract pathnames descending, so
                    // "b.jpg" comes before "a.jpg", and of two timestamp names with the same digit
                    // count the larger, later one comes first.
                    Collections.sort(fileList, Collections.reverseOrder());
                } catch (Exception e) {
                    tvEmp.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                // An existing but empty folder still gets an adapter over the empty list, so the
                // empty-view branch below runs.
                tvEmp.setText("You have not resized any photo yet");
            }
            // fileList was assigned just above, so the adapter always gets a non-null list here,
            // possibly empty.
            myImageAdapter = new ImageAdapter(ResizedImagesActivity.this, R.layout.custom_image_layout, fileList);
            handler1 = new Handler();
            // The adapter is attached 100 ms later on the main thread; the lifecycle methods
            // remove this post, so pausing within that window leaves the grid as it was.
            handler1.postDelayed(() -> {
                try {
                    // With items, tvEmp is hidden, so the "Loading..." text set above goes away
                    // once the grid is filled.
                    if (myImageAdapter.getCount() > 0) {
                        tvEmp.setVisibility(View.GONE);
                        gridView.setAdapter(myImageAdapter);
                    } else {
                        gridView.setAdapter(myImageAdapter);
                        // With no items, the grid shows tvEmpty as its empty view, which still
                        // holds the message set above.
                        gridView.setEmptyView(findViewById(R.id.tvEmpty));
                    }
                } catch (Exception e) {
                    // Any exception while attaching becomes a toast, and tvEmp gets the empty
                    // message.
                    showToast("Error: " + e.getLocalizedMessage());
                    tvEmp.setText("You have not resized any photo yet");
                }
            }, 100);
        } else {
            tvEmp.setText("You have not resized any photo yet");
        }
    }

    /**
     * Reached from the worker thread only through showFetchError inside runOnUiThread, so the
     * toast is created on the main thread.
     */
    private void showFetchErrorMessage(Exception e) {
        showToast("Err: " + e.getLocalizedMessage());
    }

    // Check and request permissions for API 30 and above
    private void checkStoragePermissionsForApi30AndAbove() {
        // Dexter requests READ_EXTERNAL_STORAGE and reports to the listener; onSameThread makes
        // the callbacks run on the calling thread, here the main thread from onCreate, so they can
        // show dialogs and start loading directly.
        Dexter.withContext(ResizedImagesActivity.this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // Any result other than all granted, a first plain denial included, opens
                        // the settings dialog.
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            fetchPhotos();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ResizedImagesActivity.this);
                            builder.setTitle("Need Storage permissions");
                            // The message is added only if the permission is still missing when
                            // the dialog is built; otherwise the dialog has only its title and
                            // buttons.
                            if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                                builder.setMessage("This app needs storage permissions to view your resized photos. To allow the permissions, go to Settings-->Permissions-->Files and media or Storage --> Allow");
                            }
                            builder.setPositiveButton("Go to Settings-->", (dialog, which) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                // Opens this app's details page in system settings; the return
                                // lands in onActivityResult with STORAGE_PERMISSION_CODE, which
                                // checks the permission again.
                                startActivityForResult(intent, STORAGE_PERMISSION_CODE);
                            });
                            builder.setNeutralButton("Cancel", (dialog, which) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                showToast("You must grant the Files and media or Storage permissions if you want to view your resized photos");
                            });
                            alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing the token lets the system prompt appear again without a
                        // custom rationale screen first.
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onError(DexterError dexterError) {
                        // A Dexter error leads to the same settings dialog as a denial.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ResizedImagesActivity.this);
                        builder.setTitle("Need Storage permissions");
                        if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                            builder.setMessage("This app needs storage permissions to view your resized photos. To allow the permissions, go to Settings-->Permissions-->Files and media or Storage --> Allow");
                        }
                        builder.setPositiveButton("Go to Settings-->", (dialog, which) -> {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, STORAGE_PERMISSION_CODE);
                        });
                        builder.setNeutralButton("Cancel", (dialog, which) -> {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            showToast("You must grant the Files and media or Storage permissions if you want to view your resized photos");
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                }).onSameThread().check();
    }

    // Check and request permissions for API 33 and above
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private void checkStoragePermissionForApi33AndAbove() {
        // Follows the API 30 flow but requests READ_MEDIA_IMAGES, the image permission constant
        // added in API 33, which is why this method is annotated for that level.
        Dexter.withContext(ResizedImagesActivity.this)
                .withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            fetchPhotos();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ResizedImagesActivity.this);
                            builder.setTitle("Need Storage permissions");
                            // As in the API 30 path, the message is set only while
                            // READ_MEDIA_IMAGES is still not granted.
                            if ((checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)) {
                                builder.setMessage("This app needs Photos & Videos permissions to view your resized photos. To allow the permissions, go to Settings-->Permissions-->Photos and Videos --> Allow");
                            }
                            builder.setPositiveButton("Go to Settings-->", (dialog, which) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, STORAGE_PERMISSION_CODE);
                            });
                            builder.setNeutralButton("Cancel", (dialog, which) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                showToast("You must grant the Photos and Videos permissions if you want to view your resized photos");
                            });
                            alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(dexterError -> {
                    // The error listener is a lambda here but builds the same kind of settings
                    // dialog as a denial.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ResizedImagesActivity.this);
                    builder.setTitle("Need Storage permissions");
                    if ((checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)) {
                        builder.setMessage("This app needs Photos and Videos permissions to select photo from gallery. To allow the permissions, go to Settings-->Permissions-->Photos and Videos --> Allow");
                    }
                    builder.setPositiveButton("Go to Settings-->", (dialog, which) -> {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, STORAGE_PERMISSION_CODE);
                    });
                    builder.setNeutralButton("Cancel", (dialog, which) -> {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        showToast("You must grant the Photos and Videos permissions if you want to add photo from your device storage");
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                }).onSameThread().check();
    }

    // Check and request permissions for API 24 to 29
    private void checkStoragePermissionsForApi29AndBelow() {
        // Requests read and write external storage together; areAllPermissionsGranted is true only
        // when both are granted.
        Dexter.withContext(ResizedImagesActivity.this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            fetchPhotos();
                        } else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ResizedImagesActivity.this);
                            builder.setTitle("Need permissions");
                            // The message is set when either of the two permissions is missing.
                            if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                    || (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                                builder.setMessage("This app needs permissions to view your resized photos. To allow the permissions, go to Settings-->Permissions-->Files and media or Storage --> Allow");
                            }
                            builder.setPositiveButton("Go to Settings-->", (dialog, which) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, STORAGE_PERMISSION_CODE);
                            });
                            builder.setNeutralButton("Cancel", (dialog, which) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                showToast("You must grant the Files and media or Storage permissions if you want to view your resized photos");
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
                        AlertDialog.Builder builder = new AlertDialog.Builder(ResizedImagesActivity.this);
                        builder.setTitle("Need Storage permissions");
                        if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                || (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                            builder.setMessage("This app needs storage permissions to view your resized photos. To allow the permissions, go to Settings-->Permissions-->Files and media or Storage --> Allow");
                        }
                        builder.setPositiveButton("Go to Settings-->", (dialog, which) -> {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, STORAGE_PERMISSION_CODE);
                        });
                        builder.setNeutralButton("Cancel", (dialog, which) -> {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            showToast("You must grant the Files and media or Storage permissions if you want to view your resized photos");
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                }).onSameThread().check();
    }

    /**
     * Collects URIs for the images in Pictures/<folderName>: from Android 10 it queries
     * MediaStore, below that it lists the folder on disk. It always returns a list, empty when
     * nothing matches.
     */
    public List<Uri> getImageUrisFromFolder(ContentResolver resolver, String folderName) {
        List<Uri> imageUris = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // For Android 10 and above
            String[] projection = {MediaStore.Images.Media._ID};
            // RELATIVE_PATH must equal the argument exactly, so only images directly in that
            // folder match; for folderName "Photo_Resizer_App/Resized_Photos" the argument is
            // "Pictures/Photo_Resizer_App/Resized_Photos/", with the trailing slash MediaStore
            // stores.
            String selection = MediaStore.Images.Media.RELATIVE_PATH + "=?";
            String[] selectionArgs = new String[]{Environment.DIRECTORY_PICTURES + "/" + folderName + "/"};

            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // try-with-resources closes the cursor; a null cursor or an empty result leaves the
            // list empty.
            try (Cursor cursor = resolver.query(collection, projection, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        // Each row's _ID is appended to the collection URI, so id 42 gives the
                        // collection URI followed by "/42".
                        Uri contentUri = Uri.withAppendedPath(collection, String.valueOf(id));
                        imageUris.add(contentUri);
                    } while (cursor.moveToNext());
                }
            }
        } else {
            // For Android 9 and below
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    Uri imageUri = Uri.fromFile(file);
                    imageUris.add(imageUri);
                }
            }
        }

        return imageUris;
    }

    /**
     * Reads the source folder's image URIs and calls the copy only when there is at least one.
     */
    private void copyImages(String sourceFolder, String targetFolder, ContentResolver resolver) {
        List<Uri> imageUris = getImageUrisFromFolder(resolver, sourceFolder);
        if (imageUris != null && !imageUris.isEmpty()) {
            // Copy images to the new folder
            copyImagesToNewFolder(resolver, imageUris, targetFolder);
        }
    }

    /**
     * Copies by decoding each image into a Bitmap and re-encoding it as JPEG at quality 100, so
     * the copy is JPEG whatever the source format, and EXIF data is not carried over. IOException
     * marks the failure and moves on; any other exception leaves the loop and reaches
     * copyImagesAndRefresh.
     */
    private void copyImagesToNewFolder(ContentResolver resolver, List<Uri> uris, String folderName) {
        for (Uri uri : uris) {
            try (InputStream in = resolver.openInputStream(uri)) {
                // decodeStream returns null for data it cannot decode. Such a file is counted as
                // not copied, before any entry is made for it, and the loop moves on.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("Cannot decode " + uri);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // For Android 10 and above
                    ContentValues values = new ContentValues();
                    // Each new name is the current time in milliseconds followed by ".jpg".
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // From Android 10 the entry is placed by RELATIVE_PATH, so no directory is
                    // created by hand; MediaStore files it under Pictures/<folderName>/.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName + "/");

                    // insert returns null when MediaStore cannot create the entry; that image is
                    // then counted as failed and nothing is written for it.
                    Uri newUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (newUri != null) {
                        try (OutputStream out = resolver.openOutputStream(newUri)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }
                    } else {
                        isAllPhotosCopiedSuccessfully = false;
                    }
                } else {
                    // For Android 9 and below
                    File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
                    // If mkdirs fails, opening the stream below throws FileNotFoundException, an
                    // IOException, which the catch records as a failure.
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    File file = new File(directory, System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                }
            } catch (IOException e) {
                // Only IOException is caught here, so one failed image is recorded and the loop
                // goes on to the next URI.
                e.printStackTrace();
                isAllPhotosCopiedSuccessfully = false;
            }
        }
    }

    /**
     * Runs on the worker thread started in fetchPhotos. Any exception from the copy is reported on
     * the main thread, and the reload is posted in every case, so the migration flag is set even
     * after a failed copy.
     */
    private void copyImagesAndRefresh(String sourceFolder, String targetFolder, ContentResolver resolver) {
        try {
            copyImages(sourceFolder, targetFolder, resolver);
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> showFetchError(ResizedImagesActivity.this, e));
        }
        // The reload is posted to the main thread because loadCopiedPhotos touches views and
        // creates a Handler with no Looper argument, which uses the current thread's looper.
        runOnUiThread(() -> reloadPhotosAfterCopy(this));
    }

    /**
     * Entry point once permission is granted. While the migration flag is false it only starts the
     * copy, and only if the old folder exists; loading then happens in loadCopiedPhotos. If the
     * flag is false and the old folder is absent, nothing is loaded and the flag stays false.
     */
    private void fetchPhotos() {
        if (!sharedPref.loadPhotosCopiedToNewFolder()) {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_App/Resized_Photos");
            if (directory.exists() && directory.length() > 0) {
                String oldFolderName = "Photo_Resizer_App/Resized_Photos";
                String newFolderName = "Photo_Resizer_Photos";
                ContentResolver resolver = getContentResolver();
                // The ContentResolver is fetched on the main thread and handed to the worker,
                // which runs through copyImagesInBackground.
                new Thread(() -> copyImagesInBackground(ResizedImagesActivity.this, oldFolderName, newFolderName, resolver)).start();
            }
        } else {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_Photos");
            // Once the flag is true, the new folder is listed and attached the same way as in
            // refreshListView.
            if (directory.exists() && directory.length() > 0) {
                File[] fileArray = directory.listFiles();
                fileList = new ArrayList();
                if (fileArray != null && fileArray.length > 0) {
                    tvEmp.setText("Loading...");
                    try {
                        fileList.addAll(Arrays.asList(fileArray));
                        Collections.sort(fileList, Collections.reverseOrder());
                    } catch (Exception e) {
                        tvEmp.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else {
                    tvEmp.setText("You have not resized any photo yet");
                }
                myImageAdapter = new ImageAdapter(ResizedImagesActivity.this, R.layout.custom_image_layout, fileList);
                handler1 = new Handler();
                handler1.postDelayed(() -> {
                    try {
                        if (myImageAdapter.getCount() > 0) {
                            tvEmp.setVisibility(View.GONE);
                            gridView.setAdapter(myImageAdapter);
                        } else {
                            gridView.setAdapter(myImageAdapter);
                            gridView.setEmptyView(findViewById(R.id.tvEmpty));
                        }
                    } catch (Exception e) {
                        showToast("Error: " + e.getLocalizedMessage());
                        tvEmp.setText("You have not resized any photo yet");
                    }
                }, 100);
            } else {
                tvEmp.setText("You have not resized any photo yet");
            }
        }
    }

    /**
     * Reloads the grid from the new folder without touching the migration flag; it replaces
     * fileList, the adapter and handler1, so a position taken from the earlier list refers to the
     * new order afterwards.
     */
    public final void refreshListView() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_Photos");
        if (directory.exists() && directory.length() > 0) {
            File[] fileArray = directory.listFiles();
            fileList = new ArrayList();
            if (fileArray != null && fileArray.length > 0) {
                tvEmp.setText("Loading...");
                try {
                    fileList.addAll(Arrays.asList(fileArray));
                    Collections.sort(fileList, Collections.reverseOrder());
                } catch (Exception e) {
                    tvEmp.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                tvEmp.setText("You have not resized any photo yet");
            }
            myImageAdapter = new ImageAdapter(ResizedImagesActivity.this, R.layout.custom_image_layout, fileList);
            handler1 = new Handler();
            handler1.postDelayed(() -> {
                try {
                    if (myImageAdapter.getCount() > 0) {
                        tvEmp.setVisibility(View.GONE);
                        gridView.setAdapter(myImageAdapter);
                    } else {
                        gridView.setAdapter(myImageAdapter);
                        gridView.setEmptyView(findViewById(R.id.tvEmpty));
                    }
                } catch (Exception e) {
                    showToast("Error: " + e.getLocalizedMessage());
                    tvEmp.setText("You have not resized any photo yet");
                }
            }, 100);

        } else {
            tvEmp.setText("You have not resized any photo yet");
        }
    }

    /**
     * Keeps only the newest toast in customToast, which is the one the lifecycle methods cancel; a
     * toast shown before it is not cancelled by them.
     */
    public final void showToast(final String toast) {
        customToast = Toast.makeText(ResizedImagesActivity.this, toast, Toast.LENGTH_LONG);
        customToast.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        // "Remove Ads" (id 1) is added only for users who are not pro and when
        // getNumOfResultShowing is above zero; ids 2 to 4 are always added, and these ids are what
        // onOptionsItemSelected switches on.
        if (!sharedPref.loadInAppProUser() && sharedPref.getNumOfResultShowing() > 0) {
            menu.add(0, 1, 1, "Remove Ads");
        }
        menu.add(0, 2, 2, "Share this App");
        menu.add(0, 3, 3, "Rate this App");
        menu.add(0, 4, 4, "More useful Apps");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returns true for every item, including ids that match no case.
        switch (item.getItemId()) {
            case 1:
                startActivity(new Intent(ResizedImagesActivity.this, SubscriptionActivity.class));
                break;
            case 2:
                @SuppressLint("IntentReset")
                Intent intent1 = new Intent(android.content.Intent.ACTION_SEND);
                intent1.setType("text/plain");
                String shareBody1 = "Install this awesome Photo Resizer App from Play Store. I am using this App. This App is very useful and simple to use. install it from Google Play Store here⇒ https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp";
                intent1.putExtra(android.content.Intent.EXTRA_TEXT, shareBody1);
                intent1.putExtra(android.content.Intent.EXTRA_SUBJECT, "Photo Resizer App");
                startActivity(Intent.createChooser(intent1, "Share via"));
                break;
            case 3:
                // startActivity throws ActivityNotFoundException when nothing can open the URL;
                // the catch only logs it.
                try {
                    @SuppressLint("IntentReset") Uri sendersProfilePage = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                    Intent marketIntent1 = new Intent(Intent.ACTION_VIEW, sendersProfilePage);
                    startActivity(marketIntent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    startActivity(new Intent(ResizedImagesActivity.this, MoreAppsActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }

    /**
     * Forwards to closeScreen, which finishes this activity.
     */
    public static void onBackButtonClicked(ResizedImagesActivity resizedImagesActivity, View v) {
        resizedImagesActivity.closeScreen(v);
    }

    /**
     * These static methods forward to private instance methods: the worker thread runs
     * copyImagesInBackground, and its posts back to the main thread call reloadPhotosAfterCopy and
     * showFetchError.
     */
    public static void reloadPhotosAfterCopy(ResizedImagesActivity resizedImagesActivity) {
        resizedImagesActivity.loadCopiedPhotos();
    }

    public static void showFetchError(ResizedImagesActivity resizedImagesActivity, Exception e) {
        resizedImagesActivity.showFetchErrorMessage(e);
    }

    public static void copyImagesInBackground(ResizedImagesActivity resizedImagesActivity, String oldFolderName, String newFolderName, ContentResolver resolver) {
        resizedImagesActivity.copyImagesAndRefresh(oldFolderName, newFolderName, resolver);
    }

    /**
     * The view argument is not used; the call only finishes the activity.
     */
    private void closeScreen(View v) {
        finish();
    }

    /**
     * Treats the soft keyboard as shown when the visible frame ends more than a quarter of the
     * root height above the bottom. Example: root height 2000 and visible bottom 1200 give a
     * difference of 800, above the threshold 500, so true; bottom 1900 gives 100, so false.
     */
    public boolean isKeyboardShowing() {
        Rect rect = new Rect();
        View rootView = getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(rect);
        int heightDiff = rootView.getHeight() - rect.bottom;
        int visibilityThreshold = rootView.getHeight() / 4;
        return heightDiff > visibilityThreshold;
    }

    /**
     * onPause, onStop and onDestroy run the same teardown: cancel the last toast, drop pending
     * posts on toastHandler, handler1 and handler2, and dismiss the tracked dialogs, so a pending
     * adapter attach does not run after the screen is left. Running it more than once does nothing
     * extra, since each step checks for null or isShowing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (customToast != null) {
            customToast.cancel();
        }
        if (toastHandler != null) {
            toastHandler.removeCallbacksAndMessages(null);
        }
        if (handler1 != null) {
            handler1.removeCallbacksAndMessages(null);
        }

        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (rnDialog != null && rnDialog.isShowing()) {
            rnDialog.dismiss();
        }
    }

    /**
     * Repeats the onPause teardown; the dialogs are already closed by then unless one was shown
     * after the pause.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (customToast != null) {
            customToast.cancel();
        }
        if (toastHandler != null) {
            toastHandler.removeCallbacksAndMessages(null);
        }
        if (handler1 != null) {
            handler1.removeCallbacksAndMessages(null);
        }

        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (rnDialog != null && rnDialog.isShowing()) {
            rnDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customToast != null) {
            customToast.cancel();
        }
        if (toastHandler != null) {
            toastHandler.removeCallbacksAndMessages(null);
        }
        if (handler1 != null) {
            handler1.removeCallbacksAndMessages(null);
        }

        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (rnDialog != null && rnDialog.isShowing()) {
            rnDialog.dismiss();
        }
        // After the teardown, onDestroy also writes false through setTopImageToHighlight; onPause
        // and onStop leave that preference alone.
        sharedPref.setTopImageToHighlight(false);
    }

    /**
     * Called when the app settings screen returns. The permission is checked directly with
     * checkSelfPermission using the same SDK tiers as onCreate; a grant leads to fetchPhotos, and
     * a refusal only shows a toast.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                    if ((checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)) {
                        fetchPhotos();
                    } else {
                        showToast("You must allow the permission to view the resized photos");
                    }
                } else if (sdk >= Build.VERSION_CODES.R) {
                    if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        fetchPhotos();
                    } else {
                        showToast("You must allow the permission to view the resized photos");
                    }
                } else if (sdk > Build.VERSION_CODES.M) {
                    // For SDK 24 to 29 both permissions must be granted, the same pair that
                    // checkStoragePermissionsForApi29AndBelow requests.
                    if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        fetchPhotos();
                    } else {
                        showToast("You must allow the permission to view the resized photos");
                    }
                } else if (sdk <= Build.VERSION_CODES.M) {
                    fetchPhotos();
                }
                break;
        }
    }

}
