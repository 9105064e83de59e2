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
 * kind picks the behavior inside each callback; a kind with no branch in a method falls to that
 * method's else case.
 */
class EventHandler(@JvmField val kind: Int) : AnalyticsListener, TrackerListener, ResultListener, OnEventTrackingSucceededListener, OnEventTrackingFailedListener, OnAttributionChangedListener, ResultCallback, MessageListener, EventSink, Consumer<Any?>, Action, Transformer {
    /**
     * This constructor ignores its arguments and always uses kind 4.
     */
    constructor(label: String, options: SessionOptions) : this(4)

    override fun handleSignal(i_: MessageEvent, i: Int) {
        when (this.kind) {
            22 -> QuizFragment3.DEFAULT_INDEX
            else -> QuizFragment4.INITIAL_INDEX
        }
    }

    override fun accept(o: Any?) {
        when (this.kind) {
            // Listed kinds up to 14 make one call on the UploadStateWriter argument; 25 logs an
            // impression store failure, any other kind logs a rate limiter failure and ignores the
            // argument.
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

    override fun apply(o: Any?): Any {
        return (o as StoredRecord).snapshot()
    }

    override fun handleRequest(host: RequestHost, event: MarkSheetNavEvent, index: Int): Any? = when (this.kind) {
        // Kinds 1, 8, 10, 13 and 15 always throw; others register the event, require a non-null
        // owner, then return an already completed future with status -6.
        1, 8, 10, 13, 15 -> throw ClassCastException()
        else -> {
            host.register(event)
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

    override fun validateResult(o: Any?) {
        // Only checks the type: a non-ActivityResult argument throws ClassCastException.
        o as ActivityResult
    }

    override fun onAttributionChanged(attribution: AdjustAttribution) {
        val context = MyApplication.appContext
        // Any exception while reading or formatting the attribution is logged, not rethrown.
        try {
            val trackerToken = attribution.trackerToken
            val trackerName = attribution.trackerName
            val network = attribution.network
            val campaign = attribution.campaign
            val adgroup = attribution.adgroup
            val creative = attribution.creative
            val clickLabel = attribution.clickLabel
            val adid = attribution.adid
            val costType = attribution.costType
            val costAmount = attribution.costAmount
            val costCurrency = attribution.costCurrency
            val fbInstallReferrer = attribution.fbInstallReferrer
            val logMessage = java.lang.String.format("adjustAttributions:\n\ntrackerToken: %s\ntrackerName: %s\nnetwork: %s\ncampaign: %s\nadgroup: %s\ncreative: %s\nclickLabel: %s\nadid: %s\ncostType: %s\ncostAmount: %f\ncostCurrency: %s\nfbInstallReferrer: %s", *arrayOf(trackerToken, trackerName, network, campaign, adgroup, creative, clickLabel, adid, costType, costAmount, costCurrency, fbInstallReferrer))
            val logger = Timber.a
            logger.q("onAdjustAttributionChangedListener")
            logger.i(logMessage)
        } catch (exception: Throwable) {
            val logger = Timber.a
            logger.q("onAdjustAttributionChangedListener")
            logger.e(exception)
        }
    }

    /**
     * Each failure field is logged as its own entry under the Adjust tag.
     */
    override fun onFinishedEventTrackingFailed(failure: AdjustEventFailure) {
        val context = MyApplication.appContext
        try {
            val logger = Timber.a
            logger.q("Adjust")
            logger.d("adid : %s", failure.adid)
            logger.q("Adjust")
            logger.d("message : %s", failure.message)
            logger.q("Adjust")
            logger.d("eventToken : %s", failure.eventToken)
            logger.q("Adjust")
            logger.d("callbackId : %s", failure.callbackId)
            logger.q("Adjust")
            logger.d("timestamp : %s", failure.timestamp)
            logger.q("Adjust")
            logger.d("willRetry : %s", failure.willRetry)
            logger.q("Adjust")
            // toString(2) indents the JSON by two spaces per level.
            logger.d("jsonResponse : %s", failure.jsonResponse.toString(2))
        } catch (exception: Throwable) {
            val logger = Timber.a
            logger.q("Adjust")
            logger.e(exception)
        }
    }

    override fun onFinishedEventTrackingSucceeded(success: AdjustEventSuccess) {
        val context = MyApplication.appContext
        try {
            val logger = Timber.a
            logger.q("Adjust")
            logger.c("adid : %s", success.adid)
            logger.q("Adjust")
            logger.c("message : %s", success.message)
            logger.q("Adjust")
            logger.c("eventToken : %s", success.eventToken)
            logger.q("Adjust")
            logger.c("callbackId : %s", success.callbackId)
            logger.q("Adjust")
            logger.c("timestamp : %s", success.timestamp)
            logger.q("Adjust")
            logger.c("jsonResponse : %s", success.jsonResponse.toString(2))
        } catch (exception: Throwable) {
            val logger = Timber.a
            logger.q("Adjust")
            logger.e(exception)
        }
    }

    override fun run() {
        if (this.kind != 26) {
            c_2.H()
        } else {
            c_2.H()
        }
    }
}
