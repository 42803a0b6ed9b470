// Stands in for a library control that handles its own clicks.
package controls;

import android.view.View;

public interface ClickableControl extends View.OnClickListener {
    static void onControlClick(ClickableControl control, View view) {
        control.onClick(view);
    }
}
