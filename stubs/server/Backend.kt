// Stand-in for the app's backend (the server behind hzy.app.networklibrary.base.API): its route table and in-memory store.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.UUID

/**
 * Answers the app's form calls from an in-memory store. respond looks the path up in the route
 * table and builds a Req holding the form fields and the user its token maps to. It then wraps the
 * route's result as code, msg and data, or as an ApiError's code and message. Records are
 * JsonObjects kept in one LinkedHashMap per collection, keyed by ids from a single counter shared
 * by every collection, which lets find reach a record by id alone; writes pass through fields,
 * merge, create, update and insert, while list and view hand out deep copies with users, counts
 * and flags joined in. reset reloads the seed data from server-data.json (settings stays empty
 * until it runs), each sign-in leaves one live token per user, and review and payOrder are called
 * directly rather than through a route, to pass or refuse reviewed records and to settle orders.
 */
internal class ApiError(val code: Int, msg: String) : Exception(msg)

/** One call: its form fields and the user named by its token (null when there is none or it is unknown). */
internal class Req(val p: Map<String, String>, val me: JsonObject?, private val tokenSent: Boolean) {
    var msg = "请求成功"
    fun s(k: String): String? = p[k]?.takeIf { it.isNotEmpty() }
    fun i(k: String): Int? = p[k]?.trim()?.toIntOrNull()
    val meId: Int get() = me?.int("id") ?: 0
    fun user(): JsonObject =
        me ?: throw ApiError(StubServer.CODE_LOGIN, if (tokenSent) "登录已过期，请重新登录" else "请先登录")
    fun with(k: String, v: Any) = Req(p + (k to v.toString()), me, tokenSent)
}

internal fun JsonObject.str(k: String): String? =
    get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
internal fun JsonObject.int(k: String): Int = str(k)?.toBigDecimalOrNull()?.toInt() ?: 0
internal fun JsonObject.dec(k: String): BigDecimal = str(k)?.toBigDecimalOrNull() ?: BigDecimal.ZERO

internal class Backend {
    val db = HashMap<String, LinkedHashMap<Int, JsonObject>>()
    val codes = HashMap<String, String>()
    /** Uploaded objects by object key (and by bucket/key): content type and bytes. */
    val files = HashMap<String, Pair<String, ByteArray>>()
    private val tokens = HashMap<String, Int>()
    private var settings = JsonObject()
    private var nextId = 1
    private val random = Random()
    private val gson = Gson()

    /** verification, demand and position records carry a review status (0 under review, 1 passed, 2 refused). */
    private val reviewed = mapOf("uAuth" to 0, "demand" to 1, "position" to 1)
    private val seeded = setOf("category", "banner", "setMeal", "vip", "solution", "dataDict", "exchange")
    private val control = setOf("page", "size", "sort", "content", "userId", "entryType", "token")

    fun reset() {
        db.clear(); codes.clear(); tokens.clear(); files.clear()
        val data = JsonParser().parse(javaClass.getResourceAsStream("/server-data.json")!!.reader(Charsets.UTF_8)).asJsonObject
        settings = data.getAsJsonObject("settings")
        for ((c, v) in data.entrySet()) if (v.isJsonArray) v.asJsonArray.forEach { load(c, it.asJsonObject, 0) }
        // ids are never given twice, also after a reset: the IM stand-in keeps its conversations by user id
        nextId = maxOf(nextId, (db.values.flatMap { it.keys }.maxOrNull() ?: 0) + 1)
    }

    private fun load(c: String, o: JsonObject, parent: Int) {
        val items = o.remove("items")
        if (c == "category") o.addProperty("parentId", parent)
        if (!o.has("createTime")) o.addProperty("createTime", System.currentTimeMillis())
        coll(c)[o.int("id")] = o
        items?.asJsonArray?.forEach { child ->
            load(c, child.asJsonObject.also { if (!it.has("type")) it.add("type", o["type"]) }, o.int("id"))
        }
    }

    fun respond(path: String, p: Map<String, String>, token: String?): JsonObject {
        val r = Req(p, tokens[token]?.let { get("user", it) }, !token.isNullOrEmpty())
        val out = JsonObject()
        try {
            val data = (routes[path] ?: throw ApiError(404, "接口不存在：$path"))(r)
            out.addProperty("code", StubServer.CODE_OK)
            out.addProperty("msg", r.msg)
            out.add("data", if (data == null) JsonNull.INSTANCE else data as? JsonElement ?: gson.toJsonTree(data))
        } catch (e: ApiError) {
            out.addProperty("code", e.code)
            out.addProperty("msg", e.message)
        }
        return out
    }

