/*
 * Chooses among six branches by the kind set at construction. Kinds 0 to 3 pass a DynamicScheme to
 * MaterialDynamicColors, kind 4 builds an ImmutableSet, and kind 5 or any other value returns a
 * LongStream unchanged. The constants zero to five are shared instances with no state but their
 * kind.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableSet;

import java.util.function.Function;
import java.util.stream.LongStream;

public final class SchemeStreamGetter implements Function {
    public static final SchemeStreamGetter zero = new SchemeStreamGetter(0);
    public static final SchemeStreamGetter one = new SchemeStreamGetter(1);
    public static final SchemeStreamGetter two = new SchemeStreamGetter(2);
    public static final SchemeStreamGetter three = new SchemeStreamGetter(3);
    public static final SchemeStreamGetter four = new SchemeStreamGetter(4);
    public static final SchemeStreamGetter five = new SchemeStreamGetter(5);

    public SchemeStreamGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.M0((DynamicScheme) object);
            case 1:
                return MaterialDynamicColors.Q((DynamicScheme) object);
            case 2:
                return MaterialDynamicColors.D1((DynamicScheme) object);
            case 3:
                return MaterialDynamicColors.n1((DynamicScheme) object);
            case 4:
                // Duplicates added to the builder appear once, and elements keep the order of
                // their first addition.
                return ((ImmutableSet.Builder) object).build();
            case 5:
            default:
                // The stream is only cast, not consumed, so the caller can still use it once.
                return (LongStream) object;
        }
    }
}
