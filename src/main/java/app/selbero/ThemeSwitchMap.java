/*
 * A lookup table from TopScreenRoute.Theme ordinals to switch case numbers. Only SYSTEM maps to 1,
 * and every other ordinal keeps the default 0.
 */
package app.selbero;

import route.TopScreenRoute;

public abstract class ThemeSwitchMap {
    public static final int[] $SwitchMap$route$TopScreenRoute$Theme;

    static {
        int[] iArr = new int[TopScreenRoute.Theme.values().length];
        try {
            iArr[TopScreenRoute.Theme.SYSTEM.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$route$TopScreenRoute$Theme = iArr;
    }
}