    private val routes: Map<String, (Req) -> Any?> = mapOf(
        "user/send_code" to ::sendCode,
        "user/login" to ::login,
        "user/register" to ::register,
        "user/update_password" to ::updatePassword,
        "user/login_by_third" to ::thirdLogin,
        "user/update_band_phone" to ::bindPhone,
        "user/info" to ::userInfo,
        "user/update_info" to { r ->
            val me = r.user()
            if (r.i("id") != null && r.i("id") != me.int("id")) fail("无权操作")
            merge(me, fields(r, setOf("id", "account", "password", "balance", "inviteCode", "vipStatus")))
            r.msg = "修改成功"; ""
        },
        "notice/list_user" to { r -> arr(ids(r.p["ids"]).distinct().filter { get("user", it) != null }.map { person(it, r) }) },
        "care/care" to { r ->
            val me = r.user().int("id")
            val id = r.i("hisId") ?: 0
            val type = r.i("hisType") ?: 1
            if (target(type, id) == null) fail("数据不存在")
            if (type == 1 && id == me) fail("不能关注自己")
            toggle("care", r, "hisId", id, "hisType", type)
        },
        "care/list" to { r -> list("care", r, keep = { target(it.int("hisType"), it.int("hisId")) != null }) },
        "praise/praise" to { r ->
            val o = find(r.i("objectId")) ?: fail("数据不存在")
            toggle("praise", r, "objectId", o.int("id"), "objectType", r.i("objectType") ?: 0).also {
                if (it.int("result") == 1 && o.int("userId") != r.meId) {
                    notice(o.int("userId"), 2, "${r.user().str("nickname")} 赞了你的动态", o.str("content") ?: "", o.int("id"), 3)
                }
            }
        },
        "collect/collect" to { r ->
            val o = find(r.i("objectId")) ?: fail("数据不存在")
            toggle("collect", r, "objectId", o.int("id"), "objectType", r.i("objectType") ?: 0)
        },
        "comment/comment" to ::addComment,
        "comment/list" to { r ->
            val cid = r.i("commentId")
            list("comment", r, setOf("commentId", "objectType", "type"), { it.int("commentId") == (cid ?: 0) },
                if (cid != null) null else compareByDescending<JsonObject> { it.int("isTop") }.thenByDescending { it.int("id") })
        },
        "comment/deleteAll" to { r ->
            val me = r.user().int("id")
            val gone = ids(r.p["ids"])
            deleteAll("comment", r) { it.int("userId") == me || find(it.int("objectId"))?.int("userId") == me }
            coll("comment").values.removeIf { it.int("commentId") in gone }; ""
        },
        "notice/list" to { r -> val me = r.user().int("id"); list("notice", r, setOf("targetId"), { it.int("targetId") == me }) },
        "notice/deleteAll" to { r -> val me = r.user().int("id"); deleteAll("notice", r) { it.int("targetId") == me } },
        "notice/simpleMsg" to { r ->
            val me = r.user().int("id")
            arr((0..2).filter { r.i("type") == null || r.i("type") == it }.map { t ->
                val ns = coll("notice").values.filter { it.int("targetId") == me && it.int("type") == t }
                (ns.lastOrNull()?.deepCopy() ?: JsonObject()).apply { addProperty("type", t); addProperty("num", ns.size) }
            })
        },
        "dataDict/list" to { r -> list("dataDict", r) },
        "category/list" to { r ->
            val type = r.i("type")
            val deep = r.i("isContainChildren") == 1
            fun tree(parent: Int): JsonArray = arr(coll("category").values
                .filter { it.int("parentId") == parent && (type == null || it.int("type") == type) }
                .map { c -> c.deepCopy().also { if (deep) it.add("items", tree(c.int("id"))) } })
            tree(r.i("parentId") ?: 0)
        },
        "banner/list" to { r -> list("banner", r) },
        "protocol/infoByType" to { r -> coll("protocol").values.firstOrNull { it.int("type") == r.i("type") } ?: fail("内容不存在") },
        "solution/list" to { r -> list("solution", r) },
        "solution/info" to { r -> info("solution", r) },
        "setMeal/list" to { r -> list("setMeal", r) },
        "vip/list" to { r -> list("vip", r) },
        "exchange/list" to { r -> list("exchange", r) },
        "payment/recharge_balance" to { r -> recharge(r, "setMeal", "setMealId", 0) },
        "payment/recharge_vip" to { r -> recharge(r, "vip", "vipId", 1) },
        "userExchange/exchange" to ::exchange,
        "userExchange/list" to { r -> list("userExchange", r.with("userId", r.user().int("id"))) },
        "uWalletBill/list" to { r -> list("uWalletBill", r.with("userId", r.user().int("id"))) },
        "extraOrder/list" to { r -> list("extraOrder", r.with("userId", r.user().int("id"))) },
        "uReceiverAddr/create" to { r -> address(r, create("uReceiverAddr", r)) },
        "uReceiverAddr/update" to { r -> address(r, update("uReceiverAddr", r)) },
        "uReceiverAddr/deleteAll" to { r -> deleteAll("uReceiverAddr", r) },
        "uReceiverAddr/list" to { r ->
            list("uReceiverAddr", r.with("userId", r.user().int("id")), order = compareByDescending<JsonObject> { it.int("isDefault") }.thenByDescending { it.int("id") })
        },
        "feedback/create" to { r -> if (r.s("content") == null) fail("请输入反馈内容"); create("feedback", r); r.msg = "提交成功"; "" },
        "common/group/create" to { r ->
            val me = r.user()
            val no = r.s("no") ?: fail("群号不能为空")
            if (group(no) != null) fail("群已存在")
            insert("group", JsonObject().apply {
                addProperty("no", no); addProperty("name", r.s("name") ?: ""); addProperty("icon", r.s("icon") ?: "")
                addProperty("userId", me.int("id"))
            }); ""
        },
        "common/group/update" to { r ->
            r.user()
            val g = group(r.s("no")) ?: fail("群不存在")
            r.s("name")?.let { g.addProperty("name", it) }
            r.s("icon")?.let { g.addProperty("icon", it) }; ""
        },
        "common/group/info" to { r -> group(r.s("groupNo"))?.deepCopy() ?: fail("群不存在") },
        // identity and enterprise verification
        "uAuth/create" to { r -> create("uAuth", r); "" },
        "uAuth/update" to { r -> update("uAuth", r); "" },
        "uAuth/info" to { r -> info("uAuth", r) },
        "uAuth/list" to { r ->
            val sc = r.i("serviceCategoryId")
            list("uAuth", r, setOf("serviceCategoryId"),
                { sc == null || sc in ids(it.str("serviceCategoryId")) + ids(it.str("serviceParentCategoryId")) },
                if (r.i("entryType") == 4) compareByDescending<JsonObject> { fans(0, it.int("id")) }.thenByDescending { it.int("id") } else null)
        },
        "verifyLog/list" to { r -> list("verifyLog", r) },
        // no recognition engine here: a side is read when it names an uploaded file, and its fields are left to the user
        "uAuth/getCardIdentityInfo" to { r ->
            r.user()
            val front = r.s("cardFront")?.takeIf { uploaded(it) }?.let { "{\"name\":\"\",\"num\":\"\"}" }
            val back = r.s("cardBack")?.takeIf { uploaded(it) }?.let { "{\"issue\":\"\",\"validDate\":\"\"}" }
            if (front == null && back == null) null
            else JsonObject().apply { addProperty("cardFrontInfo", front); addProperty("cardBackInfo", back) }
        },
        "uAuth/getBusinessLicenseInfo" to { r -> r.user(); if (!uploaded(r.s("imgFile") ?: "")) fail("请上传清晰的营业执照"); JsonObject() },
        "uAuth/getAccessToken" to { r ->
            r.user()
            JsonObject().apply {
                addProperty("accessKeyId", "stub"); addProperty("accessKeySecret", "stub"); addProperty("securityToken", "stub")
                addProperty("expiration", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(Date(System.currentTimeMillis() + 3600_000)))
            }
        },
        // demands and positions (reviewed), resumes
        "demand/create" to { r -> view("demand", create("demand", r), r) },
        "demand/update" to { r -> view("demand", update("demand", r, setOf("enterpriseId")), r) },
        "demand/info" to { r -> info("demand", r) },
        "demand/deleteAll" to { r -> deleteAll("demand", r) },
        "demand/list" to { r ->
            val ent = auth(r.meId, 1).int("id")
            list("demand", r, keep = { ent == 0 || it.int("userId") == r.meId || ent !in ids(it.str("shieldEnterpriseIds")) })
        },
        "position/create" to { r -> view("position", create("position", r), r) },
        "position/update" to { r -> view("position", update("position", r, setOf("enterpriseId")), r) },
        "position/info" to { r -> info("position", r) },
        "position/deleteAll" to { r -> deleteAll("position", r) },
        "position/list" to { r ->
            val place = r.s("address")
            val entType = r.i("enterpriseType")
            list("position", r, setOf("address", "enterpriseType"), { o ->
                (place == null || listOf("province", "city", "county", "address").any { o.str(it)?.contains(place) == true }) &&
                    (entType == null || get("uAuth", o.int("enterpriseId"))?.int("type") == entType)
            })
        },
        "resume/create" to ::saveResume,
        "resume/info" to { r -> info("resume", r) },
        "resume/infoByUserId" to { r -> resume(r.i("resourceId") ?: 0)?.let { view("resume", it, r) } },
        "resume/list" to { r -> list("resume", r) },
        // posts and news, circles
        "trend/create" to { r -> view("trend", create("trend", r), r) },
        "trend/update" to { r -> view("trend", update("trend", r), r) },
        "trend/info" to { r -> info("trend", r) },
        "common/trend/info" to { r -> info("trend", r, "trendId") },
        "trend/deleteAll" to { r -> deleteAll("trend", r) },
        "trend/list" to { r ->
            val circle = r.i("circleId")?.let { get("circle", it) ?: fail("圈子不存在") }
            list("trend", r, setOf("circleId"), { circle == null || circle.int("enterpriseId") in ids(it.str("enterpriseId")) })
        },
        "circle/info" to { r -> info("circle", r) },
        "circle/update" to { r ->
            val c = own(need("circle", r.i("id")), r)
            for (k in listOf("logo", "name", "description")) r.s(k)?.let { c.addProperty(k, it) }
            r.msg = "修改成功"; ""
        },
        "circle/list" to { r ->
            val notJoinedBy = r.i("isFilterAlreadyJoinByUserId")
            val channels = ids(r.p["circleChannel"])
            list("circle", r, setOf("circleChannel", "isFilterAlreadyJoinByUserId"),
                { c -> notJoinedBy == null || coll("care").values.none { it.int("hisType") == 2 && it.int("hisId") == c.int("id") && it.int("userId") == notJoinedBy } },
                deco = { it.addProperty("isCircleChannel", flag(it.int("id") in channels)) })
        },
        // an enterprise's projects, product categories, products and team
        "enterpriseItem/create" to { r -> myEnterprise(r); create("enterpriseItem", r).int("id").toString() },
        "enterpriseItem/update" to { r -> update("enterpriseItem", r, setOf("enterpriseId")); "" },
        "enterpriseItem/info" to { r -> info("enterpriseItem", r) },
        "enterpriseItem/deleteAll" to { r -> deleteAll("enterpriseItem", r) },
        "enterpriseItem/list" to { r -> list("enterpriseItem", r) },
        "enterpriseCategory/create" to { r ->
            myEnterprise(r)
            if (r.s("name") == null) fail("请输入分类名称")
            create("enterpriseCategory", r).deepCopy()
        },
        "enterpriseCategory/update" to { r -> update("enterpriseCategory", r, setOf("enterpriseId")).deepCopy() },
        "enterpriseCategory/deleteAll" to { r -> deleteAll("enterpriseCategory", r) },
        "enterpriseCategory/list" to { r -> list("enterpriseCategory", r) },
        "enterpriseProduct/create" to { r -> myEnterprise(r); create("enterpriseProduct", r).int("id").toString() },
        "enterpriseProduct/update" to { r -> update("enterpriseProduct", r, setOf("enterpriseId")); "" },
        "enterpriseProduct/info" to { r -> info("enterpriseProduct", r) },
        "enterpriseProduct/deleteAll" to { r -> deleteAll("enterpriseProduct", r) },
        "enterpriseProduct/list" to { r -> list("enterpriseProduct", r) },
        "enterpriseMember/list" to { r -> list("enterpriseMember", r) },
        "enterpriseMember/update" to { r ->
            val m = need("enterpriseMember", r.i("id"))
            if (get("uAuth", m.int("enterpriseId"))?.int("userId") != r.user().int("id")) fail("无权操作")
            m.addProperty("position", r.s("position") ?: ""); r.msg = "修改成功"; ""
        },
        "enterpriseMember/deleteAll" to { r ->
            val me = r.user().int("id")
            deleteAll("enterpriseMember", r) { get("uAuth", it.int("enterpriseId"))?.int("userId") == me }
        }
    )

