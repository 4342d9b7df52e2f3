/*
 * Builds the HTTP stack behind a DataStoreRepository. provideDataStoreRepository chains the
 * private providers in order: an OkHttpClient with fixed timeouts and a logging interceptor, a
 * Retrofit bound to the current API_BASE_URL, and an APIService proxy created from it. That proxy
 * is paired with a new LYTConfig. The static API_BASE_URL is shared state: it is read only when a
 * Retrofit is built, so setAPI changes only repositories created after the call.
 */
package com.belritor.lyt.chat.api.modules;

import android.util.Log;

import com.belritor.lyt.chat.api.APIService;
import com.belritor.lyt.chat.api.DataConfig;
import com.belritor.lyt.chat.api.DataStoreRepository;
import com.belritor.lyt.chat.api.LYTConfig;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;

import java.io.IOException;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import java.util.concurrent.TimeUnit;

/**
 * Modules 依赖注入处理类
 */
public class ApiModule {
    public static String API_BASE_URL = " http://192.168.10.227:8008/antapi/";
    public static String API_BASE_URL2 = "http://192.168.10.128:8008/antapi/";
    public static String API_BASE_URL147 = "http://192.168.10.147:8008/antapi/";
    public static String API_BASE_URL148 = "http://www.chat-api.example/antapi/";

    public static String API_BASE_URL_REST = "http://www.chat-api.example/getway/";



    public static String UPLOAD = "http://192.168.10.227:8088/hhlyupload/v1/file/upload";

    public static String FILE_MD5 = "http://192.168.10.227:8088/hhlyupload/v1/file/file";

    public static String UPLOAD2 = "http://ftp.file-host.example/platform/file/v1/file/upload";

    public static String FILE_MD52 = "http://ftp.file-host.example/platform/file/v1/file/file";


    private static ApiModule instance;

    /**
     * 10 * 1000 = 10000, which provideOkHttpClient reads as milliseconds, i.e. 10 seconds; the
     * read and write timeouts below use the same value.
     */
    public static final long HTTP_CONNECT_TIMEOUT = 10 * 1000;

    public static final long HTTP_READ_TIMEOUT = 10 * 1000;

    public static final long HTTP_WRITE_TIMEOUT = 10 * 1000;

    /**
     * Created lazily on the first call; every later call returns that same object.
     */
    public static ApiModule getInstance(){
        if (instance == null) instance = new ApiModule();
        return instance;
    }

    //提供数据模型抽象接口，具体实现为LYTConfig
    private DataConfig getDataConfig() {
        return new LYTConfig();
    }

    //用于网络访问API服务接口
    private  APIService provideLoginService(Retrofit retrofit) {
        return retrofit.create(APIService.class);
    }

    /**添加网络请求构造HttpClient，超时单位为毫秒
     */
    private OkHttpClient provideOkHttpClient(){
        // A network interceptor sees each request as it actually goes over the wire.
        return new OkHttpClient.Builder()
                .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new HostSelectionInterceptor())
                .build();
    }

    /**
     * 打印请求日志的网络拦截器
     */
    public static final class HostSelectionInterceptor implements Interceptor {
        @Override
        public final Response intercept(Chain chain) throws IOException {
             // The request is only logged at error level and then forwarded unchanged.
             Log.e("HostSelection" ,">>>>>>>"+chain.request());
            return chain.proceed(chain.request());
        }

    }

    /** 用于构建和服务器通信请求，包装构造一个Retrofit，依次添加StringConverterFactory和GsonConverterFactory
     */
    private  Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        // Retrofit tries converter factories in the order they were added, so scalar types such as
        // String are handled before Gson takes everything else.
        return new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /** 提供数据管理接口，该接口具体实现为类DataStoreRepository
     */
    public DataStoreRepository provideDataStoreRepository() {
        // Each call builds a fresh client, Retrofit and service, so the base URL in effect at that
        // moment is the one used.
        return new DataStoreRepository(provideLoginService(provideRetrofit(provideOkHttpClient())), getDataConfig());
    }

    /**
     * Retrofit rejects a base URL that does not end in "/", but only when the next repository is
     * built.
     */
    public void setAPI(String api){
        API_BASE_URL = api;
    }
}
