/*
 * Reads a text-appearance style into fields once, then resolves a Typeface and applies size,
 * style, colours, shadow and letter spacing to a TextPaint. Resolution tries the font resource
 * first, then the family name, then a built-in family. Once fontResolved is true, getFont returns
 * the stored typeface without loading again. loadIntoPaint puts a usable typeface on the paint at
 * once. When the font must load asynchronously, it applies the real one later through
 * FontApplyCallback.
 */
package app.font;

import callbacks.FontCallback;

import compat.FontLoadCallback;
import compat.FontResources;

import resutil.ResourceReader;

import styleables.StyleableAttrs;

import util.CommonUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

public final class TextAppearance {
    /**
     * Zero when the style names no font resource. fetchFont then treats the fallback typeface as
     * final.
     */
    public final int fontId;
    public final String fontFamilyName;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    /**
     * Tracks whether the style set letter spacing at all, because letterSpacing alone reads 0 in
     * both cases. When this is false, applyTypeface leaves the paint's spacing unchanged.
     */
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public final int textStyle;
    public final int fontFamily;
    public float textSize;
    public ColorStateList textColor;
    public Typeface typeface;
    /**
     * Set by getFont, fetchFont and FontCallbackAdapter. Once it is true, getFont makes no further
     * load attempts.
     */
    public boolean fontResolved = false;

    public TextAppearance(Context context, int id) {
        // Each TypedArray is recycled once read, so every value needed later is copied into a
        // field first.
        TypedArray attributes = context.obtainStyledAttributes(id, StyleableAttrs.TEXT_APPEARANCE);

        this.textSize = attributes.getDimension(0, 0f);
        this.textColor = ResourceReader.getColorStateList(context, attributes, 3);
        ResourceReader.getColorStateList(context, attributes, 4);
        ResourceReader.getColorStateList(context, attributes, 5);

        this.textStyle = attributes.getInt(2, 0);
        // Defaults to 1, so a style without this attribute falls back to sans serif in
        // resolveTypeface.
        this.fontFamily = attributes.getInt(1, 1);

        // Prefer the attribute at index 12 and fall back to index 10
        int fontIndex = attributes.hasValue(12) ? 12 : 10;

        this.fontId = attributes.getResourceId(fontIndex, 0);
        this.fontFamilyName = attributes.getString(fontIndex);
        attributes.getBoolean(14, false);

        this.shadowColor = ResourceReader.getColorStateList(context, attributes, 6);
        this.shadowDx = attributes.getFloat(7, 0.0f);
        this.shadowDy = attributes.getFloat(8, 0.0f);
        this.shadowRadius = attributes.getFloat(9, 0.0f);
        attributes.recycle();


        // Letter spacing comes from a second attribute set, read against the same style id.
        TypedArray extraAttributes = context.obtainStyledAttributes(id, StyleableAttrs.LETTER_SPACING_APPEARANCE);
        this.hasLetterSpacing = extraAttributes.hasValue(0);
        this.letterSpacing = extraAttributes.getFloat(0, 0.0f);
        extraAttributes.recycle();
    }

    /**
     * Leaves an existing typeface untouched. Example: with no typeface, no family name, fontFamily
     * 2 and textStyle 1, the result is Typeface.create(SERIF, 1). A fontFamily of 0, or any value
     * other than 1, 2 or 3, gives DEFAULT.
     */
    public final void resolveTypeface() {
        int style = this.textStyle;
        Typeface current = this.typeface;
        String familyName = this.fontFamilyName;

        if (current == null && familyName != null) {
            this.typeface = Typeface.create(familyName, style);
        }

        if (this.typeface == null) {
            int family = this.fontFamily;
            if (family == 1) {
                this.typeface = Typeface.SANS_SERIF;
            } else if (family == 2) {
                this.typeface = Typeface.SERIF;
            } else if (family != 3) {
                this.typeface = Typeface.DEFAULT;
            } else {
                this.typeface = Typeface.MONOSPACE;
            }

            // textStyle is applied here only to the built-in fallback, because a typeface made
            // from the family name already carries it.
            this.typeface = Typeface.create(this.typeface, style);
        }
    }

