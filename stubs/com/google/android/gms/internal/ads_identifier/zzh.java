// Stands in for Play services' ad-id interface zzh (no members used).
package com.google.android.gms.internal.ads_identifier;

public interface zzh {
}
