/*
 * Applies one of four MaterialDynamicColors methods to a DynamicScheme, the method chosen by the
 * kind given to the constructor. The constants zero to three are the shared instances.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class SchemeQuadGetter implements Function {
    public static final SchemeQuadGetter zero = new SchemeQuadGetter(0);
    public static final SchemeQuadGetter one = new SchemeQuadGetter(1);
    public static final SchemeQuadGetter two = new SchemeQuadGetter(2);
    public static final SchemeQuadGetter three = new SchemeQuadGetter(3);

    public SchemeQuadGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    /**
     * The argument is cast before the call, so anything other than a DynamicScheme fails with
     * ClassCastException.
     */
    @Override
    public final Object apply(Object scheme) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.u1((DynamicScheme) scheme);
            case 1:
                return MaterialDynamicColors.E((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.x1((DynamicScheme) scheme);
            // Kind 3 and every other value outside 0 to 2 call U1, so no kind is left without a
            // method.
            default:
                return MaterialDynamicColors.U1((DynamicScheme) scheme);
        }
    }
}
