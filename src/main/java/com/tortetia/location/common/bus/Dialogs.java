/*
 * Builds and shows the app's dialogs through an activity's fragment manager, each under a fixed
 * tag. Listeners wired to confirm and cancel carry out the follow-up: opening the bind screen,
 * logging out, recording that the first-run statement was accepted, or fetching the Baidu map app.
 * showTipsDialog is the shared entry point that ErrorObserver uses to report failures.
 */
package com.tortetia.location.common.bus;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.baidu.mapapi.utils.OpenClientUtil;
import com.tortetia.location.DyApplication;
import com.tortetia.location.FirstActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyConfirmDialog;
import com.tortetia.location.common.ui.DyConfirmServiceStatementDialog;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.terminal.exception.Terminal204Exception;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.ui.THPlayDateDialog;
import com.tortetia.location.terminal.ui.TerminalBindActivity;
import com.igexin.sdk.PushManager;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Dialogs {

    /**
     * Added through a transaction with commitAllowingStateLoss, so it can still be shown after the
     * activity has saved its state. The dialog is returned so callers such as ErrorObserver can
     * attach a listener or change cancelability afterwards.
     */
    public static DyTipsDialog showTipsDialog(FragmentManager fragmentManager, String msg) {
        DyTipsDialog dialog = DyTipsDialog.newInstance(msg);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(dialog, "DyTipsDialog");
        ft.commitAllowingStateLoss();
        return dialog;
    }

    public static void showErrorDialog(FragmentManager fragmentManager, Throwable error) {
        showTipsDialog(fragmentManager, error.getMessage());
    }

    public static void showBindTerminalDialog(BaseActivity activity) {
        // Confirm dismisses the dialog and opens TerminalBindActivity. Cancel does nothing here.
        final DyTipsDialog dialog = DyTipsDialog.newInstanceWithResId(activity.getString(R.string
                .no_terminal_bind), activity.getString(R.string.bind_terminal_now), 0);
        dialog.setListener(new TipsDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                Intent intent = new Intent(activity, TerminalBindActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(activity.getFragmentManager(), "DyTipsDialog");
    }

    public static void showPlayDateDialog(BaseActivity activity, Terminal terminal) {
        THPlayDateDialog dialog = new THPlayDateDialog();
        dialog.setTerminal(terminal);
        dialog.show(activity.getFragmentManager(), "THPlayDateDialog");
    }

    /**
     * Asks for confirmation before quitting. Cancel only dismisses the dialog, and the dialog can
     * be dismissed by back or outside touch.
     */
    public static void showQuitDialog(final BaseActivity activity) {
        final DyConfirmDialog dialog = DyConfirmDialog.newInstance(activity.getString(R.string
                .confirm), activity.getString(R.string.confirm_quit));
        dialog.setCancelable(true);
        dialog.setListener(new TipsDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // Steps run in this order: finish every tracked activity, clear the cached
                // terminal and group maps, log out, show FirstActivity, cancel pending HTTP calls,
                // send the quit request, and unbind the push alias.
                ActivityStack.finishAll();
                TerminalManager.terminalMap.clear();
                TerminalManager.groupMap.clear();
                AccountStore.logout();
                Intent intent = new Intent(activity, FirstActivity.class);
                activity.startActivity(intent);
                // Cancelling in-flight calls comes before the quit request is issued, so that
                // request is not among those cancelled.
                TerminalClient.getHttpClient().dispatcher().cancelAll();
                // The token is read from AccountStore.currentAccount after AccountStore.logout()
                // has already run. The response body is ignored. Errors reach ErrorObserver, which
                // may show a tip dialog.
                TerminalClient.getTerminalApi().quit(AccountStore.currentAccount.getToken())
                        .subscribeOn(Schedulers.io()).compose(activity.bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<ResponseBody>(activity.getFragmentManager()) {
                            public void handleResponse(ResponseBody responseBody) {

                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                handleResponse(responseBody);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (e instanceof Terminal204Exception) {
                                }
                            }
                        });
                // The push alias is the current user id as a string. It is unbound so this device
                // stops receiving that user's pushes.
                String alias = String.valueOf(AccountStore.currentAccount.getUserId());
                PushManager.getInstance().unBindAlias(DyApplication.getInstance(), alias, true);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show(activity.getFragmentManager(), "firstDialog");
    }

    /**
     * Shows the service statement, which cannot be dismissed without a choice. Confirm records
     * isFirstIn = false in the "is_first_in_data" preferences and then runs the application's
     * init. Cancel terminates the process with System.exit(0).
     */
    public static void showServiceStatementDialog(final BaseActivity activity) {
        final DyConfirmServiceStatementDialog dialog = DyConfirmServiceStatementDialog
                .newInstance(activity.getString(R.string.statement_title));
        dialog.setCancelable(false);
        dialog.setListener(new TipsDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                SharedPreferences sp = activity.getSharedPreferences("is_first_in_data", Context
                        .MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putBoolean("isFirstIn", false);
                // commit writes synchronously, so the flag is stored before application.init()
                // runs.
                editor.commit();

                DyApplication application = (DyApplication) activity.getApplication();
                application.init();
            }

            @Override
            public void onCancel() {
                System.exit(0);
            }
        });
        dialog.show(activity.getFragmentManager(), "firstDialog");
    }

    /**
     * Strings come from the application instance rather than the activity. Confirm hands off to
     * the Baidu Map SDK's OpenClientUtil to obtain the map app.
     */
    public static void showMapNotInstalledDialog(final BaseActivity activity) {
        final DyConfirmDialog dialog = DyConfirmDialog.newInstance(DyApplication.getInstance()
                        .getString(R.string.confirm),
                DyApplication.getInstance().getString(R.string.bmap_not_installed));
        dialog.setListener(new TipsDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(activity);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show(activity.getFragmentManager(), "dialog");
    }
}
