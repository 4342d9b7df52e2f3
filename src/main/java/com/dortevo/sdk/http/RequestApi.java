/*
 * Builds a request for each server call and runs it on one shared OkHttp client with a 15 s
 * connect timeout and a 30 s read timeout. Most calls go through post, which sends a fastjson
 * object built on params, so every body carries companyCode. visitor adds the visitor's details,
 * and session adds the session id. An ApiCall holds the built request and the type to parse into,
 * and nothing is sent until enqueue.
 */
package com.dortevo.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dortevo.sdk.bean.HotQuestionBean;
import com.dortevo.sdk.model.BaseResponseItem;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.model.CompanyInfo;
import com.dortevo.sdk.model.GetRoomIdBean;
import com.dortevo.sdk.model.LeaveMsgInfo;
import com.dortevo.sdk.model.LeaveMsgItem;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.UploadResult;
import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.model.Visitor;
import com.dortevo.sdk.model.WelcomeInfo;
import com.dortevo.sdk.model.socket.OnlineSessionItem;
import com.dortevo.sdk.utils.AudioFileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The customer-service server's HTTP API. Each call posts its parameters as JSON to baseUrl plus
 * the call's name and reads the answer into the call's model.
 */
public final class RequestApi {
    /** The server, set by the SDK's entry. */
    public static String baseUrl;

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private RequestApi() {
    }

    public static ApiCall<CompanyInfo> findCompanyInfo() {
        return post("findCompanyInfo", params().fluentPut("appKey", AudioFileUtil.getAppKey()), CompanyInfo.class);
    }

    public static ApiCall<Visitor> getVisitor() {
        return post("getVisitor", params().fluentPut("userId", AudioFileUtil.getUserId()), Visitor.class);
    }

    public static ApiCall<Visitor> saveVisitorInfo() {
        return post("saveVisitorInfo", visitor(), Visitor.class);
    }

    /**
     * Same body as the plain overload, plus the chosen topic's id and name.
     */
    public static ApiCall<Visitor> saveVisitorInfo(Long topicId, String topicName) {
        return post("saveVisitorInfo", visitor().fluentPut("topicId", topicId).fluentPut("topicName", topicName), Visitor.class);
    }

    public static ApiCall<CompanyConfig> findCompanyConfig() {
        return post("findCompanyConfig", params(), CompanyConfig.class);
    }

    public static ApiCall<OnlineSessionItem> findOnlineSession() {
        return post("findOnlineSession", params().fluentPut("visitorId", AudioFileUtil.getVisitorId())
                .fluentPut("roomId", AudioFileUtil.getRoomId()), OnlineSessionItem.class);
    }

    /**
     * Unlike the other calls, appKey and userId are taken from the arguments rather than from
     * AudioFileUtil.
     */
    public static ApiCall<GetRoomIdBean> getRoomId(String appKey, long userId, String sessionInfo) {
        return post("getRoomId", params().fluentPut("appKey", appKey).fluentPut("userId", userId)
                .fluentPut("sessionInfo", sessionInfo), GetRoomIdBean.class);
    }

    public static ApiCall<WelcomeInfo> findSalutatories() {
        return post("findSalutatories", params(), WelcomeInfo.class);
    }

    public static ApiCall<HotQuestionBean> findHotQuestions() {
        return post("findHotQuestions", params(), HotQuestionBean.class);
    }

    /** score 1 to 5; 6 when rated by default, 7 when the rating timed out. */
    public static ApiCall<ResponseItem> evaluateSession(int score) {
        return post("evaluateSession", session().fluentPut("score", score), ResponseItem.class);
    }

    public static ApiCall<ResponseItem> endSession() {
        return post("endSession", session(), ResponseItem.class);
    }

    public static ApiCall<ResponseItem> transferService(Long topicId, String qq, String phone, String name, String email) {
        return post("transferService", session().fluentPut("topicId", topicId).fluentPut("qq", qq)
                .fluentPut("phone", phone).fluentPut("name", name).fluentPut("email", email), ResponseItem.class);
    }

