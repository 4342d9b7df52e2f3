/*
 * Collects a name, email, phone and message from the user, checks them in a fixed order and sends
 * them as a LeaveMsgItem through RequestApi.leaveMessage. onCreate reads the
 * KEY_FROM_TRAFFER_SERVICE extra into fromTrafficService. exitToChat uses that flag to decide
 * whether to reopen ChatActivity before finishing. The back key, the title-bar back listener, the
 * close button and a successful send all leave through exitToChat. A loading indicator is shown
 * before the request is enqueued and hidden in the callback's onFinish.
 */
package com.dortevo.sdk.compts;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.dortevo.sdk.R;
import com.dortevo.sdk.base.BaseActivity;
import com.dortevo.sdk.http.ApiCallback;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.LeaveMsgItem;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.utils.AudioFileUtil;
import com.dortevo.sdk.utils.EmailValidator;
import com.dortevo.sdk.utils.ToastUtil;

public class LeaveMsgActivity extends BaseActivity implements OnClickListener {

    static final String TAG = "LeaveMsgActivity";

    Button closeButton, confirmButton;

    EditText nameEdit, emailEdit, phoneEdit, contentEdit;

    private boolean fromTrafficService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.chat_sdk_activity_leave_msg, AudioFileUtil.formatTitle(getString(R.string.chat_sdk_name)));
        instance = this;
        // Defaults to false when the extra is absent, so exitToChat then only finishes this
        // screen.
        fromTrafficService = getIntent().getBooleanExtra("KEY_FROM_TRAFFER_SERVICE", false);
        setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitToChat();
            }
        });

    }

    @Override
    protected final void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_mobile);
        contentEdit = (EditText) findViewById(R.id.et_msg);
        emailEdit = (EditText) findViewById(R.id.et_email);
        closeButton = (Button) findViewById(R.id.btn_close);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected final void initListeners() {
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs exitToChat, but the event is still handed to the superclass instead of
        // being consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToChat();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ChatActivity is opened only when the extra was true; finish runs in both cases.
     */
    final void exitToChat() {
        if (fromTrafficService) {
            openActivity(ChatActivity.class);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            exitToChat();
        } else if (id == R.id.btn_confirm) {
            // Company code, address, ip and topic id are set only when user extra info exists;
            // otherwise they stay at the LeaveMsgItem defaults.
            LeaveMsgItem item = new LeaveMsgItem();
            UserExtraInfo extraInfo = AudioFileUtil.getUserExtraInfo();
            if (extraInfo != null) {
                item.setCompanyCode(AudioFileUtil.getCompanyCode());
                item.setAddress(extraInfo.getAddress());
                item.setIp(extraInfo.getIp());
                item.setTopicId(extraInfo.getTopicId());
            }
            String content = contentEdit.getText().toString();
            String email = emailEdit.getText().toString();
            String name = nameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            // Checks run in the order name, email presence, email format, content. The first
            // failure sets an error on that field and skips the rest, so an empty name with empty
            // content shows only the name error. Phone is never checked and may be sent empty.
            boolean isValid = true;
            EditText currEditText = null;
            if (TextUtils.isEmpty(name)) {
                isValid = false;
                nameEdit.setError("姓名不能为空");
                currEditText = nameEdit;
            } else if (TextUtils.isEmpty(email)) {
                isValid = false;
                emailEdit.setError("邮箱不能为空");
                currEditText = emailEdit;
            } else if (!EmailValidator.isValidEmail(email)) {
                isValid = false;
                emailEdit.setError("请输入正确的邮箱");
                currEditText = emailEdit;
            } else if (TextUtils.isEmpty(content)) {
                isValid = false;
                contentEdit.setError("留言内容不能为空");
                currEditText = contentEdit;
            }
            // currEditText is non-null here, because every branch that clears isValid also assigns
            // it.
            if (!isValid) {
                currEditText.requestFocus();
                return;
            }
            item.setContent(content); //留言内容
            item.setEmail(email); //邮箱
            item.setName(name); //姓名
            item.setTelephone(phone); //电话
            // The reason is always sent as "0".
            item.setReason("0"); //原因
            showLoading();
            RequestApi.leaveMessage(item).enqueue(new ApiCallback() {

                @Override
                public void onSuccess(Object response) {
                    ResponseItem responseItem = (ResponseItem) response;
                    // A null response shows no toast; the user only sees the loading indicator
                    // disappear in onFinish.
                    if (responseItem != null) {
                        Log.d(TAG, "leaveMessage--" + responseItem.getResult() + ",code=" + responseItem.getErrorCode());
                        if (responseItem.isSuccess()) {
                            ToastUtil.show(LeaveMsgActivity.this, "留言成功");
                            exitToChat();
                            finish();
                        } else {
                            ToastUtil.show(LeaveMsgActivity.this, "留言失败");
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, Throwable error) {
                    ToastUtil.show(LeaveMsgActivity.this, getString(R.string.request_failure));
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }
            });
        }
    }


}
