/*
 * Bridges the app's UI and a chat messaging client through a started Android service. Static
 * helpers build intents carrying an action string and extras and call startService; onStartCommand
 * hands each intent to one background HandlerThread, whose callback runs processIntent, so
 * requests are handled one at a time in arrival order. processIntent dispatches on the action to
 * do one of several things: look up an online session, add process-wide message and chat-room
 * listeners, download audio files or preload images, upload attachments and send messages, or turn
 * pushed server messages into stored ChatMessage rows plus EventBus events. Incoming chat messages
 * re-enter through receiveServerMsg, so they also pass through the worker queue. The static
 * listener fields and ConnectionHelper are shared across service instances, and resetSession wipes
 * session state, the ChatMessage table, Glide's disk cache and the listeners.
 */
package com.dortevo.sdk.compts;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTZCMDMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZTextMessageBody;
import com.belritor.lyt.chat.listener.LYTChatRoomListener;
import com.belritor.lyt.chat.listener.LYTMessageListener;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.dortevo.sdk.bean.QueueBean;
import com.dortevo.sdk.bean.WdsBean;
import com.dortevo.sdk.chatview.common.ContextHolder;
import com.dortevo.sdk.db.DatabaseHelper;
import com.dortevo.sdk.db.MessageReadHelper;
import com.dortevo.sdk.http.ApiCallback;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.ResetRoom;
import com.dortevo.sdk.model.SendChatResult;
import com.dortevo.sdk.model.UploadResult;
import com.dortevo.sdk.model.event.DownResultEvent;
import com.dortevo.sdk.model.event.HideLoadingEvent;
import com.dortevo.sdk.model.event.SendResultEvent;
import com.dortevo.sdk.model.socket.ChatServerMsg;
import com.dortevo.sdk.model.socket.OnlineSessionItem;
import com.dortevo.sdk.model.socket.PushAcceptInfoRsp;
import com.dortevo.sdk.model.socket.PushChatRsp;
import com.dortevo.sdk.model.socket.PushVisitorInfoRsp;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.dortevo.sdk.utils.AudioFileUtil;
import com.dortevo.sdk.utils.ConnectionHelper;
import com.dortevo.sdk.utils.ImageUtil;
import com.dortevo.sdk.utils.IoUtil;
import com.dortevo.sdk.utils.JsonUtil;
import com.dortevo.sdk.utils.Md5Util;
import com.dortevo.sdk.utils.SdkLog;
import com.dortevo.sdk.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatService extends Service {

    private static final String TAG = "ChatService";
    /**
     * Static, so one helper outlives individual service instances; each onCreate replaces its
     * callback and registers the new service, and onDestroy unregisters it.
     */
    private static ConnectionHelper serviceHelper = new ConnectionHelper();

    /**
     * Created in onCreate; Android calls onCreate before onStartCommand, so workerHandler is set
     * by the time the first intent is queued.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Holds non-image URLs whose download is pending, so a repeated download intent for the same
     * URL returns early; an entry is removed when the request's onStart callback runs.
     */
    HashMap<String, Boolean> downloadingUrls = new HashMap<>();
    private Map<String, String> fileNames = new HashMap<>();

    /**
     * Built while the service is constructed, which happens on the main thread, so work posted
     * here (Glide preloads, nested download calls, listener removal) runs there rather than on the
     * worker thread.
     */
    private Handler mainHandler = new Handler();

    /**
     * Every helper builds its intent from the application context in ContextHolder and uses the
     * passed context only to start the service; the action string is what processIntent matches
     * on.
     */
    public static void startSession(Context context) {
        Intent intent = new Intent(ContextHolder.getInstance().getContext(), ChatService.class);
        intent.setAction("action_start_session");
        context.startService(intent);
    }

    /**
     * The message travels as a Serializable extra and is read back with getSerializableExtra in
     * the send branch.
     */
    public static void sendMessage2(Context context, ChatMessage chatMessage) {
        Intent intent = new Intent(ContextHolder.getInstance().getContext(), ChatService.class);
        intent.setAction("action_send_msg");
        intent.putExtra("KEY_CHAT_MSG", chatMessage);
        context.startService(intent);
    }

    /**
     * Also called by the message listener itself, which feeds each incoming chat message back
     * through the worker queue as a ChatServerMsg.
     */
    public static void receiveServerMsg(Context context, ChatServerMsg chatServerMsg) {
        Intent intent = new Intent(ContextHolder.getInstance().getContext(), ChatService.class);
        intent.setAction("action_received_msg");
        intent.putExtra("KEY_SERVER_MSG", chatServerMsg);
        context.startService(intent);
    }

    /**
     * isImage decides between a Glide preload and a file download with a completion broadcast.
     */
    public static void download(Context context, String fileUrl, boolean isImage) {
        Intent intent = new Intent(ContextHolder.getInstance().getContext(), ChatService.class);
        intent.setAction("action_download");
        intent.putExtra("KEY_FILE_URL", fileUrl);
        intent.putExtra("KEY_IS_IMAGE", isImage);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.
        workerThread = new HandlerThread("chat thread", Process.THREAD_PRIORITY_FOREGROUND);
        // start() must come before getLooper(); on a thread that was never started getLooper
        // returns null and the Handler constructor would fail.
        workerThread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        workerHandler = new Handler(workerThread.getLooper(), messageCallback);

        // Both callbacks are empty, so connection changes trigger nothing here; assigning replaces
        // whatever callback an earlier service instance left on the shared helper.
        serviceHelper.callback = new ConnectionHelper.Callback() {
            @Override
            public void onConnected() {
            }
            @Override
            public void onDisconnected() {
            }
        };
        serviceHelper.register(this);

    }

    /**
     * Runs on the worker thread via messageCallback. A null intent gives a null action, which
     * matches no branch, so nothing happens.
     */
    static void processIntent(final ChatService service, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        SdkLog.debug(TAG, "processIntentRequest() intent=" + intent);

        if ("action_start_session".equals(action)) {
            // HideLoadingEvent is posted when the request starts, before any result; an
            // unsuccessful or null response clears the session and posts ResetRoom, a successful
            // one posts the session item itself, and a transport failure posts nothing.
            RequestApi.findOnlineSession().enqueue(new ApiCallback<OnlineSessionItem>() {
                @Override
                public void onStart() {
                    super.onStart();
                    EventBus.getDefault().post(new HideLoadingEvent());
                }

                @Override
                public void onSuccess(OnlineSessionItem onlineSessionItem) {
                    if (onlineSessionItem == null || !onlineSessionItem.isSuccess()) {
                        AudioFileUtil.clearSession();
                        EventBus.getDefault().post(new ResetRoom());
                        return;
                    }
                    EventBus.getDefault().post(onlineSessionItem);
                }

                @Override
                public void onFailure(int code, Throwable t) {
                }
            });
        }else if ("action_end_session".equals(action)) {
            service.resetSession();
        }else if ("action_regist_listener".equals(action)){
            // The topic is "v" followed by the company code, so code "abc" subscribes to "vabc";
            // this runs on every register intent, even when the listeners already exist.
            LYTClient.get().getMQTTManager().subscribeCustomTopic("v" + AudioFileUtil.getCompanyCode());
            System.out.println("registListener");
            // The null checks mean listeners are added once per process until unregisterListeners
            // resets the static fields; isRegistered reads the same fields.
            if (messageListener == null){
                messageListener = new LYTMessageListener() {
                    @Override
                    public void onCmdMessageReceived(String cmdAction, LYTMessage lytMessage) {
                        // The cast assumes command messages carry a CMD body. Only itp "-3" is
                        // acted on: the stored session id is looked up in the queue text built
                        // from wds, and its position (-1 when absent) is stored and posted as a
                        // QueueBean.
                        LYTZCMDMessageBody cmdMessageBody = (LYTZCMDMessageBody) lytMessage.getLytObject().getLytzMessageBody();
                        // 获取排队序列
                        String msgText = cmdMessageBody.getContent();
                        JSONObject jsonObject = JsonUtil.parseObject(msgText);
                        String wds = jsonObject.getString("wds");
                        String itp = jsonObject.getString("itp");
                        if ("-3".equals(itp)){
                            int index = JsonUtil.getQueueText(wds).indexOf(AudioFileUtil.getSeId());
                            AudioFileUtil.setQueueIndex(index);
                            EventBus.getDefault().post(new QueueBean(index));
                        }
                    }

                    @Override
                    public void onMessageReceived(LYTMessage lytMessage) {

                        // Every incoming message is kept in receivedMessages before parsing,
                        // including ones dropped below; the cast assumes a text body.
                        service.receivedMessages.add(lytMessage);
                        LYTZMessageBody lytzMessageBody = lytMessage.getLytObject().getLytzMessageBody();
                        LYTZTextMessageBody messageBody = (LYTZTextMessageBody) lytzMessageBody;
                        String text = messageBody.getText();
                        long chatIndex = lytMessage.getChatIndex();
                        if (text != null){
                            JSONObject jsonObject = JsonUtil.parseObject(text);
                            int itp = jsonObject.getInteger("itp");
                            // A type-3 message whose wds is empty is dropped before it is parsed
                            // as a ChatDto or stored.
                            if (itp == 3) {
                                String wds = jsonObject.getString("wds");
                                if (TextUtils.isEmpty(wds)) {
                                    return;
                                }
                            }
                            SendChatResult.ChatDto chatDto = JSON.parseObject(text, SendChatResult.ChatDto.class);
                            if (chatDto != null){
                                // Both branches add chatId (the client's chat index) and
                                // methodName "pushChat" to the parsed JSON and pass the object and
                                // its string form to ChatServerMsg.getFactory, then re-enter the
                                // service. Only the second branch, curcs other than -1, also posts
                                // the fixed string event for itp 7 and records the chat index as
                                // the last message id for itp 5.
                                if (-1L == chatDto.getCurcs()){
                                    jsonObject.put("chatId",chatIndex);
                                    jsonObject.put("content",jsonObject);
                                    jsonObject.put("methodName","pushChat");
                                    if (jsonObject != null) {
                                        ChatServerMsg serverMsg = ChatServerMsg.getFactory(jsonObject, jsonObject.toString());
                                        receiveServerMsg(ContextHolder.getInstance().getContext(), serverMsg);
                                    }
                                }else {
                                    if (7 == itp) {
                                        // A plain String event; subscribers pick it out by its
                                        // text.
                                        EventBus.getDefault().post("会话结束");
                                    }
                                    if (itp == 5) {
                                        AudioFileUtil.setLastMsgId(String.valueOf(chatIndex));
                                    }
                                    jsonObject.put("chatId",chatIndex);
                                    jsonObject.put("content",jsonObject);
                                    jsonObject.put("methodName","pushChat");
                                    if (jsonObject != null) {
                                        ChatServerMsg serverMsg = ChatServerMsg.getFactory(jsonObject, jsonObject.toString());
                                        receiveServerMsg(ContextHolder.getInstance().getContext(), serverMsg);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onReadMessage(LYTMessage lytMessage) {

                    }

                    @Override
                    public void onMessageChanged(LYTMessage lytMessage, int state) {
                        // Only text bodies are handled. A minimal ChatMessage with just the text
                        // and msgId is built so the stored row can be updated by msgId and the UI
                        // notified; states 2 and 3 are written through, while state 1 and any
                        // other value change nothing.
                        String msgId = lytMessage.getMsgId();
                        LYTZMessageBody lytzMessageBody = lytMessage.getLytObject().getLytzMessageBody();
                        if (lytzMessageBody instanceof LYTZTextMessageBody){
                            LYTZTextMessageBody body = (LYTZTextMessageBody) lytzMessageBody;
                            String text = body.getText();
                            ChatMessage chatMessage = new ChatMessage();
                            chatMessage.setWds(text);
                            chatMessage.setMsgId(msgId);

                            switch (state) {
                                case 1:
                                    break;
                                case 2:
                                    chatMessage.setSendState(2);
                                    MessageReadHelper.updateSendState(service,chatMessage.getMsgId(),chatMessage.getSendState());
                                    EventBus.getDefault().post(new SendResultEvent(chatMessage));
                                    break;
                                case 3:
                                    chatMessage.setSendState(3);
                                    MessageReadHelper.updateSendState(service,chatMessage.getMsgId(),chatMessage.getSendState());
                                    EventBus.getDefault().post(new SendResultEvent(chatMessage));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onChatOffLineMessage(LYTMessage lytMessage) {

                    }

                    @Override
                    public void onMassAidesMessage(LYTMessage lytMessage) {

                    }

                    @Override
                    public void onSyChatMessage() {

                    }

                    @Override
                    public void onRevokeMessage(LYTMessage lytMessage, int value, int isRead) {

                    }
                };
                LYTClient.get().getChatManager().addMessageListener(messageListener);
            }

            if (chatRoomListener == null){
                chatRoomListener = new LYTChatRoomListener() {
                    @Override
                    public void onAddChatRoom(LYTCChatRoom lytcChatRoom) {
                    }

                    @Override
                    public void onDeleteChatRoom(LYTCChatRoom lytcChatRoom) {
                    }

                    @Override
                    public void onAddMembersToChatRoom(String roomId, List<LYTChatMember> list) {
                        // The customer id and name are overwritten for each member, so with
                        // members A then B the stored values end as B's; one fixed string event is
                        // posted for each member whose name is not null.
                        if (list == null){
                            return;
                        }
                        for (LYTChatMember member : list) {
                            String userName = member.getUserName();
                            long userId = member.getUserId();
                            AudioFileUtil.setCustomerId(userId);
                            AudioFileUtil.setCsName(userName);
                            if (userName != null){
                                EventBus.getDefault().post("客服接待");

                            }
                        }
                    }

                    @Override
                    public void onDeleteMemberChatRoom(String roomId, List<LYTChatMember> list) {
                    }
                };
                // Registered through LYTPlugins rather than LYTClient; unregisterListeners removes
                // it through the same manager.
                LYTPlugins.getClient().getConversationManager().addChatRoomListener(chatRoomListener);

            }

        } else if ("action_download".equals(action)) {
            final String fileUrl = intent.getStringExtra("KEY_FILE_URL");
            boolean isImage = intent.getBooleanExtra("KEY_IS_IMAGE", false);
            // Images are preloaded into Glide's cache on the main thread; they skip the in-flight
            // check and send no completion broadcast.
            if (isImage) {
                service.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(service).load(fileUrl).preload();
                    }
                });
                return;
            }

            if (service.downloadingUrls.containsKey(fileUrl)) {
                return;
            }
            service.downloadingUrls.put(fileUrl, true);

            // The target path comes from the URL. When it is null or already exists, the method
            // returns with the URL still in downloadingUrls, so later download intents for that
            // URL also return early.
            final File localFile = AudioFileUtil.getAudioFile(service, fileUrl);
            SdkLog.debug(TAG, "downloadAudioFile()--fileUrl=" + fileUrl);
            if (localFile == null || localFile.exists()) {
                return;
            }

            // The body is written to a temporary file first and then renamed over the target, so
            // the final path appears only once the copy has finished; any existing file there is
            // deleted first.
            RequestApi.download(fileUrl).enqueue(new ApiCallback<ResponseBody>() {
                @Override
                public void onStart() {
                    service.downloadingUrls.remove(fileUrl);
                }

                @Override
                public void onFailure(int code, Throwable t) {
                    broadcastDownloadResult(service, fileUrl, null, false);
                }

                @Override
                public void onSuccess(ResponseBody responseBody) {
                    if (responseBody != null) {
                        InputStream in = null;
                        FileOutputStream os = null;
                        try {
                            in = responseBody.source().inputStream();
                            final File tmp = AudioFileUtil.getTempAudioFile(service, fileUrl);
                            os = new FileOutputStream(tmp);
                            IoUtil.copyStream(in, os);

                            if (localFile.exists()) {
                                localFile.delete();
                            }
                            tmp.renameTo(localFile);

                            // The stored message rows for this URL get the local path before the
                            // success broadcast, so listeners that reload from the database see
                            // it.
                            MessageReadHelper.updateLocalFile(service, fileUrl, localFile.getAbsolutePath());

                            broadcastDownloadResult(service, fileUrl, localFile.getAbsolutePath(), true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            IoUtil.closeQuietly(os);
                        }
                    }
                }
            });

        } else if ("action_send_msg".equals(action)) {
            final ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("KEY_CHAT_MSG");
            if (chatMessage != null){
                final int itp = chatMessage.getItp();
                JSONObject jsonObj = new JSONObject();//wds
                // Text (0) and type-5 messages are wrapped in a JSON envelope here. For itp 0 and
                // text "hi" the new wds is
                // {"cmpcd":<company>,"seId":<session>,"vName":<visitor>,"curcs":0,"curcsCode":"","itp":0,"wds":"hi"};
                // type 5 also carries src, which is the avatar path or "" when none is stored.
                if (0==itp || 5==itp){
                    jsonObj.put("cmpcd",AudioFileUtil.getCompanyCode());
                    jsonObj.put("seId", AudioFileUtil.getSeId());
                    jsonObj.put("vName", AudioFileUtil.getVisitorName());
                    jsonObj.put("curcs", 0);//连续性0为默认值
                    jsonObj.put("curcsCode", "");
                    jsonObj.put("itp", itp);
                    if (5 == itp){
                        String avatarPath = AudioFileUtil.getAvatarPath();
                        if (avatarPath == null){
                            jsonObj.put("src", "");
                        }else {
                            jsonObj.put("src", avatarPath);
                        }
                    }
                    jsonObj.put("wds", chatMessage.getWds());
                    chatMessage.setWds(jsonObj.toJSONString());
                }
                // Types 1, 2 and 3 need their file uploaded first; a missing path or a path that
                // is not an existing regular file drops the message without changing its send
                // state.
                if (1 == itp
                        || 3 == itp
                        || 2 == itp) {
                    // 需要先上传文件的消息
                    if (chatMessage != null) {
                        String localPath = chatMessage.getLocalFile();
                        if (TextUtils.isEmpty(localPath)) {
                            return;
                        }
                        File file = new File(localPath);
                        if (!file.exists() || !file.isFile()) {
                            return;
                        }

                        int msgType = chatMessage.getItp();
                        File uploadFile;
                        // Images are compressed into a PNG in the image directory, named by the
                        // MD5 of the original path so the same source always maps to the same
                        // file; a compression error is only logged and the upload still uses that
                        // compressed path.
                        if (1 == msgType) {
                            //先对上传图片做压缩
                            String localImgPath = file.getAbsolutePath();
                            file = new File(AudioFileUtil.getImageDir(service), Md5Util.md5(localImgPath) + ".png");
                            try {
                                ImageUtil.init();
                                ImageUtil.compress(localImgPath, file.getAbsolutePath());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            uploadFile = file;
                        } else {
                            uploadFile = file;
                        }
                        // On success the envelope is rebuilt with src set to the uploaded URL. For
                        // images, wds is a nested JSON string with fileName, size (bytes of the
                        // uploaded file) and thumb, which is 1 when the server returned a thumb
                        // URL and 0 otherwise; files get the same without thumb; type 3 keeps the
                        // message's current wds.
                        RequestApi.uploadFile(uploadFile).enqueue(new ApiCallback<UploadResult>() {
                            @Override
                            public void onSuccess(UploadResult uploadResult) {
                                if (uploadResult != null && uploadResult.isSuccess()) {
                                    chatMessage.setSrc(uploadResult.getFileUrl());
                                    JSONObject jsonObj = new JSONObject();
                                    jsonObj.put("cmpcd",AudioFileUtil.getCompanyCode());
                                    jsonObj.put("seId", AudioFileUtil.getSeId());
                                    jsonObj.put("vName", AudioFileUtil.getVisitorName());
                                    jsonObj.put("curcs", 0);//连续性0为默认值
                                    jsonObj.put("curcsCode", "");
                                    jsonObj.put("src", chatMessage.getSrc());
                                    JSONObject jsonObject = new JSONObject();
                                    if (1 == itp) {//图片
                                        jsonObject.put("fileName", uploadResult.getFileUrl());
                                        jsonObject.put("size", uploadFile.length());
                                        String thumbUrl = uploadResult.getThumbUrl();
                                        jsonObject.put("thumb", thumbUrl != null ? 1 : 0); // 0为压缩图，1为缩略图
                                        jsonObj.put("itp",1);
                                        String wdsJson = jsonObject.toJSONString();
                                        jsonObj.put("wds",wdsJson);
                                        String jsonStr = JsonUtil.toJsonString(jsonObj);
                                        chatMessage.setWds(jsonStr);

                                    } else if(2 == itp){//文件
                                        jsonObj.put("itp",2);
                                        jsonObject.put("fileName", uploadResult.getFileUrl());
                                        jsonObject.put("size", uploadFile.length());
                                        String wdsJson = jsonObject.toJSONString();
                                        jsonObj.put("wds",wdsJson);
                                        System.out.println("aifoahfha    " + wdsJson);
                                        String jsonStr = JsonUtil.toJsonString(jsonObj);
                                        chatMessage.setWds(jsonStr);

                                    }else if (3 == itp){
                                        jsonObj.put("itp",3);
                                        jsonObj.put("wds", chatMessage.getWds());
                                        String jsonStr = JsonUtil.toJsonString(jsonObj);
                                        chatMessage.setWds(jsonStr);
                                    }

                                    // The stored row, found by database id, gets the envelope, the
                                    // remote URL and the uploaded file's path before sending.
                                    MessageReadHelper.updateMessage(service,
                                            chatMessage.getId(),
                                            chatMessage.getWds(),
                                            chatMessage.getSrc(),
                                            uploadFile.getAbsolutePath());
                                    sendLytMessage(chatMessage);
                                } else {
                                    // An unsuccessful upload result marks the message failed
                                    // (state 3) and notifies the UI; a transport failure below
                                    // does the same and also shows a toast.
                                    chatMessage.setSendState(3);
                                    MessageReadHelper.updateSendState(service, chatMessage.getId(), chatMessage.getSendState());
                                    EventBus.getDefault().post(new SendResultEvent(chatMessage));

                                }
                            }

                            @Override
                            public void onFailure(int errNo, Throwable t) {
                                ToastUtil.show(service, "发送失败，请重试");
                                chatMessage.setSendState(3);
                                MessageReadHelper.updateSendState(service, chatMessage.getId(), chatMessage.getSendState());
                                EventBus.getDefault().post(new SendResultEvent(chatMessage));
                            }
                        });
                    }
                } else {
                    // Every type other than 1, 2 and 3 is sent at once, including 0 and 5 after
                    // their envelope was built above.
                    sendLytMessage(chatMessage);
                }
            }

        } else if ("action_received_msg".equals(action)) {
            ChatServerMsg chatServerMsg = (ChatServerMsg) intent.getSerializableExtra("KEY_SERVER_MSG");
            SdkLog.debug(TAG, "receive server msg:" + chatServerMsg);
            // Visitor info is not handled here; it reaches subscribers only through the final post
            // at the end of this branch.
            if (chatServerMsg instanceof PushVisitorInfoRsp) {
                // 访客信息只在下面转发

            } else if (chatServerMsg instanceof PushAcceptInfoRsp) {
                final PushAcceptInfoRsp acceptInfoRsp = (PushAcceptInfoRsp) chatServerMsg;
                acceptInfoRsp.getContent();
                // Accept info is posted 1100 ms later from the worker thread, while the intent
                // that carried it finishes immediately.
                service.workerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(acceptInfoRsp);
                    }
                }, 1100);

            } else if (chatServerMsg instanceof PushChatRsp) {
                ChatMessage chatMessage = ((PushChatRsp) chatServerMsg).getContent();
                if (chatMessage != null) {
                    int msgType = chatMessage.getItp();
                    // A session-end message (itp 7) is ignored when no session id is stored.
                    if (7 == msgType && TextUtils.isEmpty(AudioFileUtil.getSeId())) {
                        return;
                    }

                    // Each pushed message is stamped with the current room and a local receive
                    // time; type 3 is marked unread, and a curcs of 0 is stored as Long.MAX_VALUE
                    // before saving.
                    chatMessage.setTopicId(AudioFileUtil.getRoomId());
                    chatMessage.setLocalCreateTime(new Date());
                    if (3 == msgType) {
                        chatMessage.setUnread(true);
                    }
                    if (0L == chatMessage.getCurcs()) {
                        chatMessage.setCurcs(Long.MAX_VALUE);
                    }
                    MessageReadHelper.saveMessage(service, chatMessage);
                    EventBus.getDefault().post(chatServerMsg);

                    if (chatMessage != null) {
                        final String src = chatMessage.getSrc();
                        final boolean isImage = chatMessage.getItp() == 1;
                        if (!TextUtils.isEmpty(src)) {
                            // download() starts the service again, so the file request runs on the
                            // worker queue after this intent has been processed.
                            service.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    download(service, src, isImage);
                                }
                            });
                        }
                    }
                    // For a session-end message, resetSession runs after the message has been
                    // saved and posted.
                    if (7 == msgType) {
                        AudioFileUtil.setEvaluateState("EVALUATED");
                        service.resetSession();
                    }
                }
            }
            // Push chat and accept messages were already posted above, so they are excluded here
            // to avoid a second delivery; all other non-null message types are posted only here.
            if (chatServerMsg != null
                    && !(chatServerMsg instanceof PushChatRsp)
                    && !(chatServerMsg instanceof PushAcceptInfoRsp)) {
                EventBus.getDefault().post(chatServerMsg);
            }
        }
    }

    /**
     * Reports a download both as a broadcast with action "action_download_completed" and as an
     * EventBus DownResultEvent; the local path is null on failure.
     */
    static void broadcastDownloadResult(ChatService service,
                                        String fileUrl,
                                        String localFile,
                                        boolean isSuccess) {
        Intent result = new Intent("action_download_completed");
        result.putExtra("KEY_DOWNLOAD_STATUS", isSuccess);
        result.putExtra("KEY_FILE_URL", fileUrl);
        result.putExtra("KEY_LOCAL_FILE", localFile);
        service.sendBroadcast(result);

        EventBus.getDefault().post(new DownResultEvent(fileUrl, localFile));
    }

    private static List<LYTMessageListener> messageListeners = new ArrayList<>();
    /**
     * Static, so they persist across service instances; set in the register branch and cleared
     * only by unregisterListeners.
     */
    static LYTMessageListener messageListener;
    static LYTChatRoomListener chatRoomListener;

    public static boolean isRegistered(){
        return messageListener != null || chatRoomListener != null;
    }

    /**
     * Resets in order: session flags, the ChatMessage table, Glide's disk cache, local state,
     * listeners, in-memory messages and EventBus caches. A database error is only logged and the
     * later steps still run.
     */
    private void resetSession() {
        //rest session
        AudioFileUtil.setSessionActive(false);
        AudioFileUtil.clearSession();
        //清除数据库数据
        try {
            Dao<ChatMessage, Integer> chatMessageDao = DatabaseHelper.getInstance(this).getDao(ChatMessage.class);
            if (chatMessageDao != null) {
                TableUtils.clearTable(chatMessageDao.getConnectionSource(), ChatMessage.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //清除Glide图片缓存
        new Thread() {
            @Override
            public void run() {
                Glide.get(ChatService.this).clearDiskCache();
            }
        }.start();
        //清除本地缓存
        AudioFileUtil.clearLocalState(this);
        //注销监听: on the main thread, where the chat client calls the listeners
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                unregisterListeners();
            }
        });
        // receivedMessages is filled by the message listener and cleared only here.
        receivedMessages.clear();
        // Clearing EventBus caches and sticky events keeps a new session from receiving sticky
        // events posted during the old one.
        EventBus.clearCaches();
        EventBus.getDefault().removeAllStickyEvents();
    }

    List<LYTMessage> receivedMessages = new ArrayList<>();

    /**
     * A field initializer runs while the service is constructed, before onCreate, so the callback
     * exists when onCreate builds workerHandler. It returns true for every message, so messages
     * other than what 1 with an Intent are consumed without effect.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final int what = msg.what;
            if (what == 1 && msg.obj instanceof Intent) {
                Intent intent = (Intent) msg.obj;
                processIntent(ChatService.this, intent);
            }
            return true;
        }
    };

    public static void endSession(Context context) {
        Intent intent = new Intent(ContextHolder.getInstance().getContext(), ChatService.class);
        intent.setAction("action_end_session");
        context.startService(intent);
    }

    /**
     * Package-private, unlike the other helpers; it starts the branch that subscribes to the topic
     * and adds the listeners.
     */
    static void registerListener(Context context) {
        Intent intent = new Intent(ContextHolder.getInstance().getContext(), ChatService.class);
        intent.setAction("action_regist_listener");
        context.startService(intent);
    }

    /**
     * Expects wds to hold the JSON envelope. The outgoing text is the whole envelope, sent as a
     * chat-room message to the session id and reusing the message's msgId so onMessageChanged
     * updates map back to the stored row. Afterward the ChatMessage keeps only the inner wds: an
     * envelope {"itp":0,"wds":"hi"} leaves "hi".
     */
    private static void sendLytMessage(ChatMessage chatMessage){
        if (chatMessage == null){
            return;
        }

        LYTMessage message = LYTMessage.createTxtSendMessage(chatMessage.getWds(), AudioFileUtil.getSeId());
        message.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
        message.getLytObject().setMsgId(chatMessage.getMsgId());
        WdsBean wdsBean = JSON.parseObject(chatMessage.getWds(), WdsBean.class);
        chatMessage.setWds(wdsBean.getWds());
        LYTClient.get().getChatManager().sendMessage(message);
    }

    /**
     * Removes each listener that is set, then nulls both fields so the next register intent
     * creates and adds fresh ones.
     */
    private static void unregisterListeners(){
        if (messageListener != null) {
            LYTClient.get().getChatManager().removeMessageListener(messageListener);
        }
        if (chatRoomListener != null) {
            LYTPlugins.getClient().getConversationManager().removeChatRoomListener(chatRoomListener);
        }
        messageListener = null;
        chatRoomListener = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Send a message to start processing.
        final Message msg = workerHandler.obtainMessage(1);
        msg.obj = intent;
        msg.sendToTarget();
        return super.onStartCommand(intent, 1, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        System.out.println("服务被关闭   stopService");
        return super.stopService(name);


    }

    @Override
    public void onDestroy() {
        // onDestroy runs on the main thread, so listeners are removed here directly, unlike the
        // posted removal in resetSession.
        unregisterListeners();
        super.onDestroy();
        System.out.println("服务被关闭   onDestroy");
        // Quit our thread to avoid runtime error "sending message to a Handler on a dead thread".
        workerThread.quit();
        serviceHelper.unregister(this);
    }

}
