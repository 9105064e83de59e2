/*
 * Callback that receives a boolean whenever an enabled flag changes.
 */
package app.quiz3;

public interface EnabledCallback {
    void onEnabledChanged(boolean isEnabled);
}
