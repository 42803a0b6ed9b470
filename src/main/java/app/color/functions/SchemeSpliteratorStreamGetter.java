package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.Iterables;

import java.util.Spliterator;
import java.util.function.Function;

/**
 * Function whose branch is fixed by kind; kinds 0 to 3 need a DynamicScheme, or the cast throws
 * ClassCastException.
 */
public final class SchemeSpliteratorStreamGetter implements Function {
    public static final SchemeSpliteratorStreamGetter zero = new SchemeSpliteratorStreamGetter(0);
    public static final SchemeSpliteratorStreamGetter one = new SchemeSpliteratorStreamGetter(1);
    public static final SchemeSpliteratorStreamGetter two = new SchemeSpliteratorStreamGetter(2);
    public static final SchemeSpliteratorStreamGetter three = new SchemeSpliteratorStreamGetter(3);
    public static final SchemeSpliteratorStreamGetter four = new SchemeSpliteratorStreamGetter(4);
    public static final SchemeSpliteratorStreamGetter five = new SchemeSpliteratorStreamGetter(5);

    public SchemeSpliteratorStreamGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.l1((DynamicScheme) object);
            case 1:
                return MaterialDynamicColors.N0((DynamicScheme) object);
            case 2:
                return MaterialDynamicColors.S((DynamicScheme) object);
            case 3:
                return MaterialDynamicColors.I0((DynamicScheme) object);
            // The argument must be an Iterable holding exactly one element, which is returned.
            case 4:
                return Iterables.getOnlyElement((Iterable) object);
            // There is no case 5 label, so the constant five and every kind outside 0 to 4 land
            // here; the argument must be a Spliterator, which is returned.
            default:
                return (Spliterator) object;
        }
    }
}
