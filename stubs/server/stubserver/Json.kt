/*
 * Part of the replacement of the app's servers (API V1/V2, per-user API, content CDN, public HTML host,
 * support ticket API, news CMS) for running and testing the app on this machine. Not the real service.
 * JSON and HTTP plumbing shared by the other files of this folder.
 */
package stubserver

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.UTF_8

internal object Json {
    private val any = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

    fun parse(text: String): Any? = if (text.isBlank()) null else any.fromJson(text)

    /** Numbers parse as Double; whole ones are written back as integers, as the app's Int/Long fields expect. */
    fun write(value: Any?): String = any.toJson(normalize(value))

    private fun normalize(v: Any?): Any? = when (v) {
        is Double -> if (v % 1.0 == 0.0 && Math.abs(v) < 9e15) v.toLong() else v
        is Float -> normalize(v.toDouble())
        is Int -> v.toLong()
        is Map<*, *> -> v.entries.associate { it.key.toString() to normalize(it.value) }
        is Collection<*> -> v.map { normalize(it) }
        else -> v
    }
}

/** A JSON object read from a request, with the lenient accessors the handlers need. */
@Suppress("UNCHECKED_CAST")
internal class Obj(val map: Map<String, Any?>) {
    fun str(key: String): String? = when (val v = map[key]) {
        null -> null
        is Double -> if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
        else -> v.toString()
    }
    fun long(key: String): Long? = when (val v = map[key]) {
        is Number -> v.toLong()
        is String -> v.toLongOrNull()
        else -> null
    }
    fun double(key: String): Double? = when (val v = map[key]) {
        is Number -> v.toDouble()
        is String -> v.toDoubleOrNull()
        else -> null
    }
    fun bool(key: String): Boolean? = when (val v = map[key]) {
        is Boolean -> v
        is String -> v.toBooleanStrictOrNull()
        else -> null
    }
    fun obj(key: String): Obj? = (map[key] as? Map<String, Any?>)?.let { Obj(it) }
    fun list(key: String): List<Any?>? = map[key] as? List<Any?>
}

/** Thrown by a handler to answer with an error status and body. */
internal class HttpError(val reply: Reply) : RuntimeException(reply.text())

internal class Reply(val code: Int, val body: ByteArray, val type: String = "application/json; charset=UTF-8") {
    fun text() = String(body, UTF_8)

    companion object {
        fun json(value: Any?, code: Int = 200) = Reply(code, Json.write(value).toByteArray(UTF_8))
        fun text(text: String, code: Int = 200, type: String = "text/plain; charset=UTF-8") =
            Reply(code, text.toByteArray(UTF_8), type)
        fun empty(code: Int = 200) = Reply(code, ByteArray(0))

        /** The API's error body: {statusCode, message, error}; the app maps some messages to typed failures. */
        fun error(code: Int, message: String, error: String = reason(code)) =
            HttpError(json(mapOf("statusCode" to code, "message" to message, "error" to error), code))

        private fun reason(code: Int) = when (code) {
            400 -> "Bad Request"; 401 -> "Unauthorized"; 403 -> "Forbidden"; 404 -> "Not Found"
            409 -> "Conflict"; else -> "Error"
        }
    }
}

/** One request: method, the path segments after the host's prefix, the query, headers and body. */
internal class Call(val exchange: HttpExchange, val segments: List<String>) {
    val method: String = exchange.requestMethod.uppercase()
    val query: Map<String, String> = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
        .associate {
            val i = it.indexOf('=')
            if (i < 0) decode(it) to "" else decode(it.substring(0, i)) to decode(it.substring(i + 1))
        }
    val bytes: ByteArray = exchange.requestBody.use { it.readBytes() }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun json(): Any? = try {
        Json.parse(String(bytes, UTF_8))
    } catch (e: Exception) {
        throw Reply.error(400, "InvalidJson")
    }

    @Suppress("UNCHECKED_CAST")
    fun obj(): Obj = Obj(json() as? Map<String, Any?> ?: throw Reply.error(400, "InvalidBody"))

    @Suppress("UNCHECKED_CAST")
    fun objList(): List<Obj> = (json() as? List<Any?> ?: throw Reply.error(400, "InvalidBody"))
        .map { Obj(it as? Map<String, Any?> ?: throw Reply.error(400, "InvalidBody")) }

    private fun decode(s: String) = URLDecoder.decode(s, UTF_8)
}
