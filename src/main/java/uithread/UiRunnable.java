package uithread;

import com.brisavio.photoresizerconverterapp.MyPrintablePhotosActivity;

/**
 * Posted to the UI thread after a copy to Downloads: closes the progress dialog and reports a new copy.
 */
public final class UiRunnable implements Runnable {
    public final MyPrintablePhotosActivity host;

    public UiRunnable(MyPrintablePhotosActivity host, int kind) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.progressDialog != null && host.progressDialog.isShowing())
            host.progressDialog.dismiss();
        if (host.printableFile != null) host.showToast("Photo downloaded successfully");
    }
}
