package jp.co.valnerio.lanbelix.viewcontroller

import android.app.Activity
import android.widget.Button
import org.robolectric.RuntimeEnvironment
import com.google.android.material.tabs.TabLayout
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntityOptional
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingRadioActivity
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingSpeedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import jp.co.valnerio.lanbelix.common.MyApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = ReaderSettingsScreensTest.App::class)
class ReaderSettingsScreensTest {

    /** The app without its outside services (Sentry, Adjust), which need keys. */
    class App : MyApplication() {
        override fun onCreate() {
            com.google.firebase.FirebaseApp.initializeApp(this)
        }
    }

    private fun <T : Activity> start(cls: Class<T>): T {
        val controller = Robolectric.buildActivity(cls)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        return controller.setup().get()
    }

    @Test
    fun audioSettingReturnsOnlyWhatChanged() {
        val speed = start(AudioSettingSpeedActivity::class.java)
        // 1.0x is the stored default; picking 1.5x returns the speed alone
        speed.findViewById<Button>(R.id.audio_speed_10)!!.performClick()
        val result = shadowOf(speed).resultIntent.getSerializableExtra("selectedData") as AudioSettingEntityOptional
        assertEquals(AudioSettingEntity.Speed.X150, result.speed)
        assertNull(result.rewindTime)
        assertNull(result.repeatType)

        // reselecting the stored rewind time changes nothing, so no result is set
        val radio = start(AudioSettingRadioActivity::class.java)
        radio.findViewById<TabLayout>(R.id.audio_setting_rewind_tabs)!!.getTabAt(0)!!.select()
        radio.finish()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(radio).resultCode)
    }

    @Test
    fun studyGoalSaves() {
        // MyPageFragment's study-goal card opens the screen with a plain intent; its rows run 5 to 300 a day
        val screen = start(SettingStudyPerDayActivity::class.java)
        screen.binding.numberPicker.value = screen.binding.numberPicker.maxValue
        screen.binding.saveButton.performClick()
        val store = RepositoryKvStore(RuntimeEnvironment.getApplication())
        assertEquals(300, store.getInt(RepositoryKvStore.DataKeys.StudyPerDay))
        // opened again, the screen shows the saved goal
        assertEquals(59, start(SettingStudyPerDayActivity::class.java).binding.numberPicker.value)
    }
}
