/*
 * Picks one of four MaterialDynamicColors methods by the kind passed to the constructor and
 * applies it to a DynamicScheme. The constants zero to three are the shared instances, one per
 * method.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class SchemeFourGetter implements Function {
    public static final SchemeFourGetter zero = new SchemeFourGetter(0);
    public static final SchemeFourGetter one = new SchemeFourGetter(1);
    public static final SchemeFourGetter two = new SchemeFourGetter(2);
    public static final SchemeFourGetter three = new SchemeFourGetter(3);

    public SchemeFourGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object scheme) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.Y0((DynamicScheme) scheme);
            case 1:
                return MaterialDynamicColors.C0((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.K0((DynamicScheme) scheme);
            // Kind 3 and any value outside 0 to 2, including negatives, call s1, so every kind
            // resolves to some method.
            default:
                return MaterialDynamicColors.s1((DynamicScheme) scheme);
        }
    }
}
