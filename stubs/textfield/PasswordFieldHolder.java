// Stand-in for the text-field library's password-toggle end-icon delegate, as SwitchClickListener names it.
package textfield;

import android.widget.EditText;

public abstract class PasswordFieldHolder {
    public EditText passwordField;

    public abstract void updateUi();
}
