/*
 * Carries a start/end range and an owner object, and forwards them to two callback interfaces.
 * invoke renders the owner as a Span over the range on the given Renderer. onProgress passes the
 * owner as an ExtractHint, with the range and progress, to ResTool.a. The owner must cast to
 * whichever type a call uses, or ClassCastException is thrown.
 */
package app.text;

import callbacks.ActionCallback;

import com.lanvatia.aiengine4.ResTool;

import spans.Renderer;
import spans.Span;

public final class ExtractCallback implements ResTool.ExtractHint, ActionCallback {
    public final Object owner;
    public final int start;
    public final int end;

    public ExtractCallback(int start, int end, Object owner) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }

    @Override
    public void invoke(Object obj) {
        ((Renderer) obj).render((Span) owner, start, end);
    }

    @Override
    public void onProgress(float progress) {
        int bytes = end;
        ResTool.a((ResTool.ExtractHint) owner, start, bytes, progress);
    }
}
