package app.markresult;

/** Injector of the activity-level component: activities cast their component to it in inject(). */
public interface MarkResultActivityInjector {
}
