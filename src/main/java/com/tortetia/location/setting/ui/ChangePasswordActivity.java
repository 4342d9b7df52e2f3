/*
 * Lets a signed-in user change their password. click() rejects trial accounts, copies the three
 * inputs into fields, and picks a request by user type: IMEI accounts use the terminal API and all
 * others use the account update API. Both requests validate the inputs and show the progress
 * dialog on subscription, run on the io scheduler, and are bound to the activity lifecycle. Their
 * results arrive on the main thread. On success, modifySuccess logs the account out and, once the
 * user confirms, sends them to the login screen.
 */
package com.tortetia.location.setting.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetia.location.R;
import com.tortetia.location.account.http.AccountClient;
import com.tortetia.location.account.http.model.UpdateResponse;
import com.tortetia.location.account.model.UserType;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.ui.LoginActivity;
import com.tortetia.location.common.bus.ActivityStack;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.common.ui.TipsDialogListener;
import com.tortetia.location.terminal.exception.Terminal204Exception;
import com.tortetia.location.terminal.http.TerminalClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasswordActivity extends BaseActivity {
  @BindView(R.id.toolbar)
  DyToolbar mToolbar;
  @BindView(R.id.password_old)
  DyEditText mPasswordOld;
  @BindView(R.id.password_new)
  DyEditText mPasswordNew;
  @BindView(R.id.password_confirm)
  DyEditText mPasswordConfirm;
  @BindView(R.id.confirm)
  Button mConfirm;
  /**
   * Created in onCreate and shared by both requests; it is shown on subscription and also handed
   * to ErrorObserver.
   */
  ProgressDialog codePd;
  /**
   * These three fields are set in click() before a request starts, and are read by the validation
   * inside doOnSubscribe.
   */
  String newPassword;
  String passwordConfirm;
  String oldPasswod;

  /**
   * Sends only the new password with the current token and account; the old password is checked
   * only by the local validation.
   */
  private void changeImeiPassword() {
    TerminalClient.getTerminalApi()
        .changeImeiPassword(AccountStore.currentAccount.getToken(), AccountStore.currentAccount.getAccount(),
            newPassword)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new rx.functions.Action0() {
          @Override
          public void call() {
            // Validation runs when the request is subscribed, before it is issued, using the
            // values click() just stored.
            InputValidator.validatePasswordChange(oldPasswod, newPassword, passwordConfirm);
            codePd.show();
          }
        })
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorObserver<ResponseBody>(fragmentManager, codePd) {
          @Override
          public void onNext(ResponseBody response) {
            // Only dismisses the progress dialog; success for this request is reported through
            // onError as a Terminal204Exception.
            codePd.dismiss();
          }

          //204修改手表密码时，返回空对象，onNext不执行
          @Override
          public void onError(Throwable e) {
            // ErrorObserver's handling runs first, and the exception type then decides between
            // success and the failure tip.
            super.onError(e);
            if (e instanceof Terminal204Exception) {
              modifySuccess();
            } else {
              Dialogs.showTipsDialog(ChangePasswordActivity.this.fragmentManager,
                  getString(R.string.modify_failed));
            }
          }
        });
  }

  /**
   * map carries the changed fields; click() puts the new password under the "password" key.
   */
  private void changePhoneUserPassword(Map<String, Object> map) {
    AccountClient.getAccountApi()
        .update(AccountStore.currentAccount.getToken(), map)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new rx.functions.Action0() {
          @Override
          public void call() {
            InputValidator.validatePasswordChange(oldPasswod, newPassword, passwordConfirm);
            codePd.show();
          }
        })
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorObserver<UpdateResponse>(fragmentManager, codePd) {
          @Override
          public void onNext(UpdateResponse response) {
            codePd.dismiss();
            // A code of 0 means success; any other code shows the server's message.
            if (response.getCode() == 0) {
              modifySuccess();
            } else {
              Dialogs.showTipsDialog(ChangePasswordActivity.this.fragmentManager, response.getMsg());
            }
          }
        });
  }

  private void modifySuccess() {
    // The session is cleared before the dialog appears, so the user is logged out even if they
    // never press confirm.
    AccountStore.logout();
    DyTipsDialog dyDialog = Dialogs.showTipsDialog(fragmentManager,
        getString(R.string.change_password_success));
    // The dialog cannot be cancelled, so confirm is the only way out, and it leads to the login
    // screen.
    dyDialog.setCancelable(false);
    dyDialog.setListener(new TipsDialogListener() {
      @Override
      public void onCancel() {

      }

      @Override
      public void onConfirm() {
        // Every open activity is finished first, so back navigation cannot return to screens that
        // relied on the old session.
        ActivityStack.finishAll();
        Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
        startActivity(intent);
      }
    });
  }

  @OnClick(R.id.confirm)
  public void click() {
    // Trial accounts are stopped here, before any input is read or a request is sent.
    if (AccountStore.currentAccount.getUserType() == UserType.TRY) {
      Dialogs.showTipsDialog(fragmentManager, getString(R.string.try_cannot_modify));
      return;
    }
    oldPasswod = mPasswordOld.getEditText();
    newPassword = mPasswordNew.getEditText();
    passwordConfirm = mPasswordConfirm.getEditText();
    Map<String, Object> map = new HashMap<>();
    map.put("password", newPassword);
    if (AccountStore.currentAccount.getUserType() == UserType.IMEI) {//手表
      changeImeiPassword();
    } else {
      changePhoneUserPassword(map);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_password);
    ButterKnife.bind(this);
    initToolBarBack(mToolbar, getString(R.string.change_password_title));
    // The progress dialog is created once for this activity and reused by every request.
    codePd = new ProgressDialog(this);
    codePd.setMessage(getString(R.string.loading));
  }
}
