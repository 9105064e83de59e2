/*
 * Tracks the latest health status reported for one subchannel, starting at IDLE. It asks the
 * owning balancer to update its balancing state only when the balancer's address index is valid
 * and this listener belongs to the subchannel at its current address.
 */
package app.tasks;

import java.util.logging.Level;

import ui.sort.HealthListener;
import ui.sort.HealthState;
import ui.sort.HealthStatus;

public final class SubchannelHealthListener implements HealthListener {
    public final ChildBalancer balancer;
    public HealthStatus healthStatus;
    public SubchannelWrapper wrapper;

    public SubchannelHealthListener(ChildBalancer childBalancer) {
        this.balancer = childBalancer;
        this.healthStatus = HealthStatus.forState(HealthState.IDLE);
    }

    @Override
    public final void updateHealthStatus(HealthStatus newStatus) {
        // The wrapper field must be set before the first update, since this log line reads its
        // subchannel.
        ChildBalancer.LOGGER.log(Level.FINE, "Received health status {0} for subchannel {1}", new Object[]{newStatus, this.wrapper.subchannel});
        this.healthStatus = newStatus;
        ChildBalancer childBalancer = this.balancer;
        if (childBalancer.addressIndex.isValid() && ((SubchannelWrapper) childBalancer.subchannels.get(childBalancer.addressIndex.getCurrentAddress())).healthListener == this) {
            childBalancer.updateBalancingState(this.wrapper);
        }
    }
}
