/*
 * Wraps one target object and uses it differently for each interface. As a critical section it
 * treats target as an EventStore to clean up. As a deferred handler it treats target as a
 * CrashlyticsNativeComponentDeferredProxy to hand a provider to. As an interpolator it treats
 * target as a curve string. As a continuation it ignores target and pulls an id string out of a
 * messaging result bundle. Each role casts target, so an instance only works in the roles that
 * match the object it wraps.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.util.Log;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.IOException;

public final class TaskResultHandler implements Interpolator, Continuation, SynchronizationGuard.CriticalSection, Deferred.DeferredHandler {
    public final Object target;

    public TaskResultHandler(Object target) {
        this.target = target;
    }

    @Override
    public final Object then(Task task) throws IOException {
        // getResult rethrows an IOException from the task directly; other task failures surface as
        // RuntimeExecutionException.
        Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String result = bundle.getString("registration_id");
        // Falls back to the unregistered key when registration_id is absent. A bundle holding only
        // unregistered returns that value, and one with error=RST fails with INSTANCE_ID_RESET.
        if (result == null && (result = bundle.getString("unregistered")) == null) {
            String error = bundle.getString("error");
            if ("RST".equals(error)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (error != null) {
                throw new IOException(error);
            }
            StringBuilder stringBuilder = new StringBuilder("Unexpected response: ");
            stringBuilder.append(bundle);
            // With neither an id nor an error, the whole bundle is logged with a stack trace
            // before the call fails.
            Log.w("FirebaseMessaging", stringBuilder.toString(), new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return result;
    }

    @Override
    public final Object execute() {
        return ((EventStore) target).cleanUp();
    }

    @Override
    public final void handle(Provider provider) {
        // target must be a CrashlyticsNativeComponentDeferredProxy; the static a receives it
        // together with the provider.
        CrashlyticsNativeComponentDeferredProxy.a(((CrashlyticsNativeComponentDeferredProxy) target), provider);
    }

    @Override
    public final float getInterpolation(float f) {
        // Passes type -1 with target cast to String; a target that is not a String throws
        // ClassCastException here.
        return Transition.getInterpolator(-1, (String) target).getInterpolation(f);
    }
}
