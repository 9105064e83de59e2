/*
 * Part of the replacement of the app's servers for running and testing the app on this machine (not the
 * real service). The API V2 and the per-user API: settings store, per-user records, coupons, auto trial,
 * receipts, course tokens and the course/library endpoints. Everything it answers comes from what the app
 * posted before, kept in memory while the server runs.
 */
package stubserver

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID

internal class UserApi(private val server: StubServer) {
    private val catalog get() = server.catalog
    private fun now() = server.clock()

    /** The per-user record collections; each record is keyed by its tid. */
    private val collections = setOf(
        "user-book-favorite", "user-book-usage", "user-quiz-usage", "user-quiz-category-used-date",
        "user-marksheet-exam", "user-study-history", "user-news"
    )
    private class Stamped(val data: Map<String, Any?>, val modifiedAt: Long)

    private val records = HashMap<String, LinkedHashMap<String, Stamped>>() // "collection|appUuid" -> tid -> record
    private val kvStore = HashMap<String, LinkedHashMap<String, Stamped>>()  // appUuid -> jsonKey -> entry
    private val coupons = HashMap<String, LinkedHashMap<String, MutableMap<String, Any?>>>() // appUuid -> code -> coupon
    private val trials = HashMap<String, Long>()       // appUuid -> auto-trial expiry (ms)
    internal val receipts = HashMap<String, String>()  // purchase token -> appUuid that registered it
    val royalty = ArrayList<Map<String, Any?>>()
    val markSheetResults = ArrayList<Map<String, Any?>>()
    private var lastStamp = 0L

    /** modifiedAt values strictly increase, so a client that pages by "modified since" never misses a write. */
    private fun stamp(): Long {
        lastStamp = maxOf(now(), lastStamp + 1)
        return lastStamp
    }

    fun handle(call: Call): Reply {
        val s = call.segments
        val head = s.firstOrNull() ?: throw Reply.error(404, "NotFound")
        return when {
            head in collections -> records(call, head)
            head == "user-kv-store" -> kv(call)
            head == "user-coupon" -> coupon(call)
            head == "user-subscription-trial" && call.method == "POST" -> startTrial(call.obj())
            head == "user-receipt" && call.method == "POST" -> registerReceipt(call.obj())
            head == "status" -> Reply.json(mapOf("statusCode" to 200))
            head == "test" -> Reply.json(mapOf("result" to "ok"))
            head == "marksheet-result" && call.method == "POST" -> {
                markSheetResults += call.objList().map { it.map }; Reply.empty()
            }
            head == "subscription-royalty" && call.method == "POST" -> {
                royalty += call.objList().map { it.map }; Reply.empty()
            }
            head == "unlimited-user" -> server.courses.unlimitedUser(call)
            head == "course-auth" || head == "course" || head == "library" -> server.courses.handle(call)
            else -> throw Reply.error(404, "NotFound")
        }
    }

    /** The app's user-API interceptor appends the app UUID as a last path segment and as ?appUuid=. */
    private fun appUuid(call: Call, segmentIndex: Int): String =
        call.segments.getOrNull(segmentIndex)?.takeIf { it.isNotEmpty() } ?: call.query["appUuid"]?.takeIf { it.isNotEmpty() }
        ?: throw Reply.error(400, "AppUuidRequired")

    // ---- per-user records: POST {realmDataList:[T], appPlatform} -> {count}; GET paged since modifiedAt

    private fun records(call: Call, collection: String): Reply {
        val uuid = appUuid(call, 1)
        val table = records.getOrPut("$collection|$uuid") { LinkedHashMap() }
        return when (call.method) {
            "POST" -> {
                val list = call.obj().list("realmDataList") ?: throw Reply.error(400, "RealmDataListRequired")
                val rows = list.map { Obj(it as? Map<String, Any?> ?: throw Reply.error(400, "InvalidRecord")) }
                rows.forEach { row ->
                    val tid = row.str("tid")?.takeIf { it.isNotBlank() } ?: throw Reply.error(400, "TidRequired")
                    // One read mark a news item: one posted again (another device's tid) takes the old one's place.
                    if (collection == "user-news") table.values.removeIf { it.data["id"] == row.map["id"] }
                    table[tid] = Stamped(row.map + ("appUuid" to uuid), stamp())
                }
                Reply.json(mapOf("count" to rows.size))
            }
            "GET" -> {
                val page = page(call, table.values.toList())
                Reply.json(mapOf(
                    "dataList" to page.first.map { mapOf("realmData" to it.data, "appPlatform" to "android", "modifiedAt" to it.modifiedAt) },
                    "totalCount" to page.second
                ))
            }
            else -> throw Reply.error(405, "MethodNotAllowed")
        }
    }

