/*
 * Shows the resized signature images kept in an app folder under shared Pictures as a grid, and
 * opens a popup menu per tapped item to view, share, resize again, copy to Downloads, rename or
 * delete it. Each loader rebuilds fileList from MediaStore on API 29 and later or from a directory
 * listing before that, sorts it, wraps it in a new SignatureAdapter, and attaches that adapter to
 * the grid 100 ms later through handler1. Popup actions index fileList by the tapped grid
 * position, so the list and the adapter are rebuilt together to keep positions aligned. Copying to
 * Downloads runs on a worker thread and reports success through compressedFile, and onDestroy
 * dismisses open dialogs, cancels pending posts and the last toast.
 */
package com.brisavio.photoresizerconverterapp;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.system.ErrnoException;
import android.system.Os;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.listeners.DeleteSignatureDialogListener;
import app.listeners.RenameClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SigsFragment extends Fragment {

    private GridView gridView;
    /**
     * Set by copyImageToDownloads to the copied file and stays null until a copy runs. When the
     * copy is skipped because the name already exists in Downloads, it ends null, so no success
     * is reported.
     */
    public File compressedFile = null;
    /**
     * Backing list of the grid. Each loader assigns a new list rather than clearing the old one,
     * and the popup actions read it by grid position, so its order must match what the current
     * adapter shows.
     */
    public ArrayList<File> fileList;
    private TextView tvEmp;
    public SharedPref sharedPref;
    /**
     * Rebuilt by every loader around the fresh fileList; the delayed post reads this field when it
     * runs, so it attaches whichever adapter the field holds at that moment.
     */
    private SignatureAdapter mySigAdapter;
    /**
     * Download confirmation, kept in a field so its own Yes and Cancel buttons and onDestroy can
     * dismiss it.
     */
    private AlertDialog alertDialog2;
    /**
     * Delete confirmation, dismissed by its No button and by onDestroy.
     */
    public AlertDialog alertDialog;
    /**
     * pDialog is the per-item popup menu and rnDialog the rename dialog; each is replaced by a new
     * instance on every tap that opens it.
     */
    public Dialog pDialog, rnDialog;
    /**
     * Shown while the worker thread copies a file to Downloads, and dismissed on the UI thread
     * when the copy finishes or fails.
     */
    public ProgressDialog progressDialog;
    private EditText etPdfRename;
    private Handler mHandler;
    /**
     * handler1 holds the Handler of the most recent load; each load creates a new one, so the
     * removeCallbacksAndMessages call in onDestroy reaches only posts made through that latest
     * instance.
     */
    private Handler handler1, handler2, toastHandler;
    /**
     * Holds the bitmap decoded when a download is confirmed; the decode serves as a check that the
     * file is a readable image, while the copy itself reads the raw bytes.
     */
    private Bitmap originalBp = null;
    private Toast customToast;
    private File oldFileName1 = null, newFileName1 = null;
    private boolean isActivityFinishing = false, isAllPhotosCopiedSuccessfully = true;

    /**
     * Android recreates fragments through this no-argument constructor, so all setup happens in
     * onCreateView.
     */
    public SigsFragment() {
        // Required empty public constructor
    }

    /**
     * Lists the signatures folder directly with java.io.File on every API level, sorts it, and
     * attaches a new adapter after 100 ms. The label shows Loading... while entries exist and a
     * not-found message when the folder is missing or empty.
     */
    private void fetchPhotos() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_App/Resized_Signatures");
        if (directory.exists() && directory.length() > 0) {
            File[] files = directory.listFiles();
            fileList = new ArrayList<>();

            // listFiles returns null when the folder cannot be read, so both null and zero entries
            // take the not-found branch.
            if (files != null && files.length > 0) {
                tvEmp.setText("Loading...");

                try {
                    fileList.addAll(Arrays.asList(files));
                    // File compares by path name, so reverseOrder gives descending names rather
                    // than newest first: sig_a.png, sig_b.png and sig_c.png appear as c, b, a.
                    Collections.sort(fileList, Collections.reverseOrder());
                } catch (Exception e) {
                    tvEmp.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                tvEmp.setText("No resized signature found");
            }

            // Built even when the folder had no entries, from the empty fileList, so the grid is
            // reset rather than left showing older items.
            mySigAdapter = new SignatureAdapter(requireContext(), R.layout.custom_image_layout, fileList);

            handler1 = new Handler();
            // new Handler() binds to the calling thread's Looper; called on the main thread, the
            // run below executes there 100 ms later, after the Loading... text has been set.
            handler1.postDelayed(new Runnable() {
                @SuppressLint("NotifyDataSetChanged")
                public void run() {
                    try {
                        // Both branches attach the adapter; only a non-empty list hides the empty
                        // label, which otherwise keeps the text set earlier.
                        if (mySigAdapter.getCount() > 0) {
                            tvEmp.setVisibility(View.GONE);
                            gridView.setAdapter(mySigAdapter);
                        } else {
                            gridView.setAdapter(mySigAdapter);
                        }
                    } catch (Exception e) {
                        // Any failure while attaching is reported as a toast, and the label is
                        // reset to the not-found text.
                        showToast("Error: " + e.getLocalizedMessage());
                        tvEmp.setText("No resized signature found");
                    }
                }
            }, 100L);
        } else {
            tvEmp.setText("No resized signature found");
        }
    }

    /**
     * Same steps as fetchPhotos, but reads the Resized_Photos folder instead of Resized_Signatures
     * and, when the delayed post finds no items, also sets the not-found text there.
     */
    private void refreshListView() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_App/Resized_Photos");
        if (directory.exists() && directory.length() > 0) {
            File[] files = directory.listFiles();
            fileList = new ArrayList<>();

            if (files != null && files.length > 0) {
                tvEmp.setText("Loading...");

                try {
                    fileList.addAll(Arrays.asList(files));
                    Collections.sort(fileList, Collections.reverseOrder());
                } catch (Exception e) {
                    tvEmp.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                tvEmp.setText("No resized signature found");
            }

            mySigAdapter = new SignatureAdapter(requireContext(), R.layout.custom_image_layout, fileList);

            handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @SuppressLint("NotifyDataSetChanged")
                public void run() {
                    try {
                        if (mySigAdapter.getCount() > 0) {
                            tvEmp.setVisibility(View.GONE);
                            gridView.setAdapter(mySigAdapter);
                        } else {
                            gridView.setAdapter(mySigAdapter);
                            tvEmp.setText("No resized signature found");
                        }
                    } catch (Exception e) {
                        showToast("Error: " + e.getLocalizedMessage());
                        tvEmp.setText("No resized signature found");
                    }
                }
            }, 100L);
        } else {
            tvEmp.setText("No resized signature found");
        }
    }

    /**
     * Initial loader, run from onCreateView once the permission checks pass. On API 29 and later
     * it asks MediaStore for image rows in the signatures folder and reads their DATA paths;
     * earlier it lists the folder on disk. Both paths sort by modification time, newest first.
     */
    private void fetchSignaturesFromMediaStore() {

        // Replaced first, so a failed or empty query leaves an empty list instead of the previous
        // one.
        fileList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            ContentResolver contentResolver = requireActivity().getContentResolver();
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            // RELATIVE_PATH is compared exactly, trailing slash included, so images in subfolders
            // of the signatures folder are not returned.
            String selection = MediaStore.Images.Media.RELATIVE_PATH + "=?";
            String[] selectionArgs = new String[]{"Pictures/Photo_Resizer_App/Resized_Signatures/"};

            try {
                // query may return null, which is skipped; the try-with-resources closes the
                // cursor, and any exception, including a missing DATA column, is printed and keeps
                // whatever rows were already added.
                try (Cursor cursor = contentResolver.query(collection, projection, selection, selectionArgs, null)) {
                    if (cursor != null) {

                        while (cursor.moveToNext()) {
                            // Use an int for the indices
                            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            String filePath = cursor.getString(dataIndex);

                            // DATA holds an absolute path; wrapping it in File lets the comparator
                            // read lastModified and gives the adapter the same element type as the
                            // pre-29 branch.
                            File file = new File(filePath);
                            fileList.add(file);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fileList != null && !fileList.isEmpty()) {
                // Example: files modified at times 200 and 100 sort as 200 then 100. A path whose
                // file no longer exists reports lastModified 0 and goes last.
                Collections.sort(fileList, new NewestFirstComparator4());
            }

            // Created even for an empty result so the grid is reset; the delayed post then shows
            // the not-found text.
            mySigAdapter = new SignatureAdapter(requireContext(), R.layout.custom_image_layout, fileList);

            handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @SuppressLint("NotifyDataSetChanged")
                public void run() {
                    try {
                        if (mySigAdapter.getCount() > 0) {
                            tvEmp.setVisibility(View.GONE);
                            gridView.setAdapter(mySigAdapter);
                        } else {
                            gridView.setAdapter(mySigAdapter);
                            tvEmp.setText("No resized signature found");
                        }
                    } catch (Exception e) {
                        // An exception while attaching the adapter is shown only as label text,
                        // with no toast.
                        tvEmp.setText("No signature found");
                    }
                }
            }, 100L);

        } else {

            // Before API 29 the folder is read from disk instead of through MediaStore.
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_App/Resized_Signatures");
            // When the folder is missing, unreadable or empty, no adapter is created and nothing
            // is posted, so the grid and label keep their current content.
            if (directory.exists() && directory.length() > 0) {
                File[] files = directory.listFiles();

                if (files != null && files.length > 0) {
                    try {
                        fileList.addAll(Arrays.asList(files));
                        Collections.sort(fileList, new NewestFirstComparator5());
                    } catch (Exception e) {
                        tvEmp.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    mySigAdapter = new SignatureAdapter(requireContext(), R.layout.custom_image_layout, fileList);

                    handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @SuppressLint("NotifyDataSetChanged")
                        public void run() {
                            try {
                                if (mySigAdapter.getCount() > 0) {
                                    tvEmp.setVisibility(View.GONE);
                                    gridView.setAdapter(mySigAdapter);
                                } else {
                                    tvEmp.setText("No resized signature found");
                                    gridView.setAdapter(mySigAdapter);
                                }
                            } catch (Exception e) {
                                tvEmp.setText("No photo found");
                            }
                        }
                    }, 100L);
                }
            }
        }
    }

    /**
     * Public reload with the same MediaStore-or-disk split as fetchSignaturesFromMediaStore. It
     * sorts MediaStore results with NewestFirstComparator6 and disk listings with
     * NewestFirstComparator, and after attaching a non-empty adapter it also calls
     * notifyDataSetChanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshListView2() {
        fileList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            ContentResolver contentResolver = requireActivity().getContentResolver();
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media.RELATIVE_PATH + "=?";
            String[] selectionArgs = new String[]{"Pictures/Photo_Resizer_App/Resized_Signatures/"};

            try {
                try (Cursor cursor = contentResolver.query(collection, projection, selection, selectionArgs, null)) {
                    if (cursor != null) {

                        while (cursor.moveToNext()) {
                            // Use an int for the indices
                            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            String filePath = cursor.getString(dataIndex);

                            File file = new File(filePath);
                            fileList.add(file);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fileList != null && !fileList.isEmpty()) {
                Collections.sort(fileList, new NewestFirstComparator6());
            }

            mySigAdapter = new SignatureAdapter(requireContext(), R.layout.custom_image_layout, fileList);

            handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @SuppressLint("NotifyDataSetChanged")
                public void run() {
                    try {
                        if (mySigAdapter.getCount() > 0) {
                            tvEmp.setVisibility(View.GONE);
                            gridView.setAdapter(mySigAdapter);
                            mySigAdapter.notifyDataSetChanged();
                        } else {
                            tvEmp.setText("No resized signature found");
                            gridView.setAdapter(mySigAdapter);
                        }
                    } catch (Exception e) {
                        tvEmp.setText("You have not resized any photo yet");
                    }
                }
            }, 100L);
        } else {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_App/Resized_Signatures");
            // As in the initial loader, a missing or empty folder skips the reload, so the grid
            // keeps the adapter it already had.
            if (directory.exists() && directory.length() > 0) {
                File[] files = directory.listFiles();

                if (files != null && files.length > 0) {
                    try {
                        fileList.addAll(Arrays.asList(files));
                        Collections.sort(fileList, new NewestFirstComparator());
                    } catch (Exception e) {
                        tvEmp.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    mySigAdapter = new SignatureAdapter(requireContext(), R.layout.custom_image_layout, fileList);

                    handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @SuppressLint("NotifyDataSetChanged")
                        public void run() {
                            try {
                                if (mySigAdapter.getCount() > 0) {
                                    tvEmp.setVisibility(View.GONE);
                                    gridView.setAdapter(mySigAdapter);
                                    mySigAdapter.notifyDataSetChanged();
                                } else {
                                    tvEmp.setText("No resized signature found");
                                    gridView.setAdapter(mySigAdapter);
                                }
                            } catch (Exception e) {
                                tvEmp.setText("No photo found");
                            }
                        }
                    }, 100L);
                }
            }
        }
    }

    /**
     * Turns a URI into a path in up to three stages: the DATA column of a full-row query; then, on
     * API 29 and later, the target of the opened descriptor's /proc link, or before 29 a DATA-only
     * query; and finally the last segment of the URI's own path.
     */
    private String getFilePathFromUri(Uri uri) {
        String filePath = null;

        // Only content URIs get the first query; getScheme() is called without a null check, so
        // the URI must carry a scheme.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            // Content URI
            try {
                ContentResolver contentResolver = requireActivity().getContentResolver();

                try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws when DATA is absent; the catch leaves the
                        // path null and the fallbacks run.
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        filePath = cursor.getString(columnIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (filePath == null) {
            // Fallback when no path was found above

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The descriptor is opened read-only and closed by the try-with-resources once the
                // link has been read.
                try (ParcelFileDescriptor fileDescriptor = requireActivity().getContentResolver().openFileDescriptor(uri, "r")) {
                    if (fileDescriptor != null) {
                        // The descriptor's link under /proc names the file it has open.
                        filePath = Os.readlink("/proc/self/fd/" + fileDescriptor.getFd());
                    }
                } catch (IOException | ErrnoException e) {
                    e.printStackTrace();
                }
            } else {
                // For Android versions before Q, use _data column directly
                String[] projection = {MediaStore.Images.Media.DATA};

                try {
                    ContentResolver contentResolver = requireActivity().getContentResolver();
                    try (Cursor cursor = contentResolver.query(uri, projection, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            filePath = cursor.getString(columnIndex);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (filePath == null) {
            // As a last resort, handle it directly with the URI's path
            filePath = uri.getPath();
            // Clean up the file path if necessary
            int lastSlashIndex = filePath.lastIndexOf('/');
            // This stage returns a bare name, not a path: /external/downloads/42 becomes 42, and a
            // path without a slash is kept whole.
            if (lastSlashIndex != -1) {
                filePath = filePath.substring(lastSlashIndex + 1);
            }
        }

        return filePath;
    }

    /**
     * Copies the bytes of imagePath unchanged into shared Downloads under the same file name. It
     * is called from the download worker thread, so toasts go through runOnUiThread. On API 29 and
     * later the copy is a new MediaStore Downloads row; earlier it is a plain file. An existing
     * name returns early, and a failed copy removes its partial output and rethrows the
     * IOException.
     */
    public void copyImageToDownloads(ContentResolver contentResolver, String imagePath, String fileExtension) throws IOException {
        File sourceFile = new File(imagePath);
        String fileName = sourceFile.getName(); // Get source image file name

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Determine the correct MIME type based on the file extension
            String mimeType = "image/jpeg"; // Default value

            // Check if the file extension is "png"
            if (fileExtension.equals(".png")) {
                // Matching is exact and case-sensitive, and the extension includes its dot: .png
                // selects image/png, while .PNG or .jpg keep the image/jpeg default.
                mimeType = "image/png";
            }

            // Check if the file extension is "webp" and set "image/webp" for it
            if (fileExtension.equals(".webp")) {
                mimeType = "image/webp";
            }

            // Check if the file already exists in the Downloads directory by querying the MediaStore
            String selection = MediaStore.Downloads.DISPLAY_NAME + "=?";
            // Duplicates are detected by display name alone, anywhere in Downloads; a null cursor
            // counts as no match and the copy proceeds.
            String[] selectionArgs = new String[]{fileName};
            Cursor cursor = contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);

            if (cursor != null && cursor.getCount() > 0) {
                // File already exists, you can show a message or take appropriate action
                requireActivity().runOnUiThread(this::showAlreadyInDownloadsToast);
                cursor.close();
                return;
            }

            if (cursor != null) {
                cursor.close();
            }

            // Save new image file to the Downloads directory
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // Environment.DIRECTORY_DOWNLOADS as RELATIVE_PATH puts the entry directly in the
            // top-level Downloads folder.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

            // Insert the file into the MediaStore
            Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);

            // insert can return null; then nothing is written, no exception is raised, and
            // compressedFile stays null, so the caller shows neither success nor an error.
            if (uri != null) {
                try (OutputStream outputStream = contentResolver.openOutputStream(uri);
                     FileInputStream inputStream = new FileInputStream(sourceFile)) {
                    // Copied in 1 KB chunks; read returns -1 at the end and only bytesRead bytes
                    // of each chunk are written, so a 2,500-byte file goes out as 1024, 1024 and
                    // 452.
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

                // Get the file path for the newly copied image
                String newFilePath = getFilePathFromUri(uri);
                // Reached only when the copy above completed.
                compressedFile = new File(newFilePath);
            }
        } else {
            // Before API 29 the copy is written straight into the public Downloads directory on
            // disk.
            File externalStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Assigned before the existence check; the early return clears it, since nothing was
            // copied.
            compressedFile = new File(externalStorageDirectory, fileName);

            // Check if the file already exists in the Downloads directory
            if (compressedFile.exists()) {
                // File already exists, you can show a message or take appropriate action
                compressedFile = null;
                // The caller is a worker thread, so the toast is posted to the UI thread.
                requireActivity().runOnUiThread(() -> showAlreadyInDownloadsToast2());
                return;
            }

            // Same 1 KB copy as above. A failure removes the partial file and is reported to the
            // caller.
            try (FileInputStream inputStream = new FileInputStream(sourceFile);
                 FileOutputStream outputStream = new FileOutputStream(compressedFile)) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
                compressedFile.delete();
                throw e;
            }
        }
    }

    /**
     * Two identical helpers, one per branch of copyImageToDownloads; each shows the same duplicate
     * message on the UI thread.
     */
    private void showAlreadyInDownloadsToast() {
        showToast("This signature is already exists in the Download folder");
    }

    private void showAlreadyInDownloadsToast2() {
        showToast("This signature is already exists in the Download folder");
    }

    /**
     * Keeps the latest toast so onDestroy can cancel it; requireContext throws
     * IllegalStateException when the fragment is no longer attached.
     */
    public void showToast(String message) {
        customToast = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG);
        customToast.show();
    }

    /**
     * Deletes the image at the exact path imagePath and reports whether anything was removed. On
     * API 29 and later it looks up the MediaStore row whose DATA equals the path and deletes it by
     * content URI; earlier it calls File.delete. No matching row, zero deleted rows or any caught
     * exception all return false.
     */
    public boolean deleteSig(String imagePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // For Android 10 (API level 29) and above, use ContentResolver to delete the file
            ContentResolver contentResolver = requireActivity().getContentResolver();
            Uri imageUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media.DATA + " = ?";
            String[] selectionArgs = {imagePath};

            try {
                try (Cursor cursor = contentResolver.query(imageUri, projection, selection, selectionArgs, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                        long id = cursor.getLong(idIndex);
                        Uri uri = ContentUris.withAppendedId(imageUri, id);
                        // Use ContentResolver to delete the file
                        int rowsDeleted = contentResolver.delete(uri, null, null);
                        return rowsDeleted > 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For Android versions prior to 10, use the old file deletion method
            try {
                File file = new File(imagePath);
                boolean fileDeleted = file.delete();
                return fileDeleted;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Renames the image at imagePath to newFileName. On API 29 and later it updates the
     * DISPLAY_NAME of the MediaStore row whose DATA equals the path; earlier it renames within the
     * same folder on disk. Returns true only for an updated row or a successful renameTo; no match
     * or a caught exception gives false.
     */
    public boolean renameSig(String imagePath, String newFileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // For Android 10 (API level 29) and above, use ContentResolver to rename the file
            ContentResolver contentResolver = requireActivity().getContentResolver();
            Uri imageUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media.DATA + " = ?";
            String[] selectionArgs = {imagePath};

            try {
                try (Cursor cursor = contentResolver.query(imageUri, projection, selection, selectionArgs, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                        long id = cursor.getLong(idIndex);
                        Uri uri = ContentUris.withAppendedId(imageUri, id);
                        // Use ContentResolver to rename the file
                        ContentValues values = new ContentValues();
                        // newFileName is stored as given; no extension is appended and no name
                        // checks happen here.
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, newFileName);
                        int rowsUpdated = contentResolver.update(uri, values, null, null);
                        return rowsUpdated > 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For Android versions prior to 10, use the old file renaming method
            try {
                File file = new File(imagePath);
                // The new file stays in the original folder: /pics/sig_a.png renamed to sig_b.png
                // becomes /pics/sig_b.png.
                File newFile = new File(file.getParent() + File.separator + newFileName);
                // A name another signature already has is refused, so that one is not overwritten.
                boolean fileRenamed = !newFile.exists() && file.renameTo(newFile);
                return fileRenamed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Treats the strip between the bottom of the visible window frame and the decor view's height
     * as the keyboard. Example: a height of 2000 and a visible bottom of 1400 give 600, which is
     * above 2000 / 4 = 500, so true; a bottom of 1900 gives 100, so false.
     */
    public boolean isKeyboardShowing() {
        Rect rect = new Rect();
        View decorView = requireActivity().getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);

        int screenHeight = decorView.getHeight();
        int keypadHeight = screenHeight - rect.bottom;

        return keypadHeight > screenHeight / 4; // Assuming keyboard takes at least 1/4 of the screen.
    }

    /**
     * Inflates the grid, loads signatures only when the read permission for the running API level
     * is granted, and installs one item-click handler that builds a fresh popup menu for each tap.
     * Without permission the label shows a message and no load runs, leaving fileList null.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_resized_signatures, container, false);

        sharedPref = new SharedPref(requireContext());
        tvEmp = view.findViewById(R.id.tvEmpty);
        gridView = view.findViewById(R.id.grid_view);

        // Permission by level: API 33 and up needs READ_MEDIA_IMAGES, 30 to 32 need
        // READ_EXTERNAL_STORAGE, and 24 to 29 need both read and write, since the third test is
        // greater than M (23).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int readMediaImagesPermission = requireActivity().checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
            if (readMediaImagesPermission == PackageManager.PERMISSION_GRANTED) {
                fetchSignaturesFromMediaStore();
            } else {
                tvEmp.setText("You must allow the permission to view the resized signatures");
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int readPermission = requireActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readPermission == PackageManager.PERMISSION_GRANTED) {
                fetchSignaturesFromMediaStore();
            } else {
                tvEmp.setText("You must allow the permission to view the resized signatures");
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int writePermission = requireActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = requireActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                fetchSignaturesFromMediaStore();
            } else {
                tvEmp.setText("You must allow the permission to view the resized signatures");
            }
        } else {
            // API 23 and lower load without any permission check.
            fetchSignaturesFromMediaStore();
        }

        // position is final so every nested listener below reads the tapped index; each one
        // indexes fileList as it stands when its button is pressed.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // A new popup is built per tap and stored in pDialog, replacing the reference to
                // any earlier one, so onDestroy and the actions dismiss only the latest.
                pDialog = new Dialog(requireContext(), R.style.CenterScreenDialog);
                pDialog.setContentView(R.layout.popup_window_as_popup_menu);

                LinearLayout layoutView = pDialog.findViewById(R.id.layoutView);
                LinearLayout layoutRename = pDialog.findViewById(R.id.layoutRename);
                LinearLayout layoutResizeAgain = pDialog.findViewById(R.id.layoutResizeAgain);
                LinearLayout layoutDownload = pDialog.findViewById(R.id.layoutDownload);
                TextView tvSigTitle = pDialog.findViewById(R.id.tvPhotoSigTitle);
                TextView tvShare = pDialog.findViewById(R.id.tvShare);
                TextView tvRename = pDialog.findViewById(R.id.tvRename);
                LinearLayout layoutDelete = pDialog.findViewById(R.id.layoutDelete);
                LinearLayout layoutShare = pDialog.findViewById(R.id.layoutShare);
                TextView iconCancel = pDialog.findViewById(R.id.iconCancel);

                // When fileList is empty the title keeps the layout's default text.
                if (fileList.size() > 0) {
                    String imagePath = fileList.get(position).getPath();
                    File imgFile = new File(imagePath);
                    tvSigTitle.setText("Title: " + imgFile.getName());
                }

                tvShare.setText("Share this signature");
                tvRename.setText("Rename signature title");

                // Shares through a FileProvider content URI; getUriForFile throws
                // IllegalArgumentException unless the authority and the file's folder are covered
                // by the app's FileProvider setup. The popup is dismissed before the chooser
                // opens.
                layoutShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (fileList != null && fileList.size() > 0) {
                            String imagePath = fileList.get(position).getPath();
                            File file = new File(imagePath);
                            Uri fileUri = FileProvider.getUriForFile(requireContext(), "com.brisavio.photoresizerconverterapp.fileprovider", file);

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");

                            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            // Begin the share intent
                            startActivity(Intent.createChooser(intent, "Share via"));
                        }
                    }
                });

                // Download asks for confirmation first; the Yes button decodes the file as a check
                // and then copies it on a worker thread behind a progress dialog.
                layoutDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fileList != null && fileList.size() > 0) {
                            AlertDialog.Builder alb = new AlertDialog.Builder(requireContext());
                            alb.setTitle("Downloading of the this signature is Optional & Unnecessary");
                            alb.setMessage("This signature is already saved in your Mobile's internal Storage in the Pictures directory in the folder Photo_Resizer_App-->Resized_Signatures. So Downloading it again is optional & unnecessary. However, you can download it if you want this signature " + "to be appeared also in the Download folder. Do you still want to download it?");
                            alb.setPositiveButton("Yes Download", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {

                                    if (alertDialog2 != null && alertDialog2.isShowing()) {
                                        alertDialog2.dismiss();
                                    }

                                    String imagePath = fileList.get(position).getPath();
                                    File imgFile2 = new File(imagePath);
                                    // The extension keeps its dot and is taken from the last '.'
                                    // in the whole path: /pics/sig_01.png gives .png, which
                                    // copyImageToDownloads compares to pick the MIME type.
                                    String fileExtension = imagePath.substring(imagePath.lastIndexOf("."));

                                    originalBp = BitmapFactory.decodeFile(String.valueOf(imgFile2));
                                    // A file that does not decode as a bitmap gets no progress
                                    // dialog, no copy and no message.
                                    if (originalBp != null) {

                                        progressDialog = new ProgressDialog(requireContext());
                                        progressDialog.setTitle("         Downloading...");
                                        progressDialog.setMessage("please wait a moment");
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();

                                        // Copy the image to the Downloads folder off the UI thread
                                        Thread thread = new Thread(() -> {
                                            try {
                                                ContentResolver resolver = requireContext().getContentResolver();
                                                // Reset for each download so a value left by an
                                                // earlier successful copy cannot trigger the success
                                                // toast when this copy is skipped or inserts
                                                // nothing.
                                                compressedFile = null;
                                                copyImageToDownloads(resolver, imagePath, fileExtension);
                                                // Results are shown back on the UI thread; any
                                                // exception from the copy, including the rethrown
                                                // IOException, becomes an error toast in the catch
                                                // below.
                                                requireActivity().runOnUiThread(() -> {
                                                    progressDialog.dismiss();
                                                    if (compressedFile != null) showToast("Signature downloaded successfully");
                                                });
                                            } catch (Exception e) {
                                                requireActivity().runOnUiThread(() -> {
                                                    progressDialog.dismiss();
                                                    showToast("Error: " + e.getLocalizedMessage());
                                                });
                                            }
                                        });
                                        thread.start();
                                    }
                                }
                            });
                            alb.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    if (alertDialog2 != null && alertDialog2.isShowing()) {
                                        alertDialog2.dismiss();
                                    }
                                }
                            });
                            // The field is set after the builder is configured; its button
                            // handlers read it only when clicked, by which time it holds this
                            // dialog.
                            alertDialog2 = alb.create();
                            alertDialog2.show();
                        }
                    }
                });

                // Passes the path and the fromResizedP marker to HomeActivity; with
                // FLAG_ACTIVITY_CLEAR_TOP, a HomeActivity already in the task has the activities
                // above it finished.
                layoutResizeAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (fileList != null && fileList.size() > 0) {
                            // File.toString() returns the same path as getPath().
                            String imagePath = fileList.get(position).toString();

                            // Start the next activity and pass the imagePath
                            Intent intent = new Intent(requireContext(), HomeActivity.class);
                            intent.putExtra("imagePath", imagePath);
                            intent.putExtra("fromResizedP", "yesRP");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            startActivity(intent);
                        }
                    }
                });

                // The popup closes before the confirmation opens; the Yes button is handled by
                // DeleteSignatureDialogListener, which receives this fragment and the tapped
                // position.
                layoutDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        if (fileList != null && fileList.size() > 0) {
                            // Show a confirmation dialog to the user
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                            builder.setMessage("Do you want to delete this Signature?");
                            builder.setPositiveButton("Yes delete", new DeleteSignatureDialogListener(SigsFragment.this, position));
                            builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                }
                            });
                            alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                });

                // Opens a full-screen rename dialog whose OK button goes to RenameClickListener
                // with the dialog's own text field and the tapped position.
                layoutRename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        if (fileList != null && fileList.size() > 0) {
                            rnDialog = new Dialog(requireContext(), R.style.FullScreenDialog);
                            rnDialog.setContentView(R.layout.popup_window_pdf_rename);

                            EditText etPdfRename = rnDialog.findViewById(R.id.etPdfRename);
                            Button btnOK = rnDialog.findViewById(R.id.btnRenameOK);
                            TextView tvCancel = rnDialog.findViewById(R.id.tvCancel);

                            // etPdfRename is the local view from the rename dialog, not the
                            // fragment's field of the same name.
                            btnOK.setOnClickListener(new RenameClickListener(SigsFragment.this, etPdfRename, position));
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (rnDialog != null && rnDialog.isShowing()) {
                                        rnDialog.dismiss();
                                    }
                                    // pDialog was already dismissed when the rename dialog opened,
                                    // so this check normally finds it hidden.
                                    if (pDialog != null && pDialog.isShowing()) {
                                        pDialog.dismiss();
                                    }
                                }
                            });
                            rnDialog.show();
                        }

                    }
                });

                // Opens ImageView2Activity with the path and with photoOrSig set to sig.
                layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (fileList != null && fileList.size() > 0) {
                            String imagePath = fileList.get(position).toString();

                            // Start the next activity and pass the imagePath
                            Intent intent = new Intent(requireContext(), ImageView2Activity.class);
                            intent.putExtra("imagePath", imagePath);
                            intent.putExtra("photoOrSig", "sig");
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            startActivity(intent);
                        }
                    }
                });

                iconCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });

                // finally, show it!
                pDialog.show();
            }
        });

        return view;
    }

    /**
     * Dismisses each dialog still showing so none stays attached to a window that is going away,
     * removes pending delayed posts from handler1 so a late load does not touch views, cancels the
     * last toast, and stores -1 through setRenamedSigToHighlightAt.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (alertDialog2 != null && alertDialog2.isShowing()) {
            alertDialog2.dismiss();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (rnDialog != null && rnDialog.isShowing()) {
            rnDialog.dismiss();
        }
        if (handler1 != null) {
            handler1.removeCallbacksAndMessages(null);
        }
        if (customToast != null) {
            customToast.cancel();
        }
        sharedPref.setRenamedSigToHighlightAt(-1);
    }

    /**
     * Reload like refreshListView2 that also scrolls the grid to position once the new adapter is
     * attached. position indexes the freshly sorted list, not the previous order. MediaStore
     * results use NewestFirstComparator2 and disk listings use NewestFirstComparator3.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshListView(int position) {
        fileList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            ContentResolver contentResolver = requireActivity().getContentResolver();
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            String selection = MediaStore.Images.Media.RELATIVE_PATH + "=?";
            String[] selectionArgs = new String[]{"Pictures/Photo_Resizer_App/Resized_Signatures/"};

            try {
                try (Cursor cursor = contentResolver.query(collection, projection, selection, selectionArgs, null)) {
                    if (cursor != null) {

                        while (cursor.moveToNext()) {
                            // Use an int for the indices
                            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            String filePath = cursor.getString(dataIndex);

                            File file = new File(filePath);
                            fileList.add(file);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fileList != null && !fileList.isEmpty()) {
                Collections.sort(fileList, new NewestFirstComparator2());
            }

            mySigAdapter = new SignatureAdapter(requireContext(), R.layout.custom_image_layout, fileList);

            handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (mySigAdapter.getCount() > 0) {
                            tvEmp.setVisibility(View.GONE);
                            gridView.setAdapter(mySigAdapter);
                            mySigAdapter.notifyDataSetChanged();
                            // Scrolling runs after setAdapter, so it targets the items of the new
                            // list.
                            gridView.smoothScrollToPosition(position);
                        } else {
                            tvEmp.setText("No resized signature found");
                            gridView.setAdapter(mySigAdapter);
                        }
                    } catch (Exception e) {
                        tvEmp.setText("No photo found");
                    }
                }
            }, 100L);
        } else {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_App/Resized_Signatures");
            // A missing or empty folder skips both the reload and the scroll, leaving the current
            // grid as it is.
            if (directory.exists() && directory.length() > 0) {
                File[] files = directory.listFiles();

                if (files != null && files.length > 0) {
                    try {
                        fileList.addAll(Arrays.asList(files));
                        Collections.sort(fileList, new NewestFirstComparator3());
                    } catch (Exception e) {
                        tvEmp.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    mySigAdapter = new SignatureAdapter(requireContext(), R.layout.custom_image_layout, fileList);

                    handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if (mySigAdapter.getCount() > 0) {
                                    tvEmp.setVisibility(View.GONE);
                                    gridView.setAdapter(mySigAdapter);
                                    mySigAdapter.notifyDataSetChanged();
                                    gridView.smoothScrollToPosition(position);
                                } else {
                                    tvEmp.setText("No resized signature found");
                                    gridView.setAdapter(mySigAdapter);
                                }
                            } catch (Exception e) {
                                tvEmp.setText("No photo found");
                            }
                        }
                    }, 100L);
                }
            }
        }
    }
}
