/*
 * Part of the replacement of the app's servers for running and testing the app on this machine (not the
 * real service). Book content: book/data answers an S3-style signed URL that the content CDN then serves
 * from the sample data folder (a folder is sent as a zip made on the fly); book/code/check and book/search
 * answer from the sample catalog. Also the public files of the CDN, the public HTML host, the news CMS and
 * the support (ticket) API, which keeps the tickets and uploads it is sent.
 */
package stubserver

import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLEncoder
import java.nio.charset.StandardCharsets.UTF_8
import java.time.Instant
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal class Content(private val server: StubServer) {
    private val data get() = server.dataDir
    private fun now() = server.clock()
    private val secret = UserApi.newToken("").toByteArray()
    private val codeFailures = HashMap<String, Int>()   // "sku|device" -> failed code checks in a row
    val tickets = ArrayList<Map<String, Any?>>()
    val uploads = HashMap<String, Pair<String, ByteArray>>() // upload token -> (file name, bytes)

    /** Seconds a signed URL stays valid. */
    var signedUrlSeconds = 300L

    // ---- API V1

    fun handleV1(call: Call): Reply = when (call.segments.joinToString("/")) {
        "book/data" -> bookData(call.obj(), paidGranted = false)
        "book/code/check" -> codeCheck(call.obj())
        "book/search" -> search(call.obj())
        "subscription/check" -> server.userApi.subscriptionCheck(call.obj())
        else -> throw Reply.error(404, "NotFound")
    }

    /**
     * The object asked for is {sku}/{feeType}/{dataType}[/{target}] under data/private. Paid objects need
     * one of: a valid book code, a store purchase of the book, or a plan (store subscription, or an auto
     * trial or coupon the app UUID started here).
     */
    fun bookData(body: Obj, paidGranted: Boolean): Reply {
        val sku = body.str("alcSkuId")?.takeIf { it.isNotBlank() } ?: throw Reply.error(400, "AlcSkuIdRequired")
        // "common" holds the data all books share: the mark sheet's levels and abilities (free), the all-quiz archive (paid).
        val book = server.catalog.book(sku) ?: if (sku == "common") null else throw Reply.error(404, "BookNotFound")
        val fee = body.str("feeType") ?: "free"
        val type = body.str("dataType") ?: "pdf"
        if (fee == "payed" && !paidGranted && !mayOpenPaid(book, body)) throw Reply.error(403, "NotPurchased")
        val key = listOf(sku, fee, type, body.str("target").orEmpty()).filter { it.isNotEmpty() }.joinToString("/")
        if (key != QUIZ_ALL) privateFile(key) ?: throw Reply.error(404, "DataNotFound")
        return Reply.json(mapOf("url" to sign(key)))
    }

    /** "common" (no book) opens with a plan only: its paid all-quiz archive. */
    private fun mayOpenPaid(book: Catalog.Book?, body: Obj): Boolean {
        if (body.str("validCode")?.let { book != null && it in book.codes } == true) return true
        val token = body.str("purchaseToken")
        val purchase = server.store.purchase(token)
        if (body.bool("isSubscriptionReceipt") == true)
            return purchase?.subscription == true || server.userApi.hasPlan(body.str("uuid") ?: server.userApi.receipts[token])
        return purchase != null && !purchase.subscription && purchase.productId == book?.productId
    }

    /** "" = the code opens the book; "1" = too many failed tries from this device; "0" = wrong code. */
    private fun codeCheck(body: Obj): Reply {
        val sku = body.str("alcSkuId").orEmpty()
        val key = "$sku|${body.str("deviceInfo").orEmpty()}"
        val failures = codeFailures[key] ?: 0
        if (failures >= MAX_CODE_TRIES) return Reply.text("1")
        val ok = server.catalog.book(sku)?.codes?.contains(body.str("code")?.trim()) == true
        codeFailures[key] = if (ok) 0 else failures + 1
        return Reply.text(if (ok) "" else "0")
    }

    private fun search(body: Obj): Reply {
        val words = body.str("search").orEmpty().lowercase().split(' ', '\u3000').filter { it.isNotBlank() }
        val found = server.catalog.books.filter { b ->
            val text = (b.result.values.joinToString(" ") + " " + b.keywords).lowercase()
            words.isNotEmpty() && words.all { text.contains(it) }
        }
        return Reply.json(found.map { it.result })
    }

    // ---- the CDN: /contents/<path> public files; /contents/private/<key>?X-Amz-... signed private objects

    private fun signature(key: String, expires: Long): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        return mac.doFinal("$key\n$expires".toByteArray(UTF_8)).joinToString("") { "%02x".format(it) }
    }

    private fun sign(key: String): String {
        val expires = now() / 1000 + signedUrlSeconds
        val path = key.split('/').joinToString("/") { URLEncoder.encode(it, UTF_8).replace("+", "%20") }
        return "${server.contentsUrl}/private/$path?X-Amz-Expires=$expires&X-Amz-Signature=${signature(key, expires)}"
    }

    fun handleCdn(call: Call): Reply {
        if (call.method != "GET") throw Reply.error(405, "MethodNotAllowed")
        val s = call.segments
        if (s.firstOrNull() == "private") {
            val key = s.drop(1).joinToString("/")
            val expires = call.query["X-Amz-Expires"]?.toLongOrNull() ?: throw Reply.error(403, "AccessDenied")
            if (call.query["X-Amz-Signature"] != signature(key, expires) || now() / 1000 > expires)
                throw Reply.error(403, "AccessDenied")
            Thread.sleep(server.cdnLatencyMs)
            if (key == QUIZ_ALL) return Reply(200, quizAll(), "application/zip")
            return fileReply(privateFile(key) ?: throw Reply.error(404, "NoSuchKey"))
        }
        return fileReply(safe(File(data, "contents"), s)?.takeIf { it.isFile } ?: throw Reply.error(404, "NoSuchKey"))
    }

    /** A private object is a file or folder named by the key, or a file whose name is the key's last part plus an extension. */
    private fun privateFile(key: String): File? {
        val base = File(data, "private")
        val parts = key.split('/')
        safe(base, parts)?.let { if (it.exists()) return it }
        val dir = safe(base, parts.dropLast(1)) ?: return null
        return dir.listFiles()?.firstOrNull { it.isFile && it.name.substringBeforeLast('.') == parts.last() }
    }

    private fun safe(base: File, parts: List<String>): File? {
        if (parts.any { it == ".." || it.contains('\\') }) return null
        return File(base, parts.joinToString("/"))
    }

    private fun fileReply(file: File): Reply =
        if (file.isDirectory) Reply(200, zip(file), "application/zip") else Reply(200, file.readBytes(), mime(file.name))

    /** A folder named `*.zip` inside is sent as a zip of its own (the all-quiz archive holds each book's quiz.zip). */
    private fun zip(dir: File) = zip(entries(dir).map { name(it, dir) to it })

    private fun entries(d: File): List<File> = d.listFiles().orEmpty().flatMap { if (it.isDirectory && !it.name.endsWith(".zip")) entries(it) else listOf(it) }

    private fun name(file: File, dir: File) = file.relativeTo(dir).path.replace(File.separatorChar, '/')

    private fun zip(files: List<Pair<String, File>>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            files.sortedBy { it.first }.forEach { (name, file) ->
                z.putNextEntry(ZipEntry(name))
                z.write(if (file.isDirectory) zip(file) else file.readBytes())
                z.closeEntry()
            }
        }
        return out.toByteArray()
    }

    /**
     * "common"'s paid all-quiz archive, made from the books' own files: for each book with a paid quiz, that quiz as
     * private/{sku}/quiz-payed/quiz.zip and the book's public files (book info, quiz versions and sizes) under public/{sku}.
     */
    private fun quizAll() = zip(server.catalog.books.flatMap { book ->
        val quiz = privateFile("${book.sku}/payed/quiz") ?: return@flatMap emptyList()
        val public = File(data, "contents/${book.sku}")
        entries(public).map { "public/${book.sku}/${name(it, public)}" to it } + ("private/${book.sku}/quiz-payed/quiz.zip" to quiz)
    })

    private fun mime(name: String) = when (name.substringAfterLast('.').lowercase()) {
        "json" -> "application/json; charset=UTF-8"; "html" -> "text/html; charset=UTF-8"; "js" -> "text/javascript"
        "pdf" -> "application/pdf"; "wav" -> "audio/wav"; "mp3" -> "audio/mpeg"; "png" -> "image/png"
        "zip" -> "application/zip"; else -> "application/octet-stream"
    }

    // ---- the public HTML host: static pages of data/html

    fun handleHtml(call: Call): Reply {
        val file = safe(File(data, "html"), call.segments)?.takeIf { it.isFile } ?: throw Reply.error(404, "NotFound")
        return fileReply(file)
    }

    // ---- the service's site (the how-to guide the app opens): GET <site>/path -> data/site/path, a folder's index.html

    fun handleSite(call: Call): Reply {
        val found = safe(File(data, "site"), call.segments)?.let { if (it.isDirectory) File(it, "index.html") else it }
        return fileReply(found?.takeIf { it.isFile } ?: throw Reply.error(404, "NotFound"))
    }

    // ---- the news CMS: GET <cms>/api/v1/news?offset&limit -> {contents, totalCount, offset, limit}

    fun handleCms(call: Call): Reply {
        if (call.method != "GET" || call.segments.lastOrNull() != "news") throw Reply.error(404, "NotFound")
        @Suppress("UNCHECKED_CAST")
        val all = (Json.parse(File(data, "news.json").readText()) as Map<String, Any?>)["contents"] as List<Map<String, Any?>>
        val visible = all.sortedByDescending { it["publishedAt"].toString() }
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: 10
        return Reply.json(mapOf("contents" to visible.drop(offset).take(limit), "totalCount" to visible.size,
            "offset" to offset, "limit" to limit))
    }

    // ---- the support API: POST uploads?filename (binary) -> {upload{token}}; POST tickets.json -> {ticket, audit}

    fun handleSupport(call: Call): Reply {
        if (call.header("Authorization")?.startsWith("Basic ") != true) throw Reply.error(401, "Couldn't authenticate you")
        return when ("${call.method} ${call.segments.joinToString("/")}") {
            "POST uploads" -> {
                val name = call.query["filename"]?.takeIf { it.isNotBlank() } ?: throw Reply.error(400, "FilenameRequired")
                val token = UserApi.newToken("")
                uploads[token] = name to call.bytes
                Reply.json(mapOf("upload" to mapOf("token" to token)), 201)
            }
            "POST tickets.json" -> {
                val ticket = call.obj().obj("ticket") ?: throw Reply.error(422, "TicketRequired")
                val requester = ticket.obj("requester")
                if (requester?.str("email")?.contains('@') != true) throw Reply.error(422, "RequesterEmailInvalid")
                val comment = ticket.obj("comment")
                if (comment?.str("body").isNullOrBlank()) throw Reply.error(422, "CommentBodyRequired")
                val unknown = comment!!.list("uploads").orEmpty().filterNotNull().map { it.toString() }.filter { it !in uploads }
                if (unknown.isNotEmpty()) throw Reply.error(422, "UnknownUploadToken")
                val id = tickets.size + 1
                val at = Instant.ofEpochMilli(now()).toString()
                tickets += ticket.map + ("id" to id)
                Reply.json(mapOf(
                    "ticket" to mapOf("url" to "${server.supportUrl}tickets/$id.json", "id" to id, "external_id" to null,
                        "via" to mapOf("channel" to "api"), "created_at" to at, "updated_at" to at, "type" to null),
                    "audit" to mapOf("id" to id, "ticket_id" to id, "created_at" to at, "via" to mapOf("channel" to "api"))
                ), 201)
            }
            else -> throw Reply.error(404, "NotFound")
        }
    }

    companion object {
        const val MAX_CODE_TRIES = 5
        const val QUIZ_ALL = "common/payed/quizAll"
    }
}
