/*
 * Applies the result of a font request to the TextDrawHelper held by an ApplyFontAction. On
 * success it uses the loaded typeface, and on failure the one given at construction. Layout is
 * recomputed only when the helper reports that its typeface changed.
 */
package app.font;

import callbacks.FontCallback;

import actions.ApplyFontAction;

import textlayout.TextDrawHelper;

import android.graphics.Typeface;

public final class FontRequestCallback extends FontCallback {
    public final Typeface typeface;
    public final ApplyFontAction holder;
    /**
     * While this is true both callbacks do nothing, so a result that arrives late cannot overwrite
     * the helper.
     */
    public boolean cancelled;

    public FontRequestCallback(ApplyFontAction holder, Typeface typeface) {
        this.typeface = typeface;
        this.holder = holder;
    }

    @Override
    public final void onFontFailed(int reason) {
        if (!this.cancelled) {
            // Fall back to the typeface given at construction
            TextDrawHelper target = (TextDrawHelper) this.holder.target;
            if (target.updateTypeface(this.typeface)) {
                target.recalculate(false);
            }
        }
    }

    @Override
    public final void onFontLoaded(Typeface typeface, boolean synchronous) {
        if (!this.cancelled) {
            TextDrawHelper target = (TextDrawHelper) this.holder.target;
            // A false return means the helper already had this typeface, so the recalculation is
            // skipped.
            if (target.updateTypeface(typeface)) {
                target.recalculate(false);
            }
        }
    }
}
