/*
 * Shares a link to a WeChat chat, WeChat Moments, QQ or Qzone. Device shares first ask the
 * terminal API for a share link for the device's IMEI and the chosen duration, and build the title
 * and description from the device name. Link shares use the caller's URL directly. Both paths end
 * in the same switch on ShareType. That switch sends either a WeChat request with a PNG thumbnail
 * of the app logo, or a Tencent Bundle with a fixed icon URL. Both APIs are reached through static
 * fields of DyApplication.
 */
package com.tortetia.location.terminal.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tortetia.location.DyApplication;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.http.response.CommonResponse;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.model.Terminal;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareManager {

    private static void shareDevice(final BaseActivity activity,
                                    final Terminal terminal,
                                    int duration,
                                    final ShareType type) {
        // The dialog is shown before the request and is also handed to ErrorObserver; onSuccess
        // dismisses it itself.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.show();
        // The request runs on the IO scheduler, is bound to the activity's lifecycle and delivers
        // its result on the main thread, where the dialog and share calls run.
        // AccountStore.currentAccount must be set, since its token is read here.
        TerminalClient
                .getTerminalMgmtApi()
                .preShareDevice(AccountStore.currentAccount.getToken(), terminal.getImei(), duration)
                .subscribeOn(Schedulers.io())
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver(activity.getFragmentManager(), progressDialog) {
                    public void onSuccess(CommonResponse commonResponse) {
                        progressDialog.dismiss();
                        // The response data is the link recipients open; it becomes webpageUrl or
                        // targetUrl in the switch below.
                        String path = commonResponse.getData();
                        String title = terminal.getName() + "的实时位置";
                        String desc = "点击查看" + terminal.getName() + "现在在哪里吧！";
                        // The logo is decoded and encoded for every share type, though only the
                        // two WeChat branches use the bytes.
                        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_logo);
                        byte[] thumbData = toPngBytes(bitmap);
                        switch (type) {
                            case WECHAT:
                                sendWechatWebpage(path, title, desc, thumbData);
                                break;
                            case MOMENT:
                                sendMomentWebpage(path, title, desc, thumbData);
                                break;
                            case QZONE:
                                shareToQzone(activity, path, title, desc);
                                break;
                            case QQ:
                                shareToQq(activity, path, title, desc);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted item is cast to CommonResponse, so the stream must emit
                        // only that type.
                        onSuccess((CommonResponse) o);
                    }
                });
    }

    /**
     * Same dispatch as the success path of shareDevice, but with no network call or dialog: the
     * caller supplies the URL, title and description.
     */
    private static void shareLink(BaseActivity activity,
                                  String path,
                                  String title,
                                  String desc,
                                  ShareType type) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_logo);
        byte[] thumbData = toPngBytes(bitmap);
        switch (type) {
            case WECHAT:
                sendWechatWebpage(path, title, desc, thumbData);
                break;
            case MOMENT:
                sendMomentWebpage(path, title, desc, thumbData);
                break;
            case QZONE:
                shareToQzone(activity, path, title, desc);
                break;
            case QQ:
                shareToQq(activity, path, title, desc);
                break;
        }
    }

    /**
     * The four shareDevice* entry points differ only in the ShareType they pass; duration goes to
     * the server unchanged.
     */
    public static void shareDeviceToWechat(BaseActivity activity, Terminal terminal, int duration) {
        shareDevice(activity, terminal, duration, ShareType.WECHAT);
    }

    public static void shareDeviceToMoments(BaseActivity activity, Terminal terminal, int duration) {
        shareDevice(activity, terminal, duration, ShareType.MOMENT);
    }

    public static void shareDeviceToQzone(BaseActivity activity, Terminal terminal, int duration) {
        shareDevice(activity, terminal, duration, ShareType.QZONE);
    }

    public static void shareDeviceToQq(BaseActivity activity, Terminal terminal, int duration) {
        shareDevice(activity, terminal, duration, ShareType.QQ);
    }

    /**
     * The four shareLink* entry points likewise fix only the ShareType.
     */
    public static void shareLinkToWechat(BaseActivity activity, String path, String title, String desc) {
        shareLink(activity, path, title, desc, ShareType.WECHAT);
    }

    public static void shareLinkToMoments(BaseActivity activity, String path, String title, String desc) {
        shareLink(activity, path, title, desc, ShareType.MOMENT);
    }

    public static void shareLinkToQzone(BaseActivity activity, String path, String title, String desc) {
        shareLink(activity, path, title, desc, ShareType.QZONE);
    }

    public static void shareLinkToQq(BaseActivity activity, String path, String title, String desc) {
        shareLink(activity, path, title, desc, ShareType.QQ);
    }

    /**
     * A null type yields just the current milliseconds. Otherwise the type is the prefix, so at
     * 1234 ms "webpage" gives "webpage1234".
     */
    private static String buildTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    /**
     * Encodes the whole bitmap as PNG in memory; PNG is lossless, so the quality value 100 does
     * not change the output.
     */
    private static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * WXSceneSession sends the page to a chat picked in WeChat; apart from the scene, this matches
     * sendMomentWebpage.
     */
    private static void sendWechatWebpage(String url, String title, String desc, byte[] thumbData) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        //朋友圈 0x1
        //会话 0x0
        req.scene = SendMessageToWX.Req.WXSceneSession;
        DyApplication.wxApi.sendReq(req);
    }

    /**
     * WXSceneTimeline posts the same kind of webpage message to Moments instead of a chat.
     */
    private static void sendMomentWebpage(String url, String title, String desc, byte[] thumbData) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        //朋友圈 0x1
        //会话 0x0
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        DyApplication.wxApi.sendReq(req);
    }

    /**
     * The activity is cast to MainActivity to act as the result listener, so callers must pass a
     * MainActivity or the cast throws ClassCastException. Qzone takes its image as a list of URLs,
     * while shareToQq passes a single string.
     */
    private static void shareToQzone(Activity activity, String path, String title, String desc) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", desc);
        bundle.putString("targetUrl", path);
        ArrayList<String> imageUrlList = new ArrayList<>();
        imageUrlList.add("http://web.tracker.example/assets/img/app-icon.png");
        bundle.putStringArrayList("imageUrl", imageUrlList);
        DyApplication.tencent.shareToQzone(activity, bundle, (MainActivity)activity);
    }

    /**
     * Uses the same MainActivity cast for the listener as shareToQzone. No thumbnail bytes are
     * sent, only the icon URL.
     */
    private static void shareToQq(Activity activity, String path, String title, String desc) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        //这条分享消息被好友点击后的跳转URL。
        params.putString("targetUrl", path);
        //分享的标题。
        params.putString("title", title);
        //分享的消息摘要。
        params.putString("summary", desc);
        //这条分享消息显示的缩略图URL。
        params.putString("imageUrl", "http://web.tracker.example/assets/img/app-icon.png");
        DyApplication.tencent.shareToQQ(activity, params, (MainActivity)activity);
    }

    /**
     * Picks the branch in the switch shared by shareDevice and shareLink; a value without a case
     * there would share nothing.
     */
    enum ShareType {
        WECHAT,
        MOMENT,
        QQ,
        QZONE
    }

}
