/*
 * Receives the string a WebView script evaluation returns, ignores it, and shows the stored
 * exception as an error dialog on a tab bar activity taken from the owner. In mode 0 the activity
 * is read from the bridge's field, and in any other mode from the bridge's getter. When that
 * activity is null no dialog appears.
 */
package app.browser;

import android.webkit.ValueCallback;

import app.util4.DialogUtils;

import app.webview.ConstantAction;
import app.webview.WebBridge;

import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2;

/**
 * The mode decides how owner is cast: 0 expects a BrowserJsBridge and any other value a
 * WebBridge. A wrong pairing throws ClassCastException.
 */
public final class ErrorReportCallback implements ValueCallback {
    public final int mode;
    public final Exception error;
    public final Object owner;

    public ErrorReportCallback(Object owner, Exception error, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void onReceiveValue(Object value) {
        int callbackMode = this.mode;
        // The cast runs before the switch, so a non-null result that is not a String throws
        // ClassCastException in every mode.
        String result = (String) value;
        switch (callbackMode) {
            case 0:
                LanbelixTabBarViewControllerActivityV2 tabBarActivity = ((BrowserJsBridge) this.owner).activity;
                if (tabBarActivity == null) {
                    tabBarActivity = null;
                }
                if (tabBarActivity != null) {
                    // Mode 0 hands SingletonProvider.unitProviderE to the dialog as its third
                    // argument.
                    DialogUtils.showError(tabBarActivity, this.error, SingletonProvider.unitProviderE);
                    break;
                }
                break;
            default:
                LanbelixTabBarViewControllerActivityV2 bridgeTabBarActivity = ((WebBridge) this.owner).getActivity();
                if (bridgeTabBarActivity == null) {
                    bridgeTabBarActivity = null;
                }
                if (bridgeTabBarActivity != null) {
                    // Other modes pass the no-op action from ConstantAction instead.
                    DialogUtils.showError(bridgeTabBarActivity, this.error, (kotlin.jvm.functions.Function0) ConstantAction.Companion.getNoOpFirst());
                    break;
                }
                break;
        }
    }
}
