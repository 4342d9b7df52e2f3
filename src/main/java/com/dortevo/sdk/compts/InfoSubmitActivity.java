/*
 * Collects optional visitor details and a consultation topic before a chat session starts, and
 * decides whether to show that form at all or send the user straight to ChatActivity or
 * NewLeaveMsgActivity. On creation it chains requests: company info, then a visitor id if none is
 * stored in SdkPrefs, then saveVisitorInfo, the company config and the online session,
 * initializing and logging in the chat client along the way. Once a config arrives, renderConfig
 * fills the topic spinner, shows only the fields the visitor config asks for and records the
 * required ones in requiredFields. On submit, onClick refetches the config, validates the fields
 * and then transfers the running chat, opens a new session or routes to leaving a message. State
 * is shared through AudioFileUtil, the companyConfig field and the fromTrafficService flag.
 */
package com.dortevo.sdk.compts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.listener.LYTLoginListener;
import com.dortevo.sdk.R;
import com.dortevo.sdk.chatlist.TopicAdapter;
import com.dortevo.sdk.base.BaseActivity;
import com.dortevo.sdk.chatview.common.ContextHolder;
import com.dortevo.sdk.http.ApiCallback;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.model.CompanyInfo;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.model.Visitor;
import com.dortevo.sdk.model.event.HideLoadingEvent;
import com.dortevo.sdk.model.socket.OnlineSessionItem;
import com.dortevo.sdk.chatview.util.DisplayUtil;
import org.greenrobot.eventbus.EventBus;
import com.dortevo.sdk.utils.AudioFileUtil;
import com.dortevo.sdk.utils.EmailValidator;
import com.dortevo.sdk.utils.SdkLog;
import com.dortevo.sdk.utils.SdkPrefs;
import com.dortevo.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the click listener for both form buttons, so onClick tells them apart by view
 * id.
 */
