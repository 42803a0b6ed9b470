/*
 * Mutable holder for one Cursor. It stays null until a caller assigns it, since neither
 * constructor sets it.
 */
package app.cache;

import android.database.Cursor;

import com.google.android.gms.dynamite.zzm;

public final class CursorHolder {
    public Cursor cursor;
    public CursorHolder(zzm dynamiteModule) {}
    public CursorHolder() {
    }
}
