package errors;

import com.brisavio.photoresizerconverterapp.MyPrintablePhotosActivity;

/**
 * Posted to the UI thread when a copy to Downloads fails: closes the progress dialog and reports
 * the error.
 */
public final class ErrorRunnable implements Runnable {
    public final MyPrintablePhotosActivity host;
    public final Exception e;

    public ErrorRunnable(MyPrintablePhotosActivity host, Exception e, int kind) {
        this.host = host;
        this.e = e;
    }

    @Override
    public final void run() {
        if (host.progressDialog != null && host.progressDialog.isShowing())
            host.progressDialog.dismiss();
        host.showToast("Error: " + e.getLocalizedMessage());
    }
}
