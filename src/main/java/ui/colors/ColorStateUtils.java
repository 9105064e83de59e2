/*
 * Derives a highlight ColorStateList from another one by sampling a few state combinations and
 * doubling each sample's alpha. It also supplies a transparent list in place of null.
 */
package ui.colors;

import graphics.ColorAlpha;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.StateSet;

public abstract class ColorStateUtils {
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] SELECTED_PRESSED_STATE_SET = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};

    public static ColorStateList toHighlightColors(ColorStateList colorStateList) {
        // ColorStateList returns the first spec that matches, so a selected view gets the
        // selected-and-pressed color even when it is also focused. StateSet.NOTHING matches any
        // state, so it must stay last as the fallback, and it uses the pressed color.
        return new ColorStateList(new int[][]{SELECTED_STATE_SET, FOCUSED_STATE_SET, StateSet.NOTHING}, new int[]{getColorForState(colorStateList, SELECTED_PRESSED_STATE_SET), getColorForState(colorStateList, FOCUSED_STATE_SET), getColorForState(colorStateList, PRESSED_STATE_SET)});
    }

    // Color for the given state with its alpha doubled, capped at 255.
    public static int getColorForState(ColorStateList colorStateList, int[] statePairs) {
        // Null input gives 0, and doubling alpha 0 keeps it transparent. For example, alpha 64
        // becomes 128 and alpha 200 becomes 255.
        int colorForState = colorStateList != null ? colorStateList.getColorForState(statePairs, colorStateList.getDefaultColor()) : 0;
        return ColorAlpha.withAlpha(colorForState, Math.min(Color.alpha(colorForState) * 2, 255));
    }

    public static ColorStateList orTransparent(ColorStateList colorStateList) {
        return colorStateList != null ? colorStateList : ColorStateList.valueOf(0);
    }
}
