package splash

import app.model.AppConfig
import app.model.Logger
import app.quiz2.BookRepositoryManager
import app.quiz2.BookUsageManager
import com.braze.Braze
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.Repository

/** The app's services as the splash screen asks for them. */
class SplashAppDelegate(private val app: MyApplication) {

    /** Whether this install runs for a consumer (ToC) user. */
    fun tocRepository() = TocRepository

    fun settingsRepository(): Repository = app.repository

    fun skuRepository(): BookRepositoryManager = app.bookStoreService

    /** The purchases and usage the startup restores. */
    fun startupRepository(): BookUsageManager = app.userDataService

    /** Once the user has agreed, Braze knows the user by the app's user id. */
    fun onPrivacyAgreed() {
        Braze.getInstance(app).changeUser(app.lanbelixUserId())
    }

    object TocRepository {
        fun isTocRegistered(): Boolean = AppConfig.defaultRegion == Logger.TO_C
    }
}
