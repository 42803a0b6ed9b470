/*
 * Copies the file at path to downloads under name through the activity's content resolver, then
 * posts a UiRunnable of kind 1 to the UI thread. If the copy throws, the exception is printed and
 * an ErrorRunnable with code 3 is posted instead.
 */
package app.listeners;

import com.brisavio.photoresizerconverterapp.MyPrintablePhotosActivity;

import errors.ErrorRunnable;

import uithread.UiRunnable;

/**
 * Copies an image to the downloads folder in the background and reports the result on the UI thread.
 */

public final class CopyImageToDownloadsTask implements Runnable {
    public final MyPrintablePhotosActivity host;
    public final String path;
    public final String name;

    public CopyImageToDownloadsTask(MyPrintablePhotosActivity activity, String path, String name) {
        this.host = activity;
        this.path = path;
        this.name = name;
    }

    @Override
    public final void run() {

            MyPrintablePhotosActivity activity = host;
            try {
                activity.printableFile = null;
                activity.copyImageToDownloads(activity.getContentResolver(),
                        path, name);
                activity.runOnUiThread(new UiRunnable(activity, 1));
            } catch (Exception e) {
                e.printStackTrace();
                // The caught exception is handed to the UI-thread runnable so it can be reported
                // there.
                activity.runOnUiThread(new ErrorRunnable(activity, e, 3));
            }


    }
}
