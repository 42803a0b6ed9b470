/*
 * Displays an image from a file path in the "imgPaths" extra, together with its file size and its
 * resolution after EXIF orientation is applied. rotateBitmap2 decodes the file and redraws it
 * through a Matrix chosen from the EXIF orientation tag. With "compressed", onCreate uses that
 * Bitmap only for the resolution text while Glide draws the original file; with any other value,
 * the oriented Bitmap is the displayed image itself. Errors are logged and shown to the user as a
 * short Toast. The options menu offers the same four numbered actions, and id 4 opens a web page.
 */
package com.brisavio.photoresizerconverterapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageViewActivity3 extends AppCompatActivity {
    public ZoomableImageClass2 zoomableView;
    public Toolbar imageViewToolbar;
    /**
     * Path of one image file from the "imgPaths" extra; a null value skips all loading.
     */
    private String imgPaths = null;
    private String originalOrCompressed = null;
    private Bitmap bitmap;
    private TextView btnBack;
    private TextView tvPhotoSize;
    private SharedPref sharedPref;

    /**
     * decodeFile returns null rather than throwing for an unreadable file. That null makes
     * bitmap.getWidth() throw inside the try, so the method returns null. EXIF read errors also
     * return null. A missing or unlisted tag falls to the else branch, where rotating by 0 leaves
     * an identity matrix.
     */
    private Bitmap rotateBitmap2(String picturePath) {
        Bitmap rotatedBitmap = null;
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        int rotate = 0;

        try {
            ExifInterface exif = new ExifInterface(picturePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            Matrix matrix = new Matrix();
            // Each branch maps one ExifInterface orientation constant to a transform. setScale
            // replaces the matrix, while postRotate and postScale apply after what is already set,
            // so TRANSVERSE rotates by -90 first and mirrors second.
            if (orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL) {
                matrix.setScale(-1, 1);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL) {                        // vertical flip
                matrix.setScale(1, -1);
            } else if (orientation == ExifInterface.ORIENTATION_TRANSVERSE) {
                matrix.postRotate(-90);
                matrix.postScale(-1, 1);
            } else if (orientation == ExifInterface.ORIENTATION_TRANSPOSE)
            {
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90)                        // 90° rotate right
            {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)                       // 90° rotate left
            {
                matrix.postRotate(-90);
            } else {
                matrix.postRotate(rotate);
            }
            // Filtering is on. For ROTATE_90 or ROTATE_270 the dimensions swap: a 4000x3000 file
            // tagged ROTATE_90 becomes 3000x4000, and that is the resolution shown later.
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

        sharedPref = new SharedPref(ImageViewActivity3.this);

        File file;
        imgPaths = getIntent().getStringExtra("imgPaths");
        originalOrCompressed = getIntent().getStringExtra("originalOrCompressed");

        if (imgPaths != null) {
            try {
                if (originalOrCompressed != null && originalOrCompressed.equals("compressed")) {
                    try {
                        Glide.with(ImageViewActivity3.this).load(imgPaths).into(zoomableView);
                        // Glide draws the file as stored, while this second decode only supplies
                        // the oriented width and height. A null result makes getWidth throw, and
                        // the Toast reports the error.
                        bitmap = rotateBitmap2(imgPaths);
                        file = new File(imgPaths);
                        // The size is the byte length of the file on disk, not of the decoded
                        // Bitmap. formatShortFileSize chooses the unit.
                        tvPhotoSize.setText("Size: " + Formatter.formatShortFileSize(ImageViewActivity3.this, file.length()) + "\n\nResolution: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                    } catch (OutOfMemoryError | Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ImageViewActivity3.this, "Error: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        // A null result from rotateBitmap2 clears the view. bitmap.getWidth() then
                        // throws, and the catch tells the user.
                        bitmap = rotateBitmap2(imgPaths);
                        zoomableView.setImageBitmap(bitmap);
                        file = new File(imgPaths);
                        tvPhotoSize.setText("Size: " + Formatter.formatShortFileSize(ImageViewActivity3.this, file.length()) + "\n\nResolution: " + bitmap.getWidth() + "x" + bitmap.getHeight());


                    } catch (OutOfMemoryError | Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ImageViewActivity3.this, "Error: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The outer handler reports errors with the same Toast format as the inner ones.
                Toast.makeText(ImageViewActivity3.this, "Error: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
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
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == 4) {
            try {
                // Id 4 opens the developer's store page; if no app handles it, the exception is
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
