/*
 * Declares the Retrofit endpoints for strategies: two GET requests that page through or look up
 * strategies by query parameters, and two form-encoded POST requests that carry the user token in
 * the body to subscribe to a strategy or list the user's own. Each response is wrapped in
 * JsonEntity.
 */
package com.hz.hkus.api.service;

import com.hz.hkus.entity.JsonEntity;
import com.hz.hkus.entity.StrategyEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StrategyService {

    /**
     * Page size goes out as the size parameter, not pagesize as in the market endpoints.
     */
    @Headers({"cache:true"})
    @GET("strategy/strategystock.ashx")
    Observable<JsonEntity<List<StrategyEntity>>> getStrategyList(@Query("type") int type,
                                                        @Query("page") int pageIndex,
                                                        @Query("size") int pageSize);

    @Headers({"cache:true"})
    @GET("strategy/strategydetail.ashx")
    Observable<JsonEntity<StrategyEntity>> getStrategyDetail(@Query("sid") String sid);


    /**
     * 订阅策略
     */
    @FormUrlEncoded
    @POST("strategy/strategysubscribe.ashx")
    Observable<JsonEntity<StrategyEntity>> subscribeStrategy(@Field("usertoken") String token,
                                                    @Field("sid") String strategyId,
                                                    @Field("type") int type);

    /**
     * user strategy records
     */
    @FormUrlEncoded
    @Headers({"cache:true"})
    @POST("strategy/userstrategy.ashx")
    Observable<JsonEntity<List<StrategyEntity>>> getUserStrategies(@Field("usertoken") String token);
}
