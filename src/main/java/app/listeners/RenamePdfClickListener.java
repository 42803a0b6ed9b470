/*
 * Validates and applies a new name for the PDF at one list position in a rename dialog. An empty
 * field gets an error and keeps focus, and nothing is renamed; otherwise spaces become
 * underscores, ".pdf" is appended and the activity renames the file at that position's path. On
 * success it closes the keyboard and both dialogs, moves the highlight from the top item to this
 * position and refreshes the list at that position; on failure it only shows a toast.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brisavio.photoresizerconverterapp.PdfsActivity;

public final class RenamePdfClickListener implements View.OnClickListener {
  public final EditText nameField;

  public final int position;

  public final PdfsActivity owner;

  @Override
  public final void onClick(View view) {
    PdfsActivity activity = this.owner;
    EditText editText = this.nameField;
    int position = this.position;
    // Only a truly empty string fails here; a name of only spaces passes and turns into
    // underscores, so "  " gives "__.pdf".
    if (editText.getText().toString().equals("")) {
      editText.setError("Please enter the file name");
      editText.requestFocus();
      return;
    } 
    String name = editText.getText().toString();
    // Both branches run the same steps, so "my scan" becomes "my_scan.pdf"; in the else branch
    // replaceAll finds no space and "report" becomes "report.pdf".
    if (name.contains(" ")) {
      String newName = editText.getText().toString().replaceAll(" ", "_");
      String path = activity.fileList.get(position).getPath();
      // The typed text is not checked for an extension, so typing "a.pdf" yields "a.pdf.pdf".
      String newFileName = newName + ".pdf";
      if (activity.renamePdf(path, newFileName)) {
        // The done action is fired only while the soft keyboard is up and before the
        // dialogs close.
        if (activity.isKeyboardShowing())
          editText.onEditorAction(EditorInfo.IME_ACTION_DONE); 
        if (activity.rnDialog != null && activity.rnDialog.isShowing())
          activity.rnDialog.dismiss(); 
        if (activity.pdDialog != null && activity.pdDialog.isShowing())
          activity.pdDialog.dismiss(); 
        activity.showToast("PDF name changed successfully");
        activity.sharedPref.setTopPdfToHighlight(false);
        activity.sharedPref.setRenamedPdfToHighlightAt(position);
        activity.refreshPdfList(position);
      } else {
        activity.showToast("Unable to rename. Go to Files Manager to rename this pdf");
      } 
    } else {
      String newName = editText.getText().toString().replaceAll(" ", "_");
      String path = activity.fileList.get(position).getPath();
      String newFileName = newName + ".pdf";
      if (activity.renamePdf(path, newFileName)) {
        if (activity.isKeyboardShowing())
          editText.onEditorAction(EditorInfo.IME_ACTION_DONE); 
        if (activity.rnDialog != null && activity.rnDialog.isShowing())
          activity.rnDialog.dismiss(); 
        if (activity.pdDialog != null && activity.pdDialog.isShowing())
          activity.pdDialog.dismiss(); 
        activity.showToast("PDF name changed successfully");
        activity.sharedPref.setTopPdfToHighlight(false);
        activity.sharedPref.setRenamedPdfToHighlightAt(position);
        activity.refreshPdfList(position);
      } else {
        activity.showToast("Unable to rename. Go to Files Manager to rename this pdf");
      } 
    } 
  }

  public RenamePdfClickListener(PdfsActivity owner, EditText nameField, int position) {
    this.owner = owner;
    this.nameField = nameField;
    this.position = position;
  }
}
