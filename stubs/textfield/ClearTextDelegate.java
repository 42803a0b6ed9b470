// Stand-in for the text-field library's clear-text end-icon delegate, as DismissOrClearClickListener names it.
package textfield;

import android.widget.EditText;

public abstract class ClearTextDelegate {
    public EditText editText;

    public abstract void onTextCleared();
}
