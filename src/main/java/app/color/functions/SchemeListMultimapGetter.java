/*
 * Turns one argument into a result by a kind fixed at construction. Kinds 0 to 3 give a
 * DynamicScheme to MaterialDynamicColors, kind 4 builds an ImmutableListMultimap, and the rest
 * copy a Table into an ImmutableTable. The six static constants are stateless shared instances,
 * one for each branch. A wrong argument type for the chosen kind fails at its cast.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Table;

import java.util.function.Function;

public final class SchemeListMultimapGetter implements Function {
    public static final SchemeListMultimapGetter zero = new SchemeListMultimapGetter(0);
    public static final SchemeListMultimapGetter one = new SchemeListMultimapGetter(1);
    public static final SchemeListMultimapGetter two = new SchemeListMultimapGetter(2);
    public static final SchemeListMultimapGetter three = new SchemeListMultimapGetter(3);
    public static final SchemeListMultimapGetter four = new SchemeListMultimapGetter(4);
    public static final SchemeListMultimapGetter five = new SchemeListMultimapGetter(5);

    public SchemeListMultimapGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    /**
     * Every kind with no case of its own takes the default branch, so kinds above 5 or below 0 do
     * not throw by themselves.
     */
    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.a0((DynamicScheme) object);
            case 1:
                return MaterialDynamicColors.h((DynamicScheme) object);
            case 2:
                return MaterialDynamicColors.s((DynamicScheme) object);
            case 3:
                return MaterialDynamicColors.P((DynamicScheme) object);
            case 4:
                // Values under each key come out in the order they were put into the builder.
                return ((ImmutableListMultimap.Builder) object).build();
            // Every kind outside 0 to 4 lands here; the argument must be a Table, which is copied
            // into an ImmutableTable.
            case 5:
            default:
                return ImmutableTable.copyOf((Table) object);
        }
    }
}
