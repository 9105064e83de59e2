/*
 * Each build() returns a new SubComponent over the DataComponent given at construction.
 * savedStateHandleHolder() does not store its holder and only returns this builder so the call
 * chain continues. As a result, the holder never reaches the SubComponent.
 */
package builders;

import app.di.DataComponent;
import app.di.SubComponent;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/** Builds the retained component of one activity. */
public final class RetainedBuilder implements ActivityRetainedComponentBuilder {
    public final DataComponent dataComponent;

    public RetainedBuilder(DataComponent dataComponent) {
        this.dataComponent = dataComponent;
    }

    @Override
    public RetainedBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        return new SubComponent(dataComponent);
    }
}
