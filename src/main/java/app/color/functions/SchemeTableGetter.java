/*
 * Routes its argument through one of six branches fixed by the kind given at construction. Kinds 0
 * to 3 give a DynamicScheme to MaterialDynamicColors, kind 4 takes the key of a Map.Entry, and the
 * rest build an ImmutableTable. The static constants zero to five are the shared instances, one
 * per branch.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableTable;

import java.util.Map;
import java.util.function.Function;

public final class SchemeTableGetter implements Function {
    public static final SchemeTableGetter zero = new SchemeTableGetter(0);
    public static final SchemeTableGetter one = new SchemeTableGetter(1);
    public static final SchemeTableGetter two = new SchemeTableGetter(2);
    public static final SchemeTableGetter three = new SchemeTableGetter(3);
    public static final SchemeTableGetter four = new SchemeTableGetter(4);
    public static final SchemeTableGetter five = new SchemeTableGetter(5);

    public SchemeTableGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object scheme) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.f((DynamicScheme) scheme);
            case 1:
                return MaterialDynamicColors.H1((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.B((DynamicScheme) scheme);
            case 3:
                return MaterialDynamicColors.P1((DynamicScheme) scheme);
            case 4:
                // Only the key is returned; the entry's value is ignored, and a null key comes
                // back as null.
                return ((Map.Entry) scheme).getKey();
            // Every kind outside 0 to 4 lands here; the argument must be an
            // ImmutableTable.Builder, which is built.
            case 5:
            default:
                // Building throws IllegalArgumentException when the same row and column pair was
                // put twice.
                return ((ImmutableTable.Builder) scheme).build();
        }
    }
}
