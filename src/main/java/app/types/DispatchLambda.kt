package app.types

import alert.AlertDefaults
import app.permission3.LogLevel2 as AlertLevel
import alert.AlertSpec
import app.permission3.DialogResult
import app.permission3.ErrorCode
import android.os.Bundle
import android.webkit.WebView
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.lifecycle.viewModelScope
import audio.PlaybackStateTask
import bridge.ErrorForwarder
import bridge.ErrorTarget
import collection.ItemCollection
import colors.OklabColor
import colorspace.ColorSpaceModel
import colorspace.ColorSpaceModels
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.measurement.H1_2
import courses.CourseDialogCallbacks
import courses.FavoriteSkuTask
import descriptors.TypeParameter
import dispatch.PairDispatchLambda
import drawing.ContentScope
import errors.ErrorDialogs
import graphics.ColorValue
import graphics.GraphicsUtils
import graphics.LayerProperties
import graphics.LayerScope
import ids.IdSource
import io.sentry.hints.i_2
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import jp.co.valnerio.lanbelix.service.AudioService2
import jp.co.valnerio.lanbelix.viewcontroller.BookIndexActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseFavoriteActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CoursePdfActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import layout.SizeTracker
import lookup.IndexLookup
import messages.ErrorMessages
import navhost.EntryHost
import navigation.BackStackEntry
import news.NewsDetailScreen
import news.NewsListScreen
import pdfaudio.TrackListCallbacks
import pdfaudio.TrackListSheet
import player.PlaybackState
import runtime.ObservableState
import subscription.SubscriptionOfferDialog2
import timber.log.Timber
import typeutils.TypeParameterUtils
import unit.PackedSize
import java.util.concurrent.atomic.AtomicInteger

