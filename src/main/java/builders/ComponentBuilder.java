/*
 * Collects a SavedStateHandle and a ViewModelLifecycle through setters that return this builder,
 * then builds a ComponentImpl from dataComponent, subComponent and the handle. The two component
 * fields are public and have no setter here. They must be assigned before build(), or
 * ComponentImpl receives null for them.
 */
package builders;

import androidx.lifecycle.SavedStateHandle;

import app.di.ComponentImpl;
import app.di.DataComponent;
import app.di.SubComponent;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Builds a view-model component from the two components it is given and the handle of the view
 * model being created.
 */
public final class ComponentBuilder implements ViewModelComponentBuilder {
    public DataComponent dataComponent;
    public SubComponent subComponent;
    public SavedStateHandle savedStateHandle;
    public ViewModelLifecycle viewModelLifecycle;

    @Override
    public ComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = handle;
        return this;
    }

    @Override
    public ComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        this.viewModelLifecycle = lifecycle;
        return this;
    }

    @Override
    public ViewModelComponent build() {
        // build() throws IllegalStateException if savedStateHandle() was never called, or was
        // given null. The message reads androidx.lifecycle.SavedStateHandle must be set.
        if (savedStateHandle == null) {
            throw new IllegalStateException(SavedStateHandle.class.getCanonicalName() + " must be set");
        }
        return new ComponentImpl(dataComponent, subComponent, savedStateHandle);
    }
}
