/*
 * Confirms a photo delete from a dialog. It dismisses the owner's alert dialog and removes the
 * file at the stored position through the fragment's deletePhoto. On success it toasts and
 * refreshes the list; on failure it only toasts, and any exception is printed and toasted.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.PhotosFragment;

public final class DeletePhotoDialogListener implements DialogInterface.OnClickListener {
  public final PhotosFragment owner;

  public final int position;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    PhotosFragment photoDeleteOwner = this.owner;
    int position = this.position;
    // This runs outside the try, so the highlight flag is cleared even when the delete fails or
    // throws.
    photoDeleteOwner.sharedPref.setTopImageToHighlight(false);
    try {
      if (photoDeleteOwner.alertDialog != null && photoDeleteOwner.alertDialog.isShowing())
        photoDeleteOwner.alertDialog.dismiss(); 
      String path = photoDeleteOwner.fileList.get(position).toString();
      if (photoDeleteOwner.deletePhoto(path)) {
        photoDeleteOwner.showToast("Photo deleted successfully");
        photoDeleteOwner.refreshListView2();
      } else {
        photoDeleteOwner.showToast("Unable to delete. Go to Files Manager to delete this photo");
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
      photoDeleteOwner.showToast("Error: " + exception.getLocalizedMessage());
    } 
  }

  public DeletePhotoDialogListener(PhotosFragment owner, int position) {
    this.owner = owner;
    this.position = position;
  }
}
