/*
 * Builds activity components as AppComponent objects over the DataComponent and SubComponent given
 * at construction. The activity passed to activity() is not stored. So each build() returns a new
 * AppComponent over the same two components, whichever activity asked for it.
 */
package builders;

import android.app.Activity;

import app.di.AppComponent;
import app.di.DataComponent;
import app.di.SubComponent;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/** Builds the component of one activity from its retained component. */
public final class ActivityBuilder implements ActivityComponentBuilder {
    public final DataComponent dataComponent;
    public final SubComponent subComponent;

    public ActivityBuilder(DataComponent dataComponent, SubComponent subComponent) {
        this.dataComponent = dataComponent;
        this.subComponent = subComponent;
    }

    @Override
    public ActivityBuilder activity(Activity activity) {
        return this;
    }

    @Override
    public ActivityComponent build() {
        return new AppComponent(dataComponent, subComponent);
    }
}
