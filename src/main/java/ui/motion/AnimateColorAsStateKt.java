/*
 * Animates a packed color toward targetValue within composition. A color-to-vector converter is
 * kept in the composer's remembered slot and rebuilt only when the target's color space changes or
 * the slot is empty; AnimationCore.animateValue then drives the returned state with that converter
 * and the given spec.
 */
package ui.motion;

import anim.AnimationCore;
import anim.AnimationSpec;
import anim.SlotDefaults;
import app.lanbelix.actions.SlotFactory;
import app.types.DispatchLambda;
import colorspace.ColorSpaceRef;
import composition.Composer2;
import composition.ComposerDefaults;
import composition.ComposerHelpers;
import composition.MutableState;
import graphics.ColorValue;

public abstract class AnimateColorAsStateKt {
    public static final MutableState animateColorAsState(long targetValue, AnimationSpec animationSpec, Composer2 composer, int $changed) {
        if (ComposerHelpers.isTraceInProgress()) {
            ComposerHelpers.traceEventStart("androidx.compose.animation.animateColorAsState (SingleValueAnimation.kt:61)");
        }
        // Only the color space is compared, so a new color in the same space reuses the converter.
        boolean changed = composer.changed(ColorValue.colorSpaceOf(targetValue));

        Object slot = composer.rememberedValue();
        if (changed || slot == ComposerDefaults.Empty) {
            ColorSpaceRef colorSpace = ColorValue.colorSpaceOf(targetValue);
            ColorToVector toVector = ColorToVector.INSTANCE;
            DispatchLambda fromVector = new DispatchLambda(colorSpace, 16);
            SlotFactory defaultSlot = SlotDefaults.DEFAULT;
            SlotFactory converter = new SlotFactory(toVector, fromVector);
            composer.updateRememberedValue(converter);
            slot = converter;
        }
        SlotFactory rememberedConverter = (SlotFactory) slot;

        // Shifting $changed left by 3 and masking with 0x380 moves the caller's bits 4 to 6 into
        // bits 7 to 9, e.g. 0x70 becomes 0x380.
        MutableState animationState = AnimationCore.animateValue(new ColorValue(targetValue), rememberedConverter, animationSpec, null, "ColorAnimation", null, composer, ($changed << 3) & 0x380, 8);
        if (ComposerHelpers.isTraceInProgress()) {
            ComposerHelpers.traceEventEnd();
        }
        return animationState;
    }
}
