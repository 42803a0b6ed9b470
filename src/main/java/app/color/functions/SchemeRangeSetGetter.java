/*
 * Runs one of six branches chosen by a kind fixed at construction. Kinds 0 to 3 pass a
 * DynamicScheme to MaterialDynamicColors, kind 4 builds an ImmutableRangeSet, and kind 5 and any
 * other value build an ImmutableSetMultimap. The static constants zero to five are shared
 * instances, one per branch.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSetMultimap;

import java.util.function.Function;

public final class SchemeRangeSetGetter implements Function {
    public static final SchemeRangeSetGetter zero = new SchemeRangeSetGetter(0);
    public static final SchemeRangeSetGetter one = new SchemeRangeSetGetter(1);
    public static final SchemeRangeSetGetter two = new SchemeRangeSetGetter(2);
    public static final SchemeRangeSetGetter three = new SchemeRangeSetGetter(3);
    public static final SchemeRangeSetGetter four = new SchemeRangeSetGetter(4);
    public static final SchemeRangeSetGetter five = new SchemeRangeSetGetter(5);

    public SchemeRangeSetGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.I1((DynamicScheme) object);
            case 1:
                return MaterialDynamicColors.t((DynamicScheme) object);
            case 2:
                return MaterialDynamicColors.a((DynamicScheme) object);
            case 3:
                return MaterialDynamicColors.h0((DynamicScheme) object);
            case 4:
                // Both builder branches need the matching builder type, so passing the other one
                // throws ClassCastException at the cast.
                return ((ImmutableRangeSet.Builder) object).build();
            case 5:
            default:
                // A key-value pair put into the builder more than once appears once in the built
                // multimap.
                return ((ImmutableSetMultimap.Builder) object).build();
        }
    }
}
