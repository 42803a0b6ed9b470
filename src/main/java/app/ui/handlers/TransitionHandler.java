/*
 * Stateless adapter with two interchangeable shared instances. It builds an o2_2 from a Bundle
 * through uo.c and supplies Transition interpolator type 4.
 */
package app.ui.handlers;

import android.os.Bundle;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.applovin.impl.o2_2;
import com.applovin.impl.uo;

public final class TransitionHandler implements Interpolator, o2_2.a_2 {
    public static final TransitionHandler INSTANCE_A = new TransitionHandler();
    public static final TransitionHandler INSTANCE_B = new TransitionHandler();

    @Override
    public final o2_2 a(Bundle bundle) {
        return uo.c(bundle);
    }

    @Override
    public final float getInterpolation(float f) {
        // Fetches interpolator type 4 from Transition again on every call, then evaluates it at f.
        return Transition.getInterpolator(4, null).getInterpolation(f);
    }
}
