package app.listeners;

import android.text.Editable;
import android.view.View;

import com.brisavio.photoresizerconverterapp.HomeActivity;

import textfield.ClearTextDelegate;

public final class DismissOrClearClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DismissOrClearClickListener(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {

        // Kind 0 expects a HomeActivity.ResImageClickListener target. Every other kind expects a
        // ClearTextDelegate, and any other target fails the cast.
        switch (kind){
            case 0:

                HomeActivity.ResImageClickListener listener = (HomeActivity.ResImageClickListener) target;
                if (listener.activity.resImageDialog != null && listener.activity.resImageDialog.isShowing()){
                    listener.activity.resImageDialog.dismiss();
                }

                break;

            default:
                ClearTextDelegate mb = (ClearTextDelegate) target;
                // Without an edit text nothing happens. With one, onTextCleared runs even when
                // getText() returned null.
                if (mb.editText != null) {
                    Editable t = mb.editText.getText();
                    if (t != null) {
                        t.clear();
                    }
                    mb.onTextCleared();
                }

                break;
        }



    }
}
