package app.course;

import di.ActivityComponentImpl;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity;
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity;
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity;
import usecase.SaveUserDataUseCase;

/**
 * One injector serves three activities. activityKind must match the concrete subclass, or the cast
 * of this throws ClassCastException.
 */
public abstract class CourseActivityInjector extends BaseCourseActivity {
    public boolean injected;
    // 0: CourseLoginActivity, 1: SelbeRoActivity, otherwise CourseUnitListActivity
    public final int activityKind;

    public CourseActivityInjector(int activityKind) {
        super();
        this.activityKind = activityKind;
    }

    @Override
    public final void inject() {
        switch (activityKind) {
            case 0:
                if (!this.injected) {
                    // The flag is set before the lookup, so a repeated call returns at once, even
                    // if this one threw.
                    this.injected = true;
                    LoginActivityComponent loginComponent = (LoginActivityComponent) generatedComponent();
                    ((CourseLoginActivity) this).saveUserDataUseCase = (SaveUserDataUseCase) ((ActivityComponentImpl) loginComponent).singletonComponent.saveUserDataUseCaseProvider.get();
                }
                return;
            case 1:
                if (!this.injected) {
                    this.injected = true;
                    TopComponent topComponent = (TopComponent) generatedComponent();
                    ((SelbeRoActivity) this).saveUserDataUseCase = (SaveUserDataUseCase) ((ActivityComponentImpl) topComponent).singletonComponent.saveUserDataUseCaseProvider.get();
                }
                return;
            // Any kind other than 0 or 1 lands here and is treated as CourseUnitListActivity.
            default:
                if (!this.injected) {
                    this.injected = true;
                    UnitListComponent unitListComponent = (UnitListComponent) generatedComponent();
                    ((CourseUnitListActivity) this).saveUserDataUseCase = (SaveUserDataUseCase) ((ActivityComponentImpl) unitListComponent).singletonComponent.saveUserDataUseCaseProvider.get();
                }
                return;
        }
    }
}
