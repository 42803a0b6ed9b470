/*
 * Shows one saved image full-screen with its byte size, pixel resolution, file name and a readable
 * storage path, taken from one of two intent extras. onCreate uses "imagePath" when it is present
 * and falls back to "printableImagePath" only when it is absent; if both are null, the views keep
 * their layout defaults. Glide draws the image into the zoomable view, while the size and
 * resolution text come from the file itself through File.length() and getImgResolution. The
 * options menu adds a conditional upgrade item plus share, rate and more-apps entries, and
 * onOptionsItemSelected dispatches on the same numeric ids 1 to 4.
 */
package com.brisavio.photoresizerconverterapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageView2Activity extends AppCompatActivity {
    /**
     * Holds the "photoOrSig" extra. Only the exact value "sig" switches the path caption to
     * signature wording and the signature fallback folder.
     */
    private String photoOrSig = null;
    public File image_path2;
    private TextView btnBack;
    private ZoomableImageClass2 imageView;
    private TextView tvPhotoSize, tvImgPath;
    private Bitmap bitmap;
    public String dateT = " ";
    private File file;
    private String image_path = null;
    private String printable_image_path = null;
    private SharedPref sharedPref;
    public Toolbar imageViewToolbar;

    /**
     * Formats the file's last-modified time in the device's default locale as year-month-day with
     * 24-hour time. It returns a single space when the file does not exist, so callers always get
     * a non-null placeholder.
     */
    private String getDateTime(String photoPath) {
        File f = new File(photoPath);

        if (f.exists()) {
            long lastModified = f.lastModified();
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(lastModified));
        }

        return " ";
    }

    /**
     * Reads only the image header. With inJustDecodeBounds set, decodeFile allocates no pixels and
     * only fills outWidth and outHeight. Index 0 is the width and index 1 the height, and both are
     * -1 when the file cannot be decoded.
     */
    private int[] getImgResolution(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview2);
        imageViewToolbar = findViewById(R.id.imageViewToolbar);
        btnBack = findViewById(R.id.btnBack);
        imageView = findViewById(R.id.imageView);
        tvPhotoSize = findViewById(R.id.tvPhotoSize);
        tvImgPath = findViewById(R.id.tvImgPath);
        TextView tvImgTitle = findViewById(R.id.tvImgTitle);

        sharedPref = new SharedPref(ImageView2Activity.this);

        // Only one of the two path extras is used; if both are present, imagePath wins.
        image_path = getIntent().getStringExtra("imagePath");
        photoOrSig = getIntent().getStringExtra("photoOrSig");
        printable_image_path = getIntent().getStringExtra("printableImagePath");

        if (image_path != null) {
            try {
                file = new File(image_path);
                Glide.with(ImageView2Activity.this).load(image_path).into(imageView);
                // File.length() returns 0 for a missing file, so the size shows as zero rather
                // than throwing. formatShortFileSize picks the unit from the byte count.
                tvPhotoSize.setText("Size: " + Formatter.formatShortFileSize(ImageView2Activity.this, file.length()) + "\nResolution: " + getImgResolution(image_path)[0] + " x " + getImgResolution(image_path)[1]);

                tvImgTitle.setText("Photo Title: " + file.getName());

                // Checking for null first avoids a NullPointerException when the extra is missing.
                // Any other value, or no value, takes the photo wording.
                if (photoOrSig != null && photoOrSig.equals("sig")) {
                    try {
                        // substring(20) drops the first 20 characters of the absolute path and
                        // puts a storage label in front of the rest. A path shorter than 20
                        // characters throws StringIndexOutOfBoundsException, and the catch then
                        // shows a fixed folder followed by the file name.
                        tvImgPath.setText("The path where this signature saved is:\nInternal storage/" + file.getAbsolutePath().substring(20));
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvImgPath.setText("The path where this signature saved is:\nInternal storage/Pictures/Photo_Resizer_App/Resized_Signatures/" + file.getName());
                    }
                } else {
                    try {
                        // Uses the same trimming and fallback as the signature case, but with the
                        // photo folder.
                        tvImgPath.setText("The path where this photo saved is:\nInternal storage/" + file.getAbsolutePath().substring(20));
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvImgPath.setText("The path where this photo saved is:\nInternal storage/Pictures/Photo_Resizer_App/Resized_Photos/" + file.getName());
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (printable_image_path != null) {
            try {
                // The size view is hidden in this branch, so the text set two lines below is never
                // visible.
                tvPhotoSize.setVisibility(View.GONE);
                file = new File(printable_image_path);

                Glide.with(ImageView2Activity.this).load(printable_image_path).into(imageView);
                tvPhotoSize.setText("Size: " + Formatter.formatShortFileSize(ImageView2Activity.this, file.length()) + "\nResolution: " + getImgResolution(printable_image_path)[0] + " x " + getImgResolution(printable_image_path)[1]);

                tvImgTitle.setText("Photo Title: " + file.getName());

                try {
                    // Printable images always get the photo wording and have their own fixed
                    // fallback folder.
                    tvImgPath.setText("The path where this photo saved is:\nInternal storage/" + file.getAbsolutePath().substring(20));
                } catch (Exception e) {
                    e.printStackTrace();
                    tvImgPath.setText("The path where this photo saved is:\nInternal storage/Pictures/PassportPhotoMaker/PrintablePhotos/" + file.getName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The on-screen back control finishes the activity and returns to whatever started it.
        btnBack.setOnClickListener(v -> finish());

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
                // Opens the store listing through ACTION_VIEW. If no app can handle it, the
                // ActivityNotFoundException is caught and only logged.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brisavio.photoresizerconverterapp");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == 4) {
            try {
                // Id 4 opens the in-app MoreAppsActivity screen instead of a web page.
                Intent intent = new Intent(this, MoreAppsActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

}
