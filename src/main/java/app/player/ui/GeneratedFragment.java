/*
 * Attachment and context base for PlayerFragment. On attach it wraps the host context once in an
 * h_2 built with this fragment. It then casts the object from b() to FragmentEntryPoint, and this
 * injection step runs only on the first attach. b() lazily creates one f_2 under a lock and
 * returns its b() result. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory
 * route through these pieces instead of the plain fragment versions. The concrete class must be
 * PlayerFragment, or the casts in onAttach fail.
 */
package app.player.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.c0_2;

import app.ui.BaseFragment;

import x9.f_2;
import x9.h_2;
import z9.b_2;

import com.bumptech.glide.d_2;

public abstract class GeneratedFragment extends BaseFragment implements b_2 {
    public h_2 componentContext;

    public boolean contextReady;

    public volatile f_2 componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        // Both onAttach overloads share this flag, so whichever runs first does the injection step
        // and the other skips it.
        if (!injected) {
            injected = true;
            FragmentEntryPoint entryPoint =
                    ((FragmentEntryPoint) b());
            PlayerFragment playerFragment = (PlayerFragment) this;
            // null check on the component
            entryPoint.getClass();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        h_2 componentContext = this.componentContext;
        // Passes when no wrapper exists yet or when f_2.c of the wrapper is this same activity; a
        // reattach to a different activity fails here.
        gf.a_2.G(componentContext == null || f_2.c(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!injected) {
            injected = true;
            FragmentEntryPoint entryPoint = (FragmentEntryPoint) b();
            PlayerFragment playerFragment = (PlayerFragment) this;
            // null check on the component
            entryPoint.getClass();
        }
    }

    /**
     * Creates the wrapper only once; contextReady is computed from the host context at that moment
     * and is not recomputed.
     */
    public final void ensureContext() {
        if (componentContext == null) {
            componentContext = new h_2(super.getContext(), this);
            contextReady = u3.f_2.Q(super.getContext());
        }
    }

    @Override
    public final Object b() {
        // Double-checked locking: the volatile field plus componentLock mean only one f_2 is
        // created even if b() is first called from several threads.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new f_2(this);
                }
            }
        }
        return componentManager.b();
    }

    @Override
    public final Context getContext() {
        // Returns null only when there is no host context and contextReady is false; otherwise it
        // returns the wrapper, creating it if needed.
        if (super.getContext() == null && !contextReady) {
            return null;
        } else {
            ensureContext();
            return componentContext;
        }
    }

    @Override
    public final c0_2 getDefaultViewModelProviderFactory() {
        return d_2.z(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call clones the inflater from super with a new h_2 built from that inflater and
        // this fragment.
        return inflater.cloneInContext(new h_2(inflater, this));
    }
}