    /**
     * Blocking, one-shot resolution: the context passed on the first call decides the result for
     * every later call.
     */
    public final Typeface getFont(Context context) {
        if (this.fontResolved) {
            return this.typeface;
        } else {
            // A restricted context skips loading, and any exception from the load is swallowed. In
            // both cases resolveTypeface supplies the typeface.
            if (!context.isRestricted()) {
                try {
                    Typeface font = FontResources.getFont(this.fontId, context);
                    this.typeface = font;
                    if (font != null) {
                        this.typeface = Typeface.create(font, this.textStyle);
                    }
                } catch (Exception ignored) {
                }
            }

            this.resolveTypeface();
            this.fontResolved = true;
            return this.typeface;
        }
    }

    /**
     * Reports through the callback either immediately, with synchronous set to true, or later from
     * FontCallbackAdapter. Example: fontId 0 makes hasFontResource false, so the fallback typeface
     * is chosen, fontResolved is set and onFontLoaded(fallback, true) runs before this method
     * returns.
     */
    public final void fetchFont(Context context, FontCallback callback) {
        if (this.hasFontResource(context)) {
            this.getFont(context);
        } else {
            this.resolveTypeface();
        }

        if (this.fontId == 0) {
            this.fontResolved = true;
        }

        // When the resource was available, getFont has already set fontResolved, so this branch
        // reports at once.
        if (this.fontResolved) {
            callback.onFontLoaded(this.typeface, true);
        } else {
            try {
                FontLoadCallback adapter = new FontCallbackAdapter(this, callback);
                ThreadLocal cache = FontResources.typedValueCache;
                if (context.isRestricted()) {
                    // A restricted context is failed through the adapter, which marks the font
                    // resolved and forwards the reason code.
                    adapter.failAsync(-4);
                } else {
                    FontResources.loadFont(context, this.fontId, new TypedValue(), 0, adapter, false, false);
                }
            } catch (Resources.NotFoundException e) {
                this.fontResolved = true;
                callback.onFontFailed(1);
            } catch (Exception e) {
                this.fontResolved = true;
                callback.onFontFailed(-3);
            }
        }
    }

    public final boolean hasFontResource(Context context) {
        // Asks FontResources for the font with no callback and reports whether a Typeface came
        // back. An id of 0 or a restricted context returns false without trying.
        int id = this.fontId;
        Typeface result = null;
        if (id != 0) {
            ThreadLocal cache = FontResources.typedValueCache;
            if (!context.isRestricted()) {
                result = FontResources.loadFont(context, id, new TypedValue(), 0, null, false, true);
            }
        }

        return result != null;
    }

    public final void applyToPaint(Context context, TextPaint tp, FontCallback callback) {
        this.loadIntoPaint(context, tp, callback);
        ColorStateList textColor = this.textColor;
        // Without a text colour the paint is set to black. Otherwise the colour for the paint's
        // drawableState is used, falling back to the default colour.
        tp.setColor(textColor != null ? textColor.getColorForState(tp.drawableState, textColor.getDefaultColor()) : Color.BLACK);

        ColorStateList shadowColor = this.shadowColor;
        // With no shadow colour the colour is 0, but setShadowLayer is still called with the
        // stored radius and offsets.
        int shadow = shadowColor != null ? shadowColor.getColorForState(tp.drawableState, shadowColor.getDefaultColor()) : 0;
        tp.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadow);
    }

    public final void loadIntoPaint(Context context, TextPaint tp, FontCallback callback) {
        // When the font is available now it is applied directly and callback is not used.
        // Otherwise the fallback goes on the paint first, so text can be drawn while the font
        // loads.
        if (hasFontResource(context)) {
            this.applyTypeface(context, tp, this.getFont(context));
        } else {
            resolveTypeface();
            this.applyTypeface(context, tp, this.typeface);
            // If fetchFont settles synchronously, FontApplyCallback applies that typeface a second
            // time before callback is told.
            fetchFont(context, new FontApplyCallback(this, context, tp, callback));
        }
    }

    public final void applyTypeface(Context context, TextPaint textPaint, Typeface typeface) {
        Configuration config = context.getResources().getConfiguration();
        // The configuration-based weight adjustment is used only when it returns a typeface.
        Typeface adjusted = CommonUtils.adjustFontWeight(config, typeface);
        if (adjusted != null) {
            typeface = adjusted;
        }

        textPaint.setTypeface(typeface);
        // Simulate the requested style where the typeface lacks it
        int missingStyle = ~typeface.getStyle() & this.textStyle;
        textPaint.setFakeBoldText((missingStyle & 1) != 0);
        textPaint.setTextSkewX((missingStyle & 2) != 0 ? -0.25f : 0.0f);
        // Size is always set from the dimension read at construction.
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
