/*
 * Wraps a Retrofit client for the agent service at CommonUtils.AGENT_URL and makes four
 * asynchronous calls: fetching a token, turning a WAV file into text, turning a text query into
 * dish IDs, and turning a WAV file straight into dish IDs. The two constructors differ only in the
 * header their interceptor adds: the cookie from CommonUtils, or a Bearer token from TokenManager.
 * getAgentToken stores the token that the Bearer header later reads. The other calls report
 * through listeners with flag 0 on success and -1 on failure, and the audio calls delete the file
 * once a response or failure arrives.
 */
package com.pellatra.request;

import android.text.TextUtils;
import android.util.Log;

import com.pellatra.base.AgentDish;
import com.pellatra.interfaces.AgentServer;
import com.pellatra.interfaces.GetOrderDishIdListListener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.request.agentbean.AgentLoginInfo;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AgentHttpUtil {
    private Retrofit retrofit;
    /**
     * The same 20 seconds applies separately to connecting, writing and reading.
     */
    private static final int DEFAULT_TIMEOUT = 20;//超时时间 20s
    private AgentServer myServers;
    private static String TAG ="zzzagent";
    public AgentHttpUtil() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // CommonUtils.cookie is read on every request, so a cookie set after
                        // construction is still sent.
                        Request build = chain.request().newBuilder()
                                .addHeader("cookie", CommonUtils.cookie).build();
                        Logger.w("pay:" + build.url());
                        return chain.proceed(build);
                    }
                })
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // The base URL is fixed when the client is built, so a later change to AGENT_URL does not
        // affect this instance. The scalars converter keeps bodies as raw strings, which are
        // parsed by hand with org.json below.
        retrofit = new Retrofit.Builder()
                .baseUrl(CommonUtils.AGENT_URL)
                //支持RxJava2
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                //支持Scalars
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient)
                .build();
        myServers = retrofit.create(AgentServer.class);
    }

    public AgentHttpUtil(final String token) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The Bearer value comes from TokenManager.getValidToken at each request,
                        // so a token refreshed by getAgentToken applies to later calls made by an
                        // existing instance.
                        Request build = chain.request().newBuilder()
                                .addHeader("Authorization", "Bearer "+TokenManager.getValidToken())
                                .build();
                        Logger.w("pay:" + build.url());
                        return chain.proceed(build);
                    }
                })
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(CommonUtils.AGENT_URL)
                //支持RxJava2
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                //支持Scalars
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient)
                .build();
        myServers = retrofit.create(AgentServer.class);
    }

    /**
     * Sends the login info as a JSON string built by Gson. Only a body whose statusCode is 200
     * updates TokenManager, with a lifetime of 7200 seconds. Any other status is dropped, and
     * parse errors or network failures are only logged, so callers get no signal either way.
     */
    public void getAgentToken(AgentLoginInfo info){
        try {
            Gson gson = new Gson();
            String agentLoginInfo = gson.toJson(info);
            myServers.getAgentToken(agentLoginInfo).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    // Retrofit's body() is null when the HTTP status is not successful, so parsing
                    // fails and ends in the catch below.
                    String json = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        //成功获取token
                        if(jsonObject.getInt("statusCode")==200){
                            String token = jsonObject.getString("data");
                            TokenManager.updateToken(token,7200);//2小时过期
                            Log.v(TAG,"获取令牌成功");
                        }
                    }catch (Exception e){
                        Log.v(TAG,"获取令牌失败error:"+e.toString());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.v(TAG,"获取令牌失败onFailure:"+t.toString());
                }
            });
        }catch (Exception e){
            Log.v(TAG,"获取令牌失败error:"+e.toString());
        }
    }

    /**
     * 语音转文本
     */
    public void audioToText(final File file, final RequestFlagListener requestFlagListener){
        // Uploads the file as a multipart form with a part named temp_upload.wav and the user
        // name. If building the request throws, it is only logged and the listener is never
        // called.
        try {
            // 创建文件部分
            Log.v(TAG,"开始语音转文字");
            RequestBody audioBody = RequestBody.create(MediaType.parse("audio/wav"), file);

            // 构建 Multipart 请求体
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", "temp_upload.wav", audioBody)
                    .addFormDataPart("user", CommonUtils.UserName)
                    .build();
            myServers.getAudioText(multipartBody.parts()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Log.v(TAG,"语音转文字成功:"+response.body());

                    // The file is deleted as soon as any response arrives, before parsing, so it
                    // is gone even when the status is not 200.
                    file.delete();
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = new JSONObject(response.body());
                        // Only statusCode 200 calls back with the text and flag 0. Any other
                        // status calls back with "error" and -1.
                        if(jsonObject.getInt("statusCode")==200){
                            //成功获取语音文本
                            String dataStr = jsonObject.getString("data");
                            // The data field is read as a string and parsed again to reach text.
                            JSONObject dataJson = new JSONObject(dataStr);
                            String text = dataJson.getString("text");
                            Log.v(TAG,"获取语音文本是:"+text);
                            requestFlagListener.backResult(text,0);
                        }else {
                            requestFlagListener.backResult("error",-1);
                        }

                    }catch (Exception e){
                        // Parse errors, including a missing data or text field, are reported the
                        // same way as a non-200 status.
                        requestFlagListener.backResult("error",-1);
                        Log.v(TAG,"获取语音文本error:"+e.toString());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Here the listener runs before the file is deleted, whereas onResponse
                    // deletes it first.
                    requestFlagListener.backResult("error",-1);
                    Log.v(TAG,"语音转文字失败:"+t.toString());
                    file.delete();
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "文件处理异常:" + e.getMessage());
        }
    }
    /**
     * Posts a JSON body with query, user, an optional conversationId and inputs.store_id. The
     * store ID comes from CommonUtils.StoreID or, when that is empty, the storeid preference. If
     * both are empty, a toast is shown, no request is made and the listener is never called.
     */
    public  void getOrderDishList(String query, final GetOrderDishIdListListener requestFlagListener){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("query",query);
            jsonObject.put("user",CommonUtils.UserName);
            // conversationId is left out while empty; a successful reply below stores
            // conversation_id into CommonUtils.conversationId, so later queries send it back.
            if(!TextUtils.isEmpty(CommonUtils.conversationId)){
                jsonObject.put("conversationId", CommonUtils.conversationId);
            }
            JSONObject jsonObject2 = new JSONObject();
            String store_id = CommonUtils.StoreID;
            if(TextUtils.isEmpty(store_id)){
                store_id = (String) SharedPreferencesUtil.getData("storeid","");
            }
            if(TextUtils.isEmpty(store_id)){
                ToastUtils.show("当前登陆信息失效，请重新登陆再使用语音点菜功能");
                return;
            }
            jsonObject2.put("store_id",store_id);
            jsonObject.put("inputs",jsonObject2);
            String bodyStr = jsonObject.toString();
            myServers.getOrderDishList(bodyStr).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Log.v(TAG,"获取菜品ip集合成功："+response.body());
                    try {
                       JSONObject jsonObject = new JSONObject(response.body());
                        if(jsonObject.getInt("statusCode")==200){
                            //成功获取菜品列表
                            String dataStr = jsonObject.getString("data");
                            JSONObject dataJson = new JSONObject(dataStr);
                            String text = dataJson.getString("answer");
                            // The conversation ID is stored before the answer is parsed, so it is
                            // kept even if the answer then fails to parse as an array.
                            CommonUtils.conversationId = dataJson.getString("conversation_id");
                            // The answer must be a JSON array string. Entries without dishUID are
                            // skipped, and num is read as a double:
                            // [{"dishUID":"a1","num":2},{"note":"x"}] gives one AgentDish with num
                            // 2.0. A non-object entry, or a dishUID entry with no num, throws and
                            // the whole call reports -1.
                            JSONArray  jsarray = new JSONArray(text);

                            List<AgentDish> dishIdList = new ArrayList<>();
                            for (int j = 0; j < jsarray.length(); j++) {
                                JSONObject jsObj = (JSONObject) jsarray.get(j);
                                if (jsObj.has("dishUID")) {
                                    dishIdList.add(new AgentDish(jsObj.getString("dishUID"),jsObj.getDouble("num")));
                                }
                            }
                            // The list can be empty with flag 0 when no entry has dishUID.
                            requestFlagListener.backResult(dishIdList,0,"");
                        }else {
                            // A non-200 status passes the raw body as the message, while a parse
                            // failure passes a fixed not-found message instead.
                            requestFlagListener.backResult(null,-1, response.body());

                        }
                    }catch (Exception e){
                        requestFlagListener.backResult(null,-1, "未找到您说的菜品！");
                        Log.v(TAG,"获取菜品失败error:"+e.toString());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure reaches the listener with the exception text.
                    requestFlagListener.backResult(null,-1, t.toString());
                    Log.v(TAG,"获取菜品ip集合失败："+t.toString());
                }
            });

        }catch (Exception e){
            // Errors while building the JSON body are only logged, and the listener gets no
            // callback.
            Log.v(TAG,"获取菜品ip集合异常："+e.toString());
        }
    }

    /**
     * Runs the same store ID check as getOrderDishList before the upload; on failure the file is
     * kept. The form then carries user, the post URL, store ID, agent account and key from
     * CommonUtils, and the file as temp_upload.wav.
     */
    public void sendAudioToGetOrderDish(final File file, final GetOrderDishIdListListener requestFlagListener){
        try {
            String store_id = CommonUtils.StoreID;
            if(TextUtils.isEmpty(store_id)){
                store_id = (String) SharedPreferencesUtil.getData("storeid","");
            }
            if(TextUtils.isEmpty(store_id)){
                ToastUtils.show("当前登陆信息失效，请重新登陆再使用语音点菜功能");
                return;
            }
            // 创建文件部分
            RequestBody audioBody = RequestBody.create(MediaType.parse("audio/wav"), file);

            // 构建 Multipart 请求体
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("user", CommonUtils.UserName)
                    .addFormDataPart("url",CommonUtils.AGENT_POST_URL)
                    .addFormDataPart("storeid",store_id)
                    .addFormDataPart("account",CommonUtils.AGENT_USER)
                    .addFormDataPart("key",CommonUtils.AGENT_PWD)
                    .addFormDataPart("file", "temp_upload.wav", audioBody)
                    .build();
            myServers.sendAudioToGetOrderDish(multipartBody.parts()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    Log.v(TAG,"语音点菜成功:"+response.body());

                    // Deleted on any response before parsing, as in audioToText.
                    file.delete();
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = new JSONObject(response.body());
                        if(jsonObject.getInt("statusCode")==200){
                            //成功获取菜品列表
                            String dataStr1 = jsonObject.getString("data");

                            // The reply nests three levels: the outer data is parsed, its own data
                            // field is parsed again, and that object holds query (only logged) and
                            // dish_list. dish_list is read as an array in the same way as the
                            // answer in getOrderDishList.
                            JSONObject dataJson1 = new JSONObject(dataStr1);
                            String dataStr2 = dataJson1.getString("data");

                            JSONObject dataJson = new JSONObject(dataStr2);
                            String text = dataJson.getString("query");
                            Log.v(TAG,"获取语音文本是:"+text);

                            String dataStr3= dataJson.getString("dish_list");
                            JSONArray  jsarray = new JSONArray(dataStr3);

                            List<AgentDish> dishIdList = new ArrayList<>();
                           for (int j = 0; j < jsarray.length(); j++) {
                                JSONObject jsObj = (JSONObject) jsarray.get(j);
                                if (jsObj.has("dishUID")) {
                                    dishIdList.add(new AgentDish(jsObj.getString("dishUID"),jsObj.getDouble("num")));
                                }
                            }
                            requestFlagListener.backResult(dishIdList,0,"");
                        }else {
                            // A non-200 status hands the raw body to the listener; any parse
                            // error, including a missing dish_list, gives the fixed not-found
                            // message.
                            requestFlagListener.backResult(null,-1, response.body());

                        }
                    }catch (Exception e){
                        requestFlagListener.backResult(null,-1, "未找到您说的菜品！");
                        Log.v(TAG,"语音点菜error:"+e.toString());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // As in getOrderDishList, a network failure here reaches the listener with
                    // the exception text.
                    requestFlagListener.backResult(null,-1, t.toString());
                    Log.v(TAG,"语音点菜失败:"+t.toString());
                    // On failure the file is deleted after the listener runs, unlike onResponse,
                    // where it is deleted first.
                    file.delete();
                }
            });

        }catch (Exception e) {
            // Errors while building the request are only logged; the listener is never called and
            // the file is not deleted.
            e.printStackTrace();
            Log.e(TAG, "文件处理异常:" + e.getMessage());
        }
    }
}
