package jp.co.valnerio.lanbelix.viewcontroller.course

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.auth.FetchUserProfileLambda
import app.auth.LoginStateLambda
import app.auth.LoginViewModel
import app.auth.UnlimitedLoginLambda
import app.audiodownload.DispatchLambda
import app.common.AppHelpers
import app.course.Auth0LoginScriptInjector
import app.course.CourseActivityInjector
import app.course.CourseLoginActivityLoader
import app.course.CourseLoginErrorHandler
import app.course.LoginState
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.result.Credentials
import com.auth0.android.result.UserProfile
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Course login. The course web app's login page runs in the WebView with the course bridge; the
 * Auth0 sign-in gives the credentials, then the user profile, then the unlimited-user login, whose
 * access token goes to the page (auth0Login). A logged-in user goes on, after the maintenance check,
 * to the course top, or to its first-run guidance while guidances are pending.
 */
class CourseLoginActivity : CourseActivityInjector(0) {

    /** The course page opened after the login; an intent may name another one. */
    var tmpNextPath: String = "course_top.html"
    var guidances: List<*> = emptyList<Any>()
    val repositories get() = appInstance().getRepository()

    val viewModel: LoginViewModel by viewModels()

    var loginState: LoginState? = null

    override fun setupContent() {
        intent.getStringExtra("tmpNextPath")?.let { tmpNextPath = it }
        htmlUrl = AppHelpers.getAppCourseUrl("course_login.html")
        super.setupContent()

        val vm = viewModel
        vm.loginWebAuthInfo.onEach { FetchUserProfileLambda(vm)(it as Credentials?) }.launchIn(lifecycleScope)
        vm.userProfile.onEach { UnlimitedLoginLambda(vm)(it as UserProfile?) }.launchIn(lifecycleScope)
        // The unlimited login's token goes to the page; the login is then done.
        vm.unlimitedState.onEach {
            Auth0LoginScriptInjector(this)(it)
            if (it != null) updateLoginState(LoginState.SUCCESS)
        }.launchIn(lifecycleScope)
        @Suppress("UNCHECKED_CAST")
        vm.loginState.onEach(CourseLoginActivityLoader(this, null) as suspend (Throwable?) -> Unit).launchIn(lifecycleScope)
        vm.loginWebAuthInfoErrorState.onEach { (it as? Exception)?.let(CourseLoginErrorHandler(this, 0)) }.launchIn(lifecycleScope)
        vm.userProfileErrorState.onEach { (it as? Exception)?.let(CourseLoginErrorHandler(this, 1)) }.launchIn(lifecycleScope)
        checkLogin()
    }

    /** The maintenance check; a logged-in user then goes on to the course top. */
    fun checkLogin() {
        val loggedIn = appInstance().getRepository().kvStore.getBool(RepositoryKvStore.DataKeys.IsLoggedInUnlimited)
        // The screens opened after the login show the course page it leads to.
        if (loggedIn) htmlUrl = AppHelpers.getAppCourseUrl(tmpNextPath)
        lifecycleScope.launch { LoginStateLambda(viewModel, DispatchLambda(this@CourseLoginActivity, loggedIn, 4))(this) }
    }

    /**
     * The page's login link opens the Auth0 sign-in page; the credentials come back
     * through the view model's web-auth callback.
     */
    override fun showProcessingError(message: String, errors: List<*>) {
        if (message.contains("login")) startActivity(Intent(this, AuthenticationActivity::class.java))
    }

    fun updateLoginState(state: LoginState) {
        loginState = state
        if (state == LoginState.SUCCESS) checkLogin()
        // The unlimited login's failure (a contract the server doesn't know, ...) is shown as the
        // sign-in's failures are (CourseLoginErrorHandler); the user stays on the login page.
        if (state == LoginState.ERROR) (viewModel.loginState.value as? Exception)?.let(CourseLoginErrorHandler(this, 1))
    }
}
