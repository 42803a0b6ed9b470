/*
 * Handles two click actions selected by kind: it either dismisses the home screen's result-image
 * dialog when that dialog is showing, or clears the text of a ClearTextDelegate's EditText and
 * notifies the delegate.
 */
package app.listeners;

import android.text.Editable;
import android.view.View;

import com.brisavio.photoresizerconverterapp.HomeActivity;

import textfield.ClearTextDelegate;

public final class DismissOrClearClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DismissOrClearClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        // Kind 0 expects a HomeActivity.ResImageClickListener target. Every other kind expects a
        // ClearTextDelegate, and any other target fails the cast.
        switch (kind){
            case 0:

                HomeActivity.ResImageClickListener listener = (HomeActivity.ResImageClickListener) target;
                // The dialog is dismissed only if it exists and is showing; otherwise the click
                // has no effect.
                if (listener.activity.resImageDialog != null && listener.activity.resImageDialog.isShowing()){
                    listener.activity.resImageDialog.dismiss();
                }

                break;

            default:
                ClearTextDelegate delegate = (ClearTextDelegate) target;
                // With no EditText attached, the click does nothing and onTextCleared is not
                // called.
                if (delegate.editText != null) {
                    Editable text = delegate.editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // The delegate is notified even when getText returned null and nothing was
                    // cleared.
                    delegate.onTextCleared();
                }

                break;
        }



    }
}
