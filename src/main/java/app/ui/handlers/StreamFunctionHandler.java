/*
 * Stateless adapter with four interchangeable instances. It works as an interpolator, an animation
 * update listener, an xa.a_2 check and an IOFunction. As an IOFunction it maps any
 * ThresholdingOutputStream to the shared NullOutputStream. Every andThen and compose overload
 * defers to the IOFunction defaults, so chains built on it follow the library's usual order.
 */
package app.ui.handlers;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.applovin.impl.of;
import com.applovin.impl.xa;
import com.google.android.material.internal.MultiViewUpdateListener;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.io.output.ThresholdingOutputStream;

public final class StreamFunctionHandler implements Interpolator, xa.a_2, IOFunction, MultiViewUpdateListener.a_2 {
    public static final StreamFunctionHandler INSTANCE_A = new StreamFunctionHandler();
    public static final StreamFunctionHandler INSTANCE_B = new StreamFunctionHandler();
    public static final StreamFunctionHandler INSTANCE_C = new StreamFunctionHandler();
    public static final StreamFunctionHandler INSTANCE_D = new StreamFunctionHandler();

    @Override
    public final void a(ValueAnimator valueAnimator, View view) {
        MultiViewUpdateListener.d(valueAnimator, view);
    }

    @Override
    public final boolean a(int version, int id0, int id1, int id2, int id3) {
        // Passes the version and the four ids straight to of.f and returns its answer unchanged.
        return of.f(version, id0, id1, id2, id3);
    }

    @Override
    public final IOConsumer andThen(IOConsumer iOConsumer) {
        // Default behaviour: applies this function, then feeds the result to the consumer.
        return IOFunction.super.andThen(iOConsumer);
    }

    @Override
    public final IOFunction compose(Function function) {
        // Default compose: the given function runs first, and its output becomes this function's
        // input.
        return IOFunction.super.compose(function);
    }

    @Override
    public final IOSupplier compose(IOSupplier iOSupplier) {
        // Default behaviour: the supplier's value goes through apply, giving a supplier that
        // yields NullOutputStream.
        return IOFunction.super.compose(iOSupplier);
    }

    @Override
    public final IOFunction andThen(IOFunction iOFunction) {
        // Default behaviour: runs apply, then passes the NullOutputStream it returns to the given
        // function.
        return IOFunction.super.andThen(iOFunction);
    }

    @Override
    public final Object apply(Object obj) {
        // obj must be a ThresholdingOutputStream, or the cast throws; its output goes nowhere.
        ThresholdingOutputStream.class.cast(obj);
        return NullOutputStream.INSTANCE;
    }

    @Override
    public final IOConsumer andThen(Consumer consumer) {
        // Default behaviour: the consumer receives the NullOutputStream that apply returns.
        return IOFunction.super.andThen(consumer);
    }

    @Override
    public final IOFunction compose(IOFunction iOFunction) {
        // Default compose: the given IOFunction runs first, and its result must be a
        // ThresholdingOutputStream for apply to accept it.
        return IOFunction.super.compose(iOFunction);
    }

    @Override
    public final IOFunction andThen(Function function) {
        // Default behaviour: the given function receives NullOutputStream.INSTANCE and its result
        // is returned.
        return IOFunction.super.andThen(function);
    }

    @Override
    public final float getInterpolation(float f) {
        // Evaluates Transition interpolator type 0 at f, fetched again on each call.
        return Transition.getInterpolator(0, null).getInterpolation(f);
    }

    @Override
    public final IOSupplier compose(Supplier supplier) {
        // Default behaviour: the supplier's value is passed through apply when the returned
        // IOSupplier is read.
        return IOFunction.super.compose(supplier);
    }
}
