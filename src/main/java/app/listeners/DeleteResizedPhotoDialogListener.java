package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.ResizedPhotoDeleteOwner;

import java.io.File;

/**
 * Positive button of the delete confirmation for resized photos; position indexes the activity's
 * fileList.
 */
public final class DeleteResizedPhotoDialogListener implements DialogInterface.OnClickListener {
  public final ResizedPhotoDeleteOwner owner;

  public final int position;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ResizedPhotoDeleteOwner resizedPhotoDeleteOwner = this.owner;
    int position = this.position;
    try {
      if (resizedPhotoDeleteOwner.adapter.activity.alertDialog != null && resizedPhotoDeleteOwner.adapter.activity.alertDialog.isShowing())
        resizedPhotoDeleteOwner.adapter.activity.alertDialog.dismiss(); 
      String str = ((File)resizedPhotoDeleteOwner.adapter.activity.fileList.get(position)).toString();
      // File.delete reports a missing or undeletable file by returning false, which leads to the
      // retry toast.
      if ((new File(str)).delete()) {
        resizedPhotoDeleteOwner.adapter.activity.showToast("Photo deleted successfully");
        // The list is refreshed only after a successful delete.
        resizedPhotoDeleteOwner.adapter.activity.refreshListView();
      } else {
        resizedPhotoDeleteOwner.adapter.activity.showToast("Something went wrong. Please try again later");
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
      resizedPhotoDeleteOwner.adapter.activity.showToast("Error: " + exception.getLocalizedMessage());
    } 
  }

  public DeleteResizedPhotoDialogListener(ResizedPhotoDeleteOwner owner, int position) {
    this.owner = owner;
    this.position = position;
  }
}
