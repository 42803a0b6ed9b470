/*
 * Selects one of six branches by the kind fixed at construction. Kinds 0 to 3 pass a DynamicScheme
 * to MaterialDynamicColors, kind 4 builds an ImmutableSortedMap, and kind 5 or any other value
 * wraps an Iterable in a Stream. Six static constants are the shared instances, one for each
 * branch.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.Streams;

import java.util.function.Function;

public final class SchemeSortedMapGetter implements Function {
    public static final SchemeSortedMapGetter zero = new SchemeSortedMapGetter(0);
    public static final SchemeSortedMapGetter one = new SchemeSortedMapGetter(1);
    public static final SchemeSortedMapGetter two = new SchemeSortedMapGetter(2);
    public static final SchemeSortedMapGetter three = new SchemeSortedMapGetter(3);
    public static final SchemeSortedMapGetter four = new SchemeSortedMapGetter(4);
    public static final SchemeSortedMapGetter five = new SchemeSortedMapGetter(5);

    public SchemeSortedMapGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.R0((DynamicScheme) object);
            case 1:
                return MaterialDynamicColors.P0((DynamicScheme) object);
            case 2:
                return MaterialDynamicColors.z((DynamicScheme) object);
            case 3:
                return MaterialDynamicColors.A((DynamicScheme) object);
            case 4:
                // Entries come out sorted by the builder's comparator, and building throws
                // IllegalArgumentException when two keys compare as equal.
                return ((ImmutableSortedMap.Builder) object).build();
            case 5:
            default:
                // The returned stream is sequential, and nothing is consumed from the Iterable
                // here.
                return Streams.stream((Iterable) object);
        }
    }
}