    // ---- accounts

    private val phoneRe = Regex("1\\d{10}")

    private fun account(phone: String?) =
        if (phone.isNullOrEmpty()) null else coll("user").values.firstOrNull { it.str("account") == phone }

    private fun checkCode(phone: String?, code: String?) {
        if (phone == null || code == null || codes[phone] != code) fail("验证码错误")
        codes.remove(phone)
    }

    private fun inviter(code: String?) =
        code?.let { c -> coll("user").values.firstOrNull { it.str("inviteCode") == c } ?: fail("邀请码无效") }

    /** action 0 register, 1 bind or change phone, 2 reset password, 3 log in */
    private fun sendCode(r: Req): String {
        val phone = r.s("phone") ?: ""
        if (!phoneRe.matches(phone)) fail("请输入正确的手机号")
        when (r.i("action")) {
            0 -> if (account(phone) != null) fail("该手机号已注册")
            2 -> if (account(phone) == null) fail("该手机号未注册")
        }
        val code = String.format("%04d", random.nextInt(10000))
        codes[phone] = code
        println("[stub server] SMS code for $phone: $code")
        r.msg = "验证码已发送"
        return ""
    }

    /** user/login: by password when one is sent, else by SMS code, which signs a new phone up */
    private fun login(r: Req): JsonObject {
        val phone = r.s("account")
        val pwd = r.p["password"]
        val u = if (pwd != null) {
            account(phone)?.takeIf { pwd.isNotEmpty() && it.str("password") == pwd } ?: fail("账号或密码错误")
        } else {
            val inv = if (account(phone) == null) inviter(r.s("inviteCode")) else null
            checkCode(phone, r.s("code"))
            account(phone) ?: newUser(phone!!, inv, null)
        }
        r.msg = "登录成功"
        return loginInfo(u)
    }

