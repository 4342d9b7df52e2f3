/*
 * Runs the SMS verification-code controls: it requests a code for one of three purposes, falls
 * back to an image captcha, and locks the resend button during a countdown. A Builder collects the
 * phone input, captcha views, resend button and host activity, and the methods expect all of them
 * to be set. sendSmsCode chooses its request by SMSType and by whether the captcha row is visible.
 * On success it stores the server's session id in the static sessionId, hides the captcha row and
 * starts the 60-second ResendTimer. On an UnHandledHttpException it shows the captcha row and
 * loads an image, so the next send includes the typed captcha.
 */
package com.tortetia.location.account.helper;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.http.AccountClient;
import com.tortetia.location.account.http.model.ApiResponse;
import com.tortetia.location.account.model.SMSType;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.InputValidator;
import com.tortetia.location.common.http.exception.UnHandledHttpException;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyEditText;
import com.tortetia.location.common.ui.ToastUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SmsCodeView {
    /**
     * Static so the value outlives this view; each successful send overwrites it, and nothing here
     * clears it.
     */
    public static String sessionId;
    DyEditText phoneInput;
    BaseActivity host;
    LinearLayout captchaLayout;
    EditText captchaInput;
    ImageView captchaImage;
    TextView resendButton;
    ProgressBar captchaProgress;
    /**
     * Counts down 60 000 ms with a tick every 1 000 ms; one timer per view, restarted on each
     * successful send.
     */
    ResendTimer resendTimer = new ResendTimer(60000, 1000);

    /**
     * Copies the builder's references unchanged; nothing is checked for null, so a missing view
     * only fails when a method first touches it.
     */
    public SmsCodeView(Builder builder) {
        phoneInput = builder.phoneInput;
        host = builder.host;
        captchaLayout = builder.captchaLayout;
        captchaInput = builder.captchaInput;
        captchaImage = builder.captchaImage;
        resendButton = builder.resendButton;
        captchaProgress = builder.captchaProgress;
    }

    /**
     * Must run on the main thread because it changes view visibility; both callers observe on the
     * main thread. Both Glide caches are turned off, so each captcha is decoded from the bytes
     * just received.
     */
    private void showCaptcha(byte[] bytes) {
        captchaProgress.setVisibility(View.GONE);
        captchaImage.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(host)
                .load(bytes)
                .apply(options)
                .into(captchaImage);
    }

    /**
     * Called after a failed send. Unlike refreshCaptcha, it does not show the progress bar first,
     * and on failure it only prints the error.
     */
    private void loadCaptcha() {
        AccountClient.getAccountApi().getSMSImage()
                .subscribeOn(Schedulers.io())
                .compose(host.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody response) {
                        try {
                            // bytes() reads the whole body; if that throws, the error is printed
                            // and the views are left as they were.
                            showCaptcha(response.bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Hides the old image and shows the progress bar before requesting a new one. On failure the
     * bar is hidden again, but the image stays hidden until a later success.
     */
    public void refreshCaptcha() {
        captchaImage.setVisibility(View.GONE);
        captchaProgress.setVisibility(View.VISIBLE);
        AccountClient.getAccountApi().refreshSMSImage()
                .subscribeOn(Schedulers.io())
                .compose(host.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody response) {
                        try {
                            showCaptcha(response.bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        captchaProgress.setVisibility(View.GONE);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 发送短信验证码。
     */
    public void sendSmsCode(SMSType smsType) {
        // observable is assigned only for REGISTER, FINDPASSWORD and COMMON, and it is
        // dereferenced after the branches, so only these three types may be passed.
        rx.Observable<ApiResponse> observable = null;
        final String phone = phoneInput.getEditText();
        final ProgressDialog progressDialog = new ProgressDialog(host);
        progressDialog.setMessage(host.getString(R.string.message_send_loading));
        // A visible captcha row means an earlier send failed. Then the request carries the typed
        // captcha and the image code is validated; otherwise captcha is null and the phone number
        // is validated.
        if (captchaLayout.getVisibility() == View.VISIBLE) {
            final String captcha = captchaInput.getText().toString();
            if (smsType == SMSType.REGISTER) {
                observable = AccountClient
                        .getAccountApi()
                        .sendRegisterSMSCode(phone, captcha)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            // doOnSubscribe runs when the chain is subscribed further down, not
                            // while it is built. In the captcha branches the code check comes
                            // before the dialog appears.
                            @Override
                            public void call() {
                                InputValidator.validateImageCode(captcha);
                                progressDialog.show();
                            }
                        });
            } else if (smsType == SMSType.FINDPASSWORD) {
                observable = AccountClient
                        .getAccountApi()
                        .sendFindBackPasswordSMSCode(phone, captcha)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                InputValidator.validateImageCode(captcha);
                                progressDialog.show();
                            }
                        });
            } else if (smsType == SMSType.COMMON) {
                observable = AccountClient
                        .getAccountApi()
                        .sendCommonSMSCode(phone, captcha)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                InputValidator.validateImageCode(captcha);
                                progressDialog.show();
                            }
                        });
            }
        } else {
            if (smsType == SMSType.REGISTER) {
                observable = AccountClient
                        .getAccountApi()
                        .sendRegisterSMSCode(phone, null)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            // Without a captcha the dialog is shown first and the phone check runs
                            // after it.
                            @Override
                            public void call() {
                                progressDialog.show();
                                InputValidator.validatePhone(phone);
                            }
                        });
            } else if (smsType == SMSType.FINDPASSWORD) {
                observable = AccountClient
                        .getAccountApi()
                        .sendFindBackPasswordSMSCode(phone, null)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                progressDialog.show();
                                InputValidator.validatePhone(phone);
                            }
                        });
            } else if (smsType == SMSType.COMMON) {
                observable = AccountClient
                        .getAccountApi()
                        .sendCommonSMSCode(phone, null)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                progressDialog.show();
                                InputValidator.validatePhone(phone);
                            }
                        });
            }
        }

        // Bound to the host's lifecycle, and results are delivered on the main thread because they
        // update views and dialogs.
        observable
                .compose(host.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<ApiResponse>(host.getFragmentManager(), progressDialog) {
            @Override
            public void onNext(ApiResponse smsCodeResponse) {
                // The dialog is closed for every code. 0 means sent, 1 shows the server's message,
                // 2 shows the phone-exists tip, and any other code only closes the dialog.
                progressDialog.dismiss();
                if (smsCodeResponse.getCode() == 0) {
                    ToastUtil.show(host.getString(R.string.send_finished));
                    sessionId = smsCodeResponse.getData().getSessionId();
                    // Hiding the row sends the next sendSmsCode call down the no-captcha branch
                    // again.
                    if (captchaLayout.getVisibility() == View.VISIBLE) {
                        captchaLayout.setVisibility(View.GONE);
                    }
                    // Makes the resend button unclickable until onFinish, 60 seconds later.
                    resendTimer.start();
                } else if (smsCodeResponse.getCode() == 1) {
                    Dialogs.showTipsDialog(host.getFragmentManager(),
                            smsCodeResponse.getMsg());
                } else if (smsCodeResponse.getCode() == 2) {
                    Dialogs.showTipsDialog(host.getFragmentManager(),
                            host.getString(R.string.phone_exist_tip));
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base handling runs first. Only UnHandledHttpException also switches to
                // captcha mode, so the next sendSmsCode takes the captcha branch.
                super.onError(e);
                if (e instanceof UnHandledHttpException) {
                    Dialogs.showTipsDialog(host.getFragmentManager(),
                            host.getString(R.string.send_exception));
                    captchaLayout.setVisibility(View.VISIBLE);
                    loadCaptcha();
                }
            }
        });
    }

    /**
     * Each setter returns the builder for chaining. build() does no checks, so every setter must
     * be called for sendSmsCode, the captcha methods and the timer to work.
     */
    public static class Builder {
        DyEditText phoneInput;
        BaseActivity host;
        LinearLayout captchaLayout;
        EditText captchaInput;
        ImageView captchaImage;
        TextView resendButton;
        ProgressBar captchaProgress;

        public Builder setCaptchaInput(EditText captchaInput) {
            this.captchaInput = captchaInput;
            return this;
        }

        public Builder setCaptchaImage(ImageView captchaImage) {
            this.captchaImage = captchaImage;
            return this;
        }

        public Builder setCaptchaLayout(LinearLayout captchaLayout) {
            this.captchaLayout = captchaLayout;
            return this;
        }

        public Builder setCaptchaProgress(ProgressBar captchaProgress) {
            this.captchaProgress = captchaProgress;
            return this;
        }

        public Builder setResendButton(TextView resendButton) {
            this.resendButton = resendButton;
            return this;
        }

        public Builder setPhoneInput(DyEditText phoneInput) {
            this.phoneInput = phoneInput;
            return this;
        }

        public Builder setHost(BaseActivity host) {
            this.host = host;
            return this;
        }

        public SmsCodeView build() {
            return new SmsCodeView(this);
        }
    }

    /**
     * An inner class so the callbacks can reach the owning view's resendButton.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the full 60 seconds, restores the resend label and lets the button be clicked
            // again.
            resendButton.setText(DyApplication.getInstance().getResources().getString(R.string.register_regain_verification_code));
            resendButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled again on every tick, so the button stays locked for the whole countdown.
            resendButton.setClickable(false);
            // Whole seconds by integer division: 45 300 ms left shows "45" followed by the seconds
            // string.
            resendButton.setText(millisUntilFinished / 1000 + DyApplication.getInstance().getResources().getString(R.string.seconds));
        }
    }
}
