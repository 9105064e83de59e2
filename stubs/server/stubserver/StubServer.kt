/*
 * The replacement of the app's servers for running and testing the app on this machine; not the real
 * service. One small HTTP server on a free localhost port stands for all of the app's hosts: the app's
 * setting lanbelix.server={baseUrl} turns https://host/path into {baseUrl}/host/path, so each host is a prefix:
 *   v1Url        API V1 (book/data, book/code/check, book/search, subscription/check)  ~ AppHelpers.getApiBaseUrl()
 *   v2Url        API V2 and the per-user API (settings store, records, coupons, trial,
 *                receipts, status, course and library endpoints)                       ~ AppConfig.apiBaseUrl
 *   contentsUrl  the content CDN (public files and S3-style signed URLs)               ~ AppHelpers.getPublicContentsBaseUrl()
 *   htmlUrl      the public HTML host                                                 ~ AppHelpers.getPublicHtmlBaseUrl()
 *   supportUrl   the support (ticket) API;  cmsUrl  the news CMS;  {baseUrl}/www.studyapp.example  the service's site;
 *                {baseUrl}/auth.example  the Auth0 sign-in's user-info endpoint                 ~ api.ApiClient
 * Book files, the catalog and the news come from the sample data folder stubs/server/data. What the app
 * posts is kept in memory while the server runs.
 *
 * From a test: val server = StubServer.start(); ... server.v2Url ...; server.stop()
 * By itself:   main() [port] [data folder], see the README.
 */
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubServer private constructor(port: Int, val dataDir: File) {
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val pool: ExecutorService = Executors.newCachedThreadPool()

    /** The server's clock (epoch ms); tests move it to see tokens, trials, coupons and signed URLs expire. */
    @Volatile var clock: () -> Long = System::currentTimeMillis

    /** How long the CDN takes to answer a private object (ms), as a network would; 0 unless a test sets it. */
    @Volatile var cdnLatencyMs = 0L

    /** The app store's record of purchases: empty unless a test adds one. */
    val store = StoreRecords { clock() }

    internal val catalog = Catalog(File(dataDir, "catalog.json"))
    internal val userApi = UserApi(this)
    internal val courses = Courses(this)
    internal val content = Content(this)

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}"
    val v1Url: String get() = "$baseUrl/api.app.example/v7"
    val v2Url: String get() = "$baseUrl/app-api.example/api/v1/"
    val contentsUrl: String get() = "$baseUrl/public-contents.app.example"
    val htmlUrl: String get() = "$baseUrl/public-html.app.example"
    val supportUrl: String get() = "$baseUrl/support.example/api/v2/"
    val cmsUrl: String get() = "$baseUrl/cms.example"

    /** How long a course access token lives (ms). */
    var accessTokenLifetimeMs: Long
        get() = courses.accessTokenLifetimeMs
        set(value) { courses.accessTokenLifetimeMs = value }

    init {
        http.executor = pool
        http.createContext("/") { exchange -> serve(exchange) }
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            // https://host/path reaches this server as {baseUrl}/host/path; the path is already percent-decoded
            val parts = exchange.requestURI.path.split('/').drop(1)
            val host = parts.firstOrNull().orEmpty()
            val rest = parts.drop(1)
            synchronized(this) {
                when {
                    host.matches(Regex("api(-staging|-dev)?\\.app\\.example")) -> content.handleV1(Call(exchange, rest.drop(1)))
                    host == "app-api.example" -> userApi.handle(Call(exchange, rest.drop(2)))
                    host.startsWith("public-contents") -> content.handleCdn(Call(exchange, rest))
                    host.startsWith("public-html") -> content.handleHtml(Call(exchange, rest))
                    host == "support.example" -> content.handleSupport(Call(exchange, rest.drop(2)))
                    host == "cms.example" -> content.handleCms(Call(exchange, rest))
                    host == "www.studyapp.example" -> content.handleSite(Call(exchange, rest))
                    host == "auth.example" -> courses.userInfo(Call(exchange, rest))
                    else -> throw Reply.error(404, "NotFound")
                }
            }
        } catch (e: HttpError) {
            e.reply
        } catch (e: Exception) {
            Reply.error(500, e.toString()).reply
        }
        exchange.responseHeaders.set("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) } else exchange.close()
    }

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    companion object {
        /** stubs/server/data, found from the working folder (the project root when run by Maven). */
        @JvmStatic
        fun defaultDataDir(): File = generateSequence(File("").absoluteFile) { it.parentFile }
            .map { File(it, "stubs/server/data") }.firstOrNull { it.isDirectory }
            ?: throw IllegalStateException("stubs/server/data not found above ${File("").absolutePath}")

        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, dataDir: File = defaultDataDir()): StubServer =
            StubServer(port, dataDir).also { it.http.start() }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(1)?.let(::File) ?: defaultDataDir())
            println("Stub server for the app's hosts at ${server.baseUrl} (data: ${server.dataDir})")
            println("  API V1       ${server.v1Url}")
            println("  API V2       ${server.v2Url}")
            println("  contents     ${server.contentsUrl}")
            println("  public HTML  ${server.htmlUrl}")
            println("  support      ${server.supportUrl}")
            println("  news CMS     ${server.cmsUrl}")
            println("Stop with Ctrl-C.")
            Thread.currentThread().join()
        }
    }
}
