package com.google.android.gms.internal.ads_identifier;

// Stands in for Play services' ad-id interface zzh (no members used).
public interface zzh {
}
