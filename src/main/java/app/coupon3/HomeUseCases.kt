package app.coupon3

import android.content.Context
import app.quiz2.CourseSession
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import androidx.lifecycle.lifecycleScope
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import navigation.HomeNavigation
import timber.log.Timber

/** The home tab's use case (HomeFragment: appDelegate.homeUseCase). */
val MyApplication.homeUseCase: HomeUseCase
    get() = HomeUseCase(this)

/** The course sign-in as the home tab meets it (HomeFragment: appDelegate.courseUseCase). */
val MyApplication.courseUseCase: CourseSession
    get() = courseService

/**
 * A course user (a stored course user id) whose refresh token is gone must sign in to the course
 * again. HomeFragment's refresh check asks this and then opens CourseLoginActivity.
 */
fun CourseSession.needsCourseLogin(): Boolean =
    getCourseSetting(RepositoryKvStore.DataKeys.CourseUserId).isNotEmpty() && !hasRefreshToken()

/**
 * The home display's fetch, run by HomeFragment.onFirstCreate and reloadHomeData (which the
 * page's didFetch reaches once it has loaded). The display itself is built by
 * CouponViewModel.loadHomeDisplay for the home tab's page and sent to it; a refresh request is
 * handed back through onRefresh, and the page's events through onEvent.
 */
class HomeUseCase(private val app: MyApplication) {
    fun fetchHomeDisplay(context: Context, isRefresh: Boolean, onRefresh: () -> Unit, onEvent: (HomeNavigation) -> Unit) {
        if (isRefresh) {
            onRefresh()
        }
        val home = (context as? LanbelixTabBarViewControllerActivityV2)?.childManager(0)?.fragments
            ?.filterIsInstance<HomeFragment>()?.firstOrNull() ?: return
        home.lifecycleScope.launch(CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
            home.homeViewModel.loadHomeDisplay(home)
        }
    }
}
