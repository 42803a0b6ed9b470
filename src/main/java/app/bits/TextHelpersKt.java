/*
 * Static helpers that join a prefix with any value's string form, pass a message down the
 * zzaA().zzj().zza chain of a zzgd, and map one character through a function.
 */
package app.bits;

import com.google.android.gms.measurement.internal.zzgd;

import kotlin.jvm.functions.Function1;

public final class TextHelpersKt {
    public static String concatToString(String prefix, Object value) {
        return prefix + value;
    }
    public static void logWarning(zzgd instance, String msg) {
        instance.zzaA().zzj().zza(msg);
    }
    public static Object charAtMapped(CharSequence charSequence, int i, Function1 func) {
        // Boxes the char at index i and returns whatever func gives for it; an index outside the
        // sequence throws.
        return func.invoke(Character.valueOf(charSequence.charAt(i)));
    }
}
