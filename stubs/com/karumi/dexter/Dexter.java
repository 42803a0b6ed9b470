// Stand-in for Dexter: reports the app's current permission state to the listener at once, on the calling thread; shows no request UI.
package com.karumi.dexter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports current grants at once on the calling thread; check never asks the user, and the error
 * listener is ignored, unlike Dexter.
 */
public final class Dexter {
    private final Context context;
    private String[] permissions;
    private MultiplePermissionsListener listener;

    private Dexter(Context context) {
        this.context = context;
    }

    public static Dexter withContext(Context context) {
        return new Dexter(context);
    }

    public Dexter withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Dexter withListener(MultiplePermissionsListener listener) {
        this.listener = listener;
        return this;
    }

    public Dexter withErrorListener(PermissionRequestErrorListener errorListener) {
        return this;
    }

    public Dexter onSameThread() {
        return this;
    }

    public void check() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) denied.add(permission);
        }
        listener.onPermissionsChecked(new MultiplePermissionsReport(denied));
    }
}