    private fun register(r: Req): JsonObject {
        val phone = r.s("account")
        val pwd = r.s("password") ?: fail("请输入密码")
        if (account(phone) != null) fail("该手机号已注册")
        val inv = inviter(r.s("inviteCode"))
        checkCode(phone, r.s("code"))
        r.msg = "注册成功"
        return loginInfo(newUser(phone!!, inv, pwd))
    }

    private fun updatePassword(r: Req): JsonObject {
        val u = account(r.s("account")) ?: fail("该手机号未注册")
        val pwd = r.s("newPassword") ?: fail("请输入新密码")
        checkCode(r.s("account"), r.s("code"))
        u.addProperty("password", pwd)
        r.msg = "密码修改成功"
        return loginInfo(u)
    }

    /** third-party sign-in: the open id finds its user, or makes one without a phone (the app then binds one) */
    private fun thirdLogin(r: Req): JsonObject {
        val openId = r.s("account") ?: fail("授权失败")
        val type = r.i("type") ?: 1
        val u = coll("user").values.firstOrNull { u ->
            u.getAsJsonArray("thirdList")?.any { it.asJsonObject.str("account") == openId && it.asJsonObject.int("type") == type } == true
        } ?: newUser("", null, null).apply {
            r.s("nickname")?.let { addProperty("nickname", it) }
            addProperty("headIcon", r.s("headIcon") ?: "")
            add("thirdList", arr(listOf(JsonObject().apply { addProperty("type", type); addProperty("account", openId) })))
        }
        return loginInfo(u)
    }

    /** type 0 binds a phone to the signed-in account (a phone that has an account takes the sign-in over), 1 changes it */
    private fun bindPhone(r: Req): JsonObject {
        val me = r.user()
        val phone = r.s("account")
        if (phone == null || !phoneRe.matches(phone)) fail("请输入正确的手机号")
        val other = account(phone)?.takeIf { it !== me }
        if (other != null && (r.i("type") == 1 || !me.str("account").isNullOrEmpty())) fail("该手机号已被其他账号使用")
        checkCode(phone, r.s("code"))
        val u = if (other != null) {
            other.add("thirdList", (other.getAsJsonArray("thirdList") ?: JsonArray()).apply { me.getAsJsonArray("thirdList")?.let { addAll(it) } })
            coll("user").remove(me.int("id"))
            other
        } else me.apply { addProperty("account", phone) }
        r.s("password")?.let { u.addProperty("password", it) }
        r.msg = "绑定成功"
        return loginInfo(u)
    }

    private fun newUser(phone: String, inviter: JsonObject?, pwd: String?): JsonObject {
        val u = settings.getAsJsonObject("userDefaults").deepCopy()
        u.addProperty("account", phone)
        u.addProperty("nickname", if (phone.length >= 4) "用户" + phone.takeLast(4) else "新用户")
        pwd?.let { u.addProperty("password", it) }
        inviter?.let { u.addProperty("inviterId", it.int("id")) }
        insert("user", u)
        u.addProperty("inviteCode", "T%05d".format(u.int("id")))
        for (n in settings.getAsJsonArray("welcomeNotices")) {
            insert("notice", n.asJsonObject.deepCopy().apply { addProperty("targetId", u.int("id")) })
        }
        return u
    }

    /** a new token for each sign-in; the user's earlier tokens stop working */
    private fun loginInfo(u: JsonObject): JsonObject {
        val id = u.int("id")
        tokens.values.removeAll(setOf(id))
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = id
        val ind = auth(id, 0)
        return JsonObject().apply {
            addProperty("userId", id); addProperty("token", token); addProperty("account", u.str("account") ?: "")
            addProperty("isHasBaseInfo", u.int("isHasBaseInfo"))
            addProperty("isAuth", flag(ind.int("id") != 0 && ind.int("status") == 1))
            add("individualAuthInfo", ind); add("enterpriseAuthInfo", auth(id, 1))
        }
    }

    private fun userInfo(r: Req): JsonObject {
        val uid = r.i("userId")?.takeIf { get("user", it) != null } ?: fail("用户不存在")
        return person(uid, r).apply { add("resumeInfo", resume(uid)?.let { view("resume", it, r) } ?: JsonObject()) }
    }

    /** a user as the app's PersonInfoBean: no password or token; wallet, verifications, company and counts joined */
    private fun person(uid: Int, r: Req): JsonObject {
        val u = get("user", uid) ?: return JsonObject()
        val v = u.deepCopy()
        listOf("password", "thirdList", "inviterId").forEach { v.remove(it) }
        v.addProperty("userId", uid)
        v.add("walletInfo", JsonObject().apply { addProperty("balance", u.dec("balance")) })
        v.add("individualAuthInfo", auth(uid, 0))
        v.add("enterpriseAuthInfo", auth(uid, 1))
        val m = coll("enterpriseMember").values.firstOrNull { it.int("userId") == uid }
        get("uAuth", m?.int("enterpriseId"))?.let {
            v.addProperty("enterpriseName", it.str("name")); v.addProperty("enterprisePosition", m!!.str("position") ?: "")
        }
        v.addProperty("isCare", flag(cared(r.meId, 1, uid)))
        v.addProperty("fansNum", fans(1, uid))
        v.addProperty("caresNum", coll("care").values.count { it.int("userId") == uid })
        v.addProperty("collectNum", coll("collect").values.count { it.int("userId") == uid })
        years(u.str("birthday"))?.let { v.addProperty("age", it) }
        return v
    }

