/*
 * Runnable that calls savePrintablePhotos with printablePhotoBpFinal on whatever thread runs it,
 * then posts a DoneAdDispatcher for the same holder to the UI thread, so the done step comes after
 * the save.
 */
package app.listeners;

import com.brisavio.photoresizerconverterapp.DoneAdDispatcher;
import com.brisavio.photoresizerconverterapp.HomeActivity.PrintablePhotoHandler.PrintableSaveHolder;

public final class SavePrintableTask implements Runnable {
    public final PrintableSaveHolder owner;

    public SavePrintableTask(PrintableSaveHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.parent.activity.savePrintablePhotos(owner.parent.activity.printablePhotoBpFinal);

        owner.parent.activity.runOnUiThread(new DoneAdDispatcher(owner));
    }
}
