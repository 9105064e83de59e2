/*
 * Feeds a failed fetch to AppSetupCallbacks. The cache is marked loaded at once, but the
 * forced-update value arrives only after the main looper advances one second.
 */
package app.remoteconfig

import android.os.Looper
import app.data.AppSetupCallbacks
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RemoteConfigFetchTest {

    // The first failed fetch reads the activated values (the in-app defaults) once, a second later.
    @Test
    fun failedFetchIsRetriedOnceAfterASecond() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        // The cache is process-wide, so both fields are reset before the failure is fed in.
        RemoteDataCache.loaded = false
        RemoteDataCache.forcedUpdate = null

        AppSetupCallbacks("user-1", 8).onComplete(Tasks.forException(IOException("offline")))

        assertTrue(RemoteDataCache.loaded)
        assertNull(RemoteDataCache.forcedUpdate)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The retry reads the in-app defaults, which give an empty JSON object.
        assertEquals("{}", RemoteDataCache.forcedUpdate.toString())
    }
}
