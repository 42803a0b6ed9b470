/*
 * Empty MediaScannerConnection completion callback: the path and Uri passed in are discarded, and
 * nothing is logged or returned.
 */
package com.brisavio.photoresizerconverterapp;

import android.media.MediaScannerConnection;
import android.net.Uri;

/** Media scan callback (silent) */
public final class MediaScanSilentListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) { /* no-op */ }
}
