/*
 * Lets a value callback receive the outcome of a request that has no value, passing success on as
 * null and errors unchanged.
 */
package com.belritor.lyt.chat.manager.listener;

/**
 * 以带返回值的监听接收无返回值的请求结果：成功时值为 null，失败时为其错误
 */
public class LYTValueResponseListener implements LYTResponseListener {
    private final LYTValueCallBack lytValueCallBack;

    public LYTValueResponseListener(LYTValueCallBack lytValueCallBack) {
        this.lytValueCallBack = lytValueCallBack;
    }

    @Override
    public void onSuccess() {
        // Callers of this adapter must accept null as the success value.
        lytValueCallBack.onSuccess(null);
    }

    @Override
    public void onError(Throwable error) {
        lytValueCallBack.onError(error);
    }
}
