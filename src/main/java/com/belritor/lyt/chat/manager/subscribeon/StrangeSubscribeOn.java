/*
 * Sends add, query and delete requests for strangers on a worker from the given scheduler, and the
 * bean's runtime type chooses which request runs. subscribeActual schedules one Runnable and
 * stores the observer in the listener field that matches its type. That Runnable enqueues an API
 * call whose callback later reads the field. Add and delete parse the reply as a single
 * LYTResultInfo and report completion without a value through the LYTResponseListener. Query
 * parses an array of LYTFStrange and hands the list to the LYTValueCallBack, and network failures
 * and parse errors both reach the listener's onError.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.bean.user.LYTFStrange;
import com.belritor.lyt.chat.bean.user.LYTStrange;
import com.belritor.lyt.chat.bean.user.LYTYStrange;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZUserManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

import java.util.List;

/**
 * ========================================================
 * des：陌生人相关SubscribeOn
 * ========================================================
 */
public class StrangeSubscribeOn extends LYTZUserManager {
    /**
     * Supplies the worker that each subscription runs its request on.
     */
    private final Scheduler scheduler;
    /**
     * The request payload; its runtime type alone decides which request subscribeActual schedules,
     * and add and delete pass it unchanged to the API.
     */
    private final LYTBaseBean lytBaseBean;

    public StrangeSubscribeOn(Scheduler scheduler, LYTBaseBean lytBaseBean) {
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }

    /**
     * Set by subscribeActual when the observer is a LYTResponseListener; the add and delete
     * subscribers report through it.
     */
    private LYTResponseListener lytResponseListener;
    /**
     * Set when the observer is a LYTValueCallBack; only the query subscriber reports through it,
     * because only the query returns values.
     */
    private LYTValueCallBack lytValueCallBack;

    @Override
    public void subscribeActual(LYTListener observer) {
        // The bean's type picks the request: LYTStrange adds, LYTFStrange queries and LYTYStrange
        // deletes. Any other bean schedules nothing, and the observer is never called.
        Scheduler.Worker worker = scheduler.createWorker();
        if (lytBaseBean instanceof LYTStrange) {
            //添加陌生人实体类
            worker.schedule(new AddStrangeSubscriber());
        } else if (lytBaseBean instanceof LYTFStrange) {
            //查询陌生人
            worker.schedule(new FindStrangeSubscriber());
        } else if (lytBaseBean instanceof LYTYStrange) {
            //删除陌生人实体类
            worker.schedule(new DelStrangeSubscriber());
        }
        // At most one listener field is set per call, chosen by the observer's type; an observer
        // of neither type leaves both fields as they were.
        if (observer instanceof LYTResponseListener) {
            lytResponseListener = (LYTResponseListener) observer;
        } else if (observer instanceof LYTValueCallBack) {
            lytValueCallBack = (LYTValueCallBack) observer;
        }
    }

    /**
     * 添加陌生人
     */
    private class AddStrangeSubscriber implements Runnable {
        @Override
        public void run() {
            // Posts the LYTStrange bean as is; a failed call passes only the Throwable on,
            // dropping the code and error message.
            LYTPlugins.getApi().strange(lytBaseBean).enqueue(new APICallBack<String>() {
                @Override
                public void doFailureCallback(int code, Headers headers, String errorMessage, Throwable t) {
                    lytResponseListener.onError(t);
                }

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    // A reply counts as success once it parses as a LYTResultInfo; the parsed info
                    // is not read, and onSuccess carries no value.
                    LYTHttpPlugins.serializationObjects2(body, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseError(Throwable t) {
                            lytResponseListener.onError(t);
                        }

                        @Override
                        public void onResponseSuccess(LYTResultInfo info) {
                            lytResponseListener.onSuccess();
                        }
                    });
                }
            });
        }
    }

    /**
     * 删除陌生人
     */
    private class DelStrangeSubscriber implements Runnable {
        @Override
        public void run() {
            // Sends the LYTYStrange bean through the API's delBlacklist call; the reply is handled
            // the same way as for the add request.
            LYTPlugins.getApi().delBlacklist(lytBaseBean).enqueue(new APICallBack<String>() {
                @Override
                public void doFailureCallback(int code, Headers headers, String errorMessage, Throwable t) {
                    lytResponseListener.onError(t);
                }

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    LYTHttpPlugins.serializationObjects2(body, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseError(Throwable t) {
                            lytResponseListener.onError(t);
                        }

                        @Override
                        public void onResponseSuccess(LYTResultInfo info) {
                            lytResponseListener.onSuccess();
                        }
                    });
                }
            });
        }
    }

    /**
     * 查询陌生人
     */
    private class FindStrangeSubscriber implements Runnable {
        @Override
        public void run() {
            // The query reads no bean fields, so the call takes no argument even though a
            // LYTFStrange bean chose this branch.
            LYTPlugins.getApi().getStrange().enqueue(new APICallBack<String>() {
                @Override
                public void doFailureCallback(int code, Headers headers, String errorMessage, Throwable t) {
                    lytValueCallBack.onError(t);
                }

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    // Parses the body as an array of LYTFStrange, and the resulting list goes to
                    // the value callback unchanged.
                    LYTHttpPlugins.serializationArray2(body, LYTFStrange.class, new LYTHttpPlugins.OnResponseListener<List<LYTFStrange>>() {
                        @Override
                        public void onResponseError(Throwable t) {
                            lytValueCallBack.onError(t);
                        }

                        @Override
                        public void onResponseSuccess(List<LYTFStrange> values) {
                            lytValueCallBack.onSuccess(values);
                        }
                    });
                }
            });
        }
    }
}
