// Stand-in for the Adjust attribution SDK (not served here): the result of an event the app's listener logs.
package com.adjust.sdk;

import org.json.JSONObject;

public class AdjustEventSuccess {
    public String adid;
    public String message;
    public String eventToken;
    public String callbackId;
    public String timestamp;

    public JSONObject jsonResponse = new JSONObject();
}
