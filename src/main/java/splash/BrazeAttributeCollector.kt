package splash

import com.braze.Braze
import jp.co.valnerio.lanbelix.model.braze.IsLanbelixPlusUserCustomAttributes
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import kotlinx.coroutines.flow.FlowCollector

internal class BrazeAttributeCollector(
    private val activity: SplashActivityV2
) : FlowCollector<SplashEvent> {
    /**
     * Only LanbelixPlusState events set the Braze attribute; every other event is dropped. The Braze
     * instance comes from the root view's context.
     */
    override suspend fun emit(value: SplashEvent) {
        if (value !is LanbelixPlusState) return
        val brazeInstance = Braze.getInstance(activity.binding.root.getContext())
        IsLanbelixPlusUserCustomAttributes(brazeInstance, value.subscriptionType).setCustomAttribute()
    }
}
