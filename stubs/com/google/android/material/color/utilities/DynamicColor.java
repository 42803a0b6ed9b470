package com.google.android.material.color.utilities;

// Stands in for Material's DynamicColor: i is its (renamed) tone function, passing the tone on.
public final class DynamicColor {
    public static Object i(Double tone) {
        return tone;
    }
}
