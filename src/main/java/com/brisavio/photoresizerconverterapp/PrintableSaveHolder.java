package com.brisavio.photoresizerconverterapp;

/** The printable save's holder as SaveProgressDialogListener names it. */
public class PrintableSaveHolder extends HomeActivity.PrintablePhotoHandler.PrintableSaveHolder {
    public PrintableSaveHolder(HomeActivity.PrintablePhotoHandler parent) {
        super(parent);
    }
}
