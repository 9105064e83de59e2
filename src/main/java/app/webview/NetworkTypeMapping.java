/*
 * Builds an array with one slot per ConnectionType constant, where slot 2 holds 1 and every other
 * slot holds 0.
 */
package app.webview;

import network.ConnectionType;

public abstract class NetworkTypeMapping {
    public static final int[] $SwitchMap$app$network$NetworkType;

    // Switch table for NetworkType: WIFI (index 2) maps to case 1.
    static {
        int[] map = new int[ConnectionType.values().length];
        try {
            ConnectionType wifi = ConnectionType.WIFI;
            // If the WIFI constant is missing, slot 2 stays 0.
            map[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$network$NetworkType = map;
    }
}
