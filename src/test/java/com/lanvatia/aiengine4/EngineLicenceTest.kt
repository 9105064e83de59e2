/*
 * Builds an Engine from a JSON config with cloud scoring enabled, then waits on a latch for the
 * asynchronous callback. It checks that the callback gives no engine and reports error code 60015.
 */
package com.lanvatia.aiengine4

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Speech scoring stops at the licence: the vendor's licence check always refuses, so no engine is made. */
@RunWith(RobolectricTestRunner::class)
class EngineLicenceTest {
    @Test
    fun engineCreationStopsAtTheRefusedLicence() {
        val done = CountDownLatch(1)
        // Both vars are written inside the callback; countDown before await returns makes those
        // writes visible to this thread.
        var error: AgnException? = null
        var engine: Engine? = null
        val cfg = JSONObject()
            .put("appKey", "app-key")
            .put("secretKey", "secret")
            .put("provision", "cHJvdmlzaW9u")
            .put("cloud", JSONObject().put("enable", true))
        Engine.create(cfg) { e, created ->
            error = e
            engine = created
            done.countDown()
        }
        // After ten seconds await gives up without failing. Both vars then stay null, so error!!
        // throws and a callback that never comes still fails the test.
        done.await(10, TimeUnit.SECONDS)
        assertNull(engine)
        assertEquals(60015, error!!.code)
    }
}
