/*
 * Retrofit GET to the root-relative ListDishZuoFaFull handler, sending GroupID and StoreID as
 * query parameters.
 */
package com.pellatra.interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NetBaseDataServer {

    @GET("/QianTaiWeb/AjaxHandler.ashx?methodName=ListDishZuoFaFull")
    Call<String> ListDishZuoFaFull(@Query("GroupID") String GroupID,
                                   @Query("StoreID") String StoreID);

}
