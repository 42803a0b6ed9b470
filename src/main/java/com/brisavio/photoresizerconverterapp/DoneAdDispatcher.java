package com.brisavio.photoresizerconverterapp;

import app.listeners.DoneClickListener;

/** Posted after the printable save: the success dialog, whose Done goes to DoneClickListener. */
public final class DoneAdDispatcher implements Runnable {
    public final HomeActivity.PrintablePhotoHandler.PrintableSaveHolder row;

    public DoneAdDispatcher(HomeActivity.PrintablePhotoHandler.PrintableSaveHolder row) {
        this.row = row;
    }

    @Override
    public void run() {
        row.parent.activity.showSuccessDialog(new DoneClickListener(this));
    }
}
