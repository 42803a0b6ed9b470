/*
 * Chooses among six branches by the kind set at construction. Kinds 0 to 3 give a DynamicScheme to
 * MaterialDynamicColors, kind 4 builds an ImmutableRangeMap, and the rest read the file name of a
 * Path through Commons IO. The static constants zero to five are shared instances holding only
 * their kind.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableRangeMap;

import java.nio.file.Path;
import java.util.function.Function;

import org.apache.commons.io.file.PathUtils;

public final class SchemeRangeMapGetter implements Function {
    public static final SchemeRangeMapGetter zero = new SchemeRangeMapGetter(0);
    public static final SchemeRangeMapGetter one = new SchemeRangeMapGetter(1);
    public static final SchemeRangeMapGetter two = new SchemeRangeMapGetter(2);
    public static final SchemeRangeMapGetter three = new SchemeRangeMapGetter(3);
    public static final SchemeRangeMapGetter four = new SchemeRangeMapGetter(4);
    public static final SchemeRangeMapGetter five = new SchemeRangeMapGetter(5);

    public SchemeRangeMapGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    /**
     * A null DynamicScheme passes the cast and reaches the MaterialDynamicColors call as null.
     */
    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.k((DynamicScheme) object);
            case 1:
                return MaterialDynamicColors.J((DynamicScheme) object);
            case 2:
                return MaterialDynamicColors.S0((DynamicScheme) object);
            case 3:
                return MaterialDynamicColors.G1((DynamicScheme) object);
            case 4:
                // Building throws IllegalArgumentException if two ranges put into the builder
                // overlap, since each point may map to only one value.
                return ((ImmutableRangeMap.Builder) object).build();
            // Every kind outside 0 to 4 lands here; the argument must be a java.nio.file.Path,
            // whose file name is returned.
            case 5:
            default:
                return PathUtils.getFileNameString((Path) object);
        }
    }
}
