package app.audio.playback;

/** Injector of the fragment-level component. */
public interface BackPressedCallback {
}
