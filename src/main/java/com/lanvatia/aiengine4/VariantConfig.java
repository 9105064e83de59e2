/*
 * Compile-time constants for service endpoints, the network check host and port, and feature
 * switches. Because they are static final primitives and strings, callers inline them, so changing
 * a value requires recompiling the classes that use it.
 */
package com.lanvatia.aiengine4;

public class VariantConfig {

    public static final String authServerWs = "";
    public static final String authServerHttp = "";

    public static final String DEFAULT_CLOUD_WS_SERVER = "wss://cloud.voiceeval.example";

    public static final String logBusHost = "log.cloud.voiceeval.example";

    public static final String GET_SERIAL_NUMBER_API = "https://auth.cloud.voiceeval.example/device2";

    public static final String serverTimeApi = "";

    public static final String resultUploaderApi = "";

    public static final String AUTH_CHECK_NETWORK_HOST = "auth.cloud.voiceeval.example";
    public static final int AUTH_CHECK_NETWORK_PORT = 80;

    public static final String CUSTOM_FOR_USER = "";

    public static final boolean WITH_XDEVID = true;

}
