/*
 * Handles the rename button for the signature at position in handler.fileList. It validates
 * titleField, builds a new file name with spaces turned into underscores plus the old extension,
 * and asks handler.renameSig to rename. On success it closes the keyboard and both dialogs, shows
 * a toast, stores the position to highlight and refreshes the list; on failure it closes the
 * dialogs and shows an error toast.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brisavio.photoresizerconverterapp.SigsFragment;

/**
 * Handles click event for rename dialog and performs renaming logic
 */
public final class RenameClickListener implements View.OnClickListener {

    public final SigsFragment handler;
    public final EditText titleField;
    public final int position;

    public RenameClickListener(SigsFragment handler, EditText titleField, int position) {
        this.handler = handler;
        this.titleField = titleField;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final String newName;
        final String oldPath;
        boolean success;

        // Only the exact empty string is rejected; a title made of spaces passes and becomes
        // underscores.
        if (titleField.getText().toString().equals("")) {
            titleField.setError("Please enter the title");
            titleField.requestFocus();
            return;
        }

        newName = titleField.getText().toString();
        // Example: title "my sig" with old path "/sigs/a.png" gives "my_sig.png".
        if (newName.contains(" ")) { // name has spaces in it - so replace with underscore
            String newNameWithUnderscore = newName.replaceAll(" ", "_");
            String fileExtension;
            // Both branches take the old path from the same list entry, here through getPath() and
            // in the else branch through toString().
            oldPath = handler.fileList.get(position).getPath();
            // The old path needs a dot; everything from the last dot on is kept as the extension.
            fileExtension = oldPath.substring(oldPath.lastIndexOf("."));
            String fullNewNameWithPath = newNameWithUnderscore + fileExtension;
            // renameSig gets the full old path but only the new file name, and its boolean result
            // picks the branch below.
            success = handler.renameSig(oldPath, fullNewNameWithPath);
        } else {
            String newNameWithUnderscore = titleField.getText().toString().replaceAll(" ", "_");
            String fileExtension;
            String oldPath1 = handler.fileList.get(position).toString();
            fileExtension = oldPath1.substring(oldPath1.lastIndexOf("."));
            String fullNewNameWithPath = newNameWithUnderscore + fileExtension;
            success = handler.renameSig(oldPath1, fullNewNameWithPath);
        }

        if (success) // file renamed
        {
            if (handler.isKeyboardShowing()) {
                // Sends the Done editor action to the field before the dialog goes away.
                titleField.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }

            if (handler.rnDialog != null) {
                if (handler.rnDialog.isShowing()) {
                    handler.rnDialog.dismiss();
                }
            }

            if (handler.pDialog != null) {
                if (handler.pDialog.isShowing()) {
                    handler.pDialog.dismiss();
                }
            }

            handler.showToast("Signature name changed successfully");
            // The top-image highlight is turned off and the renamed position stored, and only then
            // is the list refreshed at that position.
            handler.sharedPref.setTopImageToHighlight(false);
            handler.sharedPref.setRenamedSigToHighlightAt(position);
            handler.refreshListView(position);
        } else {
            if (handler.rnDialog != null) {
                if (handler.rnDialog.isShowing()) {
                    handler.rnDialog.dismiss();
                }
            }

            if (handler.pDialog != null) {
                if (handler.pDialog.isShowing()) {
                    handler.pDialog.dismiss();
                }
            }

            // Both dialogs are closed in either outcome; only the toast differs.
            handler.showToast("Unable to rename. Go to Files Manager to rename this signature");
        }
    }
}
