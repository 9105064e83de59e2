package app.model;

import kotlin.collections.CollectionsKt;

import kotlin.collections.SetsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class AppConfig {
    public static final Environment2 currentEnvironment;
    public static boolean isDebug;
    public static final List blockedIds;
    public static final Set authErrorCodes;
    public static final long requestTimeoutMillis;
    public static final int maxRetries = 10;
    /**
     * The one setting that points every server the app calls at this machine: the system property
     * "lanbelix.server" (for example http://127.0.0.1:8080). When it is set, a URL https://host/path
     * becomes {server}/host/path; unset, the production hosts are used.
     */
    public static String server = System.getProperty("lanbelix.server");
    public static String apiBaseUrl = serverUrl("https://app-api.example/api/v1/");
    /**
     * The support (ticket) API's Basic credentials, "login/token:key": the system property "lanbelix.support";
     * unset, the built-in account.
     */
    public static String supportCredentials = System.getProperty("lanbelix.support", "support@company.example/token:YOUR_API_TOKEN");
    /** The Realm file key (64 bytes); the real key is not part of the sources, so this is a placeholder. */
    public static final String secretKey = "YOUR_REALM_KEY_0000000000000000000000000000000000000000000000000";
    public static final String encodedValue = "Yf+pxCdYlZ2bz41yAXXZCoxoSLI0rAJ2ihx+Ckv7119u/LuUzyboY6Z48gsSTWc=";
    public static Logger defaultRegion = Logger.TO_C;

    public static String serverUrl(String url) {
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server.replaceAll("/+$", "") + "/" + url.replaceFirst("^https?://", "");
    }

    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }

    static {
        blockedIds = CollectionsKt.listOf("9581278");
        Environment2.Companion.getClass();
        Environment2 found = null;
        // Takes the first entry whose key is "production". If none matches, currentEnvironment
        // stays null.
        Iterator it = Environment2.entries.iterator();
        while (it.hasNext()) {
            Environment2 environment = (Environment2) it.next();
            if (environment.key.equals("production")) {
                found = environment;
                break;
            }
        }
        currentEnvironment = found;
        // Response codes 401 and 403 are treated as authentication errors.
        authErrorCodes = SetsKt.setOf(new Integer[]{401, 403});
        // Short timeout only for the environment mapped to case 1.
        requestTimeoutMillis = (currentEnvironment == null ? -1 : EnvironmentOrdinalMap.$EntriesMappings[currentEnvironment.ordinal()]) == 1 ? TimeUnit.SECONDS.toMillis(15L) : TimeUnit.MINUTES.toMillis(10L);
    }
}
