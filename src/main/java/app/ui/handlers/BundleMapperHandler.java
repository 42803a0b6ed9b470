/*
 * Stateless adapter that implements several single-method callback interfaces at once. Each method
 * forwards its arguments to one static call, so any of the six shared instances fits wherever one
 * of these interfaces is expected. The class has no fields, so all six instances behave the same
 * and can be swapped freely.
 */
package app.ui.handlers;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.applovin.impl.hc;
import com.applovin.impl.o2_2;
import com.applovin.impl.oo;
import com.applovin.impl.qh;
import com.applovin.impl.tl;
import com.google.android.material.internal.MultiViewUpdateListener;

import java.io.InputStream;

import org.apache.commons.io.input.UnsynchronizedByteArrayInputStream;

public final class BundleMapperHandler implements Function, MultiViewUpdateListener.a_2, o2_2.a_2, Interpolator, hc.a_2 {
    public static final BundleMapperHandler INSTANCE_A = new BundleMapperHandler();
    public static final BundleMapperHandler INSTANCE_B = new BundleMapperHandler();
    public static final BundleMapperHandler INSTANCE_C = new BundleMapperHandler();
    public static final BundleMapperHandler INSTANCE_D = new BundleMapperHandler();
    public static final BundleMapperHandler INSTANCE_E = new BundleMapperHandler();
    public static final BundleMapperHandler INSTANCE_F = new BundleMapperHandler();

    @Override
    public final o2_2 a(Bundle bundle) {
        // Returns whatever oo.b builds from the bundle, with no checks of its own.
        return oo.b(bundle);
    }

    @Override
    public final void a(ValueAnimator valueAnimator, View view) {
        MultiViewUpdateListener.a(valueAnimator, view);
    }

    public final InputStream construct(byte[] data, int offset, int length) {
        // Reads length bytes of data starting at offset. The stream is unsynchronized, so only one
        // thread may read it at a time.
        return new UnsynchronizedByteArrayInputStream(data, offset, length);
    }

    @Override
    public final float getInterpolation(float f) {
        // Asks Transition for interpolator type 1, with no curve string, on every call and then
        // evaluates it at f.
        return Transition.getInterpolator(1, null).getInterpolation(f);
    }

    /**
     * The listener must be a qh.c; any other type throws ClassCastException before b is called.
     */
    @Override
    public final void a(Object listener) {
        ((qh.c) listener).b();
    }

    @Override
    public final Object apply(Object obj) {
        // obj must be a tl or the cast throws ClassCastException; the result is whatever the
        // static P returns.
        return com.applovin.impl.sdk.ad.b_2.P((tl) obj);
    }
}
