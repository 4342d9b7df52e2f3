/*
 * RxJava Subscriber that forwards each item to onSuccess and turns failures into dialogs.
 * Subclasses override onSuccess, or onNext as Dialogs does. Both completion and error dismiss the
 * optional progress dialog. Network errors produce one app-wide tip guarded by
 * AppFlags.errorShown. Account errors show their message. Authentication errors show a
 * non-cancelable tip whose confirm returns the user to login.
 */
package com.tortetia.location.common.bus;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.exception.AccountException;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.common.AppFlags;
import com.tortetia.location.common.http.exception.AuthenticationException;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.TipsDialogListener;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 此类用于消费subscribe观察者模式错误回 调
 */
public abstract class ErrorObserver<T> extends rx.Subscriber<T> {

    /**
     * Optional and may be null; when it is showing, it is dismissed on completion or error.
     */
    ProgressDialog progressDialog;
    /**
     * Target for the tip dialogs created in onError.
     */
    FragmentManager fragmentManager;

    public ErrorObserver(FragmentManager fragmentManager) {
        this(fragmentManager, null);
    }

    public ErrorObserver(FragmentManager fragmentManager, ProgressDialog progressDialog) {
        this.fragmentManager = fragmentManager;
        this.progressDialog = progressDialog;
    }

    public void onSuccess(T t) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Timeouts, unknown hosts and refused connections all share a single tip. Once
        // AppFlags.errorShown is set, later network errors from any observer are only logged.
        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof ConnectException) {
            Log.d("BaseObserver", "onError: " + AppFlags.errorShown);
            if (!AppFlags.errorShown) {
                Dialogs.showTipsDialog(fragmentManager,
                        DyApplication.getInstance().getString(R.string.network_error));
                AppFlags.errorShown = true;
            }
        }

        if (e instanceof AccountException) {
            Dialogs.showTipsDialog(fragmentManager, e.getMessage());
        }

        // An error that matches none of these checks only dismisses the progress dialog, with no
        // tip shown.
        if (e instanceof AuthenticationException) {
            DyTipsDialog dialog=Dialogs.showTipsDialog(fragmentManager, e.getMessage());
            dialog.setCancelable(false);
            dialog.setListener(new TipsDialogListener() {
                @Override
                public void onConfirm() {
                    ActivityStack.finishAll();
                    // Every activity is finished first, then login is started from the application
                    // context. That context requires FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(DyApplication.getInstance(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DyApplication.getInstance().startActivity(intent);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
}
