// Stands in for Play services' dynamite class zzm (no members used).
package com.google.android.gms.dynamite;

public class zzm {
}
