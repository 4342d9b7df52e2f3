/*
 * Shows a leave-message form whose optional fields are configured by the server. onCreate fetches
 * LeaveMsgInfo with getLeaveMsgInfor, fills the tips text and the content hint, and passes email,
 * phone and name to configureField. configureField shows each field and records in its view tag
 * whether it is required. On submit, content is checked first, then validateField checks email,
 * phone and name against those tags, and a LeaveMsgItem is then sent with leaveMessage. exitToChat
 * reopens ChatActivity when the KEY_FROM_TRAFFER_SERVICE extra was true and then finishes; the
 * back key, the title-bar back listener and a successful send use it.
 */
package com.dortevo.sdk.compts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.base.BaseActivity;
import com.dortevo.sdk.http.ApiCallback;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.BaseResponseItem;
import com.dortevo.sdk.model.LeaveMsgInfo;
import com.dortevo.sdk.model.LeaveMsgItem;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.utils.AudioFileUtil;
import com.dortevo.sdk.utils.EmailValidator;
import com.dortevo.sdk.utils.ToastUtil;

public class NewLeaveMsgActivity extends BaseActivity implements OnClickListener {

    TextView tipsText;

    EditText nameEdit, emailEdit, phoneEdit, contentEdit;

    private TextView submitButton;

    private boolean fromTrafficService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.chat_sdk_activity_new_leave_msg, AudioFileUtil.formatTitle(getString(R.string.chat_sdk_name)));
        instance = this;
        fromTrafficService = getIntent().getBooleanExtra("KEY_FROM_TRAFFER_SERVICE", false);
        setBackListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                exitToChat();
            }

        });
        // The indicator covers the config request and is hidden in onFinish. onSuccess touches
        // tipsText and the edit fields, so initViews must have assigned them by the time the
        // response arrives.
        showLoading();
        RequestApi.getLeaveMsgInfor().enqueue(new ApiCallback() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                ToastUtil.show(NewLeaveMsgActivity.this, getString(R.string.request_failure));
            }

            @Override
            public void onSuccess(Object response) {
                BaseResponseItem leaveMsginfoResp = (BaseResponseItem) response;
                // If the response is null or unsuccessful, the fields keep their layout state and
                // their tags stay null, which validateField treats as optional.
                if (leaveMsginfoResp != null) {
                    if (leaveMsginfoResp.isSuccess()) {
                        // The cast assumes the data of a successful response is a LeaveMsgInfo.
                        LeaveMsgInfo info = (LeaveMsgInfo) leaveMsginfoResp.getData();
                        tipsText.setText(info.getCue_content());
                        contentEdit.setHint(info.getContent_guide());
                        configureField(emailEdit, info.IsShowEmail(), info.isEmailNotNull());
                        configureField(phoneEdit, info.IsShowPhone(), info.isPhoneNotNull());
                        configureField(nameEdit, info.IsShowName(), info.isNameNotNull());
                    }
                }
            }

        });
    }

    // The tag of the field records whether it must be filled in
    final void configureField(EditText editText, boolean show, boolean mustIn) {
        // The tag is reset to false first, so a field counts as required only when it is both
        // shown and required. A hidden field keeps its current visibility and hint. A shown field
        // gets the required or optional label string appended to its existing hint, so each call
        // appends one more label.
        editText.setTag(false);
        if (show) {
            editText.setVisibility(View.VISIBLE);
            if (mustIn) {
                editText.setTag(true);
                editText.setHint(editText.getHint() + getString(R.string.must_input));
            } else {
                editText.setHint(editText.getHint() + getString(R.string.can_not_input));
            }
        }
    }

    @Override
    protected final void initViews() {
        tipsText = (TextView) findViewById(R.id.leave_tips_msg);
        contentEdit = (EditText) findViewById(R.id.leave_msg_content);
        emailEdit = (EditText) findViewById(R.id.leave_msg_email);
        phoneEdit = (EditText) findViewById(R.id.leave_msg_phone);
        nameEdit = (EditText) findViewById(R.id.leave_msg_name);
        submitButton = findViewById(R.id.leaveSubmit);
    }

    @Override
    protected final void initListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leaveSubmit) {
            // Content is always required. The other fields are checked as email, then phone, then
            // name, and the || stops at the first failing one, so only that field gets an error
            // and focus.
            boolean canSubmit = true;
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                contentEdit.setError(getString(R.string.msg_content_not_null));
                contentEdit.requestFocus();
                canSubmit = false;
            } else if (!validateField(emailEdit, this.getString(R.string.email_not_null))
                    || !validateField(phoneEdit, getString(R.string.phone_not_null))
                    || !validateField(nameEdit, getString(R.string.name_not_null))) {
                canSubmit = false;
            }
            if (!canSubmit) {
                return;
            }
            // Company code, address, ip and topic id are filled only when user extra info exists.
            LeaveMsgItem item = new LeaveMsgItem();
            UserExtraInfo extraInfo = AudioFileUtil.getUserExtraInfo();
            if (extraInfo != null) {
                item.setCompanyCode(AudioFileUtil.getCompanyCode());
                item.setAddress(extraInfo.getAddress());
                item.setIp(extraInfo.getIp());
                item.setTopicId(extraInfo.getTopicId());
            }
            item.setContent(contentEdit.getText().toString()); //留言内容
            item.setEmail(emailEdit.getText().toString()); //邮箱
            item.setName(nameEdit.getText().toString()); //姓名
            item.setTelephone(phoneEdit.getText().toString()); //电话

            // The reason is always sent as "0".
            item.setReason("0"); //原因
            showLoading();
            RequestApi.leaveMessage(item).enqueue(new ApiCallback() {

                @Override
                public void onSuccess(Object response) {
                    ResponseItem responseItem = (ResponseItem) response;
                    // A null response produces no toast; only onFinish runs to hide the indicator.
                    if (responseItem != null) {
                        if (responseItem.isSuccess()) {
                            ToastUtil.show(NewLeaveMsgActivity.this, "留言成功");
                            exitToChat();
                            finish();
                        } else {
                            ToastUtil.show(NewLeaveMsgActivity.this, "留言失败");
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, Throwable error) {
                    ToastUtil.show(NewLeaveMsgActivity.this, getString(R.string.request_failure));
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Returns true when the field may be submitted. An empty field passes unless its tag is TRUE.
     * A non-empty email must pass EmailValidator, a non-empty phone must match the pattern below,
     * and any other non-empty field passes. On failure, errorTip is replaced by the format message
     * for a bad email or phone; a required empty field keeps the message passed in. The message is
     * set on the field, the field takes focus, and the method returns false.
     */
    private boolean validateField(EditText editText, String errorTip) {
        String value = editText.getText().toString();
        Boolean mustIn = (Boolean) editText.getTag();
        // A null tag means configureField never ran for this field. The next check also covers
        // this case, because null is not Boolean.TRUE.
        if (mustIn == null && TextUtils.isEmpty(value)) {
            return true;
        }
        if (!Boolean.TRUE.equals(mustIn) && TextUtils.isEmpty(value)) {
            return true;
        } else {
            if (!TextUtils.isEmpty(value)) {
                if (editText == emailEdit) {
                    if (EmailValidator.isValidEmail(value)) {
                        return true;
                    } else {
                        errorTip = getString(R.string.please_input_corrent_emial);
                    }
                } else if (editText == phoneEdit) {
                    // Requires exactly 11 digits, a leading 1 and a second digit from 3 to 9. For
                    // example, 13812345678 passes, while 12812345678 and 1381234567 fail.
                    String regExp = "^1[3-9]\\d{9}$";
                    if (value.matches(regExp)) {
                        return true;
                    } else {
                        errorTip = getString(R.string.please_input_corrent_phone);
                    }
                } else {
                    return true;
                }
            }
            editText.setError(errorTip);
            editText.requestFocus();
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exitToChat runs, and the key event still goes to the superclass rather than being
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToChat();
        }
        return super.onKeyDown(keyCode, event);
    }

    final void exitToChat() {
        // ChatActivity is reopened only when the extra was true; the screen finishes either way.
        if (fromTrafficService) {
            openActivity(ChatActivity.class);
        }
        finish();
    }
}
