package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.SignatureDeleteOwner;

import java.io.File;

/**
 * Positive button of the signature delete confirmation; position indexes the fragment's fileList.
 */
public final class DeleteSignatureDialogListener implements DialogInterface.OnClickListener {
  public final SignatureDeleteOwner owner;

  public final int position;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SignatureDeleteOwner signatureDeleteOwner = this.owner;
    int position = this.position;
    // Cleared before the try, so the top-image highlight is dropped even when the delete later
    // fails or throws.
    signatureDeleteOwner.adapter.fragment.sharedPref.setTopImageToHighlight(Boolean.valueOf(false));
    try {
      if (signatureDeleteOwner.adapter.fragment.alertDialog != null && signatureDeleteOwner.adapter.fragment.alertDialog.isShowing())
        signatureDeleteOwner.adapter.fragment.alertDialog.dismiss(); 
      String str = ((File)signatureDeleteOwner.adapter.fragment.fileList.get(position)).toString();
      // Failure leaves the list unrefreshed; exceptions, such as a stale position, end as an error
      // toast.
      if (signatureDeleteOwner.adapter.fragment.deleteSig(str)) {
        signatureDeleteOwner.adapter.fragment.showToast("Signature deleted successfully");
        signatureDeleteOwner.adapter.fragment.refreshListView2();
      } else {
        signatureDeleteOwner.adapter.fragment.showToast("Unable to delete. Go to Files Manager to delete this signature");
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
      signatureDeleteOwner.adapter.fragment.showToast("Error: " + exception.getLocalizedMessage());
    } 
  }

  public DeleteSignatureDialogListener(SignatureDeleteOwner owner, int position) {
    this.owner = owner;
    this.position = position;
  }
}
