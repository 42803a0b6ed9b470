/*
 * Picks one of five conversions by the kind given to the constructor. Four pass a DynamicScheme to
 * MaterialDynamicColors, and the fifth turns an EnumMap into an ImmutableMap. The constants zero
 * to four are the shared instances, one for each branch, and apply keeps no state between calls.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.EnumMap;
import java.util.function.Function;

public final class SchemeEnumMapGetter implements Function {
    public static final SchemeEnumMapGetter zero = new SchemeEnumMapGetter(0);
    public static final SchemeEnumMapGetter one = new SchemeEnumMapGetter(1);
    public static final SchemeEnumMapGetter two = new SchemeEnumMapGetter(2);
    public static final SchemeEnumMapGetter three = new SchemeEnumMapGetter(3);
    public static final SchemeEnumMapGetter four = new SchemeEnumMapGetter(4);

    public SchemeEnumMapGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object scheme) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.o((DynamicScheme) scheme);
            case 1:
                return MaterialDynamicColors.D((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.e((DynamicScheme) scheme);
            case 3:
                return MaterialDynamicColors.r1((DynamicScheme) scheme);
            // Every kind outside 0 to 3 lands here; the argument must be an EnumMap.
            case 4:
            default:
                EnumMap delegate = (EnumMap) scheme;
                // A null argument yields an empty ImmutableMap instead of being passed on.
                return (delegate == null) ? ImmutableMap.of() : Maps.immutableEnumMap(delegate);
        }
    }
}
