package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.MyPrintablePhotosActivity;

import java.io.File;

/**
 * Handles the confirm click of the delete dialog: deletes the selected photo and refreshes the list.
 */
public final class DeletePhotoConfirmListener implements DialogInterface.OnClickListener{
    public final MyPrintablePhotosActivity host;
    public final int position;

    public DeletePhotoConfirmListener(MyPrintablePhotosActivity deleteClickListener, int position) {
        this.host = deleteClickListener;
        this.position = position;
    }

        /**
         * Deletes the file at `position` in fileList. It reports the outcome with a toast and
         * refreshes the list only on success.
         */
        @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
            MyPrintablePhotosActivity t = host;
            int position = this.position;

            //clear the top image highlight
            t.sharedPref.setTopImageToHighlight(false);

            // The highlight was cleared before this try, so it stays off even when the delete
            // fails or throws.
            try {
                if (t.alertDialog != null && t.alertDialog.isShowing()){
                    t.alertDialog.dismiss();
                }

                // position must still be valid in fileList. An out-of-range index throws, and the
                // catch below reports it as a toast.
                String string = ((File)t.fileList.get(position)).toString();
                if (t.deletePhoto(string)) {
                    t.showToast("Photo deleted successfully");
                    // The list is refreshed only after a successful delete. On failure the old
                    // list stays as it is.
                    t.refreshListView2();
                } else {
                    t.showToast("Unable to delete. Go to Files Manager to delete this photo");
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
                t.showToast("Error: " + exception.getLocalizedMessage());
            }


    }
}
