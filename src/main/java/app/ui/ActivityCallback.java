/*
 * Each listener is registered on one activity and does that activity's setup step when the
 * activity becomes context-aware. Most kinds trigger the activity's own dependency injection,
 * while kinds 2 and 14 only build the generated component. Kind 13 installs the AppCompat view
 * factory and restores the delegate's saved state. The activity is cast only inside
 * onContextAvailable, so a kind that does not match the activity's type fails there with a
 * ClassCastException.
 */
package app.ui;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import dagger.hilt.internal.GeneratedComponentManager;

// Runs the per-activity setup once the activity has its context
public final class ActivityCallback implements OnContextAvailableListener {
    /**
     * Chooses the switch branch; kinds above 28 or below 0 take the default inject branch.
     */
    public final int kind;
    /**
     * The activity this listener is registered on; it is cast to whatever type the chosen kind
     * needs.
     */
    public final ComponentActivity target;

    public ActivityCallback(ComponentActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onContextAvailable(Context source) {
        // Each activity's inject() overrides ManagedActivity.inject(), so the kinds that only inject
        // reach it through ManagedActivity. Adding an activity means adding a case before the default.
        switch (kind) {
            case 0:
                ((BaseActivity) target).inject();
                break;
            case 1:
                ((ManagedActivity) target).inject();
                break;
            case 2:
                // The component is fetched, but nothing is injected from it; the manager builds it once.
                ((GeneratedComponentManager<?>) target).generatedComponent();
                break;
            case 3:
                ((ManagedActivity) target).inject();
                break;
            case 4:
                ((ManagedActivity) target).inject();
                break;
            case 5:
                ((ManagedActivity) target).inject();
                break;
            case 6:
                ((ManagedActivity) target).inject();
                break;
            case 7:
                ((ManagedActivity) target).inject();
                break;
            case 8:
                ((ManagedActivity) target).inject();
                break;
            case 9:
                ((ManagedActivity) target).inject();
                break;
            case 10:
                ((ManagedActivity) target).inject();
                break;
            case 11:
                ((ManagedActivity) target).inject();
                break;
            case 12:
                ((ManagedActivity) target).inject();
                break;
            case 13:
                AppCompatActivity activity = (AppCompatActivity) target;
                AppCompatDelegate delegate = activity.getDelegate();
                // The view factory has to be installed before the delegate's onCreate and before
                // any layout is inflated, so that AppCompat can substitute its own widgets during
                // inflation.
                delegate.installViewFactory();
                // consumeRestoredStateForKey hands back the Bundle saved under this key once, and
                // null on a fresh start or on a second call, so the delegate state is restored
                // only here.
                delegate.onCreate(activity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
                break;
            case 14:
                // The same as kind 2.
                ((GeneratedComponentManager<?>) target).generatedComponent();
                break;
            case 15:
                ((ManagedActivity) target).inject();
                break;
            case 16:
                ((ManagedActivity) target).inject();
                break;
            case 17:
                ((ManagedActivity) target).inject();
                break;
            case 18:
                ((ManagedActivity) target).inject();
                break;
            case 19:
                ((ManagedActivity) target).inject();
                break;
            case 20:
                ((ManagedActivity) target).inject();
                break;
            case 21:
                ((ManagedActivity) target).inject();
                break;
            case 22:
                ((ManagedActivity) target).inject();
                break;
            case 23:
                ((ManagedActivity) target).inject();
                break;
            case 24:
                ((ManagedActivity) target).inject();
                break;
            case 25:
                ((ManagedActivity) target).inject();
                break;
            case 26:
                ((ManagedActivity) target).inject();
                break;
            case 27:
                ((ManagedActivity) target).inject();
                break;
            case 28:
                ((ManagedActivity) target).inject();
                break;
            default:
                ((ManagedActivity) target).inject();
                break;
        }
    }
}
