/*
 * Fragment base that supplies a Hilt-generated component and a component-aware context to its
 * subclass. The component is created lazily, and only once, under a lock. ensureComponent creates
 * the context wrapper on first attach, and getContext and the layout inflater reuse it. Both
 * onAttach variants run the injection step a single time, guarded by the injected flag, and the
 * activity variant refuses a second attach to a different activity.
 */
package app.quiz3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import app.ui.BaseFragment;
import android.content.ContextWrapper;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltBaseFragment extends BaseFragment implements GeneratedComponentManager<Object> {

    /**
     * Wrapper around the host context, built by ensureComponent and returned from getContext.
     */
    public ContextWrapper componentManager;
    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled. When it is true,
     * getContext keeps returning the wrapper even after the fragment's own context becomes null.
     */
    public boolean contextReady;
    public volatile FragmentComponentManager componentHolder;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets the fast path skip the lock once the
        // manager is set, and the second check inside the lock stops two threads from each
        // building a manager.
        if (this.componentHolder == null) {
            synchronized (this.componentLock) {
                if (this.componentHolder == null) {
                    this.componentHolder = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentHolder.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentManager;
        boolean sameActivity;
        // A null wrapper means this is the first attach; otherwise the wrapper's activity must be
        // the one now attaching.
        if (contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity) {
            sameActivity = true;
        } else {
            sameActivity = false;
        }

        Preconditions.checkState(
                sameActivity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        this.ensureComponent();
        if (!this.injected) {
            this.injected = true;
            ActivityComponent component = (ActivityComponent) this.generatedComponent();
            // The cast requires the concrete subclass to be a QuizFragment; any other subclass
            // throws ClassCastException on first attach.
            QuizFragment fragment = (QuizFragment) this;
            component.getClass();
        }

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponent();
        if (!this.injected) {
            this.injected = true;
            ActivityComponent component = (ActivityComponent) this.generatedComponent();
            QuizFragment fragment = (QuizFragment) this;
            component.getClass();
        }

    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        this.ensureComponent();
        return this.componentManager;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        ContextWrapper contextWrapper = FragmentComponentManager.createContextWrapper(
                inflater,
                this
        );
        return inflater.cloneInContext(contextWrapper);
    }

    public final void ensureComponent() {
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(
                    super.getContext()
            );
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
