/*
 * Marker interface; BaseHiltFragment casts its Hilt component to it.
 */
package app.audiodownload;

public interface PlaybackListener {
}
