/*
 * Stateless adapter with three interchangeable shared instances. It serves as an interpolator, a
 * deferred-provider handler and an o8 implementation, each by forwarding to a fixed call.
 */
package app.ui.handlers;

import android.net.Uri;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.applovin.impl.j9;
import com.applovin.impl.k8;
import com.applovin.impl.o8;
import com.applovin.impl.yy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class ProviderHandler implements Interpolator, Deferred.DeferredHandler, o8 {
    public static final ProviderHandler INSTANCE_A = new ProviderHandler();
    public static final ProviderHandler INSTANCE_B = new ProviderHandler();
    public static final ProviderHandler INSTANCE_C = new ProviderHandler();

    /**
     * Takes no action when the provider arrives.
     */
    @Override
    public final void handle(Provider provider) {
    }

    @Override
    public final k8[] a() {
        return j9.e();
    }

    @Override
    public final k8[] a(Uri uri, Map map) {
        // Passes itself to yy.a together with the uri and map.
        return yy.a(this, uri, map);
    }

    @Override
    public final float getInterpolation(float f) {
        // Evaluates Transition interpolator type 6 at f, looking it up on each call.
        return Transition.getInterpolator(6, null).getInterpolation(f);
    }
}
