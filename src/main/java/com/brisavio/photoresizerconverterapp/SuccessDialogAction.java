/*
 * Runnable that opens the host activity's success dialog, reaching the activity through the save
 * listener's task, and gives the dialog a ClickRouterListener bound to this action with kind 1.
 */
package com.brisavio.photoresizerconverterapp;

import app.listeners.ClickRouterListener;

/** The success dialog with Done going to ClickRouterListener (kind 1). */
public final class SuccessDialogAction implements Runnable {
    public final HomeActivity.PrintableTask.SaveClickListener owner;

    public SuccessDialogAction(HomeActivity.PrintableTask.SaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.task.activity.showSuccessDialog(new ClickRouterListener(this, 1));
    }
}
