/*
 * Static helpers over typed Android APIs: each getter reads one Serializable value under a fixed
 * key from an Intent or Bundle, passing the expected class so a value of another class is not
 * returned. The remaining methods build package-query flags, probe whether a package is installed,
 * and cast to and register a back-gesture callback. Callers receive Serializable and must cast the
 * result themselves.
 */
package app.intent;

import app.quiz2.EventTypeInfo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.io.Serializable;

import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntityOptional;
import jp.co.valnerio.lanbelix.domain.entity.BookEntity;
import jp.co.valnerio.lanbelix.domain.entity.BookReadPageEntity;
import jp.co.valnerio.lanbelix.domain.entity.CourseUnitInfo;
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity;
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity;
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType;
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryInfo;
import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity;

/**
 * Abstract with only static members, so it is not instantiated directly.
 */
public abstract class IntentExtras {

    /**
     * Returns null when the key is absent or the stored value is not a QuizCategoryInfo; the other
     * getters behave the same with their own key and class.
     */
    public static Serializable getCategoryInfo(Intent intent) {
        return intent.getSerializableExtra("categoryInfo", QuizCategoryInfo.class);
    }

    public static Serializable getCourseType(Intent intent) {
        return intent.getSerializableExtra("courseType", CourseType.class);
    }

    public static Serializable getQuizEntity(Intent intent) {
        return intent.getSerializableExtra("quizEntity", QuizEntity.class);
    }

    public static Serializable getSelectedAnswer(Intent intent) {
        return intent.getSerializableExtra("selectedAnswer",
                QuizSelectionAndAnserEntity.class);
    }

    /**
     * GET_META_DATA asks for the returned ApplicationInfo to include its metaData bundle.
     */
    public static PackageManager.ApplicationInfoFlags getAppInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
    }

    /**
     * Zero requests no optional package details, which suffices when only the lookup's success
     * matters.
     */
    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0);
    }

    /**
     * Unchecked cast: any object that is not an OnBackInvokedCallback throws ClassCastException
     * here.
     */
    public static OnBackInvokedCallback toBackInvokedCallback(Object object) {
        return (OnBackInvokedCallback) object;
    }

    public static Serializable getSelectedData(Intent intent) {
        return intent.getSerializableExtra("selectedData",
                AudioSettingEntityOptional.class);
    }


    public static Serializable getPageAudio(Bundle bundle) {
        return bundle.getSerializable("pageAudio", BookReadPageEntity.class);
    }

    /**
     * The returned PackageInfo is discarded; a normal return means the package exists, and absence
     * surfaces only as NameNotFoundException, which callers must handle.
     */
    public static void assertGoogleServicesInstalled(PackageManager packageManager,
                                                     PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
        packageManager.getPackageInfo("com.google.android.gsf", flags);
    }

    public static void assertPackageInstalled(PackageManager packageManager,
                                              String packageName, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
        packageManager.getPackageInfo(packageName, flags);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher backInvokedDispatcher,
                                            OnBackInvokedCallback callback) {
        // PRIORITY_OVERLAY puts this callback ahead of callbacks registered at default priority.
        backInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static Serializable getMaintenanceMessage(Intent intent) {
        return intent.getSerializableExtra("maintenance_message_key",
                MaintenanceMessageEntity.class);
    }

    public static Serializable getAllEntity(Bundle bundle) {
        // Serializable.class accepts any serializable value under this key, so the result has no
        // narrower type.
        return bundle.getSerializable("allEntity", Serializable.class);
    }

    public static Serializable getBookEntity(Intent intent) {
        return intent.getSerializableExtra("bookEntity", BookEntity.class);
    }

    /**
     * The value comes back boxed and may be null, so callers must check it before unboxing to int.
     */
    public static Serializable getCurrPage(Bundle bundle) {
        return bundle.getSerializable("currPage", Integer.class);
    }

    public static Serializable getTypes(Intent intent) {
        // The extra must have been stored as an EventTypeInfo array, since the array class is the
        // type checked.
        return intent.getSerializableExtra("types", EventTypeInfo[].class);
    }

    public static Serializable getCurrPlayIdx(Bundle bundle) {
        return bundle.getSerializable("currPlayIdx", Integer.class);
    }

    public static Serializable getSelectedUnit(Intent intent) {
        return intent.getSerializableExtra("selectedUnit", CourseUnitInfo.class);
    }
}
