/*
 * Displays an image given as a Uri in the "imgUri" extra, together with its byte size and pixel
 * resolution. onCreate branches on the "originalOrCompressed" extra. The value "compressed" draws
 * the image through Glide and reports errors only to the log, while any other value decodes first,
 * sets the Uri directly and shows failures in an alert dialog. Both branches decode a full Bitmap
 * through MediaStore for the resolution and get the byte count from getImageSize, which asks the
 * content resolver before falling back to the file system. The menu offers four numbered actions,
 * and id 4 opens a web page.
 */
package com.brisavio.photoresizerconverterapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ImageViewActivity extends AppCompatActivity {
    public ZoomableImageClass2 zoomableView;
    private Uri uriString = null;
    private double imageSize = 0.0;
    public Toolbar imageViewToolbar;
    private String originalOrCompressed = null;
    private Bitmap bitmap;
    private TextView btnBack;
    private TextView tvPhotoSize;
    private SharedPref sharedPref;

    /**
     * Returns the size in bytes from the provider's OpenableColumns.SIZE column in the first row.
     * If the cursor is null, lacks that column, has no rows or reports 0, a file: Uri is measured
     * with File.length(), and any other scheme returns 0. The cursor is closed whenever it is
     * non-null. An exception thrown by query is not caught here and reaches the catch in onCreate.
     */
    private long getImageSize(Uri uriString) {
        long size = 0;
        Cursor returnCursor =
                getContentResolver().query(uriString, null, null, null, null);
        if (returnCursor != null) {
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            if (sizeIndex != -1 && returnCursor.moveToFirst()) {
                size = returnCursor.getLong(sizeIndex);
            }
            returnCursor.close();
        }

        if (size == 0 && "file".equalsIgnoreCase(uriString.getScheme())) {
            File file = new File(uriString.getPath());
            size = file.length();
        }
        return size;
    }

    /**
     * Decodes the full image, reads its EXIF orientation tag (defaulting to 1) and redraws the
     * image through a Matrix chosen for that tag, with filtering on. Any failure inside the try,
     * including the EXIF read, makes it return null. A decode failure in getBitmap happens before
     * the try and is thrown as IOException. Tag values outside 2 to 8 take the else branch, where
     * rotating by 0 leaves an identity matrix.
     */
    private Bitmap rotateBitmap2(Uri mSelectedImageUri) throws IOException {

        Bitmap rotatedBitmap = null;
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mSelectedImageUri);
        int rotate = 0;

        try {
            ExifInterface exif = new ExifInterface(mSelectedImageUri.toString());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            Matrix matrix = new Matrix();
            if (orientation == 2) {
                matrix.setScale(-1, 1);
                matrix.postRotate(180);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                matrix.postScale(-1, 1);
            } else if (orientation == 4) {                        // 180° rotate left
                matrix.postRotate(180);
            } else if (orientation == 7) {
                matrix.postRotate(-90);
                matrix.postScale(-1, 1);
            } else if (orientation == 5)
            {
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
            } else if (orientation == 6)                        // 90° rotate right
            {
                matrix.postRotate(90);
            } else if (orientation == 8)                       // 90° rotate left
            {
                matrix.postRotate(-90);
            } else {
                matrix.postRotate(rotate);
            }
            // Uses the full source bounds. A 90 or -90 rotation swaps the dimensions, so 4000x3000
            // becomes 3000x4000.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rotatedBitmap;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        imageViewToolbar = findViewById(R.id.imageViewToolbar);
        btnBack = findViewById(R.id.btnBack);
        tvPhotoSize = findViewById(R.id.tvPhotoSize);
        zoomableView = findViewById(R.id.imageView);

        sharedPref = new SharedPref(ImageViewActivity.this);

        // A missing extra leaves this null, which skips all display work and leaves the views
        // empty.
        uriString = getIntent().getParcelableExtra("imgUri");
        originalOrCompressed = getIntent().getStringExtra("originalOrCompressed");

        if (uriString != null) {
            try {
                // Only the exact string "compressed" selects the Glide path; null or any other
                // value takes the direct-decode path.
                if (originalOrCompressed != null && originalOrCompressed.equals("compressed")) {
                    try {
                        Glide.with(ImageViewActivity.this).load(uriString).into(zoomableView);
                        // This full decode is used only for the width and height, because Glide
                        // does the drawing. An OutOfMemoryError on a large image is caught by the
                        // multi-catch, so the image can still appear while the size text stays
                        // unset.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriString);
                        long imgSize = getImageSize(uriString);
                        NumberFormat formatter = new DecimalFormat("#.##");
                        // Integer division floors to whole KB before the test. 1,049,599 bytes is
                        // 1024 KB and prints in KB. 1,049,600 bytes is 1025 KB and prints as
                        // 1025/1024 through "#.##", giving "1 MB" because trailing zeros are
                        // dropped. A 3,500,000-byte file floors to 3417 KB and then shows "3.34
                        // MB".
                        if (imgSize / 1024 <= 1024) {
                            tvPhotoSize.setText("Size: " + imgSize / 1024 + " KB\n\nResolution: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                        } else {
                            tvPhotoSize.setText("Size: " + formatter.format((double) (imgSize / 1024) / 1024) + " MB\n\nResolution: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                        }
                    } catch (OutOfMemoryError | Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The decode runs before setImageURI, so a decode failure skips both the
                        // display and the size text and goes straight to the dialog.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriString);
                        zoomableView.setImageURI(uriString);
                        long imgSize = getImageSize(uriString);
                        NumberFormat formatter = new DecimalFormat("#.##");
                        if (imgSize / 1024 <= 1024) {
                            tvPhotoSize.setText("Size: " + imgSize / 1024 + " KB\n\nResolution: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                        } else {
                            tvPhotoSize.setText("Size: " + formatter.format((double) (imgSize / 1024) / 1024) + " MB\n\nResolution: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                        }

                    } catch (OutOfMemoryError | Exception e) {
                        e.printStackTrace();
                        // The dialog shows only the exception's message and has no buttons.
                        // Because it is cancelable by default, back or a tap outside dismisses it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ImageViewActivity.this);
                        builder.setMessage("Error: " + e.getLocalizedMessage());
                        builder.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The on-screen back control finishes the activity.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);

        if (!sharedPref.loadInAppProUser()) {
            if (sharedPref.getNumOfResultShowing() > 0) {
                menu.add(0, 1, 1, "Remove Ads");
            }
        }
        menu.add(0, 2, 2, "Share this App");
        menu.add(0, 3, 3, "Rate this App");
        menu.add(0, 4, 4, "More useful Apps");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == 1) {
            startActivity(new Intent(this, SubscriptionActivity.class));
        } else if (item.getItemId() == 2) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this awesome Photo Resizer App from Play Store. I am using this App. This App is very useful and simple to use. install it from Google Play Store here⇒ https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Photo Resizer App");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } else if (item.getItemId() == 3) {
            try {
                // Opens the store listing. If no app can handle it, the failure is caught and only
                // logged.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == 4) {
            try {
                // Id 4 opens the developer's store page through ACTION_VIEW; a missing handler is
                // caught and logged.
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

}
