// Firebase In-App Messaging (headless) internals that R8 merged into EventHandler; out of the build.
package app.analytics2

import app.events.EventSink
import app.futures.CompletedFutures
import app.logging.HeadlessLog
import app.media.AnalyticsListener
import app.messaging.MessageEvent
import app.messaging.MessageListener
import app.player.SessionOptions
import app.quiz3.QuizFragment3
import app.quiz3.QuizFragment4
import app.functional2.Action
import app.functional2.Consumer
import app.functional2.Transformer
import app.results.ActivityResult
import app.results.ResultCallback
import app.store.StoredRecord
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustEventFailure
import com.adjust.sdk.AdjustEventSuccess
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.OnEventTrackingFailedListener
import com.adjust.sdk.OnEventTrackingSucceededListener
import com.bumptech.glide.c_2
import jp.co.valnerio.lanbelix.common.MyApplication
import timber.log.Timber

/**
 * Every override branches on kind, which is fixed at construction. One instance therefore behaves
 * as one of many callbacks, decided by the kind it was built with.
 */
class EventHandler(@JvmField val kind: Int) : AnalyticsListener, TrackerListener, ResultListener, OnEventTrackingSucceededListener, OnEventTrackingFailedListener, OnAttributionChangedListener, ResultCallback, MessageListener, EventSink, Consumer<Any?>, Action, Transformer {
    /**
     * The label and options are not kept: this constructor always builds kind 4.
     */
    constructor(label: String, options: SessionOptions) : this(4)

    override fun handleSignal(i_: MessageEvent, i: Int) {
        when (this.kind) {
            22 -> QuizFragment3.DEFAULT_INDEX
            else -> QuizFragment4.INITIAL_INDEX
        }
    }

    /**
     * Kinds 0 to 14 cast the argument to UploadStateWriter and call one method on it, so an
     * argument of another type throws ClassCastException. Kind 25 and every unlisted kind ignore
     * the argument and only log an error.
     */
    override fun accept(o: Any?) {
        when (this.kind) {
            0 -> (o as UploadStateWriter).start()
            2 -> (o as UploadStateWriter).pause()
            3 -> (o as UploadStateWriter).resume()
            6 -> (o as UploadStateWriter).stop()
            9 -> (o as UploadStateWriter).reset()
            11 -> (o as UploadStateWriter).flush()
            12 -> (o as UploadStateWriter).clear()
            14 -> (o as UploadStateWriter).commit()
            25 -> HeadlessLog.logError("FIAM.Headless", "Impression store write failure")
            else -> HeadlessLog.logError("FIAM.Headless", "Rate limiter client write failure")
        }
    }

    /**
     * Every kind takes this path: the argument must be a StoredRecord, and its snapshot is
     * returned.
     */
    override fun apply(o: Any?): Any {
        return (o as StoredRecord).snapshot()
    }

    override fun handleRequest(host: RequestHost, event: MarkSheetNavEvent, index: Int): Any? = when (this.kind) {
        // Kinds 1, 8, 10, 13 and 15 refuse the request by throwing. Any other kind registers the
        // event with the host and returns an already completed future holding status -6.
        1, 8, 10, 13, 15 -> throw ClassCastException()
        else -> {
            host.register(event)
            // The !! throws NullPointerException when the host has no owner, after the event is
            // registered but before any future is returned.
            host.owner!!
            CompletedFutures.of(StatusResult(-6))
        }
    }

    override fun deliverList(z0: UploadStateWriter, x_: MarkSheetNavEvent, list: List<Any?>) {
        when (this.kind) {
            5 -> z0.submitList(list)
            else -> {
                z0.submitList(list)
            }
        }
    }

    /**
     * Only the type is checked: anything that is not an ActivityResult throws ClassCastException,
     * and nothing else happens.
     */
    override fun validateResult(o: Any?) {
        o as ActivityResult
    }

    override fun run() {
        if (this.kind != 26) {
            c_2.H()
        } else {
            c_2.H()
        }
    }
}
