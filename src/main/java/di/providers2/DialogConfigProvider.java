/*
 * Builds a new DialogConfig on every get() call. It picks one of several preset shapes by the
 * index fixed at construction and sizes it from the display metrics that the injected provider
 * returns at that moment. Each branch sets width and height as fractions of the screen's pixels,
 * then sets dim, alpha, gravity, flags and layout sizes. It also sets three Boolean flags that are
 * either all TRUE or all FALSE. The EnvironmentType argument is not stored.
 */
package di.providers2;

import android.util.DisplayMetrics;

import env.EnvironmentType;

import dialog.DialogConfig;

import inject.ValueProvider;

public final class DialogConfigProvider implements ValueProvider {
    /**
     * Set once by the caller and never changed; it alone decides which preset get() returns.
     */
    public final int index;
    /**
     * Queried once per get() call, so each returned config reflects the screen size at the time of
     * that call.
     */
    public final DisplayMetricsProvider metricsProvider;

    public DialogConfigProvider(EnvironmentType environmentType, DisplayMetricsProvider metricsProvider, int index) {
        this.index = index;
        this.metricsProvider = metricsProvider;
    }

    @Override
    public final Object get() {
        // There is no bounds check, so a negative or out-of-range index silently takes the default
        // branch.
        switch (index) {
            // Half the screen height and 90% of its width, which is 960 tall by 972 wide on a
            // 1080x1920 display. Only this case and case 1 set their three Boolean flags to TRUE.
            case 0: {
                DisplayMetrics metrics = (DisplayMetrics) this.metricsProvider.get();
                DialogConfig dialogConfig = new DialogConfig();
                dialogConfig.dimAmount = 0.3F;
                dialogConfig.alpha = 0.3F;
                // The float product is truncated toward zero by the int cast, so fractional pixels
                // are dropped; 1920 * 0.5F gives exactly 960.
                dialogConfig.height = (int) (metrics.heightPixels * 0.5F);
                dialogConfig.width = (int) (metrics.widthPixels * 0.9F);
                dialogConfig.gravity = 48;
                dialogConfig.flags = 65824;
                dialogConfig.layoutWidth = -1;
                dialogConfig.layoutHeight = -2;
                // One Boolean instance is assigned to all three fields, so they always agree
                // within this branch.
                Boolean flag = Boolean.TRUE;
                dialogConfig.cancelable = flag;
                dialogConfig.canceledOnTouchOutside = flag;
                dialogConfig.dimBackground = flag;
                return dialogConfig;
            }
            // Field for field the same values as case 0, so indices 0 and 1 produce configs that
            // cannot be told apart.
            case 1: {
                DisplayMetrics metrics = (DisplayMetrics) this.metricsProvider.get();
                DialogConfig dialogConfig = new DialogConfig();
                dialogConfig.dimAmount = 0.3F;
                dialogConfig.alpha = 0.3F;
                dialogConfig.height = (int) (metrics.heightPixels * 0.5F);
                dialogConfig.width = (int) (metrics.widthPixels * 0.9F);
                dialogConfig.gravity = 48;
                dialogConfig.flags = 65824;
                dialogConfig.layoutWidth = -1;
                dialogConfig.layoutHeight = -2;
                Boolean flag = Boolean.TRUE;
                dialogConfig.cancelable = flag;
                dialogConfig.canceledOnTouchOutside = flag;
                dialogConfig.dimBackground = flag;
                return dialogConfig;
            }
            // Full screen width with 80% of the height, which is 1080 wide by 1536 tall on
            // 1080x1920, with dim 1.0 and alpha 0.5.
            case 2: {
                DisplayMetrics metrics = (DisplayMetrics) this.metricsProvider.get();
                DialogConfig dialogConfig = new DialogConfig();
                // Multiplies by the double 0.8 rather than a float before truncating, which gives
                // 1536 for a height of 1920.
                dialogConfig.height = (int) (metrics.heightPixels * 0.8);
                dialogConfig.width = metrics.widthPixels;
                dialogConfig.dimAmount = 1.0F;
                dialogConfig.alpha = 0.5F;
                dialogConfig.gravity = 17;
                dialogConfig.flags = 327970;
                dialogConfig.layoutWidth = -2;
                dialogConfig.layoutHeight = -2;
                Boolean flag = Boolean.FALSE;
                dialogConfig.cancelable = flag;
                dialogConfig.canceledOnTouchOutside = flag;
                dialogConfig.dimBackground = flag;
                return dialogConfig;
            }
            // Like case 2 but with 70% of the width and alpha 1.0; on a 1080-pixel-wide screen the
            // width is 756.
            case 3: {
                DisplayMetrics metrics = (DisplayMetrics) this.metricsProvider.get();
                DialogConfig dialogConfig = new DialogConfig();
                dialogConfig.height = (int) (metrics.heightPixels * 0.8);
                dialogConfig.width = (int) (metrics.widthPixels * 0.7F);
                dialogConfig.dimAmount = 0.6F;
                dialogConfig.alpha = 1.0F;
                dialogConfig.gravity = 17;
                dialogConfig.flags = 327970;
                dialogConfig.layoutWidth = -2;
                dialogConfig.layoutHeight = -2;
                Boolean flag = Boolean.FALSE;
                dialogConfig.cancelable = flag;
                dialogConfig.canceledOnTouchOutside = flag;
                dialogConfig.dimBackground = flag;
                return dialogConfig;
            }
            // 90% of both dimensions, which is 1728 by 972 on 1080x1920. Alpha and dim are both
            // 0.8, and the flags value differs from cases 2 and 3.
            case 4: {
                DisplayMetrics metrics = (DisplayMetrics) this.metricsProvider.get();
                DialogConfig dialogConfig = new DialogConfig();
                dialogConfig.height = (int) (metrics.heightPixels * 0.9F);
                dialogConfig.width = (int) (metrics.widthPixels * 0.9F);
                dialogConfig.alpha = 0.8F;
                dialogConfig.dimAmount = 0.8F;
                dialogConfig.gravity = 17;
                dialogConfig.flags = 327938;
                dialogConfig.layoutWidth = -2;
                dialogConfig.layoutHeight = -2;
                Boolean flag = Boolean.FALSE;
                dialogConfig.cancelable = flag;
                dialogConfig.canceledOnTouchOutside = flag;
                dialogConfig.dimBackground = flag;
                return dialogConfig;
            }
            // Same size and dim as case 2, but alpha is 0.4 and both layout sizes are -1 instead
            // of -2.
            case 5: {
                DisplayMetrics metrics = (DisplayMetrics) this.metricsProvider.get();
                DialogConfig dialogConfig = new DialogConfig();
                dialogConfig.height = (int) (metrics.heightPixels * 0.8);
                dialogConfig.width = metrics.widthPixels;
                dialogConfig.dimAmount = 1.0F;
                dialogConfig.alpha = 0.4F;
                dialogConfig.gravity = 17;
                dialogConfig.flags = 327938;
                dialogConfig.layoutWidth = -1;
                dialogConfig.layoutHeight = -1;
                Boolean flag = Boolean.FALSE;
                dialogConfig.cancelable = flag;
                dialogConfig.canceledOnTouchOutside = flag;
                dialogConfig.dimBackground = flag;
                return dialogConfig;
            }
            // Same size and dim as case 3 with alpha 0.9, layout width -1 and layout height -2.
            case 6: {
                DisplayMetrics metrics = (DisplayMetrics) this.metricsProvider.get();
                DialogConfig dialogConfig = new DialogConfig();
                dialogConfig.height = (int) (metrics.heightPixels * 0.8);
                dialogConfig.width = (int) (metrics.widthPixels * 0.7F);
                dialogConfig.dimAmount = 0.6F;
                dialogConfig.alpha = 0.9F;
                dialogConfig.gravity = 17;
                dialogConfig.flags = 327938;
                dialogConfig.layoutWidth = -1;
                dialogConfig.layoutHeight = -2;
                Boolean flag = Boolean.FALSE;
                dialogConfig.cancelable = flag;
                dialogConfig.canceledOnTouchOutside = flag;
                dialogConfig.dimBackground = flag;
                return dialogConfig;
            }
            // Mirrors case 4 exactly, so any index outside 0 to 6 yields the case-4 preset.
            default: {
                DisplayMetrics metrics = (DisplayMetrics) this.metricsProvider.get();
                DialogConfig dialogConfig = new DialogConfig();
                dialogConfig.height = (int) (metrics.heightPixels * 0.9F);
                dialogConfig.width = (int) (metrics.widthPixels * 0.9F);
                dialogConfig.alpha = 0.8F;
                dialogConfig.dimAmount = 0.8F;
                dialogConfig.gravity = 17;
                dialogConfig.flags = 327938;
                dialogConfig.layoutWidth = -2;
                dialogConfig.layoutHeight = -2;
                Boolean flag = Boolean.FALSE;
                dialogConfig.cancelable = flag;
                dialogConfig.canceledOnTouchOutside = flag;
                dialogConfig.dimBackground = flag;
                return dialogConfig;
            }
        }
    }
}
