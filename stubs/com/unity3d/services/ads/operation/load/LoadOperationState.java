// Stands in for Unity Ads' LoadOperationState: a (renamed) runs its pending step.
package com.unity3d.services.ads.operation.load;

public abstract class LoadOperationState implements Runnable {
    public static void a(LoadOperationState state) {
        state.run();
    }
}
