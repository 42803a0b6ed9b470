// Stand-in for Dexter's PermissionToken: lets a rationale go on with the request.
package com.karumi.dexter;

public interface PermissionToken {
    void continuePermissionRequest();
}
