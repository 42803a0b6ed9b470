/*
 * Validates the typed name and moves the resized photo at the stored position into a fixed folder
 * under the public Pictures directory. The new name is the typed one with spaces turned into
 * underscores, plus the old extension. The move is done here with File.renameTo rather than by the
 * activity. Success closes the keyboard and both dialogs, toasts and refreshes the list; failure
 * only toasts and leaves the dialogs open.
 */
package app.listeners;

import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brisavio.photoresizerconverterapp.ResizedImagesActivity;

import java.io.File;

public final class RenameResizedPhotoClickListener implements View.OnClickListener {
  public final ResizedImagesActivity owner;

  public final EditText nameField;

  public final int position;

  @Override
  public final void onClick(View view) {
    ResizedImagesActivity resizedPhotoRenameOwner = this.owner;
    EditText editText = this.nameField;
    int position = this.position;
    // An empty name sets an inline error and returns before any file is touched.
    if (editText.getText().toString().equals("")) {
      editText.setError("Please enter the title");
      editText.requestFocus();
      return;
    } 
    if (editText.getText().toString().contains(" ")) {
      String newName = editText.getText().toString().replaceAll(" ", "_");
      // The path is read from fileList at click time; an index past its end throws here, and
      // nothing in this listener catches it.
      String path = resizedPhotoRenameOwner.fileList.get(position).getPath();
      File sourceFile = new File(path);
      // The target folder is rebuilt on each click from the public Pictures directory, so a photo
      // stored elsewhere is moved into this folder rather than renamed in place.
      File targetDir = new File(Environment.getExternalStoragePublicDirectory("Pictures"), "Photo_Resizer_Photos");
      // Keeps the old path's extension from its last dot
      String newFileName = newName + path.substring(path.lastIndexOf("."));
      // renameTo returns false rather than throwing when the move fails, which leads to the retry
      // toast. A name another photo already has is refused, so that photo is not overwritten.
      File targetFile = new File(targetDir, newFileName);
      // The exists check runs first, so renameTo is skipped entirely when the name is taken.
      if (!targetFile.exists() && sourceFile.renameTo(targetFile)) {
        if (resizedPhotoRenameOwner.isKeyboardShowing())
          editText.onEditorAction(EditorInfo.IME_ACTION_DONE); 
        if (resizedPhotoRenameOwner.rnDialog != null && resizedPhotoRenameOwner.rnDialog.isShowing())
          resizedPhotoRenameOwner.rnDialog.dismiss(); 
        if (resizedPhotoRenameOwner.pDialog != null && resizedPhotoRenameOwner.pDialog.isShowing())
          resizedPhotoRenameOwner.pDialog.dismiss(); 
        resizedPhotoRenameOwner.showToast("Photo name changed successfully");
        resizedPhotoRenameOwner.refreshListView();
      } else {
        // The rename dialog stays open on failure, so the user can edit the name and press again.
        resizedPhotoRenameOwner.showToast("Something went wrong. Please try again later");
      } 
    } else {
      // Same steps as the space branch, except that the path comes from toString rather than
      // getPath.
      String newName = editText.getText().toString().replaceAll(" ", "_");
      String path = resizedPhotoRenameOwner.fileList.get(position).toString();
      File sourceFile = new File(path);
      File targetDir = new File(Environment.getExternalStoragePublicDirectory("Pictures"), "Photo_Resizer_Photos");
      // For "new pic" and ".../a.jpg" this gives "new_pic.jpg"; a path with no dot makes
      // substring throw.
      String newFileName = newName + path.substring(path.lastIndexOf("."));
      File targetFile = new File(targetDir, newFileName);
      if (!targetFile.exists() && sourceFile.renameTo(targetFile)) {
        // The done action is fired only while the soft keyboard is showing.
        if (resizedPhotoRenameOwner.isKeyboardShowing())
          editText.onEditorAction(EditorInfo.IME_ACTION_DONE); 
        if (resizedPhotoRenameOwner.rnDialog != null && resizedPhotoRenameOwner.rnDialog.isShowing())
          resizedPhotoRenameOwner.rnDialog.dismiss(); 
        if (resizedPhotoRenameOwner.pDialog != null && resizedPhotoRenameOwner.pDialog.isShowing())
          resizedPhotoRenameOwner.pDialog.dismiss(); 
        resizedPhotoRenameOwner.showToast("Photo name changed successfully");
        resizedPhotoRenameOwner.refreshListView();
      } else {
        resizedPhotoRenameOwner.showToast("Something went wrong. Please try again later");
      } 
    } 
  }

  public RenameResizedPhotoClickListener(ResizedImagesActivity owner, EditText nameField, int position) {
    this.owner = owner;
    this.nameField = nameField;
    this.position = position;
  }
}
