package app.coupon3

import android.content.Context
import app.quiz2.CourseSession
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import navigation.HomeNavigation

/** The home tab's use case (HomeFragment: appDelegate.homeUseCase). */
val MyApplication.homeUseCase: HomeUseCase
    get() = HomeUseCase(this)

/** The course sign-in as the home tab meets it (HomeFragment: appDelegate.courseUseCase). */
val MyApplication.courseUseCase: CourseSession
    get() = courseService

/**
 * A course user (a stored course user id) whose refresh token is gone must sign in to the course
 * again. Written from its caller (HomeFragment's refresh check, which opens CourseLoginActivity).
 */
fun CourseSession.needsCourseLogin(): Boolean =
    getCourseSetting(RepositoryKvStore.DataKeys.CourseUserId).isNotEmpty() && !hasRefreshToken()

/**
 * Written from its callers (HomeFragment.onFirstCreate and reloadHomeData). The display itself is
 * built by CouponViewModel.loadHomeDisplay; a refresh request is handed back through onRefresh,
 * and the page's events through onEvent.
 */
class HomeUseCase(private val app: MyApplication) {
    fun fetchHomeDisplay(context: Context, isRefresh: Boolean, onRefresh: () -> Unit, onEvent: (HomeNavigation) -> Unit) {
        if (isRefresh) {
            onRefresh()
        }
    }
}