    private fun auth(uid: Int, enterprise: Int) =
        coll("uAuth").values.lastOrNull { it.int("userId") == uid && it.int("isEnterprise") == enterprise }?.deepCopy() ?: JsonObject()

    private fun resume(uid: Int) = coll("resume").values.firstOrNull { it.int("userId") == uid }

    /** the four resume calls fill the user's one resume; the experience lists arrive as JSON text */
    private fun saveResume(r: Req): JsonObject {
        val uid = r.user().int("id")
        val o = resume(uid) ?: insert("resume", JsonObject().apply { addProperty("userId", uid) })
        merge(o, fields(r, setOf("id", "userId", "workExperienceJson", "educationExperienceJson")))
        for ((k, to) in listOf("workExperienceJson" to "workExperienceInfo", "educationExperienceJson" to "educationExperienceInfo")) {
            r.p[k]?.let { json -> o.add(to, try { JsonParser().parse(json).asJsonArray } catch (e: Exception) { fail("数据格式错误") }) }
        }
        r.msg = "保存成功"
        return view("resume", o, r)
    }

    // ---- points: orders stay unpaid until a test's own StubServer.payOrder call

    private fun recharge(r: Req, c: String, key: String, type: Int): String {
        val me = r.user()
        val item = need(c, r.i(key))
        val pay = r.i("pay")
        if (pay != 0 && pay != 1) fail("请选择支付方式")
        val no = "P${System.currentTimeMillis()}$nextId"
        insert("extraOrder", JsonObject().apply {
            addProperty("no", no); addProperty("userId", me.int("id")); addProperty("type", type); addProperty("objectId", item.int("id"))
            addProperty("name", item.str("name")); addProperty("price", item.dec("price")); addProperty("money", item.dec("money"))
            addProperty("days", item.int("days")); addProperty("pay", pay); addProperty("paymentStatus", 0)
        })
        r.msg = "下单成功"
        return if (pay == 0) "app_id=stub&out_trade_no=$no&total_amount=${item.dec("price")}&subject=${item.str("name")}"
        else JsonObject().apply {
            addProperty("partnerId", "stub"); addProperty("prepayId", no); addProperty("nonceStr", UUID.randomUUID().toString())
            addProperty("timeStamp", (System.currentTimeMillis() / 1000).toString()); addProperty("packageValue", "Sign=WXPay")
            addProperty("sign", "unsigned")
        }.toString()
    }

    fun payOrder(no: String) {
        val o = coll("extraOrder").values.firstOrNull { it.str("no") == no } ?: throw IllegalArgumentException("no order $no")
        if (o.int("paymentStatus") == 1) return
        o.addProperty("paymentStatus", 1)
        val u = get("user", o.int("userId")) ?: return
        if (o.int("type") == 0) {
            u.addProperty("balance", u.dec("balance") + o.dec("money"))
            bill(u.int("id"), o.dec("money"), "充值" + o.str("name"))
        } else {
            u.addProperty("vipStatus", 1)
            u.addProperty("vipTime", day(System.currentTimeMillis() + o.int("days") * 86_400_000L))
        }
    }

    private fun bill(uid: Int, money: BigDecimal, description: String) = insert("uWalletBill", JsonObject().apply {
        addProperty("userId", uid); addProperty("type", 0); addProperty("money", money); addProperty("description", description)
    })

    /** time is the quantity: the cost is price × time, refused when the balance is short */
    private fun exchange(r: Req): String {
        val me = r.user()
        val item = need("exchange", r.i("exchangeId"))
        val n = r.i("time") ?: 0
        if (n < 1) fail("请选择兑换数量")
        val cost = item.dec("price") * n.toBigDecimal()
        if (me.dec("balance") < cost) fail("积分不足")
        me.addProperty("balance", me.dec("balance") - cost)
        insert("userExchange", JsonObject().apply {
            addProperty("userId", me.int("id")); addProperty("exchangeId", item.int("id")); addProperty("time", n); addProperty("price", cost)
        })
        bill(me.int("id"), cost.negate(), "兑换${item.str("name")}×${n}天")
        r.msg = "兑换成功"
        return ""
    }

    private fun address(r: Req, o: JsonObject): String {
        r.msg = "保存成功"
        if (o.int("isDefault") == 1) {
            coll("uReceiverAddr").values.filter { it !== o && it.int("userId") == o.int("userId") }.forEach { it.addProperty("isDefault", 0) }
        }
        return ""
    }

    // ---- review

    fun review(id: Int, status: Int, reason: String?) {
        val c = reviewed.keys.firstOrNull { get(it, id) != null } ?: throw IllegalArgumentException("nothing to review with id $id")
        val o = get(c, id)!!
        val admin = settings.getAsJsonObject("admin").int("id")
        o.addProperty("status", status)
        o.addProperty("adminId", admin)
        if (reason != null) o.addProperty("reason", reason) else o.remove("reason")
        log(c, o, status, reason, admin)
        // a passed enterprise gets its circle (channel) and its owner joins its team
        if (c == "uAuth" && status == 1 && o.int("isEnterprise") != 0) {
            val eid = o.int("id")
            if (coll("circle").values.none { it.int("enterpriseId") == eid }) insert("circle", JsonObject().apply {
                addProperty("enterpriseId", eid); addProperty("userId", o.int("userId")); addProperty("name", o.str("name"))
                addProperty("logo", o.str("logo") ?: ""); addProperty("description", o.str("intro") ?: "")
            })
            if (coll("enterpriseMember").values.none { it.int("enterpriseId") == eid && it.int("userId") == o.int("userId") }) {
                insert("enterpriseMember", JsonObject().apply {
                    addProperty("enterpriseId", eid); addProperty("userId", o.int("userId")); addProperty("type", 0); addProperty("position", "")
                })
            }
        }
    }

