/*
 * Builds user requests and hands each one, with the io scheduler, to a SubscribeOn wrapper
 * assembled through LYTPlugins.onAssembly. The requests cover login, exit, app run status, push
 * token, the blocked list and receive type. Each action returns the assembled manager. The caller
 * then attaches a listener, which passes through subListener and subscribe into subscribeActual.
 * Most requests read the current user id from the chat configuration. isStrange turns the
 * asynchronous blocked-list request into a blocking yes/no lookup for callers off the main thread.
 */
package com.belritor.lyt.chat.manager;

import android.os.Looper;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.user.LYTChangeAppRunStatus;
import com.belritor.lyt.chat.bean.user.LYTDeviceToken;
import com.belritor.lyt.chat.bean.user.LYTFStrange;
import com.belritor.lyt.chat.bean.user.LYTStrange;
import com.belritor.lyt.chat.bean.user.LYTUserInfo;
import com.belritor.lyt.chat.bean.user.LYTUserReceive;
import com.belritor.lyt.chat.bean.user.LYTYStrange;
import com.belritor.lyt.chat.function.LYTUserFunction;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.internal.Schedulers;
import com.belritor.lyt.chat.manager.listener.LYTLoginListener;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.belritor.lyt.chat.manager.subscribeon.AppStatusSubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.ExitSubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.LoginSubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.ReceiveTypeubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.StrangeSubscribeOn;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.manager.util.LYTSystemUtils;
import com.belritor.lyt.chat.plugins.ObjectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * description: 用户相关操作
 */
public class LYTZUserManager extends LYTBaseManager implements LYTUserFunction {


    /**
     * Passes the info straight to the conversation manager; no request is built here.
     */
    public void updateUserInfo(LYTUserInfo lytUserInfo) {
        LYTClient.get().getConversationManager().updateUserInfo(lytUserInfo);
    }

    public LYTZUserManager exit(final String userId) {
        // A null userId throws here, before the MQTT connection is closed.
        ObjectHelper.requireNonNull(userId, "userId");
        return exitSubscribeOn(Schedulers.io(), userId);
    }

    @Override
    public final LYTZUserManager login(final String userId) {
        // A null userId throws at once, before any request is assembled.
        ObjectHelper.requireNonNull(userId, "userId");
        return subscribeOn(Schedulers.io(), userId);
    }