// One-argument lambda: [order] picks the body to run and [ctx] is the value it captured.
class DispatchLambda(val ctx: Any?, val order: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Each branch casts ctx and arg to the types it expects, so a mismatched order and context
     * throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        return when (order) {
            18 -> { val event = arg as DialogResult
                // Only BTN_1 acts, using the spec's own action when set and the default otherwise.
                if (event == DialogResult.BTN_1) {
                    val s = ctx as AlertSpec
                    (s.onButton1 ?: AlertDefaults.button1Action)()
                } else if (event == DialogResult.CANCEL) {
                    // ignore
                }
                Unit
            }
        17 -> { val event = arg as DialogResult
                // Every result except CANCEL runs the captured callback.
                if (event == DialogResult.CANCEL) {
                    // ignore
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val callback = ctx as () -> Unit
                    callback()
                }
            }
        16 -> { val stopProps = arg as OklabColor
                // Each component is clamped before conversion: lightness and alpha to 0..1,
                // greenRed and blueYellow to -0.5..0.5. A lightness of 1.2 becomes 1.0 and a
                // greenRed of -0.7 becomes -0.5.
                val trackColor = ColorValue.convert(
                    GraphicsUtils.color(
                        (if (stopProps.lightness < 0.0f) 0.0f else if (stopProps.lightness > 1.0f) 1.0f else stopProps.lightness),
                        (if (stopProps.greenRed < -0.5f) -0.5f else if (stopProps.greenRed > 0.5f) 0.5f else stopProps.greenRed),
                        (if (stopProps.blueYellow < -0.5f) -0.5f else if (stopProps.blueYellow > 0.5f) 0.5f else stopProps.blueYellow),
                        (if (stopProps.alpha < 0.0f) 0.0f else if (stopProps.alpha > 1.0f) 1.0f else stopProps.alpha),
                        ColorSpaceModels.oklab
                    ),
                    ctx as ColorSpaceModel
                )
                ColorValue(trackColor)
            }
        15 -> {
            // A key with no tracked state yields a packed size of 0L.
            val state = (ctx as SizeTracker).states.get(arg) as ObservableState?
            PackedSize(if (state != null) (state.value as PackedSize).packed else 0L)
        }
        14 -> { val exc = arg as Exception
                ErrorDialogs.show(ctx as CoursePdfActivity, exc, CourseDialogCallbacks.onPdfError)
                Unit
            }
        13 -> { val skuId = arg as String
                val viewModel = (ctx as CourseFavoriteActivity).viewModel
                // Work runs on the IO dispatcher under the view model's scope, and failures go to
                // its errorHandler.
                viewModel.viewModelScope.launch(Dispatchers.IO + viewModel.errorHandler, block = FavoriteSkuTask(viewModel, skuId, null))
                Unit
            }
        12 -> { val entry = arg as BackStackEntry
                val host = ctx as EntryHost
                PairDispatchLambda(host, 3, entry)
            }
        // Only translationX, the three rotations, camera distance and compositing strategy are
        // change-checked; the other properties are assigned directly.
        11 -> { val banner = arg as LayerScope
                val gfx = ctx as LayerProperties
                banner.scaleX = gfx.scaleX
                banner.scaleY = gfx.scaleY
                banner.alpha = gfx.alpha
                // Each bit of mutatedFields marks a layer property that changed.
                val translationX = gfx.translationX
                // The dirty bit is set only when the value changed; an equal value leaves
                // mutatedFields untouched.
                if (banner.currentTranslationX != translationX) {
                    banner.mutatedFields = banner.mutatedFields or 8
                    banner.currentTranslationX = translationX
                }
                banner.translationY = gfx.translationY
                banner.shadowElevation = gfx.shadowElevation
                val rotationX = gfx.rotationX
                if (banner.currentRotationX != rotationX) {
                    banner.mutatedFields = banner.mutatedFields or 0x100
                    banner.currentRotationX = rotationX
                }
                val rotationY = gfx.rotationY
                if (banner.currentRotationY != rotationY) {
                    banner.mutatedFields = banner.mutatedFields or 0x200
                    banner.currentRotationY = rotationY
                }
                val rotationZ = gfx.rotationZ
                if (banner.currentRotationZ != rotationZ) {
                    banner.mutatedFields = banner.mutatedFields or 0x400
                    banner.currentRotationZ = rotationZ
                }
                val cameraDistance = gfx.cameraDistance
                if (banner.currentCameraDistance != cameraDistance) {
                    banner.mutatedFields = banner.mutatedFields or 0x800
                    banner.currentCameraDistance = cameraDistance
                }
                banner.transformOrigin = gfx.transformOrigin
                banner.shape = gfx.shape
                banner.clip = gfx.clip
                if (null != null) {
                    banner.mutatedFields = banner.mutatedFields or 0x20000
                }
                banner.ambientShadowColor = gfx.ambientShadowColor
                banner.spotShadowColor = gfx.spotShadowColor
                val compositingStrategy = gfx.compositingStrategy
                if (!GraphicsUtils.sameCompositingStrategy(banner.currentCompositingStrategy, compositingStrategy)) {
                    banner.mutatedFields = banner.mutatedFields or 0x8000
                    banner.currentCompositingStrategy = compositingStrategy
                }
                Unit
            }
        // A collection that holds itself prints "(this)", so its toString does not recurse without
        // end.
        10 -> if (arg === (ctx as ItemCollection)) "(this)" else arg.toString()
        9 -> { val pickSubscription = arg as DialogResult
                // Any result except CANCEL opens the offer dialog with the currently selected SKU
                // id.
                if (pickSubscription != DialogResult.CANCEL) {
                    val activity = ctx as BookIndexActivity
                    val dialog = SubscriptionOfferDialog2()
                    val bundle = Bundle()
                    bundle.putString("selectedAlcSkuId", activity.selectedSkuId)
                    dialog.arguments = bundle
                    dialog.M(activity.supportFragmentManager, "SubscriptionOfferDialog2")
                }
                Unit
            }
        8 -> { val trackIndex = (arg as Number).toInt()
                val dialog = ctx as TrackListSheet
                val repo = dialog.listener
                // A playback failure is logged and shown as a warning dialog rather than thrown.
                try { repo.audioController.playTrack(trackIndex, 0L, true) } catch (e: Exception) {
                    Timber.e(e)
                    val message = ErrorMessages.format(AlertLevel.WARNING, ErrorCode.audioError)
                    ErrorDialogs.show(repo, Exception(message), TrackListCallbacks.onAudioError)
                }
                // F() runs whether or not playback started.
                dialog.F()
                Unit
            }
        7 -> { val items = arg as List<*>
            (ctx as NewsListScreen).adapter.c(items)
            Unit
        }
        6 -> { val news = arg as DBNewsData
            // The title appears both in the page title and as the heading; a null base URL is
            // passed.
            with((ctx as NewsDetailScreen).binding!!) {
                (c as WebView).loadDataWithBaseURL(null,
                    """
        <!DOCTYPE html>
        <html lang="ja">
            <head>
                <meta charset="UTF-8" />
                <meta http-equiv="X-UA-Compatible" content="IE=edge" />
                <meta name="viewport" content="width=device-width, initial-scale=1.0, shrink-to-fit=no" />
                <title>${news.title}</title>
                <style>
                    body {
                        line-height: 1.5;
                        font-family: "Open Sans", "Helvetica Neue", Helvetica, "Arial", "Yu Gothic", YuGothic, "ヒラギノ角ゴ ProN W3", "Hiragino Kaku Gothic ProN", "メイリオ", Meiryo, sans-serif;
                        font-size: 18px;
                        padding: 12px;
                        overflow-wrap: break-word;
                    }
                    ul > li {
                        line-height: 1.8;
                    }
                </style>
            </head>
            <body>
                <div>
                    <article>
                        <h1>${news.title}</h1>
                    </article>
                </div>
                <div>${news.content}</div>
            </body>
        </html>
    """.trimIndent(), "text/html", "utf-8", null)
            }
            Unit
        }
        5 -> { val purchases = arg as List<*>?
            val filtered = purchases?.filter { item -> !(item as Purchase).c() } ?: emptyList()
            @Suppress("UNCHECKED_CAST")
            (ctx as (List<*>) -> Unit)(filtered)
            Unit
        }
        // The value before the increment is returned, so concurrent calls never get the same
        // number.
        4 -> { arg as String; ((ctx as IdSource).counter as AtomicInteger).getAndIncrement() }
        3 -> { val s = arg as LayerScope
            val node = ctx as ShadowGraphicsLayerElement
            // Only the elevation is scaled by density; the other shadow fields are copied
            // unchanged.
            s.shadowElevation = node.a * s.density
            s.shape = node.b
            s.clip = node.c
            s.ambientShadowColor = node.d
            s.spotShadowColor = node.e
            Unit
        }
        2 -> { val a = arg as ContentScope
            @Suppress("UNCHECKED_CAST")
            (ctx as (ContentScope) -> Unit).invoke(a)
            // The captured block draws first, so its output lies behind the content drawn after
            // it.
            a.drawContent()
            Unit
        }
        1 -> { val state = arg as PlaybackState
            val service = ctx as AudioService2
            // An error is forwarded only when both a listener and its target exist; a failure
            // while reporting is logged, not rethrown.
            if (state.error != null) {
                val listener = service.errorListener
                if (listener != null) {
                    val exception = Exception(ErrorMessages.format(AlertLevel.WARNING, state.error!!))
                    val forwarder = listener as ErrorForwarder
                    try {
                        val target = forwarder.target
                        if (target != null) {
                            (target as ErrorTarget).report(exception)
                        }
                    } catch (throwable: Throwable) {
                        Timber.a(Exception(throwable))
                    }
                }
            } else {
                // Without an error, the state task runs on the main thread.
                CoroutineScope(Dispatchers.Main).launch(block = PlaybackStateTask(service, null))
            }
            Unit
        }
        0 -> {
            val key = arg as ErasureKey
            val typeParameter = key.typeParameter
            val eraser = ctx as H1_2
            val attributes = key.attributes
            val visited = attributes.visitedTypeParameters
            // If the parameter's original is already on the visited path, erasing it again would
            // recurse forever, so it falls back to eraser.G0 for these attributes.
            if (visited != null && visited.contains(typeParameter.original)) {
                eraser.G0(attributes)
            } else {
                val defaultType = typeParameter.defaultType
                val parameters = LinkedHashSet<TypeParameter>()
                TypeParameterUtils.collectTypeParameters(defaultType, defaultType, parameters, visited)
                // Parameters already visited get a star projection instead of being erased again.
                val projections = parameters.associate { parameter ->
                    val projection = if (visited != null && visited.contains(parameter)) {
                        StarProjections.create(parameter, attributes)
                    } else {
                        // The parameter being erased is added to the visited set before its
                        // neighbours are erased, so a bound that points back to it stops at the
                        // visited check.
                        val visitedSoFar = attributes.visitedTypeParameters
                        i_2.r(parameter, attributes, eraser,
                            eraser.H0(parameter,
                                attributes.copy(visitedTypeParameters = if (visitedSoFar != null) visitedSoFar + typeParameter else setOf(typeParameter))))
                    }
                    parameter.typeConstructor to projection
                }
                val substitutor = Substitutor(ProjectionMap(projections, false))
                val upperBounds = typeParameter.upperBounds
                val erasedBounds = eraser.Q0(substitutor, upperBounds, attributes)
                if (erasedBounds.isNotEmpty()) {
                    // Upper bounds are not intersected here, so more than one erased bound throws
                    // instead of picking one.
                    if (erasedBounds.size != 1) {
                        throw IllegalArgumentException("Should only be one computed upper bound if no need to intersect all bounds")
                    }
                    erasedBounds.single()
                } else {
                    // With no bounds left after substitution, the result is the same fallback as a
                    // visited parameter.
                    eraser.G0(attributes)
                }
            }
        }
        else -> { val index = (arg as Number).toInt()
            (ctx as IndexLookup).itemAt(index)
        }
    }
    }
}
