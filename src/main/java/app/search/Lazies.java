package app.search;

public abstract class Lazies {
    public static final Zc.n_2 lazyHandler = H0.c_2.E(LazyHandlerInitializer.INSTANCE);
}
