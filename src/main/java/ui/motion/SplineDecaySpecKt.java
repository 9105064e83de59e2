/*
 * Returns a FloatDecaySpec built on FlingDensity for the current LocalDensity and remembered
 * across recompositions. The spec is rebuilt only when the density value changes or nothing is
 * remembered yet. Trace start and end are paired by the same trace check.
 */
package ui.motion;

import android.view.ViewConfiguration;
import anim.FloatDecaySpec;
import app.render.CompositionLocalsProvider;
import composition.Composer2;
import composition.ComposerDefaults;
import composition.ComposerHelpers;
import fling.FlingDensity;
import unit.Density;

public abstract class SplineDecaySpecKt {
    /**
     * Platform scroll friction, read once when the class loads.
     */
    public static final float scrollFriction = ViewConfiguration.getScrollFriction();

    public static final FloatDecaySpec rememberSplineBasedDecay(Composer2 composer) {
        if (ComposerHelpers.isTraceInProgress()) {
            ComposerHelpers.traceEventStart("androidx.compose.animation.rememberSplineBasedDecay (SplineBasedFloatDecayAnimationSpec.android.kt:40)");
        }
        Density density = (Density) composer.consume(CompositionLocalsProvider.LocalDensity);
        // Only the density scale is compared, so a new Density object with the same value keeps
        // the cached spec.
        boolean changed = composer.changed(density.getDensity());
        Object rememberedValue = composer.rememberedValue();
        if (changed || rememberedValue == ComposerDefaults.Empty) {
            FlingDensity flingDensity = new FlingDensity(density);
            FloatDecaySpec floatDecaySpec = new FloatDecaySpec(flingDensity);
            composer.updateRememberedValue(floatDecaySpec);
            rememberedValue = floatDecaySpec;
        }
        FloatDecaySpec specSplineBasedDecay = (FloatDecaySpec) rememberedValue;
        if (ComposerHelpers.isTraceInProgress()) {
            ComposerHelpers.traceEventEnd();
        }
        return specSplineBasedDecay;
    }
}
