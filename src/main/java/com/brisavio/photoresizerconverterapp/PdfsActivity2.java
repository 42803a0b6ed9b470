/*
 * Lists the PDFs in one user-chosen storage folder, reached through the Storage Access Framework,
 * and lets the user view, share, rename or delete each one. On start it reads the folder's tree
 * URI from SharedPref. If one is stored, it lists the folder's PDF children at once; otherwise it
 * asks the user to pick the folder, checks the pick against an expected path prefix, takes
 * persistable access and stores the URI. The uriList field holds the current document URIs and is
 * rebuilt on every scan; the adapter and the item-click handlers read it by position. Delete,
 * rename and rescan are public methods, and the rename and delete listeners are given this
 * activity; teardown and highlight resets run in the lifecycle callbacks.
 */
package com.brisavio.photoresizerconverterapp;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.listeners.DeleteDocumentPdfDialogListener;
import app.listeners.RenameDocumentPdfClickListener;

public class PdfsActivity2 extends AppCompatActivity {
    /**
     * Shared by the folder prompt and the delete confirmation, so whichever was created last is
     * the one dismissed in onActivityResult and onDestroy.
     */
    public AlertDialog alertDialog;
    public Dialog pdDialog, rnDialog;
    private ListView pdfListView;
    public SharedPref sharedPref;
    private Toast customToast;
    private Handler handler1;
    private Handler mHandler;
    private Button btnEmpty;
    private String topItemToHighlight = null;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;
    private FrameLayout maxNativeAdContainer;
    private boolean isAdReloaded = false;
    private PdfAdapter2 myPdfAdapter;
    /**
     * Document URIs of the PDFs found in the last scan, in cursor order; replaced by a new list on
     * each scan rather than cleared in place.
     */
    private ArrayList<Uri> uriList;
    /**
     * Request code that ties the folder picker's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_OPEN_DIRECTORY = 5757;

    // Method to delete the PDF file
    public final boolean deletePdfFileByDocumentsContract(Uri documentUri) {
        // Works only on a document URI the app holds write access to through a granted tree; the
        // result is true only when the provider reports the delete succeeded.
        ContentResolver contentResolver = getContentResolver();
        try {
            boolean deleted = DocumentsContract.deleteDocument(contentResolver, documentUri);
            if (deleted) {
                return true;
            } else {
                // Failed to delete the PDF file
                return false;
            }
        } catch (Exception e) {
            // Any failure, such as a revoked grant or a document already gone, returns false
            // instead of reaching the caller.
            e.printStackTrace();
            // Exception occurred while deleting the file
            return false;
        }
    }

    // Method to display the list of PDF files
    private void displayPdfFiles(List<Uri> pdfUris) {
        // An empty result sets no adapter, so the list keeps whatever adapter it already had and
        // the button shows the message instead.
        if (pdfUris.isEmpty()) {
            // No PDF files found
            btnEmpty.setText("No pdf found");
            // Fully transparent, so only the button's text stays visible.
            btnEmpty.setBackgroundColor(Color.parseColor("#00000000"));
            Toast.makeText(this, "No pdf found", Toast.LENGTH_SHORT).show();
        } else {
            // Built over the uriList field, which is the same list fetchPdfsFromUri2 passes in.
            myPdfAdapter = new PdfAdapter2(this, R.layout.custom_pdf_layout2, uriList);
            handler1 = new Handler();
            // The adapter is attached 50 ms later on the main thread rather than at once; errors
            // while attaching are swallowed.
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // btnEmpty is shown by the ListView whenever the adapter has no rows.
                        pdfListView.setEmptyView(findViewById(R.id.btnEmpty));
                        pdfListView.setAdapter(myPdfAdapter);

                        if (handler1 != null) {
                            // Clears whatever is still queued on the handler the field holds once
                            // the adapter is in place.
                            handler1.removeCallbacksAndMessages(null); // Remove all Runnable and message

                        }

                    } catch (Exception e) {
                        if (handler1 != null) {
                            handler1.removeCallbacksAndMessages(null); // Remove all Runnable and message

                        }
                    }
                }
            }, 50);

            // position indexes the field uriList, which a refresh replaces, so taps read the current list.
            pdfListView.setOnItemClickListener((adapterView, view, position, id) -> {

                Uri selectedUri = uriList.get(position); // Retrieve the Uri of the PDF file
                // Get the actual file path using the Uri
                String filePath = selectedUri.getPath();

                File fileToOpen = new File(filePath);

                // A new details dialog is built for each tap and kept in pdDialog, so the other
                // handlers always dismiss the latest one.
                pdDialog = new Dialog(PdfsActivity2.this, R.style.CenterScreenDialog);
                pdDialog.setContentView(R.layout.pdf_details_popup_dialog);
                LinearLayout layoutView = pdDialog.findViewById(R.id.layoutView);
                LinearLayout layoutRename = pdDialog.findViewById(R.id.layoutRename);
                LinearLayout layoutDelete = pdDialog.findViewById(R.id.layoutDelete);
                LinearLayout layoutShare = pdDialog.findViewById(R.id.layoutShare);
                TextView btnCancel = pdDialog.findViewById(R.id.btnCancel);

                layoutShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("application/pdf");
                            // The read grant lets the receiving app open the content URI without
                            // holding access to the folder.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uriList.get(position));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // Check if there's an app to handle the intent
                            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(Intent.createChooser(shareIntent, "Share PDF using"));
                            } else {
                                showToast("No application available to share PDF");
                            }
                        } catch (Exception e) {
                            showToast("Error: " + e.getLocalizedMessage());
                        }

                    }
                });

                layoutRename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The details dialog is closed before the rename dialog opens, so only one
                        // dialog is on screen.
                        if(pdDialog != null && pdDialog.isShowing()){
                            pdDialog.dismiss();
                        }
                        rnDialog = new Dialog(PdfsActivity2.this, R.style.FullScreenDialog);
                        rnDialog.setContentView(R.layout.popup_window_pdf_rename);
                        EditText etPdfRename = rnDialog.findViewById(R.id.etPdfRename);
                        Button btnRenameOK = rnDialog.findViewById(R.id.btnRenameOK);
                        TextView tvCancel = rnDialog.findViewById(R.id.tvCancel);

                        // The listener receives the URI and list position captured at tap time;
                        // the rename itself goes through renamePdfByDocumentContracts.
                        btnRenameOK.setOnClickListener(new RenameDocumentPdfClickListener(PdfsActivity2.this, etPdfRename, selectedUri, position));
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(rnDialog != null && rnDialog.isShowing()) {
                                    rnDialog.dismiss();
                                }
                                if(pdDialog != null && pdDialog.isShowing()){
                                    pdDialog.dismiss();
                                }

                            }
                        });

                        rnDialog.show();

                    }
                });

                // Closes the details dialog and asks for confirmation; only the positive button
                // deletes anything.
                layoutDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(pdDialog != null && pdDialog.isShowing()){
                            pdDialog.dismiss();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(PdfsActivity2.this);
                        String message = "Do you want to delete this PDF?";

                        builder.setMessage(message);
                        // Deletion is handed to the listener together with the tapped URI.
                        builder.setPositiveButton("Yes delete", new DeleteDocumentPdfDialogListener(PdfsActivity2.this,  selectedUri));
                        // A neutral button rather than a negative one only dismisses the
                        // confirmation.
                        builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                        });

                        // Show the alert dialog
                        alertDialog = builder.create();
                        alertDialog.show();

                    }
                });

                layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            // Opens the tapped PDF in an external viewer, with a read grant on the
                            // content URI.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uriList.get(position), "application/pdf");
                            // setFlags replaces any flags already on the intent, leaving only the
                            // read grant.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            if (intent.resolveActivity(getPackageManager()) != null) {
                                // The details dialog closes only when a viewer exists; otherwise
                                // it stays open behind the toast.
                                if(pdDialog != null && pdDialog.isShowing()){
                                    pdDialog.dismiss();
                                }
                                startActivity(intent);
                            } else {
                                // Handle when no PDF viewer application is available on the device
                                showToast("No application available to view PDF");
                            }
                        } catch (Exception e) {
                            // On failure the dialog is closed before the error is reported.
                            if(pdDialog != null && pdDialog.isShowing()){
                                pdDialog.dismiss();
                            }
                            e.printStackTrace();
                            showToast("Error: " + e.getLocalizedMessage());
                        }

                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(pdDialog != null && pdDialog.isShowing()){
                            pdDialog.dismiss();
                        }
                    }
                });

                // Shown only after all four actions and the cancel button are wired up.
                pdDialog.show();

            });

        }
    }

    private void fetchPdfsFromUri(Uri uri) {
        List<String> pdfFiles = new ArrayList<>();
        ContentResolver contentResolver = getContentResolver();
        Uri documentUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
        try (Cursor cursor = contentResolver.query(documentUri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_MIME_TYPE},
                null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DISPLAY_NAME));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_MIME_TYPE));

                    // Check if the file is a PDF
                    if (mimeType.equals("application/pdf")) {
                        pdfFiles.add(displayName);
                    }
                }
            }
        }
    }

    private void fetchPdfsFromUri2(Uri uri) {
        // A fresh list is made before querying, so a failed query still ends with an empty list
        // being displayed.
        uriList = new ArrayList<>();

        ContentResolver contentResolver = getContentResolver();
        // Lists only the direct children of the tree's root document; PDFs in subfolders are not
        // returned.
        Uri documentUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
        try (Cursor cursor = contentResolver.query(documentUri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_MIME_TYPE},
                null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Indices 0 and 2 follow the projection order: document ID and MIME type.
                    String documentId = cursor.getString(0);
                    String mimeType = cursor.getString(2);

                    // Filters by MIME type, not file extension.
                    if (mimeType.equals("application/pdf")) {
                        // Built through the tree URI, so each document URI is covered by the
                        // tree's persisted grant.
                        Uri pdfUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
                        uriList.add(pdfUri);
                    }
                }
            }
        } catch (SecurityException e) {
            // The stored folder is no longer granted (app data restored on another device): it
            // is forgotten, so the next start asks for the folder again instead of failing here.
            e.printStackTrace();
            sharedPref.storePdfsDirectoryUri("");
        }

        // Display the list of PDF URIs in the ListView
        displayPdfFiles(uriList);

    }

    private void loadMaxNativeAd() {
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.resizer_app_applovin_original_native_id), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {

                // Retry loading only once
                if (!isAdReloaded) {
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
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, @NonNull final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save the new ad to the class-level variable (not local)
                nativeAd = ad;

                maxNativeAdContainer.removeAllViews();
                maxNativeAdContainer.addView(maxNativeAdView);

                try {
                    // Convert 52dp to pixels
                    int pixelsPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
                    pdfListView.setPadding(0, 0, 0, pixelsPadding);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNativeAdClicked(@NonNull MaxAd ad) {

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

    /**
     * Opens the system folder picker; the chosen tree arrives in onActivityResult under
     * REQUEST_CODE_OPEN_DIRECTORY.
     */
    private void openDocumentTree() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, REQUEST_CODE_OPEN_DIRECTORY);
    }

    private boolean isDesiredDirectory(Uri selectedUri) {
        // Percent-encoded tree URI of the Documents/Photo_Resizer_App/Resized_Pdfs folder on
        // primary storage, the same folder the prompt tells the user to choose.
        String expectedPrefix = "content://com.android.externalstorage.documents/tree/primary%3ADocuments%2FPhoto_Resizer_App%2FResized_Pdfs";
        // A prefix test, so subfolders of that folder also pass, while any other folder or storage
        // volume fails.
        return selectedUri.toString().startsWith(expectedPrefix);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_CODE_OPEN_DIRECTORY is the custom request code for handling the directory selection
        if (requestCode == REQUEST_CODE_OPEN_DIRECTORY && resultCode == RESULT_OK) {
            if (data != null) {
                Uri treeUri = data.getData();
                if (treeUri != null) {
                    // Log the selected URI
                    Log.d("dddddddddd", treeUri.toString());

                    // Check if the selected URI starts with the expected documents path
                    if (isDesiredDirectory(treeUri)) {
                        // Closes the folder prompt once a valid folder has come back.
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        // Obtain persistable URI permissions for the selected tree URI
                        getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        // Obtain persistable URI permissions for the returned document URI
                        Uri persistedUri = data.getData();
                        getContentResolver().takePersistableUriPermission(persistedUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        // Fetch PDFs from the selected directory
                        fetchPdfsFromUri2(persistedUri);

                        sharedPref.storePdfsDirectoryUri(persistedUri.toString());

                    } else {
                        // The user selected a different directory
                        showToast("Wrong folder selected. Please select the correct folder");
                    }
                }
            }
        }
    }
    
    /**
     * Rescans the stored folder and scrolls toward position. It needs a tree URI to be stored
     * already, and it sets the adapter directly, without the "No pdf found" text that
     * displayPdfFiles sets for an empty result.
     */
    public final void refreshListview(int position){
        String urito =  sharedPref.getPdfsDirectoryUri();

        Uri uri = Uri.parse(urito);

        // Replacing the field also updates what the existing item-click listener reads by
        // position.
        uriList = new ArrayList<>();

        ContentResolver contentResolver = getContentResolver();
        Uri documentUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
        try (Cursor cursor = contentResolver.query(documentUri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_MIME_TYPE},
                null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String documentId = cursor.getString(0);
                    String mimeType = cursor.getString(2);

                    if (mimeType.equals("application/pdf")) {
                        Uri pdfUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
                        uriList.add(pdfUri);
                    }
                }
            }
        }
        myPdfAdapter = new PdfAdapter2(this, R.layout.custom_pdf_layout2, uriList);
        handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    pdfListView.setEmptyView(findViewById(R.id.btnEmpty));
                    pdfListView.setAdapter(myPdfAdapter);
                    // Called after setAdapter so the new adapter's rows are drawn, then the list
                    // scrolls toward the given index.
                    myPdfAdapter.notifyDataSetChanged();

                    pdfListView.smoothScrollToPosition(position);

                    if (handler1 != null) {
                        handler1.removeCallbacksAndMessages(null); // Remove all Runnable and message

                    }

                } catch (Exception e) {
                    if (handler1 != null) {
                        handler1.removeCallbacksAndMessages(null); // Remove all Runnable and message

                    }
                }
            }
        }, 50);

    }

    /**
     * Same rescan as refreshListview, but without scrolling to a position.
     */
    public final void refreshListview2(){
        String urito =  sharedPref.getPdfsDirectoryUri();

        Uri uri = Uri.parse(urito);

        uriList = new ArrayList<>();

        ContentResolver contentResolver = getContentResolver();
        Uri documentUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
        try (Cursor cursor = contentResolver.query(documentUri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_MIME_TYPE},
                null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String documentId = cursor.getString(0);
                    String mimeType = cursor.getString(2);

                    if (mimeType.equals("application/pdf")) {
                        Uri pdfUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
                        uriList.add(pdfUri);
                    }
                }
            }
        }
        myPdfAdapter = new PdfAdapter2(this, R.layout.custom_pdf_layout2, uriList);
        handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    pdfListView.setEmptyView(findViewById(R.id.btnEmpty));
                    pdfListView.setAdapter(myPdfAdapter);

                    if (handler1 != null) {
                        handler1.removeCallbacksAndMessages(null); // Remove all Runnable and message

                    }

                } catch (Exception e) {
                    if (handler1 != null) {
                        handler1.removeCallbacksAndMessages(null); // Remove all Runnable and message

                    }
                }
            }
        }, 50);

    }
    
    public final void showToast(String string){
        // Only the latest toast is kept, so onDestroy cancels just that one.
        customToast = Toast.makeText(this, string, Toast.LENGTH_LONG);
        customToast.show();
    }

    public boolean isKeyboardShowing() {
        Rect r = new Rect();
        // Compares the visible window frame with the full decor view height.
        View decorView = getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);

        int screenHeight = decorView.getHeight();
        // Whatever lies below the visible frame is taken as keyboard height.
        int keypadHeight = screenHeight - r.bottom;

        // Counts as open only above a quarter of the screen: with a height of 2000, a bottom of
        // 1200 gives 800 > 500 (true), while 1900 gives 100 (false), so a bar at the bottom alone
        // does not count.
        return (keypadHeight > screenHeight / 4);
    }

    public final boolean renamePdfByDocumentContracts(Uri sourceUri, String newFileName) {
        ContentResolver contentResolver = getContentResolver();
        try {
            // Renames in place through the provider; the returned URI may differ from sourceUri,
            // so older entries in uriList can point to the old name until the next scan.
            Uri renamedFileUri = DocumentsContract.renameDocument(contentResolver, sourceUri, newFileName);
            // A null result counts as failure, like an exception.
            return renamedFileUri != null; // Renaming successful
        } catch (Exception e) {
            e.printStackTrace();
            return false; // Renaming failed
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfs2);

        // Set the toolbar
        Toolbar myPdfToolbar = findViewById(R.id.myPdfToolbar);
        setSupportActionBar(myPdfToolbar);

        // Remove app name from the toolbar
        ActionBar actionBar = getSupportActionBar();
        // Throws at once if the theme supplies no action bar, rather than failing later.
        Objects.requireNonNull(actionBar).setDisplayShowTitleEnabled(false);

        // Shared preference class instance
        sharedPref = new SharedPref(this);

        pdfListView = findViewById(R.id.pdfListView);

        TextView btnBack = findViewById(R.id.btnBack);

        btnEmpty = findViewById(R.id.btnEmpty);

        // Get the value of the string variable from the intent
        topItemToHighlight = getIntent().getStringExtra("topItemToHighlight");

        maxNativeAdContainer = findViewById(R.id.maxNativeAdContainer);

        // Only the exact extra "yes" turns highlighting on; a missing extra or any other value
        // turns it off.
        if(topItemToHighlight != null && topItemToHighlight.equals("yes")) {
            sharedPref.setTopPdfToHighlight(true);
        }
        else {
            sharedPref.setTopPdfToHighlight(false);
        }

        // The empty-state button reopens the folder prompt, so the user can pick the folder again
        // after denying or cancelling.
        btnEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(PdfsActivity2.this);
                builder.setTitle("Open Pdf folder from Documents Directory");
                builder.setMessage("To view your resized pdfs, you need to select and allow the folder where the pdfs are saved. First of all click on \"OPEN\" -->then \"Documents\"-->then \"Photo_Resizer_App\"--> then \"Resized_Pdfs\"--> then click on \"USE THIS FOLDER\"-->then ALLOW");
                builder.setPositiveButton("OPEN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        openDocumentTree();

                    }
                });

                // Show the alert dialog
                alertDialog = builder.create();
                alertDialog.show();

            }
        });

        String pdfUri = sharedPref.getPdfsDirectoryUri();

        // An empty stored URI means no folder has been granted yet, or the grant was lost, so the
        // prompt is shown instead.
        if (!pdfUri.equals("")) {
            // Lists straight from the stored tree URI without checking the prefix again.
            fetchPdfsFromUri2(Uri.parse(pdfUri));
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PdfsActivity2.this);
            builder.setTitle("Open Pdf folder from Documents Directory");
            builder.setMessage("To view your resized pdfs, you need to select and allow the folder where the pdfs are saved. First of all click on \"OPEN\" -->then \"Documents\"-->then \"Photo_Resizer_App\"--> then \"Resized_Pdfs\"--> then click on \"USE THIS FOLDER\"-->then ALLOW");
            builder.setPositiveButton("OPEN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    openDocumentTree();

                }
            });

            // Show the alert dialog
            alertDialog = builder.create();
            alertDialog.show();
        }
        
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissed here so no dialog remains tied to the destroyed window.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        if(customToast != null) {
            customToast.cancel();
        }

        // Releases the ad through the loader that loaded it.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }

        // Drops any pending adapter-attach runnables so none run after destruction.
        if (handler1 != null) {
            handler1.removeCallbacksAndMessages(null); // Remove all Runnable and message

        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null); // Remove all Runnable and message

        }

        // Resets both highlight preferences so the next launch starts with neither set.
        sharedPref.setRenamedPdfToHighlightAt(-1);
        sharedPref.setTopPdfToHighlight(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the renamed-item index whenever the screen leaves the foreground; onStop does the
        // same.
        sharedPref.setRenamedPdfToHighlightAt(-1);
    }

    @Override
    public void onStop() {
        super.onStop();
        sharedPref.setRenamedPdfToHighlightAt(-1);
    }
}
