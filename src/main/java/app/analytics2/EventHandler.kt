/*
 * Receives Adjust SDK callbacks for attribution changes and for event tracking success or failure,
 * and turns each payload into Timber log lines. Each callback reads fields from the SDK object
 * inside a try block and logs them under a fixed tag. Any Throwable raised while reading or
 * formatting is logged as an error instead of propagating back to the SDK caller. The three
 * callbacks share no state, so they may arrive in any order.
 */
package app.analytics2

import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustEventFailure
import com.adjust.sdk.AdjustEventSuccess
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.OnEventTrackingFailedListener
import com.adjust.sdk.OnEventTrackingSucceededListener
import jp.co.valnerio.lanbelix.common.MyApplication
import timber.log.Timber

/**
 * Adjust's attribution and event-tracking listeners: each result is written to the log. The library
 * internals R8 merged into this class stand in EventHandler.library.kt, out of the build.
 */
class EventHandler(@JvmField val kind: Int) : OnEventTrackingSucceededListener, OnEventTrackingFailedListener, OnAttributionChangedListener {
    /**
     * Reads every attribution field first, then builds one multi-line message so the whole
     * attribution appears as a single log entry.
     */
    override fun onAttributionChanged(attribution: AdjustAttribution) {
        val context = MyApplication.appContext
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
            // String.format uses the default locale, so the decimal separator in costAmount
            // follows the device settings. If an argument does not fit its conversion, the format
            // call throws and the catch block logs it instead.
            val logMessage = java.lang.String.format("adjustAttributions:\n\ntrackerToken: %s\ntrackerName: %s\nnetwork: %s\ncampaign: %s\nadgroup: %s\ncreative: %s\nclickLabel: %s\nadid: %s\ncostType: %s\ncostAmount: %f\ncostCurrency: %s\nfbInstallReferrer: %s", *arrayOf(trackerToken, trackerName, network, campaign, adgroup, creative, clickLabel, adid, costType, costAmount, costCurrency, fbInstallReferrer))
            val logger = Timber.Forest
            // Timber's tag applies only to the next log call, so it is set right before the info
            // call.
            logger.tag("onAdjustAttributionChangedListener")
            logger.i(logMessage)
        } catch (exception: Throwable) {
            val logger = Timber.Forest
            logger.tag("onAdjustAttributionChangedListener")
            logger.e(exception)
        }
    }

    /**
     * Logs each failure field as its own debug line, so the fields read before an exception are
     * already logged when it happens.
     */
    override fun onFinishedEventTrackingFailed(failure: AdjustEventFailure) {
        val context = MyApplication.appContext
        try {
            val logger = Timber.Forest
            // The tag is set again before every call because Timber consumes it after one log
            // line.
            logger.tag("Adjust")
            logger.d("adid : %s", failure.adid)
            logger.tag("Adjust")
            logger.d("message : %s", failure.message)
            logger.tag("Adjust")
            logger.d("eventToken : %s", failure.eventToken)
            logger.tag("Adjust")
            logger.d("callbackId : %s", failure.callbackId)
            logger.tag("Adjust")
            logger.d("timestamp : %s", failure.timestamp)
            logger.tag("Adjust")
            // willRetry goes through %s, so it prints as true or false.
            logger.d("willRetry : %s", failure.willRetry)
            logger.tag("Adjust")
            // toString(2) pretty-prints the JSON with a two-space indent. A null response or a
            // serialization error throws here and is caught below.
            logger.d("jsonResponse : %s", failure.jsonResponse.toString(2))
        } catch (exception: Throwable) {
            val logger = Timber.Forest
            logger.tag("Adjust")
            logger.e(exception)
        }
    }

    /**
     * Mirrors the failure handler field for field, except there is no willRetry line.
     */
    override fun onFinishedEventTrackingSucceeded(success: AdjustEventSuccess) {
        val context = MyApplication.appContext
        try {
            val logger = Timber.Forest
            logger.tag("Adjust")
            logger.d("adid : %s", success.adid)
            logger.tag("Adjust")
            logger.d("message : %s", success.message)
            logger.tag("Adjust")
            logger.d("eventToken : %s", success.eventToken)
            logger.tag("Adjust")
            logger.d("callbackId : %s", success.callbackId)
            logger.tag("Adjust")
            logger.d("timestamp : %s", success.timestamp)
            logger.tag("Adjust")
            logger.d("jsonResponse : %s", success.jsonResponse.toString(2))
        } catch (exception: Throwable) {
            val logger = Timber.Forest
            logger.tag("Adjust")
            logger.e(exception)
        }
    }
}
