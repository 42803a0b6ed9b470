/*
 * Starts a printable-photos save when the dialog's button is pressed. It swaps the owner
 * activity's alert dialog for a non-cancellable progress dialog and clears the activity's
 * printablePhotosFile. It then runs SavePrintableTask on a new thread with the same holder.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.brisavio.photoresizerconverterapp.PrintableSaveHolder;

public final class SaveProgressDialogListener implements DialogInterface.OnClickListener {
  public final PrintableSaveHolder owner;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    PrintableSaveHolder printableSaveHolder = this.owner;
    if (printableSaveHolder.parent.activity.alertDialog != null && printableSaveHolder.parent.activity.alertDialog.isShowing())
      printableSaveHolder.parent.activity.alertDialog.dismiss(); 
    printableSaveHolder.parent.activity.progressDialog = new ProgressDialog(printableSaveHolder.parent.activity);
    printableSaveHolder.parent.activity.progressDialog.setTitle("            Saving...");
    printableSaveHolder.parent.activity.progressDialog.setMessage("please wait a moment");
    printableSaveHolder.parent.activity.progressDialog.setCancelable(false);
    // The field is cleared before the thread starts, and Thread.start makes this write visible to
    // the new thread.
    printableSaveHolder.parent.activity.printablePhotosFile = null;
    try {
      // The progress dialog is shown only while activityReference.get() is non-null and the
      // activity is not finishing; if show throws, the trace is printed and the save still starts.
      if (printableSaveHolder.parent.activity.activityReference.get() != null && !printableSaveHolder.parent.activity.isActivityFinishing)
        printableSaveHolder.parent.activity.progressDialog.show(); 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    (new Thread(new SavePrintableTask(printableSaveHolder))).start();
  }

  public SaveProgressDialogListener(PrintableSaveHolder owner) {
    this.owner = owner;
  }
}
