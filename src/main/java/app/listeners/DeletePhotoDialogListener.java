package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.PhotoDeleteOwner;

import java.io.File;

/**
 * Positive button of the photo delete confirmation; position indexes the fragment's fileList.
 */
public final class DeletePhotoDialogListener implements DialogInterface.OnClickListener {
  public final PhotoDeleteOwner owner;

  public final int position;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    PhotoDeleteOwner photoDeleteOwner = this.owner;
    int position = this.position;
    // Cleared before the try, so the top-image highlight is dropped even when the delete later
    // fails or throws.
    photoDeleteOwner.adapter.fragment.sharedPref.setTopImageToHighlight(Boolean.valueOf(false));
    try {
      if (photoDeleteOwner.adapter.fragment.alertDialog != null && photoDeleteOwner.adapter.fragment.alertDialog.isShowing())
        photoDeleteOwner.adapter.fragment.alertDialog.dismiss(); 
      String str = ((File)photoDeleteOwner.adapter.fragment.fileList.get(position)).toString();
      // Failure leaves the list unrefreshed; exceptions, such as a stale position, end as an error
      // toast.
      if (photoDeleteOwner.adapter.fragment.deletePhoto(str)) {
        photoDeleteOwner.adapter.fragment.showToast("Photo deleted successfully");
        photoDeleteOwner.adapter.fragment.refreshListView2();
      } else {
        photoDeleteOwner.adapter.fragment.showToast("Unable to delete. Go to Files Manager to delete this photo");
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
      photoDeleteOwner.adapter.fragment.showToast("Error: " + exception.getLocalizedMessage());
    } 
  }

  public DeletePhotoDialogListener(PhotoDeleteOwner owner, int position) {
    this.owner = owner;
    this.position = position;
  }
}
