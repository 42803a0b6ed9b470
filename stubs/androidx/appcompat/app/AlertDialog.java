// Stand-in for AndroidX AppCompat's AlertDialog: the platform AlertDialog, with a builder that makes this type.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * In AppCompat, AlertDialog extends AppCompatDialog; this stub extends the platform AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private final List<Consumer<AlertDialog>> steps = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        private Builder add(Consumer<AlertDialog> step) {
            steps.add(step);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            return add(d -> d.setTitle(title));
        }

        public Builder setMessage(CharSequence message) {
            return add(d -> d.setMessage(message));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return add(d -> d.setButton(BUTTON_POSITIVE, text, listener));
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return add(d -> d.setButton(BUTTON_NEUTRAL, text, listener));
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            steps.forEach(step -> step.accept(dialog));
            return dialog;
        }
    }
}
