// Stands in for datatransport's WorkInitializer: b (renamed) runs its scheduling work.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public abstract class WorkInitializer implements Runnable {
    public static void b(WorkInitializer initializer) {
        initializer.run();
    }
}
