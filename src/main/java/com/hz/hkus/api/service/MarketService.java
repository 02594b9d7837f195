/*
 * Declares the Retrofit endpoints that fetch quote lists for US stocks, US and Hong Kong ETFs, the
 * rising list and industry or concept plates, each returned as an RxJava Observable of an entity
 * class. Paths without a scheme are resolved against the client's base URL, while the Hong Kong
 * methods give full URLs that Retrofit uses as they stand, ignoring that base. Every method adds a
 * request header named cache with the value true. Several methods share the quotepage1121.ashx
 * path and differ only in their query parameters and in the entity the response is parsed into.
 */
package com.hz.hkus.api.service;

import com.hz.hkus.entity.HKETFBean;
import com.hz.hkus.entity.HotIndustrySpecificData;
import com.hz.hkus.entity.MarketETFEntity;
import com.hz.hkus.entity.MarketHKEntity;
import com.hz.hkus.entity.MarketUSEntity;
import com.hz.hkus.entity.PanRisingEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface MarketService {

    /**
     * 美股行情列表
     */
    @Headers({"cache:true"})
    @GET("usquote/quotedata/quotepage1121.ashx")
    Observable<MarketUSEntity> getUsMarketQuotes(@Query("pagesize") int pageSize);


    /**
     * The section argument is sent as the pagesize parameter, so callers pass the page size in it,
     * and pageIndex is sent as page.
     */
    @Headers({"cache:true"})
    @GET("usquote/quotedata/exrankinglist.ashx")
    Observable<PanRisingEntity> getPanRisingList(@Query("sorttype") int sortType,
                                        @Query("pagesize") int section,
                                        @Query("page") int pageIndex);

    /**
     * 美股ETF行情列表
     *
     * @param pageIndex 分页位置
     * @param pageSize  分页大小
     */
    @Headers({"cache:true"})
    @GET("usquote/quotedata/quotepage1121.ashx")
    Observable<MarketETFEntity> getUsEtfQuotes(@Query("type") int type,
                                      @Query("dir") int curSection,
                                      @Query("page") int pageIndex,
                                      @Query("pagesize") int pageSize);




    /**
     * 港股
     *
     * @param pageIndex 分页位置
     * @param pageSize  分页大小
     */
    @Headers({"cache:true"})
    @GET("https://shqhk.stockapp.example/hkquote/quotedata/quotepage1121.ashx")
    Observable<MarketHKEntity> getHkMarketQuotes(@Query("type") int type,
                                        @Query("dir") int dir,
                                        @Query("page") int pageIndex,
                                        @Query("pagesize") int pageSize,
                                        @Query("auto") int auto,
                                        @Query("deviceid") String  deviceid);

    /**
     * 港股热门行业详情
     *
     * @param plateid    板块id
     * @param pageIndex 分页位置
     * @param pageSize  分页大小
     */
    @Headers({"cache:true"})
    @GET("https://shqhk.stockapp.example/hkquote/quotedata/quotepage1121.ashx")
    Observable<HotIndustrySpecificData> getHkIndustryQuotes(@Query("type") int type,
                                        @Query("plateid") String plateid,
                                        @Query("dir") int dir,
                                        @Query("page") int pageIndex,
                                        @Query("pagesize") int pageSize);


    //港股概念
    @Headers({"cache:true"})
    @GET("https://hqhk.stockapp.example/hkquote/quotedata/quotepageconcept.ashx")
    Observable<HotIndustrySpecificData> getHkConceptQuotes(@Query("plateid") String plateid,
                                                  @Query("dir") int dir,
                                                  @Query("promotenum") int promotenum,
                                                  @Query("page") int pageIndex,
                                                  @Query("pagesize") int pageSize);



    /**
     * 港股 ETF 主页行情Quote数据
     * page 分页  pagesize 分页条数
     */
    @Headers({"cache:true"})
    @GET("https://shqhk.stockapp.example/hkquote/quotedata/etflist.ashx")
    Observable<HKETFBean> getHkEtfList(@Query("type") int type,
                                                           @Query("sorttype") int sorttype,
                                                           @Query("page") int pageIndex,
                                                           @Query("pagesize") int pageSize);


    /**
     * 美股行业
     */
    @Headers({"cache:true"})
    @GET("usquote/quotedata/quotepage1121.ashx")
    Observable<HotIndustrySpecificData> getUsIndustryQuotes(@Query("type") int type,
                                                   @Query("plateid") String plateId,
                                                   @Query("dir") int dir,
                                                   @Query("page") int pageIndex,
                                                   @Query("pagesize") int pageSize);

}
