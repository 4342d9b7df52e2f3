package com.belritor.lyt.chat.manager;

import com.belritor.lyt.chat.api.APICallBack;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.internal.Schedulers;
import com.belritor.lyt.chat.manager.callback.LYTGroupListCallback;
import com.belritor.lyt.chat.manager.subject.LYTConversationSubject;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

import java.util.List;

import okhttp3.Headers;

/**
 * 群组：服务端请求由各 subscribeOn 子类完成，本地数据存在 subject 中
 */
public class LYTZGroupManager extends LYTBaseManager {
    protected LYTConversationSubject subject;

    public LYTZGroupManager(LYTConversationSubject subject) {
        this.subject = subject;
    }

    public void subscribeActual(LYTListener listener) {
    }

    /**
     * 本地保存的群
     */
    public List<LYTGroupInfo> localSyConversation() {
        return subject.localAllGroupList();
    }

    /**
     * 服务端的群列表，用 listener 取得
     */
    public LYTZGroupManager groupList() {
        return this;
    }

    /**
     * 取本人所在的群：保存、订阅各群话题后回调
     */
    public final void listener(final LYTGroupListCallback<List<LYTGroupInfo>> callback) {
        Schedulers.io().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                LYTPlugins.getApi().findUserToGroups().enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        LYTHttpPlugins.serializationArray2(body, LYTGroupInfo.class, new LYTHttpPlugins.OnResponseListener<List<LYTGroupInfo>>() {
                            @Override
                            public void onResponseSuccess(List<LYTGroupInfo> list) {
                                for (LYTGroupInfo groupInfo : list) {
                                    subject.saveGroupConversation(groupInfo.getGroupId());
                                    subject.saveGroupInfo(groupInfo);
                                    LYTPlugins.getClient().getMQTTManager().subscribeGroup(groupInfo.getGroupId());
                                }
                                callback.onSuccess(list);
                            }

                            @Override
                            public void onResponseError(Throwable throwable) {
                                callback.onError(throwable);
                            }
                        });
                    }

                    @Override
                    public void doFailureCallback(int code, Headers headers, String errorBody, Throwable throwable) {
                        callback.onError(throwable);
                    }
                });
            }
        });
    }
}
