package com.google.firebase.installations;

// Stands in for FirebaseInstallations: b (renamed) runs its registration work.
public abstract class FirebaseInstallations implements Runnable {
    public static void b(FirebaseInstallations installations) {
        installations.run();
    }
}
