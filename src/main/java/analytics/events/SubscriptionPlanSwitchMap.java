/*
 * An abstract class that declares no fields or methods.
 */
package analytics.events;

public abstract class SubscriptionPlanSwitchMap {
}
