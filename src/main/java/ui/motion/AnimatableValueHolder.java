/*
 * Holds state for an animated size: an observable value, starting at packed size 0, that
 * MaxIntrinsicMeasurePolicy writes after each non-lookahead measure, and a fresh SpringState. Key
 * and value reads forward to the source's delegate.
 */
package ui.motion;

import app.lanbelix.actions.AnimationHost;
import app.lanbelix.actions.KeyValue;
import app.pipeline.HorizontalArrangement;
import composition.ComposerHelpers;
import composition.ComposerHolder;
import composition.MutableValue;
import springs.SpringConstants;
import springs.SpringState;
import unit.OffsetValue;

public final class AnimatableValueHolder implements KeyValue {
    public final AnimationHost source;
    public HorizontalArrangement density;
    public final SpringState springState;
    public final MutableValue valueState;

    public AnimatableValueHolder(AnimationHost source, HorizontalArrangement density) {
        this.source = source;
        // density is the only field not final, so it can be replaced after construction.
        this.density = density;

        this.valueState = ComposerHelpers.mutableStateOf(new OffsetValue(0L), ComposerHolder.policy);
        long[] values = SpringConstants.values;
        this.springState = new SpringState();
    }

    @Override
    public final Object getKey() {
        return this.source.getDelegate().getKey();
    }

    @Override
    public final Object getValue() {
        return this.source.getDelegate().getValue();
    }
}
