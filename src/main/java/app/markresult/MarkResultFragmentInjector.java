package app.markresult;

/** Injector of the fragment-level component. */
public interface MarkResultFragmentInjector {
}
