package app.audiodownload;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ui.BaseFragment;

/**
 * Gives the fragment a wrapped context and a lazily created component; once attached, it must not
 * move to another activity.
 */
public abstract class BaseHiltFragment extends BaseFragment implements z9.b_2 {
   public x9.h_2 componentContextWrapper;
   public boolean componentReady;
   public volatile x9.f_2 componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.injectIfNeeded();
      // Both onAttach overloads can run for one attach; the injected flag keeps this block to one
      // run per instance.
      if (!this.injected) {
         this.injected = true;
         PlaybackListener component = (PlaybackListener) this.b();
         ListenFragment fragment = (ListenFragment) this;
         component.getClass();
      }

   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      x9.h_2 wrapper = this.componentContextWrapper;
      boolean sameContext;
      // True when no wrapper exists yet or the existing one belongs to this activity; a fragment
      // reattached to a different activity makes it false.
      if (wrapper != null && x9.f_2.c(wrapper) != activity) {
         sameContext = false;
      } else {
         sameContext = true;
      }

      gf.a_2.G(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.injectIfNeeded();
      if (!this.injected) {
         this.injected = true;
         PlaybackListener component = (PlaybackListener) this.b();
         ListenFragment fragment = (ListenFragment) this;
         component.getClass();
      }

   }

   public final void injectIfNeeded() {
      // The wrapper is built once; later calls keep the first context even after reattaching.
      if (this.componentContextWrapper == null) {
         Context baseContext = super.getContext();
         this.componentContextWrapper = new x9.h_2(baseContext, this);
         this.componentReady = u3.f_2.Q(super.getContext());
      }

   }

   @Override
   public final Object b() {
      // Double-checked lazy creation of the component manager
      if (this.componentManager == null) {
         // componentManager is volatile, so the unlocked read sees a fully built instance; the
         // lock keeps creation to one.
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new x9.f_2(this);
            }
         }
      }

      return this.componentManager.b();
   }

   @Override
   public final Context getContext() {
      boolean hasContext;
      // Null only when there is no base context and componentReady is false.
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
   public final androidx.lifecycle.c0_2 getDefaultViewModelProviderFactory() {
      return com.bumptech.glide.d_2.z(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Inflated views get the wrapping context rather than the plain one.
      return inflater.cloneInContext(new x9.h_2(inflater, this));
   }
}