public class InfoSubmitActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = InfoSubmitActivity.class.getSimpleName();
    /**
     * True when the activity is started with the "KEY_FROM_TRAFFER_SERVICE" extra. Every back path
     * then opens ChatActivity before finishing, the routing after the config loads renders the
     * form instead of jumping into an ongoing chat, and the flag is forwarded to
     * NewLeaveMsgActivity.
     */
    boolean fromTrafficService;

    EditText emailEdit;
    EditText nameEdit;
    EditText mobileEdit;
    EditText qqEdit;

    TextView welcomeText;
    TextView nameStarText;
    TextView qqStarText;
    TextView emailStarText;
    TextView mobileStarText;

    /**
     * Holds the latest result of findCompanyConfig. It is assigned in loadVisitorThenConfig before
     * the success check and again on submit, and the routing blocks that run after the session and
     * login callbacks read it.
     */
    CompanyConfig companyConfig;
    /**
     * Keys are the EditText ids of the fields that renderConfig marks as required. Only key
     * presence is checked, the stored value is always true, and entries are only ever added.
     */
    final HashMap<Integer, Boolean> requiredFields = new HashMap<>(); //必填项
    LinearLayout rootLayout;
    ViewGroup topicLayout;
    ViewGroup nameLayout;
    ViewGroup emailLayout;
    ViewGroup mobileLayout;
    ViewGroup qqLayout;
    LinearLayout topicContainer;    //spinner下拉框的宽度取此布局的宽度
    AppCompatSpinner topicSpinner;
    Button backButton;
    Button submitButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title starts as the SDK name and is replaced by the trimmed company name once
        // findCompanyInfo succeeds with a non-empty name.
        setContentLayout(R.layout.chat_sdk_activity_info_submit, AudioFileUtil.formatTitle(getString(R.string.chat_sdk_name)));
        LinearLayout ll_notific = (LinearLayout)findViewById(R.id.ll_notific);
        ll_notific.setVisibility(View.GONE);
        instance = this;
        // This is read before the back listener and the routing below, because all of them branch
        // on it.
        fromTrafficService = getIntent().getBooleanExtra("KEY_FROM_TRAFFER_SERVICE", false);
        // The title-bar back button behaves like the hardware back key and the form's back button:
        // after a transfer request it returns to ChatActivity, otherwise it just closes this
        // screen.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromTrafficService) {
                    openActivity(ChatActivity.class);
                }
                finish();
            }
        });

        //如果会话id存在，直接去聊天界面
        if (AudioFileUtil.isChatting() && !fromTrafficService) {
            // A transfer request keeps the form even during a chat, so only a plain entry with an
            // active chat skips every request below.
            SdkLog.info(TAG, "haveSessionId--ChatActivity");
            openActivity(ChatActivity.class);
            finish();
        } else {
            // Company info is fetched only for the title and AudioFileUtil.setCompany. The visitor
            // and config chain starts from onFinish, which does not read this request's result.
            RequestApi.findCompanyInfo().enqueue(new ApiCallback() {
                @Override
                public void onSuccess(Object object) {
                    CompanyInfo companyInfo = (CompanyInfo)object;
                    if (companyInfo != null && companyInfo.isSuccess()) {
                        CompanyInfo.Company company = companyInfo.getCompany();
                        // The company is stored whenever the response reports success, even if
                        // getCompany returned null.
                        AudioFileUtil.setCompany(company);
                        if (company != null && !TextUtils.isEmpty(company.getCompanyName())) {
                            setTitleBarTitle(company.getCompanyName().trim());
                        }
                    }
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    // A failed company-info request only shows a toast, and the title stays as the
                    // SDK name.
                    ToastUtil.show(InfoSubmitActivity.this, getString(R.string.request_failure));

                }

                @Override
                public void onFinish() {
                    //如果已存在visitor_id直接查询配置等信息，如果不存在就去请求
                    if (TextUtils.isEmpty(SdkPrefs.getString(InfoSubmitActivity.this, "prefs_visitor_id"))) {
                        // If no "prefs_visitor_id" is stored, a new visitor is requested and its
                        // id is stored through AudioFileUtil.setVisitorId before
                        // loadVisitorThenConfig runs. If an id is stored, the chain goes straight
                        // to loadVisitorThenConfig.
                        RequestApi.getVisitor().enqueue(new ApiCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                Visitor visitor = (Visitor)object;
                                if (visitor != null && visitor.isSuccess()) {
                                    Log.d(TAG, "doGetVisitor--" + visitor.getVisitorId());
                                    AudioFileUtil.setVisitorId(visitor.getVisitorId());
                                    loadVisitorThenConfig();
                                } else {
                                    // A non-success visitor response ends the chain here, so no
                                    // config is loaded and renderConfig is never called.
                                    ToastUtil.show(InfoSubmitActivity.this, getString(R.string.request_failure));
                                }
                            }

                            @Override
                            public void onFailure(int code, Throwable error) {}
                        });
                    } else {
                        loadVisitorThenConfig();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();   //关闭加载框
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key it finishes, with the same ChatActivity redirect as the other back
        // paths, and then still passes the event to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (fromTrafficService) {
                openActivity(ChatActivity.class);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {
        // Binds every view field. All other methods use these fields without null checks, so they
        // rely on this having run first.
        welcomeText = (TextView)findViewById(R.id.welComeText);
        emailEdit = (EditText)findViewById(R.id.et_email);
        nameEdit = (EditText)findViewById(R.id.et_name);
        mobileEdit = (EditText)findViewById(R.id.et_mobile);
        qqEdit = (EditText)findViewById(R.id.et_qq);
        nameStarText = (TextView)findViewById(R.id.tv_star_name);
        qqStarText = (TextView)findViewById(R.id.tv_star_qq);
        emailStarText = (TextView)findViewById(R.id.tv_star_email);
        mobileStarText = (TextView)findViewById(R.id.tv_star_mobile);

        rootLayout = (LinearLayout)findViewById(R.id.layout_root);
        topicLayout = (ViewGroup)findViewById(R.id.layout_topic);
        nameLayout = (ViewGroup)findViewById(R.id.layout_name);
        emailLayout = (ViewGroup)findViewById(R.id.layout_email);
        mobileLayout = (ViewGroup)findViewById(R.id.layout_mobile);
        qqLayout = (ViewGroup)findViewById(R.id.layout_qq);
        topicSpinner = (AppCompatSpinner)findViewById(R.id.spinner_topics);
        topicContainer = (LinearLayout) findViewById(R.id.ll_topic);
        backButton = (Button)findViewById(R.id.btn_back);
        submitButton = (Button)findViewById(R.id.btn_submit);
    }


    //保存访客信息后查询企业配置和在线会话
    void loadVisitorThenConfig() {
        // The loading indicator appears only after the visitor save succeeds. If the save fails,
        // both remaining callbacks are empty and nothing further happens.
        RequestApi.saveVisitorInfo().enqueue(new ApiCallback() {
            @Override
            public final void onSuccess(final Object object) {
                // This showLoading is matched by hideLoading in this config request's onFinish and
                // on the routing paths, and by the HideLoadingEvent posted after the session
                // request.
                showLoading();
                RequestApi.findCompanyConfig().enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        final CompanyConfig companyConfig = (CompanyConfig)object;
                        // The field is assigned before the success check, so a failed or null
                        // response still replaces it. The routing blocks below read the field for
                        // serviceTotal and topics.
                        InfoSubmitActivity.this.companyConfig = companyConfig;
                        if (companyConfig != null && companyConfig.isSuccess()) {
                            AudioFileUtil.setCompanyConfig(companyConfig);
                            // The chat client is initialized once per process by comparing the
                            // current pid with the one AudioFileUtil stored. For example, stored
                            // 4120 and current 4120 skips init, while a restarted process with pid
                            // 5307 initializes again and stores 5307.
                            final int currentpid = android.os.Process.myPid();
                            if(currentpid != AudioFileUtil.getProcessId()){
                                AudioFileUtil.setProcessId(currentpid);

                                // Key, secret and partner all come from the company config, so
                                // client init can only happen after a successful config response.
                                String key = companyConfig.getAntAppkey();
                                String secret = companyConfig.getAntAppsecret();
                                String partner = companyConfig.getAntPartner();
                                LYTClient.get().init(InfoSubmitActivity.this.getApplicationContext(), key, secret, partner);
                                LYTClient.get().setES(6);
                            }
                            // The online-session result picks one of two paths that end in the
                            // same routing. If a session exists, MQTT is reconnected and the room
                            // subscribed. Otherwise the stored room is cleared and the user logs
                            // in first.
                            RequestApi.findOnlineSession().enqueue(new ApiCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    OnlineSessionItem sessionItem = (OnlineSessionItem)object;

                                    if (sessionItem != null && sessionItem.isSuccess()) {
                                        // The connection is requested before subscribing to the
                                        // room id that AudioFileUtil holds.
                                        LYTPlugins.getClient().getMQTTManager().connect();
                                        LYTPlugins.getClient().getMQTTManager().subscribeRoom(AudioFileUtil.getRoomId());
                                        AudioFileUtil.getLoginName();
                                        hideLoading();
                                        // Cached text is cleared before the screen changes or the
                                        // form is rendered.
                                        AudioFileUtil.setCachedText("");


                                        // Routing works case by case. An active chat on a plain
                                        // entry opens ChatActivity. An active chat on a transfer
                                        // request opens NewLeaveMsgActivity when serviceTotal is
                                        // 0, or ChatActivity when there are no topics and isShow
                                        // is "1" or empty. Any other active chat or transfer
                                        // request renders the form.
                                        if (AudioFileUtil.isChatting() && !fromTrafficService) {
                                            openActivity(ChatActivity.class);
                                            finish();
                                            return;
                                        } else {
                                            if (AudioFileUtil.isChatting() && fromTrafficService) {
                                                if (InfoSubmitActivity.this.companyConfig.getServiceTotal() == 0) {
                                                    Bundle bundle = new Bundle();
                                                    // The transfer flag is passed on here. The
                                                    // plain-entry leave-message path below opens
                                                    // NewLeaveMsgActivity without extras.
                                                    bundle.putBoolean("KEY_FROM_TRAFFER_SERVICE", fromTrafficService);
                                                    openActivityWithExtras(NewLeaveMsgActivity.class, bundle);
                                                    finish();
                                                    return;
                                                }
                                                if (InfoSubmitActivity.this.companyConfig.getTopics().size() == 0 &&
                                                        ("1".equals(InfoSubmitActivity.this.companyConfig.getVisitorConfig().getIsShow()) ||
                                                                TextUtils.isEmpty(InfoSubmitActivity.this.companyConfig.getVisitorConfig().getIsShow()))) {
                                                    openActivity(ChatActivity.class);
                                                    finish();
                                                    return;
                                                }
                                            }
                                            if (AudioFileUtil.isChatting() || fromTrafficService) {
                                                renderConfig(companyConfig);
                                            } else {
                                                // With no active chat and no transfer request,
                                                // serviceTotal 0 opens NewLeaveMsgActivity and no
                                                // topics with isShow "1" or empty opens
                                                // ChatActivity; only otherwise is the form rendered.
                                                // For example, serviceTotal 3, zero topics and
                                                // isShow "" opens ChatActivity and finishes.
                                                if (InfoSubmitActivity.this.companyConfig.getServiceTotal() == 0) {
                                                    openActivity(NewLeaveMsgActivity.class);
                                                } else {
                                                    System.out.println("试一试    " + InfoSubmitActivity.this.companyConfig.getTopics().size() +
                                                            "   " + InfoSubmitActivity.this.companyConfig.getVisitorConfig().getIsShow() +
                                                            InfoSubmitActivity.this.companyConfig.getServiceTotal());

                                                    if (InfoSubmitActivity.this.companyConfig.getTopics().size() == 0 &&
                                                            ("1".equals(InfoSubmitActivity.this.companyConfig.getVisitorConfig().getIsShow()) ||
                                                                    TextUtils.isEmpty(InfoSubmitActivity.this.companyConfig.getVisitorConfig().getIsShow()))) {
                                                        openActivity(ChatActivity.class);
                                                    } else {
                                                        renderConfig(companyConfig);
                                                        // This return skips finish, so the rendered form
                                                        // stays on screen.
                                                        return;
                                                    }
                                                }
                                                finish();
                                            }
                                        }
                                    }else{
                                        // With no online session, the stored room id is removed
                                        // and the transferred flag is reset before logging in
                                        // under AudioFileUtil.getLoginName().
                                        SdkPrefs.remove(ContextHolder.getInstance().getContext(), "prefs_roomId");
                                        AudioFileUtil.setTransferred(false);
                                        String testName = AudioFileUtil.getLoginName();
                                        LYTClient.get().getUserManager().login(testName).listener(new LYTLoginListener() {

                                            @Override
                                            public void onLoginError(Throwable t) {

                                            }

                                            @Override
                                            public void onLoginSuccess() {
                                                // Routing touches views and starts activities, so it
                                                // is posted to the UI thread with runOnUiThread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideLoading();
                                                        AudioFileUtil.setCachedText("");

                                                        // This is the same routing as in the session-found
                                                        // branch, but it runs after login instead of after
                                                        // the MQTT room subscription.
                                                        if (AudioFileUtil.isChatting() && !fromTrafficService) {
                                                            openActivity(ChatActivity.class);
                                                            finish();
                                                            return;
                                                        } else {
                                                            if (AudioFileUtil.isChatting() && fromTrafficService) {
                                                                if (InfoSubmitActivity.this.companyConfig.getServiceTotal() == 0) {
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putBoolean("KEY_FROM_TRAFFER_SERVICE", fromTrafficService);
                                                                    openActivityWithExtras(NewLeaveMsgActivity.class, bundle);
                                                                    finish();
                                                                    return;
                                                                }
                                                                if (InfoSubmitActivity.this.companyConfig.getTopics().size() == 0 &&
                                                                        ("1".equals(InfoSubmitActivity.this.companyConfig.getVisitorConfig().getIsShow()) ||
                                                                                TextUtils.isEmpty(InfoSubmitActivity.this.companyConfig.getVisitorConfig().getIsShow()))) {
                                                                    openActivity(ChatActivity.class);
                                                                    finish();
                                                                    return;
                                                                }
                                                            }
                                                            if (AudioFileUtil.isChatting() || fromTrafficService) {
                                                                renderConfig(companyConfig);
                                                            } else {
                                                                if (InfoSubmitActivity.this.companyConfig.getServiceTotal() == 0) {
                                                                    openActivity(NewLeaveMsgActivity.class);
                                                                } else {
                                                                    System.out.println("试一试    " + InfoSubmitActivity.this.companyConfig.getTopics().size() +
                                                                            "   " + InfoSubmitActivity.this.companyConfig.getVisitorConfig().getIsShow() +
                                                                            InfoSubmitActivity.this.companyConfig.getServiceTotal());

                                                                    if (InfoSubmitActivity.this.companyConfig.getTopics().size() == 0 &&
                                                                            ("1".equals(InfoSubmitActivity.this.companyConfig.getVisitorConfig().getIsShow()) ||
                                                                                    TextUtils.isEmpty(InfoSubmitActivity.this.companyConfig.getVisitorConfig().getIsShow()))) {
                                                                        openActivity(ChatActivity.class);
                                                                    } else {
                                                                        renderConfig(companyConfig);
                                                                        return;
                                                                    }
                                                                }
                                                                finish();
                                                            }
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onMQConnectionError(Throwable t) {

                                            }
                                        });
                                        System.out.println("doSuccessCallback has not room");
                                    }
                                }
                                @Override
                                public void onFailure(int code, Throwable error) {
                                }
                                @Override
                                public void onFinish() {
                                    // When the session request finishes, a HideLoadingEvent is
                                    // posted on the default EventBus, alongside the hideLoading
                                    // calls on the routing paths.
                                    EventBus.getDefault().post(new HideLoadingEvent());
                                }

                            });

                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable error) {
                        // On failure only a toast is shown; renderConfig is not called, so the
                        // form is not filled.
                        ToastUtil.show(InfoSubmitActivity.this, getString(R.string.request_failure));
                    }

                    @Override
                    public void onFinish() {
                        // Closes the indicator that was shown before this config request.
                        hideLoading();
                    }
                });
            }
            @Override
            public void onFailure(int code, Throwable error) {  }

            @Override
            public void onFinish() {  }

        });
    }

    @Override
    protected void initListeners() {
        // Both buttons share onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // The back button uses the same redirect as the title-bar back and the back key.
            if (fromTrafficService) {
                openActivity(ChatActivity.class);
            }
            finish();
        } else if (id == R.id.btn_submit) {
            // Submitting refetches the company config, so the checks below use the current
            // serviceTotal and topics. The indicator is closed in that request's onFinish.
            showLoading();
            RequestApi.findCompanyConfig().enqueue(new ApiCallback() {
                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public void onSuccess(final Object object) {
                    CompanyConfig companyConfig = (CompanyConfig)object;

                    if (companyConfig != null && companyConfig.isSuccess()) {
                        // The fresh config replaces both the field and the copy in AudioFileUtil
                        // before validation, even if validation later stops the submit.
                        AudioFileUtil.setCompanyConfig(companyConfig);
                        InfoSubmitActivity.this.companyConfig = companyConfig;
                        // Form text is copied into the UserExtraInfo from AudioFileUtil before any
                        // check, so values rejected below are written into it too.
                        UserExtraInfo userInfo = AudioFileUtil.getUserExtraInfo();
                        userInfo.setEmail(emailEdit.getText().toString());
                        userInfo.setPhone(mobileEdit.getText().toString());
                        userInfo.setQq(qqEdit.getText().toString());
                        userInfo.setName(nameEdit.getText().toString());

                        // When serviceTotal is 0, no field is validated and the visitor goes to
                        // leaving a message, keeping the transfer flag.
                        if (companyConfig.getServiceTotal() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("KEY_FROM_TRAFFER_SERVICE", fromTrafficService);
                            openActivityWithExtras(NewLeaveMsgActivity.class, bundle);
                            finish();
                            return;
                        }

                        // The cast assumes the spinner holds the CompanyConfig.Topic list set in
                        // renderConfig. With no selection, for example when the topic list is
                        // empty, this is null and every field check below is skipped.
                        CompanyConfig.Topic selTopic = (CompanyConfig.Topic)topicSpinner.getSelectedItem();
                        if (selTopic != null) {
                            userInfo.setTopicId(selTopic.getTopicId());

                            // The name is checked only for emptiness, and only when it is
                            // required.
                            if (requiredFields.containsKey(R.id.et_name) && TextUtils.isEmpty(userInfo.getName())) {
                                nameEdit.setError("姓名不能为空");
                                nameEdit.requestFocus();
                                return;
                            }

                            // An empty email fails only when the field is required. Any non-empty
                            // value must pass EmailValidator, whether or not the field is required
                            // or shown.
                            if (TextUtils.isEmpty(userInfo.getEmail())) {
                                if (requiredFields.containsKey(R.id.et_email)) {
                                    emailEdit.setError("邮箱不能为空");
                                    emailEdit.requestFocus();
                                    return;
                                }
                            } else if (!EmailValidator.isValidEmail(userInfo.getEmail())) {
                                emailEdit.setError("请输入正确的邮箱");
                                emailEdit.requestFocus();
                                return;
                            }

                            if (TextUtils.isEmpty(userInfo.getPhone())) {
                                if (requiredFields.containsKey(R.id.et_mobile)) {
                                    mobileEdit.setError("手机不能为空");
                                    mobileEdit.requestFocus();
                                    return;
                                }
                            } else if (!userInfo.getPhone().matches("^1[3-9]\\d{9}$")) {
                                mobileEdit.setError("请输入正确的手机号");
                                mobileEdit.requestFocus();
                                return;
                            }

                            if (TextUtils.isEmpty(userInfo.getQq())) {
                                if (requiredFields.containsKey(R.id.et_qq)) {
                                    qqEdit.setError("QQ号不能为空");
                                    qqEdit.requestFocus();
                                    return;
                                }
                            } else if (userInfo.getQq().length() < 4 || userInfo.getQq().length() > 12) {
                                qqEdit.setError("请输入4到12位QQ号");
                                qqEdit.requestFocus();
                                return;
                            }
                        }

                        // A selected topic with serviceNum 0 goes to leaving a message, carrying
                        // the topic id and the transfer flag. With no selected topic, this branch
                        // is skipped and the request continues.
                        if (selTopic != null && selTopic.getServiceNum() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("KEY_FROM_TRAFFER_SERVICE", fromTrafficService);
                            bundle.putLong("KEY_TOPIC_ID", selTopic.getTopicId());
                            openActivityWithExtras(NewLeaveMsgActivity.class, bundle);
                            finish();
                        } else {
                            AudioFileUtil.setCachedText("");
                            if (AudioFileUtil.isChatting()) { //转接人工
                                // During an active chat, the existing session is transferred using
                                // the values from AudioFileUtil.getUserExtraInfo(), and no new
                                // session is created.
                                showLoading();
                                final UserExtraInfo userInfo1 = AudioFileUtil.getUserExtraInfo();
                                System.out.println("试一试2222    " + userInfo1.getTopicId() );
                                RequestApi.transferService(userInfo1.getTopicId(), userInfo1.getQq(), userInfo1.getPhone(), userInfo1.getName(),
                                        userInfo1.getEmail())
                                        .enqueue(new ApiCallback() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                ResponseItem responseItem = (ResponseItem)object;
                                                if (responseItem != null && responseItem.isSuccess()) {
                                                    // The display name is updated only when the name
                                                    // field was required and filled.
                                                    // setTransferred(true) marks the session as moved
                                                    // before ChatActivity opens.
                                                    if (requiredFields.containsKey(R.id.et_name) && !TextUtils.isEmpty(userInfo1.getName())) {
                                                        AudioFileUtil.setUserName(userInfo1.getName());
                                                    }

                                                    AudioFileUtil.setTransferred(true);
                                                    AudioFileUtil.setCachedText("");
                                                    openActivity(ChatActivity.class);
                                                    finish();
                                                } else {
                                                    // A non-success transfer response shows a toast and
                                                    // keeps this screen open.
                                                    ToastUtil.show(InfoSubmitActivity.this, "转接人工失败");
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, Throwable error) {
                                                ToastUtil.show(InfoSubmitActivity.this, getString(R.string.request_failure));
                                            }

                                            @Override
                                            public void onFinish() {
                                                hideLoading();
                                            }
                                        });
                            } else { //开启会话
                                // With no selected topic, both values are null and are still
                                // passed to saveVisitorInfo and to ChatActivity as extras.
                                final Long finalTopicId = selTopic != null ? selTopic.getTopicId() : null;
                                final String finalTopicName = selTopic != null ? selTopic.getTopicName() : null;
                                RequestApi.saveVisitorInfo(finalTopicId, finalTopicName).enqueue(new ApiCallback() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        final Visitor visitor = (Visitor)object;
                                        if (visitor != null && visitor.isSuccess()) {
                                            Log.d(TAG, "doSaveVisitorInfo: " + visitor.getVisitorId());
                                            hideLoading();
                                            AudioFileUtil.setCachedText("");
                                            // The name is read from the EditText again rather than
                                            // from userInfo, under the same required-and-non-empty
                                            // rule as the transfer path.
                                            if (requiredFields.containsKey(R.id.et_name) && !TextUtils.isEmpty(nameEdit.getText().toString())) {
                                                String name = nameEdit.getText().toString();
                                                AudioFileUtil.setUserName(name);
                                            }

                                            // A new session needs the chat client logged in under
                                            // AudioFileUtil.getLoginName() before ChatActivity
                                            // opens.
                                            String testName = AudioFileUtil.getLoginName();
                                            LYTClient.get().getUserManager().login(testName).listener(new LYTLoginListener() {

                                                @Override
                                                public void onLoginError(Throwable t) {
                                                    // The error path touches the loading indicator and
                                                    // shows a toast, so it is posted to the UI thread.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            hideLoading();
                                                            ToastUtil.show(InfoSubmitActivity.this, "MQTT连接异常");
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onLoginSuccess() {
                                                    // ChatActivity receives the chosen topic id and
                                                    // name, either of which may be null, under the
                                                    // Constants intent keys.
                                                    Intent intent = new Intent(InfoSubmitActivity.this, ChatActivity.class);
                                                    intent.putExtra(Constants.INTENT_KEY_FINAL_TOPIC_ID, finalTopicId);
                                                    intent.putExtra(Constants.INTENT_KEY_FINAL_TOPIC_NAME, finalTopicName);
                                                    startActivity(intent);
                                                    finish();
                                                }

                                                @Override
                                                public void onMQConnectionError(Throwable t) {
                                                    ToastUtil.show(InfoSubmitActivity.this, "MQTT连接异常");
                                                }
                                            });
                                        } else {
                                            // A non-success save shows the session-creation
                                            // failure toast and leaves the form open.
                                            ToastUtil.show(InfoSubmitActivity.this, getString(R.string.create_session_failure));
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, Throwable error) {
                                        ToastUtil.show(InfoSubmitActivity.this, getString(R.string.create_session_failure));
                                    }

                                });
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    ToastUtil.show(InfoSubmitActivity.this, getString(R.string.request_failure));
                }
            });
        }
    }

    //根据企业配置渲染咨询对象列表和访客信息表单
    private void renderConfig(CompanyConfig companyConfig) {
        // Topics are reordered so those with serviceNum above 0 come first, and each group keeps
        // its original order. For example, [A(0), B(2), C(1)] becomes [B, C, A], and killTopicList
        // ends up holding the full ordered list.
        List<CompanyConfig.Topic> killTopicList = new ArrayList<>();
        List<CompanyConfig.Topic> onlyTopicList = new ArrayList<>();
        List<CompanyConfig.Topic> topicList = companyConfig.getTopics();
        for (CompanyConfig.Topic topic : topicList) {
            if (topic.getServiceNum() > 0) {
                killTopicList.add(topic);
            } else {
                onlyTopicList.add(topic);
            }
        }
        killTopicList.addAll(onlyTopicList);
        TopicAdapter topicAdapter = new TopicAdapter(killTopicList);

        topicSpinner.setAdapter(topicAdapter);
        // The drop-down opens 45dp below the spinner and takes the width topicContainer has when
        // this line runs.
        topicSpinner.setDropDownVerticalOffset(DisplayUtil.dp2px(this, 45));
        topicSpinner.setDropDownWidth(topicContainer.getWidth());

        // The root layout is made visible only here, once a config has been rendered.
        rootLayout.setVisibility(View.VISIBLE);
        // With no topics the spinner row is hidden. Submit then has no selected topic and skips
        // the field checks.
        if (topicList == null || topicList.isEmpty()) {
            topicLayout.setVisibility(View.GONE);
        }
        // With a null visitor config, neither the field rows nor the welcome text are changed.
        CompanyConfig.VisitorConfig vc = companyConfig.getVisitorConfig();
        if (vc != null) {
            //是否显示访客信息
            if (vc.needShow(vc.getIsShow())) {

                // The welcome text is shown and set only when the configured word is non-empty.
                if (!TextUtils.isEmpty(vc.getWelcomeWord())) {
                    welcomeText.setVisibility(View.VISIBLE);
                    welcomeText.setText(vc.getWelcomeWord());
                }

                if (vc.needShow(vc.getUserName())) {                 //是否显示姓名
                    nameLayout.setVisibility(View.VISIBLE);
                    if (vc.notNull(vc.getUserNameReq())) {           //是否必传
                        // Marking a field required both adds the key that onClick checks and shows
                        // its star. Optional fields get neither.
                        requiredFields.put(R.id.et_name, true);
                        nameStarText.setVisibility(View.VISIBLE);
                    }
                } else {
                    nameLayout.setVisibility(View.GONE);
                }
                // Mobile, email and qq follow the same show-and-required pattern as the name
                // field.
                if (vc.needShow(vc.getMobile())) {
                    mobileLayout.setVisibility(View.VISIBLE);
                    if (vc.notNull(vc.getMobileReq())) {
                        requiredFields.put(R.id.et_mobile, true);
                        mobileStarText.setVisibility(View.VISIBLE);
                    }
                } else {
                    mobileLayout.setVisibility(View.GONE);
                }
                if (vc.needShow(vc.getEmail())) {
                    emailLayout.setVisibility(View.VISIBLE);
                    if (vc.notNull(vc.getEmailReq())) {
                        requiredFields.put(R.id.et_email, true);
                        emailStarText.setVisibility(View.VISIBLE);
                    }
                } else {
                    emailLayout.setVisibility(View.GONE);
                }
                if (vc.needShow(vc.getQq())) {
                    qqLayout.setVisibility(View.VISIBLE);
                    if (vc.notNull(vc.getQqReq())) {
                        requiredFields.put(R.id.et_qq, true);
                        qqStarText.setVisibility(View.VISIBLE);
                    }
                } else {
                    qqLayout.setVisibility(View.GONE);
                }
            } else {
                // When visitor info is not to be shown, all field rows and the welcome text are
                // hidden and nothing is added to requiredFields. Submit then applies only the
                // format checks, and only to non-empty values.
                welcomeText.setVisibility(View.GONE);
                nameLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
                mobileLayout.setVisibility(View.GONE);
                qqLayout.setVisibility(View.GONE);
            }
        }
    }

}
