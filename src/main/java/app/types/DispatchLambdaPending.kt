// app.types.DispatchLambda's own orders that nothing in the tree builds now and that need classes no
// file holds: the alert spec's first button (18), the course PDF's error (14), the course favourite (13),
// the news list and detail (7, 6) and the purchases filter (5).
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
class DispatchLambdaPending(val ctx: Any?, val order: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Each order casts arg and ctx to its own types. Every handled order returns Unit, and an
     * unknown order also returns Unit without acting.
     */
    override fun invoke(arg: Any?): Any? {
        return when (order) {
            18 -> { val event = arg as DialogResult
                // Only BTN_1 acts: it runs the spec's onButton1, or AlertDefaults.button1Action
                // when that is null. CANCEL and any other result change nothing.
                if (event == DialogResult.BTN_1) {
                    val s = ctx as AlertSpec
                    (s.onButton1 ?: AlertDefaults.button1Action)()
                } else if (event == DialogResult.CANCEL) {
                    // ignore
                }
                Unit
            }
        14 -> { val exc = arg as Exception
                // The exception is shown through ErrorDialogs with the PDF activity as ctx, and
                // CourseDialogCallbacks.onPdfError is passed along as the dialog's callback.
                ErrorDialogs.show(ctx as CoursePdfActivity, exc, CourseDialogCallbacks.onPdfError)
                Unit
            }
        13 -> { val skuId = arg as String
                val viewModel = (ctx as CourseFavoriteActivity).viewModel
                // launch returns at once. FavoriteSkuTask runs in viewModelScope on Dispatchers.IO
                // with the view model's errorHandler added to its context, so the work is
                // cancelled when the view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO + viewModel.errorHandler, block = FavoriteSkuTask(viewModel, skuId, null))
                Unit
            }
        // The list is handed to the news list adapter's c exactly as received, with no copy or
        // filtering here.
        7 -> { val items = arg as List<*>
            (ctx as NewsListScreen).adapter.c(items)
            Unit
        }
        // The page is built from the news item. Its title fills both the <title> and the <h1>, and
        // its content goes into the body div as given. trimIndent strips the shared indentation
        // before the page is loaded with no base URL or history URL.
        6 -> { val news = arg as DBNewsData
            // binding!! throws NullPointerException when the screen's binding is null, so nothing
            // is loaded in that case.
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
        // A null list becomes an empty one, so ctx always receives a list. Purchases whose c()
        // returns true are dropped; for example, three purchases with c() true, false and false
        // pass two on.
        5 -> { val purchases = arg as List<*>?
            val filtered = purchases?.filter { item -> !(item as Purchase).c() } ?: emptyList()
            @Suppress("UNCHECKED_CAST")
            (ctx as (List<*>) -> Unit)(filtered)
            Unit
        }
        else -> Unit
    }
    }
}
