/*
 * Serves as a fragment-level Hilt component that holds its activity's AppComponent. It takes its
 * view-model factory factory from that component, so fragments see the same view-model key set and
 * parent components as their activity.
 */
package app.di;

import app.audiodownload.PlaybackListener;

import app.markresult.MarkResultFragmentInjector;

import app.player.ui.FragmentEntryPoint;

import Pb.OfferFragmentInjector;

import app.audio.playback.BackPressedCallback;

import app.quiz3.ActivityComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class ComponentHolder implements scopes.FragmentScope, components.GraphComponent, BackPressedCallback, OfferFragmentInjector, FragmentEntryPoint, ActivityComponent, PlaybackListener, MarkResultFragmentInjector {
    public final AppComponent component;

    public ComponentHolder(AppComponent component) {
        this.component = component;
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegates on every call, which means a new key set and holder are built each time, as in
        // AppComponent.
        return component.getHiltInternalFactoryFactory();
    }
}
