package Pb;

/** Injector of the fragment-level component. */
public interface OfferFragmentInjector {
}
