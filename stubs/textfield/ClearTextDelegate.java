package textfield;

import android.widget.EditText;

// Stands in for the clear-text end-icon delegate of a text field: its field, and what runs after clearing.
public abstract class ClearTextDelegate {
    public EditText editText;

    public abstract void onTextCleared();
}
