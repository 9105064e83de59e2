/*
 * Wraps a maintenance message; toString labels it OnMaintenanceMode, not the class name.
 */
package app.startup

import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity

data class MaintenanceModeEvent(val message: MaintenanceMessageEntity) {
    override fun toString(): String = "OnMaintenanceMode(data=${this.message})"
}
