/*
 * Wraps Android runtime permission checks: a granted permission calls back at once, while a
 * missing one is asked for and reported later. The Activity must pass its
 * onRequestPermissionsResult arguments on to this class, or no callback follows the dialog.
 */
package com.dortevo.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions by index into PERMISSIONS; the request code is the index.
 */
public final class PermissionUtil {
    /**
     * Order matters because each position is a request code, e.g. 4 asks for CAMERA and 8 for
     * WRITE_EXTERNAL_STORAGE, so inserting an entry shifts every later code.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /** What the picture picker needs: the camera and the pictures. */
    public static final String[] EXTRA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /** The request code of requestMultiPermissions. */
    public static final int CODE_MULTI_PERMISSION = 100;

    /** Calls back at once when granted, else asks for it. */
    public static void requestPermission(Activity activity, int requestCode, OnPermissionCallback callback) {
        // A code outside 0 to 8 throws ArrayIndexOutOfBoundsException before anything is checked.
        if (ActivityCompat.checkSelfPermission(activity, PERMISSIONS[requestCode]) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(requestCode);
        } else {
            // The callback is not called here; the answer arrives later through
            // onRequestPermissionsResult, with this same index as the request code.
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSIONS[requestCode]}, requestCode);
        }
    }

    /** Asks for those of permissions not yet granted; grantResults is not read. */
    public static void requestMultiPermissions(Activity activity, String[] permissions, int[] grantResults,
                                               OnPermissionCallback callback) {
        // Only permissions still missing are asked for; e.g. with CAMERA already granted,
        // EXTRA_PERMISSIONS asks for just the two storage permissions.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also lands here, so the callback fires at once.
        if (missing.isEmpty()) {
            callback.onResult(CODE_MULTI_PERMISSION);
        } else {
            // 100 lies past the last PERMISSIONS index, 8, so results for this batch can't be
            // mistaken for a single request's.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
        }
    }

    /** Calls back when every permission asked was granted. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, OnPermissionCallback callback) {
        // An empty result, as when the request was interrupted, calls back nothing.
        if (grantResults.length == 0) {
            return;
        }
        // A single denial is enough to stay silent, because the callback has no path for a denial.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        callback.onResult(requestCode);
    }

    public interface OnPermissionCallback {
        void onResult(int requestCode);
    }
}
