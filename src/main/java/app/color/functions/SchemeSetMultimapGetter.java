/*
 * Dispatches on a kind set in the constructor. Kinds 0 to 3 give a DynamicScheme to
 * MaterialDynamicColors, and kind 4 along with any other value copies a SetMultimap into an
 * ImmutableSetMultimap. The five static instances carry nothing but their kind.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.SetMultimap;

import java.util.function.Function;

public final class SchemeSetMultimapGetter implements Function {
    public static final SchemeSetMultimapGetter zero = new SchemeSetMultimapGetter(0);
    public static final SchemeSetMultimapGetter one = new SchemeSetMultimapGetter(1);
    public static final SchemeSetMultimapGetter two = new SchemeSetMultimapGetter(2);
    public static final SchemeSetMultimapGetter three = new SchemeSetMultimapGetter(3);
    public static final SchemeSetMultimapGetter four = new SchemeSetMultimapGetter(4);

    public SchemeSetMultimapGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    /**
     * A kind outside 0 to 4 does not fail; it takes the copy branch.
     */
    @Override
    public final Object apply(Object scheme) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.g((DynamicScheme) scheme);
            case 1:
                return MaterialDynamicColors.L0((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.V0((DynamicScheme) scheme);
            case 3:
                return MaterialDynamicColors.p1((DynamicScheme) scheme);
            case 4:
            default:
                // The copy keeps the source's iteration order, holds each key-value pair once, and
                // throws NullPointerException on a null key or value.
                return ImmutableSetMultimap.copyOf((SetMultimap) scheme);
        }
    }
}
