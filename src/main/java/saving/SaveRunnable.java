/*
 * Runnable that saves the host activity's final printable bitmap on whatever thread runs it. It
 * then posts a SuccessDoneAction to the UI thread, so the success dialog opens only after the save
 * call has returned.
 */
package saving;

import com.brisavio.photoresizerconverterapp.HomeActivity;
import com.brisavio.photoresizerconverterapp.SuccessDoneAction;

/** Kind 3: saves the printable sheet on this thread, then posts the success dialog. */
public final class SaveRunnable implements Runnable {
    public final Object host;
    public final int kind;

    public SaveRunnable(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        // host must be a SaveClickListener; any other object throws ClassCastException here.
        HomeActivity.PrintableTask.SaveClickListener listener = (HomeActivity.PrintableTask.SaveClickListener) host;
        HomeActivity activity = listener.task.activity;
        activity.savePrintablePhotos(activity.printablePhotoBpFinal);
        activity.runOnUiThread(new SuccessDoneAction(listener));
    }
}
