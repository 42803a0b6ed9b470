package textfield;

import android.widget.EditText;

// Stands in for the password-toggle end-icon delegate of a text field: its field, and its UI refresh.
public abstract class PasswordFieldHolder {
    public EditText passwordField;

    public abstract void updateUi();
}
