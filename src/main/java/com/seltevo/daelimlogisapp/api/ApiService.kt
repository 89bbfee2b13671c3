/*
 * Declares the Retrofit endpoints the app calls, all as POST requests against the base URL that
 * ApiManager configures. Older operations send a JSON RequestParam or ScanParam body and return
 * RxJava Observable or Single streams of a Resp wrapper. Most later ones are suspend functions
 * that send form-encoded HashMap fields. Several methods share one path, so on this side only
 * their parameter and response types tell them apart.
 */
package com.seltevo.daelimlogisapp.api

import com.seltevo.daelimlogisapp.data.request.Comm02Param
import com.seltevo.daelimlogisapp.data.request.Comm05Param
import com.seltevo.daelimlogisapp.data.request.DV_A01Param
import com.seltevo.daelimlogisapp.data.request.DV_B01Param
import com.seltevo.daelimlogisapp.data.request.Pk01Param
import com.seltevo.daelimlogisapp.data.request.RequestParam
import com.seltevo.daelimlogisapp.data.request.ScanParam
import com.seltevo.daelimlogisapp.data.request.UnPk01Param
import com.seltevo.daelimlogisapp.data.response.AuthResp
import com.seltevo.daelimlogisapp.data.response.BaseResp
import com.seltevo.daelimlogisapp.data.response.CJCodeResp
import com.seltevo.daelimlogisapp.data.response.CJKeyResp
import com.seltevo.daelimlogisapp.data.response.Comm02Resp
import com.seltevo.daelimlogisapp.data.response.Comm03Resp
import com.seltevo.daelimlogisapp.data.response.Comm05Resp
import com.seltevo.daelimlogisapp.data.response.FreightInfoResp
import com.seltevo.daelimlogisapp.data.response.NoticeDetailResp
import com.seltevo.daelimlogisapp.data.response.NoticeResp
import com.seltevo.daelimlogisapp.data.response.Resp
import com.seltevo.daelimlogisapp.data.response.ScanResp
import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp
import com.seltevo.daelimlogisapp.data.response.ScanResultResp
import com.seltevo.daelimlogisapp.data.response.TrackingInfoResp
import com.seltevo.daelimlogisapp.data.response.UpdateInfoResp
import com.seltevo.daelimlogisapp.data.response.UserChkResp

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {

    /**
     * The leading slash makes Retrofit resolve the path against the host root, dropping any path
     * in the base URL; the Observable is cold, so nothing is sent until a caller subscribes.
     */
    @POST("/BSNPlace.MST")
    fun getOffice() : Observable<Resp<String>>

    /**
     * Without a leading slash, comm resolves relative to the base URL's path. getComm02 and
     * getComm03 send the same RequestParam<Comm02Param> body type to the same path and differ only
     * in how Gson reads the reply, Comm02Resp versus Comm03Resp.
     */
    @POST("comm")
    fun getComm02(@Body param: RequestParam<Comm02Param>) : Observable<Resp<Comm02Resp>>

    @POST("comm")
    fun getComm03(@Body param: RequestParam<Comm02Param>) : Observable<Resp<Comm03Resp>>

    /**
     * Returns Single rather than Observable, emitting one Resp or one error; the four scan methods
     * that follow likewise all post to scan and differ only by parameter type.
     */
    @POST("comm")
    fun getComm05(@Body param: RequestParam<Comm05Param>) : Single<Resp<Comm05Resp>>

    // 집하 입고
    @POST("scan")
    fun getPk01(@Body param: RequestParam<Pk01Param>) : Single<Resp<ScanResp>>

    // 집하 해제
    @POST("scan")
    fun getUnPk01(@Body param: RequestParam<UnPk01Param>) : Single<Resp<ScanResp>>

    // 배송 조회
    @POST("scan")
    fun getDV_A01(@Body param: RequestParam<DV_A01Param>) : Single<Resp<ScanResp>>

    // 배송 출고/배송 완료
    @POST("scan")
    fun getDV_B01(@Body param: RequestParam<DV_B01Param>) : Single<Resp<ScanResp>>

    /**
     * Posts a JSON ScanParam body to the same path that sendScan and sendScanData post form fields
     * to. The suspend functions below must be called from a coroutine; they return the parsed body
     * directly and throw on failure instead of emitting an error.
     */
    @POST("/WEB_IF/IF_SCAN_INS_01.asp")
    fun sendScanTmp(@Body param: ScanParam) : Single<Resp<ScanResp>>

    // 로그인
    @POST("/WEB_IF/IF_LOGIN_01.asp")
    @FormUrlEncoded
    suspend fun getAuth(@FieldMap map: HashMap<String, String>) : AuthResp

    // 스캔 조회
    @POST("/WEB_IF/IF_USER_SCAN_LST_DETAIL_01.asp")
    @FormUrlEncoded
    fun getScan(@FieldMap map: HashMap<String, String>) : Single<Resp<ScanResultResp>>

    // 스캔 업로드
    @POST("/WEB_IF/IF_SCAN_INS_01.asp")
    @FormUrlEncoded
    fun sendScan(@FieldMap map: HashMap<String, String>) : Single<Resp<ScanResp>>

    // 공지사항 조회
    @POST("/WEB_IF/IF_NOTICE_LST_01.ASP")
    @FormUrlEncoded
    suspend fun getNotice(@FieldMap map: HashMap<String, String>) : Resp<NoticeResp>

    // 공지사항 상세 조회
    @POST("/WEB_IF/IF_NOTICE_LST_DETAIL_01.ASP")
    @FormUrlEncoded
    suspend fun getNoticeDetail(@FieldMap map: HashMap<String, String>) : NoticeDetailResp

    // 스캔 실적 조회
    @POST("/WEB_IF/IF_SCAN_SCH_SUM_01.asp")
    @FormUrlEncoded
    suspend fun getScanData(@FieldMap map: HashMap<String, String>) : Resp<ScanResultResp>

    // 스캔 실적 업로드
    @POST("/WEB_IF/IF_SCAN_INS_01.asp")
    @FormUrlEncoded
    suspend fun sendScanData(@FieldMap map: HashMap<String, String>) : Resp<ScanResp>

    // 스캔 실적 상세 조회
    @POST("/WEB_IF/IF_SCAN_SCH_SUM_DETAIL_01.asp")
    @FormUrlEncoded
    suspend fun getScanDataDetail(@FieldMap map: HashMap<String, String>) : Resp<ScanResultDetailResp>

    // 화물 정보 조회
    @POST("/WEB_IF/IF_ORD_SCH_SLPNO_01.ASP")
    @FormUrlEncoded
    suspend fun getFreightInfo(@FieldMap map: HashMap<String, String>) : FreightInfoResp

    // 사용자 확인
    @POST("/WEB_IF/IF_USER_CHK_01.ASP")
    @FormUrlEncoded
    suspend fun getUserCHK(@FieldMap map: HashMap<String, String>) : UserChkResp

    // 화물 스캔 정보 조회
    @POST("/WEB_IF/IF_ORD_SCH_SCAN_SLPNO_01.ASP")
    @FormUrlEncoded
    suspend fun getTrackingInfo(@FieldMap map: HashMap<String, String>) : Resp<TrackingInfoResp>

    // 주소 기준 CJ 코드 조회
    @POST("/WEB_IF/IF_ADDRESS_STCD.ASP")
    @FormUrlEncoded
    suspend fun getCJCode(@FieldMap map: HashMap<String, String>) : CJCodeResp

    /**
     * Takes the same form map and returns the same CJCodeResp as getCJCode, differing only in
     * path.
     */
    @POST("/WEB_IF/IF_ADDRESS_STCD_CJ.ASP")
    @FormUrlEncoded
    suspend fun getCJCodeAPI(@FieldMap map: HashMap<String, String>) : CJCodeResp

    // CJ API 키 조회
    @POST("/WEB_IF/IF_API_SCH_CJ.ASP")
    suspend fun getCJKey() : CJKeyResp

    /**
     * Returns a plain BaseResp rather than the Resp wrapper that most calls here use.
     */
    @POST("/WEB_IF/IF_ORD_PRICEAMT_UP_00.ASP")
    @FormUrlEncoded
    suspend fun sendPriceChange(@FieldMap map: HashMap<String, String>) : BaseResp

    @POST("/WEB_IF/IF_VERSION_SCH.asp")
    suspend fun getUpdateInfo() : UpdateInfoResp
}
