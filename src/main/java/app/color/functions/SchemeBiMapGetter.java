/*
 * Routes one argument through a branch chosen by a fixed kind. Kinds 0 to 3 cast it to a
 * DynamicScheme and hand it to a MaterialDynamicColors method, kind 4 builds an ImmutableBiMap
 * from its builder, and the rest turn an EnumSet into an immutable set. Instances hold only the
 * final kind, so every caller can share the six static constants.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.EnumSet;
import java.util.function.Function;

public final class SchemeBiMapGetter implements Function {
    public static final SchemeBiMapGetter zero = new SchemeBiMapGetter(0);
    public static final SchemeBiMapGetter one = new SchemeBiMapGetter(1);
    public static final SchemeBiMapGetter two = new SchemeBiMapGetter(2);
    public static final SchemeBiMapGetter three = new SchemeBiMapGetter(3);
    public static final SchemeBiMapGetter four = new SchemeBiMapGetter(4);
    public static final SchemeBiMapGetter five = new SchemeBiMapGetter(5);

    public SchemeBiMapGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    /**
     * Each branch casts the argument, which throws ClassCastException when its type does not match
     * what that kind expects. A null DynamicScheme passes the cast unchanged.
     */
    @Override
    public final Object apply(Object scheme) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.g0((DynamicScheme) scheme);
            case 1:
                return MaterialDynamicColors.H((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.B1((DynamicScheme) scheme);
            case 3:
                return MaterialDynamicColors.R1((DynamicScheme) scheme);
            case 4:
                // Building throws IllegalArgumentException if two entries share a key or a value,
                // since a bimap must stay one-to-one.
                return ((ImmutableBiMap.Builder) scheme).build();
            // Every kind outside 0 to 4 lands here; the argument must be an EnumSet.
            case 5:
            default:
                EnumSet delegate = (EnumSet) scheme;
                // A null argument yields an empty ImmutableSet instead of being passed on.
                return (delegate == null) ? ImmutableSet.of() : Sets.immutableEnumSet(delegate);
        }
    }
}
