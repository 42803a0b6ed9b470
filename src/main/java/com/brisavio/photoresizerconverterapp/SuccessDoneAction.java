/*
 * Runnable posted to the UI thread that opens the host activity's success dialog, reached through
 * the save listener's task, with a DoneButtonClickListener built around this action.
 */
package com.brisavio.photoresizerconverterapp;

import app.listeners.DoneButtonClickListener;

/** The success dialog after SaveRunnable, Done going to DoneButtonClickListener. */
public final class SuccessDoneAction implements Runnable {
    public final HomeActivity.PrintableTask.SaveClickListener owner;

    public SuccessDoneAction(HomeActivity.PrintableTask.SaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.task.activity.showSuccessDialog(new DoneButtonClickListener(this));
    }
}