    private fun log(c: String, o: JsonObject, status: Int, reason: String?, admin: Int) {
        insert("verifyLog", JsonObject().apply {
            addProperty("objectId", o.int("id")); addProperty("objectType", reviewed[c]); addProperty("userId", o.int("userId"))
            addProperty("status", status); addProperty("adminId", admin); reason?.let { addProperty("reason", it) }
        })
        val label = when (c) { "uAuth" -> if (o.int("isEnterprise") != 0) "企业认证" else "个人认证"; "demand" -> "需求"; else -> "职位" }
        val word = when (status) { 0 -> "已提交，正在审核中"; 1 -> "已审核通过"; else -> "未通过审核" }
        notice(o.int("userId"), 1, label + "审核", "您的$label$word", o.int("id"), when (c) { "uAuth" -> 6; "demand" -> 5; else -> 7 }, JsonObject().apply {
            addProperty("status", status.toString())
            addProperty("approver", if (admin != 0) settings.getAsJsonObject("admin").str("nickname") else "")
            addProperty("time", SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())); addProperty("reason", reason ?: "")
        })
    }

    /** skipType: the screen a notification opens (NotifyListFragment): 3 post, 5 demand, 6 verification, 7 position. */
    private fun notice(to: Int, type: Int, title: String, content: String, skipId: Int = 0, skipType: Int = 0, extra: JsonObject? = null) {
        if (get("user", to) == null) return
        insert("notice", JsonObject().apply {
            addProperty("targetId", to); addProperty("type", type); addProperty("title", title); addProperty("content", content)
            addProperty("skipId", skipId); addProperty("skipType", skipType); extra?.let { addProperty("extraInfo", it.toString()) }
        })
    }

    // ---- comments, follows, likes, favourites

    private fun addComment(r: Req): JsonObject {
        val me = r.user()
        val content = r.s("content") ?: fail("请输入评论内容")
        val target = find(r.i("objectId")) ?: fail("数据不存在")
        val replyId = r.i("replyId") ?: 0
        val parent = if (replyId != 0) need("comment", replyId) else null
        val o = insert("comment", JsonObject().apply {
            addProperty("objectId", target.int("id")); addProperty("objectType", r.i("objectType") ?: 0); addProperty("replyId", replyId)
            addProperty("commentId", parent?.let { if (it.int("commentId") != 0) it.int("commentId") else it.int("id") } ?: 0)
            addProperty("content", content); r.s("ateId")?.let { addProperty("ateId", it) }
            addProperty("userId", me.int("id")); addProperty("isTop", 0)
        })
        val to = parent?.int("userId") ?: target.int("userId")
        if (to != me.int("id")) notice(to, 2, "${me.str("nickname")} ${if (parent != null) "回复了你的评论" else "评论了你的动态"}", content, target.int("id"), 3)
        r.msg = if (parent != null) "回复成功" else "评论成功"
        return view("comment", o, r)
    }

    /** adds or removes the caller's record; result 1 when it is now on, no the new count */
    private fun toggle(c: String, r: Req, key: String, id: Int, typeKey: String, type: Int): JsonObject {
        val me = r.user().int("id")
        val recs = coll(c).values.filter { it.int(key) == id && (c != "care" || it.int(typeKey) == type) }
        val mine = recs.firstOrNull { it.int("userId") == me }
        if (mine != null) coll(c).remove(mine.int("id"))
        else insert(c, JsonObject().apply { addProperty("userId", me); addProperty(key, id); addProperty(typeKey, type) })
        r.msg = if (mine == null) "操作成功" else "已取消"
        return JsonObject().apply { addProperty("result", flag(mine == null)); addProperty("no", (recs.size + if (mine == null) 1 else -1).toString()) }
    }

    /** hisType 0 an enterprise (verification), 1 a user, 2 a circle */
    private fun target(type: Int, id: Int) = when (type) { 1 -> get("user", id); 2 -> get("circle", id); else -> get("uAuth", id) }

    private fun cared(me: Int, type: Int, id: Int) =
        me != 0 && coll("care").values.any { it.int("userId") == me && it.int("hisType") == type && it.int("hisId") == id }

    private fun fans(type: Int, id: Int) = coll("care").values.count { it.int("hisType") == type && it.int("hisId") == id }

    private fun recs(c: String, id: Int) = coll(c).values.filter { it.int("objectId") == id }

    // ---- generic store, lists and views

    fun coll(c: String): LinkedHashMap<Int, JsonObject> = db.getOrPut(c) { LinkedHashMap() }

    private fun get(c: String, id: Int?): JsonObject? = if (id == null) null else coll(c)[id]

    private fun need(c: String, id: Int?) = get(c, id) ?: fail("数据不存在")

    /** ids are unique across collections, so an object id alone finds its record */
    private fun find(id: Int?) = if (id == null) null else db.values.firstNotNullOfOrNull { it[id] }

    private fun group(no: String?) = coll("group").values.firstOrNull { no != null && it.str("no") == no }

    private fun fail(msg: String): Nothing = throw ApiError(StubServer.CODE_FAIL, msg)

    private fun insert(c: String, o: JsonObject): JsonObject {
        o.addProperty("id", nextId++)
        if (!o.has("createTime")) o.addProperty("createTime", System.currentTimeMillis())
        coll(c)[o.int("id")] = o
        return o
    }

    private fun own(o: JsonObject, r: Req): JsonObject {
        if (o.int("userId") != r.user().int("id")) fail("无权操作")
        return o
    }

    private fun myEnterprise(r: Req): JsonObject {
        val e = own(need("uAuth", r.i("enterpriseId")), r)
        if (e.int("isEnterprise") == 0 || e.int("status") != 1) fail("企业认证通过后才能操作")
        return e
    }

    private val intRe = Regex("-?(0|[1-9]\\d{0,17})")
    private val decRe = Regex("-?(0|[1-9]\\d*)\\.\\d+")

    private val dateRe = Regex("(\\d{4})\\D(\\d{1,2})(?:\\D(\\d{1,2}))?(?:\\D+(\\d{1,2}):(\\d{2}))?.*")

    /** dates that the app sends as text ("yyyy-MM-dd", "yyyy-MM") and reads back in milliseconds */
    private val dates = setOf("endTime", "birthday", "participateWorkTime")

    /** form fields as stored values: numbers as numbers, a date of [dates] as its time in ms, "" as null (cleared), the rest as text */
    private fun fields(r: Req, skip: Set<String>) = JsonObject().apply {
        for ((k, v) in r.p) if (k !in skip && k != "token") add(k, when {
            v.isEmpty() -> JsonNull.INSTANCE
            intRe.matches(v) -> JsonPrimitive(v.toLong())
            decRe.matches(v) -> JsonPrimitive(BigDecimal(v))
            k in dates && dateRe.matches(v) -> dateRe.matchEntire(v)!!.groupValues.let { g ->
                JsonPrimitive(Calendar.getInstance().apply {
                    clear(); set(g[1].toInt(), g[2].toInt() - 1, g[3].toIntOrNull() ?: 1, g[4].toIntOrNull() ?: 0, g[5].toIntOrNull() ?: 0)
                }.timeInMillis)
            }
            else -> JsonPrimitive(v)
        })
    }

    private fun merge(o: JsonObject, f: JsonObject) = f.entrySet().forEach { if (it.value.isJsonNull) o.remove(it.key) else o.add(it.key, it.value) }

    private fun create(c: String, r: Req): JsonObject {
        val me = r.user().int("id")
        val o = JsonObject().also { merge(it, fields(r, setOf("id", "userId", "status", "adminId", "reason"))) }
        o.addProperty("userId", me)
        // demands and positions belong to the publisher's verified enterprise
        if ((c == "demand" || c == "position") && !o.has("enterpriseId")) {
            auth(me, 1).takeIf { it.int("status") == 1 }?.let { o.addProperty("enterpriseId", it.int("id")) }
        }
        if (c in reviewed) o.addProperty("status", 0)
        insert(c, o)
        if (c in reviewed) log(c, o, 0, null, 0)
        r.msg = if (c in reviewed) "提交成功，请等待审核" else "发布成功"
        return o
    }

    /** edits the caller's own record; a reviewed one goes back under review, a passed verification stays as it is */
    private fun update(c: String, r: Req, skip: Set<String> = emptySet()): JsonObject {
        val o = own(need(c, r.i("id")), r)
        if (c == "uAuth" && o.int("status") == 1) fail("信息已审核通过，不可修改")
        merge(o, fields(r, skip + setOf("id", "userId", "status", "adminId", "reason")))
        if (c in reviewed) {
            o.addProperty("status", 0); o.remove("reason"); o.remove("adminId")
            log(c, o, 0, null, 0)
        }
        r.msg = "修改成功"
        return o
    }

    private fun deleteAll(c: String, r: Req, may: (JsonObject) -> Boolean = { it.int("userId") == r.user().int("id") }): String {
        r.user()
        val list = ids(r.p["ids"]).map { need(c, it) }
        if (list.isEmpty() || list.any { !may(it) }) fail("无权操作")
        list.forEach { coll(c).remove(it.int("id")) }
        r.msg = "删除成功"
        return ""
    }

    private fun info(c: String, r: Req, key: String = "resourceId") = view(c, need(c, r.i(key)), r)

    /**
     * A page of a collection. userId filters by owner (entryType 1 with userId: what that user favourited instead);
     * reviewed records show only when passed, except in the caller's own lists; every other field sent filters the
     * records as they are shown (see [matches]) when the collection shows that field, and is reported otherwise;
     * content searches the texts; sort is "field,asc|desc".
     */
    private fun list(c: String, r: Req, skip: Set<String> = emptySet(), keep: (JsonObject) -> Boolean = { true },
                     order: Comparator<JsonObject>? = null, deco: (JsonObject) -> Unit = {}): JsonObject {
        val uid = r.i("userId")
        var s = if (r.i("entryType") == 1 && uid != null) {
            coll("collect").values.filter { it.int("userId") == uid }.mapNotNull { get(c, it.int("objectId")) }.asSequence()
        } else coll(c).values.asSequence().filter { uid == null || it.int("userId") == uid }
        if (c in reviewed && (uid == null || uid != r.meId)) s = s.filter { it.int("status") == 1 }
        var views = s.filter(keep).map { view(c, it, r).also(deco) }
        val shown = coll(c).values.asSequence().map { view(c, it, r) }
        for ((k, v) in r.p) {
            if (k in control || k in skip || v.isEmpty()) continue
            if (shown.any { it.has(k) }) views = views.filter { matches(it, k, v) }
            else println("[stub server] no $c record has $k: $k=$v filters nothing")
        }
        r.s("content")?.let { kw -> views = views.filter { v -> texts(v).any { it.contains(kw, true) } } }
        val all = views.sortedWith(order ?: sortOf(r.s("sort"), c in seeded)).toList()
        val size = (r.i("size") ?: 10).coerceAtLeast(1)
        val page = (r.i("page") ?: 0).coerceAtLeast(0)
        val part = all.drop(page * size).take(size)
        val last = (page + 1) * size >= all.size
        return JsonObject().apply {
            add("list", arr(part))
            addProperty("pageNum", page + 1); addProperty("pageSize", size); addProperty("size", part.size)
            addProperty("total", all.size); addProperty("pages", (all.size + size - 1) / size)
            addProperty("isFirstPage", page == 0); addProperty("isLastPage", last); addProperty("lastPage", last)
            addProperty("hasNextPage", !last)
        }
    }

    private val rangeRe = Regex("(\\d+)-(\\d+)\\D*")
    private val boundRe = Regex("(\\d+)\\D*?(以内|以上)")

    /** the value shown equals the filter (a comma list matches any of its items), or is a number in the range it names ("1-3年", "1年以内", "10年以上") */
    private fun matches(o: JsonObject, k: String, v: String): Boolean {
        val have = o.str(k) ?: return false
        val num = v.toBigDecimalOrNull()
        if (have.split(",").any { it.trim() == v || (num != null && it.trim().toBigDecimalOrNull()?.compareTo(num) == 0) }) return true
        val x = have.toBigDecimalOrNull() ?: return false
        rangeRe.matchEntire(v)?.let { return x >= it.groupValues[1].toBigDecimal() && x <= it.groupValues[2].toBigDecimal() }
        boundRe.matchEntire(v)?.let { return if (it.groupValues[2] == "以内") x < it.groupValues[1].toBigDecimal() else x >= it.groupValues[1].toBigDecimal() }
        return false
    }

    private fun texts(e: JsonElement): Sequence<String> = when {
        e.isJsonObject -> e.asJsonObject.entrySet().asSequence().flatMap { texts(it.value) }
        e.isJsonArray -> e.asJsonArray.asSequence().flatMap { texts(it) }
        e.isJsonPrimitive && e.asJsonPrimitive.isString -> sequenceOf(e.asString)
        else -> emptySequence()
    }

    private fun sortOf(sort: String?, seed: Boolean): Comparator<JsonObject> {
        val parts = sort?.split(",")
        val field = parts?.get(0)?.trim()?.takeIf { it.isNotEmpty() }?.replace(Regex("_([a-z])")) { it.groupValues[1].uppercase() } ?: "id"
        val desc = if (sort == null) !seed else parts!!.getOrNull(1)?.trim().equals("desc", true)
        val cmp = Comparator<JsonObject> { a, b ->
            val x = a.str(field); val y = b.str(field)
            val nx = x?.toBigDecimalOrNull(); val ny = y?.toBigDecimalOrNull()
            if (nx != null && ny != null) nx.compareTo(ny) else compareValues(x, y)
        }.then(compareBy { it.int("id") })
        return if (desc) cmp.reversed() else cmp
    }

    /** a record as the app reads it: the stored fields plus the joined and counted ones its screens show */
    private fun view(c: String, o: JsonObject, r: Req): JsonObject {
        val v = o.deepCopy()
        val id = o.int("id")
        val me = r.meId
        if (o.has("userId")) v.add("userInfo", person(o.int("userId"), r))
        if (o.int("adminId") != 0) v.add("adminInfo", settings["admin"])
        when (c) {
            "demand", "position", "resume" -> {
                val cs = recs("collect", id)
                v.addProperty("isCollect", flag(cs.any { it.int("userId") == me }))
                v.addProperty("collectNum", cs.size)
                if (c == "resume") {
                    years(o.str("birthday"))?.let { v.addProperty("age", it) }
                    years(o.str("participateWorkTime"))?.let { v.addProperty("workYears", it.toString()) }
                } else {
                    v.add("categoryInfo", ids(o.str("categoryId")).lastOrNull()?.let { get("category", it) } ?: JsonObject())
                    v.add("enterpriseInfo", get("uAuth", o.int("enterpriseId")) ?: JsonObject())
                    v.add("shieldEnterpriseList", arr(ids(o.str("shieldEnterpriseIds")).mapNotNull { get("uAuth", it) }))
                    val ps = recs("praise", id)
                    v.addProperty("praiseNum", ps.size)
                    v.add("praiseList", arr(ps.map { person(it.int("userId"), r) }))
                }
            }
            "trend", "comment" -> {
                val ps = recs("praise", id)
                v.addProperty("isPraise", flag(ps.any { it.int("userId") == me }))
                v.addProperty("praiseNum", ps.size)
                if (c == "trend") {
                    v.addProperty("commentNum", recs("comment", id).size)
                    val channels = ids(o.str("enterpriseId"))
                    v.add("circleInfo", coll("circle").values.firstOrNull { it.int("enterpriseId") in channels } ?: JsonObject())
                } else if (o.int("commentId") == 0) {
                    val replies = coll("comment").values.filter { it.int("commentId") == id }.sortedByDescending { it.int("id") }
                    v.addProperty("commentNum", replies.size)
                    v.add("commentList", arr(replies.take(2).map { view("comment", it, r) }))
                }
            }
            "circle" -> {
                val members = coll("care").values.filter { it.int("hisType") == 2 && it.int("hisId") == id }
                v.addProperty("memberNum", members.size)
                v.addProperty("isCare", flag(members.any { it.int("userId") == me }))
                v.add("memberList", arr(members.take(5).map { person(it.int("userId"), r) }))
                v.add("trendList", arr(coll("trend").values.filter { o.int("enterpriseId") in ids(it.str("enterpriseId")) }
                    .sortedByDescending { it.int("id") }.take(3).map { view("trend", it, r) }))
            }
            "uAuth" -> {
                v.addProperty("isCare", flag(cared(me, 0, id)))
                v.addProperty("fansNum", fans(0, id))
                v.add("serviceParentCategoryList", arr(ids(o.str("serviceParentCategoryId")).mapNotNull { get("category", it) }))
                v.add("serviceCategoryList", arr(ids(o.str("serviceCategoryId")).mapNotNull { get("category", it) }))
            }
            "enterpriseProduct" -> v.add("categoryInfo", get("enterpriseCategory", o.int("categoryId")) ?: JsonObject())
            "enterpriseMember" -> v.getAsJsonObject("userInfo").apply {
                addProperty("enterpriseName", get("uAuth", o.int("enterpriseId"))?.str("name")); addProperty("enterprisePosition", o.str("position") ?: "")
            }
            "care" -> v.add("hisInfo", when (o.int("hisType")) {
                1 -> person(o.int("hisId"), r)
                2 -> get("circle", o.int("hisId"))?.let { view("circle", it, r) }
                else -> get("uAuth", o.int("hisId"))?.let { view("uAuth", it, r) }
            } ?: JsonObject())
            "userExchange" -> v.add("exchangeInfo", get("exchange", o.int("exchangeId")) ?: JsonObject())
            "verifyLog" -> v.add("informationInfo", find(o.int("objectId")) ?: JsonObject())
        }
        return v
    }

    /** whole years since a date kept in ms */
    private fun years(date: String?): Int? {
        val then = Calendar.getInstance().apply { timeInMillis = date?.toLongOrNull() ?: return null }
        return (Calendar.getInstance().get(Calendar.YEAR) - then.get(Calendar.YEAR)).takeIf { it >= 0 }
    }

    private fun day(ms: Long) = SimpleDateFormat("yyyy-MM-dd").format(Date(ms))

    fun uploaded(ref: String) = ref.isNotEmpty() && files.keys.any { ref.endsWith(it) }

    private fun ids(s: String?) = Regex("\\d+").findAll(s ?: "").map { it.value.toInt() }.toList()

    private fun flag(b: Boolean) = if (b) 1 else 0

    private fun arr(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }
}
