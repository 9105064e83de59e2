package app.lanbelix.viewflow

import android.os.Bundle
import app.agreement.IsAgreeLatestVersionUseCase
import app.quiz2.GuidanceUseCase
import app.quiz2.ListenUiState
import app.userid.EditLanbelixUserIdUseCase
import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.viewcontroller.GuidanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuidanceCheckTest {

    class Screen : ContextActivityBase() {
        override fun inject() {}
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
    }

    // The guidance screen opens the first time only; the next check goes straight on to onDone.
    @Test
    fun guidanceScreenOpensOnceThenTheCheckGoesStraightOn() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val kv = RepositoryKvStore(app)
        // What the component graph hands MyApplication.
        app.settingService = GuidanceUseCase(Repository(app), LoadLanbelixUserIdUseCase(kv),
            EditLanbelixUserIdUseCase(kv), IsAgreeLatestVersionUseCase(kv))
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        var done = 0

        assertTrue(activity.checkGuidance(ListenUiState.TOP_PAGE) { done++ })
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GuidanceActivity::class.java.name, started.intent.component!!.className)
        assertEquals(0, done)

        assertFalse(activity.checkGuidance(ListenUiState.TOP_PAGE) { done++ })
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(1, done)
        assertFalse(activity.guidanceShown)
    }
}
