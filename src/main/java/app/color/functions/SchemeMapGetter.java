/*
 * Applies one of seven branches chosen by the constructor's kind. Four pass a DynamicScheme to
 * MaterialDynamicColors, two produce an ImmutableMap (one from a builder, one from a
 * LinkedHashMap), and the last hands back an IntStream as is. The seven static constants are
 * shared instances, one per branch.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableMap;

import java.util.LinkedHashMap;
import java.util.function.Function;
import java.util.stream.IntStream;

public final class SchemeMapGetter implements Function {
    public static final SchemeMapGetter zero = new SchemeMapGetter(0);
    public static final SchemeMapGetter one = new SchemeMapGetter(1);
    public static final SchemeMapGetter two = new SchemeMapGetter(2);
    public static final SchemeMapGetter three = new SchemeMapGetter(3);
    public static final SchemeMapGetter four = new SchemeMapGetter(4);
    public static final SchemeMapGetter five = new SchemeMapGetter(5);
    public static final SchemeMapGetter six = new SchemeMapGetter(6);

    public SchemeMapGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object scheme) {
        // The switch reads only the final kind, so one instance always takes the same branch.
        switch (kind) {
            case 0:
                return MaterialDynamicColors.J1((DynamicScheme) scheme);
            case 1:
                return MaterialDynamicColors.V1((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.K((DynamicScheme) scheme);
            case 3:
                return MaterialDynamicColors.z0((DynamicScheme) scheme);
            case 4:
                // Building throws IllegalArgumentException when the same key was put twice.
                return ((ImmutableMap.Builder) scheme).build();
            case 5:
                // The copy keeps the LinkedHashMap's insertion order and throws
                // NullPointerException on a null key or value.
                return ImmutableMap.copyOf((LinkedHashMap) scheme);
            // The constant six and any kind outside 0 to 5 land here; the argument must be an
            // IntStream, which is returned.
            default:
                return (IntStream) scheme;
        }
    }
}
