package appentry;

/** Entry point that the singleton component implements; nothing is read through it yet. */
public interface ApplicationInjector {
}
