/*
 * Loads one photo, either passed in by path or copied in from the gallery picker, and saves
 * results from it as chosen in Settings. saveResult sizes the photo through resizedBitmap and
 * re-encodes it. It then writes an image through saveImage or a one-page PDF through savePdf, and
 * leaves resultBp, resultSize and resultUri for showSuccessDialog to display. The printable flow
 * runs choosePageSize, PrintablePhotoHandler and confirmPrintable, composing a tiled sheet into
 * printablePhotoBpFinal before it is saved. Dialogs are kept in fields so onDestroy can close any
 * still showing, and an interstitial ad loads only for users with neither pro flag.
 */
package com.brisavio.photoresizerconverterapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.listeners.DismissOrClearClickListener;
import app.listeners.DismissResImageDialogListener;
import app.listeners.SaveProgressDialogListener;
import app.listeners.SwitchClickListener;

/**
 * The editor: resizes the photo passed as "imagePath" (or one picked here) per Settings into the
 * photo, signature, printable or PDF folders the list screens read.
 */
public class HomeActivity extends AppCompatActivity {
    public SharedPref sharedPref;
    /**
     * Both are replaced each time they are shown; ResImageClickListener rebuilds resImageDialog on
     * every tap of the result image.
     */
    public Dialog resImageDialog, successDialog;
    public AlertDialog alertDialog;
    /**
     * showSuccessDialog closes it before showing anything, even when the save failed.
     */
    public ProgressDialog progressDialog;
    public MaxInterstitialAd maxInterstitialAd2;
    /** Read when the interstitial closes: "printable" opens the printable list. */
    public String singleOrPrintable;
    public File printablePhotosFile;
    /**
     * The sheet composed for the last page-size choice; it is null when the photo did not fit.
     */
    public Bitmap printablePhotoBpFinal;
    public WeakReference<HomeActivity> activityReference;
    public boolean isActivityFinishing = false;
    private Dialog rpDialog;
    private ImageView imgOriginal;
    private TextView tvOriginalInfo;
    private EditText etWidth, etHeight;
    /**
     * Set only after a successful decode, so the original viewer always gets the path of a photo
     * that opened.
     */
    private String imagePath;
    /**
     * originalBp stays null until a photo decodes, and askForPhoto tests exactly that. resultBp is
     * the output decoded back from its encoded bytes.
     */
    private Bitmap originalBp, resultBp;
    /**
     * Byte count of the encoded output; savePdf replaces it with the PDF file's length.
     */
    private long resultSize;
    /** Null for a PDF result, which the image viewer cannot show. */
    private Uri resultUri;
    /**
     * onActivityResult acts only on this request code and ignores every other one.
     */
    private static final int REQUEST_CODE_SELECT_IMAGE = 9891;
    /** Printable sheets are composed at this many pixels per inch. */
    static final int PRINT_DPI = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sharedPref = new SharedPref(this);
        activityReference = new WeakReference<>(this);
        imgOriginal = findViewById(R.id.imgOriginal);
        tvOriginalInfo = findViewById(R.id.tvOriginalInfo);
        etWidth = findViewById(R.id.etWidth);
        etHeight = findViewById(R.id.etHeight);
        // With a photo loaded, a tap opens it in the viewer; without one, askForPhoto opens the
        // picker instead.
        imgOriginal.setOnClickListener(v -> {
            if (!askForPhoto()) {
                startActivity(new Intent(this, ImageViewActivity3.class).putExtra("imgPaths", imagePath).putExtra("originalOrCompressed", "original"));
            }
        });
        // All three buttons share a single SwitchClickListener of kind 0.
        for (int id : new int[]{R.id.btnResizePhoto, R.id.btnResizeSignature, R.id.btnPrintablePhotos}) {
            findViewById(id).setOnClickListener(new SwitchClickListener(this, 0));
        }
        // Without this extra the screen starts empty and waits for a pick.
        String path = getIntent().getStringExtra("imagePath");
        if (path != null) {
            loadPhoto(path);
        }
        // The ad SDK starts only for non-pro users, and the interstitial loads only once
        // initialization calls back.
        if (isInsAdToShowOnDone()) {
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.initializeSdk(this, configuration -> loadInterstitialAd());
        }
    }

    /**
     * Routes by the clicked view's id. The signature button saves to Resized_Signatures, the
     * printable button starts the page-size choice, and any other id saves to Resized_Photos.
     */
    public static void onResizeOptionClick(HomeActivity act, View view) {
        if (view.getId() == R.id.btnResizeSignature) {
            act.saveResult("Resized_Signatures");
        } else if (view.getId() == R.id.btnPrintablePhotos) {
            act.choosePageSize();
        } else {
            act.saveResult("Resized_Photos");
        }
    }

    /**
     * True only when neither the in-app nor the subscription pro flag is set.
     */
    public boolean isInsAdToShowOnDone() {
        return !sharedPref.loadInAppProUser() && !sharedPref.loadSubsProUser();
    }

    /**
     * The decode result is stored before the null check, so a failed decode leaves originalBp null
     * and the next action asks for a photo again. imagePath and the views keep their old values.
     */
    private void loadPhoto(String path) {
        originalBp = BitmapFactory.decodeFile(path);
        if (originalBp == null) {
            showToast("Unable to open this photo");
            return;
        }
        imagePath = path;
        imgOriginal.setImageBitmap(originalBp);
        // Size is the file's length on disk, not the decoded bitmap's memory.
        tvOriginalInfo.setText("Size: " + Formatter.formatShortFileSize(this, new File(path).length()) + "\nResolution: " + originalBp.getWidth() + "x" + originalBp.getHeight());
    }

    /** Without a photo, asks for one from the gallery and returns true. */
    private boolean askForPhoto() {
        if (originalBp != null) {
            return false;
        }
        showToast("Please select a photo first");
        // The pick comes back to onActivityResult under REQUEST_CODE_SELECT_IMAGE.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_SELECT_IMAGE);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request, or a result without a uri is ignored.
        if (requestCode != REQUEST_CODE_SELECT_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Copied to a file of our own, since the viewers and "resize again" work on paths.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Photo_Resizer_App/Normal_Photos/normal_photo_" + System.currentTimeMillis() + ".jpg");
        // mkdirs is needed on the first pick, when Photo_Resizer_App/Normal_Photos does not exist
        // yet. The timestamp keeps successive picks from overwriting each other.
        file.getParentFile().mkdirs();
        // Both streams close through try-with-resources. On any failure the message is toasted and
        // the copy is not loaded.
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            showToast("Error: " + e.getLocalizedMessage());
            return;
        }
        loadPhoto(file.getAbsolutePath());
    }

    /**
     * Empty or non-numeric text reads as 0, which callers treat like a missing value. Negative
     * numbers pass through and fail the callers' <= 0 checks.
     */
    private static int readSize(EditText et) {
        try {
            return Integer.parseInt(et.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The photo at the typed size (the original for "compress only"), or null after an error. */
    private Bitmap resizedBitmap() {
        // Without a photo the picker opens and the save stops here.
        if (askForPhoto()) {
            return null;
        }
        // Compress-only skips both size fields and passes the original straight on to re-encoding.
        if (sharedPref.loadCompressOnly()) {
            return originalBp;
        }
        int width = readSize(etWidth);
        if (width <= 0) {
            etWidth.setError("Please enter the width");
            etWidth.requestFocus();
            return null;
        }
        // With aspect ratio on, the typed height is overwritten from the width. Width 800 on a
        // 4000x3000 photo gives round(800*3000/4000) = 600, and max(1, …) stops a very wide photo
        // from rounding to 0.
        if (sharedPref.loadAspectRatio()) {
            etHeight.setText(String.valueOf(Math.max(1, Math.round((float) width * originalBp.getHeight() / originalBp.getWidth()))));
        }
        int height = readSize(etHeight);
        if (height <= 0) {
            etHeight.setError("Please enter the height");
            etHeight.requestFocus();
            return null;
        }
        return Bitmap.createScaledBitmap(originalBp, width, height, true);
    }

    private void saveResult(String folder) {
        Bitmap bp = resizedBitmap();
        if (bp == null) {
            return;
        }
        // The first flag set wins, in the order PDF, PNG, WEBP, JPEG; with none set the extension
        // is jpg.
        String ext = sharedPref.loadPDF() ? "pdf" : sharedPref.loadPNG() ? "png" : sharedPref.loadWebp() ? "webp" : sharedPref.loadJPEG() ? "jpeg" : "jpg";
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // A PDF result is JPEG-encoded here too, so its page carries the quality-reduced
            // image. Resize-only forces quality 100, and PNG ignores the quality value.
            bp.compress(ext.equals("png") ? Bitmap.CompressFormat.PNG : ext.equals("webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG,
                    sharedPref.loadResizeOnly() ? 100 : sharedPref.loadQuality(), bytes);
            // resultBp is decoded back from the encoded bytes, so the success dialog shows the
            // image as saved, quality loss included.
            resultBp = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
            resultSize = bytes.size();
            // A PDF gets no uri, which hides the view button in the success dialog.
            if (ext.equals("pdf")) {
                resultUri = null;
                savePdf(folder);
            } else {
                resultUri = saveImage(bytes.toByteArray(), folder, ext, new MediaScanNoopListener());
                // Only image saves set the top-image highlight for the photo list.
                sharedPref.setTopImageToHighlight(true);
            }
            // The counter and the success dialog are reached only when every write above
            // succeeded; any exception skips both and toasts its message.
            sharedPref.saveTotalResizedPhotos(sharedPref.loadTotalResizedPhotos() + 1);
            // Here Done only closes the dialog.
            showSuccessDialog(v -> successDialog.dismiss());
        } catch (Exception e) {
            showToast("Error: " + e.getLocalizedMessage());
        }
    }

    /** Writes the image under Pictures/Photo_Resizer_App/folder: MediaStore from Q on, else a scanned file. */
    private Uri saveImage(byte[] data, String folder, String ext, MediaScannerConnection.OnScanCompletedListener scanListener) throws IOException {
        // Folder and timestamp form the name, for example Resized_Photos_ followed by the millis
        // and ".jpg".
        String name = folder + "_" + System.currentTimeMillis() + "." + ext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            // jpg and jpeg both map to image/jpeg; png and webp map to image/png and image/webp.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + (ext.startsWith("jp") ? "jpeg" : ext));
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Photo_Resizer_App/" + folder + "/");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                out.write(data);
            }
            return uri;
        }
        // Before Q the file goes straight into public Pictures. The media scan then makes it
        // visible to galleries and reports to scanListener.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo_Resizer_App/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, scanListener);
        // A file uri on this path; from Q on the caller gets the MediaStore content uri instead.
        return Uri.fromFile(file);
    }

    /** One page of Settings' size (A4 unless A3 or A6) with resultBp centred, shrunk to fit. */
    private void savePdf(String folder) throws IOException {
        // Width and height are picked in pairs: A3 is checked first, then A6, else A4.
        int pageWidth = sharedPref.loadA3Size() ? 842 : sharedPref.loadA6Size() ? 298 : 595;
        int pageHeight = sharedPref.loadA3Size() ? 1191 : sharedPref.loadA6Size() ? 420 : 842;
        PdfDocument document = new PdfDocument();
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create());
        // Scale never exceeds 1, so small images keep their size and large ones shrink to fit. A
        // 1200x900 image on a 595x842 page gives min(0.496, 0.936) = 0.496, drawn at about 595x446
        // with its top near 198.
        float scale = Math.min(1f, Math.min((float) pageWidth / resultBp.getWidth(), (float) pageHeight / resultBp.getHeight()));
        float w = resultBp.getWidth() * scale, h = resultBp.getHeight() * scale;
        page.getCanvas().drawBitmap(resultBp, null, new RectF((pageWidth - w) / 2, (pageHeight - h) / 2, (pageWidth + w) / 2, (pageHeight + h) / 2), null);
        document.finishPage(page);
        // The folder PdfsActivity lists.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Photo_Resizer_PDFs");
        dir.mkdirs();
        File file = new File(dir, folder + "_" + System.currentTimeMillis() + ".pdf");
        // The document closes in finally even when writing fails, and the exception still reaches
        // saveResult.
        try (OutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        } finally {
            document.close();
        }
        // Here resultSize becomes the PDF file's size rather than the encoded image's.
        resultSize = file.length();
    }

    private void choosePageSize() {
        // The photo is sized once here, and the same bitmap is used for whichever page size is
        // picked.
        Bitmap bp = resizedBitmap();
        if (bp == null) {
            return;
        }
        // Labels are read in cursor order, and the database closes before the dialog shows, so the
        // handler gets a plain array.
        DatabaseHelper dbHelper = new DatabaseHelper(this).open();
        Cursor cursor = dbHelper.fetchPrintablePageSize();
        String[] pageSizes = new String[cursor.getCount()];
        for (int i = 0; i < pageSizes.length; i++, cursor.moveToNext()) {
            pageSizes[i] = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.PAGE_SIZE));
        }
        cursor.close();
        dbHelper.close();
        alertDialog = new AlertDialog.Builder(this).setTitle("Select the page size")
                .setItems(pageSizes, new PrintablePhotoHandler(this, bp, pageSizes)).create();
        alertDialog.show();
    }

    /**
     * A white page of the label's size ("… 21 cm x 29.7 cm)") at PRINT_DPI holding as many copies
     * of the photo as fit, or null when none fits.
     */
    static Bitmap composePrintableSheet(Bitmap photo, String pageSize) {
        // Width and height come from the first "<number> cm x <number> cm" in the label. A label
        // without one yields null, which confirmPrintable reports as a photo too big for the page.
        Matcher m = Pattern.compile("([\\d.]+) cm x ([\\d.]+) cm").matcher(pageSize);
        if (!m.find()) {
            return null;
        }
        // Converts cm to pixels: 21 cm / 2.54 * 300 = 2480.3, rounded to 2480; 29.7 cm gives 3508.
        int pageWidth = Math.round(Float.parseFloat(m.group(1)) / 2.54f * PRINT_DPI);
        int pageHeight = Math.round(Float.parseFloat(m.group(2)) / 2.54f * PRINT_DPI);
        int gap = 20;
        // Each copy takes its size plus a 20 px gap, with one extra gap at the left and top edges.
        // A 600x800 photo on 2480x3508 gives 2460/620 = 3 columns and 3488/820 = 4 rows, so 12
        // copies.
        int columns = (pageWidth - gap) / (photo.getWidth() + gap), rows = (pageHeight - gap) / (photo.getHeight() + gap);
        if (columns < 1 || rows < 1) {
            return null;
        }
        // A full ARGB bitmap at page resolution, about 35 MB for A4 at 300 dpi.
        Bitmap sheet = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sheet);
        canvas.drawColor(Color.WHITE);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // Copies start one gap in from the top-left; leftover space at the right and
                // bottom stays white.
                canvas.drawBitmap(photo, gap + c * (photo.getWidth() + gap), gap + r * (photo.getHeight() + gap), null);
            }
        }
        return sheet;
    }

    private void confirmPrintable(PrintablePhotoHandler handler, String pageSize) {
        // Replaces any earlier sheet; the save reads it from this field.
        printablePhotoBpFinal = composePrintableSheet(handler.photo, pageSize);
        if (printablePhotoBpFinal == null) {
            showToast("The photo is bigger than this page. Enter a smaller width and height");
            return;
        }
        ImageView preview = new ImageView(this);
        preview.setAdjustViewBounds(true);
        preview.setImageBitmap(printablePhotoBpFinal);
        // Save passes a holder of this handler to SaveProgressDialogListener; Cancel only closes
        // the dialog.
        alertDialog = new AlertDialog.Builder(this).setTitle("Save the printable photos?").setView(preview)
                .setPositiveButton("Save", new SaveProgressDialogListener(new PrintableSaveHolder(handler)))
                .setNegativeButton("Cancel", null).create();
        alertDialog.show();
    }

    /** Runs on a worker thread; the success dialog follows on the UI thread. */
    public void savePrintablePhotos(Bitmap bp) {
        // Writes at JPEG quality 100 into Printable_Photos, and sets resultBp only after the write
        // succeeds.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            resultUri = saveImage(bytes.toByteArray(), "Printable_Photos", "jpg", new MediaScanSilentListener());
            resultSize = bytes.size();
            resultBp = bp;
        } catch (Exception e) {
            // A null resultBp makes showSuccessDialog close the progress dialog and return without
            // showing anything.
            resultBp = null;
            runOnUiThread(() -> showToast("Error: " + e.getLocalizedMessage()));
        }
    }

    /** Closes the progress dialog, then shows resultBp with its size; onDone serves Done. */
    void showSuccessDialog(View.OnClickListener onDone) {
        // The progress dialog closes first, even when there is no result to show.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (resultBp == null) {
            return;
        }
        sharedPref.storeResultShowing();
        successDialog = new Dialog(this, R.style.FullScreenDialog);
        successDialog.setContentView(R.layout.home_success_dialog);
        ImageView imgResult = successDialog.findViewById(R.id.imgResult);
        imgResult.setImageBitmap(resultBp);
        imgResult.setOnClickListener(new ResImageClickListener(this));
        ((TextView) successDialog.findViewById(R.id.tvResultSize)).setText("Saved successfully\nSize: " + Formatter.formatShortFileSize(this, resultSize)
                + "\nResolution: " + resultBp.getWidth() + "x" + resultBp.getHeight());
        View btnViewResult = successDialog.findViewById(R.id.btnViewResult);
        // Hidden for PDF results, whose resultUri is null.
        btnViewResult.setVisibility(resultUri == null ? View.GONE : View.VISIBLE);
        btnViewResult.setOnClickListener(v -> startActivity(new Intent(this, ImageViewActivity.class).putExtra("imgUri", resultUri).putExtra("originalOrCompressed", "compressed")));
        // The caller supplies Done: saveResult's listener only dismisses, while the printable flow
        // passes a DoneClickListener.
        successDialog.findViewById(R.id.btnDone).setOnClickListener(onDone);
        successDialog.show();
    }

    public void showRatingDialog() {
        rpDialog = new Dialog(this, R.style.FullScreenDialog);
        rpDialog.setContentView(R.layout.rate_popup_window_2);
        // Now closes both dialogs as rated and then opens the store page; Already rated stores the
        // flag too; Not now only closes.
        rpDialog.findViewById(R.id.btnNow).setOnClickListener(v -> {
            closeRatingDialog(true);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp")));
        });
        rpDialog.findViewById(R.id.btnAlreadyRated).setOnClickListener(v -> closeRatingDialog(true));
        rpDialog.findViewById(R.id.btnNotNow).setOnClickListener(v -> closeRatingDialog(false));
        rpDialog.show();
    }

    /** Closes the success dialog below too, so Done does not ask again. */
    private void closeRatingDialog(boolean rated) {
        rpDialog.dismiss();
        successDialog.dismiss();
        if (rated) {
            sharedPref.storeAlreadyRated(true);
        }
    }

    /**
     * Only the hidden callback acts: after a printable save it opens the printable list with its
     * top item highlighted. The other callbacks are empty, so a failed load simply means no ad.
     */
    private void loadInterstitialAd() {
        maxInterstitialAd2 = new MaxInterstitialAd(getString(R.string.home_applovin_interstitial_id), this);
        maxInterstitialAd2.setListener(new MaxAdListener() {
            @Override
            public void onAdHidden(MaxAd ad) {
                if ("printable".equals(singleOrPrintable)) {
                    startActivity(new Intent(HomeActivity.this, MyPrintablePhotosActivity.class).putExtra("topItemToHighlight", "yes"));
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) { }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) { }

            @Override
            public void onAdDisplayed(MaxAd ad) { }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) { }

            @Override
            public void onAdClicked(MaxAd ad) { }
        });
        maxInterstitialAd2.loadAd();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityFinishing = true;
        // Every dialog field still showing is dismissed, so none outlives the destroyed window.
        for (Dialog dialog : new Dialog[]{alertDialog, progressDialog, successDialog, resImageDialog, rpDialog}) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** Opens the result full screen; its close icon and the image itself close it. */
    public static class ResImageClickListener implements View.OnClickListener {
        public final HomeActivity activity;

        public ResImageClickListener(HomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Each tap builds a new dialog and stores it in resImageDialog, where
            // DismissResImageDialogListener finds it.
            activity.resImageDialog = new Dialog(activity, R.style.FullScreenDialog);
            activity.resImageDialog.setContentView(R.layout.result_my_printable_photo_zoom_dialog);
            ImageView imgRes = activity.resImageDialog.findViewById(R.id.imgRes);
            imgRes.setImageBitmap(activity.resultBp);
            imgRes.setOnClickListener(new DismissOrClearClickListener(this, 0));
            activity.resImageDialog.findViewById(R.id.iconCancel).setOnClickListener(new DismissResImageDialogListener(this));
            activity.resImageDialog.show();
        }
    }

    /** The page-size choice of the printable flow. */
    public static class PrintablePhotoHandler implements DialogInterface.OnClickListener {
        public final HomeActivity activity;
        final Bitmap photo;
        final String[] pageSizes;

        PrintablePhotoHandler(HomeActivity activity, Bitmap photo, String[] pageSizes) {
            this.activity = activity;
            this.photo = photo;
            this.pageSizes = pageSizes;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the tapped row and indexes the same labels the dialog lists.
            activity.confirmPrintable(this, pageSizes[which]);
        }

        /**
         * Carries the handler into the save listeners; DoneAdDispatcher reaches the activity
         * through parent.activity.
         */
        public static class PrintableSaveHolder {
            public final PrintablePhotoHandler parent;

            public PrintableSaveHolder(PrintablePhotoHandler parent) {
                this.parent = parent;
            }
        }
    }

    /** Owner types of the SaveImageClickListener save flow. */
    public static class PrintableTask {
        public final HomeActivity activity;

        public PrintableTask(HomeActivity activity) {
            this.activity = activity;
        }

        public static class SaveClickListener {
            public final PrintableTask task;

            public SaveClickListener(PrintableTask task) {
                this.task = task;
            }
        }
    }
}
