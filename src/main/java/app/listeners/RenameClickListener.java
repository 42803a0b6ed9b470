package app.listeners;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brisavio.photoresizerconverterapp.SigsFragment.SigsAdapter.SigsRowActions;

/**
 * Handles click event for rename dialog and performs renaming logic
 */
public final class RenameClickListener implements View.OnClickListener {

    public final SigsRowActions handler;
    public final EditText titleField;
    public final int position;

    public RenameClickListener(SigsRowActions handler, EditText titleField, int position) {
        this.handler = handler;
        this.titleField = titleField;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final String newName;
        final String oldPath;
        boolean success;

        // An empty title keeps the dialog open with an inline error. A title made only of spaces
        // still passes this check.
        if (titleField.getText().toString().equals("")) {
            titleField.setError("Please enter the title");
            titleField.requestFocus();
            return;
        }

        newName = titleField.getText().toString();
        // Spaces become underscores. The extension is taken from the old path's last dot onward,
        // so an old path with no dot throws StringIndexOutOfBoundsException.
        if (newName.contains(" ")) { // name has spaces in it - so replace with underscore
            String newNameWithUnderscore = newName.replaceAll(" ", "_");
            String fileExtension;
            oldPath = handler.adapter.fragment.fileList.get(position).getPath();
            fileExtension = oldPath.substring(oldPath.lastIndexOf("."));
            String fullNewNameWithPath = newNameWithUnderscore + "." + fileExtension;
            success = handler.adapter.fragment.renameSig(oldPath, fullNewNameWithPath);
        } else {
            String newNameWithUnderscore1 = titleField.getText().toString().replaceAll(" ", "_");
            String fileExtension;
            String oldPath1 = handler.adapter.fragment.fileList.get(position).toString();
            fileExtension = oldPath1.substring(oldPath1.lastIndexOf("."));
            String fullNewNameWithPath = newNameWithUnderscore1 + "." + fileExtension;
            success = handler.adapter.fragment.renameSig(oldPath1, fullNewNameWithPath);
        }

        // Both outcomes close the rename and progress dialogs, but only a successful rename
        // changes the highlight preferences.
        if (success) // file renamed
        {
            // The editor's done action closes the soft keyboard before the dialogs go away.
            if (handler.adapter.fragment.isKeyboardShowing()) {
                titleField.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }

            if (handler.adapter.fragment.rnDialog != null) {
                if (handler.adapter.fragment.rnDialog.isShowing()) {
                    handler.adapter.fragment.rnDialog.dismiss();
                }
            }

            if (handler.adapter.fragment.pDialog != null) {
                if (handler.adapter.fragment.pDialog.isShowing()) {
                    handler.adapter.fragment.pDialog.dismiss();
                }
            }

            handler.adapter.fragment.showToast("Signature name changed successfully");
            // The highlight moves from the top image to the renamed row. The list is refreshed
            // only after both preferences are written.
            handler.adapter.fragment.sharedPref.setTopImageToHighlight(false);
            handler.adapter.fragment.sharedPref.setRenamedSigToHighlightAt(position);
            handler.adapter.fragment.refreshListView(position);
        } else {
            if (handler.adapter.fragment.rnDialog != null) {
                if (handler.adapter.fragment.rnDialog.isShowing()) {
                    handler.adapter.fragment.rnDialog.dismiss();
                }
            }

            if (handler.adapter.fragment.pDialog != null) {
                if (handler.adapter.fragment.pDialog.isShowing()) {
                    handler.adapter.fragment.pDialog.dismiss();
                }
            }

            handler.adapter.fragment.showToast("Unable to rename. Go to Files Manager to rename this signature");
        }
    }
}
