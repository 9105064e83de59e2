/*
 * Callback interface that receives one AudioSettingSpeedBinding result per call.
 */
package app.listener;

public interface ResultListener {
    void onResult(AudioSettingSpeedBinding result);
}
