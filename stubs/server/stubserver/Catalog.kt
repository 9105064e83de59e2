/*
 * Part of the replacement of the app's servers for running and testing the app on this machine (not the
 * real service). The sample catalog read from data/catalog.json (books, book codes, coupon codes, trial
 * length, course contracts, missions and ranks), and the store stand-in: the record of store purchases,
 * empty unless a test's own call adds one, so every receipt the app sends is unpaid.
 */
package stubserver

import java.io.File
import java.time.Instant

internal class Catalog(file: File) {
    class Book(val sku: String, val productId: String, val codes: List<String>, val keywords: String, val result: Map<String, Any?>)
    class Coupon(val code: String, val days: Long, val maxIssues: Int, val status: Int, val periodEnd: Long)
    class Contract(val code: String, val books: List<String>)
    class Mission(val id: Int, val name: String, val type: Int, val conditionType: Int, val target1: Int, val target2: Int?, val point: Int)
    class Rank(val id: Int, val name: String, val type: String, val point: Int, val description: String, val illust: String)

    private val root = Obj(Json.parse(file.readText()) as Map<String, Any?>)
    private fun objs(o: Obj, key: String) = o.list(key).orEmpty().map { Obj(it as Map<String, Any?>) }

    val books = objs(root, "books").map {
        Book(it.str("alcSkuId")!!, it.str("productId").orEmpty(), it.list("codes").orEmpty().map { c -> c.toString() },
            it.str("keywords").orEmpty(),
            listOf("type", "code1", "title", "author", "publish_date", "sale", "level").associateWith { k -> it.map[k] })
    }
    val coupons = objs(root, "coupons").map {
        Coupon(it.str("couponCode")!!, it.long("days") ?: 30, (it.long("maxIssues") ?: Int.MAX_VALUE.toLong()).toInt(),
            (it.long("status") ?: 1).toInt(), it.str("periodEnd")?.let { p -> Instant.parse(p).toEpochMilli() } ?: Long.MAX_VALUE)
    }
    val trialDays = root.long("trialDays") ?: 7
    val contracts = objs(root, "contracts").map { Contract(it.str("unlimitedContractCode")!!, it.list("books").orEmpty().map { b -> b.toString() }) }
    private val course = root.obj("course") ?: Obj(emptyMap())
    val missions = objs(course, "missions").map {
        Mission(it.long("mission_id")!!.toInt(), it.str("name")!!, (it.long("mission_type") ?: 0).toInt(),
            it.long("condition_type")!!.toInt(), it.long("target_value1")!!.toInt(), it.long("target_value2")?.toInt(), (it.long("point") ?: 0).toInt())
    }
    val ranks = objs(course, "ranks").map {
        Rank(it.long("rank_id")!!.toInt(), it.str("name")!!, it.str("rank_type").orEmpty(), (it.long("point") ?: 0).toInt(),
            it.str("description").orEmpty(), it.str("illust").orEmpty())
    }.sortedBy { it.point }

    fun book(sku: String) = books.firstOrNull { it.sku == sku }
    fun coupon(code: String) = coupons.firstOrNull { it.code.equals(code, ignoreCase = true) }
    fun contract(code: String) = contracts.firstOrNull { it.code == code }
    /** The Auth0 sign-in's user of an access token: its user-info answer (email, user_metadata). */
    fun auth0User(accessToken: String) = objs(root, "auth0Users").firstOrNull { it.str("accessToken") == accessToken }
}

/** The app store's side of purchases. Only a test's own call adds one; the app's runs see none. */
class StoreRecords(private val clock: () -> Long) {
    class Purchase(val token: String, val productId: String, val subscription: Boolean, val expiresAt: Long)

    private val purchases = HashMap<String, Purchase>()

    @Synchronized
    fun add(purchase: Purchase) {
        purchases[purchase.token] = purchase
    }

    @Synchronized
    fun purchase(token: String?): Purchase? = purchases[token]?.takeIf { !it.subscription || it.expiresAt > clock() }
}
