/*
 * Maps a DynamicScheme to one of three MaterialDynamicColors results. The kind fixed at
 * construction picks which result. The shared constants zero, one and two cover each branch, so
 * callers can pass them wherever a Function is expected.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class SchemeBasicGetter implements Function {
    public static final SchemeBasicGetter zero = new SchemeBasicGetter(0);
    public static final SchemeBasicGetter one = new SchemeBasicGetter(1);
    public static final SchemeBasicGetter two = new SchemeBasicGetter(2);

    public SchemeBasicGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.U((DynamicScheme) object);
            case 1:
                return MaterialDynamicColors.w0((DynamicScheme) object);
            // Kind 2 and any other value, including negatives, take this branch.
            default:
                return MaterialDynamicColors.A1((DynamicScheme) object);
        }
    }
}
