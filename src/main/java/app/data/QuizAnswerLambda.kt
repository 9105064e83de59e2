/*
 * Holds three callbacks in one Function1. Each constructor fixes kind and the meaning of first,
 * second, third and flag, so kind is always 0, 1 or 2. Kind 0 records an answer on a quiz and its
 * usage entity. Kind 1 draws layer content plus an optional, possibly mirrored image. Kind 2
 * reacts to a connection type by reporting a network error or by starting a download with a
 * dialog.
 */
package app.data

import android.accounts.NetworkErrorException
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.marksheet.MarkSheetFragment
import app.marksheet.MarkSheetSwitchMaps
import app.model.AppConfig
import app.permission3.ConnectionType
import app.permission3.DialogLauncher
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.permission3.StartDownloadTask
import app.realm.FragmentAction
import app.quiz.QuizUsageUpdater
import callbacks.FragmentFlagAction
import canvasutil.CanvasState
import common.ActionLambda
import drawing.DrawTransform
import drawing.DrawingOps
import graphics.ImageFilter
import graphics.LayerImage
import java.util.Date
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import node.ContentDrawer
import tasks.UiTask
import timber.log.Timber

class QuizAnswerLambda : Lambda<Any?>, Function1<Any?, Any?> {
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val flag: Boolean

    /**
     * Kind 2 is served by the else branch: first receives results, second runs the download, third
     * lists the targets, and flag goes to FragmentFlagAction.
     */
    constructor(fragment: MarkSheetFragment, activity: MarkSheetActivity, list: List<*>, flag: Boolean) : super(1) {
        kind = 2
        first = fragment
        second = activity
        third = list
        this.flag = flag
    }

    constructor(quiz: DBQuizEntity, usage: DBQuizUsageEntity, flag: Boolean, userId: String) : super(1) {
        kind = 0
        first = quiz
        second = usage
        this.flag = flag
        third = userId
    }

    constructor(condition: Function0<*>, flag: Boolean, image: LayerImage, filter: ImageFilter) : super(1) {
        kind = 1
        first = condition
        this.flag = flag
        second = image
        third = filter
    }

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val quiz = first as DBQuizEntity
                // Each invocation adds one, so invoking twice for one answer counts it twice.
                quiz.answerCount = quiz.answerCount + 1
                val date = Date()
                val usage = second as DBQuizUsageEntity
                // The answer time is taken when invoke runs, not when the lambda is built, and
                // flag becomes the stored result.
                QuizUsageUpdater.answeredAtSetter.invoke(usage, date)
                QuizUsageUpdater.resultSetter.invoke(usage, flag)
                val userId = third as String
                usage.userId = userId
                usage.synced = false
                return quiz
            }
            1 -> {
                val drawer = value as ContentDrawer
                // The layer's own content is drawn first, so the image lies on top. The condition
                // is checked again on every draw.
                drawer.drawContent()
                if ((first as Function0<*>).invoke() as Boolean) {
                    val filter = third as ImageFilter
                    val image = second as LayerImage
                    if (flag) {
                        // Draw mirrored horizontally around the center
                        val drawScope = drawer.canvasScope
                        val center = drawScope.center()
                        val context = drawScope.drawContext
                        val previousSize = context.size()
                        // Saving before the scale and restoring in finally keeps the mirror out of
                        // later drawing even if drawImage throws. Scaling x by -1 around the
                        // center moves a point 10 pixels right of center to 10 pixels left of it.
                        context.canvas().save()
                        try {
                            (context.transform as DrawTransform).scale(-1.0f, 1.0f, center)
                            DrawingOps.drawImage(drawer, image, filter)
                        } finally {
                            CanvasState.restore(context, previousSize)
                        }
                    } else {
                        DrawingOps.drawImage(drawer, image, filter)
                    }
                }
                return Unit
            }
            else -> {
                val type = value as ConnectionType
                // The connection type is looked up by ordinal in a switch map, and the mapped
                // value 1 takes the no-networking path.
                val mapped = MarkSheetSwitchMaps.connectionType[type.ordinal]
                val fragment: Fragment = first as MarkSheetFragment
                when (mapped) {
                    1 -> {
                        val message = AppConfig.message(LogLevel2.WARNING, ErrorCode.noNetworking)
                        val error = NetworkErrorException(message)
                        Timber.e(error)
                        // runOnUiThread hands the error to UiTask on the UI thread, whatever
                        // thread this callback runs on.
                        fragment.requireActivity().runOnUiThread(UiTask(fragment, 7, error))
                    }
                    else -> {
                        val onSuccess = FragmentAction(fragment, 29)
                        val onFinish = FragmentFlagAction(fragment, flag, 1)
                        val activity = second as MarkSheetActivity
                        val targets = third as List<*>
                        // launch does not wait for StartDownloadTask, so the downloading dialog is
                        // shown right after the task is started.
                        activity.lifecycleScope.launch(Dispatchers.Main, block = StartDownloadTask(activity, null))
                        DialogLauncher.show(activity, "downloading", ActionLambda(activity, targets, onSuccess, onFinish, 7))
                    }
                }
                return Unit
            }
        }
    }
}
