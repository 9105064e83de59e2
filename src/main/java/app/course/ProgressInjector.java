package app.course;

/** Injector of the activity-level component: activities cast their component to it in inject(). */
public interface ProgressInjector {
}
