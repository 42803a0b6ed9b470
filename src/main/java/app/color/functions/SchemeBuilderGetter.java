/*
 * Applies one of six conversions to its argument, chosen by a kind fixed at construction. Four
 * pass a DynamicScheme to MaterialDynamicColors, one builds an ImmutableList, and the last runs a
 * Guava top-k collector's finisher on an accumulator built elsewhere. The static constants zero to
 * five are shared instances, one per branch.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Comparators;

import java.util.Comparator;
import java.util.function.Function;
import java.util.stream.Collector;

public final class SchemeBuilderGetter implements Function {
    public static final SchemeBuilderGetter zero = new SchemeBuilderGetter(0);
    public static final SchemeBuilderGetter one = new SchemeBuilderGetter(1);
    public static final SchemeBuilderGetter two = new SchemeBuilderGetter(2);
    public static final SchemeBuilderGetter three = new SchemeBuilderGetter(3);
    public static final SchemeBuilderGetter four = new SchemeBuilderGetter(4);
    public static final SchemeBuilderGetter five = new SchemeBuilderGetter(5);

    public SchemeBuilderGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.x0((DynamicScheme) object);
            case 1:
                return MaterialDynamicColors.g1((DynamicScheme) object);
            case 2:
                return MaterialDynamicColors.f1((DynamicScheme) object);
            case 3:
                return MaterialDynamicColors.B0((DynamicScheme) object);
            case 4:
                // The list keeps the order in which elements were added, and the builder stays
                // usable after build, so a later call sees any further additions.
                return ((ImmutableList.Builder) object).build();
            // Every kind outside 0 to 4 lands here; the argument must be the accumulator of
            // Comparators.least or greatest, whose sorted top elements are returned.
            case 5:
            default:
                // Each call creates a new collector just to obtain its finisher, which is then
                // applied to the argument as given.
                return ((Collector) Comparators.least(1, Comparator.naturalOrder())).finisher().apply(object);
        }
    }
}
