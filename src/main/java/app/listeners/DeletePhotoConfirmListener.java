package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.MyPrintablePhotosActivity$PhotosAdapter$ItemMenuListener$DeleteClickListener;

import java.io.File;

/**
 * Handles the confirm click of the delete dialog: deletes the selected photo and refreshes the list.
 */
public final class DeletePhotoConfirmListener implements DialogInterface.OnClickListener{
    public final MyPrintablePhotosActivity$PhotosAdapter$ItemMenuListener$DeleteClickListener host;
    public final int position;

    public DeletePhotoConfirmListener(MyPrintablePhotosActivity$PhotosAdapter$ItemMenuListener$DeleteClickListener deleteClickListener, int position) {
        this.host = deleteClickListener;
        this.position = position;
    }

        /**
         * Deletes the file at `position` in fileList. It reports the outcome with a toast and
         * refreshes the list only on success.
         */
        @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
            MyPrintablePhotosActivity$PhotosAdapter$ItemMenuListener$DeleteClickListener t = host;
            int position = this.position;

            //clear the top image highlight
            t.this$2.this$1.this$0.sharedPref.setTopImageToHighlight(false);

            // The highlight was cleared before this try, so it stays off even when the delete
            // fails or throws.
            try {
                if (t.this$2.this$1.this$0.alertDialog != null && t.this$2.this$1.this$0.alertDialog.isShowing()){
                    t.this$2.this$1.this$0.alertDialog.dismiss();
                }

                // position must still be valid in fileList. An out-of-range index throws, and the
                // catch below reports it as a toast.
                String string = ((File)t.this$2.this$1.this$0.fileList.get(position)).toString();
                if (t.this$2.this$1.this$0.deletePhoto(string)) {
                    t.this$2.this$1.this$0.showToast("Photo deleted successfully");
                    // The list is refreshed only after a successful delete. On failure the old
                    // list stays as it is.
                    t.this$2.this$1.this$0.refreshListView2();
                } else {
                    t.this$2.this$1.this$0.showToast("Unable to delete. Go to Files Manager to delete this photo");
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
                t.this$2.this$1.this$0.showToast(android.support.v4.media.d_2.a("Error: ").append(exception.getLocalizedMessage()).toString());
            }


    }
}
