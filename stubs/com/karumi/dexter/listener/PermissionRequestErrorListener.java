// Stand-in for Dexter's PermissionRequestErrorListener: told when a check cannot run.
package com.karumi.dexter.listener;

public interface PermissionRequestErrorListener {
    void onError(DexterError error);
}
