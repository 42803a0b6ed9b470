/*
 * Shows the resized photos in a grid and, on a tap, opens a menu to view, share, rename, delete,
 * download or resize again the photo at that position. The list is read from MediaStore rows in
 * the Resized_Photos folder on Android 10 and up, or from a folder listing below it, and sorted
 * newest-modified first into fileList. handler1 attaches an ImageAdapter over that list 100 ms
 * later. Every menu action indexes fileList with the tapped position when it runs. Delete and
 * rename rebuild the list afterwards; download copies on a worker thread and reports through
 * compressedFile and UI-thread toasts.
 */
package com.brisavio.photoresizerconverterapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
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
import android.system.ErrnoException;
import android.system.Os;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotosFragment extends Fragment {
    /**
     * Holds the last Handler used to post the delayed adapter setup. Each list load replaces it,
     * and onDestroy clears its pending callbacks so a queued runnable does not touch the grid
     * after the fragment is gone.
     */
    private Handler handler1;
    /**
     * Status text above the grid. It shows the empty or permission message and is hidden once the
     * adapter has at least one photo.
     */
    private TextView tvEmp;
    private GridView gridView;
    private ImageAdapter myImageAdapter;
    /**
     * Photos shown in the grid, in display order; a grid position indexes straight into this list.
     * It is public because the static nested listeners read and change it through their fragment
     * reference. It stays null until a load runs, and a load runs only when the needed permission
     * is granted.
     */
    public ArrayList<File> fileList;
    /**
     * Delete confirmation dialog. It is kept in a field so its buttons, the delete listener and
     * onDestroy can dismiss it.
     */
    public AlertDialog alertDialog;
    /**
     * Download confirmation dialog, kept in a field so both of its buttons and onDestroy can
     * dismiss it.
     */
    private AlertDialog alertDialog2;
    /**
     * Popup menu for the tapped photo. A new one is built on every tap, and every action closes it
     * before moving on.
     */
    public Dialog pDialog;
    private File oldFileName1 = null, newFileName1 = null, originalFile = null;
    /**
     * Result slot of copyImageToDownloads. The download worker resets it to null, a finished copy
     * sets it to the written file, and the success toast is shown only when it is non-null
     * afterwards.
     */
    public File compressedFile = null;
    /**
     * originalBp receives the decoded photo when a download is requested; a null result stops the
     * download before it starts.
     */
    private Bitmap originalBp = null, compressedBp = null;
    /**
     * Rename dialog holding the title field. It is closed by its OK and Cancel handlers and by
     * onDestroy.
     */
    public Dialog rnDialog;
    /**
     * Last toast shown, kept so onDestroy can cancel one that is still on screen.
     */
    private Toast customToast;
    /**
     * Progress dialog shown while the download worker copies. It is dismissed only from the
     * UI-thread runnables the worker posts.
     */
    public ProgressDialog progressDialog;
    /**
     * isAllPhotosCopiedSuccessfully starts true, and copyImagesToNewFolder sets it to false when a
     * photo cannot be inserted or written.
     */
    private boolean isActivityFinishing = false, isAllPhotosCopiedSuccessfully = true;
    /**
     * Preferences wrapper created in onCreateView. It holds the folder migration flag, the resized
     * photo count and the highlight position, so it must exist before any load, delete or
     * onDestroy runs.
     */
    public SharedPref sharedPref;

    /**
     * Inflates the grid layout and loads the photos only if the storage permission for this
     * Android level is already granted. It then installs the tap handler that builds the per-photo
     * menu. Nothing here asks for permission; without it, only the message is shown and the grid
     * stays without an adapter.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v1 = inflater.inflate(R.layout.fragment_resized_photos, container, false);

        sharedPref = new SharedPref(requireContext());

        tvEmp = v1.findViewById(R.id.tvEmpty);
        gridView = v1.findViewById(R.id.grid_view);

        // Permission needed per level: Android 13 and up needs READ_MEDIA_IMAGES, and 11 and 12
        // need READ_EXTERNAL_STORAGE. API 24 to 29 need both READ and WRITE_EXTERNAL_STORAGE, and
        // API 23 and below load with no check. For example, API 29 fails the first two tests and
        // needs both read and write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int readMediaImagesPermission =
                    requireActivity().checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
            if (readMediaImagesPermission == PackageManager.PERMISSION_GRANTED) {
                fetchPhotosFromMediaStore();
            } else {
                tvEmp.setText("You must allow the permission to view the resized photos");
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int readExternalStoragePermission =
                    requireActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                fetchPhotosFromMediaStore();
            } else {
                tvEmp.setText("You must allow the permission to view the resized photos");
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int writeExternalStoragePermission =
                    requireActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int readExternalStoragePermission =
                    requireActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED &&
                    readExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {

                fetchPhotosFromMediaStore();
            } else {
                tvEmp.setText("You must allow the permission to view the resized photos");

            }
        } else {

            fetchPhotosFromMediaStore();
        }

        // Each tap builds a fresh popup. Every action handler below captures position, so each
        // acts on whatever photo sits at that index of fileList when it runs.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.Q)
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Assigned to the field rather than a local so the handlers, the rename listener
                // and onDestroy can close it.
                pDialog = new Dialog(requireContext(), R.style.CenterScreenDialog);
                pDialog.setContentView(R.layout.popup_window_as_popup_menu);

                LinearLayout layoutView, layoutRename, layoutResizeAgain, layoutDownload;
                TextView tvTitle, tvShare, tvRename, tvCancel;
                LinearLayout layoutDelete, layoutShare;

                layoutView = pDialog.findViewById(R.id.layoutView);
                layoutRename = pDialog.findViewById(R.id.layoutRename);
                layoutResizeAgain = pDialog.findViewById(R.id.layoutResizeAgain);
                layoutDownload = pDialog.findViewById(R.id.layoutDownload);

                tvTitle = pDialog.findViewById(R.id.tvPhotoSigTitle);
                tvShare = pDialog.findViewById(R.id.tvShare);
                tvRename = pDialog.findViewById(R.id.tvRename);
                layoutDelete = pDialog.findViewById(R.id.layoutDelete);
                layoutShare = pDialog.findViewById(R.id.layoutShare);
                tvCancel = pDialog.findViewById(R.id.iconCancel);


                // The title is filled only when the list has entries; the other handlers repeat
                // the same size check before indexing.
                if (fileList.size() > 0) {

                    String filePath = fileList.get(position).getPath();
                    File file = new File(filePath);

                    String fName = file.getName();
                    tvTitle.setText("Title: " + fName);

                }

                tvShare.setText("Share this photo");
                tvRename.setText("Rename photo title");

                // Share sends a content URI built from the app's FileProvider authority rather
                // than a file path. The popup closes before the chooser opens.
                layoutShare.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        if (null != fileList && fileList.size() > 0) {

                            String filePath = fileList.get(position).getPath();
                            File file = new File(filePath);

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            // The authority string must match the provider declared for the app.
                            // getUriForFile throws IllegalArgumentException when the file lies
                            // outside the paths that provider exposes.
                            Uri imageUri = FileProvider.getUriForFile(requireContext(),
                                    "com.brisavio.photoresizerconverterapp.fileprovider",
                                    file);

                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            if (null != pDialog) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                            startActivity(Intent.createChooser(shareIntent, "Share via"));

                        }
                    }
                });

                // Download first asks for confirmation, because the photo already sits in the
                // resized photos folder. The copy starts only from the positive button.
                layoutDownload.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                        builder.setTitle("Downloading of the photo is Optional &" +
                                " Unnecessary");
                        builder.setMessage("This photo is already saved in your Mobile's " +
                                "internal Storage in the Pictures directory in the folder " +
                                "Photo_Resizer_App-->Resized_Photos. So Downloading it again is " +
                                "optional & unnecessary. However, you can download it if you want " +
                                "this photo to be appeared also in the Download folder. Do you " +
                                "still want to download it?");
                        // The positive handler closes the dialog and checks that the photo
                        // decodes. It then starts the copy on a worker thread behind a
                        // non-cancelable progress dialog.
                        builder.setPositiveButton("Yes Download", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Handle the OK button click here.
                                if (null != alertDialog2) {
                                    if (alertDialog2.isShowing()) {
                                        alertDialog2.dismiss();
                                    }
                                }

                                if (null != fileList && fileList.size() > 0) {

                                    String filePath = fileList.get(position).getPath();
                                    File file = new File(filePath);

                                    // The extension is everything from the last dot, so
                                    // "/x/Resized_Photos/trip.png" gives ".png".
                                    // copyImageToDownloads uses it to choose the MIME type.
                                    String fileExtension = filePath.substring(filePath.lastIndexOf("."));
                                    // Decoding serves as a check: when the file cannot be decoded,
                                    // originalBp is null and the download does nothing, with no
                                    // message.
                                    originalBp = BitmapFactory.decodeFile(String.valueOf(file));

                                    if (originalBp != null) {

                                        progressDialog = new ProgressDialog(requireContext());
                                        progressDialog.setTitle("         Downloading...");
                                        progressDialog.setMessage("please wait a moment");
                                        // Not cancelable; the worker dismisses it when the copy
                                        // ends or fails.
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();

                                        // The copy does file and MediaStore I/O, so it runs off
                                        // the main thread. Every dialog or toast change is posted
                                        // back with runOnUiThread.
                                        new Thread(new Runnable() {
                                            public void run() {

                                                try {
                                                    ContentResolver contentResolver = requireActivity().getContentResolver();
                                                    // Cleared before each copy because the
                                                    // duplicate-name path on Android 10 and up returns
                                                    // without touching it. A value left by an earlier
                                                    // download would otherwise trigger the success
                                                    // toast.
                                                    compressedFile = null;
                                                    copyImageToDownloads(contentResolver, filePath,
                                                            fileExtension);
                                                    requireActivity().runOnUiThread(() -> {
                                                        progressDialog.dismiss();
                                                        // When the copy was skipped for a duplicate name,
                                                        // copyImageToDownloads has already queued its own
                                                        // toast and compressedFile stays null, so no success
                                                        // message follows.
                                                        if (compressedFile != null) showToast("Photo downloaded successfully");
                                                    });
                                                } catch (Exception e) {
                                                    // IOExceptions rethrown by the copy land here after
                                                    // the copy has removed its partial output. The
                                                    // message is shown in a toast and the progress
                                                    // dialog is closed.
                                                    requireActivity().runOnUiThread(() -> {
                                                        progressDialog.dismiss();
                                                        showToast("Error: " + e.getLocalizedMessage());
                                                    });
                                                }

                                            }
                                        }).start();
                                    }
                                }


                            }
                        });
                        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Handle the Cancel button click here.

                                if (null != alertDialog2) {
                                    if (alertDialog2.isShowing()) {
                                        alertDialog2.dismiss();
                                    }
                                }


                            }
                        });

                        // Kept in a field so both buttons and onDestroy can dismiss the dialog.
                        alertDialog2 = builder.create();
                        alertDialog2.show();

                    }
                });


                // Resize again returns to HomeActivity with the photo path and a marker extra.
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeActivity in the task and finishes
                // the activities above it.
                layoutResizeAgain.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        if (null != fileList && fileList.size() > 0) {

                            // File.toString returns the same path string as getPath, so this
                            // matches what the other handlers read.
                            String filePath = fileList.get(position).toString();

                            Intent ii = new Intent(requireContext(), HomeActivity.class);
                            ii.putExtra("imagePath", filePath);
                            ii.putExtra("fromResizedP", "yesRP");
                            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            if (null != pDialog) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }

                            startActivity(ii);

                        }
                    }
                });


                // The popup closes first and a confirmation appears. The actual delete runs in
                // DeletePhotoDialogListener with the captured position.
                layoutDelete.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        if (null != pDialog) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                        if (null != fileList && fileList.size() > 0) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

                            builder.setMessage("Do you want to delete this Photo?");

                            builder.setPositiveButton("Yes delete", new DeletePhotoDialogListener(
                                    PhotosFragment.this,
                                    position));

                            builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // User cancelled the dialog

                                    if (null != alertDialog) {
                                        if (alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }
                                    }

                                }
                            });
                            // Create the AlertDialog object and show it
                            alertDialog = builder.create();
                            alertDialog.show();

                        }
                    }
                });


                // Rename closes the popup and opens a full-screen dialog whose OK button is
                // handled by RenamePhotoClickListener2. The typed title is read only when OK is
                // pressed.
                layoutRename.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (null != pDialog) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                        if (null != fileList && fileList.size() > 0) {

                            rnDialog = new Dialog(requireContext(), R.style.FullScreenDialog);
                            rnDialog.setContentView(R.layout.popup_window_pdf_rename);

                            EditText edRename;
                            Button btnRenameOK;
                            TextView textCancel3;

                            edRename = rnDialog.findViewById(R.id.etPdfRename);
                            btnRenameOK = rnDialog.findViewById(R.id.btnRenameOK);
                            textCancel3 = rnDialog.findViewById(R.id.tvCancel);

                            // Rename the photo when the OK button is clicked
                            btnRenameOK.setOnClickListener(new
                                    RenamePhotoClickListener2(PhotosFragment.this, edRename,
                                    position));

                            // Cancel closes the rename dialog and, if it is still shown, the popup
                            // menu.
                            textCancel3.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    if (null != rnDialog) {
                                        if (rnDialog.isShowing()) {
                                            rnDialog.dismiss();
                                        }
                                    }
                                    if (null != pDialog) {
                                        if (pDialog.isShowing()) {
                                            pDialog.dismiss();
                                        }
                                    }
                                }
                            });

                            rnDialog.show();
                        }
                    }
                });


                // View opens the photo in ImageView2Activity. The popup is closed after the extras
                // are set and just before the activity starts.
                layoutView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        if (null != fileList && fileList.size() > 0) {

                            String filePath = fileList.get(position).toString();
                            Intent ii = new Intent(requireContext(), ImageView2Activity.class);
                            ii.putExtra("imagePath", filePath);
                            ii.putExtra("photoOrSig", "photo");


                            if (null != pDialog) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }

                            startActivity(ii);

                        }
                    }
                });

                // Closes only the popup; no other state changes.
                tvCancel.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        if (null != pDialog) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    }
                });

                // Showing the popup menu
                pDialog.show();

            }
        });

        return v1;
    }

    /**
     * Loads in two stages. Until the migration flag is set, it starts SavePhotoTask to copy photos
     * from the older "PhotoResizerAppResizedPhotos" folder and leaves the grid to
     * reloadPhotosAfterCopy. Once the flag is set, it lists "Photo_Resizer_App/Resized_Photos"
     * directly.
     */
    private void fetchPhotos() {

        if (!sharedPref.loadPhotosCopiedToNewFolder()) {

            File resizedPhotosDir = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES),
                    "PhotoResizerAppResizedPhotos");

            // The old folder is copied only when it exists and reports a positive length.
            // Otherwise nothing happens and the flag stays unset, so the same check repeats on the
            // next call.
            if (resizedPhotosDir.exists()) {
                if (resizedPhotosDir.length() > 0) {

                    ContentResolver contentResolver = requireActivity().getContentResolver();

                    // The ContentResolver is taken here, on the main thread, and handed to the
                    // worker together with the fragment.
                    new Thread(new SavePhotoTask(PhotosFragment.this, contentResolver)).start();
                }

            }
        } else {

            File resizedPhotosDir = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES),
                    "Photo_Resizer_App/Resized_Photos");

            if (resizedPhotosDir.exists()) {
                if (resizedPhotosDir.length() > 0) {

                    File[] listAllFiles = resizedPhotosDir.listFiles();

                    // A new list replaces the old one before filling, so no stale entries remain.
                    fileList = new ArrayList<>();

                    if (listAllFiles != null && listAllFiles.length > 0) {
                        tvEmp.setText("Loading...");
                        try {
                            fileList.addAll(Arrays.asList(listAllFiles));

                            // Sorts by pathname in reverse, not by date. With names of equal
                            // length such as "1700000000002.jpg" and "1700000000001.jpg", the
                            // larger one comes first.
                            Collections.sort(fileList, Collections.reverseOrder());
                        } catch (Exception e) {
                            // When filling or sorting throws, the status text is hidden and the
                            // adapter is still built from whatever the list holds.
                            tvEmp.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    } else {
                        tvEmp.setText("No resized photo found");
                    }

                    myImageAdapter = new ImageAdapter(requireContext(),
                            R.layout.custom_image_layout, fileList);

                    // Handler() with no looper argument binds to the calling thread's looper, here
                    // the main thread. The adapter is attached 100 ms later through it.
                    handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The adapter is set in both branches, so an empty list still
                                // replaces any earlier adapter; only a non-empty one hides the
                                // status text.
                                if (myImageAdapter.getCount() > 0) {
                                    tvEmp.setVisibility(View.GONE);
                                    gridView.setAdapter(myImageAdapter);
                                } else {
                                    gridView.setAdapter(myImageAdapter);
                                }

                            } catch (Exception e) {
                                showToast("Error: " + e.getLocalizedMessage());
                                tvEmp.setText("No resized photo found");
                            }
                        }
                    }, 100);

                } else {
                    tvEmp.setText("No resized photo found");
                }
            } else {
                tvEmp.setText("No resized photo found");
            }
        }
    }


    /**
     * Builds fileList from storage and attaches a fresh adapter after 100 ms. On Android 10 and up
     * it asks MediaStore for rows whose relative path is exactly the resized photos folder; below
     * that it lists the folder in public Pictures. Both branches order the list by last modified
     * time, newest first.
     */
    private void fetchPhotosFromMediaStore() {

        fileList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = requireActivity().getContentResolver();
            // VOLUME_EXTERNAL covers all external volumes of the device, not only the primary one.
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

            String[] projection = {MediaStore.Images.Media.DATA};
            // RELATIVE_PATH is matched exactly, trailing slash included, so photos in subfolders
            // of Resized_Photos are not listed.
            String selection = MediaStore.Images.Media.RELATIVE_PATH + "=?";
            String[] selectionArgs = {"Pictures/Photo_Resizer_App/Resized_Photos/"};

            try (Cursor cursor = contentResolver.query(collection, projection, selection,
                    selectionArgs, null)) {
                // A null cursor or a failing query leaves the list empty; the exception is only
                // printed.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // DATA holds the absolute file path, which the adapter and the menu
                        // actions use as a File.
                        String filePath = cursor.getString(dataColumn);
                        File file = new File(filePath);

                        fileList.add(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != fileList && fileList.size() > 0) {
                try {
                    Collections.sort(fileList, new Comparator<File>() {
                        public int compare(File p1, File p2) {

                            // The reversed arguments give newest first. With p1 modified at 1000
                            // and p2 at 2000, Long.compare(2000, 1000) is 1, so p1 sorts after p2.
                            return Long.compare(p2.lastModified(), p1.lastModified());

                        }
                    });
                } catch (Exception rs1) {
                    rs1.printStackTrace();
                }
            }

            // Handle the fetched photos (fileList contains the paths)

            myImageAdapter = new ImageAdapter(requireContext(), R.layout.custom_image_layout,
                    fileList);

            handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (myImageAdapter.getCount() > 0) {
                            tvEmp.setVisibility(View.GONE);
                            gridView.setAdapter(myImageAdapter);
                        } else {
                            gridView.setAdapter(myImageAdapter);
                            // On Android 10 and up, the empty case gets its own message after the
                            // adapter is set.
                            tvEmp.setText("You have not resized any photo yet");
                        }

                    } catch (Exception rs1) {
                        tvEmp.setText("You have not resized any photo yet");
                    }
                }
            }, 100);

        } else {
            // Below Android 10, a missing, zero-length or unlistable folder leaves the status text
            // unchanged and no adapter is set.
            File resizedPhotosDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Photo_Resizer_App/Resized_Photos");

            if (resizedPhotosDir.exists()) {
                if (resizedPhotosDir.length() > 0) {
                    File[] listAllFiles = resizedPhotosDir.listFiles();

                    if (listAllFiles != null && listAllFiles.length > 0) {
                        try {
                            fileList.addAll(Arrays.asList(listAllFiles));

                            if (null != fileList && fileList.size() > 0) {
                                try {
                                    Collections.sort(fileList, new Comparator<File>() {
                                        public int compare(File p1, File p2) {

                                            return Long.compare(p2.lastModified(), p1.lastModified());

                                        }
                                    });
                                } catch (Exception rs1) {
                                    rs1.printStackTrace();
                                }
                            }


                        } catch (Exception e) {
                            // A failure while filling or sorting hides the status text; the
                            // adapter is still built from whatever the list holds.
                            tvEmp.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                        myImageAdapter = new ImageAdapter(requireContext(),
                                R.layout.custom_image_layout, fileList);

                        handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {

                                    if (myImageAdapter.getCount() > 0) {
                                        tvEmp.setVisibility(View.GONE);
                                        gridView.setAdapter(myImageAdapter);
                                    } else {
                                        gridView.setAdapter(myImageAdapter);
                                        tvEmp.setText("You have not resized any photo yet");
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
    }

    /**
     * Deletes the photo at filePath and reports whether it went. On Android 10 and up it finds the
     * MediaStore row whose DATA equals the path and deletes it by its content URI. Below that it
     * deletes the file directly. Any exception, including a security exception from the resolver,
     * returns false.
     */
    public boolean deletePhoto(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // For devices running Android 10 (Q) or above, use Content Resolver to delete the file
            ContentResolver contentResolver = requireActivity().getContentResolver();
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media.DATA + " = ?";
            String[] selectionArgs = {filePath};

            try (Cursor cursor = contentResolver.query(collection, projection, selection,
                    selectionArgs, null)) {
                // Only the first matching row is used. With no matching row, the method falls
                // through to the final false.
                if (cursor != null && cursor.moveToFirst()) {
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    long id = cursor.getLong(idColumn);

                    // The row id appended to the collection URI addresses that single image, which
                    // is the form delete needs.
                    Uri contentUri = ContentUris.withAppendedId(collection, id);

                    // Use the Content Resolver to delete the file
                    int rowsDeleted = contentResolver.delete(contentUri, null, null);
                    return rowsDeleted > 0; // Return true if at least one row was deleted
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false; // Deletion failed
            }
        } else {
            // For devices running Android 9 (P) and below, use the File API to delete the file
            try {
                File fileToDelete = new File(filePath);
                return fileToDelete.delete(); // Return true if the file was deleted, false
                // otherwise
            } catch (Exception e) {
                e.printStackTrace();
                return false; // Deletion failed
            }
        }
        return false; // Deletion failed
    }

    /**
     * Renames the photo at filePath to newName, which callers pass with the extension included. On
     * Android 10 and up it changes the DISPLAY_NAME of the MediaStore row whose DATA equals the
     * path and returns true when the update touched a row. Below that it renames the file in place
     * with File.renameTo.
     */
    public boolean renamePhoto(String filePath, String newName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // For devices running Android 10 (Q) or above, use Content Resolver to rename the file
            ContentResolver contentResolver = requireActivity().getContentResolver();
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

            String[] projection = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media.DATA + " = ?";
            String[] selectionArgs = {filePath};

            try (Cursor cursor = contentResolver.query(collection, projection, selection,
                    selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    long id = cursor.getLong(idColumn);

                    Uri contentUri = ContentUris.withAppendedId(collection, id);

                    // Create a new ContentValues object to update the file's display name
                    ContentValues values = new ContentValues();
                    // Only DISPLAY_NAME is set; the row keeps its relative path, so the photo
                    // stays in the same folder.
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, newName);

                    // Use the Content Resolver to update the file with the new name
                    int rowsUpdated = contentResolver.update(contentUri, values, null, null);
                    return rowsUpdated > 0; // Return true if at least one row was updated
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false; // Renaming failed
            }
        } else {
            // For devices running Android 9 (P) and below, use the File API to rename the file
            try {
                File fileToRename = new File(filePath);
                // The new file is a sibling in the same folder: parent "/x/Resized_Photos" and
                // "trip.png" give "/x/Resized_Photos/trip.png".
                File newFileName = new File(fileToRename.getParent() + "/" + newName);
                // A name another photo already has is refused, so that photo is not overwritten.
                boolean result = !newFileName.exists() && fileToRename.renameTo(newFileName);
                return result; // Return true if renaming was successful, false otherwise
            } catch (Exception e) {
                e.printStackTrace();
                return false; // Renaming failed
            }
        }
        return false; // Renaming failed
    }

    /**
     * Must run on the main thread with the fragment attached, since requireContext throws
     * IllegalStateException otherwise. Worker code reaches it through runOnUiThread.
     */
    public void showToast(String message) {
        customToast = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG);
        customToast.show();
    }

    /**
     * Copies the photo at imagePath into the public Downloads folder under the same file name and
     * reports the outcome through compressedFile. It sets compressedFile to the new file on
     * success and leaves it unset or null when a file of that name is already there. Called from
     * the download worker thread; an I/O failure removes the partial copy and is rethrown.
     */
    public void copyImageToDownloads(ContentResolver contentResolver, String imagePath,
                                     String fileExtension) throws IOException {

        File imageFile = new File(imagePath);
        // The name is kept unchanged, so the duplicate check below compares file names only.
        String fileName = imageFile.getName();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // The MIME type comes from the extension, compared case-sensitively. ".webp" and
            // ".png" map to their own types, and everything else, including ".jpg" and ".PNG",
            // maps to image/jpeg.
            String mimeType = "image/jpeg";

            if (fileExtension.equals(".webp")) {
                mimeType = "image/webp";
            } else if (fileExtension.equals(".png")) {
                mimeType = "image/png";
            }

            // Check if a file with the same name already exists in the Downloads folder
            Cursor cursor = contentResolver.query(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    null,
                    MediaStore.Downloads.DISPLAY_NAME + "=?",
                    new String[]{fileName},
                    null);

            // Any Downloads row with the same display name stops the copy. The toast is posted to
            // the UI thread and compressedFile is not set.
            if (cursor != null && cursor.getCount() > 0) {
                requireActivity().runOnUiThread(() -> {
                    showAlreadyInDownloadsToast();
                });
                cursor.close();
                return;
            }
            // Close the cursor
            if (cursor != null) {
                cursor.close();
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
            // RELATIVE_PATH puts the new row in the Download folder; the content is written
            // through the URI that insert returns.
            values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

            Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

            // A null URI from insert skips the copy and leaves compressedFile unset, so the caller
            // shows no message.
            if (uri != null) {

                // try-with-resources closes both streams before the catch runs, so the failed row
                // is deleted with no stream still open on it.
                try (OutputStream outputStream = contentResolver.openOutputStream(uri);
                     FileInputStream inputStream = new FileInputStream(imageFile)) {

                    // Copies in 1024-byte chunks until read returns -1. A 5000-byte photo takes
                    // four full reads and then one of 904 bytes.
                    byte[] buffer = new byte[1024];
                    int bytesRead;

                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy leaves no partial entry behind, and the caller reports it.
                    contentResolver.delete(uri, null, null);
                    throw e;
                }
                // Get the file path of the copied file
                compressedFile = new File(getFilePathFromUri(uri));
            }
        } else {
            // For devices below Android 10, copy the file directly to the Downloads
            // directory unless a file with the same name is already there
            File downloadsDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Below Android 10 the public Downloads directory is written directly. compressedFile
            // is cleared when the copy is skipped because the file already exists.
            compressedFile = new File(downloadsDir, fileName);

            // The existence check keeps an existing Download file from being overwritten. Setting
            // compressedFile back to null keeps the caller from showing a success toast on top of
            // the duplicate notice.
            if (compressedFile.exists()) {
                compressedFile = null;
                requireActivity().runOnUiThread(new ShowDownloadExistsToastTask(
                        PhotosFragment.this));
            } else {

                try (FileInputStream inputStream = new FileInputStream(imageFile);
                     FileOutputStream outputStream = new FileOutputStream(compressedFile)) {

                    // FileOutputStream creates the target file. Both streams are closed before the
                    // catch runs, so the partial file can be deleted there.
                    byte[] buffer = new byte[1024];
                    int bytesRead;

                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // The partial file is removed, and the caller reports the error.
                    compressedFile.delete();
                    throw e;
                }
            }
        }
    }

    //  This function takes the Uri of a file and returns its file path as a String
    private String getFilePathFromUri(Uri uri) {
        // Resolves a file path for a content URI in three steps. It first tries the DATA column of
        // a query, then, on Android 10 and up, the target of the file descriptor's /proc link.
        // Last, it falls back to the final segment of the URI path. It returns null when every
        // step fails and the URI has no path.
        String filePath = null;

        // Check if the Uri is a content Uri
        if (uri.getScheme().equals("content")) {
            // All columns are requested. getColumnIndexOrThrow throws when DATA is absent, and the
            // catch then leaves filePath null for the next step.
            try (Cursor cursor = requireActivity().getContentResolver().query(uri,
                    null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    filePath = cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If the filePath is still null, try getting it directly from the Uri
        if (filePath == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The descriptor is opened read-only and is closed by try-with-resources right
                // after its link is read.
                try (ParcelFileDescriptor fileDescriptor =
                             requireActivity().getContentResolver().openFileDescriptor(uri, "r")) {
                    if (fileDescriptor != null) {
                        // The descriptor's link under /proc names the file it has open.
                        filePath = Os.readlink("/proc/self/fd/" + fileDescriptor.getFd());
                    }
                } catch (IOException | ErrnoException e) {
                    e.printStackTrace();
                }
            } else {
                // Below Android 10 the same DATA lookup is retried with an explicit projection.
                String[] projection = {MediaStore.Images.ImageColumns.DATA};
                try (Cursor cursor = requireActivity().getContentResolver().query(uri,
                        projection, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex =
                                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        filePath = cursor.getString(columnIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // If all else fails, use the raw Uri path
        if (filePath == null) {
            try {
                // Keeps only the text after the last slash, so a path "/a/b/42" yields "42"; a
                // path with no slash is used whole.
                filePath = uri.getPath();
                // Remove the leading path part, if present
                int index = filePath.lastIndexOf('/');
                if (index != -1) {
                    filePath = filePath.substring(index + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filePath;
    }

    @Override
    public void onDestroy() {
        // After the superclass call, this closes every dialog and the toast that may still be
        // showing. It then drops handler1's pending adapter runnables and stores -1 as the
        // highlight position.
        super.onDestroy();
        if (null != alertDialog) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        if (null != alertDialog2) {
            if (alertDialog2.isShowing()) {
                alertDialog2.dismiss();
            }
        }
        if (null != pDialog) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (null != rnDialog) {
            if (rnDialog.isShowing()) {
                rnDialog.dismiss();
            }
        }
        if (null != handler1) {
            // Passing null removes all callbacks and messages queued on this handler, including
            // the delayed adapter setup.
            handler1.removeCallbacksAndMessages(null);
        }
        if (null != customToast) {
            customToast.cancel();
        }
        sharedPref.setRenamedPhotoToHighlightAt(-1);
    }

    /**
     * Rebuilds fileList and the adapter the same way fetchPhotosFromMediaStore does, then calls
     * notifyDataSetChanged when photos remain; the delete listener calls it. The list object is
     * replaced, so the fresh query supersedes any earlier removal made on the old list.
     */
    public void refreshListView2() {

        fileList = new ArrayList<>();

        // On Android 10 and up the rows come from MediaStore by exact relative path; below that,
        // from a listing of the public folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = requireActivity().getContentResolver();
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

            String[] projection = {MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media.RELATIVE_PATH + "=?";
            String[] selectionArgs = {"Pictures/Photo_Resizer_App/Resized_Photos/"};

            try (Cursor cursor = contentResolver.query(collection, projection, selection,
                    selectionArgs, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String filePath = cursor.getString(dataColumn);
                        File file = new File(filePath);

                        fileList.add(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != fileList && fileList.size() > 0) {
                try {
                    Collections.sort(fileList, new Comparator<File>() {
                        public int compare(File p1, File p2) {

                            return Long.compare(p2.lastModified(), p1.lastModified());

                        }
                    });
                } catch (Exception rs1) {
                    rs1.printStackTrace();
                }
            }

            myImageAdapter = new ImageAdapter(requireContext(), R.layout.custom_image_layout,
                    fileList);

            handler1 = new Handler();
            handler1.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {

                        // A non-empty result hides the status text; an empty one shows "No photo
                        // found" and still sets the adapter so the grid clears.
                        if (myImageAdapter.getCount() > 0) {
                            tvEmp.setVisibility(View.GONE);
                            gridView.setAdapter(myImageAdapter);
                            myImageAdapter.notifyDataSetChanged();
                        } else {
                            tvEmp.setText("No photo found");
                            gridView.setAdapter(myImageAdapter);
                        }

                    } catch (Exception e) {

                        showToast("Error: " + e.getLocalizedMessage());
                        tvEmp.setText("You have not resized any photo yet");

                    }

                }
            }, 100);
        } else {

            // Below Android 10, a missing, zero-length or unlistable folder leaves the grid and
            // its old adapter as they were.
            File resizedPhotosDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Photo_Resizer_App/Resized_Photos");

            if (resizedPhotosDir.exists()) {
                if (resizedPhotosDir.length() > 0) {
                    File[] listAllFiles = resizedPhotosDir.listFiles();

                    if (listAllFiles != null && listAllFiles.length > 0) {

                        try {
                            fileList.addAll(Arrays.asList(listAllFiles));

                            if (null != fileList && fileList.size() > 0) {
                                try {
                                    Collections.sort(fileList, new Comparator<File>() {
                                        public int compare(File p1, File p2) {

                                            return Long.compare(p2.lastModified(),
                                                    p1.lastModified());

                                        }
                                    });
                                } catch (Exception rs1) {
                                    rs1.printStackTrace();
                                }
                            }


                        } catch (Exception e) {
                            // A failure while filling or sorting hides the status text; the
                            // adapter is still built from whatever was added.
                            tvEmp.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                        myImageAdapter = new ImageAdapter(requireContext(),
                                R.layout.custom_image_layout, fileList);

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
                                        gridView.setAdapter(myImageAdapter);
                                        tvEmp.setText("No photo found");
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
    }

    /**
     * Treats the keyboard as open when the gap between the decor view's height and the bottom of
     * the visible frame exceeds a quarter of that height. With a 2000 px view, a bottom of 1200
     * leaves 800, above 500, so the result is true. A bottom of 1950 leaves 50, so the result is
     * false.
     */
    public boolean isKeyboardShowing() {
        // Calculate the visible area
        Rect r = new Rect();
        View rootView = requireActivity().getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getHeight();

        // Calculate the height of the visible area
        int keyboardHeight = screenHeight - r.bottom;

        // If the height is greater than 1/4 of the screen height, it's likely that the
        // keyboard is showing.
        return keyboardHeight > screenHeight / 4;
    }

    /**
     * Static entry point that forwards to the private instance method on the given fragment.
     */
    public static void copyImagesInBackground(PhotosFragment photosFragment, String sourcePath1,
                                              String targetPath1, ContentResolver contentResolver) {
        photosFragment.copyImagesInBackground(sourcePath1, targetPath1, contentResolver);
    }

    /**
     * Runs on the migration worker. A failed copy is reported in a toast, but
     * reloadPhotosAfterCopy is posted in every case, so the migration flag is set even after an
     * error.
     */
    private void copyImagesInBackground(String sourcePath1, String targetPath1,
                                        ContentResolver contentResolver) {
        try {
            copyImages(sourcePath1, targetPath1, contentResolver);
        } catch (Exception e) {
            e.printStackTrace();
            requireActivity().runOnUiThread(() -> {
                showFetchErrorToast(e);
            });
        }

        // Posted to the main thread because reloadPhotosAfterCopy touches views and builds a
        // Handler bound to the calling thread.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadPhotosAfterCopy();
            }

        });
    }

    /**
     * Collects the source folder's image URIs and copies them only when there is at least one.
     */
    private void copyImages(String sourcePath1, String targetPath1,
                            ContentResolver contentResolver) {

        // Retrieve the list of images from the source folder.
        List<Uri> imageList = getImageUrisFromFolder(contentResolver, sourcePath1);

        // Copy images to new path.
        if (imageList != null && !imageList.isEmpty()) {
            copyImagesToNewFolder(contentResolver, imageList, targetPath1);
        }
    }

    /**
     * Lists image URIs in Pictures/folderName. On Android 10 and up it queries MediaStore by exact
     * relative path and builds each URI from the row id; "PhotoResizerAppResizedPhotos" becomes
     * "Pictures/PhotoResizerAppResizedPhotos/". Below that it lists the app-specific external
     * files directory, not public Pictures, and returns file URIs. Query exceptions are not caught
     * here.
     */
    public List<Uri> getImageUrisFromFolder(ContentResolver contentResolver, String folderName) {

        List<Uri> imageUris = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] projection = {MediaStore.Images.Media._ID};
            String selection = MediaStore.Images.Media.RELATIVE_PATH + "=?";
            String[] selectionArgs = {"Pictures/" + folderName + "/"};

            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try (Cursor cursor = contentResolver.query(collection, projection, selection,
                    selectionArgs, null)) {
                // moveToFirst guards the do-while, so an empty cursor adds nothing.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                        long id = cursor.getLong(idColumn);

                        Uri imageUri = Uri.withAppendedPath(collection, String.valueOf(id));
                        imageUris.add(imageUri);
                    } while (cursor.moveToNext());
                }
            }
        } else {

            // listFiles returns null for a missing folder, which gives an empty list.
            File[] files = new File(requireActivity().getExternalFilesDir(null),
                    "Pictures/" + folderName).listFiles();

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
     * Copies each image into Pictures/newFolderName by decoding it and re-encoding it as JPEG at
     * quality 100. Each copy is named from the current time in milliseconds, such as
     * "1700000000000.jpg", so PNG or WebP sources end up as JPEG files. An IOException on one
     * image marks the run as incomplete, and the loop moves on to the next image.
     */
    private void copyImagesToNewFolder(ContentResolver contentResolver, List<Uri> imageList,
                                       String newFolderName) {
        for (Uri originalUri : imageList) {
            try (InputStream inputStream = contentResolver.openInputStream(originalUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // This code is for Android 10 and above
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME,
                            System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // The trailing slash matches the form RELATIVE_PATH takes in the queries
                    // above.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH,
                            "Pictures/" + newFolderName + "/");

                    Uri newImageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);

                    if (newImageUri != null) {
                        try (OutputStream outputStream = contentResolver.openOutputStream(newImageUri)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        }
                    } else {
                        // A null insert result marks the migration as incomplete and skips this
                        // image.
                        isAllPhotosCopiedSuccessfully = false;
                        // Handle failure to insert the new image
                    }
                } else {
                    // This code is for Android versions lower than 10, it directly creates a
                    // file in the specified folder

                    File resizedPhotosDir = new File(requireActivity().getExternalFilesDir(null),
                            "Pictures/" + newFolderName);
                    // Creates the folder and any missing parents on first use. A folder that still
                    // cannot be written makes FileOutputStream throw, and the catch counts that
                    // image as failed.
                    if (!resizedPhotosDir.exists()) {
                        resizedPhotosDir.mkdirs();
                    }

                    File file = new File(resizedPhotosDir, System.currentTimeMillis() + ".jpg");

                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                isAllPhotosCopiedSuccessfully = false;
            }
        }
    }

    /**
     * Same rebuild as refreshListView2, but instead of notifying the adapter it scrolls the grid
     * to position; the rename listener calls it with the renamed photo's former index.
     */
    public void refreshListView(int position) {

        fileList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = requireActivity().getContentResolver();
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

            String[] projection = {MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media.RELATIVE_PATH + "=?";
            String[] selectionArgs = {"Pictures/Photo_Resizer_App/Resized_Photos/"};

            try (Cursor cursor = contentResolver.query(collection, projection, selection,
                    selectionArgs, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String filePath = cursor.getString(dataColumn);
                        File file = new File(filePath);

                        fileList.add(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != fileList && fileList.size() > 0) {
                try {
                    Collections.sort(fileList, new Comparator<File>() {
                        public int compare(File p1, File p2) {

                            return Long.compare(p2.lastModified(), p1.lastModified());

                        }
                    });
                } catch (Exception rs1) {
                    rs1.printStackTrace();
                }
            }

            // Handle the fetched photos (fileList contains the paths)
            myImageAdapter = new ImageAdapter(requireContext(), R.layout.custom_image_layout,
                    fileList);

            handler1 = new Handler();
            handler1.postDelayed(new Runnable() {

                @Override
                public void run() {

                    try {

                        if (myImageAdapter.getCount() > 0) {
                            tvEmp.setVisibility(View.GONE);
                            gridView.setAdapter(myImageAdapter);
                            // Scrolling runs after setAdapter, so position refers to the new
                            // adapter's items.
                            gridView.smoothScrollToPosition(position);
                        } else {
                            tvEmp.setText("No photo found");
                            gridView.setAdapter(myImageAdapter);
                        }

                    } catch (Exception e) {
                        tvEmp.setText("No photo found");
                    }

                }
            }, 100);

        } else {

            File resizedPhotosDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Photo_Resizer_App/Resized_Photos");

            if (resizedPhotosDir.exists()) {
                if (resizedPhotosDir.length() > 0) {
                    File[] listAllFiles = resizedPhotosDir.listFiles();

                    if (listAllFiles != null && listAllFiles.length > 0) {
                        try {
                            fileList.addAll(Arrays.asList(listAllFiles));

                            if (null != fileList && fileList.size() > 0) {
                                try {
                                    Collections.sort(fileList, new Comparator<File>() {
                                        public int compare(File p1, File p2) {

                                            return Long.compare(p2.lastModified(),
                                                    p1.lastModified());

                                        }
                                    });
                                } catch (Exception rs1) {
                                    rs1.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            tvEmp.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                        myImageAdapter = new ImageAdapter(requireContext(),
                                R.layout.custom_image_layout, fileList);

                        handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {

                                    if (myImageAdapter.getCount() > 0) {
                                        tvEmp.setVisibility(View.GONE);
                                        gridView.setAdapter(myImageAdapter);
                                        gridView.smoothScrollToPosition(position);
                                    }  else {
                                        // The empty case still sets the adapter, so the grid no
                                        // longer shows the removed entries.
                                        tvEmp.setText("No photo found");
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
    }

    private void showAlreadyInDownloadsToast() {
        showToast("This photo is already exists in the Download folder");
    }

    private void showFetchErrorToast(Exception e) {
        showToast("Err: " + e.getLocalizedMessage());
    }

    /**
     * Finishes the migration on the main thread. It sets the copied flag first, so later loads
     * skip the copy, then lists the new folder, sorts it by pathname in reverse and attaches the
     * adapter after 100 ms.
     */
    private void reloadPhotosAfterCopy() {

        sharedPref.setPhotosCopiedToNewFolder(true);
        File resizedPhotosDir =
                new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                        "Photo_Resizer_App/Resized_Photos");

        if (resizedPhotosDir.exists()) {
            if (resizedPhotosDir.length() > 0) {

                File[] listAllFiles = resizedPhotosDir.listFiles();

                fileList = new ArrayList<>();

                if (listAllFiles != null && listAllFiles.length > 0) {
                    // "Loading..." stays until the delayed runnable hides it for a non-empty
                    // adapter.
                    tvEmp.setText("Loading...");
                    try {
                        fileList.addAll(Arrays.asList(listAllFiles));

                        Collections.sort(fileList, Collections.reverseOrder());
                    } catch (Exception e) {
                        tvEmp.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else {
                    tvEmp.setText("You have not resized any photo yet");
                }

                myImageAdapter = new ImageAdapter(requireContext(), R.layout.custom_image_layout,
                        fileList);

                handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (myImageAdapter.getCount() > 0) {
                                tvEmp.setVisibility(View.GONE);
                                gridView.setAdapter(myImageAdapter);
                            } else {
                                gridView.setAdapter(myImageAdapter);
                            }

                        } catch (Exception e) {

                            showToast("Error: " + e.getLocalizedMessage());
                            tvEmp.setText("You have not resized any photo yet");
                        }
                    }
                }, 100);

            } else {
                tvEmp.setText("You have not resized any photo yet");
            }

        } else {
            tvEmp.setText("You have not resized any photo yet");
        }
    }

    /**
     * Positive button of the delete confirmation. It holds the fragment and the tapped position,
     * which indexes fragment.fileList when pressed.
     */
    static class DeletePhotoDialogListener implements DialogInterface.OnClickListener {
        private PhotosFragment fragment;
        private int position;

        public DeletePhotoDialogListener(PhotosFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        /**
         * Deletes the photo at position. On success it removes the entry, notifies the adapter and
         * reloads the whole list when the grid is now empty or shows at most one item. It also
         * lowers the stored resized photo count by one. A failed delete changes nothing and shows
         * no message.
         */
        @RequiresApi(api = Build.VERSION_CODES.Q)
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Handle the Yes button click here.

            if (null != fragment.alertDialog) {
                if (fragment.alertDialog.isShowing()) {
                    fragment.alertDialog.dismiss();
                }
            }

            if (null != fragment.fileList && fragment.fileList.size() > 0) {

                String filePath = fragment.fileList.get(position).toString();

                if (fragment.deletePhoto(filePath)) {
                    // File deleted successfully
                    fragment.fileList.remove(position);
                    fragment.myImageAdapter.notifyDataSetChanged();
                    // Several items count as visible when the last visible index exceeds the
                    // first. With first 4 and last 4 the difference is 0, so the list is reloaded
                    // from storage.
                    boolean severalItemsVisible = (fragment.gridView.getLastVisiblePosition()) -
                            (fragment.gridView.getFirstVisiblePosition()) > 0;
                    if (fragment.myImageAdapter.getCount() == 0 || !severalItemsVisible) {
                        fragment.refreshListView2();
                    }

                    // The count drops only after a successful delete, so 12 becomes 11.
                    fragment.sharedPref.saveTotalResizedPhotos
                            (fragment.sharedPref.loadTotalResizedPhotos() - 1);
                }

            }
        }
    }

    /**
     * Renames the photo at position to the typed title, keeping its extension. Both dialogs close
     * first, and the keyboard is hidden if it is still open.
     */
    static class RenamePhotoClickListener2 implements View.OnClickListener {
        /**
         * The fragment whose list, dialogs and rename helpers this listener uses.
         */
        PhotosFragment fragment;
        /**
         * Title field of the rename dialog, read only when OK is pressed.
         */
        EditText edRename;
        /**
         * Index of the tapped photo in fragment.fileList.
         */
        int position;

        public RenamePhotoClickListener2(PhotosFragment fragment, EditText edRename, int position)
        {
            this.fragment = fragment;
            this.edRename = edRename;
            this.position = position;
        }

        /**
         * Both dialogs close and the keyboard is hidden before any check, so they close even when
         * the title turns out empty.
         */
        @RequiresApi(api = Build.VERSION_CODES.Q)
        @Override
        public void onClick(View view) {

            if (null != fragment.rnDialog) {
                if (fragment.rnDialog.isShowing()) {
                    fragment.rnDialog.dismiss();
                }
            }
            if (null != fragment.pDialog) {
                if (fragment.pDialog.isShowing()) {
                    fragment.pDialog.dismiss();
                }
            }

            // The check uses isKeyboardShowing's quarter-height rule; the hide request goes
            // through the fragment's root view window token.
            if (fragment.isKeyboardShowing()) {

                InputMethodManager inputMethodManager =
                        (InputMethodManager) fragment.requireActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.hideSoftInputFromWindow(fragment.requireView().getWindowToken(), 0);
            }

            // Starting at 0 means a path with no dot gives an empty base and the whole path as
            // ext; fPath + ext then still rebuilds the original path.
            int dotIndex = 0;

            if (null != fragment.fileList && fragment.fileList.size() > 0) {

                String fPath = fragment.fileList.get(position).toString();

                if (fPath.contains(".")) {
                    dotIndex = fPath.lastIndexOf(".");
                }

                // Splits at the last dot, so "/p/a.b/c.jpg" becomes "/p/a.b/c" and ".jpg"; the
                // extension is added back for the lookup and kept for the new name.
                String ext = fPath.substring(dotIndex);
                fPath = fPath.substring(0, dotIndex);

                // Surrounding whitespace is trimmed, so a title made only of spaces counts as
                // empty.
                String fileR = edRename.getText().toString().trim();

                if (fileR.isEmpty()) {
                    fragment.showToast("The photo title is empty. Type the photo title then try");
                } else {

                    // The new name keeps the photo's extension, so "trip" becomes "trip.png".
                    String newFile = fileR + ext;

                    // An error on the field blocks the rename. With a non-empty error nothing
                    // happens and no message is shown; only an empty error, or none at all, lets
                    // renamePhoto run.
                    if (null != edRename.getError()) {
                        String errorMsg = edRename.getError().toString();
                        if(errorMsg.isEmpty()) {
                            // fPath + ext rebuilds the original path for the lookup, and newFile
                            // carries the same extension.
                            if (fragment.renamePhoto(fPath + ext, newFile)) {

                                // The status text is made visible before the reload; the delayed
                                // runnable hides it again when photos remain.
                                fragment.tvEmp.setVisibility(View.VISIBLE);
                                fragment.refreshListView(position);

                            } else {
                                fragment.showToast("The Photo is not renamed");
                            }
                        }

                    } else if (fragment.renamePhoto(fPath + ext, newFile)) {

                        fragment.tvEmp.setVisibility(View.VISIBLE);
                        fragment.refreshListView(position);

                    } else {
                        fragment.showToast("The Photo is not renamed");
                    }
                }
            }
        }
    }

    /**
     * Worker task for the folder migration. It copies from the older
     * "PhotoResizerAppResizedPhotos" folder into "Photo_Resizer_App/Resized_Photos" through
     * copyImagesInBackground.
     */
    static class SavePhotoTask implements Runnable {
        private PhotosFragment fragment;
        private ContentResolver contentResolver;

        public SavePhotoTask(PhotosFragment fragment, ContentResolver contentResolver)
        {
            this.fragment = fragment;
            this.contentResolver = contentResolver;
        }

        @Override
        public void run() {
            // Runs on the thread started by fetchPhotos; copyImagesInBackground posts its own UI
            // work back to the main thread.
            fragment.copyImagesInBackground("PhotoResizerAppResizedPhotos",
                    "Photo_Resizer_App/Resized_Photos", contentResolver);
        }
    }
}

/**
 * Posted to the UI thread from the pre-Android 10 download path when a file with the same name is
 * already in Downloads.
 */
class ShowDownloadExistsToastTask implements Runnable {

    private PhotosFragment fragment;

    public ShowDownloadExistsToastTask(PhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showToast("This photo is already exists in the Download folder");
    }
}
