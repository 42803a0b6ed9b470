// Stands in for Material's DynamicScheme: the scheme's named values (palettes, tones, colors).
package com.google.android.material.color.utilities;

import java.util.HashMap;

public class DynamicScheme extends HashMap<String, Object> {
}
