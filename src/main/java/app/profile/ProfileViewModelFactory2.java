/*
 * Factory that returns a new ProfileViewModel2 for any requested class; the cast is unchecked, so
 * requesting another type fails only when the caller uses the result.
 */
package app.profile;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ProfileViewModelFactory2 implements ViewModelProvider.Factory {
    @Override
    @SuppressWarnings("unchecked")
    public final <T extends ViewModel> T create(Class<T> cls, CreationExtras extras) {
        return (T) new ProfileViewModel2();
    }
}
