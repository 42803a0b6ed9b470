// Stand-in for Dexter's PermissionRequest: a permission awaiting a rationale (never made: no request UI).
package com.karumi.dexter.listener;

public final class PermissionRequest {
}
