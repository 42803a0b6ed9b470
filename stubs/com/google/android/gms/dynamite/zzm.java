package com.google.android.gms.dynamite;

// Stands in for Play services' dynamite class zzm (no members used).
public class zzm {
}
