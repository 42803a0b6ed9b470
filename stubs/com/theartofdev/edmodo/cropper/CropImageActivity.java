// Stand-in for the Android Image Cropper's CropImageActivity: no cropping UI; returns a copy of the whole image in the cache dir.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            File copy = File.createTempFile("cropped", ".jpg", getCacheDir());
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(copy)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
