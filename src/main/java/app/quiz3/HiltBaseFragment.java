package app.quiz3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import app.ui.BaseFragment;

/**
 * Base for fragments that get their component through a built-in holder. The casts below only work
 * when the subclass is a QuizFragment.
 */
public abstract class HiltBaseFragment extends BaseFragment implements z9.b_2 {

    public x9.h_2 componentManager;
    public boolean contextReady;
    /**
     * volatile together with the lock gives double-checked creation. Other threads never see a
     * half-built holder, and only one holder is ever made.
     */
    public volatile x9.f_2 componentHolder;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object b() {
        if (this.componentHolder == null) {
            Object lock = this.componentLock;
            synchronized (lock) {
                if (this.componentHolder == null) {
                    this.componentHolder = new x9.f_2(this);
                }
            }
        }
        return this.componentHolder.b();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        x9.h_2 contextWrapper = this.componentManager;
        boolean sameActivity;
        // Passes when no wrapper exists yet or the existing one was built for this same activity.
        // The message covers the other case.
        if (contextWrapper == null || x9.f_2.c(contextWrapper) == activity) {
            sameActivity = true;
        } else {
            sameActivity = false;
        }

        gf.a_2.G(
                sameActivity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        this.ensureComponent();
        // Both onAttach overloads may run. The flag makes the injection step happen once per
        // instance.
        if (!this.injected) {
            this.injected = true;
            ActivityComponent component = (ActivityComponent) this.b();
            // Throws ClassCastException when a subclass is not a QuizFragment.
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
            ActivityComponent component = (ActivityComponent) this.b();
            QuizFragment fragment = (QuizFragment) this;
            component.getClass();
        }

    }

    @Override
    public final Context getContext() {
        // Returns null before attach unless the context was marked ready. After that it hands out
        // the wrapper, not the raw context.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        this.ensureComponent();
        return this.componentManager;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        x9.h_2 contextWrapper = new x9.h_2(
                inflater,
                this
        );
        // Inflated views get the wrapped context, so they resolve through the same component.
        return inflater.cloneInContext(contextWrapper);
    }

    /**
     * Builds the wrapper once. contextReady is computed from the raw context at that moment and is
     * not refreshed.
     */
    public final void ensureComponent() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new x9.h_2(context, this);
            this.contextReady = u3.f_2.Q(
                    super.getContext()
            );
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return com.bumptech.glide.d_2.z(this, super.getDefaultViewModelProviderFactory());
    }
}
