package com.pellatra.interfaces;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Voice-ordering agent, relative to CommonUtils.AGENT_URL. Every reply is
 * {"statusCode":200,"data":…} as a String.
 */
public interface AgentServer {
    /**
     * Body: AgentLoginInfo as JSON; data is the token.
     */
    @Headers("Content-Type: application/json")
    @POST("token")
    Call<String> getAgentToken(@Body String body);

    /**
     * Parts: file (WAV) and user; data is a JSON string with text.
     */
    @Multipart
    @POST("audio-to-text")
    Call<String> getAudioText(@Part List<MultipartBody.Part> parts);

    /**
     * Body: {query, user, conversationId?, inputs:{store_id}}; data holds answer (a JSON array of
     * {dishUID, num}) and conversation_id.
     */
    @Headers("Content-Type: application/json")
    @POST("chat")
    Call<String> getOrderDishList(@Body String body);

    /**
     * Parts: user, url, storeid, account, key, file (WAV); data.data holds query and dish_list.
     */
    @Multipart
    @POST("audio-order")
    Call<String> sendAudioToGetOrderDish(@Part List<MultipartBody.Part> parts);
}
