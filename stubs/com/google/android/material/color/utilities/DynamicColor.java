// Stands in for Material's DynamicColor: i is its (renamed) tone function, passing the tone on.
package com.google.android.material.color.utilities;

public final class DynamicColor {
    public static Object i(Double tone) {
        return tone;
    }
}
