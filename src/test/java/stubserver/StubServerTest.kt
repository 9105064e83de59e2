package stubserver

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules of the stub server that the app's sync, coupon, course and download jobs rest on. */
class StubServerTest {
    private val server = StubServer.start()
    private val client = OkHttpClient()
    private val uuid = "app-uuid-1"

    @After
    fun tearDown() = server.stop()

    private fun call(url: String, body: Any? = null, method: String = if (body == null) "GET" else "POST",
                     token: String? = null): Pair<Int, String> {
        val request = Request.Builder().url(url)
            .method(method, body?.let { Json.write(it).toRequestBody("application/json".toMediaType()) })
        token?.let { request.header("X-LanbelixToken", it) }
        client.newCall(request.build()).execute().use { return it.code to (it.body?.string() ?: "") }
    }

    @Suppress("UNCHECKED_CAST")
    private fun obj(text: String) = Json.parse(text) as Map<String, Any?>

    @Test
    fun recordsAreStoredAndPagedByModifiedAt() {
        val rows = (1..250).map { mapOf("tid" to "t$it", "appUuid" to uuid, "date" to 20260101 + it) }
        val (code, posted) = call("${server.v2Url}user-study-history/$uuid?appUuid=$uuid", mapOf("realmDataList" to rows, "appPlatform" to "android"))
        assertEquals(200, code)
        assertEquals(250.0, obj(posted)["count"])
        val pages = listOf(0, 100, 200).map { obj(call("${server.v2Url}user-study-history/$uuid?modified=0&offset=$it&limit=100").second) }
        assertEquals(listOf(100, 100, 50), pages.map { (it["dataList"] as List<*>).size })
        assertTrue(pages.all { it["totalCount"] == 250.0 })
        val last = ((pages[2]["dataList"] as List<*>).last() as Map<*, *>)
        assertEquals("t250", (last["realmData"] as Map<*, *>)["tid"])
        // a second device asks only for what changed after its last sync
        val since = (last["modifiedAt"] as Double).toLong()
        call("${server.v2Url}user-study-history/$uuid", mapOf("realmDataList" to listOf(mapOf("tid" to "t7", "date" to 1))))
        val changed = obj(call("${server.v2Url}user-study-history/$uuid?modified=$since&offset=0&limit=200").second)
        assertEquals(1.0, changed["totalCount"])
    }

    @Test
    fun settingsStoreAnswers404UntilAKeyIsStored() {
        assertEquals(404, call("${server.v2Url}user-kv-store/$uuid/?modified=0&jsonKey=").first)
        val entry = mapOf("jsonKey" to "studyPerDay", "jsonData" to "{\"studyPerDay\":30}", "appUuid" to uuid, "appPlatform" to "android")
        assertEquals(200, call("${server.v2Url}user-kv-store/$uuid/", entry).first)
        val list = obj(call("${server.v2Url}user-kv-store/$uuid/?modified=0&jsonKey=studyPerDay").second)["dataList"] as List<*>
        assertEquals("{\"studyPerDay\":30}", (list.single() as Map<*, *>)["jsonData"])
        assertEquals(404, call("${server.v2Url}user-kv-store/$uuid/?modified=0&jsonKey=onlyWifi").first)
    }

    @Test
    fun couponRedeemNamesEachFailure() {
        fun redeem(code: String, who: String = uuid) = call("${server.v2Url}user-coupon", mapOf("appUuid" to who, "couponCode" to code, "appPlatform" to "android"))
        assertEquals("CouponCode", obj(redeem("NOSUCHCODE").second)["message"])
        assertEquals("CouponPeriod", obj(redeem("SPRING2020").second)["message"])
        assertEquals("CouponStatus", obj(redeem("STOPPED").second)["message"])
        assertEquals(200, redeem("ONLYONE").first)
        assertEquals("CouponIssueCount", obj(redeem("ONLYONE", "another-uuid").second)["message"])
        val list = obj(call("${server.v2Url}user-coupon/$uuid/?modified=0&offset=0&limit=200").second)
        assertEquals(1.0, list["totalCount"])
        val patched = obj(call("${server.v2Url}user-coupon/$uuid/ONLYONE/", mapOf("appUuid" to uuid, "couponCode" to "ONLYONE", "appStep" to 1), "PATCH").second)
        assertEquals(1.0, patched["appStep"])
    }

    @Test
    fun courseTokenExpiresAndRenews() {
        val login = obj(call("${server.v2Url}unlimited-user/login", mapOf("email" to "a@example.com", "auth0Token" to "signed-in",
            "unlimitedContractCode" to "UC-SAMPLE-001", "unlimitedUserId" to 42.0)).second)
        val usage = "${server.v2Url}library/usage?alcsku_id=7024001"
        assertEquals(200, call(usage, token = login["accessToken"] as String).first)
        val start = System.currentTimeMillis()
        server.clock = { start + 2 * 3600_000L }
        assertEquals(401, call(usage, token = login["accessToken"] as String).first)
        val renewed = obj(call("${server.v2Url}course-auth/renew-token", mapOf("refreshToken" to login["refreshToken"])).second)
        assertEquals("u42", renewed["userId"])
        assertEquals(200, call(usage, token = renewed["accessToken"] as String).first)
        assertEquals(401, call("${server.v2Url}course-auth/renew-token", mapOf("refreshToken" to login["refreshToken"])).first)
    }

    @Test
    fun bookDataSignsAUrlTheCdnServesOnce() {
        val free = obj(call("${server.v1Url}/book/data", mapOf("alcSkuId" to "7024001", "feeType" to "free", "dataType" to "pdf")).second)
        val url = free["url"] as String
        assertTrue(call(url).second.startsWith("%PDF"))
        assertEquals(403, call(url.replace("X-Amz-Signature=", "X-Amz-Signature=0")).first)
        val paid = mapOf("alcSkuId" to "7024001", "feeType" to "payed", "dataType" to "pdf", "purchaseToken" to "", "productId" to "")
        assertEquals(403, call("${server.v1Url}/book/data", paid).first)
        assertEquals(200, call("${server.v1Url}/book/data", paid + ("validCode" to "LISTEN-2024")).first)
        server.clock = { System.currentTimeMillis() + 3600_000L }
        assertEquals(403, call(url).first)
    }

    @Test
    fun noReceiptMeansNoSubscription() {
        val check = mapOf("purchaseToken" to "token-the-store-never-saw", "productId" to "jp.co.valnerio.lanbelix.plus")
        val status = obj(call("${server.v1Url}/subscription/check", check).second)
        assertNull(status["subscription"])
        assertNull(status["autoTrialExpire"])
        call("${server.v2Url}user-subscription-trial/", mapOf("appPlatform" to "android", "appUuid" to uuid))
        val registered = obj(call("${server.v2Url}user-receipt/", mapOf("appUuid" to uuid, "productId" to "x",
            "forceCheck" to false, "purchaseToken" to "token-the-store-never-saw")).second)
        assertEquals(false, registered["isRegist"])
        val after = obj(call("${server.v1Url}/subscription/check", check).second)
        assertNull(after["subscription"])
        assertTrue((after["autoTrialExpire"] as Double) > System.currentTimeMillis())
        // only the store's own record of a purchase (set by the test) makes a subscription
        server.store.add(StoreRecords.Purchase("token-the-store-never-saw", "jp.co.valnerio.lanbelix.plus", true, System.currentTimeMillis() + 86_400_000L))
        val paid = obj(call("${server.v1Url}/subscription/check", check).second)
        assertEquals("jp.co.valnerio.lanbelix.plus", (paid["subscription"] as Map<*, *>)["productId"])
    }
}
