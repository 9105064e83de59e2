/*
 * A mutable holder of text layout inputs, namely density, font resolver, layout direction, style
 * and maximum size, plus an untyped cached value. It has no behavior, and callers set its public
 * fields directly.
 */
package app.text;

import richtext.TextStyle;

import text.font.FontFamilyResolver;

import unit.Density;
import unit.LayoutDirectionValue;

public final class LayoutState {
    public Density density;
    public FontFamilyResolver fontFamilyResolver;
    public Object cachedValue;
    public LayoutDirectionValue layoutDirection;
    public TextStyle textStyle;
    public long maxSize;
}
