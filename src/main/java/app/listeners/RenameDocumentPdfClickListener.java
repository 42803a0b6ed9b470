/*
 * Checks the new name typed in the rename dialog and renames the tapped document through the
 * owning activity. On success it closes the keyboard and both dialogs. It then moves the highlight
 * from the newest entry to the renamed row and refreshes the list at that row. On failure it only
 * toasts and leaves the dialogs open for another try.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brisavio.photoresizerconverterapp.PdfsActivity2;

/**
 * Confirms a rename of the tapped PDF document (uri) in the picked folder; position is its row.
 */
public final class RenameDocumentPdfClickListener implements View.OnClickListener {
  public final EditText nameField;

  public final Uri uri;

  public final int position;

  public final PdfsActivity2 owner;

  @Override
  public final void onClick(View view) {
    PdfsActivity2 activity = this.owner;
    EditText editText = this.nameField;
    // Only an exactly empty string is rejected; a name of only spaces passes and becomes
    // underscores.
    if (editText.getText().toString().equals("")) {
      editText.setError("Please enter the file name");
      editText.requestFocus();
      return;
    }
    // Spaces become underscores and ".pdf" is always appended, so "my doc" is saved as
    // "my_doc.pdf".
    String newFileName = editText.getText().toString().replaceAll(" ", "_") + ".pdf";
    if (activity.renamePdfByDocumentContracts(uri, newFileName)) {
      // The done action fires only while the soft keyboard is up, and before the dialogs close.
      if (activity.isKeyboardShowing())
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
      if (activity.rnDialog != null && activity.rnDialog.isShowing())
        activity.rnDialog.dismiss();
      if (activity.pdDialog != null && activity.pdDialog.isShowing())
        activity.pdDialog.dismiss();
      activity.showToast("PDF name changed successfully");
      activity.sharedPref.setTopPdfToHighlight(false);
      activity.sharedPref.setRenamedPdfToHighlightAt(position);
      activity.refreshListview(position);
    } else {
      activity.showToast("Unable to rename. Go to Files Manager to rename this pdf");
    }
  }

  public RenameDocumentPdfClickListener(PdfsActivity2 owner, EditText nameField, Uri uri, int position) {
    this.owner = owner;
    this.nameField = nameField;
    this.uri = uri;
    this.position = position;
  }
}
