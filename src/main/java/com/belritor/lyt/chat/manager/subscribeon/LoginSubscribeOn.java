/*
 * Logs a user in through a chain of blocking HTTP calls on a scheduler worker, then connects MQTT
 * and runs follow-up fetches once the connection succeeds. subscribeActual accepts only a
 * LYTLoginListener and schedules LoginOnSubscriber. That runnable creates the per-user
 * conversation table, fetches a token, stores it with the user ID and calls getMqttConfig.
 * getMqttConfig fetches the MQTT settings, stores them, registers lytClientConnectionListener,
 * starts the connection and reports login success. When the connection succeeds, the configured
 * function value decides whether chat rooms, groups or offline messages are requested; groupIds is
 * shared between that listener and the getChatGroup callback.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import android.text.TextUtils;
import android.util.Log;

import com.belritor.lyt.chat.LYTClient;
import retrofit2.Response;
import com.belritor.lyt.chat.bean.LYTMQTTInfo;
import com.belritor.lyt.chat.bean.chatroom.LYTChatRoom;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.db.LYTConversationDao;
import com.belritor.lyt.chat.exception.ConnectionResult;
import com.belritor.lyt.chat.exception.LYTError;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTBaseManager;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZUserManager;
import com.belritor.lyt.chat.manager.callback.LYTChatRoomListCallback;
import com.belritor.lyt.chat.manager.callback.LYTGroupListCallback;
import com.belritor.lyt.chat.manager.listener.LYTClientConnectionListener;
import com.belritor.lyt.chat.manager.listener.LYTLoginListener;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoginSubscribeOn extends LYTZUserManager {
    private static final String TAG = LoginSubscribeOn.class.getSimpleName();
    /**
     * Group IDs for offline-message requests; the function-2 branch of the connection listener
     * rebuilds it, and the getChatGroup callback then edits it.
     */
    private List<String> groupIds = new ArrayList<>();
    /**
     * Registered with the MQTT manager only in getMqttConfig, so it can fire only after a token
     * and MQTT settings have been obtained.
     */
    LYTClientConnectionListener lytClientConnectionListener = new LYTClientConnectionListener() {

        @Override
        public void onLYTClientConnectionSuccess() {
            Log.e("getMqttConfig", "MQTT 连接成功");
            int function = LYTPlugins.getChatConfigPrivate().getFunction();
            // The token topic is subscribed only when a token is stored; LoginOnSubscriber stores
            // it before calling getMqttConfig.
            if (!TextUtils.isEmpty(LYTPlugins.getChatConfigPrivate().getToken())) {
                LYTPlugins.getClient().getMQTTManager().subscribeTokenTopic(LYTPlugins.getChatConfigPrivate().getToken());
                LYTPlugins.getClient().getMQTTManager().postDelayed();
            }
            // Function 1 fetches chat rooms, 3 fetches rooms and groups, 2 sends offline messages
            // and then fetches groups, and any other value does nothing further.
            if (function == 1) {
                LoginSubscribeOn.this.getChatRoom();
            } else if (function != 2) {
                if (function == 3) {
                    LoginSubscribeOn.this.getChatRoom();
                    LoginSubscribeOn.this.getChatGroup();
                }
            } else {
                // "-1" stands in for the offline messages that belong to no group
                LoginSubscribeOn.this.groupIds.clear();
                LoginSubscribeOn.this.groupIds.add("-1");
                List<LYTGroupInfo> localGroup = LoginSubscribeOn.this.getLocalGroup();
                // Both paths send offline messages and then fetch the group list; the loop only
                // adds the local group IDs first, so with local groups a and b the list sent is
                // [-1, a, b].
                if (localGroup != null && localGroup.size() > 0) {
                    for (LYTGroupInfo groupInfo : localGroup) {
                        LoginSubscribeOn.this.groupIds.add(groupInfo.getGroupId());
                    }
                    LYTClient.get().getChatManager().sendOfflineMessage(LoginSubscribeOn.this.groupIds);
                    LoginSubscribeOn.this.getChatGroup();
                    return;
                }
                LYTClient.get().getChatManager().sendOfflineMessage(LoginSubscribeOn.this.groupIds);
                LoginSubscribeOn.this.getChatGroup();
            }
        }

        @Override
        public void onLYTClientConnectionError(Throwable e) {
            LoginSubscribeOn.this.loginListener.onMQConnectionError(e);
            Log.e("getMqttConfig", "MQTT 连接错误" + e.toString());
        }
    };
    private LYTConversationDao lytConversationDao;
    private LYTLoginListener loginListener;
    private final Scheduler scheduler;
    private final String userId;

    public LoginSubscribeOn(Scheduler scheduler, String userId) {
        this.scheduler = scheduler;
        this.userId = userId;
        // One DAO per instance; its table is created on the worker before the token request.
        this.lytConversationDao = new LYTConversationDao();
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        Scheduler.Worker createWorker = this.scheduler.createWorker();
        // Any other listener type is ignored and nothing is scheduled.
        if (listener instanceof LYTLoginListener) {
            this.loginListener = (LYTLoginListener) listener;
            createWorker.schedule(new LoginOnSubscriber());
        }
    }

    /**
     * Used for I/O failures; it posts a fixed result code through the shared handler, so the
     * listener is called on the handler's thread rather than on the worker.
     */
    private void error() {
        handler.post(new SchedulerRunnable(true, new ConnectionResult(9000)));
    }

    /**
     * Carries a login outcome onto the handler; isError selects onLoginError with the stored
     * result, otherwise onLoginSuccess is called and the result is ignored.
     */
    class SchedulerRunnable implements Runnable {
        private final ConnectionResult connectionResult;
        private final boolean isError;

        public SchedulerRunnable(boolean isError, ConnectionResult connectionResult) {
            this.isError = isError;
            this.connectionResult = connectionResult;
        }

        @Override
        public void run() {
            if (this.isError) {
                LoginSubscribeOn.this.loginListener.onLoginError(this.connectionResult);
            } else {
                LoginSubscribeOn.this.loginListener.onLoginSuccess();
            }
        }
    }

    private class LoginOnSubscriber implements Runnable {
        private LoginOnSubscriber() {
        }

        @Override
        public void run() {
            try {
                // The table name is the app key followed by the user ID; for example, key k1 and
                // user u7 give k1u7, so each user of each app key gets its own table.
                LoginSubscribeOn.this.lytConversationDao.createTable(LYTPlugins.getChatConfigPrivate().getAppkey() + LoginSubscribeOn.this.userId);
                // Blocking call, which is why this runs on a worker; an IOException skips to the
                // catch and is reported through error().
                Response<String> execute = LYTPlugins.getApi().getToken(LoginSubscribeOn.this.userId, 3).execute();
                if (execute.isSuccessful()) {
                    LYTHttpPlugins.serializationObjects2(execute.body(), String.class, new LYTHttpPlugins.OnResponseListener<String>() {

                        @Override
                        public void onResponseSuccess(String token) {
                            // An empty token ends the flow: no MQTT config request is made and the
                            // listener is not called.
                            if (!TextUtils.isEmpty(token)) {
                                Log.e("SchedulerRunnable", ">>response.body() received");
                                LYTPlugins.getChatConfigPrivate().setToken(token);
                                LYTPlugins.getChatConfigPrivate().setUserId(LoginSubscribeOn.this.userId);
                                LoginSubscribeOn.this.getMqttConfig(token);
                            }
                        }

                        @Override
                        public void onResponseError(Throwable e) {
                            if (e instanceof LYTError) {
                                LYTError lytError = (LYTError) e;
                                // Only LYTError failures are reported, and they are delivered
                                // directly on the current thread, not posted to the handler; other
                                // throwables produce no callback.
                                LoginSubscribeOn.this.loginListener.onLoginError(new ConnectionResult(lytError.getErrorCode()));
                            }
                        }
                    });
                } else {
                    // A non-successful response passes its HTTP status as the result; for example,
                    // 401 becomes ConnectionResult(401).
                    LYTBaseManager.handler.post(new SchedulerRunnable(true, new ConnectionResult(execute.code())));
                }
            } catch (IOException e) {
                LoginSubscribeOn.this.error();
                e.printStackTrace();
            }
        }
    }

    /**
     * Both callbacks are empty, so only the query's own effects matter here.
     */
    private void getChatRoom() {
        LYTClient.get().getChatRoomManager().queryIndividChatRoom().listener(new LYTChatRoomListCallback<List<LYTChatRoom>>() {

            @Override
            public void onSuccess(List<LYTChatRoom> list) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void getChatGroup() {
        LYTPlugins.getClient().getGroupManager().groupList().listener(new LYTGroupListCallback<List<LYTGroupInfo>>() {

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(List<LYTGroupInfo> list) {
                // A null or empty server list leaves groupIds unchanged and sends nothing.
                if (list != null && list.size() > 0) {
                    if (LoginSubscribeOn.this.groupIds.contains("-1")) {
                        LoginSubscribeOn.this.groupIds.remove("-1");
                    }
                    // Keep only the groups that were not already known locally
                    for (LYTGroupInfo groupInfo : list) {
                        // Each server ID toggles membership: groupIds [-1, a, b] and server groups
                        // [b, c] give [a, b] once -1 is removed, then [a] as b is removed, then
                        // [a, c], and offline messages go out for a and c.
                        if (!LoginSubscribeOn.this.groupIds.contains(groupInfo.getGroupId())) {
                            LoginSubscribeOn.this.groupIds.add(groupInfo.getGroupId());
                        } else {
                            LoginSubscribeOn.this.groupIds.remove(groupInfo.getGroupId());
                        }
                    }
                    if (LoginSubscribeOn.this.groupIds.size() > 0) {
                        LYTClient.get().getChatManager().sendOfflineMessage(LoginSubscribeOn.this.groupIds);
                    }
                }
            }
        });
    }

    private List<LYTGroupInfo> getLocalGroup() {
        return LYTPlugins.getClient().getGroupManager().localSyConversation();
    }

    public void getMqttConfig(String token) {
        try {
            // Synchronous request, so the calling thread waits for the MQTT settings before
            // anything else happens.
            Response<String> execute = LYTPlugins.getApi().mqttConfig(1).execute();
            if (execute.isSuccessful()) {
                Log.e(TAG, execute.body());
                LYTHttpPlugins.serializationObjects2(execute.body(), LYTMQTTInfo.class, new LYTHttpPlugins.OnResponseListener<LYTMQTTInfo>() {

                    @Override
                    public void onResponseError(Throwable e) {
                        if (e instanceof LYTError) {
                            LYTError lytError = (LYTError) e;
                            LoginSubscribeOn.this.loginListener.onLoginError(new ConnectionResult(lytError.getErrorCode()));
                        }
                    }

                    @Override
                    public void onResponseSuccess(LYTMQTTInfo mqttInfo) {
                        // A null parse result ends the flow without any listener call.
                        if (mqttInfo != null) {
                            LYTPlugins.getChatConfigPrivate().setLYTMQTTInfo(mqttInfo);
                            // The listener is set before onMqttConnect connects, so the connection result finds it.
                            LYTPlugins.getClient().getMQTTManager().setClientConnectionListener(LoginSubscribeOn.this.lytClientConnectionListener);
                            LYTPlugins.getClient().getMQTTManager().onMqttConnect();
                            // Success is reported right after the connection is started and does
                            // not depend on the connection result, which goes to
                            // lytClientConnectionListener instead.
                            if (LoginSubscribeOn.this.loginListener != null) {
                                LoginSubscribeOn.this.loginListener.onLoginSuccess();
                            }
                        }
                    }
                });
            } else if (LoginSubscribeOn.this.loginListener != null) {
                LYTBaseManager.handler.post(new SchedulerRunnable(true, new ConnectionResult(execute.code())));
            }
        } catch (IOException e) {
            error();
            e.printStackTrace();
        }
    }
}