    /**
     * The generic answer type is captured by a TypeReference subclass, so fastjson can fill
     * LeaveMsgInfo inside the response.
     */
    public static ApiCall<BaseResponseItem<LeaveMsgInfo>> getLeaveMsgInfor() {
        return post("getLeaveMsgInfor", params(), new TypeReference<BaseResponseItem<LeaveMsgInfo>>() {
        }.getType());
    }

    public static ApiCall<ResponseItem> leaveMessage(LeaveMsgItem item) {
        // The item's own fields become the body, without the companyCode that params adds.
        return post("leaveMessage", (JSONObject) JSON.toJSON(item), ResponseItem.class);
    }

    public static ApiCall<UploadResult> uploadFile(File file) {
        // Sent as multipart form data with one part named file, carrying the file's name and raw
        // bytes; the file itself is read only when the request is written.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        return new ApiCall<>(new Request.Builder().url(url("uploadFile")).post(body).build(), UploadResult.class);
    }

    /** Fetches a file by its full URL; the answer's body is read before onSuccess. */
    public static ApiCall<ResponseBody> download(String fileUrl) {
        // A null type makes enqueue hand back the raw body instead of parsing it; this is a plain
        // GET to the full URL, with no JSON body or companyCode.
        return new ApiCall<>(new Request.Builder().url(fileUrl).build(), null);
    }

    private static JSONObject params() {
        return new JSONObject().fluentPut("companyCode", AudioFileUtil.getCompanyCode());
    }

    private static JSONObject visitor() {
        // Visitor details come from the stored extra info; fastjson leaves null values out when
        // serializing, so missing details are absent from the body.
        UserExtraInfo info = AudioFileUtil.getUserExtraInfo();
        return params().fluentPut("visitorId", AudioFileUtil.getVisitorId()).fluentPut("name", info.getName())
                .fluentPut("phone", info.getPhone()).fluentPut("email", info.getEmail()).fluentPut("qq", info.getQq());
    }

    private static JSONObject session() {
        return params().fluentPut("seId", AudioFileUtil.getSeId());
    }

    private static String url(String method) {
        // Adds a slash only when one is missing, so bases "x" and "x/" both give "x/getVisitor".
        return (baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + method;
    }

    /**
     * type is the class or generic type that fastjson parses the answer into.
     */
    private static <T> ApiCall<T> post(String method, JSONObject params, Type type) {
        Request request = new Request.Builder().url(url(method))
                .post(RequestBody.create(JSON_TYPE, params.toJSONString())).build();
        return new ApiCall<>(request, type);
    }

    /**
     * One request, sent by enqueue.
     */
    public static final class ApiCall<T> {
        private final Request request;
        private final Type type;

        ApiCall(Request request, Type type) {
            this.request = request;
            this.type = type;
        }

        public void enqueue(final ApiCallback<T> callback) {
            callback.onStart();
            // OkHttp runs the call and its callbacks on its own worker threads, which is why both
            // outcomes are posted to the main looper.
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(callback, -1, e);
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onResponse(Call call, Response response) {
                    // The body is closed when the block ends, on every path, including a
                    // non-success status.
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            // A non-2xx status is reported with that status as code and an
                            // IOException naming it.
                            fail(callback, response.code(), new IOException("HTTP " + response.code()));
                            return;
                        }
                        // For download, the bytes are copied into a new body that stays readable
                        // after the original is closed; otherwise the text is parsed by fastjson
                        // into type.
                        final T result = type == null
                                ? (T) ResponseBody.create(body.contentType(), body.bytes())
                                : (T) JSON.parseObject(body.string(), type);
                        // Reading and parsing happen on the worker thread; only the callbacks move
                        // to the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                                callback.onFinish();
                            }
                        });
                    } catch (Exception e) {
                        // A read or parse failure is also reported with code -1.
                        fail(callback, -1, e);
                    }
                }
            });
        }

        /**
         * onFinish follows onFailure in the same main-thread task, as it follows onSuccess on the
         * success path.
         */
        private void fail(final ApiCallback<T> callback, final int code, final Throwable error) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(code, error);
                    callback.onFinish();
                }
            });
        }
    }
}
