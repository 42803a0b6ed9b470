// Stands in for FirebaseInstallations: b (renamed) runs its registration work.
package com.google.firebase.installations;

public abstract class FirebaseInstallations implements Runnable {
    public static void b(FirebaseInstallations installations) {
        installations.run();
    }
}
