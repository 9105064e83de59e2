package app.browser;

import network.ConnectionType;

/** Switch table for {@link ConnectionType}; only WIFI has a case. */
public abstract class WifiStateMap {
    public static final int[] $SwitchMap$network$ConnectionType;

    static {
        // Sized to the enum as it exists at runtime. Constants with no mapping stay 0, the value
        // for no mapped case.
        int[] map = new int[ConnectionType.values().length];
        try {
            map[ConnectionType.WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // WIFI is missing from the enum at runtime; leave it unmapped.
        }
        $SwitchMap$network$ConnectionType = map;
    }
}
