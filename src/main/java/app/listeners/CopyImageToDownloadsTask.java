package app.listeners;

import com.brisavio.photoresizerconverterapp.MyPrintablePhotosActivity$PhotosAdapter$ItemMenuListener$CopyClickListener$CopyConfirmListener;

import errors.ErrorRunnable;

import uithread.UiRunnable;

/**
 * Copies an image to the downloads folder in the background and reports the result on the UI thread.
 */

public final class CopyImageToDownloadsTask implements Runnable {
    public final MyPrintablePhotosActivity$PhotosAdapter$ItemMenuListener$CopyClickListener$CopyConfirmListener host;
    public final String path;
    public final String name;

    public CopyImageToDownloadsTask(MyPrintablePhotosActivity$PhotosAdapter$ItemMenuListener$CopyClickListener$CopyConfirmListener copyConfirmListener, String path, String name) {
        this.host = copyConfirmListener;
        this.path = path;
        this.name = name;
    }

    /**
     * Runs off the UI thread. Result reporting is posted back with runOnUiThread because views may
     * only be touched on the main thread.
     */
    @Override
    public final void run() {

            MyPrintablePhotosActivity$PhotosAdapter$ItemMenuListener$CopyClickListener$CopyConfirmListener listener = host;
            try {
                listener.this$3.this$2.this$1.this$0.copyImageToDownloads(listener.this$3.this$2.this$1.this$0.getContentResolver(),
                        path, name);
                // Success is reported only after the copy returns without throwing.
                listener.this$3.this$2.this$1.this$0.runOnUiThread(new UiRunnable(listener, 1));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the copy is handed to ErrorRunnable on the UI thread, so it
                // never escapes this worker thread.
                listener.this$3.this$2.this$1.this$0.runOnUiThread(new ErrorRunnable(listener, e, 3));
            }


    }
}
