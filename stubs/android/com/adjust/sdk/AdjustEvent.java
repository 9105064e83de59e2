// Stand-in for the Adjust attribution SDK (not served here): an event to track, by its token.
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
