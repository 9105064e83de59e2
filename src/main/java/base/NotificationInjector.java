package base;

/** The injector NotificationActivity asks its activity component for; it injects nothing. */
public interface NotificationInjector {
}
