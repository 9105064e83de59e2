/*
 * Builds a lookup table from ordinals of Rd.a_2 to small case numbers: ordinals 2, 4, 5, 3, 0 and
 * 1 get 1 through 6 in that order.
 */
package reflection;

import java.util.LinkedHashMap;

public abstract class OrdinalSwitchMap {
    public static final int[] $SwitchMap$Rd$a_2;

    static {
        // Sized from values().length; any ordinal not assigned below keeps 0, for example an
        // ordinal of 6 if one exists, and a slot whose step throws NoSuchFieldError also stays 0.
        int[] map = new int[Rd.a_2.values().length];
        // each read of Rd.a_2.b makes sure the enum class is initialized
        try {
            LinkedHashMap entries = Rd.a_2.b;
            map[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LinkedHashMap entries = Rd.a_2.b;
            map[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LinkedHashMap entries = Rd.a_2.b;
            map[5] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            LinkedHashMap entries = Rd.a_2.b;
            map[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            LinkedHashMap entries = Rd.a_2.b;
            map[0] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            LinkedHashMap entries = Rd.a_2.b;
            map[1] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$Rd$a_2 = map;
    }
}
