package app.listeners;

import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.PdfDeleteOwner;

import java.io.File;

/**
 * Positive button of the delete-PDF confirmation; position indexes the activity's fileList.
 */
public final class DeletePdfDialogListener2 implements DialogInterface.OnClickListener {
  public final PdfDeleteOwner owner;

  public final int position;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    PdfDeleteOwner pdfDeleteOwner = this.owner;
    int position = this.position;
    // Any exception, including an out-of-range position, ends as an error toast instead of
    // escaping the click.
    try {
      if (pdfDeleteOwner.holder.adapter.activity.alertDialog != null && pdfDeleteOwner.holder.adapter.activity.alertDialog.isShowing())
        pdfDeleteOwner.holder.adapter.activity.alertDialog.dismiss(); 
      String str = ((File)pdfDeleteOwner.holder.adapter.activity.fileList.get(position)).toString();
      // The list is refreshed only after a successful delete; on failure it stays as it is.
      if (pdfDeleteOwner.holder.adapter.activity.deletePdf(str)) {
        pdfDeleteOwner.holder.adapter.activity.showToast("PDF deleted successfully");
        pdfDeleteOwner.holder.adapter.activity.refreshPdfList2();
      } else {
        pdfDeleteOwner.holder.adapter.activity.showToast("Unable to delete. Go to Files Manager to delete this pdf");
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
      pdfDeleteOwner.holder.adapter.activity.showToast("Error: " + exception.getLocalizedMessage());
    } 
  }

  public DeletePdfDialogListener2(PdfDeleteOwner owner, int position) {
    this.owner = owner;
    this.position = position;
  }
}