    /** Rows changed after ?modified, oldest first, sliced by ?offset and ?limit; with the total of changed rows. */
    private fun page(call: Call, rows: List<Stamped>): Pair<List<Stamped>, Int> {
        val since = call.query["modified"]?.toLongOrNull() ?: 0L
        val offset = call.query["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val limit = call.query["limit"]?.toIntOrNull()?.coerceIn(1, 1000) ?: 200
        val changed = rows.filter { it.modifiedAt > since }.sortedBy { it.modifiedAt }
        return changed.drop(offset).take(limit) to changed.size
    }

    // ---- settings store: user-kv-store/{appUuid}/ ; a GET that finds nothing answers 404, which the app reads as empty

    private fun kv(call: Call): Reply {
        val uuid = appUuid(call, 1)
        val entries = kvStore.getOrPut(uuid) { LinkedHashMap() }
        return when (call.method) {
            "POST" -> {
                val body = call.obj()
                val key = body.str("jsonKey")?.takeIf { it.isNotBlank() } ?: throw Reply.error(400, "JsonKeyRequired")
                val data = body.str("jsonData") ?: throw Reply.error(400, "JsonDataRequired")
                if (Json.runCatching { parse(data) }.getOrNull() !is Map<*, *>) throw Reply.error(400, "JsonDataNotObject")
                entries[key] = Stamped(mapOf("jsonKey" to key, "jsonData" to data, "appUuid" to uuid,
                    "appPlatform" to (body.str("appPlatform") ?: "android")), stamp())
                Reply.json(mapOf("count" to 1))
            }
            "GET" -> {
                val since = call.query["modified"]?.toLongOrNull() ?: 0L
                val key = call.query["jsonKey"].orEmpty()
                val found = entries.values.filter { it.modifiedAt > since && (key.isEmpty() || it.data["jsonKey"] == key) }
                    .sortedBy { it.modifiedAt }
                if (found.isEmpty()) throw Reply.error(404, "NotFound")
                Reply.json(mapOf("dataList" to found.map { it.data + ("modifiedAt" to it.modifiedAt.toString()) }))
            }
            else -> throw Reply.error(405, "MethodNotAllowed")
        }
    }

    // ---- coupons: POST user-coupon redeems a code of the catalog; GET lists or reads one; PATCH moves appStep

    private fun coupon(call: Call): Reply {
        if (call.method == "POST" && call.segments.size == 1) return redeem(call.obj())
        val uuid = appUuid(call, 1)
        val mine = coupons.getOrPut(uuid) { LinkedHashMap() }
        val code = call.segments.getOrNull(2)?.takeIf { it.isNotEmpty() }
        return when {
            call.method == "GET" && code == null -> {
                val since = call.query["modified"]?.toLongOrNull() ?: 0L
                val offset = call.query["offset"]?.toIntOrNull() ?: 0
                val limit = call.query["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 200
                val changed = mine.values.filter { (it["modifiedAt"] as Long) > since }
                Reply.json(mapOf("dataList" to changed.drop(offset).take(limit), "totalCount" to changed.size))
            }
            call.method == "GET" -> Reply.json(mine[code] ?: throw Reply.error(404, "CouponCode"))
            call.method == "PATCH" && code != null -> {
                val coupon = mine[code] ?: throw Reply.error(404, "CouponCode")
                val step = call.obj().long("appStep") ?: throw Reply.error(400, "AppStepRequired")
                coupon["appStep"] = step
                coupon["modifiedAt"] = stamp()
                Reply.json(coupon)
            }
            else -> throw Reply.error(405, "MethodNotAllowed")
        }
    }

    private fun redeem(body: Obj): Reply {
        val uuid = body.str("appUuid")?.takeIf { it.isNotBlank() } ?: throw Reply.error(400, "AppUuidRequired")
        val code = body.str("couponCode")?.trim().orEmpty()
        val def = catalog.coupon(code) ?: throw Reply.error(404, "CouponCode")
        coupons[uuid]?.get(def.code)?.let { return Reply.json(it) } // redeeming one's own code again gives it back
        if (def.status != 1) throw Reply.error(400, "CouponStatus")
        if (now() > def.periodEnd) throw Reply.error(400, "CouponPeriod")
        val issued = coupons.values.count { it.containsKey(def.code) }
        if (issued >= def.maxIssues) throw Reply.error(400, "CouponIssueCount")
        val coupon = mutableMapOf<String, Any?>(
            "appUuid" to uuid, "appPlatform" to (body.str("appPlatform") ?: "android"), "couponCode" to def.code,
            "expireDate" to Instant.ofEpochMilli(now() + def.days * DAY).toString(), "appStep" to 0, "status" to 1,
            "modifiedAt" to stamp()
        )
        coupons.getOrPut(uuid) { LinkedHashMap() }[def.code] = coupon
        return Reply.json(coupon)
    }

    /** The latest expiry among the user's live coupons, or null. */
    fun couponExpire(uuid: String?): Long? = coupons[uuid]?.values?.filter { it["status"] == 1 }
        ?.maxOfOrNull { Instant.parse(it["expireDate"] as String).toEpochMilli() }

    // ---- auto trial: started once per app UUID; a second start answers the same expiry

    private fun startTrial(body: Obj): Reply {
        val uuid = body.str("appUuid")?.takeIf { it.isNotBlank() } ?: throw Reply.error(400, "AppUuidRequired")
        val expire = trials.getOrPut(uuid) { now() + catalog.trialDays * DAY }
        val text = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault())
            .format(Instant.ofEpochMilli(expire))
        return Reply.json(mapOf("uuid" to uuid, "expire" to text))
    }

    fun trialExpire(uuid: String?): Long? = trials[uuid]

    // ---- receipts: the token is tied to the app UUID; isRegist says whether the store knows the purchase

    private fun registerReceipt(body: Obj): Reply {
        val uuid = body.str("appUuid")?.takeIf { it.isNotBlank() } ?: throw Reply.error(400, "AppUuidRequired")
        val token = body.str("purchaseToken")?.takeIf { it.isNotBlank() } ?: throw Reply.error(400, "PurchaseTokenRequired")
        receipts[token] = uuid
        return Reply.json(mapOf("isRegist" to (server.store.purchase(token) != null)))
    }

    /**
     * subscription/check: the subscription comes from the store's record of the receipt alone (no receipt,
     * no subscription); the trial and coupon expiries are those of the app UUID that registered the receipt.
     */
    fun subscriptionCheck(body: Obj): Reply {
        val token = body.str("purchaseToken").orEmpty()
        val uuid = receipts[token]
        val purchase = server.store.purchase(token)?.takeIf { it.subscription }
        val subscription = purchase?.let {
            mapOf("productId" to it.productId, "expirationDate" to Instant.ofEpochMilli(it.expiresAt).toString(),
                "expirationDateMS" to it.expiresAt)
        }
        val checkDate = Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toOffsetDateTime().toString()
        return Reply.json(mapOf("subscription" to subscription, "checkDate" to checkDate,
            "autoTrialExpire" to trialExpire(uuid), "couponExpire" to couponExpire(uuid), "serverTimeDifference" to 0))
    }

    /** Whether the app UUID holds a paid plan it started here (auto trial or coupon) right now. */
    fun hasPlan(uuid: String?): Boolean = listOfNotNull(trialExpire(uuid), couponExpire(uuid)).any { it > now() }

    companion object {
        const val DAY = 24L * 3600 * 1000
        fun newToken(prefix: String) = prefix + UUID.randomUUID().toString().replace("-", "")
    }
}
