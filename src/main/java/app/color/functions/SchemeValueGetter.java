/*
 * Picks one of six branches by the kind set at construction. Kind 0 passes a Double to
 * DynamicColor.i, kinds 1 to 4 give a DynamicScheme to MaterialDynamicColors, and kind 5 or any
 * other value reads the value of a Map.Entry. The six static constants are shared instances
 * holding only their kind.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.Map;
import java.util.function.Function;

public final class SchemeValueGetter implements Function {
    public static final SchemeValueGetter zero = new SchemeValueGetter(0);
    public static final SchemeValueGetter one = new SchemeValueGetter(1);
    public static final SchemeValueGetter two = new SchemeValueGetter(2);
    public static final SchemeValueGetter three = new SchemeValueGetter(3);
    public static final SchemeValueGetter four = new SchemeValueGetter(4);
    public static final SchemeValueGetter five = new SchemeValueGetter(5);

    public SchemeValueGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object scheme) {
        switch (kind) {
            case 0:
                // Unlike the other branches this one expects a Double, so passing a DynamicScheme
                // with kind 0 throws ClassCastException.
                return DynamicColor.i((Double) scheme);
            case 1:
                return MaterialDynamicColors.E0((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.v0((DynamicScheme) scheme);
            case 3:
                return MaterialDynamicColors.R((DynamicScheme) scheme);
            case 4:
                return MaterialDynamicColors.y((DynamicScheme) scheme);
            case 5:
            default:
                // Only the value is returned; the entry's key is dropped.
                return ((Map.Entry) scheme).getValue();
        }
    }
}
