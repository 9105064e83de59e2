package app.profile;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.c0_2;

public final class ProfileViewModelFactory2 implements c0_2 {
    @Override
    public final a0_2 c(Class cls, j2.d_2 extras) {
        return new ProfileViewModel2();
    }
}
