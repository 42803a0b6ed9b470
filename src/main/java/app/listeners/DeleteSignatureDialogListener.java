/*
 * Confirms a signature delete. It clears the top-image highlight flag, dismisses the owner's alert
 * dialog and passes the path at the stored position to the fragment's deleteSig. On success it
 * toasts and refreshes the list; a false result only toasts.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.SigsFragment;

public final class DeleteSignatureDialogListener implements DialogInterface.OnClickListener {
  public final SigsFragment owner;

  public final int position;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SigsFragment signatureDeleteOwner = this.owner;
    int position = this.position;
    signatureDeleteOwner.sharedPref.setTopImageToHighlight(false);
    try {
      if (signatureDeleteOwner.alertDialog != null && signatureDeleteOwner.alertDialog.isShowing())
        signatureDeleteOwner.alertDialog.dismiss(); 
      // The position is read against fileList as it stands at click time, so an index past its end
      // throws here and the catch toasts the message.
      String path = signatureDeleteOwner.fileList.get(position).toString();
      if (signatureDeleteOwner.deleteSig(path)) {
        signatureDeleteOwner.showToast("Signature deleted successfully");
        signatureDeleteOwner.refreshListView2();
      } else {
        signatureDeleteOwner.showToast("Unable to delete. Go to Files Manager to delete this signature");
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
      signatureDeleteOwner.showToast("Error: " + exception.getLocalizedMessage());
    } 
  }

  public DeleteSignatureDialogListener(SigsFragment owner, int position) {
    this.owner = owner;
    this.position = position;
  }
}
