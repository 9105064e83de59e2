/*
 * Parent data that marks a child with an observable Boolean; provideParentData returns this
 * object, which MaxIntrinsicMeasurePolicy reads when measuring.
 */
package ui.motion;

import composition.ComposerHelpers;
import composition.ComposerHolder;
import composition.MutableValue;
import layout.ParentDataProvider;

public final class ScrollState implements ParentDataProvider {
    public final MutableValue stateValue;

    public ScrollState(boolean initialValue) {
        this.stateValue = ComposerHelpers.mutableStateOf(Boolean.valueOf(initialValue), ComposerHolder.policy);
    }

    @Override
    public final Object provideParentData() {
        return this;
    }
}
