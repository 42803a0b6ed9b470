/*
 * Routes clicks by kind. Kind 0 forwards the view to HomeActivity.onResizeOptionClick with the
 * target cast to HomeActivity. Every other kind treats the target as a PasswordFieldHolder and
 * toggles its field. The cast happens at click time, so a target of the wrong type for its kind
 * throws ClassCastException there.
 */
package app.listeners;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.brisavio.photoresizerconverterapp.HomeActivity;

import textfield.PasswordFieldHolder;

public final class SwitchClickListener implements View.OnClickListener {
  public final int kind;

  public final Object target;

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      case 0:
        HomeActivity.onResizeOptionClick((HomeActivity)this.target, view);
        return;
      default:
        // Toggles the password field between masked and plain text, keeping the cursor position
        PasswordFieldHolder holder = (PasswordFieldHolder)this.target;
        // A holder with no field does nothing, not even updateUi.
        if (holder.passwordField != null) {
          int selectionEnd = holder.passwordField.getSelectionEnd();
          boolean masked;
          if (holder.passwordField != null && holder.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod) {
            masked = true;
          } else {
            masked = false;
          } 
          if (masked) {
            holder.passwordField.setTransformationMethod(null);
          } else {
            holder.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
          } 
          // getSelectionEnd gives -1 when there is no selection, so the cursor is restored only
          // for a real position.
          if (selectionEnd >= 0)
            holder.passwordField.setSelection(selectionEnd); 
          holder.updateUi();
        } 
        return;
    } 
  }

  public SwitchClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}
