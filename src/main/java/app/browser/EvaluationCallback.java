/*
 * Receives the string a WebView script evaluation returns and, depending on the id chosen at
 * construction, either logs it at debug level or drops it.
 */
package app.browser;

import android.webkit.ValueCallback;




import timber.log.Timber;


public final class EvaluationCallback implements ValueCallback<String> {
    /**
     * Ids 3 and 4 log the result; every other id, including ones not listed, does nothing.
     */
    public final int callbackId;

    public EvaluationCallback(int type) {
        this.callbackId = type;
    }

    @Override
    public final void onReceiveValue(String result) {
        // Only cases 3 and 4 use the script result.
        switch (this.callbackId) {
            case 0:
            case 1:
            case 5:
                break;
            case 2:
                break;
            case 3:
            case 4:
                // Timber.tag applies the tag to the next log call on this thread only.
                Timber.tag("TEST");
                Timber.d(result);
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
            case 12:
                break;
            case 13:
                break;
            default:
                break;
        }
    }
}
