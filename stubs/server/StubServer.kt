// Stand-in for the app's backend and for the Aliyun OSS server its uploads go to: one in-memory HTTP server on this machine.
package stubs.server

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

/**
 * POST <path of API.kt> with a form answers {"code", "msg", "data"} (code [CODE_OK], [CODE_LOGIN] when the
 * call needs a signed-in user and the token header is missing or stale, [CODE_FAIL] with the reason in msg).
 * The user is named by the token that login returned, sent in a "token" header (or Authorization, or a token field).
 * GET /oss/sts hands out a temporary OSS key with its security token, valid for an hour, as the SDK's auth provider reads it.
 * PUT /<bucket>/<object> (or /<object>) stores an upload as the OSS SDK sends it, signed with such a token; GET of the same path serves it back.
 */
object StubServer {
    const val CODE_OK = 200
    const val CODE_LOGIN = 401
    const val CODE_FAIL = 500

    private val backend = Backend()
    private var server: HttpServer? = null
    private val securityTokens = HashMap<String, Instant>()

    /** Starts on 127.0.0.1:[port] (0 picks a free port) with fresh seed data; returns the base URL for the app's HttpClient. */
    @JvmStatic
    @JvmOverloads
    fun start(port: Int = 0): String {
        stop()
        synchronized(backend) { backend.reset() }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return baseUrl
    }

    @JvmStatic
    fun stop() {
        server?.stop(0)
        server = null
    }

    @JvmStatic
    val port: Int get() = server?.address?.port ?: 0

    @JvmStatic
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** The last code sent to [phone] by user/send_code (there is no SMS: tests read it here, the start command prints it). */
    @JvmStatic
    fun smsCode(phone: String): String? = synchronized(backend) { backend.codes[phone] }

    /** The reviewer's side: sets a verification, demand or position to [status] (1 passed, 2 refused) and logs it. */
    @JvmStatic
    @JvmOverloads
    fun review(id: Int, status: Int, reason: String? = null) = synchronized(backend) { backend.review(id, status, reason) }

    /** Marks an order (see items("extraOrder")) paid: only a test's own call does, no payment stand-in ever pays. */
    @JvmStatic
    fun payOrder(no: String) = synchronized(backend) { backend.payOrder(no) }

    /** Copies of the stored records of a collection (user, demand, trend, notice, extraOrder ...), for tests to check. */
    @JvmStatic
    fun items(collection: String): List<JsonObject> = synchronized(backend) { backend.coll(collection).values.map { it.deepCopy() } }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.trimStart('/')
            val body = ex.requestBody.readBytes()
            when (ex.requestMethod) {
                "PUT" -> {
                    if (path.isEmpty()) return send(ex, 400, "text/plain", "no object key".toByteArray())
                    val expiry = securityTokens[ex.requestHeaders.getFirst("x-oss-security-token")]
                    if (expiry == null || expiry.isBefore(Instant.now())) return send(ex, 403, "application/xml",
                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidSecurityToken</Code></Error>".toByteArray())
                    val type = ex.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream"
                    synchronized(backend) {
                        backend.files[path] = type to body
                        if (path.contains('/')) backend.files[path.substringAfter('/')] = type to body
                    }
                    val md5 = MessageDigest.getInstance("MD5").digest(body).joinToString("") { "%02X".format(it) }
                    ex.responseHeaders.add("ETag", "\"$md5\"")
                    ex.responseHeaders.add("x-oss-request-id", md5)
                    send(ex, 200, "", ByteArray(0))
                }
                "GET", "HEAD" -> if (path == "oss/sts") {
                    val token = UUID.randomUUID().toString()
                    val expiry = Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS)
                    securityTokens[token] = expiry
                    val key = JsonObject().apply {
                        addProperty("StatusCode", 200)
                        addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""))
                        addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""))
                        addProperty("SecurityToken", token)
                        addProperty("Expiration", expiry.toString())
                    }
                    send(ex, 200, "application/json;charset=UTF-8", key.toString().toByteArray())
                } else {
                    val file = synchronized(backend) { backend.files[path] }
                    if (file == null) send(ex, 404, "text/plain", "not found".toByteArray())
                    else send(ex, 200, file.first, if (ex.requestMethod == "HEAD") ByteArray(0) else file.second)
                }
                else -> {
                    val form = parse(ex.requestURI.rawQuery) + parse(String(body, Charsets.UTF_8))
                    val token = ex.requestHeaders.getFirst("token")
                        ?: ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()
                        ?: form["token"]
                    val out = synchronized(backend) { backend.respond(path, form, token) }
                    send(ex, 200, "application/json;charset=UTF-8", out.toString().toByteArray(Charsets.UTF_8))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain", e.toString().toByteArray())
        } finally {
            ex.close()
        }
    }

    private fun parse(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        if (type.isNotEmpty()) ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }
}

/** Runs the server alone: port from the first argument or -Dstubs.server.port (default: a free one). */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: System.getProperty("stubs.server.port")?.toIntOrNull() ?: 0
    println("[stub server] listening at " + StubServer.start(port))
}
