/*
 * Confirms deletion of the PDF at one list position: it closes the activity's alertDialog if
 * shown, deletes the file by its path, toasts the outcome and reloads the list only on success;
 * any exception is printed and shown as an error toast.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.PdfsActivity;

public final class DeletePdfDialogListener implements DialogInterface.OnClickListener {
  public final PdfsActivity owner;

  public final int position;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    PdfsActivity activity = this.owner;
    int position = this.position;
    try {
      if (activity.alertDialog != null && activity.alertDialog.isShowing())
        activity.alertDialog.dismiss(); 
      // An index outside fileList throws here and ends in the catch as an error toast.
      String path = activity.fileList.get(position).toString();
      if (activity.deletePdf(path)) {
        activity.showToast("PDF deleted successfully");
        activity.refreshPdfList2();
      } else {
        activity.showToast("Unable to delete. Go to Files Manager to delete this pdf");
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
      activity.showToast("Error: " + exception.getLocalizedMessage());
    } 
  }

  public DeletePdfDialogListener(PdfsActivity owner, int position) {
    this.owner = owner;
    this.position = position;
  }
}
