package app.audiodownload

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.course.CourseLoginErrorHandler
import app.quiz.Resource
import app.quiz2.ListenUiState as GuidancePage
import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity
import jp.co.valnerio.lanbelix.ui.maintenance.MaintenanceActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseGuidanceActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [kind] ごとに処理を切り替えるコールバック。
 */
class DispatchLambda(
    private val target: Any,
    private val contextFlag: Boolean,
    private val kind: Int
) : Function1<Any?, Unit> {

    /**
     * target and arg are cast per kind; a mismatched pairing throws ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val resource = arg as Resource<*>
                val fragment = target as ListenFragment
                // contextFlag is passed on as forceReload.
                fragment.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = TopAudioStateCollector(resource, fragment, contextFlag)
                )
            }
            // Kinds 1 and 2 (favourites to BrowserFragment / SearchFragment) moved to DispatchLambdaPending.kt.
            4 -> {
                val entity = arg as MaintenanceMessageEntity?
                val activity = target as CourseLoginActivity
                // A maintenance message takes priority: the task is cleared and this activity
                // finished, so guidance is never checked.
                if (entity != null) {
                    val intent = Intent(activity, MaintenanceActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    intent.putExtra("maintenance_message_key", entity)
                    activity.startActivity(intent)
                    activity.finish()
                } else if (contextFlag) {
                    // Without a message, navigation happens only when contextFlag is set; pending
                    // guidances open CourseGuidanceActivity, otherwise SelbeRoActivity, both
                    // with tmpNextPath and htmlUrl.
                    activity.guidances = activity.appInstance().guidanceService()
                        .unshownPages(GuidancePage.SELBERO_PAGE, CourseLoginErrorHandler(activity, 1))
                    if (!activity.guidances.isEmpty()) {
                        val intent = Intent(activity, CourseGuidanceActivity::class.java)
                        intent.putExtra("tmpNextPath", activity.tmpNextPath)
                        intent.putExtra("htmlUrl", activity.htmlUrl)
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, SelbeRoActivity::class.java)
                        intent.putExtra("tmpNextPath", activity.tmpNextPath)
                        intent.putExtra("htmlUrl", activity.htmlUrl)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }
}
