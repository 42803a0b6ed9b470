/*
 * On the dialog's save click, closes the alert dialog, builds a non-cancelable progress dialog,
 * clears printablePhotosFile and starts a SaveRunnable of kind 3 on a new thread.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.HomeActivity;

import saving.SaveRunnable;

public final class SaveImageClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity.PrintableTask.SaveClickListener host;

    public SaveImageClickListener(HomeActivity.PrintableTask.SaveClickListener saveClickListener) {
        this.host = saveClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        HomeActivity.PrintableTask.SaveClickListener listener = this.host;
        if (listener.task.activity.alertDialog != null && listener.task.activity.alertDialog.isShowing()) {
            listener.task.activity.alertDialog.dismiss();
        }
        // Show a progress dialog while the save runs on a background thread
        listener.task.activity.progressDialog = new ProgressDialog(listener.task.activity);
        listener.task.activity.progressDialog.setTitle("            Saving...");
        listener.task.activity.progressDialog.setMessage("please wait a moment");
        // setCancelable(false) keeps a back press from dismissing the progress dialog while the
        // save runs.
        listener.task.activity.progressDialog.setCancelable(false);
        listener.task.activity.printablePhotosFile = null;
        try {
            // The progress dialog is shown only while the activity reference still holds and the
            // activity is not finishing; a failure to show is printed and ignored.
            if (listener.task.activity.activityReference.get() != null
                    && !listener.task.activity.isActivityFinishing) {
                listener.task.activity.progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The save thread starts whether or not the progress dialog was shown.
        new Thread(new SaveRunnable(listener, 3)).start();
    }
}
