/*
 * Runs the visitor's customer-service chat screen: it shows the message list, an input bar and a
 * status banner, and it drives the session from start to end. onCreate builds the views, requests
 * the welcome greetings and attaches a LifecycleHelper. The helper's onReady calls initRoom, which
 * obtains or reuses a room, starts ChatService and registers this screen as its listener. Server
 * pushes and local events then arrive through EventBus on the main thread and update the adapter
 * and the banner. Session state such as room id, agent name, queue index and evaluation state is
 * shared through AudioFileUtil's static accessors. The sessionEnding flag tells a close push (itp
 * 7) from a session the user ended.
 */
package com.dortevo.sdk.compts;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.dortevo.sdk.R;
import com.dortevo.sdk.SelectableItem;
import com.dortevo.sdk.base.BaseActivity;
import com.dortevo.sdk.bean.PermissionBean;
import com.dortevo.sdk.bean.QueueBean;
import com.dortevo.sdk.chatlist.ChatListAdapter;
import com.dortevo.sdk.chatview.common.ContextHolder;
import com.dortevo.sdk.chatview.data.ChatViewData;
import com.dortevo.sdk.chatview.layout.KeyboardDetectorRelativeLayout;
import com.dortevo.sdk.chatview.widgets.InputBarFragment;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmotionDrawableCache;
import com.dortevo.sdk.dialog.PermissionDialog;
import com.dortevo.sdk.http.ApiCallback;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.GetRoomIdBean;
import com.dortevo.sdk.model.Members;
import com.dortevo.sdk.model.ResetRoom;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.SessionInfo;
import com.dortevo.sdk.model.WelcomeInfo;
import com.dortevo.sdk.model.event.BaseEvent;
import com.dortevo.sdk.model.event.DownResultEvent;
import com.dortevo.sdk.model.event.HideLoadingEvent;
import com.dortevo.sdk.model.event.SendResultEvent;
import com.dortevo.sdk.model.socket.ChatServerMsg;
import com.dortevo.sdk.model.socket.OnlineSessionItem;
import com.dortevo.sdk.model.socket.PushAcceptInfoRsp;
import com.dortevo.sdk.model.socket.PushChatRsp;
import com.dortevo.sdk.model.socket.PushVisitorInfoRsp;
import com.dortevo.sdk.model.socket.PushWaitingInfoRsp;
import com.dortevo.sdk.permission.PermissionUtil;
import com.dortevo.sdk.db.MessageReadHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.dortevo.sdk.utils.AudioFileUtil;
import com.dortevo.sdk.utils.LifecycleHelper;
import com.dortevo.sdk.utils.MessageBuilder;
import com.dortevo.sdk.utils.RecorderManager;
import com.dortevo.sdk.utils.SdkLog;
import com.dortevo.sdk.utils.ToastUtil;
import com.dortevo.sdk.views.ConfirmOrCancleDialog;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = ChatActivity.class.getSimpleName();
    InputBarFragment inputFragment;

    private ImageView notificIcon;
    private TextView notificText;
    private ListView listView;
    private LinearLayout notificLayout;
    private ImageView toCustomerImage;
    /**
     * Shared with the adapter; the scroll listener keeps its scrolling flag in step with the list,
     * and onDestroy drops the reference.
     */
    ChatViewData chatConfig;

    ChatListAdapter messageAdapter;
    private Handler handler;
    private TextView rightText;
    /**
     * The agent name seen by the last "agent" string event; when the current name differs from it,
     * the evaluation state is reset.
     */
    private String lastChatName = null;

    /**
     * Its onReady callback runs initRoom. It is detached and set to null when the server closes
     * the session, which is why onDestroy checks it for null.
     */
    private LifecycleHelper lifecycleHelper = new LifecycleHelper();

    /**
     * Welcome greetings built in onCreate; each time an OnlineSessionItem snapshot rebuilds the
     * adapter, they are put back at the top.
     */
    List<ChatMessage> chatMessages = new ArrayList<>();

    /**
     * Holds one entry with the current user id, added in onCreate before the helper is attached;
     * initRoom sends it inside the SessionInfo.
     */
    private List<Members> members = new ArrayList<>();
    private List<LYTChatMember> lytMembers = new ArrayList<>();
    /**
     * Set true in onFinish of each endSession callback. When an itp 7 message arrives, true means
     * the user asked to end and the screen closes; false means the server closed the session and
     * the input is locked.
     */
    boolean sessionEnding = false;

    /**
     * Wraps the whole text in a red foreground span; INCLUSIVE_EXCLUSIVE means text inserted at
     * the start would be coloured too, but text appended after it is not. For example "3" becomes
     * a red "3", and the suffix appended afterwards keeps the normal colour.
     */
    private static SpannableStringBuilder createHighlight(String text) {
        SpannableStringBuilder highlightSpan = new SpannableStringBuilder(text);
        ForegroundColorSpan fgSpan = new ForegroundColorSpan(0xffff0000);

        highlightSpan.setSpan(fgSpan, 0, text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return highlightSpan;
    }

    /**
     * Takes one of two paths, chosen by whether AudioFileUtil already holds a room id; both paths
     * end by starting ChatService with this screen as listener.
     */
    private void initRoom() {

        String rooId = AudioFileUtil.getRoomId();
        System.out.println("doSuccessCallback rooId" + rooId);

        // No stored room: ask the server for one, sending a SessionInfo whose extra field is the
        // JSON of clientType "4", the user id and curcs "0".
        if (rooId == null) {
            Map map = new HashMap();
            map.put("clientType", "4");
            map.put("userId", AudioFileUtil.getUserId());
            map.put("curcs", "0");
            String extra = JSON.toJSONString(map);
            SessionInfo sessionInfo = new SessionInfo("", AudioFileUtil.getAppKey(), "1",
                    "0", "0", extra, 0, 1, members);
            String json = JSON.toJSONString(sessionInfo);

            RequestApi.getRoomId(AudioFileUtil.getAppKey(), AudioFileUtil.getUserId(), json).enqueue(new ApiCallback() {

                @Override
                public void onSuccess(Object t) {
                    GetRoomIdBean bean = (GetRoomIdBean) t;
                    // A null bean or an errorCode other than "0" marks the session closed
                    // globally, so the title button then just finishes the screen.
                    if (null == bean || !"0".equals(bean.getErrorCode())) {
                        AudioFileUtil.sessionClosed = true;
                        hideLoading();
                        return;
                    }

                    JSONObject object = JSON.parseObject(bean.getData());
                    String topicId = object.getString("topicId");

                    // Falls back to visitorCode when visitorName is null or empty.
                    String name = object.getJSONObject("visitor").getString("visitorName");
                    if (TextUtils.isEmpty(name)) {
                        name = object.getJSONObject("visitor").getString("visitorCode");
                    }
                    AudioFileUtil.setVisitorName(name);

                    // The topic is subscribed and the room id stored before the service is
                    // started, so a later call to initRoom takes the stored-room branch.
                    LYTClient.get().getMQTTManager().subscribeRoom(topicId);
                    AudioFileUtil.setRoomId(topicId);
                    ChatService.startSession(ChatActivity.this);
                    ChatService.registerListener(ChatActivity.this);
                }

                @Override
                public void onFailure(int code, Throwable t) {
                    System.out.println("" + code);
                    // Every path, including any exception thrown while inspecting the cause, shows
                    // a toast, hides loading and finishes the screen; a null t leaves the screen
                    // open with loading still shown.
                    try {
                        if (t != null) {
                            Throwable e = t.getCause();
                            if (e.getClass() == SocketTimeoutException.class) {
                                ToastUtil.show(ChatActivity.this, "");
                                hideLoading();
                                finish();
                            } else {
                                ToastUtil.show(ChatActivity.this, "");
                                hideLoading();
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.show(ChatActivity.this, "");
                        hideLoading();
                        finish();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ChatService.startSession(ChatActivity.this);
            if (!ChatService.isRegistered()) {
                ChatService.registerListener(this);
            }
        }

    }

    /**
     * Visible only while transfer is enabled and the session has not yet been transferred; the
     * input bar's compact mode in onCreate uses the same condition.
     */
    private void updateToCustomerVisibility() {
        toCustomerImage.setVisibility(AudioFileUtil.isTransferEnabled() && !AudioFileUtil.isTransferred() ? View.VISIBLE : View.GONE);

    }

    /**
     * Selects the last row 300 ms later on the main handler; with an empty adapter the position is
     * -1 and nothing happens. onDestroy removes pending runs.
     */
    final void scrollToBottom() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = messageAdapter.getCount() - 1;
                if (position >= 0) {
                    System.out.println("lastPos = " + position);
                    listView.setSelection(position);
                }
            }
        }, 300L);
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.lv_msg);
        toCustomerImage = (ImageView) findViewById(R.id.iv_to_customer);
    }

    @Override
    protected final void initListeners() {


        // Opens the info-submission screen with KEY_FROM_TRAFFER_SERVICE set to true and closes
        // this one.
        toCustomerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_FROM_TRAFFER_SERVICE", true);
                openActivityWithExtras(InfoSubmitActivity.class, bundle);
                finish();
            }
        });
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        chatConfig = new ChatViewData();


        // The content layout must be set before the findViewById calls below, which look up views
        // inside it.
        setContentLayout(R.layout.chat_sdk_activity_chat, AudioFileUtil.formatTitle(getString(R.string.chat_sdk_name)));

        notificLayout = (LinearLayout) findViewById(R.id.ll_notific);
        notificIcon = (ImageView) findViewById(R.id.iv_notific);
        notificText = (TextView) findViewById(R.id.tv_notific);
        rightText = (TextView) findViewById(R.id.tv_right);

        String nameMessage = AudioFileUtil.getCsName();
        // A queue index of -1 means not queued, and 0 means waiting to be accepted. Any other
        // value n shows a red n followed by the waiting text; for example 3 shows a red "3" and
        // then the suffix.
        int init = AudioFileUtil.getQueueIndex();

        if (-1 != init) {
            if (init == 0) {
                notificText.setText("\u4f1a\u8bdd\u7b49\u5f85\u53d7\u7406");
            } else {
                notificText.setText("");
                notificText.append(createHighlight(String.valueOf(init)));
                notificText.append("\u4f4d\u7528\u6237\u7b49\u5f85\u54a8\u8be2");
            }
        } else {
            // When not queued, the banner depends on the agent name: an empty name shows only the
            // icon. Otherwise the prefix depends on whether curcs is -1, and the red agent name
            // follows it.
            if (TextUtils.isEmpty(nameMessage)) {
                notificIcon.setVisibility(View.VISIBLE);
            } else {
                if (-1L == AudioFileUtil.getCurcs()) {
                    notificText.setText("\u60a8\u6b63\u5728\u548c\u673a\u5668\u4eba");
                } else {
                    notificText.setText("\u60a8\u6b63\u5728\u548c\u5ba2\u670d");
                }
                notificText.append(createHighlight(AudioFileUtil.getCsName()));
                notificText.append("");
            }
        }


        notificLayout.setVisibility(View.VISIBLE);
        SdkLog.debug("ddd", "---onCreate");

        inputFragment = new InputBarFragment();
        // The input bar is compact exactly when the transfer button would be shown.
        if (AudioFileUtil.isTransferEnabled() && !AudioFileUtil.isTransferred()) {
            inputFragment.compact = true;
        }
        // The fragment is added with the tag "input_chat"; the callback is set right after, so
        // text, voice and picture results reach inputListener.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.input_container, inputFragment, "input_chat").commit();
        inputFragment.setCallback(inputListener);


        KeyboardDetectorRelativeLayout chatLayout = (KeyboardDetectorRelativeLayout) findViewById(R.id.chat_root);
        // When the keyboard opens, its height goes to the input fragment and the list scrolls so
        // the last message stays in view; closing only logs.
        chatLayout.setOnSoftKeyboardListener(new KeyboardDetectorRelativeLayout.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyboardClosed() {
                System.out.println("");
            }

            @Override
            public void onSoftKeyboardOpened(int keyboardSize) {
                System.out.println("" + keyboardSize);
                inputFragment.onKeyboardHeightChanged(keyboardSize);
                scrollToBottom();
            }
        });

        // Returning false leaves each touch to the list's own handling.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        messageAdapter = new ChatListAdapter(ChatActivity.this, chatConfig);
        listView.setAdapter(messageAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (2 >= view.getFirstVisiblePosition()) {
                        SdkLog.debug("ListView", "");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Registration is needed for every @Subscribe method below; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Clears any evaluation state left from an earlier screen, so the title button does not
        // treat this session as already evaluated.
        if (AudioFileUtil.getEvaluateState() != null) {
            AudioFileUtil.setEvaluateState("");
        }

        // Title-button handler with four outcomes. If the session is closed, the screen finishes.
        // If the session is evaluated, a confirmation dialog precedes endSession. If there is no
        // agent name, the session ends at once. Otherwise PermissionDialog offers evaluation
        // through dialogListener.
        final android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
            public void onClick(final android.view.View v) {
                if (AudioFileUtil.sessionClosed) {
                    finish();
                    return;
                }
                final String evaluateState = AudioFileUtil.getEvaluateState();
                if (evaluateState != null && "EVALUATED".equals(evaluateState)) {
                    final ConfirmOrCancleDialog confirmOrCancleDialog = new ConfirmOrCancleDialog(ChatActivity.this);
                    confirmOrCancleDialog.isStartAinmation(true);
                    confirmOrCancleDialog.setOnItemClickListener(new ConfirmOrCancleDialog.OnItemClickListener() {
                        public void onCancle(final ConfirmOrCancleDialog dialog) {
                            confirmOrCancleDialog.dismiss();
                        }

                        public void onConfirm(final ConfirmOrCancleDialog dialog) {
                            ChatActivity.this.showLoading();
                            RequestApi.endSession().enqueue(new ApiCallback() {
                                @Override
                                public final void onSuccess(Object o) {
                                    final ResponseItem item = (ResponseItem) o;
                                    if (item == null || !item.isSuccess()) {
                                        ChatActivity.this.hideLoading();
                                    }
                                }

                                @Override
                                public final void onFinish() {
                                    ChatActivity.this.hideLoading();
                                    ChatActivity.this.sessionEnding = true;
                                }

                                @Override
                                public final void onFailure(final int code, final Throwable t) {
                                    ChatActivity.this.hideLoading();
                                }
                            });
                            // clearSession runs right after the request is queued and does not
                            // wait for the server's answer.
                            AudioFileUtil.clearSession();
                            confirmOrCancleDialog.dismiss();
                        }
                    }).show();
                } else {
                    if (TextUtils.isEmpty(AudioFileUtil.getCsName())) {
                        ChatActivity.this.showLoading();
                        RequestApi.endSession().enqueue(new ApiCallback() {
                            @Override
                            public final void onSuccess(Object o) {
                                final ResponseItem item = (ResponseItem) o;
                                if (item == null || !item.isSuccess()) {
                                    ChatActivity.this.hideLoading();
                                }
                            }

                            @Override
                            public final void onFinish() {
                                ChatActivity.this.hideLoading();
                                ChatActivity.this.sessionEnding = true;
                            }

                            @Override
                            public final void onFailure(final int code, final Throwable t) {
                                ChatActivity.this.hideLoading();
                            }
                        });
                    } else {
                        PermissionDialog dialog = new PermissionDialog(v.getContext(), false,
                                AudioFileUtil.isTransferEnabled() && !AudioFileUtil.isTransferred());
                        dialog.listener = dialogListener;
                        dialog.show();
                    }
                }
            }
        };


        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(onClickListener);

        // The user id is stored in both member lists before the helper is attached, so initRoom
        // sees it whenever onReady fires.
        Members members = new Members();
        members.setUserId(AudioFileUtil.getUserId());
        this.members.add(members);

        LYTChatMember lytChatMember = new LYTChatMember();
        lytChatMember.setUserId(AudioFileUtil.getUserId());
        this.lytMembers.add(lytChatMember);


        // The callback is assigned before attach, so the onReady notification is not missed.
        lifecycleHelper.callback = new LifecycleHelper.Callback() {
            @Override
            public void onReady() {
                initRoom();
            }

            @Override
            public void onDismiss() {
            }
        };
        lifecycleHelper.attach(this);


        // Each greeting becomes a robot text row (curcs -1, itp 0) for the current room; it is
        // stored, kept in chatMessages and shown. Hot questions are requested only after a
        // successful greeting response.
        showLoading();
        RequestApi.findSalutatories().enqueue(new ApiCallback() {

            @Override
            public final void onSuccess(Object response) {
                WelcomeInfo welcomeInfo = (WelcomeInfo) response;
                if (welcomeInfo != null && welcomeInfo.isSuccess()) {
                    List<WelcomeInfo.Salutatory> salutatories = welcomeInfo.getSalutatories();
                    if (salutatories != null) {
                        for (WelcomeInfo.Salutatory salutatory : salutatories) {
                            ChatMessage message = new ChatMessage();
                            message.setCurcs(-1L);
                            message.setItp(0);
                            message.setWds(salutatory.getContent());
                            message.setTopicId(AudioFileUtil.getRoomId());
                            message.setLocalCreateTime(new Date());

                            chatMessages.add(message);
                            MessageReadHelper.saveMessage(ChatActivity.this, message);

                            if (messageAdapter != null) {
                                messageAdapter.appendMessage(message);
                            }
                        }
                    }
                    RequestApi.findHotQuestions().enqueue(new HotQuestionsCallback(ChatActivity.this));
                }
            }

            @Override
            public final void onFailure(int code, Throwable t) {

            }

            // Runs after success or failure and hides the loading shown just above.
            @Override
            public final void onFinish() {
                hideLoading();
            }
        });


        // This listener replaces the one set earlier, since a ListView keeps one scroll listener.
        // It flags scrolling in chatConfig, and when the list comes to rest it invalidates the
        // emotion drawable cache.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    chatConfig.scrolling = false;
                    EmotionDrawableCache.invalidateAll();
                } else {
                    chatConfig.scrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Tears down in order: EventBus, the lifecycle helper (null if the server closed the session),
     * pending scrolls, the adapter, then references and lists.
     */
    @Override
    protected void onDestroy() {
        SdkLog.debug("ddd", "---onDestroy");
        EventBus.getDefault().unregister(this);

        if (null != lifecycleHelper) {
            lifecycleHelper.detach(this);
        }

        // Drops pending scrollToBottom runnables so none of them runs against the released
        // adapter.
        handler.removeCallbacksAndMessages(null);
        messageAdapter.release();
        dialogListener = null;
        inputFragment = null;
        inputListener = null;
        chatMessages.clear();
        members.clear();
        lytMembers.clear();
        chatConfig = null;

        super.onDestroy();
    }

    /**
     * Appends the carried message and always scrolls to the bottom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectableItem msg) {
        if (msg != null) {
            addMessage(msg.message, true);
        }
    }

    /**
     * Storage requests check two permissions. If both are denied, the extra set is requested. If
     * both are granted, the image selector opens. If only one is granted, the missing one is
     * requested by index 4 or 8. Record requests open voice mode or request index 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PermissionBean msg) {
        SdkLog.debug(TAG, "onEventMainThread: msg:" + msg);
        if (PermissionBean.STORAGE.equals(msg.getPermission())) {
            int write = ActivityCompat.checkSelfPermission(this, PermissionUtil.PERMISSIONS[4]);
            int read = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (write != PackageManager.PERMISSION_GRANTED && read != PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.requestMultiPermissions(this, PermissionUtil.EXTRA_PERMISSIONS, new int[]{},
                        permissionListener);
            } else if (write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED) {
                // Both granted: open the image picker from the input fragment
                InputBarFragment fragment = inputFragment;
                FragmentActivity activity = fragment.getActivity();
                // Started from the fragment with request code 2, so the result goes to the
                // fragment; up to 9 images, with camera, preview and crop enabled.
                Intent intent = new Intent(activity, ImageSelectorActivity.class);
                intent.putExtra("MaxSelectNum", 9);
                intent.putExtra("SelectMode", 1);
                intent.putExtra("ShowCamera", true);
                intent.putExtra("EnablePreview", true);
                intent.putExtra("EnableCrop", true);
                fragment.startActivityForResult(intent, 2);
            } else {
                if (write != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.requestPermission(this, 4, permissionListener);
                } else {
                    PermissionUtil.requestPermission(this, 8, permissionListener);
                }
            }
        } else if (PermissionBean.RECORD.equals(msg.getPermission())) {
            boolean hasRecordPermission =
                    ActivityCompat.checkSelfPermission(this,
                            PermissionUtil.PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
            if (hasRecordPermission) {
                inputFragment.showVoiceMode();
            } else {
                PermissionUtil.requestPermission(this, 0, permissionListener);
            }
        }
    }

    /**
     * Repeats onCreate's banner logic for queue updates. Unlike onCreate, any non-null agent name,
     * even an empty one, takes the agent branch, and the waiting case also shows the icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueueBean event) {
        if (null != event) {
            if (-1 != event.getQueue()) {
                notificIcon.setVisibility(View.VISIBLE);
                if (event.getQueue() == 0) {
                    notificText.setText("\u4f1a\u8bdd\u7b49\u5f85\u53d7\u7406");
                } else {
                    notificText.setText("");
                    notificText.append(createHighlight("" + event.getQueue()));
                    notificText.append("\u4f4d\u7528\u6237\u7b49\u5f85\u54a8\u8be2");
                }
            } else {
                if (null != AudioFileUtil.getCsName()) {
                    if (-1L == AudioFileUtil.getCurcs()) {
                        notificText.setText("\u60a8\u6b63\u5728\u548c\u673a\u5668\u4eba");
                        notificText.append(createHighlight(AudioFileUtil.getCsName()));
                        notificText.append("");
                    } else {
                        notificText.setText("\u60a8\u6b63\u5728\u548c\u5ba2\u670d");
                        notificText.append(createHighlight(AudioFileUtil.getCsName()));
                        notificText.append("");
                    }

                } else {
                    notificIcon.setVisibility(View.VISIBLE);
                    notificText.setText("\u4f1a\u8bdd\u7b49\u5f85\u53d7\u7406");
                }
            }
        }
    }

    /**
     * Re-runs room setup; with a room id already stored this only restarts the service and
     * registers this screen if needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetRoom event) {
        initRoom();
    }

    /**
     * Handles one of three event subclasses per call: a send result refreshes its row, a download
     * result records a local file, and a hide-loading event hides the indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent msg) {
        SdkLog.debug(TAG, "onEventMainThread: msg:" + msg);
        if (msg instanceof SendResultEvent) {
            SendResultEvent result = (SendResultEvent) msg;
            messageAdapter.updateMessage(result.getMessage());
            return;
        }
        if (msg instanceof DownResultEvent) {
            DownResultEvent result = (DownResultEvent) msg;
            String fileUrl = result.getFileUrl();
            String localFile = result.getLocalFile();
            // messagesBySrc is keyed by remote URL; the downloaded path is set on the cached
            // message, and a URL with no cached message is ignored.
            ChatMessage message = messageAdapter.messagesBySrc.get(fileUrl);
            if (message != null) {
                message.setLocalFile(localFile);
            }
            return;
        }
        if (msg instanceof HideLoadingEvent) {
            hideLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatServerMsg msg) {
        SdkLog.debug(TAG, "onEventMainThread: msg:" + msg);
        if (msg instanceof PushVisitorInfoRsp) {
            return;
        }

        // Adds a system row (itp 6) carrying the waiting count and scrolls to it; a count of 0 or
        // less adds nothing.
        if (msg instanceof PushWaitingInfoRsp) {
            PushWaitingInfoRsp.WaitingInfo content = ((PushWaitingInfoRsp) msg).getContent();
            if (content != null) {
                if (content.getWaitingCount() > 0) {
                    ChatMessage message = new ChatMessage();
                    message.setItp(6);
                    message.setWds("" + content.getWaitingCount() + "");
                    message.setTopicId(AudioFileUtil.getRoomId());
                    message.setLocalCreateTime(new Date());
                    addMessage(message, true);
                }
            }
            return;
        }

        // Acts only on state 4. The scan stops at the first itp 6 row whose text passes the check;
        // if one is found, no new row is added, otherwise the pushed message is turned into an itp
        // 6 row, stored and shown.
        if (msg instanceof PushAcceptInfoRsp) {
            ChatMessage content = ((PushAcceptInfoRsp) msg).getContent();
            if (content != null && content.getState() == 4) {
                boolean _create = true;
                List<ChatMessage> messages = messageAdapter.getMessages();
                int count = messages.size();
                for (int i = 0; i < count; i++) {
                    if (messages.get(i).getItp() == 6 && messages.get(i).getWds() != null
                            && messages.get(i).getWds().contains("")) {
                        _create = false;
                        break;
                    }
                }

                if (_create) {
                    content.setItp(6);
                    content.setWds("");
                    content.setTopicId(AudioFileUtil.getRoomId());
                    content.setLocalCreateTime(new Date());
                    MessageReadHelper.saveMessage(this, content);
                    addMessage(content, false);
                }
            }
            SdkLog.debug("dd", "------" + (content != null ? content.getWds() : null));
            return;
        }

        // System rows (itp 6) that pass the text check are deduplicated by chatId against the
        // system rows already shown, and one with a null chatId is dropped. Every other message is
        // appended, scrolling only if the list is already near the bottom.
        if (msg instanceof PushChatRsp) {
            ChatMessage content = ((PushChatRsp) msg).getContent();
            if (content != null) {
                if (content.getItp() == 6 && content.getWds() != null && content.getWds().contains("")) {
                    List<String> chatIds = new ArrayList<>();
                    List<ChatMessage> messages = messageAdapter.getMessages();
                    int count = messages.size();
                    for (int i = 0; i < count; i++) {
                        String chatId = messages.get(i).getChatId();
                        int itp = messages.get(i).getItp();
                        if (chatId != null && 6 == itp) {
                            chatIds.add(chatId);
                        }
                    }

                    if (content.getChatId() != null && !chatIds.contains(content.getChatId())) {
                        addMessage(content, false);
                    }
                } else {
                    addMessage(content, false);
                }

                // A voice row (itp 3) without a local file is cached, so a later download result
                // can find it by URL.
                if (content.getItp() == 3) {
                    if (TextUtils.isEmpty(content.getLocalFile())) {
                        messageAdapter.cacheMessage(content);
                    }
                }

                updateToCustomerVisibility();
            }


            // itp 7 closes the session. If the user did not ask for the end, the session is marked
            // closed, input locked, buttons hidden, a restart hint row added and the helper
            // detached. Otherwise the flag is reset, the session topic unsubscribed, the service
            // ended and the screen closed.
            if (content != null && 7 == content.getItp()) {
                hideLoading();
                if (!sessionEnding) {
                    AudioFileUtil.sessionClosed = true;
                    inputFragment.lockInputLayout();
                    rightText.setVisibility(View.GONE);
                    toCustomerImage.setVisibility(View.GONE);
                    toCustomerImage.setVisibility(View.GONE);

                    ChatMessage message = new ChatMessage();
                    message.setCurcs(-1L);
                    message.setItp(6);
                    message.setWds("\u91cd\u65b0\u53d1\u8d77\u4f1a\u8bdd");
                    if (null != messageAdapter) {
                        messageAdapter.appendMessage(message);
                    }

                    // Detaching and nulling the helper stops a later onReady from calling initRoom
                    // for the closed session.
                    lifecycleHelper.detach(this);
                    lifecycleHelper = null;

                } else {
                    sessionEnding = false;
                    LYTClient.get().getMQTTManager().unSubscribeCustomTopic(content.getSessionId());
                    ChatService.endSession(ContextHolder.getInstance().getContext());
                    finish();
                }
            }
        }
    }

    /**
     * Applies a session snapshot. It updates the agent name and banner, then queues media
     * downloads. Finally it rebuilds the list as greetings, the snapshot's chats and stored
     * messages, in that order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnlineSessionItem msg) {
        SdkLog.debug(TAG, "onEventMainThread: msg:" + msg);

        if (!TextUtils.isEmpty(msg.getSession().getAcceptCsName())) {
            AudioFileUtil.setCsName(msg.getSession().getAcceptCsName());

            if (-1L == AudioFileUtil.getCurcs()) {
                notificText.setText("\u60a8\u6b63\u5728\u548c\u673a\u5668\u4eba");
                notificText.append(createHighlight(AudioFileUtil.getCsName()));
                notificText.append("");
            } else {
                notificText.setText("\u60a8\u6b63\u5728\u548c\u5ba2\u670d");
                notificText.append(createHighlight(AudioFileUtil.getCsName()));
                notificText.append("");
            }
        }

        if (messageAdapter != null) {

            List<ChatMessage> messages = msg.getChats();
            List<ChatMessage> all = new ArrayList<>();

            if (messages != null) {
                for (ChatMessage chatMessage : messages) {
                    // Only images (itp 1, so isImg is true) and voice (itp 3) are cached, and each
                    // one with a non-empty src is downloaded; other types are skipped here but
                    // still shown below.
                    if (1 == chatMessage.getItp() ||
                            3 == chatMessage.getItp()) {
                        messageAdapter.cacheMessage(chatMessage);
                        String src = chatMessage.getSrc();
                        boolean isImg = chatMessage.getItp() == 1;
                        if (!TextUtils.isEmpty(src)) {
                            messageAdapter.cacheMessage(chatMessage);
                            ChatService.download(this, src, isImg);
                        }
                    } else {
                        continue;
                    }
                }

                if (!messages.isEmpty()) {
                    updateToCustomerVisibility();
                }
            }


            // Loaded from the store before the adapter is cleared; they are appended last, after
            // the snapshot's chats.
            List<ChatMessage> localMessages = MessageReadHelper.loadMessages(this);

            // Welcome and hot-question rows (robot rows of no chat) come from chatMessages; the
            // stored copies, this screen's and earlier screens', stay stored but are not shown again.
            for (Iterator<ChatMessage> iterator = localMessages.iterator(); iterator.hasNext(); ) {
                ChatMessage chatMessage = iterator.next();
                if (chatMessage.isRobot() && chatMessage.getChatId() == null) {
                    iterator.remove();
                }
            }
            // Everything shown so far is discarded; the three appends below rebuild the list from
            // scratch.
            messageAdapter.clear();


            if (null != chatMessages) {
                messageAdapter.addMessages(chatMessages, false);
            }

            if (messages != null) {
                for (ChatMessage chatMessage : messages) {
                    // The chatId is replaced by the part after the first underscore, so "a_123_b"
                    // becomes "123", and chatIndex is set to "1". The JSON round trip builds new
                    // ChatMessage objects, so the cached ones keep their original ids.
                    String[] chatIdStrings = chatMessage.getChatId().split("_");
                    JSONObject jsonObject = (JSONObject) JSONObject.toJSON(chatMessage);

                    jsonObject.put("chatId", chatIdStrings[1]);
                    jsonObject.put("chatIndex", "1");

                    ChatMessage message = JSON.parseObject(jsonObject.toString(), ChatMessage.class);
                    all.add(message);
                }
            }
            messageAdapter.addMessages(all, true);
            messageAdapter.addMessages(localMessages, true);
            scrollToBottom();
        }

    }

    /**
     * Handles two fixed strings. The agent string updates the banner. The session-end string hides
     * the banner and clears the agent name, after which the title button ends the session without
     * the evaluation dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        System.out.println("" + AudioFileUtil.getCsName());
        if ("客服接待".equals(msg)) {
            notificIcon.setVisibility(View.VISIBLE);
            if (-1L == AudioFileUtil.getCurcs()) {
                // In robot mode (curcs -1) an empty agent name leaves the banner unchanged.
                if (TextUtils.isEmpty(AudioFileUtil.getCsName())) {
                    return;
                }
                notificText.setText("\u60a8\u6b63\u5728\u548c\u673a\u5668\u4eba");
            } else {
                // A new agent name clears the evaluation state, so the title button's evaluated
                // check applies to each agent separately.
                if (!AudioFileUtil.getCsName().equals(lastChatName)) {
                    System.out.println("");
                    AudioFileUtil.setEvaluateState("");
                    lastChatName = AudioFileUtil.getCsName();
                }
                notificText.setText("\u60a8\u6b63\u5728\u548c\u5ba2\u670d");
            }
            notificText.append(createHighlight(AudioFileUtil.getCsName()));
            notificText.append("");
        } else if ("会话结束".equals(msg)) {
            notificLayout.setVisibility(View.GONE);
            AudioFileUtil.setCsName("");
        }
    }

    /**
     * Back first closes any open input panel and consumes the key; otherwise it finishes the
     * screen and still passes the key to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (inputFragment.isInputActive()) {
                inputFragment.hideAllPanels();
                return true;
            }
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops any voice playback and recording when the screen loses the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        SdkLog.debug("ddd", "---onPause");
        RecorderManager recorderManager = RecorderManager.getInstance();
        recorderManager.stopPlaying();
        recorderManager.stopRecording();
    }

    /**
     * After request code 4, request code 7 is issued as a follow-up, before the common result
     * handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("" + requestCode);
        if (requestCode == 4) {
            PermissionUtil.requestPermission(this,
                    7, permissionListener);
        }
        PermissionUtil.onRequestPermissionsResult(this,
                requestCode, permissions, grantResults, permissionListener);
    }

    /**
     * The room id read here is discarded; the call only logs the restart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        AudioFileUtil.getRoomId();
        SdkLog.debug("ddd", "---onRestart    ");
    }

    @Override
    public void onResume() {
        SdkLog.debug("ddd", "---onResume");
        super.onResume();
        scrollToBottom();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkLog.debug("ddd", "---onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkLog.debug("ddd", "---onStop");
    }


    /**
     * Sends the score; only a manual evaluation marks the state EVALUATED. When endAfter is set,
     * endSession follows in onFinish whether the evaluation succeeded or failed, and its
     * RequestCallback sets sessionEnding.
     */
    public final void evaluateSession(final int score, final boolean endAfter, final boolean autoEvaluated) {
        RequestApi.evaluateSession(score).enqueue(new ApiCallback() {

            @Override
            public final void onSuccess(Object o) {
                final ResponseItem item = (ResponseItem) o;
                if (!autoEvaluated) {
                    AudioFileUtil.setEvaluateState("EVALUATED");
                }
                if (item == null || !item.isSuccess()) {
                    ChatActivity.this.hideLoading();
                }
            }

            @Override
            public final void onFailure(int code, Throwable t) {
                ChatActivity.this.hideLoading();
            }

            @Override
            public final void onFinish() {
                if (endAfter) {
                    ChatActivity.this.showLoading();
                    RequestApi.endSession().enqueue(new RequestCallback(ChatActivity.this));
                }
            }
        });
    }

    /**
     * A null message is ignored. Otherwise it scrolls when forced or when the last visible
     * position equals the count minus 2; for example, with 10 rows counted and row 8 visible last,
     * the user was at the bottom before the append.
     */
    public final void addMessage(final ChatMessage message, final boolean scollToBottom) {
        if (message != null) {
            if (null != messageAdapter) {
                messageAdapter.appendMessage(message);
            }
            if (scollToBottom || listView.getLastVisiblePosition() == listView.getCount() - 2) {
                scrollToBottom();
            }
        }
    }

    /**
     * Bridges the evaluation dialog to the server; endAfter passed to evaluateSession is the
     * inverse of keepSession.
     */
    private PermissionDialog.OnDialogActionListener dialogListener = new PermissionDialog.OnDialogActionListener() {
        @Override
        public final void onEvaluate(final boolean keepSession, final boolean timeout, final int score) {
            int finalScore = score;
            // A timed-out evaluation sends score 7 and counts as automatic, so the state is not
            // marked EVALUATED.
            if (timeout) {
                finalScore = 7;
            }
            MessageBuilder.sendEvaluateMessage(ChatActivity.this, finalScore, null);
            ChatActivity.this.evaluateSession(finalScore, !keepSession, timeout);
        }

        @Override
        public final void onDismiss(final boolean keepSession, final boolean autoEvaluate) {
            // Dismissing with autoEvaluate sends score 6; dismissing without keeping the session
            // also requests endSession here.
            if (autoEvaluate) {
                MessageBuilder.sendEvaluateMessage(ChatActivity.this, 6, null);
                ChatActivity.this.evaluateSession(6, !keepSession, autoEvaluate);
            }
            if (!keepSession) {
                ChatActivity.this.showLoading();
                RequestApi.endSession().enqueue(new RequestCallback(ChatActivity.this));
            }
        }
    };

    /**
     * Receives the input bar's results and turns them into chat messages added to the list.
     */
    private InputBarFragment.InputCallback inputListener = new InputBarFragment.InputCallback() {

        @Override
        public void onTextSent(String text) {
            SdkLog.debug("InputChat", "sendMessage:" + text);
            // Null, empty and whitespace-only text is not sent.
            if (!TextUtils.isEmpty(text)) {
                if (text.trim().length() > 0) {
                    // Builds a JSON object with type, a style (color, size "13") and content, an
                    // array holding one entry per line.
                    JSONObject jsonObject = new JSONObject();

                    JSONObject jsonStyle = new JSONObject();
                    jsonStyle.put("color", "");
                    jsonStyle.put("size", "13");

                    JSONArray jsonArray = new JSONArray();

                    jsonObject.put("type", "");
                    jsonObject.put("style", jsonStyle);
                    jsonObject.put("content", jsonArray);

                    // "&" is escaped first, so the entities added by the next lines are not
                    // escaped again; spaces become non-breaking entities.
                    text = text.replaceAll("&", "&amp;");
                    text = text.replaceAll(" ", "&#160;");
                    text = text.replaceAll("<", "&lt;");
                    text = text.replaceAll(">", "&gt;");

                    // For example "a<b\n\nc" gives "a&lt;b", "", "c", and the empty middle line is
                    // stored as "\n"; trailing newlines are dropped by split.
                    String[] msgs = text.split("\n");

                    if (null != msgs && msgs.length > 0) {
                        for (String s : msgs) {
                            if (s.length() == 0) {
                                s = "\n";
                            }
                            jsonArray.add(s);
                        }
                    } else {
                        jsonArray.add(text);
                    }

                    text = jsonObject.toString();
                    SdkLog.debug(TAG, "text: " + text);

                    ChatMessage message = MessageBuilder.buildTextMessage(ChatActivity.this, text);
                    addMessage(message, true);
                }
            }
        }

        // A voice file becomes an itp 3 file message with the duration as text; a missing path or
        // file yields null, which addMessage ignores.
        @Override
        public void onVoiceRecorded(final String filePath, final int duration, final String text) {
            SdkLog.debug("InputChat", "SendVoiceMessage:path:" + filePath +
                    " duration:" + duration + " description:" + text);


            // The list is not forced to scroll here; it scrolls only if it is already near the
            // bottom.
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                String format = "" + duration;
                ChatMessage message = null;
                if (file.exists() && file.isFile()) {
                    message = MessageBuilder.buildFileMessage(ChatActivity.this, 3,
                            format, file.getAbsolutePath(), null, 0, 1);
                }
                addMessage(message, false);
            }
        }

        @Override
        public void onPictureResult(Intent data) {
            SdkLog.debug("InputChat", "PickPhotoMessage:" + data.toString());

            // Each existing picture becomes an itp 1 file message, passing the total count of
            // picked paths; missing files produce null and are skipped by addMessage.
            List<String> originalPaths = data.getStringArrayListExtra("outputList");
            int size = originalPaths.size();

            if (data != null) {
                StringBuilder buffer = new StringBuilder();
                for (String path : originalPaths) {
                    if (!TextUtils.isEmpty(path)) {
                        ChatMessage message = null;
                        File file = new File(path);
                        if (file.exists() && file.isFile()) {
                            message = MessageBuilder.buildFileMessage(ChatActivity.this, 1,
                                    null, file.getAbsolutePath(), null, 0, size);
                        }
                        addMessage(message, true);
                    }
                }
            }
        }

        // Only logged; album results add no message.
        @Override
        public void onAlbumResult(Intent data) {
            SdkLog.debug("InputChat", "TakePhotoMessage:" + data.toString());
        }

        // Only logged; file results add no message.
        @Override
        public void onFileResult(Intent data) {
            SdkLog.debug("InputChat", "PickLocMessage:" + data.toString());
        }
    };

    /**
     * Runs after a permission is granted: code 0 opens voice mode, code 4 does nothing, and other
     * codes are ignored.
     */
    private PermissionUtil.OnPermissionCallback permissionListener = new PermissionUtil.OnPermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case 4:
                    break;
                case 0:
                    inputFragment.showVoiceMode();
                    break;
            }
        }
    };
}
