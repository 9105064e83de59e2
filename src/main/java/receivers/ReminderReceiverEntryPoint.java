package receivers;

/** Entry point that the singleton component implements; nothing is read through it yet. */
public interface ReminderReceiverEntryPoint {
}
