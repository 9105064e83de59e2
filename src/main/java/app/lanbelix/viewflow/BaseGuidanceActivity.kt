/*
 * Base activity that decides whether guidance screens must appear before a flow continues.
 * setupContent must run before checkGuidance, because it sets appDel and registers the result
 * launcher. checkGuidance asks the guidance service for unshown pages, then either launches
 * GuidanceActivity with them or runs the completion callback at once. While guidance is open, the
 * destination and the callback are held in fields. The transition helpers pair guidance_enter or
 * guidance_exit with guidance_hold for the screen underneath.
 */
package app.lanbelix.viewflow

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import app.ui.BaseActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.ActivityCallback as ContextListener
import app.quiz2.ListenUiState
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.viewcontroller.GuidanceActivity
import screen.ResultCallbackDispatcher
import java.io.Serializable

/**
 * ガイダンス画面を表示するActivity共通基底クラス。
 */
abstract class BaseGuidanceActivity : BaseActivity() {

    lateinit var appDel: MyApplication
    /**
     * Set true at the start of checkGuidance; this class resets it only when no guidance is
     * needed.
     */
    var guidanceShown = false
    lateinit var needGuidanceActivityLauncher: ActivityResultLauncher<Intent>

    init {
        addOnContextAvailableListener(ContextListener(this, 16))
    }

    var selectedSkuId: String = ""
    var flag = true
    var startDestination: ListenUiState = ListenUiState.TOP_PAGE
    /**
     * Defaults to a shared lambda that only returns Unit.
     */
    var onGuidanceDone: () -> Any = UnitLambda.GUIDANCE_DONE

    override fun setupContent() {
        appDel = application as MyApplication
        flag = true
        selectedSkuId = intent.getStringExtra("selectedAlcSkuId") ?: ""
        // registerForActivityResult must be called before the activity is started, so setupContent
        // has to run during creation.
        needGuidanceActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallbackDispatcher(this, 11))
    }

    override fun onVisible() {
        if (isStarted) {
            onResumed()
        }
    }

    // ガイダンスが必要なら表示し、不要ならそのまま完了処理を呼ぶ
    open fun checkGuidance(startDestination: ListenUiState, onDone: () -> Unit): Boolean {
        guidanceShown = true
        this.startDestination = startDestination
        onGuidanceDone = onDone
        val activity = this
        // Each of the three service calls gets its own error handler: kind 2 for this check, 1 for
        // listing the pages and 0 for marking them shown.
        val guidanceRequired = appDel.guidanceService().hasUnshownPages(startDestination, ErrorHandlerLambda(activity, 2))
        if (guidanceRequired) {
            val intent = Intent(this, GuidanceActivity::class.java)
            val types = appDel.guidanceService().unshownPages(this.startDestination, ErrorHandlerLambda(activity, 1))
            intent.putExtra("types", types.toTypedArray() as Serializable)
            // Pages are marked shown before the launch, not in the result callback.
            appDel.guidanceService().markShown(types, ErrorHandlerLambda(activity, 0))
            needGuidanceActivityLauncher.launch(intent)
        } else {
            guidanceShown = false
            onDone()
        }
        // True means onDone was not run here and is only held in onGuidanceDone.
        return guidanceRequired
    }

    // The anims are named: aapt v1 keeps type 0x7f01 for attrs, so their numbers (0x7f01000c-e) can't be kept.
    fun applyOpenTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.guidance_enter, R.anim.guidance_hold)
        } else {
            overridePendingTransition(R.anim.guidance_enter, R.anim.guidance_hold)
        }
    }

    fun applyCloseTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.guidance_hold, R.anim.guidance_exit)
        } else {
            overridePendingTransition(R.anim.guidance_hold, R.anim.guidance_exit)
        }
    }

    open fun onGuidanceFinished() {}

    open fun onResumed() {}

    /**
     * Final, so subclasses hook in through onGuidanceFinished. That hook runs only once destruction
     * is under way (BaseActivity.onDestroy sets isDestroyed first).
     */
    final override fun releaseResources() {
        if (isDestroyed) {
            onGuidanceFinished()
        }
    }
}
