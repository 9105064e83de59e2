/*
 * Hooks this fragment into Hilt by hand. It lazily builds a FragmentComponentManager and wraps
 * both its Context and its LayoutInflater in Hilt component wrappers. It also sends default
 * view-model creation through Hilt's fragment factory. Both onAttach overloads create the context
 * wrapper through injectIfNeeded, then run a one-time component lookup guarded by the injected
 * flag.
 */
package app.audiodownload;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.BaseFragment;

public abstract class BaseHiltFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
   public android.content.ContextWrapper componentContextWrapper;
   public boolean componentReady;
   /**
    * Volatile so that the unlocked first check in generatedComponent sees a fully built manager
    * even when another thread published it.
    */
   public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   /**
    * Set on the first attach so that the component lookup in either onAttach overload runs at most
    * once per instance.
    */
   public boolean injected = false;

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.injectIfNeeded();
      if (!this.injected) {
         this.injected = true;
         // The casts throw ClassCastException unless the component implements PlaybackListener and
         // this object is a ListenFragment, and getClass throws if the component is null.
         PlaybackListener component = (PlaybackListener) this.generatedComponent();
         ListenFragment fragment = (ListenFragment) this;
         component.getClass();
      }

   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      android.content.ContextWrapper wrapper = this.componentContextWrapper;
      boolean sameContext;
      // A wrapper left from an earlier attach must resolve to this same activity; on a first
      // attach the wrapper is still null, which counts as the same context.
      if (wrapper != null && dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) != activity) {
         sameContext = false;
      } else {
         sameContext = true;
      }

      dagger.hilt.internal.Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.injectIfNeeded();
      if (!this.injected) {
         this.injected = true;
         PlaybackListener component = (PlaybackListener) this.generatedComponent();
         ListenFragment fragment = (ListenFragment) this;
         component.getClass();
      }

   }

   /**
    * The wrapper is created only once, so a later attach keeps the first wrapper, and the activity
    * check in onAttach(Activity) depends on that.
    */
   public final void injectIfNeeded() {
      if (this.componentContextWrapper == null) {
         this.componentContextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.componentReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      // Double-checked lazy creation of the component manager
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public final Context getContext() {
      boolean hasContext;
      // Returns null only when the host context is null and componentReady is false; otherwise it
      // returns the wrapper, creating it first if needed.
      if (super.getContext() == null && !this.componentReady) {
         hasContext = false;
      } else {
         hasContext = true;
      }

      if (hasContext) {
         this.injectIfNeeded();
         return this.componentContextWrapper;
      } else {
         return null;
      }
   }

   @Override
   public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Cloning the inflater around a Hilt wrapper gives views inflated by this fragment a context
      // tied to the fragment's component.
      return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
