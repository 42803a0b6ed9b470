/*
 * Routes its argument down one of six branches fixed by the kind given at construction. Four pass
 * a DynamicScheme to MaterialDynamicColors, one unwraps an Optional, and one copies a Map.Entry.
 * Each static constant zero to five is a shared instance for one branch, holding nothing but that
 * kind.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public final class SchemeOptionalGetter implements Function {
    public static final SchemeOptionalGetter zero = new SchemeOptionalGetter(0);
    public static final SchemeOptionalGetter one = new SchemeOptionalGetter(1);
    public static final SchemeOptionalGetter two = new SchemeOptionalGetter(2);
    public static final SchemeOptionalGetter three = new SchemeOptionalGetter(3);
    public static final SchemeOptionalGetter four = new SchemeOptionalGetter(4);
    public static final SchemeOptionalGetter five = new SchemeOptionalGetter(5);

    public SchemeOptionalGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.M((DynamicScheme) object);
            case 1:
                return MaterialDynamicColors.L((DynamicScheme) object);
            case 2:
                return MaterialDynamicColors.v((DynamicScheme) object);
            case 3:
                return MaterialDynamicColors.N((DynamicScheme) object);
            case 4:
                // An empty Optional yields null rather than throwing, so callers of kind 4 must
                // handle a null result. A null Optional itself throws NullPointerException.
                return ((Optional) object).orElse(null);
            // Every kind outside 0 to 4 lands here; the argument must be a Map.Entry, of which an
            // unmodifiable copy is returned.
            case 5:
            default:
                Map.Entry entry = (Map.Entry) object;
                // Key and value are read once here, so the returned entry does not follow later
                // changes to the source entry.
                return Maps.immutableEntry(entry.getKey(), entry.getValue());
        }
    }
}
