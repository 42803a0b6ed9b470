/*
 * Adapter whose five shared instances differ only by the mode number given to the constructor.
 * Mode decides which static factory answers the no-argument a(). The other methods forward to a
 * single static call whatever the mode, and the Uri overload passes the instance itself to yy.a.
 */
package app.ui.handlers;

import android.animation.ValueAnimator;
import android.net.Uri;
import android.view.View;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.applovin.impl.b9;
import com.applovin.impl.hc;
import com.applovin.impl.j0_2;
import com.applovin.impl.k8;
import com.applovin.impl.o8;
import com.applovin.impl.r0;
import com.applovin.impl.s0_2;
import com.applovin.impl.yy;
import com.google.android.material.internal.MultiViewUpdateListener;

import java.util.Map;

public final class ExtractorHandler implements Interpolator, hc.b_2, MultiViewUpdateListener.a_2, o8 {
    public static final ExtractorHandler INSTANCE_A = new ExtractorHandler(0);
    public static final ExtractorHandler INSTANCE_B = new ExtractorHandler(1);
    public static final ExtractorHandler INSTANCE_C = new ExtractorHandler(2);
    public static final ExtractorHandler INSTANCE_D = new ExtractorHandler(3);
    public static final ExtractorHandler INSTANCE_E = new ExtractorHandler(4);
    /**
     * Holds 0 to 4 for the shared instances and is fixed for the life of each instance.
     */
    public final int mode;

    public ExtractorHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final void a(ValueAnimator valueAnimator, View view) {
        MultiViewUpdateListener.c(valueAnimator, view);
    }

    @Override
    public final k8[] a(Uri uri, Map map) {
        switch (mode) {
            case 1:
            return yy.a( this, uri, map);
            default:
            return yy.a( this, uri, map);
        }
    }

    @Override
    public final void a(Object listener, b9 flags) {
        // listener must be an s0_2, or the cast throws ClassCastException.
        r0.M((s0_2) listener, flags);
    }

    @Override
    public final k8[] a() {
        // For example, INSTANCE_B (mode 1) returns j0_2.c(), while INSTANCE_A, C, D and E return
        // yy.b().
        switch (mode) {
            case 1:
            return j0_2.c();
            default:
            return yy.b();
        }
    }

    @Override
    public final float getInterpolation(float f) {
        // Looks up interpolator type 2 from Transition again on every call.
        return Transition.getInterpolator(2, null).getInterpolation(f);
    }
}
