// Stand-in for Dexter's MultiplePermissionsReport: which of the asked permissions are denied (never permanently: no request is made).
package com.karumi.dexter;

import java.util.List;

public final class MultiplePermissionsReport {
    private final List<String> denied;

    MultiplePermissionsReport(List<String> denied) {
        this.denied = denied;
    }

    public boolean areAllPermissionsGranted() {
        return denied.isEmpty();
    }

    public boolean isAnyPermissionPermanentlyDenied() {
        return false;
    }
}
