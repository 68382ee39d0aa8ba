/*
 * Declares the app's HTTP contract as a Retrofit service. Each method maps to one form-encoded
 * POST on a path relative to the Retrofit base URL, sends its parameters as named form fields, and
 * returns an RxJava Observable of a BaseResponse that wraps the parsed result. Most resources
 * follow one pattern: a paged list with optional filters, info by resourceId, create, update by
 * id, and deleteAll by an ids value. Retrofit drops nullable parameters left null from the form
 * body, so optional filters and methods that share one path each send only the fields they are
 * given. The companion holds page sizes and a coordinate formatter for callers.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.bean.AccessToken
import hzy.app.networklibrary.bean.CardInfoBean
import hzy.app.networklibrary.bean.FabuCollectNumInfo
import hzy.app.networklibrary.bean.QianbaoListInfoBean
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.bean.YyzzDataInfo

import java.text.DecimalFormat
import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

interface API {

    /**
     * These are plain values for callers; no method here reads them. The size defaults in the
     * methods are written as literals, so changing PAGE_SIZE does not change what a call sends
     * unless the caller passes the constant explicitly.
     */
    companion object {
        /**
         * Equals the literal default of 10 that most list methods below use for size.
         */
        const val PAGE_SIZE = 10
        const val PAGE_SIZE_THREE = 3
        const val PAGE_SIZE_FIVE = 5
        const val PAGE_SIZE_FOUR = 4
        /**
         * Equals the literal default size of 100 in rizhiList and jifenChongzhiList.
         */
        const val PAGE_SIZE_HUNDRED = 100
        const val DURATION = 100
        const val PAGE_SIZE_ONE = 1
        const val PAGE_SIZE_SIX = 6
        /**
         * Formats a number with exactly six fractional digits, using DecimalFormat's default
         * HALF_EVEN rounding. For example, 120.1234567 becomes "120.123457" and 30.5 becomes
         * "30.500000". The lat/lon fields below are declared as String, so coordinates must be
         * turned into text like this before a call.
         */
        val formatLatLon = DecimalFormat("#.000000")
    }

    /*登录*/
    @FormUrlEncoded
    @POST("user/login")
    fun loginByCode(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("inviteCode") inviteCode: String? = null,
        @Field("entryType") entryType: Int? = 1
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Both fields are required and have no defaults, so every caller chooses the action number.
     * The Int is sent as its decimal text, and the reply payload is typed as a plain String.
     */
    @FormUrlEncoded
    @POST("user/send_code")
    fun sendCode(
        @Field("phone") phone: String,
        @Field("action") action: Int
    ): Observable<BaseResponse<String>>

    /**
     * Shares the user/login path with loginByCode. The form bodies differ only in carrying
     * password instead of code and in entryType defaulting to 0 instead of 1. Passing entryType =
     * null explicitly omits that field entirely, which removes the only default-driven difference
     * between the two.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun loginByPwdPhone(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("entryType") entryType: Int? = 0
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * inviteCode defaults to null. A registration without an invite therefore sends only account,
     * code and password, and the reply is parsed as the same LoginInfoBean the login calls return.
     */
    @FormUrlEncoded
    @POST("user/register")
    fun register(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("password") password: String,
        @Field("inviteCode") inviteCode: String? = null
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * A verification code and newPassword are always sent. password is optional and is left out
     * when null, so the same call works with or without the current password.
     */
    @FormUrlEncoded
    @POST("user/update_password")
    fun updatePwd(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("newPassword") newPassword: String,
        @Field("password") password: String? = null
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * weixinLogin and qqLogin post identical fields to user/login_by_third. Only the type default
     * (1 here, 0 in qqLogin) separates them, so passing another type value turns one call into the
     * other.
     */
    @FormUrlEncoded
    @POST("user/login_by_third")
    fun weixinLogin(
        @Field("account") account: String,
        @Field("nickname") nickname: String,
        @Field("headIcon") headIcon: String,
        @Field("type") type: Int = 1
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Same request as weixinLogin except that type defaults to 0.
     */
    @FormUrlEncoded
    @POST("user/login_by_third")
    fun qqLogin(
        @Field("account") account: String,
        @Field("nickname") nickname: String,
        @Field("headIcon") headIcon: String,
        @Field("type") type: Int = 0
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * Sends no headIcon, and its reply is typed as a plain String rather than LoginInfoBean. type
     * defaults to 1, the same value weixinLogin sends.
     */
    @FormUrlEncoded
    @POST("user/bind_third")
    fun bindWeixin(
        @Field("account") account: String,
        @Field("nickname") nickname: String,
        @Field("type") type: Int = 1
    ): Observable<BaseResponse<String>>

    /**
     * password and type are optional. type is sent as 0 unless the caller passes another value or
     * an explicit null, and a null password leaves that field out. The reply is a LoginInfoBean,
     * like the login calls.
     */
    @FormUrlEncoded
    @POST("user/update_band_phone")
    fun bindPhone(
        @Field("account") account: String,
        @Field("code") code: String,
        @Field("password") password: String? = null,
        @Field("type") type: Int? = 0
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * hisType has no default and must be passed, but it may be null, in which case only hisId is
     * posted. The result is typed as ResultBean, the type likeVod and collectVod also return.
     */
    @FormUrlEncoded
    @POST("care/care")
    fun careUser(
        @Field("hisId") hisId: Int,
        @Field("hisType") hisType: Int?
    ): Observable<BaseResponse<ResultBean>>

    /**
     * page and userId are required. hisType must be passed but may be null, content is an optional
     * search text omitted when null, and size defaults to 10 items per page.
     */
    @FormUrlEncoded
    @POST("care/list")
    fun careList(
        @Field("page") page: Int,
        @Field("userId") userId: Int,
        @Field("hisType") hisType: Int?,
        @Field("size") size: Int = 10,
        @Field("content") content: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * targetId and page are always sent. type must be passed but may be null to leave that field
     * out, and size defaults to 10.
     */
    @FormUrlEncoded
    @POST("notice/list")
    fun notifyList(
        @Field("targetId") targetId: Int,
        @Field("page") page: Int,
        @Field("type") type: Int?,
        @Field("size") size: Int = 10
    ): Observable<BaseResponse<BasePageInfoBean<NotifyListInfoBean>>>

    /**
     * ids is posted as one form value, so the caller joins multiple ids into that string. The
     * reply is a flat ArrayList of PersonInfoBean with no page wrapper.
     */
    @FormUrlEncoded
    @POST("notice/list_user")
    fun getMessageUserInfo(@Field("ids") ids: String)
            : Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * With all defaults, this posts type 1, page 0 and size 1 to dataDict/list, asking for a page
     * of at most one KindInfoBean. All three can be overridden to read other dictionary types or
     * longer pages.
     */
    @FormUrlEncoded
    @POST("dataDict/list")
    fun getKehuPhone(
        @Field("type") type: Int = 1,
        @Field("page") page: Int = 0,
        @Field("size") size: Int = 1
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    /**
     * Only page is required. education, salary and workYears are strings passed through unchanged,
     * so any range or code format is decided by the caller. userId and entryType are numeric and
     * omitted when null.
     */
    @FormUrlEncoded
    @POST("resume/list")
    fun jianLiList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("education") education: String? = null,
        @Field("salary") salary: String? = null,
        @Field("workYears") workYears: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * userInfo and userInfoForJianli post the same userId to user/info. Only the declared response
     * type differs, so the same reply is parsed into PersonInfoBean here and into DataInfoBean in
     * the next method.
     */
    @FormUrlEncoded
    @POST("user/info")
    fun userInfo(@Field("userId") userId: Int): Observable<BaseResponse<PersonInfoBean>>

    /**
     * The request is identical to userInfo; only the response is parsed as DataInfoBean instead of
     * PersonInfoBean.
     */
    @FormUrlEncoded
    @POST("user/info")
    fun userInfoForJianli(@Field("userId") userId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * groupNo is the only field and is nullable. A null value therefore posts an empty form to
     * common/group/info.
     */
    @FormUrlEncoded
    @POST("common/group/info")
    fun groupInfo(@Field("groupNo") groupNo: String?): Observable<BaseResponse<PersonInfoBean>>

    /**
     * Only page is required. isRecommend and isFilterAlreadyJoinByUserId are numeric flags sent
     * only when set, circleChannel is a string filter, and size defaults to 10.
     */
    @FormUrlEncoded
    @POST("circle/list")
    fun quanziList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("content") content: String? = null,
        @Field("circleChannel") circleChannel: String? = null,
        @Field("userId") userId: Int? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("isRecommend") isRecommend: Int? = null,
        @Field("isFilterAlreadyJoinByUserId") isFilterAlreadyJoinByUserId: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one circle by resourceId, the key name every info call here uses.
     */
    @FormUrlEncoded
    @POST("circle/info")
    fun quanziInfo(@Field("resourceId") resourceId: Int)
            : Observable<BaseResponse<DataInfoBean>>

    /**
     * type and page are required. The other filters narrow by owner, search text, entryType,
     * solution, circle, enterprise or recommendation, and each is dropped when null. A call with
     * just type and page sends only type, page and size.
     */
    @FormUrlEncoded
    @POST("trend/list")
    fun dongtaiList(
        @Field("type") type: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("solutionId") solutionId: Int? = null,
        @Field("circleId") circleId: Int? = null,
        @Field("enterpriseId") enterpriseId: Int? = null,
        @Field("isRecommend") isRecommend: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one trend from trend/info by resourceId. vodInfo instead reads from common/trend/info
     * keyed by trendId.
     */
    @FormUrlEncoded
    @POST("trend/info")
    fun dongtaiInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * vipId and pay have no defaults, so each caller picks both. The reply is returned as a raw
     * String payload inside BaseResponse.
     */
    @FormUrlEncoded
    @POST("payment/recharge_vip")
    fun chongzhiVip(
        @Field("vipId") vipId: Int,
        @Field("pay") pay: Int
    ): Observable<BaseResponse<String>>

    /**
     * Same shape as chongzhiVip, but it posts setMealId with pay to payment/recharge_balance.
     */
    @FormUrlEncoded
    @POST("payment/recharge_balance")
    fun chongzhiJifen(
        @Field("setMealId") setMealId: Int,
        @Field("pay") pay: Int
    ): Observable<BaseResponse<String>>

    /**
     * type must be passed but may be null. locationId, vehicleTypeId, sort and the vehicle
     * attribute filters are strings, so a multi-value or range selection has to be encoded into
     * one string by the caller before the call.
     */
    @FormUrlEncoded
    @POST("carBuyRent/list")
    fun maichezucheList(
        @Field("page") page: Int,
        @Field("type") type: Int?,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("locationId") locationId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("transmissionCase") transmissionCase: String? = null,
        @Field("emissions") emissions: String? = null,
        @Field("fuelType") fuelType: String? = null,
        @Field("differentCountries") differentCountries: String? = null,
        @Field("color") color: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one buy/rent record from carBuyRent/info by resourceId.
     */
    @FormUrlEncoded
    @POST("carBuyRent/info")
    fun maichezucheInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * Unlike maichezucheList, this list has no type field. isAlongWayNode is a String filter here,
     * while fabuChezhaohuo sends it as Int?; both reach the form body as text.
     */
    @FormUrlEncoded
    @POST("hireVehicle/list")
    fun chezhaohuoList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("locationId") locationId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("tonnage") tonnage: String? = null,
        @Field("volume") volume: String? = null,
        @Field("numberPeopleBoard") numberPeopleBoard: String? = null,
        @Field("isAlongWayNode") isAlongWayNode: String? = null,
        @Field("vehicleAgency") vehicleAgency: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one record from hireVehicle/info by resourceId.
     */
    @FormUrlEncoded
    @POST("hireVehicle/info")
    fun chezhaohuoInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * Uses applicableAreaId instead of locationId as its area filter. It also takes
     * canVehicleTypeId, createTime, canInsuranceItems and policyStyleId as string filters, all
     * optional.
     */
    @FormUrlEncoded
    @POST("carInsurance/list")
    fun chexianQudaoList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("applicableAreaId") applicableAreaId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("canVehicleTypeId") canVehicleTypeId: String? = null,
        @Field("createTime") createTime: String? = null,
        @Field("canInsuranceItems") canInsuranceItems: String? = null,
        @Field("policyStyleId") policyStyleId: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one record from carInsurance/info by resourceId.
     */
    @FormUrlEncoded
    @POST("carInsurance/info")
    fun chexianQudaoInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * Adds drivingLicenseBusinessId and vehicleBusinessId to the common owner, text, location,
     * vehicle type, sort and entryType filters. All are optional.
     */
    @FormUrlEncoded
    @POST("vehicleManagement/list")
    fun cheguanyewuList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("locationId") locationId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("drivingLicenseBusinessId") drivingLicenseBusinessId: String? = null,
        @Field("vehicleBusinessId") vehicleBusinessId: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one record from vehicleManagement/info by resourceId.
     */
    @FormUrlEncoded
    @POST("vehicleManagement/info")
    fun cheguanyewuInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * Carries only the common vehicle-service filters: owner, search text, location, vehicle type,
     * sort and entryType. weixiujiuyuanList sends the same set.
     */
    @FormUrlEncoded
    @POST("lifeService/list")
    fun chanpinshenghuoList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("locationId") locationId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one record from lifeService/info by resourceId.
     */
    @FormUrlEncoded
    @POST("lifeService/info")
    fun chanpinshenghuoInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * Filters by propertyInsuranceId and lifeInsuranceId rather than by location or vehicle type.
     * Both are strings and optional.
     */
    @FormUrlEncoded
    @POST("otherInsurance/list")
    fun qitabaoxianList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("propertyInsuranceId") propertyInsuranceId: String? = null,
        @Field("lifeInsuranceId") lifeInsuranceId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one record from otherInsurance/info by resourceId.
     */
    @FormUrlEncoded
    @POST("otherInsurance/info")
    fun qitabaoxianInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * Only page is required. There are no location, vehicle type or sort filters on this list.
     */
    @FormUrlEncoded
    @POST("dishonestPerson/list")
    fun shixinrenyuanList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("entryType") entryType: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one record from dishonestPerson/info by resourceId.
     */
    @FormUrlEncoded
    @POST("dishonestPerson/info")
    fun shixinrenyuanInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * Reads one resume from resume/info by resourceId.
     */
    @FormUrlEncoded
    @POST("resume/info")
    fun jianliInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * The argument is still posted under the field name resourceId, but to resume/infoByUserId.
     * The path, not the field name, is what distinguishes this from jianliInfo.
     */
    @FormUrlEncoded
    @POST("resume/infoByUserId")
    fun jianliInfoByUserId(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * salaryMin, salaryMax, ageMin and ageMax are separate string bounds. Any of them may be null,
     * which leaves that bound out of the request; they mirror the fields fabuSijizhaopin posts.
     */
    @FormUrlEncoded
    @POST("driveJobWanted/list")
    fun sijizhaopinList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("locationId") locationId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("salaryMin") salaryMin: String? = null,
        @Field("salaryMax") salaryMax: String? = null,
        @Field("ageMin") ageMin: String? = null,
        @Field("ageMax") ageMax: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one record from driveJobWanted/info by resourceId.
     */
    @FormUrlEncoded
    @POST("driveJobWanted/info")
    fun sijizhaopinInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * Sends the same filter set as chanpinshenghuoList, posted to maintenanceRescue/list.
     */
    @FormUrlEncoded
    @POST("maintenanceRescue/list")
    fun weixiujiuyuanList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("locationId") locationId: String? = null,
        @Field("vehicleTypeId") vehicleTypeId: String? = null,
        @Field("sort") sort: String? = null,
        @Field("entryType") entryType: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one record from maintenanceRescue/info by resourceId.
     */
    @FormUrlEncoded
    @POST("maintenanceRescue/info")
    fun weixiujiuyuanInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * userId and page are required. type and paymentStatus both default to 1, so a plain call
     * always sends type=1 and paymentStatus=1 alongside size 10. Pages are parsed as
     * QianbaoListInfoBean rather than DataInfoBean.
     */
    @FormUrlEncoded
    @POST("extraOrder/list")
    fun vipChongzhiList(
        @Field("userId") userId: Int,
        @Field("page") page: Int,
        @Field("type") type: Int = 1,
        @Field("paymentStatus") paymentStatus: Int = 1,
        @Field("size") size: Int = 10
    ): Observable<BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>>

    /**
     * All filters are optional. enterpriseId and enterpriseType are numbers, while address,
     * education, salary and workYears are strings passed through unchanged.
     */
    @FormUrlEncoded
    @POST("position/list")
    fun xuqiuZhaopinList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("enterpriseId") enterpriseId: Int? = null,
        @Field("address") address: String? = null,
        @Field("education") education: String? = null,
        @Field("salary") salary: String? = null,
        @Field("workYears") workYears: String? = null,
        @Field("enterpriseType") enterpriseType: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one position from position/info by resourceId.
     */
    @FormUrlEncoded
    @POST("position/info")
    fun xuqiuZhaopinInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * isUrgent, categoryId and isRecommend are numeric filters. type is optional here, whereas
     * fabuXuqiu requires it to be passed (possibly as null).
     */
    @FormUrlEncoded
    @POST("demand/list")
    fun xuqiuList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("type") type: Int? = null,
        @Field("content") content: String? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("enterpriseId") enterpriseId: Int? = null,
        @Field("sort") sort: String? = null,
        @Field("isUrgent") isUrgent: Int? = null,
        @Field("categoryId") categoryId: Int? = null,
        @Field("isRecommend") isRecommend: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one demand from demand/info by resourceId.
     */
    @FormUrlEncoded
    @POST("demand/info")
    fun xuqiuInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * enterpriseId and type come first and have no defaults, so both must be passed, though either
     * may be null to omit it. page is required.
     */
    @FormUrlEncoded
    @POST("enterpriseItem/list")
    fun xiangmuList(
        @Field("enterpriseId") enterpriseId: Int?,
        @Field("type") type: Int?,
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one project from enterpriseItem/info by resourceId.
     */
    @FormUrlEncoded
    @POST("enterpriseItem/info")
    fun xiangmuInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * Returns categories as KindInfoBean pages, not DataInfoBean. enterpriseId must be passed but
     * may be null, and sort and content are optional.
     */
    @FormUrlEncoded
    @POST("enterpriseCategory/list")
    fun chanpinFenleiList(
        @Field("enterpriseId") enterpriseId: Int?,
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("sort") sort: String? = null,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    /**
     * Returns a single KindInfoBean, matching the list above.
     */
    @FormUrlEncoded
    @POST("enterpriseCategory/info")
    fun chanpinFenleiInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<KindInfoBean>>

    /**
     * enterpriseId and categoryId are positional and have no defaults but are nullable. A null
     * categoryId sends no category field, and isRecommend is optional.
     */
    @FormUrlEncoded
    @POST("enterpriseProduct/list")
    fun chanpinList(
        @Field("enterpriseId") enterpriseId: Int?,
        @Field("categoryId") categoryId: Int?,
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("sort") sort: String? = null,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("isRecommend") isRecommend: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one product from enterpriseProduct/info by resourceId.
     */
    @FormUrlEncoded
    @POST("enterpriseProduct/info")
    fun chanpinInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * type is optional here. addQiyechengyuan sends type 1 by default when creating a member.
     */
    @FormUrlEncoded
    @POST("enterpriseMember/list")
    fun qiyeTuanduiList(
        @Field("enterpriseId") enterpriseId: Int?,
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("type") type: Int? = null,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one member from enterpriseMember/info by resourceId.
     */
    @FormUrlEncoded
    @POST("enterpriseMember/info")
    fun qiyeChengyuanInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * objectId and objectType are the same pair fabuBaojia posts, and status is the field
     * updateBaojia sets. All filters besides page are optional.
     */
    @FormUrlEncoded
    @POST("insuranceQuotation/list")
    fun baojiaList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("userId") userId: Int? = null,
        @Field("content") content: String? = null,
        @Field("sort") sort: String? = null,
        @Field("status") status: Int? = null,
        @Field("objectId") objectId: Int? = null,
        @Field("objectType") objectType: Int? = null

    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Reads one quotation from insuranceQuotation/info by resourceId.
     */
    @FormUrlEncoded
    @POST("insuranceQuotation/info")
    fun baojiaInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * objectId and objectType identify the target, and entryType defaults to 0. The result is a
     * ResultBean, as collectVod returns.
     */
    @FormUrlEncoded
    @POST("praise/praise")
    fun likeVod(
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int,
        @Field("entryType") entryType: Int = 0
    ): Observable<BaseResponse<ResultBean>>

    /**
     * replyId is a required Int with no default, so every call must supply some value for it.
     * content and ateId may be null and are then omitted from the form.
     */
    @FormUrlEncoded
    @POST("comment/comment")
    fun addComment(
        @Field("objectId") objectId: Int,
        @Field("replyId") replyId: Int,
        @Field("content") content: String?,
        @Field("ateId") ateId: String?,
        @Field("objectType") objectType: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * Reads counts for userId as FabuCollectNumInfo, the same type fabuNumInfo returns from
     * user/getPublishNum.
     */
    @FormUrlEncoded
    @POST("user/getCollectNum")
    fun collectNumInfo(@Field("userId") userId: Int): Observable<BaseResponse<FabuCollectNumInfo>>

    /**
     * Same request shape and response type as collectNumInfo, posted to user/getPublishNum.
     */
    @FormUrlEncoded
    @POST("user/getPublishNum")
    fun fabuNumInfo(@Field("userId") userId: Int): Observable<BaseResponse<FabuCollectNumInfo>>

    /**
     * type defaults to 1. position is posted as free text and can be changed later with
     * updateChengyuanZhiwei.
     */
    @FormUrlEncoded
    @POST("enterpriseMember/create")
    fun addQiyechengyuan(
        @Field("enterpriseId") enterpriseId: Int?,
        @Field("position") position: String?,
        @Field("type") type: Int? = 1
    ): Observable<BaseResponse<String>>

    /**
     * The reply carries the created category as a KindInfoBean, so the caller gets the new record
     * back in the same call.
     */
    @FormUrlEncoded
    @POST("enterpriseCategory/create")
    fun fabuChanpinFenlei(
        @Field("userId") userId: Int?,
        @Field("enterpriseId") enterpriseId: Int?,
        @Field("name") name: String?
    ): Observable<BaseResponse<KindInfoBean>>

    /**
     * All 21 arguments are nullable and have no defaults, so each one must be written at every
     * call site; any that are null are left out of the form. cardFront and cardBack use the same
     * field names as getCardInfo and shenfenRzToken.
     */
    @FormUrlEncoded
    @POST("uAuth/create")
    fun addShenfenRenzheng(
        @Field("userId") userId: Int?,
        @Field("name") name: String?,
        @Field("linkman") linkman: String?,
        @Field("linkmanPhone") linkmanPhone: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("county") county: String?,
        @Field("address") address: String?,
        @Field("intro") intro: String?,
        @Field("businessPhoto") businessPhoto: String?,
        @Field("logo") logo: String?,
        @Field("serviceCategoryId") serviceCategoryId: String?,
        @Field("serviceParentCategoryId") serviceParentCategoryId: String?,
        @Field("serviceArea") serviceArea: String?,
        @Field("isEnterprise") isEnterprise: Int?,
        @Field("teamSize") teamSize: String?,
        @Field("serviceRange") serviceRange: String?,
        @Field("type") type: Int?,
        @Field("cardNo") cardNo: String?,
        @Field("cardFront") cardFront: String?,
        @Field("cardBack") cardBack: String?
    ): Observable<BaseResponse<String>>

    /**
     * Posts the same 21 fields as addShenfenRenzheng plus the id of the record to change, to
     * uAuth/update.
     */
    @FormUrlEncoded
    @POST("uAuth/update")
    fun updateShenfenRenzheng(
        @Field("id") id: Int?,
        @Field("userId") userId: Int?,
        @Field("name") name: String?,
        @Field("linkman") linkman: String?,
        @Field("linkmanPhone") linkmanPhone: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("county") county: String?,
        @Field("address") address: String?,
        @Field("intro") intro: String?,
        @Field("businessPhoto") businessPhoto: String?,
        @Field("logo") logo: String?,
        @Field("serviceCategoryId") serviceCategoryId: String?,
        @Field("serviceParentCategoryId") serviceParentCategoryId: String?,
        @Field("serviceArea") serviceArea: String?,
        @Field("isEnterprise") isEnterprise: Int?,
        @Field("teamSize") teamSize: String?,
        @Field("serviceRange") serviceRange: String?,
        @Field("type") type: Int?,
        @Field("cardNo") cardNo: String?,
        @Field("cardFront") cardFront: String?,
        @Field("cardBack") cardBack: String?
    ): Observable<BaseResponse<String>>

    /**
     * Sends two card image references as strings and parses the reply as CardInfoBean. The same
     * field names appear in addShenfenRenzheng and shenfenRzToken.
     */
    @FormUrlEncoded
    @POST("uAuth/getCardIdentityInfo")
    fun getCardInfo(
        @Field("cardFront") cardFront: String?,
        @Field("cardBack") cardBack: String?
    ): Observable<BaseResponse<CardInfoBean>>

    /**
     * size defaults to 100 rather than 10, so one request can return up to 100 log entries for the
     * given objectId and objectType.
     */
    @FormUrlEncoded
    @POST("verifyLog/list")
    fun rizhiList(
        @Field("page") page: Int,
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int,
        @Field("size") size: Int = 100
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    @FormUrlEncoded
    @POST("uAuth/getVerifyResult")
    fun getShenfenRzResult(@Field("type") type: Int? = null)
            : Observable<BaseResponse<String>>

    /**
     * Has the same single optional type field as getShenfenRzResult. The reply is parsed as
     * AccessToken.
     */
    @FormUrlEncoded
    @POST("uAuth/getAccessToken")
    fun getAliyunToken(@Field("type") type: Int? = null)
            : Observable<BaseResponse<AccessToken>>

    /**
     * imgFile is a required String. Retrofit percent-encodes it into the form like every field, so
     * characters such as +, / and = are escaped in transit and the caller passes the raw value.
     */
    @FormUrlEncoded
    @POST("uAuth/getBusinessLicenseInfo")
    fun getYyzzInfo(@Field("imgFile") imgFile: String)
            : Observable<BaseResponse<YyzzDataInfo>>

    /**
     * Posts identity fields (name, sex, card number, address parts and card images), all nullable
     * and without defaults. The reply is a String payload.
     */
    @FormUrlEncoded
    @POST("uAuth/getVerifyToken")
    fun shenfenRzToken(
        @Field("userId") userId: Int?,
        @Field("cardName") cardName: String?,
        @Field("sex") sex: Int?,
        @Field("cardNo") cardNo: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("county") county: String?,
        @Field("address") address: String?,
        @Field("cardFront") cardFront: String?,
        @Field("cardBack") cardBack: String?
    ): Observable<BaseResponse<String>>

    /**
     * Reads one record from uAuth/info by resourceId as DataInfoBean.
     */
    @FormUrlEncoded
    @POST("uAuth/info")
    fun renzhengInfo(@Field("resourceId") resourceId: Int)
            : Observable<BaseResponse<DataInfoBean>>

    /**
     * isEnterprise has no default and must be passed, but it may be null. serviceCategoryId,
     * exchangeForm and the other filters are optional.
     */
    @FormUrlEncoded
    @POST("uAuth/list")
    fun renzhengList(
        @Field("page") page: Int,
        @Field("isEnterprise") isEnterprise: Int?,
        @Field("size") size: Int = 10,
        @Field("content") content: String? = null,
        @Field("enterpriseChannel") enterpriseChannel: String? = null,
        @Field("type") type: Int? = null,
        @Field("userId") userId: Int? = null,
        @Field("entryType") entryType: Int? = null,
        @Field("serviceCategoryId") serviceCategoryId: Int? = null,
        @Field("exchangeForm") exchangeForm: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Sends only paging fields; size defaults to 10.
     */
    @FormUrlEncoded
    @POST("exchange/list")
    fun duihuanTaocanList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * userId must be passed but may be null, which leaves the field out of the request.
     */
    @FormUrlEncoded
    @POST("userExchange/list")
    fun duihuanMingxiList(
        @Field("userId") userId: Int?,
        @Field("page") page: Int,
        @Field("size") size: Int = 10
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * All three fields are required. time is a preformatted string, so its format is fixed
     * entirely by the caller.
     */
    @FormUrlEncoded
    @POST("userExchange/exchange")
    fun jifenDuihuan(
        @Field("userId") userId: Int,
        @Field("exchangeId") exchangeId: Int,
        @Field("time") time: String
    ): Observable<BaseResponse<String>>

    /**
     * type defaults to 0 rather than null, so the field is always sent unless the caller passes
     * null explicitly.
     */
    @FormUrlEncoded
    @POST("uWalletBill/list")
    fun jifenZhangdanList(
        @Field("userId") userId: Int?,
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("type") type: Int? = 0
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * userId and page are required, and size defaults to 10.
     */
    @FormUrlEncoded
    @POST("inviteRecord/list")
    fun tuiguangList(
        @Field("userId") userId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = 10
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Returns a flat List with no paging. Both filters default to null, so a bare call posts an
     * empty form.
     */
    @FormUrlEncoded
    @POST("topSearch/list")
    fun hotSearchList(
        @Field("isHot") isHot: Int? = null,
        @Field("type") type: Int? = null
    ): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * type is required. The reply is parsed as XieyiBean.
     */
    @FormUrlEncoded
    @POST("protocol/infoByType")
    fun getXieyi(@Field("type") type: Int)
            : Observable<BaseResponse<XieyiBean>>

    /**
     * Only type is required; page defaults to 0 and size to 10.
     */
    @FormUrlEncoded
    @POST("banner/list")
    fun bannerList(
        @Field("type") type: Int,
        @Field("page") page: Int = 0,
        @Field("size") size: Int = 10
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    /**
     * page defaults to 1 here, while getKehuPhone, bannerList and jifenChongzhiList default to 0.
     * The first-page value therefore differs between calls that rely on defaults.
     */
    @FormUrlEncoded
    @POST("vip/list")
    fun vipList(
        @Field("page") page: Int = 1,
        @Field("size") size: Int = 10
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    /**
     * Shares comment/list with vodReplyList. This call selects by objectId, with objectType and
     * type both defaulting to 0.
     */
    @FormUrlEncoded
    @POST("comment/list")
    fun vodCommentList(
        @Field("objectId") objectId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("objectType") objectType: Int = 0,
        @Field("type") type: Int = 0
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Uses the same comment/list path as vodCommentList but is keyed by commentId alone, with no
     * objectType or type fields.
     */
    @FormUrlEncoded
    @POST("comment/list")
    fun vodReplyList(
        @Field("commentId") commentId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = 10
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * Posts the target pair and gets ResultBean back, the same type likeVod returns.
     */
    @FormUrlEncoded
    @POST("collect/collect")
    fun collectVod(
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int
    ): Observable<BaseResponse<ResultBean>>

    /**
     * Removes one trend by trendId through common/trend/del. deleteDongtai instead posts ids to
     * trend/deleteAll.
     */
    @FormUrlEncoded
    @POST("common/trend/del")
    fun deleteVod(@Field("trendId") trendId: Int)
            : Observable<BaseResponse<String>>

    /**
     * Reads a trend from common/trend/info keyed by trendId, not resourceId.
     */
    @FormUrlEncoded
    @POST("common/trend/info")
    fun vodInfo(
        @Field("trendId") trendId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * page, entryType, userId and type are positional with no defaults; all but page are nullable.
     * size is Int? defaulting to 10, so passing null drops the size field entirely.
     */
    @FormUrlEncoded
    @POST("common/trend/list")
    fun vodList(
        @Field("page") page: Int,
        @Field("entryType") entryType: Int?,
        @Field("userId") userId: Int?,
        @Field("type") type: Int?,
        @Field("size") size: Int? = 10,
        @Field("musicId") musicId: Int? = null,
        @Field("topicId") topicId: Int? = null,
        @Field("trendAreaId") trendAreaId: Int? = null,
        @Field("content") content: String? = null,
        @Field("userType") userType: Int? = null,
        @Field("categoryId") categoryId: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * All four content fields are non-null, and isHasBaseInfo is sent as 1 by default.
     * updateUserInfo, updateUserRegisterId and updateLocation post other field sets to this same
     * user/update_info path.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserInfoBase(
        @Field("id") id: Int,
        @Field("headIcon") headIcon: String,
        @Field("nickname") nickname: String,
        @Field("sign") sign: String,
        @Field("isHasBaseInfo") isHasBaseInfo: Int = 1
    ): Observable<BaseResponse<String>>

    /**
     * Every field is nullable, so only the non-null ones reach user/update_info. Fields passed as
     * null are absent from the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserInfo(
        @Field("id") id: Int?,
        @Field("headIcon") headIcon: String?,
        @Field("nickname") nickname: String?,
        @Field("sex") sex: Int?,
        @Field("birthday") birthday: String?,
        @Field("wxNo") wxNo: String?,
        @Field("address") address: String?,
        @Field("sign") sign: String?
    ): Observable<BaseResponse<String>>

    /**
     * fabuJianli and the three fabuJianli methods after it all post to resume/create, each with
     * userId and its own subset of fields. Each request carries only that subset.
     */
    @FormUrlEncoded
    @POST("resume/create")
    fun fabuJianli(
        @Field("userId") userId: Int?,
        @Field("photo") photo: String?,
        @Field("name") name: String?,
        @Field("sex") sex: Int?,
        @Field("birthday") birthday: String?,
        @Field("wxNo") wxNo: String?,
        @Field("address") address: String?,
        @Field("participateWorkTime") participateWorkTime: String?,
        @Field("education") education: String?,
        @Field("intro") intro: String?
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * workExperienceJson is JSON text posted as one form field. Retrofit percent-encodes it, so
     * the caller passes plain, unescaped JSON.
     */
    @FormUrlEncoded
    @POST("resume/create")
    fun fabuJianliGongzuo(
        @Field("userId") userId: Int?,
        @Field("workExperienceJson") workExperienceJson: String?
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * Same as fabuJianliGongzuo but sends educationExperienceJson instead.
     */
    @FormUrlEncoded
    @POST("resume/create")
    fun fabuJianliJiaoyu(
        @Field("userId") userId: Int?,
        @Field("educationExperienceJson") educationExperienceJson: String?
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * Sends only userId and salary to resume/create.
     */
    @FormUrlEncoded
    @POST("resume/create")
    fun fabuJianliXinzi(
        @Field("userId") userId: Int?,
        @Field("salary") salary: String?
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * categoryId is an Int, like the chanpinList filter, and introPhoto and photo are strings.
     * updateChanpin posts these same fields plus id.
     */
    @FormUrlEncoded
    @POST("enterpriseProduct/create")
    fun fabuChanpin(
        @Field("userId") userId: Int?,
        @Field("enterpriseId") enterpriseId: Int?,
        @Field("name") name: String?,
        @Field("brand") brand: String?,
        @Field("categoryId") categoryId: Int?,
        @Field("spec") spec: String?,
        @Field("applyRange") applyRange: String?,
        @Field("features") features: String?,
        @Field("intro") intro: String?,
        @Field("introPhoto") introPhoto: String?,
        @Field("photo") photo: String?
    ): Observable<BaseResponse<String>>

    /**
     * All 14 fields must be passed and all are nullable, including type. The created demand comes
     * back as DataInfoBean, and updateXuqiu takes the same fields plus id.
     */
    @FormUrlEncoded
    @POST("demand/create")
    fun fabuXuqiu(
        @Field("userId") userId: Int?,
        @Field("isUrgent") isUrgent: Int?,
        @Field("title") title: String?,
        @Field("endTime") endTime: String?,
        @Field("categoryId") categoryId: Int?,
        @Field("demandPeopleNum") demandPeopleNum: String?,
        @Field("demandArea") demandArea: String?,
        @Field("workType") workType: String?,
        @Field("salarySettlementMode") salarySettlementMode: String?,
        @Field("content") content: String?,
        @Field("photo") photo: String?,
        @Field("tags") tags: String?,
        @Field("shieldEnterpriseIds") shieldEnterpriseIds: String?,
        @Field("type") type: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * categoryId is typed String here, while fabuXuqiu types it Int; both reach the form as text.
     * The created position comes back as DataInfoBean.
     */
    @FormUrlEncoded
    @POST("position/create")
    fun fabuZhaopinXuqiu(
        @Field("userId") userId: Int?,
        @Field("categoryId") categoryId: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("county") county: String?,
        @Field("address") address: String?,
        @Field("workYears") workYears: String?,
        @Field("education") education: String?,
        @Field("salary") salary: String?,
        @Field("description") description: String?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * Sends name, address parts, type, acreage, description and photo. updateXiangmu posts the
     * same fields plus id to enterpriseItem/update.
     */
    @FormUrlEncoded
    @POST("enterpriseItem/create")
    fun fabuXiangmu(
        @Field("userId") userId: Int?,
        @Field("enterpriseId") enterpriseId: Int?,
        @Field("name") name: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("county") county: String?,
        @Field("address") address: String?,
        @Field("type") type: Int?,
        @Field("acreage") acreage: String?,
        @Field("description") description: String?,
        @Field("photo") photo: String?
    ): Observable<BaseResponse<String>>

    /**
     * objectId and objectType are the pair baojiaList filters by. duration is the only Int besides
     * the ids and is sent as decimal text, while the photo and link values are strings.
     */
    @FormUrlEncoded
    @POST("insuranceQuotation/create")
    fun fabuBaojia(
        @Field("userId") userId: Int?,
        @Field("objectId") objectId: Int?,
        @Field("objectType") objectType: Int?,
        @Field("licensePlateNumber") licensePlateNumber: String?,
        @Field("insured") insured: String?,
        @Field("insuredPhone") insuredPhone: String?,
        @Field("insuranceItems") insuranceItems: String?,
        @Field("startDate") startDate: String?,
        @Field("certificateInformation") certificateInformation: String?,
        @Field("vehicleInspectionPhoto") vehicleInspectionPhoto: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("channelName") channelName: String?,
        @Field("channelPhone") channelPhone: String?,
        @Field("channelPhoto") channelPhoto: String?
    ): Observable<BaseResponse<String>>

    /**
     * Takes 36 parameters, all nullable and without defaults, so every call site must list them
     * all. parentLocationId and locationId are sent together, and lat and lon are strings, so
     * coordinate text such as formatLatLon produces is passed in.
     */
    @FormUrlEncoded
    @POST("carBuyRent/create")
    fun fabuMaichezuche(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("locationId") locationId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("price") price: String?,
        @Field("originalPrice") originalPrice: String?,
        @Field("newCarPurchaseTax") newCarPurchaseTax: String?,
        @Field("intro") intro: String?,
        @Field("displayMileage") displayMileage: String?,
        @Field("licensingTime") licensingTime: String?,
        @Field("transmissionCase") transmissionCase: String?,
        @Field("emissions") emissions: String?,
        @Field("fuelType") fuelType: String?,
        @Field("differentCountries") differentCountries: String?,
        @Field("color") color: String?,
        @Field("transferFrequency") transferFrequency: String?,
        @Field("annualInspectionDueTime") annualInspectionDueTime: String?,
        @Field("compulsoryTrafficInsuranceDueTime") compulsoryTrafficInsuranceDueTime: String?,
        @Field("commercialInsuranceDueTime") commercialInsuranceDueTime: String?,
        @Field("makeModelVehicle") makeModelVehicle: String?,
        @Field("licensePlateNumber") licensePlateNumber: String?,
        @Field("localCity") localCity: String?,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("address") address: String?,
        @Field("vehicleFactoryConfigurationAtlas") vehicleFactoryConfigurationAtlas: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("vehicleAppearanceAtlas") vehicleAppearanceAtlas: String?,
        @Field("vehicleEngineLicense") vehicleEngineLicense: String?,
        @Field("vehicleCentralControlAtlas") vehicleCentralControlAtlas: String?,
        @Field("vehicleFlawAtlas") vehicleFlawAtlas: String?,
        @Field("channelName") channelName: String?,
        @Field("channelPhone") channelPhone: String?,
        @Field("channelPhoto") channelPhoto: String?,
        @Field("type") type: Int?
    ): Observable<BaseResponse<String>>

    /**
     * Start and end points each carry a city, lat, lon and address as strings. isAlongWayNode is
     * an Int flag, and alongWayNodeJson is a JSON string that Retrofit percent-encodes like any
     * other field.
     */
    @FormUrlEncoded
    @POST("hireVehicle/create")
    fun fabuChezhaohuo(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("locationId") locationId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("licensePlateNumber") licensePlateNumber: String?,
        @Field("peopleCarsAtlas") peopleCarsAtlas: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("vehicleAgency") vehicleAgency: Int?,
        @Field("type") type: Int?,
        @Field("startLocalCity") startLocalCity: String?,
        @Field("startLat") startLat: String?,
        @Field("startLon") startLon: String?,
        @Field("startAddress") startAddress: String?,
        @Field("endLocalCity") endLocalCity: String?,
        @Field("endLat") endLat: String?,
        @Field("endLon") endLon: String?,
        @Field("endAddress") endAddress: String?,
        @Field("businessIntro") businessIntro: String?,
        @Field("tonnage") tonnage: String?,
        @Field("volume") volume: String?,
        @Field("numberPeopleBoard") numberPeopleBoard: String?,
        @Field("isAlongWayNode") isAlongWayNode: Int?,
        @Field("alongWayNodeJson") alongWayNodeJson: String?
    ): Observable<BaseResponse<String>>

    /**
     * The rebate, discount and fee increase values are strings, so their numeric format is set by
     * the caller. Here parentLocationId is paired with applicableAreaId rather than locationId.
     */
    @FormUrlEncoded
    @POST("carInsurance/create")
    fun fabuChexianqudao(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("applicableAreaId") applicableAreaId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("canVehicleTypeId") canVehicleTypeId: String?,
        @Field("canInsuranceItems") canInsuranceItems: String?,
        @Field("insuranceCompanyName") insuranceCompanyName: String?,
        @Field("content") content: String?,
        @Field("productIntroPhoto") productIntroPhoto: String?,
        @Field("priceListPhoto") priceListPhoto: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("policyStyleId") policyStyleId: String?,
        @Field("systemDiscount") systemDiscount: String?,
        @Field("commerciaNetRebate") commerciaNetRebate: String?,
        @Field("commercialFeeIncrease") commercialFeeIncrease: String?,
        @Field("jiaoqiangNetRebate") jiaoqiangNetRebate: String?,
        @Field("truckVehicleTaxRebate") truckVehicleTaxRebate: String?,
        @Field("vehicleTaxRebate") vehicleTaxRebate: String?,
        @Field("channelName") channelName: String?,
        @Field("channelPhone") channelPhone: String?,
        @Field("channelPhoto") channelPhoto: String?
    ): Observable<BaseResponse<String>>

    /**
     * Shares the location block of localCity, lat, lon and address as strings with the other
     * vehicle-service create calls.
     */
    @FormUrlEncoded
    @POST("lifeService/create")
    fun fabuChanpinshenghuo(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("locationId") locationId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("content") content: String?,
        @Field("photo") photo: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("localCity") localCity: String?,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("address") address: String?
    ): Observable<BaseResponse<String>>

    /**
     * Sends business details, a price list photo, media url and duration, a charging standard, the
     * location block and channel contact fields, all nullable.
     */
    @FormUrlEncoded
    @POST("vehicleManagement/create")
    fun fabuCheguanyewu(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("locationId") locationId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("drivingLicenseBusinessId") drivingLicenseBusinessId: String?,
        @Field("vehicleBusinessId") vehicleBusinessId: String?,
        @Field("businessName") businessName: String?,
        @Field("businessIntro") businessIntro: String?,
        @Field("businessIntroAtlas") businessIntroAtlas: String?,
        @Field("priceListPhoto") priceListPhoto: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("chargingStandard") chargingStandard: String?,
        @Field("localCity") localCity: String?,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("address") address: String?,
        @Field("channelName") channelName: String?,
        @Field("channelPhone") channelPhone: String?,
        @Field("channelPhoto") channelPhoto: String?
    ): Observable<BaseResponse<String>>

    /**
     * All 22 fields are nullable. price, rebateRate and additionalFee are strings, so their format
     * is decided by the caller.
     */
    @FormUrlEncoded
    @POST("otherInsurance/create")
    fun fabuQitabaoxian(
        @Field("userId") userId: Int?,
        @Field("propertyInsuranceId") propertyInsuranceId: String?,
        @Field("lifeInsuranceId") lifeInsuranceId: String?,
        @Field("insuranceName") insuranceName: String?,
        @Field("productName") productName: String?,
        @Field("productIntro") productIntro: String?,
        @Field("insuranceCompanyName") insuranceCompanyName: String?,
        @Field("detailedTerms") detailedTerms: String?,
        @Field("billingRequirements") billingRequirements: String?,
        @Field("securityPlan") securityPlan: String?,
        @Field("productFeatures") productFeatures: String?,
        @Field("specificPlan") specificPlan: String?,
        @Field("productIntroPhoto") productIntroPhoto: String?,
        @Field("priceListPhoto") priceListPhoto: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("price") price: String?,
        @Field("rebateRate") rebateRate: String?,
        @Field("additionalFee") additionalFee: String?,
        @Field("channelName") channelName: String?,
        @Field("channelPhone") channelPhone: String?,
        @Field("channelPhoto") channelPhoto: String?
    ): Observable<BaseResponse<String>>

    /**
     * Sends the person's details, evidence photo, url and duration. Fields passed as null are
     * omitted.
     */
    @FormUrlEncoded
    @POST("dishonestPerson/create")
    fun fabuShixinrenyuan(
        @Field("userId") userId: Int?,
        @Field("name") name: String?,
        @Field("cardNo") cardNo: String?,
        @Field("phone") phone: String?,
        @Field("enterpriseName") enterpriseName: String?,
        @Field("reason") reason: String?,
        @Field("evidencePhoto") evidencePhoto: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?
    ): Observable<BaseResponse<String>>

    /**
     * Posts the same salary and age bounds that sijizhaopinList filters by, plus the location
     * block.
     */
    @FormUrlEncoded
    @POST("driveJobWanted/create")
    fun fabuSijizhaopin(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("locationId") locationId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("salaryMin") salaryMin: String?,
        @Field("salaryMax") salaryMax: String?,
        @Field("ageMin") ageMin: String?,
        @Field("ageMax") ageMax: String?,
        @Field("intro") intro: String?,
        @Field("localCity") localCity: String?,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("address") address: String?
    ): Observable<BaseResponse<String>>

    /**
     * Sends mainBrand, an intro, an enterprise photo set, media url and duration, and the location
     * block.
     */
    @FormUrlEncoded
    @POST("maintenanceRescue/create")
    fun fabuWeixiujiuyuan(
        @Field("userId") userId: Int?,
        @Field("parentLocationId") parentLocationId: String?,
        @Field("locationId") locationId: String?,
        @Field("vehicleTypeId") vehicleTypeId: String?,
        @Field("mainBrand") mainBrand: String?,
        @Field("businessIntro") businessIntro: String?,
        @Field("enterpriseIntroAtlas") enterpriseIntroAtlas: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("localCity") localCity: String?,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("address") address: String?
    ): Observable<BaseResponse<String>>

    /**
     * Posts the same fields as fabuXiangmu plus the id of the record to change.
     */
    @FormUrlEncoded
    @POST("enterpriseItem/update")
    fun updateXiangmu(
        @Field("id") id: Int?,
        @Field("userId") userId: Int?,
        @Field("enterpriseId") enterpriseId: Int?,
        @Field("name") name: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("county") county: String?,
        @Field("address") address: String?,
        @Field("type") type: Int?,
        @Field("acreage") acreage: String?,
        @Field("description") description: String?,
        @Field("photo") photo: String?
    ): Observable<BaseResponse<String>>

    /**
     * ids is one String form value, as in every deleteAll call here except deleteComment and
     * deleteAddress. Those two type it as Int and so carry a single id.
     */
    @FormUrlEncoded
    @POST("enterpriseItem/deleteAll")
    fun deleteXiangmu(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Returns the updated category as KindInfoBean, as fabuChanpinFenlei does on creation.
     */
    @FormUrlEncoded
    @POST("enterpriseCategory/update")
    fun updateChanpinFenlei(
        @Field("id") id: Int?,
        @Field("userId") userId: Int?,
        @Field("enterpriseId") enterpriseId: Int?,
        @Field("name") name: String?
    ): Observable<BaseResponse<KindInfoBean>>

    /**
     * Posts ids as one string to enterpriseCategory/deleteAll.
     */
    @FormUrlEncoded
    @POST("enterpriseCategory/deleteAll")
    fun deleteChanpinFenlei(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts the same fields as fabuChanpin plus id, to enterpriseProduct/update.
     */
    @FormUrlEncoded
    @POST("enterpriseProduct/update")
    fun updateChanpin(
        @Field("id") id: Int?,
        @Field("userId") userId: Int?,
        @Field("enterpriseId") enterpriseId: Int?,
        @Field("name") name: String?,
        @Field("brand") brand: String?,
        @Field("categoryId") categoryId: Int?,
        @Field("spec") spec: String?,
        @Field("applyRange") applyRange: String?,
        @Field("features") features: String?,
        @Field("intro") intro: String?,
        @Field("introPhoto") introPhoto: String?,
        @Field("photo") photo: String?
    ): Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to enterpriseProduct/deleteAll.
     */
    @FormUrlEncoded
    @POST("enterpriseProduct/deleteAll")
    fun deleteChanpin(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Unlike the other update calls, this sends only id, three image or text fields, and status.
     * status defaults to 1, so it is always sent unless explicitly nulled.
     */
    @FormUrlEncoded
    @POST("insuranceQuotation/update")
    fun updateBaojia(
        @Field("id") id: Int?,
        @Field("payQrcode") payQrcode: String?,
        @Field("policyBackups") policyBackups: String?,
        @Field("transactionScreenshot") transactionScreenshot: String?,
        @Field("status") status: Int? = 1
    ): Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to insuranceQuotation/deleteAll.
     */
    @FormUrlEncoded
    @POST("insuranceQuotation/deleteAll")
    fun deleteBaojia(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to carBuyRent/deleteAll.
     */
    @FormUrlEncoded
    @POST("carBuyRent/deleteAll")
    fun deleteMaichezuche(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to hireVehicle/deleteAll.
     */
    @FormUrlEncoded
    @POST("hireVehicle/deleteAll")
    fun deleteChezhaohuo(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to carInsurance/deleteAll.
     */
    @FormUrlEncoded
    @POST("carInsurance/deleteAll")
    fun deleteChexianqudao(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to vehicleManagement/deleteAll.
     */
    @FormUrlEncoded
    @POST("vehicleManagement/deleteAll")
    fun deleteCheguanyewu(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to lifeService/deleteAll.
     */
    @FormUrlEncoded
    @POST("lifeService/deleteAll")
    fun deleteChanpinshenghuo(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to otherInsurance/deleteAll.
     */
    @FormUrlEncoded
    @POST("otherInsurance/deleteAll")
    fun deleteQitabaoxian(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to dishonestPerson/deleteAll.
     */
    @FormUrlEncoded
    @POST("dishonestPerson/deleteAll")
    fun deleteShixinrenyuan(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to resume/deleteAll.
     */
    @FormUrlEncoded
    @POST("resume/deleteAll")
    fun deleteJianli(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * ids is an Int here, so one comment id is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("comment/deleteAll")
    fun deleteComment(@Field("ids") ids: Int)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to driveJobWanted/deleteAll.
     */
    @FormUrlEncoded
    @POST("driveJobWanted/deleteAll")
    fun deleteSijizhaopin(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to maintenanceRescue/deleteAll.
     */
    @FormUrlEncoded
    @POST("maintenanceRescue/deleteAll")
    fun deleteWeixiujiuyuan(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * enterpriseId is a String here, while dongtaiList filters with an Int. The created trend
     * comes back as DataInfoBean.
     */
    @FormUrlEncoded
    @POST("trend/create")
    fun fabuDongtai(
        @Field("userId") userId: Int?,
        @Field("title") title: String?,
        @Field("content") content: String?,
        @Field("photo") photo: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("enterpriseId") enterpriseId: String?,
        @Field("type") type: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * Posts the same fields as fabuDongtai plus id, and also returns DataInfoBean.
     */
    @FormUrlEncoded
    @POST("trend/update")
    fun updateDongtai(
        @Field("id") id: Int?,
        @Field("userId") userId: Int?,
        @Field("title") title: String?,
        @Field("content") content: String?,
        @Field("photo") photo: String?,
        @Field("url") url: String?,
        @Field("duration") duration: Int?,
        @Field("enterpriseId") enterpriseId: String?,
        @Field("type") type: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * Posts ids as one string to trend/deleteAll.
     */
    @FormUrlEncoded
    @POST("trend/deleteAll")
    fun deleteDongtai(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Every field except isDefault is non-null, so a caller must supply all address parts,
     * including lat and lon as text. isDefault is omitted unless set.
     */
    @FormUrlEncoded
    @POST("uReceiverAddr/create")
    fun addAddress(
        @Field("linkman") linkman: String,
        @Field("mobile") mobile: String,
        @Field("sex") sex: Int,
        @Field("tag") tag: Int,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("county") county: String,
        @Field("lat") lat: String,
        @Field("lon") lon: String,
        @Field("area") area: String,
        @Field("address") address: String,
        @Field("isDefault") isDefault: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * Same fields as addAddress plus id; isDefault again defaults to null.
     */
    @FormUrlEncoded
    @POST("uReceiverAddr/update")
    fun updateAddress(
        @Field("id") id: Int,
        @Field("linkman") linkman: String,
        @Field("mobile") mobile: String,
        @Field("sex") sex: Int,
        @Field("tag") tag: Int,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("county") county: String,
        @Field("lat") lat: String,
        @Field("lon") lon: String,
        @Field("area") area: String,
        @Field("address") address: String,
        @Field("isDefault") isDefault: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * ids is an Int, so one address is sent per call.
     */
    @FormUrlEncoded
    @POST("uReceiverAddr/deleteAll")
    fun deleteAddress(@Field("ids") ids: Int)
            : Observable<BaseResponse<String>>

    /**
     * userId and page are required. Pages are parsed as AddressListBean.
     */
    @FormUrlEncoded
    @POST("uReceiverAddr/list")
    fun addressList(
        @Field("userId") userId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int = 10
    ): Observable<BaseResponse<BasePageInfoBean<AddressListBean>>>

    /**
     * parentId defaults to 0 and isContainChildren to null, so a bare call sends type (if
     * non-null) and parentId=0. The reply is a flat List of KindInfoBean.
     */
    @FormUrlEncoded
    @POST("category/list")
    fun kindList(
        @Field("type") type: Int?,
        @Field("isContainChildren") isContainChildren: Int? = null,
        @Field("parentId") parentId: Int? = 0
    ): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * isHot is optional. Pages are parsed as KindInfoBean.
     */
    @FormUrlEncoded
    @POST("solution/list")
    fun jiejueFanganList(
        @Field("page") page: Int,
        @Field("size") size: Int = 10,
        @Field("isHot") isHot: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    /**
     * Reads one solution as KindInfoBean by resourceId.
     */
    @FormUrlEncoded
    @POST("solution/info")
    fun jiejueFanganInfo(@Field("resourceId") resourceId: Int)
            : Observable<BaseResponse<KindInfoBean>>

    /**
     * All three fields have defaults (page 0, type 0, size 100), so a bare call asks for up to 100
     * items in one page.
     */
    @FormUrlEncoded
    @POST("setMeal/list")
    fun jifenChongzhiList(
        @Field("page") page: Int = 0,
        @Field("type") type: Int = 0,
        @Field("size") size: Int = 100
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    /**
     * id is required. logo, name and description are nullable and omitted when null.
     */
    @FormUrlEncoded
    @POST("circle/update")
    fun quanziUpdate(
        @Field("id") id: Int,
        @Field("logo") logo: String?,
        @Field("name") name: String?,
        @Field("description") description: String?
    ): Observable<BaseResponse<String>>

    /**
     * Posts only id and registrationId to user/update_info.
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateUserRegisterId(
        @Field("id") id: Int,
        @Field("registrationId") registrationId: String
    ): Observable<BaseResponse<String>>

    /**
     * lat, lon and localCity are non-null strings. A coordinate of 30.5 formatted with
     * formatLatLon would be sent as "30.500000".
     */
    @FormUrlEncoded
    @POST("user/update_info")
    fun updateLocation(
        @Field("id") id: Int,
        @Field("lat") lat: String,
        @Field("lon") lon: String,
        @Field("localCity") localCity: String
    ): Observable<BaseResponse<String>>

    /**
     * Posts the same 14 fields as fabuXuqiu plus id, and returns DataInfoBean.
     */
    @FormUrlEncoded
    @POST("demand/update")
    fun updateXuqiu(
        @Field("id") id: Int?,
        @Field("userId") userId: Int?,
        @Field("isUrgent") isUrgent: Int?,
        @Field("title") title: String?,
        @Field("endTime") endTime: String?,
        @Field("categoryId") categoryId: Int?,
        @Field("demandPeopleNum") demandPeopleNum: String?,
        @Field("demandArea") demandArea: String?,
        @Field("workType") workType: String?,
        @Field("salarySettlementMode") salarySettlementMode: String?,
        @Field("content") content: String?,
        @Field("photo") photo: String?,
        @Field("tags") tags: String?,
        @Field("shieldEnterpriseIds") shieldEnterpriseIds: String?,
        @Field("type") type: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * Posts the same fields as fabuZhaopinXuqiu plus id, to position/update.
     */
    @FormUrlEncoded
    @POST("position/update")
    fun updateZhaopinXuqiu(
        @Field("id") id: Int?,
        @Field("userId") userId: Int?,
        @Field("categoryId") categoryId: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("county") county: String?,
        @Field("address") address: String?,
        @Field("workYears") workYears: String?,
        @Field("education") education: String?,
        @Field("salary") salary: String?,
        @Field("description") description: String?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * Sends only id and the new position text.
     */
    @FormUrlEncoded
    @POST("enterpriseMember/update")
    fun updateChengyuanZhiwei(
        @Field("id") id: Int?,
        @Field("position") position: String?
    ): Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to demand/deleteAll.
     */
    @FormUrlEncoded
    @POST("demand/deleteAll")
    fun deleteXuqiu(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to position/deleteAll.
     */
    @FormUrlEncoded
    @POST("position/deleteAll")
    fun deleteZhaopinXuqiu(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to enterpriseMember/deleteAll.
     */
    @FormUrlEncoded
    @POST("enterpriseMember/deleteAll")
    fun deleteQiyeChengyuan(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * Posts ids as one string to notice/deleteAll.
     */
    @FormUrlEncoded
    @POST("notice/deleteAll")
    fun deleteNotify(@Field("ids") ids: String)
            : Observable<BaseResponse<String>>

    /**
     * type is optional, so a bare call posts an empty form. The reply is a flat list of
     * SimpleNotifyInfoBean.
     */
    @FormUrlEncoded
    @POST("notice/simpleMsg")
    fun simpleNotifyList(
        @Field("type") type: Int? = null
    ): Observable<BaseResponse<List<SimpleNotifyInfoBean>>>

    /**
     * createGroup and updateGroup send identical fields (no, name, icon) to different paths. The
     * path alone decides between create and update, and no is the only key sent.
     */
    @FormUrlEncoded
    @POST("common/group/create")
    fun createGroup(
        @Field("no") no: String?,
        @Field("name") name: String?,
        @Field("icon") icon: String?
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("common/group/update")
    fun updateGroup(
        @Field("no") no: String?,
        @Field("name") name: String?,
        @Field("icon") icon: String?
    ): Observable<BaseResponse<String>>

    /**
     * content and picture are both non-null, so a feedback with no images must still pass a string
     * for picture.
     */
    @FormUrlEncoded
    @POST("feedback/create")
    fun fankui(
        @Field("content") content: String,
        @Field("picture") picture: String
    ): Observable<BaseResponse<String>>
}
