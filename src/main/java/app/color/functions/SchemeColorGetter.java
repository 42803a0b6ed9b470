/*
 * Dispatches on a kind set at construction. Kinds 0 to 3 feed a DynamicScheme to a
 * MaterialDynamicColors method, while kind 4 and any other value copy a ListMultimap into an
 * immutable one. The five static instances hold no state besides that kind.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.function.Function;

public final class SchemeColorGetter implements Function {
    public static final SchemeColorGetter zero = new SchemeColorGetter(0);
    public static final SchemeColorGetter one = new SchemeColorGetter(1);
    public static final SchemeColorGetter two = new SchemeColorGetter(2);
    public static final SchemeColorGetter three = new SchemeColorGetter(3);
    public static final SchemeColorGetter four = new SchemeColorGetter(4);

    public SchemeColorGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object scheme) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.Q0((DynamicScheme) scheme);
            case 1:
                return MaterialDynamicColors.l0((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.u0((DynamicScheme) scheme);
            case 3:
                return MaterialDynamicColors.o1((DynamicScheme) scheme);
            case 4:
            default:
                // The copy keeps each key's values in order. Guava rejects a null key or value in
                // it with a NullPointerException.
                return ImmutableListMultimap.copyOf((ListMultimap) scheme);
        }
    }
}