    @Override
    public final LYTZUserManager changeAppRunStatus(int status) {
        LYTChangeAppRunStatus lytChangeAppRunStatus = new LYTChangeAppRunStatus();
        lytChangeAppRunStatus.setUserId(getUserId());
        lytChangeAppRunStatus.setIsBackground(status);
        try {
            // If the version name cannot be read, the request is still assembled, just without a
            // version.
            lytChangeAppRunStatus.setVersion(LYTSystemUtils.getVersionName(LYTClient.get().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appSubscribeOn(Schedulers.io(), lytChangeAppRunStatus);
    }

    public final LYTZUserManager updatePushDeviceToken(String deviceToken, String manufacture) {
        LYTDeviceToken lytDeviceToken = new LYTDeviceToken();
        // Fields are set directly on the bean. A failed version lookup leaves version unset, but
        // the token request is still assembled.
        lytDeviceToken.os = 3;
        lytDeviceToken.deviceToken = deviceToken;
        lytDeviceToken.manufacture = manufacture;
        lytDeviceToken.userId = getUserId();
        try {
            lytDeviceToken.version = LYTSystemUtils.getVersionName(LYTClient.get().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appSubscribeOn(Schedulers.io(), lytDeviceToken);
    }

    @Override
    public final LYTZUserManager setStrange(String friendId) {
        // The bean carries the current user and the target; friendId is not checked for null.
        LYTStrange strange = new LYTStrange();
        strange.setUserId(LYTPlugins.getChatConfigPrivate().getUserId());
        strange.setTargetId(friendId);
        return subscribeOn(Schedulers.io(), strange);
    }

    @Override
    public final LYTZUserManager delStrange(String friendId) {
        // Same shape as setStrange but with an LYTYStrange bean, sent through the same
        // StrangeSubscribeOn path.
        LYTYStrange yStrange = new LYTYStrange();
        yStrange.setUserId(LYTPlugins.getChatConfigPrivate().getUserId());
        yStrange.setTargetId(friendId);
        return subscribeOn(Schedulers.io(), yStrange);
    }

    /**
     * 获取黑名单列表
     *
     * @return
     */
    @Override
    public final LYTZUserManager getStrange() {
        // Only the user id is set; the list arrives through an LYTValueCallBack listener.
        LYTFStrange fStrange = new LYTFStrange();
        fStrange.setUserId(LYTPlugins.getChatConfigPrivate().getUserId());
        return subscribeOn(Schedulers.io(), fStrange);
    }

    /**
     * The answer of the latest lookup, which a caller on the main thread gets.
     */
    volatile boolean isStrange = false;

    /**
     * 是否在黑名单中
     *
     * @param userId
     * @return
     */
    @Override
    public final boolean isStrange(final String userId) {
        // A one-element array and a latch let the callback hand its answer back to the calling
        // thread. Example: entries for users a and b with userId b give true; an empty list or an
        // error gives false.
        final boolean[] result = new boolean[1];
        final CountDownLatch latch = new CountDownLatch(1);
        getStrange().listener(new LYTValueCallBack<List<LYTFStrange>>() {
            @Override
            public void onSuccess(List<LYTFStrange> response) {
                try {
                    if (response.size() > 0) {
                        List<String> strangeList = new ArrayList<>();
                        for (LYTFStrange lytfStrange : response) {
                            // Matches userId against each entry's getUserId.
                            strangeList.add(lytfStrange.getUserId());
                        }
                        if (strangeList.contains(userId)) {
                            result[0] = true;
                        } else {
                            result[0] = false;
                        }
                    } else {
                        result[0] = false;
                    }
                } finally {
                    // The finally block stores the answer and releases the latch even if reading
                    // the response throws, so a waiting caller is not left blocked.
                    isStrange = result[0];
                    latch.countDown();
                }
            }

            @Override
            public void onError(Throwable error) {
                result[0] = false;
                isStrange = false;
                latch.countDown();
            }
        });
        // On a device the answer is delivered on the main thread, so only a caller off the main
        // thread waits for it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // A main-thread caller gets the value stored by the last completed lookup, false
            // before any, not the answer to the request just started.
            return isStrange;
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            // On interruption the flag is restored and the method returns whatever result holds,
            // which is false if the callback has not run.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }


    @Override
    public final void subListener(LYTListener listener) {
        subscribe(listener);
    }

    /**
     * A null listener throws. A NullPointerException passes through unchanged, and any other
     * Throwable from onSubscribe or subscribeActual is wrapped in one, with the original as its
     * cause.
     */
    private final <T> void subscribe(LYTListener<T> s) {
        ObjectHelper.requireNonNull(s, "s is null");
        try {
            subscribeActual(LYTPlugins.onSubscribe(s));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            // 其他异常包装成 NullPointerException 抛出
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    /**
     * Empty in this class, so attaching a listener to an instance that does not override it
     * produces no callback.
     */
    public void subscribeActual(LYTListener observer) {

    }

    /**
     * 普通用户数据交互处理
     *
     * @param scheduler
     * @param lytBaseBean
     * @return
     */
    private final LYTZUserManager subscribeOn(Scheduler scheduler, final LYTBaseBean lytBaseBean) {
        ObjectHelper.requireNonNull(scheduler, "scheduler");
        // Shared by setStrange, delStrange and getStrange; here, only the bean type tells them
        // apart.
        return LYTPlugins.onAssembly(new StrangeSubscribeOn(scheduler, lytBaseBean));
    }

    /**
     * 退出登录，并关闭Mqtt的连接
     *
     * @param scheduler
     * @param userId
     * @return
     */
    private LYTZUserManager exitSubscribeOn(Scheduler scheduler, final String userId) {
        ObjectHelper.requireNonNull(scheduler, "scheduler");
        // The connection is closed right away, before the exit request is even assembled.
        LYTClient.get().getMQTTManager().close();
        return LYTPlugins.onAssembly(new ExitSubscribeOn(scheduler, userId));
    }

    /**
     * 登录
     *
     * @param scheduler
     * @param lytBaseBean
     * @return
     */
    private final LYTZUserManager subscribeOn(Scheduler scheduler, final String lytBaseBean) {
        ObjectHelper.requireNonNull(scheduler, "scheduler");
        // Chosen over the bean overload by its String argument; only login uses it.
        return LYTPlugins.onAssembly(new LoginSubscribeOn(scheduler, lytBaseBean));
    }

    /**
     * app 状态
     *
     * @param scheduler
     * @param lytBaseBean
     * @return
     */
    private final LYTZUserManager appSubscribeOn(Scheduler scheduler, final LYTBaseBean lytBaseBean) {
        ObjectHelper.requireNonNull(scheduler, "scheduler");
        return LYTPlugins.onAssembly(new AppStatusSubscribeOn(scheduler, lytBaseBean));
    }

    /**
     * All three overloads feed into subListener; each one only fixes the callback shape a caller
     * passes.
     */
    public final void listener(LYTResponseListener listener) {
        subListener(listener);
    }

    public final void listener(LYTLoginListener listener) {
        subListener(listener);
    }

    public final void listener(LYTValueCallBack<? super List<LYTFStrange>> listener) {
        subListener(listener);
    }

    public final LYTZUserManager subscribeOn(String scheduler) {
        // Only null-checks the argument and returns this instance unchanged; no scheduler is
        // applied.
        ObjectHelper.requireNonNull(scheduler, "scheduler");
        return this;
    }

    /**
     * 接收频率处理
     *
     * @param status
     * @return
     */
    @Override
    public final LYTZUserManager setUserReceiveType(int status) {
        // status is passed through unchecked as the receive type, together with the current user
        // id.
        LYTUserReceive lytReceive = new LYTUserReceive();
        lytReceive.setUserId(LYTPlugins.getChatConfigPrivate().getUserId());
        lytReceive.setReceiveType(status);
        return userReceivesubscribeOn(Schedulers.io(), lytReceive);
    }

    /**
     * Receive type user Handler methods
     *
     * @param scheduler
     * @param lytBaseBean
     * @return
     */
    private final LYTZUserManager userReceivesubscribeOn(Scheduler scheduler, final LYTBaseBean lytBaseBean) {
        ObjectHelper.requireNonNull(scheduler, "scheduler");
        return LYTPlugins.onAssembly(new ReceiveTypeubscribeOn(scheduler, lytBaseBean));
    }
}
