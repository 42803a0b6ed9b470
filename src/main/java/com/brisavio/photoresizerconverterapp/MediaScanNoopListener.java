/*
 * Scan-completed callback for MediaScannerConnection that ignores the scanned path and content Uri
 * it receives.
 */
package com.brisavio.photoresizerconverterapp;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanNoopListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) { /* no-op */ }
}
