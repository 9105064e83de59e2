package app.profile;

import app.profile.ui.EditBirthday;
import app.profile.ui.EditGender;
import app.profile.ui.EditLearningGenres;
import app.profile.ui.EditLearningLanguage;
import app.profile.ui.EditLearningObjectives;
import app.profile.ui.EditLearningTime;
import app.profile.ui.EditNickname;
import app.profile.ui.NavigateBack;
import app.profile.ui.ProfileEvent;

import executor.CoroutineUtils;

import v3.z_2;

import Zc.y_2;

/**
 * Turns each ProfileEvent into a navigation step. Edit events open their own route, NavigateBack
 * calls n() on the controller, and any other event does nothing.
 */
public final class ProfileUpdateHandler extends fd.i_2 implements md.n_2 {
    public final z_2 bridge;
    public Object event;

    public ProfileUpdateHandler(z_2 navController, dd.d_2 continuation) {
        super(2, continuation);
        this.bridge = navController;
    }

    @Override
    public final dd.d_2 create(Object obj, dd.d_2 continuation) {
        ProfileUpdateHandler profileUpdateHandler = new ProfileUpdateHandler(this.bridge, continuation);
        // The event is kept in a field because invokeSuspend takes no event argument and reads it
        // from here.
        profileUpdateHandler.event = obj;
        return profileUpdateHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProfileUpdateHandler) create((ProfileEvent) obj, (dd.d_2) obj2)).invokeSuspend(y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = ed.a_2.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        boolean isNickname = this.event instanceof EditNickname;
        z_2 navController = this.bridge;
        if (isNickname) {
            // Each edit event maps to one route string; null and 6 are passed the same way for
            // every route.
            z_2.m(navController, "updateNickname", null, 6);
        } else if (this.event instanceof EditGender) {
            z_2.m(navController, "updateGender", null, 6);
        } else if (this.event instanceof EditBirthday) {
            z_2.m(navController, "updateBirthday", null, 6);
        } else if (this.event instanceof EditLearningLanguage) {
            z_2.m(navController, "updateLearningLanguage", null, 6);
        } else if (this.event instanceof EditLearningObjectives) {
            z_2.m(navController, "updateLearningObjectives", null, 6);
        } else if (this.event instanceof EditLearningGenres) {
            z_2.m(navController, "updateLearningGenres", null, 6);
        } else if (this.event instanceof EditLearningTime) {
            z_2.m(navController, "updateLearningTime", null, 6);
        } else if (this.event instanceof NavigateBack) {
            navController.n();
        }
        return y_2.a;
    }
}
