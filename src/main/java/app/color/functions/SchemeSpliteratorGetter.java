/*
 * Maps its argument through one of four branches fixed by the constructor's kind. Kinds 0 to 2
 * give a DynamicScheme to MaterialDynamicColors, and any other kind returns a Spliterator over a
 * Collection.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.Collection;
import java.util.function.Function;

public final class SchemeSpliteratorGetter implements Function {
    public static final SchemeSpliteratorGetter zero = new SchemeSpliteratorGetter(0);
    public static final SchemeSpliteratorGetter one = new SchemeSpliteratorGetter(1);
    public static final SchemeSpliteratorGetter two = new SchemeSpliteratorGetter(2);
    public static final SchemeSpliteratorGetter three = new SchemeSpliteratorGetter(3);

    public SchemeSpliteratorGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.p0((DynamicScheme) object);
            case 1:
                return MaterialDynamicColors.a1((DynamicScheme) object);
            case 2:
                return MaterialDynamicColors.p((DynamicScheme) object);
            // Kind 3 and any out-of-range kind land here. The spliterator traverses nothing until
            // it is used, and its characteristics come from the collection type.
            default:
                return ((Collection) object).spliterator();
        }
    }
}
