/*
 * Confirms deleting a resized photo. It dismisses the owner's alert dialog, looks up the path at
 * the stored position in the owner's fileList, and deletes that file directly. Success toasts and
 * refreshes the list; a false result only toasts.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.ResizedImagesActivity;

import java.io.File;

public final class DeleteResizedPhotoDialogListener implements DialogInterface.OnClickListener {
  public final ResizedImagesActivity owner;

  public final int position;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ResizedImagesActivity resizedPhotoDeleteOwner = this.owner;
    int position = this.position;
    try {
      if (resizedPhotoDeleteOwner.alertDialog != null && resizedPhotoDeleteOwner.alertDialog.isShowing())
        resizedPhotoDeleteOwner.alertDialog.dismiss(); 
      String path = resizedPhotoDeleteOwner.fileList.get(position).toString();
      // File.delete reports failure by returning false, not by throwing. An index past the end of
      // fileList throws instead, and the catch shows that message.
      if ((new File(path)).delete()) {
        resizedPhotoDeleteOwner.showToast("Photo deleted successfully");
        resizedPhotoDeleteOwner.refreshListView();
      } else {
        resizedPhotoDeleteOwner.showToast("Something went wrong. Please try again later");
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
      resizedPhotoDeleteOwner.showToast("Error: " + exception.getLocalizedMessage());
    } 
  }

  public DeleteResizedPhotoDialogListener(ResizedImagesActivity owner, int position) {
    this.owner = owner;
    this.position = position;
  }
}
