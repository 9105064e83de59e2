/*
 * Receives calls from JavaScript in a WebView page and turns them into view model actions. Each
 * handler parses its JSON argument with a Moshi adapter built on the spot. It then launches a
 * coroutine in the view model's viewModelScope, using its exceptionHandler, to dispatch an
 * OnClickHyperLink, OnShowPlan or OnClose action. Plan clicks also log two Braze events through
 * trackOfferClick before the dispatch.
 */
package app.renrovia

import android.webkit.JavascriptInterface
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.entity.HyperlinkMessage
import jp.co.valnerio.lanbelix.domain.entity.SubscribeMessage
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan
import kotlinx.coroutines.launch

class OfferJsBridge(private val renroViaViewModel: RenroViaViewModel) {

    /**
     * Called from page script with JSON holding a url field, and the extracted url is dispatched
     * as OnClickHyperLink. A JSON literal null makes fromJson return null and the !! throw, and
     * malformed JSON throws from the adapter. Both happen before any coroutine starts, so
     * exceptionHandler does not see them.
     */
    @JavascriptInterface
    fun onClickHyperlink(urlJson: String) {
        val builder = Moshi.Builder()
        val url =
            builder.addLast(KotlinJsonAdapterFactory()).build()
                .adapter<HyperlinkMessage>(HyperlinkMessage::class.java, Util.NO_ANNOTATIONS, null)
                .fromJson(urlJson)!!
                .url
        // JavascriptInterface methods are invoked off the main thread, so the dispatch is handed
        // to viewModelScope, whose default dispatcher is the main thread, rather than run here.
        renroViaViewModel.viewModelScope.launch(renroViaViewModel.exceptionHandler) { renroViaViewModel.dispatch(OnClickHyperLink(url)) }
    }

    /**
     * Maps the plan string from the page JSON to a SubscriptionPlan and a pair of analytics event
     * names. For example, "3months_15peroff" logs the three_months_plan and
     * three_months_15_percent_off_plan events and yields THREE_MONTHS_15_PERCENT_OFF. The first
     * event names the period and the second the specific offer.
     */
    @JavascriptInterface
    fun onClickPlan(planJson: String) {
        val builder = Moshi.Builder()
        val plan =
            when (builder.addLast(KotlinJsonAdapterFactory()).build()
                .adapter<SubscribeMessage>(SubscribeMessage::class.java, Util.NO_ANNOTATIONS, null)
                .fromJson(planJson)!!
                .plan) {
                "1month" ->{
                    // The bare "1month" key is the full-price plan, so its second event uses the
                    // set_price name.
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_one_month_plan", "lanbelix_click_subscription_one_month_set_price_plan")
                    SubscriptionPlan.ONE_MONTH_FULL_PRICE
                }
                "3months" ->{
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_three_months_plan", "lanbelix_click_subscription_three_months_6_percent_off_plan")
                    SubscriptionPlan.THREE_MONTHS_6_PERCENT_OFF
                }
                "1year" ->{
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_one_year_plan", "lanbelix_click_subscription_one_year_plan")
                    SubscriptionPlan.ONE_YEAR_71_PERCENT_OFF
                }
                "1month_35peroff" -> {
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_one_month_plan", "lanbelix_click_subscription_one_month_35_percent_off_plan")
                    SubscriptionPlan.ONE_MONTH_35_PERCENT_OFF
                }
                "1month_50peroff" -> {
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_one_month_plan", "lanbelix_click_subscription_one_month_50_percent_off_plan")
                    SubscriptionPlan.ONE_MONTH_50_PERCENT_OFF
                }

                "1month_69peroff" -> {
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_one_month_plan", "lanbelix_click_subscription_one_month_69_percent_off_plan")
                    SubscriptionPlan.ONE_MONTH_69_PERCENT_OFF
                }
                "3months_15peroff" -> {
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_three_months_plan", "lanbelix_click_subscription_three_months_15_percent_off_plan")
                    SubscriptionPlan.THREE_MONTHS_15_PERCENT_OFF
                }
                "3months_35peroff" -> {
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_three_months_plan", "lanbelix_click_subscription_three_months_35_percent_off_plan")
                    SubscriptionPlan.THREE_MONTHS_35_PERCENT_OFF
                }
                "3months_40peroff" -> {
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_three_months_plan", "lanbelix_click_subscription_three_months_40_percent_off_plan")
                    SubscriptionPlan.THREE_MONTHS_40_PERCENT_OFF
                }
                "3months_50peroff" -> {
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_three_months_plan", "lanbelix_click_subscription_three_months_50_percent_off_plan")
                    SubscriptionPlan.THREE_MONTHS_50_PERCENT_OFF
                }

                "3months_setprice" -> {
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_three_months_plan", "lanbelix_click_subscription_three_months_set_price_plan")
                    SubscriptionPlan.THREE_MONTHS_FULL_PRICE
                }

                "1year_50peroff"-> {
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_one_year_plan", "lanbelix_click_subscription_one_year_50_percent_off_plan")
                    SubscriptionPlan.ONE_YEAR_50_PERCENT_OFF
                }
                "1year_55peroff"->{
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_one_year_plan", "lanbelix_click_subscription_one_year_55_percent_off_plan")
                    SubscriptionPlan.ONE_YEAR_55_PERCENT_OFF
                }
                "1year_69peroff" ->{
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_one_year_plan", "lanbelix_click_subscription_one_year_69_percent_off_plan")
                    SubscriptionPlan.ONE_YEAR_69_PERCENT_OFF
                }

                "1year_setprice" -> {
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_one_year_plan", "lanbelix_click_subscription_one_year_set_price_plan")
                    SubscriptionPlan.ONE_YEAR_FULL_PRICE
                }
                else -> {
                    // Any unrecognised plan string falls back to the one-year full-price plan with
                    // the same events as "1year_setprice".
                    renroViaViewModel.trackOfferClick("lanbelix_click_subscription_one_year_plan", "lanbelix_click_subscription_one_year_set_price_plan")
                    SubscriptionPlan.ONE_YEAR_FULL_PRICE
                }
            }
        // trackOfferClick only launches its own IO coroutine, so the event logging and this
        // dispatch run independently and their order is not fixed.
        renroViaViewModel.viewModelScope.launch(renroViaViewModel.exceptionHandler) { renroViaViewModel.dispatch(OnShowPlan(plan)) }
    }

    /**
     * Takes no arguments, so nothing is parsed; it just dispatches OnClose.
     */
    @JavascriptInterface
    fun onClose() {
        renroViaViewModel.viewModelScope.launch(renroViaViewModel.exceptionHandler) { renroViaViewModel.dispatch(OnClose) }
    }
}
