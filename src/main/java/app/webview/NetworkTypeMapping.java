package app.webview;

import app.network.NetworkType;

public abstract class NetworkTypeMapping {
    public static final int[] $SwitchMap$app$network$NetworkType;

    // Switch table for NetworkType: WIFI (index 2) maps to case 1.
    static {
        int[] map = new int[NetworkType.values().length];
        try {
            NetworkType wifi = NetworkType.WIFI;
            map[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$network$NetworkType = map;
    }
}
