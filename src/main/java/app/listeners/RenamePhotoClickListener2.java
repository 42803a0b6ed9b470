package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.brisavio.photoresizerconverterapp.PhotoRenameOwner;

import java.io.File;

/**
 * Confirms a photo rename from the dialog's text field; position indexes the fragment's fileList
 * at click time.
 */
public final class RenamePhotoClickListener2 implements View.OnClickListener {
  public final PhotoRenameOwner owner;

  public final EditText nameField;

  public final int position;

  @Override
  public final void onClick(View view) {
    PhotoRenameOwner photoRenameOwner = this.owner;
    EditText editText = this.nameField;
    int position = this.position;
    // Only an exactly empty string is rejected; a name of just spaces passes and becomes
    // underscores.
    if (editText.getText().toString().equals("")) {
      editText.setError("Please enter the title");
      editText.requestFocus();
      return;
    } 
    String name = editText.getText().toString();
    // Both branches run the same steps; getPath and toString give the same string for a File, and
    // the replacement changes nothing without spaces.
    if (name.contains(" ")) {
      String newName = name.replaceAll(" ", "_");
      String path = ((File)photoRenameOwner.adapter.fragment.fileList.get(position)).getPath();
      // The path must contain a dot: with none, lastIndexOf returns -1 and substring throws, and
      // nothing here catches it.
      String newFileName = newName + "." + path.substring(path.lastIndexOf("."));
      if (photoRenameOwner.adapter.fragment.renamePhoto(path, newFileName)) {
        // 6 is EditorInfo.IME_ACTION_DONE, fired only while the soft keyboard is showing.
        if (photoRenameOwner.adapter.fragment.isKeyboardShowing())
          editText.onEditorAction(6); 
        if (photoRenameOwner.adapter.fragment.rnDialog != null && photoRenameOwner.adapter.fragment.rnDialog.isShowing())
          photoRenameOwner.adapter.fragment.rnDialog.dismiss(); 
        if (photoRenameOwner.adapter.fragment.pDialog != null && photoRenameOwner.adapter.fragment.pDialog.isShowing())
          photoRenameOwner.adapter.fragment.pDialog.dismiss(); 
        photoRenameOwner.adapter.fragment.showToast("Photo name changed successfully");
        // The highlight moves from the top image to the renamed position before refreshListView
        // rebuilds the list.
        photoRenameOwner.adapter.fragment.sharedPref.setTopImageToHighlight(Boolean.valueOf(false));
        photoRenameOwner.adapter.fragment.sharedPref.setRenamedPhotoToHighlightAt(position);
        photoRenameOwner.adapter.fragment.refreshListView(position);
      } else {
        // Both dialogs close on failure as well, so a retry means opening the rename dialog again.
        if (photoRenameOwner.adapter.fragment.rnDialog != null && photoRenameOwner.adapter.fragment.rnDialog.isShowing())
          photoRenameOwner.adapter.fragment.rnDialog.dismiss(); 
        if (photoRenameOwner.adapter.fragment.pDialog != null && photoRenameOwner.adapter.fragment.pDialog.isShowing())
          photoRenameOwner.adapter.fragment.pDialog.dismiss(); 
        photoRenameOwner.adapter.fragment.showToast("Unable to rename. Go to Files Manager to rename this photo");
      } 
    } else {
      String newName = editText.getText().toString().replaceAll(" ", "_");
      String path = ((File)photoRenameOwner.adapter.fragment.fileList.get(position)).toString();
      String newFileName = newName + "." + path.substring(path.lastIndexOf("."));
      if (photoRenameOwner.adapter.fragment.renamePhoto(path, newFileName)) {
        if (photoRenameOwner.adapter.fragment.isKeyboardShowing())
          editText.onEditorAction(6); 
        if (photoRenameOwner.adapter.fragment.rnDialog != null && photoRenameOwner.adapter.fragment.rnDialog.isShowing())
          photoRenameOwner.adapter.fragment.rnDialog.dismiss(); 
        if (photoRenameOwner.adapter.fragment.pDialog != null && photoRenameOwner.adapter.fragment.pDialog.isShowing())
          photoRenameOwner.adapter.fragment.pDialog.dismiss(); 
        photoRenameOwner.adapter.fragment.showToast("Photo name changed successfully");
        photoRenameOwner.adapter.fragment.sharedPref.setTopImageToHighlight(Boolean.valueOf(false));
        photoRenameOwner.adapter.fragment.sharedPref.setRenamedPhotoToHighlightAt(position);
        photoRenameOwner.adapter.fragment.refreshListView(position);
      } else {
        if (photoRenameOwner.adapter.fragment.rnDialog != null && photoRenameOwner.adapter.fragment.rnDialog.isShowing())
          photoRenameOwner.adapter.fragment.rnDialog.dismiss(); 
        if (photoRenameOwner.adapter.fragment.pDialog != null && photoRenameOwner.adapter.fragment.pDialog.isShowing())
          photoRenameOwner.adapter.fragment.pDialog.dismiss(); 
        photoRenameOwner.adapter.fragment.showToast("Unable to rename. Go to Files Manager to rename this photo");
      } 
    } 
  }

  public RenamePhotoClickListener2(PhotoRenameOwner owner, EditText nameField, int position) {
    this.owner = owner;
    this.nameField = nameField;
    this.position = position;
  }
}
