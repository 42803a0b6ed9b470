/*
 * Handles the confirm button of a delete dialog for one document uri: it closes the activity's
 * alertDialog if it is showing, then asks the owner to delete that uri. On success it toasts and
 * refreshes the list; on failure it only toasts.
 */
package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;

import com.brisavio.photoresizerconverterapp.PdfsActivity2;

/**
 * Positive button of the delete-PDF confirmation for the tapped document uri.
 */
public final class DeleteDocumentPdfDialogListener implements DialogInterface.OnClickListener {
  public final PdfsActivity2 owner;

  public final Uri uri;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    PdfsActivity2 activity = this.owner;
    if (activity.alertDialog != null && activity.alertDialog.isShowing())
      activity.alertDialog.dismiss();
    if (activity.deletePdfFileByDocumentsContract(uri)) {
      activity.showToast("PDF deleted successfully");
      // The list refreshes only after a successful delete, so a failure leaves it unchanged.
      activity.refreshListview2();
    } else {
      activity.showToast("Unable to delete. Go to Files Manager to delete this pdf");
    }
  }

  public DeleteDocumentPdfDialogListener(PdfsActivity2 owner, Uri uri) {
    this.owner = owner;
    this.uri = uri;
  }
}
