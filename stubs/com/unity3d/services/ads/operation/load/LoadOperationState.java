package com.unity3d.services.ads.operation.load;

// Stands in for Unity Ads' LoadOperationState: a (renamed) runs its pending step.
public abstract class LoadOperationState implements Runnable {
    public static void a(LoadOperationState state) {
        state.run();
    }
}
