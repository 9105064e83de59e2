/*
 * Check box that can tint its button from theme colors. setUseMaterialThemeColors(true) applies a
 * four-state tint list built from three resolved theme colors, and false removes the tint. On
 * attach, the flag is reapplied only if no tint is set by then, so a tint that is already present
 * is kept.
 */
package ui.theme;

import compat.ButtonTintCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.E_2;

import colors.ScaffoldHelper;

public final class MaterialThemeCheckBox extends E_2 {
    /**
     * Row order matters: each row is matched to the color at the same index in the tint list, from
     * enabled-checked first to disabled-unchecked last.
     */
    public static final int[][] STATE_SETS = {
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public boolean useMaterialThemeColors;
    /**
     * Built on first use and never reset, so theme changes made afterwards are not picked up.
     */
    public ColorStateList themeTintList;

    public MaterialThemeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (themeTintList == null) {
            int colorPrimary = ScaffoldHelper.resolveColor(this, 2130968866);
            int colorControlActivated = ScaffoldHelper.resolveColor(this, 2130968885);
            int colorControlNormal = ScaffoldHelper.resolveColor(this, 2130968909);

            int[] colors = new int[4];
            // The enabled-checked entry uses colorPrimary at 1.0, and the other three use
            // colorControlActivated at 0.54 or 0.38. The two disabled rows get identical values,
            // so checked and unchecked look the same when disabled.
            colors[0] = ScaffoldHelper.layerColor(1.0F, colorControlNormal, colorPrimary);
            colors[1] = ScaffoldHelper.layerColor(0.54F, colorControlNormal, colorControlActivated);
            colors[2] = ScaffoldHelper.layerColor(0.38F, colorControlNormal, colorControlActivated);
            colors[3] = ScaffoldHelper.layerColor(0.38F, colorControlNormal, colorControlActivated);

            themeTintList = new ColorStateList(STATE_SETS, colors);
        }
        return themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped when a tint list already exists, so a tint applied before attach is not
        // overwritten.
        if (useMaterialThemeColors && ButtonTintCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ButtonTintCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Clears the button tint entirely rather than restoring any earlier one, and the
            // cached list is kept for the next time the flag is enabled.
            ButtonTintCompat.setButtonTintList(this, null);
        }
    }
}
