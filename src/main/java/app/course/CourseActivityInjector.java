/*
 * Performs one-time field injection for three course activities that share this base. activityKind
 * picks the subclass, and the matching generated component is cast to AppComponent. The
 * SaveUserDataUseCase from its dataComponent.serviceProvider29 is then stored on the activity. The
 * injected flag turns every later call into a no-op.
 */
package app.course;

import app.di.AppComponent;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity;
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity;
import userdata.SaveUserDataUseCase;

public abstract class CourseActivityInjector extends BaseCourseActivity {
    /**
     * Set before the provider lookup, so if the lookup throws, later calls still skip injection.
     */
    public boolean injected;
    // 0: CourseLoginActivity, 1: SelbeRoActivity, otherwise CourseUnitListActivity
    public final int activityKind;

    /**
     * activityKind must match the concrete class; each branch casts this to that activity, so a
     * mismatch fails with ClassCastException.
     */
    public CourseActivityInjector(int activityKind) {
        super();
        this.activityKind = activityKind;
    }

    @Override
    public final void inject() {
        switch (activityKind) {
            case 0:
                if (!this.injected) {
                    this.injected = true;
                    LoginActivityComponent loginComponent = (LoginActivityComponent) generatedComponent();
                    ((CourseLoginActivity) this).saveUserDataUseCase = (SaveUserDataUseCase) ((AppComponent) loginComponent).dataComponent.serviceProvider29.get();
                }
                return;
            case 1:
                if (!this.injected) {
                    this.injected = true;
                    TopComponent topComponent = (TopComponent) generatedComponent();
                    ((SelbeRoActivity) this).saveUserDataUseCase = (SaveUserDataUseCase) ((AppComponent) topComponent).dataComponent.serviceProvider29.get();
                }
                return;
            // Any kind other than 0 or 1, for example 2 or -1, lands here.
            default:
                if (!this.injected) {
                    this.injected = true;
                    UnitListComponent unitListComponent = (UnitListComponent) generatedComponent();
                    ((CourseUnitListActivity) this).saveUserDataUseCase = (SaveUserDataUseCase) ((AppComponent) unitListComponent).dataComponent.serviceProvider29.get();
                }
                return;
        }
    }
}
