package app.ui;

import app.auth.NotificationPermissionComponent;

import components.CoreActivity;

import contextaware.ContextReadyListener;

import jp.co.valnerio.lanbelix.ui.inquiry.InquiryActivity;
import jp.co.valnerio.lanbelix.ui.maintenance.MaintenanceActivity;
import jp.co.valnerio.lanbelix.ui.tob.login.NotificationPermissionToBActivity;
import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceDownloadActivity;
import jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity;
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity;
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity;
import jp.co.valnerio.lanbelix.viewcontroller.BookIndexActivity;
import jp.co.valnerio.lanbelix.viewcontroller.BrowserActivity;
import jp.co.valnerio.lanbelix.viewcontroller.GuidanceActivity;
import jp.co.valnerio.lanbelix.viewcontroller.NotificationActivity;
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity;
import jp.co.valnerio.lanbelix.viewcontroller.PrivacyAgreeActivity;
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity;
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity;
import jp.co.valnerio.lanbelix.viewcontroller.SettingStudyPerDayActivity;
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingRadioActivity;
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingRepeatActivity;
import jp.co.valnerio.lanbelix.viewcontroller2.booktop.ToBBookTopViewControllerV2;
import jp.co.valnerio.lanbelix.viewcontroller2.browser.BrowserViewControllerV2;
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2;
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetActivity;
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2;

import compat.CompatActivity;
import compat.CompatDelegate;

import app.lanbelix.viewflow.DownloadConfirmActivity;

import app.lanbelix.viewflow.BaseGuidanceActivity;

import app.download.ReviewActivity;

import app.audiosettings.AudioSettingActivity;

import app.inquiry.ui.InquiryComponent;

// Runs the per-activity setup once the activity has its context
public final class ActivityCallback implements ContextReadyListener {
    /**
     * Decides which activity type target is cast to. A kind that does not match the activity
     * throws ClassCastException when the context becomes ready. Any value above 28 falls through
     * to AudioSettingRepeatActivity.
     */
    public final int kind;
    public final CoreActivity target;

    public ActivityCallback(CoreActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onContextReady(CoreActivity source) {
        // Each case's cast must match the activity that registered this listener with that kind.
        // Adding an activity means adding a case before the default.
        switch (kind) {
            case 0:
                ((BaseActivity) target).inject();
                break;
            case 1:
                ((ManagedActivity) target).inject();
                break;
            case 2:
                NotificationPermissionToBActivity nptbActivity = (NotificationPermissionToBActivity) target;
                // The flag limits this to once per activity, even if the context-ready callback
                // fires again. The component is fetched, but nothing is injected from it.
                if (!nptbActivity.injected) {
                    nptbActivity.injected = true;
                    ((NotificationPermissionComponent) nptbActivity.generatedComponent()).getClass();
                }
                break;
            case 3:
                ((ToBBookTopViewControllerV2) target).inject();
                break;
            case 4:
                ((PreferenceDownloadActivity) target).inject();
                break;
            case 5:
                ((CouponActivity) target).inject();
                break;
            case 6:
                ((BrowserViewControllerV2) target).inject();
                break;
            case 7:
                ((ReviewActivity) target).inject();
                break;
            case 8:
                ((LanbelixTabBarViewControllerActivityV2) target).inject();
                break;
            case 9:
                ((ProfileInformationActivity) target).inject();
                break;
            case 10:
                ((MarkSheetActivity) target).inject();
                break;
            case 11:
                ((WalkthroughActivity) target).inject();
                break;
            case 12:
                ((SplashActivityV2) target).inject();
                break;
            case 13:
                CompatActivity activity = (CompatActivity) target;
                // The delegate is prepared before its state is restored, so the restored values
                // land on a ready delegate.
                CompatDelegate delegate = activity.getDelegate();
                delegate.prepare();
                // The key must equal the one used when the state was saved. Consuming removes the
                // entry, and null comes back when nothing was saved.
                delegate.restoreState(activity.getSavedStateRegistry().consumeRestoredState("androidx:appcompat"));
                break;
            case 14:
                InquiryActivity inquiryActivity = (InquiryActivity) target;
                // The same once-only guard as kind 2. The component is fetched, but nothing is
                // injected from it.
                if (!inquiryActivity.injected) {
                    inquiryActivity.injected = true;
                    ((InquiryComponent) inquiryActivity.generatedComponent()).getClass();
                }
                break;
            case 15:
                ((MaintenanceActivity) target).inject();
                break;
            case 16:
                ((BaseGuidanceActivity) target).inject();
                break;
            case 17:
                ((BookIndexActivity) target).inject();
                break;
            case 18:
                ((BrowserActivity) target).inject();
                break;
            case 19:
                ((DownloadConfirmActivity) target).inject();
                break;
            case 20:
                ((GuidanceActivity) target).inject();
                break;
            case 21:
                ((NotificationActivity) target).inject();
                break;
            case 22:
                ((PDFActivity) target).inject();
                break;
            case 23:
                ((PrivacyAgreeActivity) target).inject();
                break;
            case 24:
                ((QuizActivity) target).inject();
                break;
            case 25:
                ((QuizKaisetuActivity) target).inject();
                break;
            case 26:
                ((SettingStudyPerDayActivity) target).inject();
                break;
            case 27:
                ((AudioSettingActivity) target).inject();
                break;
            case 28:
                ((AudioSettingRadioActivity) target).inject();
                break;
            default:
                ((AudioSettingRepeatActivity) target).inject();
                break;
        }
    }
}
