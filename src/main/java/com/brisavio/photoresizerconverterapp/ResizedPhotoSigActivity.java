/*
 * Hosts two tab labels over one fragment container and puts a new photos or signatures fragment
 * into it on each tap, starting on the photos tab. The back label simply finishes the activity.
 */
package com.brisavio.photoresizerconverterapp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Shows the resized photos and the resized signatures as two tabs.
 */
public class ResizedPhotoSigActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resized_photo_sig);
        TextView btnBack = findViewById(R.id.btnBack);
        TextView tabPhotos = findViewById(R.id.tabPhotos);
        TextView tabSignatures = findViewById(R.id.tabSignatures);
        btnBack.setOnClickListener(v -> finish());
        tabPhotos.setOnClickListener(v -> showTab(new PhotosFragment()));
        tabSignatures.setOnClickListener(v -> showTab(new SigsFragment()));
        // Runs on every creation, including after rotation, so a restored fragment is replaced by
        // a new photos fragment.
        showTab(new PhotosFragment());
    }

    private void showTab(Fragment fragment) {
        // replace removes whatever fragment is in the container, and no back-stack entry is added,
        // so Back leaves the activity instead of going back to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.photoSigContainer, fragment).commit();
    }
}
