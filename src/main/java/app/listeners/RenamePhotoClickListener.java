/*
 * Validates the typed name, replaces spaces with underscores, appends the old file's extension,
 * and has the activity's renamePhoto rename the file at the stored position. On success it closes
 * the keyboard and both dialogs, toasts, and refreshes the list at that position; on failure it
 * closes the dialogs and toasts. Both branches of the space test follow these same steps.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brisavio.photoresizerconverterapp.MyPrintablePhotosActivity;

import java.io.File;

/**
 * Confirms a photo rename from the dialog's text field; position indexes the activity's fileList
 * at click time.
 */
public final class RenamePhotoClickListener implements View.OnClickListener {
  public final MyPrintablePhotosActivity owner;

  public final EditText nameField;

  public final int position;

  @Override
  public final void onClick(View view) {
    MyPrintablePhotosActivity photoRenameOwner = this.owner;
    EditText editText = this.nameField;
    int position = this.position;
    // An empty name stops here with an inline error and focus on the field; no dialog is
    // dismissed, so the user can type again.
    if (editText.getText().toString().equals("")) {
      editText.setError("Please enter the title");
      editText.requestFocus();
      return;
    } 
    String name = editText.getText().toString();
    if (name.contains(" ")) {
      // Every space becomes an underscore before the extension is added, e.g. "my pic" with a path
      // ending in "IMG_1.png" gives "my_pic.png".
      String newName = name.replaceAll(" ", "_");
      String path = photoRenameOwner.fileList.get(position).getPath();
      // lastIndexOf finds the final dot, so only the last extension is kept; a path with no dot
      // gives -1, substring throws, and this listener does not catch it.
      String newFileName = newName + path.substring(path.lastIndexOf("."));
      if (photoRenameOwner.renamePhoto(path, newFileName)) {
        // The done action is fired only while the soft keyboard is showing.
        if (photoRenameOwner.isKeyboardShowing())
          editText.onEditorAction(EditorInfo.IME_ACTION_DONE); 
        if (photoRenameOwner.rnDialog != null && photoRenameOwner.rnDialog.isShowing())
          photoRenameOwner.rnDialog.dismiss(); 
        if (photoRenameOwner.pDialog != null && photoRenameOwner.pDialog.isShowing())
          photoRenameOwner.pDialog.dismiss(); 
        photoRenameOwner.showToast("Photo name changed successfully");
        // The highlight moves from the top image to the renamed entry's position, which
        // refreshListView also receives.
        photoRenameOwner.sharedPref.setTopImageToHighlight(false);
        photoRenameOwner.sharedPref.setRenamedPhotoToHighlightAt(position);
        photoRenameOwner.refreshListView(position);
      } else {
        // A false result from renamePhoto still closes both dialogs, so the user must reopen
        // rename to try again.
        if (photoRenameOwner.rnDialog != null && photoRenameOwner.rnDialog.isShowing())
          photoRenameOwner.rnDialog.dismiss(); 
        if (photoRenameOwner.pDialog != null && photoRenameOwner.pDialog.isShowing())
          photoRenameOwner.pDialog.dismiss(); 
        photoRenameOwner.showToast("Unable to rename. Go to Files Manager to rename this photo");
      } 
    } else {
      // Same steps as the space branch, except that the path is taken from toString rather than
      // getPath.
      String newName = editText.getText().toString().replaceAll(" ", "_");
      String path = photoRenameOwner.fileList.get(position).toString();
      String newFileName = newName + path.substring(path.lastIndexOf("."));
      if (photoRenameOwner.renamePhoto(path, newFileName)) {
        if (photoRenameOwner.isKeyboardShowing())
          editText.onEditorAction(EditorInfo.IME_ACTION_DONE); 
        if (photoRenameOwner.rnDialog != null && photoRenameOwner.rnDialog.isShowing())
          photoRenameOwner.rnDialog.dismiss(); 
        if (photoRenameOwner.pDialog != null && photoRenameOwner.pDialog.isShowing())
          photoRenameOwner.pDialog.dismiss(); 
        photoRenameOwner.showToast("Photo name changed successfully");
        photoRenameOwner.sharedPref.setTopImageToHighlight(false);
        photoRenameOwner.sharedPref.setRenamedPhotoToHighlightAt(position);
        photoRenameOwner.refreshListView(position);
      } else {
        if (photoRenameOwner.rnDialog != null && photoRenameOwner.rnDialog.isShowing())
          photoRenameOwner.rnDialog.dismiss(); 
        if (photoRenameOwner.pDialog != null && photoRenameOwner.pDialog.isShowing())
          photoRenameOwner.pDialog.dismiss(); 
        photoRenameOwner.showToast("Unable to rename. Go to Files Manager to rename this photo");
      } 
    } 
  }

  public RenamePhotoClickListener(MyPrintablePhotosActivity owner, EditText nameField, int position) {
    this.owner = owner;
    this.nameField = nameField;
    this.position = position;
  }
}
