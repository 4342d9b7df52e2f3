/*
 * Process-wide holder for the chat SDK: one eagerly created instance owns the configuration, the
 * application context, every manager and three shared background executors. init must run first.
 * It stores the keys in LYTChatConfigPrivate, then builds the managers around a single
 * LYTZConversationManager that the chat, group and chat room managers all share. Last, it wires
 * the MQTT manager's observers so incoming notifications reach the chat room, group, conversation
 * and chat managers. Until init runs, every getter returns null.
 */
package com.belritor.lyt.chat;

import android.content.Context;

import com.belritor.lyt.chat.config.LYTChatConfigPrivate;
import com.belritor.lyt.chat.manager.LYTChatConfigManager;
import com.belritor.lyt.chat.manager.LYTChatManager;
import com.belritor.lyt.chat.manager.LYTConversationManager;
import com.belritor.lyt.chat.manager.LYTFileManager;
import com.belritor.lyt.chat.manager.LYTMQTTManager;
import com.belritor.lyt.chat.manager.LYTZChatManager;
import com.belritor.lyt.chat.manager.LYTZChatRoomManager;
import com.belritor.lyt.chat.manager.LYTZConversationManager;
import com.belritor.lyt.chat.manager.LYTZGroupManager;
import com.belritor.lyt.chat.manager.LYTZUserManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * SDK 入口：init 之后由各管理器登录、收发消息
 * <pre>
 * LYTClient.get().init(context, appkey, appSecret, companyCode);
 * LYTClient.get().getUserManager().login(userId).listener(loginListener);
 * </pre>
 */
public class LYTClient {
    /**
     * Created at class load, so get() never returns null and needs no locking; only the fields set
     * by init can still be null.
     */
    private static final LYTClient instance = new LYTClient();

    /**
     * execute 的任务按提交顺序在一个线程上执行；submit 与 executeOnMainQueue2 的调用方会等待结果，放在另外的线程池
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(daemon("lyt-execute"));
    /**
     * A cached pool starts a new thread whenever none is idle, so submitted callables never queue
     * behind each other; threads left idle for 60 seconds are ended.
     */
    private final ExecutorService submitExecutor = Executors.newCachedThreadPool(daemon("lyt-submit"));
    /**
     * One thread runs the executeOnMainQueue2 callables in order, so a callable here must not wait
     * on another executeOnMainQueue2 future: that task could only start after the waiting one
     * ends.
     */
    private final ExecutorService mainQueue = Executors.newSingleThreadExecutor(daemon("lyt-main-queue"));

    private Context context;
    private LYTChatConfigPrivate chatConfigPrivate;
    private LYTChatManager chatManager;
    private LYTMQTTManager mqttManager;
    private LYTZUserManager userManager;
    private LYTZGroupManager groupManager;
    private LYTZChatRoomManager chatRoomManager;
    private LYTConversationManager conversationManager;
    private LYTFileManager fileManager;

    private LYTClient() {
    }

    /**
     * Marks each thread as a daemon so these pools never keep the JVM alive at exit; every thread
     * of one pool gets the same name.
     */
    private static ThreadFactory daemon(final String name) {
        return r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    public static LYTClient get() {
        return instance;
    }

    /**
     * 保存配置、建立目录并创建各管理器
     *
     * @param companyCode 公司码，订阅 appkey/ant/公司码 的通知
     */
    public void init(Context context, String appkey, String appSecret, String companyCode) {
        // Keeps the application context rather than the caller's, so the long-lived singleton
        // never holds an Activity.
        this.context = context.getApplicationContext();
        // A new config object on every call, so calling init again drops settings held on the old
        // one, such as the client type from setES.
        chatConfigPrivate = new LYTChatConfigPrivate(this.context, new LYTChatConfigManager(this.context));
        chatConfigPrivate.setAppkey(appkey);
        chatConfigPrivate.setAppSecret(appSecret);
        chatConfigPrivate.setCompanyCode(companyCode);
        chatConfigPrivate.initConfig();

        // This one instance is passed to the conversation, chat, group and chat room managers,
        // tying their view of conversations together. Calling init again replaces every manager,
        // while references taken earlier from the getters keep the old ones.
        LYTZConversationManager lytzConversationManager = new LYTZConversationManager();
        conversationManager = new LYTConversationManager(lytzConversationManager);
        lytzConversationManager.registerObserver(conversationManager);
        // Created before the chat manager because setMQTTManager below needs it; observers are
        // registered only once every manager exists.
        mqttManager = new LYTMQTTManager(this.context);

        LYTZChatManager lytzChatManager = new LYTZChatManager(lytzConversationManager);
        lytzChatManager.setContext(this.context);
        lytzChatManager.setMQTTManager(mqttManager);
        fileManager = new LYTFileManager();
        lytzChatManager.setFileManager(fileManager);
        chatManager = new LYTChatManager(lytzChatManager, lytzConversationManager);
        userManager = new LYTZUserManager();
        groupManager = new LYTZGroupManager(lytzConversationManager);
        chatRoomManager = new LYTZChatRoomManager(lytzConversationManager);
        mqttManager.registerChatRoomObserver(chatRoomManager);
        mqttManager.registerGroupObserver(groupManager);
        mqttManager.registerUserObserver(conversationManager);
        mqttManager.registerCommentObserver(lytzChatManager);
    }

    /**
     * 宿主的终端类型编号，存为配置的 clientType
     */
    public void setES(int es) {
        // Needs init to have run first, since chatConfigPrivate is only created there.
        chatConfigPrivate.setClientType(es);
    }

    public Context getContext() {
        return context;
    }

    public LYTChatConfigPrivate getChatConfigPrivate() {
        return chatConfigPrivate;
    }

    public LYTChatManager getChatManager() {
        return chatManager;
    }

    public LYTMQTTManager getMQTTManager() {
        return mqttManager;
    }

    public LYTZUserManager getUserManager() {
        return userManager;
    }

    public LYTZGroupManager getGroupManager() {
        return groupManager;
    }

    public LYTZChatRoomManager getChatRoomManager() {
        return chatRoomManager;
    }

    public LYTConversationManager getConversationManager() {
        return conversationManager;
    }

    public LYTFileManager getFileManager() {
        return fileManager;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public <T> Future<T> submit(Callable<T> callable) {
        return submitExecutor.submit(callable);
    }

    public Future<Boolean> executeOnMainQueue2(Callable<Boolean> callable) {
        return mainQueue.submit(callable);
    }
}
