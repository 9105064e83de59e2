// Library internals merged into app.types.DispatchLambda (kotlin-reflect type-parameter erasure, Compose
// graphics-layer and shadow properties, Oklab colour conversion, content drawing, animated size
// states, a navigation back-stack entry, a collection's toString, an id counter, an indexed lookup).
// Moved here unchanged; this file stays out of the build.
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
class DispatchLambdaLibrary(val ctx: Any?, val order: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Each order casts arg and ctx to the types it expects, so a mismatched pair fails with
     * ClassCastException before any work is done.
     */
    override fun invoke(arg: Any?): Any? {
        return when (order) {
        // Each Oklab component is clamped before the colour is built: lightness and alpha to 0..1,
        // and the two chroma axes to -0.5..0.5. For example, lightness 1.2, greenRed -0.7,
        // blueYellow 0.1 and alpha 0.5 become 1.0, -0.5, 0.1 and 0.5.
        16 -> { val stopProps = arg as OklabColor
                // The clamped colour is built in the Oklab space and then converted into the
                // colour space captured as ctx, so the result is expressed in the caller's space,
                // not in Oklab.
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
            // States are looked up by arg. A key with no state gives a PackedSize of 0L instead of
            // null, so the caller always gets a value.
            val state = (ctx as SizeTracker).states.get(arg) as ObservableState?
            PackedSize(if (state != null) (state.value as PackedSize).packed else 0L)
        }
        // Nothing runs here: the back-stack entry is paired with the host in a new
        // PairDispatchLambda of order 3, and that lambda is the result.
        12 -> { val entry = arg as BackStackEntry
                val host = ctx as EntryHost
                PairDispatchLambda(host, 3, entry)
            }
        // Copies the layer properties from gfx onto the scope. Plain fields go through their
        // setters, while translationX, the three rotations, camera distance and compositing
        // strategy are first compared with the scope's current value.
        11 -> { val banner = arg as LayerScope
                val gfx = ctx as LayerProperties
                banner.scaleX = gfx.scaleX
                banner.scaleY = gfx.scaleY
                banner.alpha = gfx.alpha
                // Each bit of mutatedFields marks a layer property that changed.
                val translationX = gfx.translationX
                // A bit is set only when the value differs and is never cleared here, so applying
                // the same properties twice adds none of these bits. For example, changing
                // rotationX and rotationZ from 0 to 45 ORs in 0x100 and 0x400, giving 0x500.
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
                // Compositing strategies are compared through
                // GraphicsUtils.sameCompositingStrategy rather than !=, and only a difference sets
                // 0x8000.
                if (!GraphicsUtils.sameCompositingStrategy(banner.currentCompositingStrategy, compositingStrategy)) {
                    banner.mutatedFields = banner.mutatedFields or 0x8000
                    banner.currentCompositingStrategy = compositingStrategy
                }
                Unit
            }
        // This is an identity check: a collection that contains itself prints that element as
        // "(this)", which keeps its toString from recursing without end.
        10 -> if (arg === (ctx as ItemCollection)) "(this)" else arg.toString()
        // The String cast only checks the argument's type. The result is the counter's value
        // before the increment, so with the counter at 5 this call returns 5 and leaves 6, and
        // concurrent callers each get a distinct value.
        4 -> { arg as String; ((ctx as IdSource).counter as AtomicInteger).getAndIncrement() }
        3 -> { val s = arg as LayerScope
            val node = ctx as ShadowGraphicsLayerElement
            // Elevation is scaled by the scope's density, so a value of 4 at density 2.5 becomes
            // 10. The other four fields are copied as they are.
            s.shadowElevation = node.a * s.density
            s.shape = node.b
            s.clip = node.c
            s.ambientShadowColor = node.d
            s.spotShadowColor = node.e
            Unit
        }
        // The captured block draws first and drawContent runs after it, so whatever the block
        // draws sits behind the content.
        2 -> { val a = arg as ContentScope
            @Suppress("UNCHECKED_CAST")
            (ctx as (ContentScope) -> Unit).invoke(a)
            a.drawContent()
            Unit
        }
        // The visited set in the attributes is the path of type parameters already being handled.
        // A parameter met again on that path is not expanded a second time, which ends recursion
        // through self-referencing bounds such as T : Comparable<T>.
        0 -> {
            val key = arg as ErasureKey
            val typeParameter = key.typeParameter
            val eraser = ctx as H1_2
            val attributes = key.attributes
            val visited = attributes.visitedTypeParameters
            if (visited != null && visited.contains(typeParameter.original)) {
                eraser.G0(attributes)
            } else {
                val defaultType = typeParameter.defaultType
                // A LinkedHashSet keeps the parameters in the order they are found in the default
                // type, so the projection map below follows that order.
                val parameters = LinkedHashSet<TypeParameter>()
                TypeParameterUtils.collectTypeParameters(defaultType, defaultType, parameters, visited)
                // Parameters already visited get a star projection instead of being erased again.
                val projections = parameters.associate { parameter ->
                    val projection = if (visited != null && visited.contains(parameter)) {
                        StarProjections.create(parameter, attributes)
                    } else {
                        // Each other parameter is handled with the current parameter added to the
                        // path. With no set yet, the path becomes just {typeParameter}; otherwise
                        // it is the old set plus typeParameter. A nested call for a parameter U
                        // therefore sees the outer parameter as visited.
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
                // At most one bound is accepted here. An empty result falls back to G0 with the
                // attributes, a single bound is the result, and two or more bounds throw
                // IllegalArgumentException.
                if (erasedBounds.isNotEmpty()) {
                    if (erasedBounds.size != 1) {
                        throw IllegalArgumentException("Should only be one computed upper bound if no need to intersect all bounds")
                    }
                    erasedBounds.single()
                } else {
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
