/*
 * Turns its argument into a value by a branch fixed at construction. Kinds 0 to 2 pass a
 * DynamicScheme to MaterialDynamicColors, and any other kind reads the value out of a Guava
 * Table.Cell.
 */
package app.color.functions;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.Table;

import java.util.function.Function;

public final class SchemeCellGetter implements Function {
    public static final SchemeCellGetter zero = new SchemeCellGetter(0);
    public static final SchemeCellGetter one = new SchemeCellGetter(1);
    public static final SchemeCellGetter two = new SchemeCellGetter(2);
    public static final SchemeCellGetter three = new SchemeCellGetter(3);

    public SchemeCellGetter(int kind) {
        this.kind = kind;
    }

    // Selects which branch of apply() this instance runs.
    public final int kind;

    @Override
    public final Object apply(Object scheme) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.O((DynamicScheme) scheme);
            case 1:
                return MaterialDynamicColors.E1((DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.Z0((DynamicScheme) scheme);
            // Kind 3 and any out-of-range kind land here. Only the cell's value is returned; its
            // row and column keys are dropped.
            default:
                return ((Table.Cell) scheme).getValue();
        }
    }
}
