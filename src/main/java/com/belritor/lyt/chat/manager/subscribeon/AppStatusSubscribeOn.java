/*
 * Sends user-level state updates on a scheduler worker, picked by bean type: a
 * LYTChangeAppRunStatus goes to changeAppRunStatus and a LYTDeviceToken goes to
 * updatePushDeviceToken. The token path is asynchronous through enqueue and checks the listener
 * for null. The run-status path blocks the worker thread with execute and calls the listener
 * directly, so it needs a LYTResponseListener to have been passed in.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import retrofit2.Response;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.bean.user.LYTChangeAppRunStatus;
import com.belritor.lyt.chat.bean.user.LYTDeviceToken;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZUserManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

import java.io.IOException;

/**
 * 修改App状态
 */

public class AppStatusSubscribeOn extends LYTZUserManager {
    private final Scheduler scheduler;
    private final LYTBaseBean lytBaseBean;
    /**
     * Set only for a LYTResponseListener; with any other listener type it stays null.
     */
    private LYTResponseListener lytResponseListener;

    public AppStatusSubscribeOn(final Scheduler scheduler, final LYTBaseBean lytBaseBean){
        this.scheduler=scheduler;
        this.lytBaseBean=lytBaseBean;
    }

    @Override
    public void subscribeActual(LYTListener lytListener) {
        Scheduler.Worker worker=scheduler.createWorker();
        if(lytListener instanceof LYTResponseListener){
            this.lytResponseListener= (LYTResponseListener) lytListener;
        }
        // A bean of any other type schedules nothing.
        if (lytBaseBean instanceof LYTChangeAppRunStatus) {
            worker.schedule(new AppStatusSubscriber());
        }else if(lytBaseBean instanceof LYTDeviceToken){
            worker.schedule(new TokenStatusSubscriber());
        }

    }
    // 推送token
    private class TokenStatusSubscriber implements Runnable{

        @Override
        public void run() {
            // The whole bean is sent, and the reply arrives later through the callback below.
            LYTPlugins.getApi().updatePushDeviceToken(lytBaseBean).enqueue(new APICallBack<String>() {
                @Override
                public void doSuccessCallback(Headers headers, String responseData) {
                    LYTHttpPlugins.serializationObjects2(responseData, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseSuccess(LYTResultInfo object) {
                            if (lytResponseListener!=null){
                                lytResponseListener.onSuccess();
                            }
                        }

                        @Override
                        public void onResponseError(Throwable throwable) {
                            if (lytResponseListener!=null){
                                lytResponseListener.onError(throwable);
                            }

                        }
                    });
                }

                @Override
                public void doFailureCallback(int code, Headers headers, String responseData, Throwable throwable) {
                    if (lytResponseListener!=null){
                        lytResponseListener.onError(throwable);
                    }
                }
            });
        }
    }
    private class AppStatusSubscriber implements Runnable{
        @Override
        public void run() {
            try {

                // execute runs the call on the worker's own thread and returns only when the
                // response is in, so this worker is busy for the whole request.
                Response<String> responseResponse = LYTPlugins.getApi().changeAppRunStatus(lytBaseBean).execute();
                // A non-2xx response is neither parsed nor reported, so the listener gets no call
                // in that case.
                if (responseResponse.isSuccessful()) {
                    LYTHttpPlugins.serializationObjects2(responseResponse.body(), LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseSuccess(LYTResultInfo object) {
                            lytResponseListener.onSuccess();
                        }

                        @Override
                        public void onResponseError(Throwable throwable) {
                            lytResponseListener.onError(throwable);
                        }
                    });
                }
            }catch (IOException e){
                // Network I/O failures are reported to the listener and printed; other exception
                // types are not caught here.
                lytResponseListener.onError(e);
                e.printStackTrace();
                return;
            }
        }
    }

}
