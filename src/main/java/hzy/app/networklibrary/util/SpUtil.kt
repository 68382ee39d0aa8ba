/*
 * Every accessor goes through sp(), which opens the same private file "app_user_info" through the
 * application context, so any Context reads and writes one shared store. Writes use apply():
 * readers in the same process see a new value at once, while the disk write happens later with no
 * result reported. Missing keys read as "", 0 or false. Where a top-level getter and a Context
 * extension share a name, both compile to the same static JVM signature, so @JvmName gives the
 * extension its own name.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences

/*
 * The login state and the user's cached details, kept in the app's SharedPreferences: login
 * writes them (LoginUtil.setLoginInfo, setUserInfo), logout clears them, and isLoginOnly /
 * isNoLoginToLogin read the user id back. A user id of 0 means nobody is logged in.
 */

private fun sp(context: Context): SharedPreferences =
    context.applicationContext.getSharedPreferences("app_user_info", Context.MODE_PRIVATE)

/**
 * Each put opens its own editor and applies it, so setting several keys in a row makes one queued
 * write per key.
 */
private fun putString(context: Context, key: String, value: String) =
    sp(context).edit().putString(key, value).apply()

private fun putInt(context: Context, key: String, value: Int) =
    sp(context).edit().putInt(key, value).apply()

/**
 * An absent key gives the "" default, and the elvis also turns a null result into "". Callers
 * therefore never receive null.
 */
private fun getString(context: Context, key: String): String = sp(context).getString(key, "") ?: ""

/**
 * This returns 0 until setUserId has stored an id, which is the logged-out value.
 */
fun getUserId(context: Context): Int = sp(context).getInt("userId", 0)

/**
 * Without this name, the extension and getUserId(Context) above would clash on the JVM as two
 * static getUserId(Context) methods.
 */
@JvmName("getUserIdOf")
fun Context.getUserId(): Int = getUserId(this)

fun setUserId(context: Context, userId: Int) = putInt(context, "userId", userId)

fun getToken(context: Context): String = getString(context, "token")

fun setToken(context: Context, token: String) = putString(context, "token", token)

fun getPhone(context: Context): String = getString(context, "phone")

fun setPhone(context: Context, phone: String) = putString(context, "phone", phone)

fun Context.getName(): String = getString(this, "name")

fun setName(context: Context, name: String) = putString(context, "name", name)

fun Context.getUrl(): String = getString(this, "headIcon")

fun setUrl(context: Context, url: String) = putString(context, "headIcon", url)

fun setLastUrl(context: Context, url: String) = putString(context, "lastHeadIcon", url)

/**
 * Personal verification: 1 verified, 0 not (see setUserInfo).
 */
fun getRenzhengStatus(context: Context): Int = sp(context).getInt("renzhengStatus", 0)

@JvmName("getRenzhengStatusOf")
fun Context.getRenzhengStatus(): Int = getRenzhengStatus(this)

fun setRenzhengStatus(context: Context, status: Int) = putInt(context, "renzhengStatus", status)

fun setVipStatus(context: Context, vipStatus: Int) = putInt(context, "vipStatus", vipStatus)

/**
 * The number is stored as text through toString, so 12.5 is kept as "12.5" and an Int 3 as "3". It
 * must be read back as a String.
 */
fun setBanlance(context: Context, balance: Number) = putString(context, "balance", balance.toString())

fun setWxNo(context: Context, wxNo: String) = putString(context, "wxNo", wxNo)

fun setAppNo(context: Context, appNo: String) = putString(context, "appNo", appNo)

fun setHasBaseInfo(context: Context, hasBaseInfo: Int) = putInt(context, "hasBaseInfo", hasBaseInfo)

fun setLastAccount(context: Context, account: String) = putString(context, "lastAccount", account)

fun setLastPwd(context: Context, pwd: String) = putString(context, "lastPwd", pwd)

fun getRemeberPwd(context: Context): Boolean = sp(context).getBoolean("remeberPwd", false)

/**
 * A boolean key cannot use the string or int helpers, so it opens its own editor here.
 */
fun setRemeberPwd(context: Context, isRemeber: Boolean) = sp(context).edit().putBoolean("remeberPwd", isRemeber).apply()

fun setInputPhone(context: Context, phone: String) = putString(context, "inputPhone", phone)

fun getUserInfoJsonStr(context: Context): String = getString(context, "userInfoJson")

fun setUserInfoJsonStr(context: Context, json: String) = putString(context, "userInfoJson", json)

/**
 * The last location (LocationInfoBean as JSON), its city and district; "" before the first fix.
 */
fun getLocationJsonStr(context: Context): String = getString(context, "locationJson")

fun setLocationJsonStr(context: Context, json: String) = putString(context, "locationJson", json)

fun getCityLocation(context: Context): String = getString(context, "city")

@JvmName("getCityLocationOf")
fun Context.getCityLocation(): String = getCityLocation(this)

fun setCityLocation(context: Context, city: String) = putString(context, "city", city)

fun getDistrictLocation(context: Context): String = getString(context, "district")

@JvmName("getDistrictLocationOf")
fun Context.getDistrictLocation(): String = getDistrictLocation(this)

fun setDistrictLocation(context: Context, district: String) = putString(context, "district", district)

/**
 * Group ids whose notifications are muted, comma separated.
 */
fun getGroupMiandarao(context: Context): String = getString(context, "groupMiandarao")

/**
 * The setter's name differs from its getter's, but both use the key "groupMiandarao". The ids are
 * stored exactly as passed, with no comma handling.
 */
fun setGroupIdMiandarao(context: Context, groupIds: String) = putString(context, "groupMiandarao", groupIds)
