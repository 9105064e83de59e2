/*
 * Receives calls from page script through @JavascriptInterface methods, each given one JSON
 * string. Most methods decode that string with a Moshi adapter built on each call. They then act
 * on the activity, write to the repository key-value store, or set Braze custom attributes.
 * WebView invokes these methods on a background thread, so UI work moves to the main thread
 * through GlobalScope.launch(Dispatchers.Main) and the internal helpers at the end. User data is
 * saved on the activity's lifecycleScope instead.
 */
package app.course

import android.webkit.JavascriptInterface
import androidx.lifecycle.lifecycleScope
import app.billing.MultiActionLambda
import app.coursedata.CourseDataStore
import app.di.CourseDataComponent
import app.di.UserDataComponent
import app.quiz3.ErrorLogHandler
import app.storage2.UserDataStore
import userdata.SaveUserDataUseCase
import app.util4.DialogUtils
import com.braze.Braze
import com.squareup.moshi.Moshi
import dagger.hilt.EntryPoints
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Types
import jp.co.valnerio.lanbelix.domain.entity.Alert
import jp.co.valnerio.lanbelix.domain.entity.ContractCourseDate
import jp.co.valnerio.lanbelix.domain.entity.ContractCourses
import jp.co.valnerio.lanbelix.domain.entity.SelbeRoDisplay
import jp.co.valnerio.lanbelix.domain.entity.MenuOpen
import jp.co.valnerio.lanbelix.domain.entity.ParticipateId
import jp.co.valnerio.lanbelix.domain.entity.Screen
import jp.co.valnerio.lanbelix.domain.entity.Title
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.braze.CourseEndDateCustomAttributes
import jp.co.valnerio.lanbelix.model.braze.CourseStartDateCustomAttributes
import jp.co.valnerio.lanbelix.model.braze.SelbeRoDisplayNameCustomAttributes
import jp.co.valnerio.lanbelix.model.braze.SelbeRoDisplayProgressCustomAttributes
import jp.co.valnerio.lanbelix.model.braze.CoursesUnderContractCustomAttributes
import jp.co.valnerio.lanbelix.model.braze.UnlimitedEndDateCustomAttributes
import jp.co.valnerio.lanbelix.model.braze.UnlimitedStartDateCustomAttributes
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CourseJsBridge(
    @JvmField val activity: BaseCourseActivity,
    val saveUserDataUseCase: SaveUserDataUseCase
) {
    /**
     * Both stores are looked up once, when the bridge is constructed, from Hilt entry points on
     * the application context.
     */
    val userDataStore: UserDataStore =
        EntryPoints.get(activity.applicationContext, UserDataComponent::class.java).userDataStore()
    val courseDataStore: CourseDataStore =
        EntryPoints.get(activity.applicationContext, CourseDataComponent::class.java).courseDataStore()

    @JavascriptInterface
    fun isLoadedToBContents(message: String) {
    }

    @JavascriptInterface
    fun closeCouponMessage(message: String) {
        // The message content is not read, so any call from the page reaches onPageReady.
        activity.onPageReady()
    }

    @JavascriptInterface
    fun getParticipateId(message: String) {
        // The Default dispatcher keeps the 250 ms wait in ParticipateIdCoroutine off the main
        // thread; the ID is loaded afterwards on Main.
        GlobalScope.launch(Dispatchers.Default) { ParticipateIdCoroutine(this@CourseJsBridge).run(this) }
    }

    @JavascriptInterface
    fun getRefreshToken(message: String) {
        GlobalScope.launch(Dispatchers.Main) { loadRefreshToken(this@CourseJsBridge) }
    }

    @JavascriptInterface
    fun goScreen(message: String) {
        // 短時間の連続呼び出しを無視する
        if (activity.isTransitionLocked) {
            return
        }
        // An accepted call sets the lock and reschedules transitionUnlockRunnable for 500 ms
        // later. Any pending copy is removed first, so only one is queued and the delay counts
        // from the latest accepted call.
        activity.handler.removeCallbacks(activity.transitionUnlockRunnable)
        activity.isTransitionLocked = true
        activity.handler.postDelayed(activity.transitionUnlockRunnable, 500L)

        val builder = Moshi.Builder()
        val moshi = builder.add(KotlinJsonAdapterFactory()).build()
        // A message of null gives a null screen, which falls back to an empty url and no params.
        val screen = moshi.adapter(Screen::class.java).fromJson(message)
        val url = screen?.url ?: ""
        // params is a JSON array carried inside a string and is decoded with a second adapter. For
        // example, params "[\"a\",\"b\"]" yields listOf("a", "b"), while a missing value uses "[]"
        // and yields an empty list.
        val params = screen?.params ?: "[]"
        val paramList = moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java)
        ).fromJson(params) ?: listOf()
        activity.showProcessingError(url, paramList)
    }

    @JavascriptInterface
    fun saveParticipateId(message: String) {
        val builder = Moshi.Builder()
        val participateId = builder.add(KotlinJsonAdapterFactory()).build().adapter(ParticipateId::class.java).fromJson(message)
        val id = participateId?.participateId
        val courseModel = activity.appInstance().getRepository()
        // Only a non-null participateId is written under CourseParticipateId; otherwise the stored
        // value is left as it was.
        id?.let {
            courseModel.kvStore.setString(
                it,
                RepositoryKvStore.DataKeys.CourseParticipateId
            )
        }
    }

    @JavascriptInterface
    fun saveUserData(message: String) {
        // Running on lifecycleScope ties the save to the activity, so it is cancelled if the
        // activity is destroyed before it finishes.
        activity.lifecycleScope.launch(ErrorLogHandler(CoroutineExceptionHandler.Key, 18)) {
            SaveUserDataCoroutine(this@CourseJsBridge, message).run()
        }
    }

    @JavascriptInterface
    fun setAccessToken(message: String) {
        GlobalScope.launch(Dispatchers.Main) { updateAccessToken(this@CourseJsBridge) }
    }

    @JavascriptInterface
    fun setContractCoursesInfo(message: String) {
        // 契約しているコースの契約開始日と契約期限を取得
        val builder = Moshi.Builder()
        val moshi = builder.add(KotlinJsonAdapterFactory()).build()
        // The !! makes a message of null throw. Each entry of courses is itself a JSON string,
        // decoded one by one with the ContractCourseDate adapter below.
        val contractCourseDate: ContractCourses = moshi.adapter(ContractCourses::class.java).fromJson(message)!!
        val courses = contractCourseDate.courses
        val courseNames = arrayListOf<String>()

        val courseCustomAttributesList = moshi.adapter(ContractCourseDate::class.java)

        val context = activity.appInstance().applicationContext
        val braze = Braze.getInstance(context)

        val isLoginUnlimited = activity.appInstance().getRepository().kvStore.getBool(
            RepositoryKvStore.DataKeys.IsLoggedInUnlimited
        )

        if (isLoginUnlimited) {
            // Only the first course is read in this branch, so an empty courses list throws
            // IndexOutOfBoundsException here.
            val startDate = courseCustomAttributesList.fromJson(courses[0])!!.startDate
            val endDate = courseCustomAttributesList.fromJson(courses[0])!!.endDate

            UnlimitedStartDateCustomAttributes(braze, startDate).setCustomAttribute()
            UnlimitedEndDateCustomAttributes(braze, endDate).setCustomAttribute()
        } else {
            // コース契約情報をBrazeに登録
            courses.forEach { course ->
                val courseName = courseCustomAttributesList.fromJson(course)!!.courseName
                val startDate = courseCustomAttributesList.fromJson(course)!!.startDate
                val endDate = courseCustomAttributesList.fromJson(course)!!.endDate

                // Example: entries for courses A and B set start and end attributes for each, then
                // one attribute holding ["A", "B"]. An empty list sets only that attribute,
                // holding an empty list.
                courseNames.add(courseName)
                CourseStartDateCustomAttributes(braze, courseName, startDate).setCustomAttribute()
                CourseEndDateCustomAttributes(braze, courseName, endDate).setCustomAttribute()
            }
            CoursesUnderContractCustomAttributes(braze, courseNames).setCustomAttribute()
        }
    }

    @JavascriptInterface
    fun setSelbeRoDisplay(message: String) {
        // 表示中のコース名と進捗率をBrazeに登録
        val builder = Moshi.Builder()
        // As above, a message of null makes the !! throw before any attribute is set.
        val selbeRoDisplay = builder.add(KotlinJsonAdapterFactory()).build().adapter(SelbeRoDisplay::class.java).fromJson(message)!!

        val levelMeterName = selbeRoDisplay.courseName
        val progress = selbeRoDisplay.progress

        val context = activity.appInstance().applicationContext
        val braze = Braze.getInstance(context)

        SelbeRoDisplayNameCustomAttributes(braze, levelMeterName).setCustomAttribute()
        SelbeRoDisplayProgressCustomAttributes(braze, progress).setCustomAttribute()
    }

    @JavascriptInterface
    fun setTitle(message: String) {
        val builder = Moshi.Builder()
        // The title may be null when the field or the whole message is null; updateTitle receives
        // it as is on Main.
        val title = builder.add(KotlinJsonAdapterFactory()).build().adapter(Title::class.java).fromJson(message)
        val titleText = title?.title
        GlobalScope.launch(Dispatchers.Main) { updateTitle(this@CourseJsBridge, titleText) }
    }

    @JavascriptInterface
    fun showAlert(message: String) {
        val builder = Moshi.Builder()
        val alert = builder.add(KotlinJsonAdapterFactory()).build().adapter(Alert::class.java).fromJson(message)
        // Each missing field falls back separately, so a message with only a title still gets the
        // default message and a logout value of "true".
        val alertTitle = alert?.title ?: "エラー"
        val alertMessage = alert?.message ?: "不明なエラーです"
        val alertLogout = alert?.logout ?: "true"

        // The logout string and this bridge are handed to the action that is passed to the dialog.
        val action = MultiActionLambda(alertLogout, 10, this)
        DialogUtils.showAlert(activity, alertTitle, alertMessage, "OK", action)
    }

    // open が "1" のときメニューを開く
    @JavascriptInterface
    fun willMenuOpen(message: String) {
        val builder = Moshi.Builder()
        val open = builder.add(KotlinJsonAdapterFactory()).build().adapter(MenuOpen::class.java).fromJson(message)
        // Only the exact string "1" gives true; "0", any other value, a missing field or a null
        // message all give false.
        val menuOpen = open?.open == "1"
        activity.onLoginStateChanged(menuOpen)
    }
}

// The page calls below run their bodies (the suspend lambdas beside this file) on the caller's scope.
internal fun loadParticipateId(bridge: CourseJsBridge) { ParticipateIdLoader(bridge, null).invokeSuspend(Unit) }

/**
 * These helpers and loadParticipateId above are each called from a coroutine launched on
 * Dispatchers.Main, so the lambda they build runs on the main thread.
 */
internal fun loadRefreshToken(bridge: CourseJsBridge) { CourseRefreshTokenJs(bridge, null).invokeSuspend(Unit) }

internal fun updateAccessToken(bridge: CourseJsBridge) { CourseAccessTokenJs(bridge, null).invokeSuspend(Unit) }

internal fun updateTitle(bridge: CourseJsBridge, title: String?) { CourseTitleSetter(bridge, title, null).invokeSuspend(Unit) }
