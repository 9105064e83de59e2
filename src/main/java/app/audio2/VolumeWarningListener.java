/*
 * Receives a volume warning exception, plus separate dismiss and retry signals.
 */
package app.audio2;

public interface VolumeWarningListener {
    void onDismiss();
    void onRetry();
    void onWarning(Exception e);
}
