/*
 * Keeps a socket connection for an activity and turns incoming messages into app events and system
 * notifications. connect stores the socket from each frame and passes text or UTF-8 binary
 * payloads to dispatchMessage. dispatchMessage routes by JSON prefix to the position, device or
 * event handlers, or treats "h" as a heartbeat. Positions and devices are parsed by
 * TerminalManager and posted on RxBus. Events become MessageRecords, which are filtered by
 * SettingManager and TerminalManager.terminalMap before a notification is shown. lastHeartbeatTime
 * is static and shared by every instance.
 */
package com.tortetia.location.terminal.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.bus.WebSocketService;
import com.tortetia.location.common.socket.SocketFrame;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.message.MessageParser;
import com.tortetia.location.message.model.MessageRecord;
import com.tortetia.location.message.ui.MessageDetailActivity;
import com.tortetia.location.setting.SettingManager;
import com.tortetia.location.terminal.event.TerminalListHolder;
import com.tortetia.location.terminal.event.TerminalListWrapper;
import com.tortetia.location.terminal.event.TerminalSelection;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalState;
import com.neovisionaries.ws.client.WebSocket;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WebsocketManager {

    /**
     * Used as the string "100" for the notification channel id on Android O and later.
     */
    private static int channelId = 100; //create a channelId for notification.

    /**
     * Set when the class loads, then reset to the current time on each "h" frame from the server.
     */
    public static long lastHeartbeatTime = Calendar.getInstance().getTimeInMillis();

    BaseActivity activity;
    Subscription subscription;
    /**
     * Replaced by the socket carried in every frame. It stays null until the first frame arrives,
     * and sendHeartbeat does nothing while it is null.
     */
    public WebSocket webSocket;

    public WebsocketManager(BaseActivity activity){
        this.activity = activity;
        WebSocketService.getInstance().setDebug(false);
    }

    private static void showNotification(MessageRecord message){
        Context context = DyApplication.getInstance();

        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("message", message);

        // The alarm's server id is the request code, so each alarm keeps its own PendingIntent and
        // "message" extra; FLAG_UPDATE_CURRENT only refreshes the same alarm's.
        PendingIntent pendingIntent=PendingIntent.getActivity(context,
                message.getId(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder  mBuilder;
        // From Android O a builder needs a channel. Creating a channel whose id already exists
        // does not add a second one, so each alarm reuses channel "100".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(String.valueOf(channelId), "chanel_name", NotificationManager.IMPORTANCE_HIGH));
            mBuilder = new NotificationCompat.Builder(context, String.valueOf(channelId));
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }
        Notification notification = mBuilder.setContentTitle(message.getDeviceName())
                .setSmallIcon(R.mipmap.app_logo)
                .setTicker(message.getDeviceName() + " " + message.getDescription())
                .setContentText(message.getDescription())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        // Each notification's id is the alarm's server id, so each alarm is shown separately
        // rather than replacing the previous one.
        notificationManager.notify(message.getId(),notification);
        // A TerminalSelection event is posted after every notification shown.
        RxBus.getInstance().post(new TerminalSelection());
    }

    private void dispatchMessage(String txt) {
        // Matching is by literal prefix, so the key must open the object with no whitespace before
        // it. A message that matches none of the four forms is dropped.
        if(txt.startsWith("{\"positions\"")) {
            handlePositions(txt);

        } else if(txt.startsWith("{\"devices\"")) {
            handleDevices(txt);

        } else if(txt.startsWith("{\"events\"")) {
            handleEvents(txt,true);

        } else if(txt.equals("h")) {
            handleHeartbeat(txt);
        }
    }

    /**
     * Parsing stops at the first JSONException, but records parsed before it are kept and still
     * considered. With onlyPushEvent false, offlineCommandResult events are notified and the
     * push-status check is skipped.
     */
    public static void handleEvents(String txt, boolean onlyPushEvent) {
        List<MessageRecord> mrList = new ArrayList<>();
        try {
            JSONArray messages = new JSONObject(txt).getJSONArray("events");
            for(int i = 0; i < messages.length(); ++i) {
                JSONObject message = messages.getJSONObject(i);
                mrList.add(MessageParser.parse(message));
                Log.d("DyWebsocketManager", message.toString(2));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These checks come after parsing, so with receiving off or during no-disturb hours the
        // events are still parsed and logged, but nothing is notified.
        if(SettingManager.messageReceive == false){
            return;
        }
        if(SettingManager.duringNoDisturb() == true){
            return;
        }

        Log.d("DyWebsocketManager", "onMessage receive: " + SettingManager.messageReceive + ", " + "!SettingManager.duringNoDisturb() : " + !SettingManager.duringNoDisturb());

        for(MessageRecord mr : mrList){
            // offlineCommandResult bypasses the alarm-type, binding and overdue checks below.
            if(mr.getType().equals("offlineCommandResult")){
                //offline command results are only notified when the events are not from the push path
                if(onlyPushEvent){
                    continue;
                }
            } else {
                //do not send notification if the app setting disable this message type
                if(SettingManager.alarmTypes.get(mr.getType())==null){
                    continue;
                }
                if(!SettingManager.alarmTypes.get(mr.getType()).isChoosed())
                    continue;

                //if the device is not bound to the account, then do not send notification
                if(TerminalManager.terminalMap.get(mr.getDeviceId())==null)
                    continue;

                //if the device is physical overdue , then do not send notification
                if(TerminalManager.terminalMap.get(mr.getDeviceId()).getState()== TerminalState.OVERDUE)
                    continue;

                //if the message is pushed in back end, then ignore the later onMessage()
                if(onlyPushEvent && SettingManager.alarmTypePushStatus.get(mr.getType()).isPush())
                    continue;
            }

            // When onlyPushEvent is true, a type whose push status isPush never reaches this call;
            // passing false skips that check.
            showNotification(mr);
        }
    }

    /**
     * Handlers are synchronized on this manager, so positions, devices and heartbeat messages are
     * handled one at a time per instance.
     */
    private synchronized void handlePositions(String txt) {
        //移除头尾多余的数据，并生成json对象
        txt = txt.substring(13, txt.length() - 1);
        // The substring above drops the 13 characters of {"positions": and the final brace, so
        // {"positions":[...]} becomes the bare array [...]. terminals stays null if that array
        // cannot be parsed.
        List<Terminal> terminals = null;
        try {
            terminals = TerminalManager.parsePositions(new JSONArray(txt), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing is posted for a failed parse or an empty list.
        if(terminals != null && terminals.size() > 0) {
            RxBus.getInstance().post(new TerminalListHolder(terminals));
        }
    }

    private synchronized void handleHeartbeat(String txt) {
        lastHeartbeatTime = Calendar.getInstance().getTimeInMillis();
    }

    private synchronized void handleDevices(String txt) {
        try {
            //txt:{"devices":[...]}
            List<Terminal> terminals = TerminalManager.parseTerminals((new JSONObject(txt)).getJSONArray("devices"));
            // Device lists are posted as TerminalListWrapper, while positions use
            // TerminalListHolder; an empty list is not posted.
            if(terminals.size() > 0) {
                RxBus.getInstance().post(new TerminalListWrapper(terminals));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same "h" text that handleHeartbeat receives; called when a frame reports a
     * reconnectable socket.
     */
    public void sendHeartbeat(){
        Log.d("DyWebsocketManager", "sendHeartInfo: " + webSocket);
        if(webSocket != null){
            webSocket.sendText("h");
        }
    }

    public void connect(){
        // Before resubscribing, the previous subscription is ended and its socket dropped, so
        // frames from it no longer update webSocket.
        if(webSocket != null) {
            subscription.unsubscribe();
            webSocket = null;
        }

        // The URL comes from the tracker.socket.url system property when it is set. Frames are
        // buffered under backpressure, the stream ends when the activity is destroyed, and frames
        // are handled on a new thread rather than the main thread.
        subscription = WebSocketService.getInstance()
                .connect(System.getProperty("tracker.socket.url", "wss://api.tracker.example:8082/api/socket"))
                .onBackpressureBuffer()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1(){
                    public void onFrame(SocketFrame socketFrame){
                        webSocket = socketFrame.getSocket();

                        // A reconnectable frame is taken as the socket having opened, so a
                        // heartbeat is sent at once. Any other frame carries data, and its text
                        // and binary parts are each dispatched when present.
                        if(socketFrame.isReconnectable()){
                            sendHeartbeat();
                            Log.d("MainActivity", " on WebSocket open");
                        } else {
                            String text = socketFrame.getText();
                            if(text != null)
                                dispatchMessage(text);
                            okio.ByteString binary = socketFrame.getBinary();
                            if(binary != null)
                                dispatchMessage(binary.utf8());
                        }
                    }

                    @Override
                    public void call(Object o){
                        onFrame((SocketFrame) o);
                    }

                });
    }

}
