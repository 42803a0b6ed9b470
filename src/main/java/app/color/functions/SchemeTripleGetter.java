/*
 * Applies one of four MaterialDynamicColors methods to a DynamicScheme, picked by the kind passed
 * to the constructor. The constants zero to three are the shared instances, one per method.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class SchemeTripleGetter implements Function {
    public static final SchemeTripleGetter zero = new SchemeTripleGetter(0);
    public static final SchemeTripleGetter one = new SchemeTripleGetter(1);
    public static final SchemeTripleGetter two = new SchemeTripleGetter(2);
    public static final SchemeTripleGetter three = new SchemeTripleGetter(3);

    public SchemeTripleGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    /**
     * A null scheme passes the cast and is handed to the method as null.
     */
    @Override
    public final Object apply(Object scheme) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.e1((DynamicScheme) scheme);
            case 1:
                return MaterialDynamicColors.l((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.c1((DynamicScheme) scheme);
            // Kind 3 and every other value outside 0 to 2, including negatives, call q1.
            default:
                return MaterialDynamicColors.q1((DynamicScheme) scheme);
        }
    }
}
