/*
 * An empty final class whose only role is to implement the zzh interface.
 */
package app.ads.identifier;

import com.google.android.gms.internal.ads_identifier.zzh;

public final class AdInfoHolder implements zzh {
}
