/*
 * Confirms a delete from a dialog: clears the top-image highlight flag, dismisses the activity's
 * alert dialog, deletes the fileList entry at the stored position and reports the outcome with a
 * toast.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.MyPrintablePhotosActivity;

/**
 * Handles the confirm click of the delete dialog: deletes the selected photo and refreshes the list.
 */
public final class DeletePhotoConfirmListener implements DialogInterface.OnClickListener{
    public final MyPrintablePhotosActivity host;
    public final int position;

    public DeletePhotoConfirmListener(MyPrintablePhotosActivity activity, int position) {
        this.host = activity;
        this.position = position;
    }

        @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
            MyPrintablePhotosActivity activity = host;
            int position = this.position;

            //clear the top image highlight
            activity.sharedPref.setTopImageToHighlight(false);

            // The highlight flag is cleared before this block, so it stays cleared even when the
            // delete fails or throws.
            try {
                if (activity.alertDialog != null && activity.alertDialog.isShowing()){
                    activity.alertDialog.dismiss();
                }

                // position must be a valid index into fileList; an out-of-range value throws, and
                // the catch below reports it as an error toast.
                String path = activity.fileList.get(position).toString();
                if (activity.deletePhoto(path)) {
                    activity.showToast("Photo deleted successfully");
                    // The list is refreshed only after a successful delete.
                    activity.refreshListView2();
                } else {
                    activity.showToast("Unable to delete. Go to Files Manager to delete this photo");
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
                activity.showToast("Error: " + exception.getLocalizedMessage());
            }


    }
}
