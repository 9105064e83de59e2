/*
 * Bridges the FontResources load callback to a FontCallback. It records the outcome in the
 * TextAppearance before forwarding it, so anything the delegate reads on the appearance is already
 * settled.
 */
package app.font;

import callbacks.FontCallback;

import compat.FontLoadCallback;

import android.graphics.Typeface;

public final class FontCallbackAdapter extends FontLoadCallback {
    public final FontCallback delegate;
    public final TextAppearance appearance;

    public FontCallbackAdapter(TextAppearance appearance, FontCallback delegate) {
        this.appearance = appearance;
        this.delegate = delegate;
    }

    @Override
    public final void onFailed(int reason) {
        // Marks the font as settled, so later getFont calls return the current typeface instead of
        // loading again.
        this.appearance.fontResolved = true;
        this.delegate.onFontFailed(reason);
    }

    @Override
    public final void onLoaded(Typeface typeface) {
        TextAppearance appearance = this.appearance;
        // Restyles the loaded font with textStyle. The typeface is reported with synchronous set
        // to false.
        appearance.typeface = Typeface.create(typeface, appearance.textStyle);
        appearance.fontResolved = true;
        Typeface resolved = appearance.typeface;
        this.delegate.onFontLoaded(resolved, false);
    }
}
