// Stands in for Play services' measurement host zzgd: zzaA() its log, zzj() the warning level, zza logs.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzgd {
    public zzgd zzaA() {
        return this;
    }

    public zzgd zzj() {
        return this;
    }

    public void zza(String msg) {
        Log.w("FA", msg);
    }
}
