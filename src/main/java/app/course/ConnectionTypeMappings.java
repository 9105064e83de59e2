/*
 * Builds a shared int table with one slot per ConnectionType constant, setting only slot 2 to 1.
 */
package app.course;

import network.ConnectionType;

public abstract class ConnectionTypeMappings {
    public static final int[] $SwitchMap$network$ConnectionType;

    // Maps connection type ordinals to switch case numbers.
    static {
        int[] map = new int[ConnectionType.values().length];
        // A missing WIFI constant is swallowed, leaving slot 2 at 0.
        try {
            ConnectionType type = ConnectionType.WIFI;
            map[2] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$network$ConnectionType = map;
    }
}
