/*
 * Turns each maintenance event from the main screen's view model into a launch of
 * MaintenanceActivity, carrying the event's message as the extra maintenance_message_key; the
 * continuation argument is accepted and not kept.
 */
package tabbar

import android.content.Intent
import app.startup.MaintenanceModeEvent
import jp.co.valnerio.lanbelix.ui.maintenance.MaintenanceActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlin.coroutines.Continuation

/** The main screen's reaction to its view model's events: maintenance opens the maintenance screen. */
class CollectFlowLambda(
    private val activity: LanbelixTabBarViewControllerActivityV2,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (MaintenanceModeEvent) -> Unit {
    /**
     * Nothing here suspends, so the collector waits only for startActivity before taking the next
     * event.
     */
    override suspend fun invoke(event: MaintenanceModeEvent) {
        val intent = Intent(activity, MaintenanceActivity::class.java)
        intent.putExtra("maintenance_message_key", event.message)
        activity.startActivity(intent)
    }
}
