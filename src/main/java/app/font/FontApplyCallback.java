/*
 * Wraps a FontCallback so that a freshly loaded font is first applied to one TextPaint, using the
 * TextAppearance's size, style and spacing, and only then reported to the wrapped callback.
 * Failures pass straight through.
 */
package app.font;

import callbacks.FontCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class FontApplyCallback extends FontCallback {
    public final FontCallback delegate;
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;

    public FontApplyCallback(TextAppearance appearance, Context context, TextPaint paint, FontCallback delegate) {
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onFontFailed(int reason) {
        // The paint keeps whatever typeface it already had, usually the fallback set in
        // loadIntoPaint.
        this.delegate.onFontFailed(reason);
    }

    @Override
    public final void onFontLoaded(Typeface typeface, boolean synchronous) {
        TextPaint paint = this.paint;
        // The paint is updated before the delegate hears of the load, so the delegate sees a paint
        // that already uses the new typeface.
        this.appearance.applyTypeface(this.context, paint, typeface);
        this.delegate.onFontLoaded(typeface, synchronous);
    }
}
