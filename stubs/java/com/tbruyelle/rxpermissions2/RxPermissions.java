// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves: only
// the members this project calls. request() answers true when every permission is granted;
// otherwise it asks the system for them and answers false, so the caller's refusal path runs
// until the user grants them.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The user's answer reaches only the activity's onRequestPermissionsResult; the
                // Observable returned here has already emitted false and completed.
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
