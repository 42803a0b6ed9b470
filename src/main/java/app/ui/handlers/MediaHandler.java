/*
 * Adapter with six shared instances, each tagged by a mode from 0 to 5. Mode matters only in
 * apply: mode 3 hands a tl to a static helper, and every other mode serializes a
 * MessagingClientEventExtension to bytes. The remaining methods forward to fixed static calls and
 * ignore mode.
 */
package app.ui.handlers;

import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.applovin.impl.f9;
import com.applovin.impl.k8;
import com.applovin.impl.o2_2;
import com.applovin.impl.o8;
import com.applovin.impl.of;
import com.applovin.impl.tl;
import com.applovin.impl.yy;
import com.google.android.datatransport.Transformer;
import com.google.android.material.internal.MultiViewUpdateListener;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import java.util.Map;

public final class MediaHandler implements Interpolator, Transformer, Function, MultiViewUpdateListener.a_2, o8, o2_2.a_2 {
    public static final MediaHandler INSTANCE_A = new MediaHandler(0);
    public static final MediaHandler INSTANCE_B = new MediaHandler(1);
    public static final MediaHandler INSTANCE_C = new MediaHandler(2);
    public static final MediaHandler INSTANCE_D = new MediaHandler(3);
    public static final MediaHandler INSTANCE_E = new MediaHandler(4);
    public static final MediaHandler INSTANCE_F = new MediaHandler(5);
    public final int mode;

    public MediaHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final o2_2 a(Bundle bundle) {
        return f9.b(bundle);
    }

    @Override
    public final void a(ValueAnimator valueAnimator, View view) {
        MultiViewUpdateListener.a(valueAnimator, view);
    }

    @Override
    public final k8[] a() {
        return of.e();
    }

    @Override
    public final k8[] a(Uri uri, Map map) {
        // Passes this instance itself as the first argument, along with the uri and map.
        return yy.a(this, uri, map);
    }

    @Override
    public final Object apply(Object obj) {
        // For example, INSTANCE_D (mode 3) expects a tl, while INSTANCE_A, B, C, E and F expect a
        // MessagingClientEventExtension. An argument of the wrong type throws ClassCastException.
        switch (mode) {
            case 3:
            return com.applovin.impl.sdk.ad.b_2.M((tl) obj);
            default:
            return  ((MessagingClientEventExtension) obj).toByteArray();
        }
    }

    @Override
    public final float getInterpolation(float f) {
        // Uses interpolator type 3 from Transition, fetched again for each call.
        return Transition.getInterpolator(3, null).getInterpolation(f);
    }
}
