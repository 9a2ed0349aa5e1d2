/*
 * Fetches the entry configuration over HTTP and publishes its host and pay-center URLs into static
 * fields of CommonUtils. The constructor builds an OkHttp client and a Retrofit instance rooted at
 * CommonUtils.v3_URL. That instance uses a scalars converter, so responses come back as raw
 * strings. GetGroupExtra queues an asynchronous call, parses the body itself with Gson and reports
 * a state code to the listener. The CommonUtils URL fields change only on the success path.
 */
package com.pellatra.request.base;

import android.util.Log;

import com.pellatra.interfaces.MyServers;
import com.pellatra.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyBaseHttpUtils {
    private Retrofit retorfit;
    private MyServers myServer;
    /**
     * Given in seconds and applied to the connect, write and read timeouts alike.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    public MyBaseHttpUtils() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();

        retorfit = new Retrofit.Builder()
                .baseUrl(CommonUtils.v3_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient)
                .build();
        myServer = retorfit.create(MyServers.class);
    }


    /**
     * 处理返回
     */
    public interface BaseRequestListener {
        /**
         * On success, state is 0 and result is empty; on any failure, state is -1 and result holds
         * a message.
         */
        void backResult(int state, String result);
    }

    /**
     * 获取入口
     */
    public void GetGroupExtra(String param, final BaseRequestListener listener) {
        myServer.GetGroupExtra(param).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // body() is null for non-success HTTP responses, and Gson returns null for a null
                // string, so such responses reach the error branch.
                String entity = response.body();
                GroupExtra g;
                try {
                    // JsonSyntaxException extends JsonParseException, so a malformed body is
                    // caught below and treated as an error.
                    g = new Gson().fromJson(entity, GroupExtra.class);
                } catch (JsonParseException e) {
                    g = null;
                }
                if (g != null && g.getResultCode() == 0) {
                    // URL and URLS both receive HostUrl, so the two always hold the same value
                    // after this step.
                    CommonUtils.URL = g.getData().getHostUrl();
                    CommonUtils.URLS = g.getData().getHostUrl();
                    CommonUtils.PAY_URL = g.getData().getPayCenterUrl();
                    listener.backResult(0, "");
                } else {
                    listener.backResult(-1, "请求错误！");
                }
                Log.v("zzzzzz", "获取入口base数据:" + entity);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Covers network errors and timeouts; getMessage() may be null, so listeners can
                // receive a null result.
                listener.backResult(-1, t.getMessage());
                Log.v("zzzzzz", "获取入口出错：" + t.toString());
            }
        });
    }


}
