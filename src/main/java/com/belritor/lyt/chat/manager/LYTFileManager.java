/*
 * Uploads local files for messages, group icons and notice attachments. upload() first hashes the
 * whole file and asks the file service for an existing URL for that hash, and sends a multipart
 * upload only when none comes back. data() unwraps the server's JSON envelope into the URL or
 * throws LYTCError. Message uploads run on an io worker and report to the single registered
 * LYTZChatObserver. Icon uploads report straight to the listener passed to IconUpload.listener.
 */
package com.belritor.lyt.chat.manager;

import com.belritor.lyt.chat.api.modules.ApiModule;
import com.belritor.lyt.chat.bean.LYTResult;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTZFileMessageBody;
import com.belritor.lyt.chat.exception.LYTCError;
import com.belritor.lyt.chat.internal.Schedulers;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.observer.LYTZChatObserver;
import com.belritor.lyt.chat.manager.subject.LYTFileSubject;
import com.belritor.lyt.chat.manager.util.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传：先以文件的 MD5 询问文件服务（ApiModule.FILE_MD5）是否已有该文件，没有再上传到
 * ApiModule.UPLOAD；两处地址在请求时读取。文件消息的结果交给注册的 LYTZChatObserver，
 * 群头像与公告附件的结果交给 onUploadIcon(path).listener 传入的监听。
 */
public class LYTFileManager implements LYTFileSubject {
    /**
     * One client for all calls so connections are pooled; the timeouts are ApiModule's values in
     * milliseconds.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(ApiModule.HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(ApiModule.HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(ApiModule.HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();
    /**
     * Holds at most one observer; a second register replaces the first.
     */
    private LYTZChatObserver observer;

    public interface LYTPicListener {
        void onRequestProgress(String path, long progress, long total);

        void onUploadSuccess(String path, String url);

        void onUploadError(String path, Throwable e);
    }

    /**
     * 上传一个本地图片，结果交给随后 listener 传入的监听（在工作线程回调）
     */
    public IconUpload onUploadIcon(String path) {
        // Nothing is uploaded until listener(...) is called on the returned object.
        return new IconUpload(path);
    }

    public final class IconUpload {
        private final String path;

        private IconUpload(String path) {
            this.path = path;
        }

        public void listener(final LYTPicListener listener) {
            // All three callbacks run on the io worker thread, not the main thread, so callers
            // must post to the UI themselves.
            Schedulers.io().createWorker().schedule(new Runnable() {
                @Override
                public void run() {
                    String url;
                    try {
                        url = upload(path);
                    } catch (Exception e) {
                        listener.onUploadError(path, e);
                        return;
                    }
                    // Progress is reported once, after the upload has finished, with progress
                    // equal to total: a 2048-byte file gives onRequestProgress(path, 2048, 2048)
                    // followed by onUploadSuccess.
                    long length = new File(path).length();
                    listener.onRequestProgress(path, length, length);
                    listener.onUploadSuccess(path, url);
                }
            });
        }
    }

    /**
     * 上传文件消息的文件，得到的地址写进消息体的 remoteUrl 后交给观察者发送
     */
    @Override
    public void validateFileMD5(final LYTMessage lytMessage, final String localUrl, String fileName) {
        // The file name parameter is not used; the multipart part takes its name from the file at
        // localUrl.
        Schedulers.io().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    ((LYTZFileMessageBody) lytMessage.getLytObject().getLytzMessageBody()).setRemoteUrl(upload(localUrl));
                } catch (Exception e) {
                    // On any failure the message is handed to the observer's error path, and
                    // onResponseFile is skipped because of the return.
                    observer.onResponseErrorFile(lytMessage, e);
                    return;
                }
                observer.onResponseFile(lytMessage);
            }
        });
    }

    private String upload(String path) throws IOException, LYTCError {
        File file = new File(path);
        // The whole file is read into memory to compute the hash, so very large files cost that
        // much heap; a missing file throws IOException before any network call.
        String md5 = Md5Utils.md5Hex(Files.readAllBytes(file.toPath()));
        // FILE_MD5 is read on each call and must parse as an HTTP(S) URL, or HttpUrl.get throws
        // IllegalArgumentException.
        HttpUrl check = HttpUrl.get(ApiModule.FILE_MD5).newBuilder().addQueryParameter("md5", md5).build();
        String url = data(client.newCall(new Request.Builder().url(check).build()));
        // A non-empty data value means the server already has a file with this hash, so its URL is
        // reused and no bytes are sent.
        if (url == null || url.isEmpty()) {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("md5", md5)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
            // The upload sends the hash along with the file; whatever data the server returns is
            // taken as the URL, even if empty.
            url = data(client.newCall(new Request.Builder().url(ApiModule.UPLOAD).post(body).build()));
        }
        return url;
    }

    /**
     * 服务端信封里的 data；errorCode 不为 0 或 HTTP 失败时抛出 LYTCError
     */
    private static String data(Call call) throws IOException, LYTCError {
        // try-with-resources closes the response, releasing the connection, on every path,
        // including the throws below.
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new LYTCError(response.code(), response.message());
            }
            // The body is read as a JSON envelope whose data field is a string; errorCode 0 means
            // success.
            LYTResult<String> result = LYTResult.fromJson(response.body().string(), String.class);
            if (result.getErrorCode() != 0) {
                throw new LYTCError(result.getErrorCode(), result.getErrorMsg());
            }
            return result.getData();
        }
    }

    @Override
    public void registerObserver(LYTObserver observer) {
        if (observer instanceof LYTZChatObserver) {
            // Observers of other types are ignored, leaving any earlier one in place.
            this.observer = (LYTZChatObserver) observer;
        }
    }

    @Override
    public void removeObserver(LYTObserver observer) {
        // Only clears when the same instance is passed, so a stale observer cannot unregister a
        // newer one.
        if (this.observer == observer) {
            this.observer = null;
        }
    }
}
