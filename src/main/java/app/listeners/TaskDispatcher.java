/*
 * Runnable that forwards to one static call chosen by kind, casting target to the class that call
 * expects. 0 goes to SplashActivity.showAdOnCreateDelay4, 1 and 2 to the two fixed library
 * classes, and any other value to LoadOperationState. A target of the wrong class makes run throw
 * ClassCastException.
 */
package app.listeners;

import com.brisavio.photoresizerconverterapp.SplashActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.installations.FirebaseInstallations;
import com.unity3d.services.ads.operation.load.LoadOperationState;

public final class TaskDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    public TaskDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                SplashActivity.showAdOnCreateDelay4((SplashActivity) target);
                break;
            case 1:
                WorkInitializer.b((WorkInitializer) target);
                break;
            case 2:
                FirebaseInstallations.b((FirebaseInstallations) target);
                break;
            // Negative and out-of-range kinds also end up here.
            default:
                LoadOperationState.a((LoadOperationState) target);
                break;
        }
    }
}
