/*
 * Answers named requests from the native layer with Java-side work: logging, device identification
 * and licence-related checks. AgnNative calls call() with a name, a JSON input string and
 * one-element output and error arrays; call() hands them to a matching handler, which writes its
 * result to output[0], writes any message to error[0] through setErr, and returns 0 on success or
 * a nonzero code. For device IDs, call_getDeviceId uses Engine.deviceIdProvider when one is set;
 * otherwise it picks the MAC-address path, the serial-first chain or the ANDROID_ID-first chain
 * from provision flags, and the two chains cache their results in static strings. registry()
 * installs one instance with AgnNative, and the chains that need a Context only work once
 * Engine.androidContextProvider is set.
 */
package com.lanvatia.aiengine4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanvatia.agnnative.AgnNative;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; the constructor is private, so the only instance is the one registry()
 * creates and passes to AgnNative.
 */
class AgnNativeDelegateImpl implements AgnNative.Delegate {

    // //////////////////////////////////////////////////
    // private methods
    // //////////////////////////////////////////////////

    private static int call_authCheckNetwork(final String input, final String[] output, final String[] error) {
        // Only reachability matters: try-with-resources closes the socket right after it connects.
        // A refused connection, an unresolved host or the 3000 ms connect timeout all surface as
        // IOException and return -1 with the exception message; input and output are not used.
        try (final Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("auth.cloud.lanvatia.com", 80), 3000);
        } catch (final IOException e) {
            setErr(error, e.getMessage());
            return -1;
        }

        return 0;
    }

    private static int call_authNacAuthCharge(final String input, final String[] output, final String[] error) {
        setErr(error, "not implement");
        return -1;
    }

    /**
     * Checks system build properties against regular expressions held in
     * provision.androidDeviceVendor, keyed by property name. Missing input, bad JSON or a missing
     * provision object fail with -1; a missing androidDeviceVendor object means there is nothing
     * to check, so it passes.
     */
    private static int call_authVerifyAndroidDeviceVendor(final String input, final String[] output, final String[] error) {
        if (input == null) {
            setErr(error, "input is null");
            return -1;
        }

        // JSONException is swallowed here, so a null obj is the only sign that parsing failed.
        JSONObject obj = null;
        try {
            obj = new JSONObject(input);
        } catch (final JSONException e) {
            /* skip */
        }
        if (obj == null) {
            setErr(error, "JSONException in Delegate");
            return -1;
        }

        final JSONObject provisionObj = obj.optJSONObject("provision");
        if (provisionObj == null) {
            setErr(error, "authVerifyAndroidDeviceVendor: provision is null");
            return -1;
        }

        final JSONObject androidDeviceVendorObj = provisionObj.optJSONObject("androidDeviceVendor");
        if (androidDeviceVendorObj == null) {
            return 0;
        }

        final String buildPropPath = "/system/build.prop";
        // Lines are split at the first '='. Lines with no '=', keys starting with '#', empty
        // values and keys absent from the pattern object are skipped, so unknown properties never
        // cause a failure. If the file can't be opened or read, the catch returns 0 and the check
        // passes.
        try (final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(buildPropPath)))) {
            for (;;) {
                final String line = reader.readLine();
                if (line == null) {
                    break;
                }
                final int eq = line.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                final String key = line.substring(0, eq).trim();
                if (key.startsWith("#")) {
                    continue;
                }
                final String value = line.substring(eq).trim();
                if (value.isEmpty()) {
                    continue;
                }

                if (!androidDeviceVendorObj.has(key)) {
                    continue;
                }
                // Only String patterns are checked; a pattern stored as a number, object or other
                // JSON type is ignored for that key.
                final Object pat = androidDeviceVendorObj.opt(key);
                if (pat instanceof String) {
                    // String.matches needs the whole value to match, not a substring. The first
                    // mismatch stops the scan and names the key in the error.
                    if (!value.matches((String) pat)) {
                        setErr(error, "authVerifyAndroidDeviceVendor: '" + key + "' not match");
                        return -1;
                    }
                }
            }
        } catch (final IOException e) {
            // Ignore exception
            return 0;
        }

        return 0;
    }

    private static int call_authVerifyAndroidHardware(final String input, final String[] output, final String[] error) {
        return 0;
    }

    private static int call_getDeviceId(final String input, final String[] output, final String[] error) {
        // When a provider is set it takes priority and the input is never parsed. Whatever it
        // returns, including null, is copied to output[0]; an exception from it becomes -1.
        if (Engine.deviceIdProvider != null) {
            String deviceId;
            try {
                deviceId = Engine.deviceIdProvider.getDeviceId("");
            } catch (final Exception e) {
                setErr(error, "deviceIdProvider throw: " + e.getMessage());
                return -1;
            }
            if (output != null && output.length > 0) {
                output[0] = deviceId;
            }
            return 0;
        }

        if (input == null) {
            setErr(error, "getDeviceId delegate: input is null");
            return -1;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(input);
        } catch (final JSONException e) {
            /* skip */
        }
        if (obj == null) {
            setErr(error, "JSONException in getDeviceId delegate");
            return -1;
        }

        final String platform = obj.optString("platform", "");
        final JSONObject provisionObj = obj.optJSONObject("provision");

        if (!platform.equals("android")) {
            setErr(error, "platform must be android");
            return -1;
        }

        // Both flags default to 0, and any nonzero value turns one on. The MAC flag is checked
        // first, so it wins when both are set; for example
        // {"useMacAsAndroidDeviceId":0,"useBuildSerialAsAndroidDeviceId":1} reaches
        // getDeviceId2__, which tries the serial, then the IMEI, then ANDROID_ID.
        int useMacAsAndroidDeviceId = 0;
        int useBuildSerialAsAndroidDeviceId = 0;

        if (provisionObj != null) {
            useMacAsAndroidDeviceId = provisionObj.optInt("useMacAsAndroidDeviceId", 0);
            useBuildSerialAsAndroidDeviceId = provisionObj.optInt("useBuildSerialAsAndroidDeviceId", 0);
        }

        if (useMacAsAndroidDeviceId != 0) {
            return getWlan0MacAddress__(output, error);
        } else if (useBuildSerialAsAndroidDeviceId != 0) {
            return getDeviceId2__(output, error);
        } else {
            return getDeviceId__(output, error);
        }
    }

    /**
     * Sends native log text to AILog at the named level. The text is passed as the argument to
     * "%s", so '%' signs in it are not read as format specifiers. Level names are compared
     * case-sensitively, so "Info" is rejected with -1.
     */
    private static int call_log(final String input, final String[] output, final String[] error) {
        if (input == null) {
            setErr(error, "log delegate: input is null");
            return -1;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(input);
        } catch (final JSONException e) {
            /* skip */
        }
        if (obj == null) {
            setErr(error, "JSONException in log delegate");
            return -1;
        }

        final String levelStr = obj.optString("level", "");
        final String text = obj.optString("text", "");

        switch (levelStr) {
        case "debug": AILog.d("ChivoxAIEngine4", "%s", text); break;
        case "info" : AILog.i("ChivoxAIEngine4", "%s", text); break;
        case "warn" : AILog.w("ChivoxAIEngine4", "%s", text); break;
        case "error": AILog.e("ChivoxAIEngine4", "%s", text); break;
        default:
            setErr(error, "unknown log level '" + levelStr + "'");
            return -1;
        }

        return 0;
    } /* call_log() */

    /**
     * Both failures carry code -1, which the device-ID methods return as their own result.
     */
    private static Context getAndroidContext() throws AgnException {
        Engine.AndroidContextProvider provider = Engine.androidContextProvider;
        if (provider == null) {
            throw new AgnException("no androidContextProvider", -1);
        }
        Context appContext = provider.getAndroidContext();
        if (appContext == null) {
            throw new AgnException("androidContextProvider return null", -1);
        }
        return appContext;
    }

    @SuppressLint("HardwareIds")
    private static String getBuildSerial() {
        // Build.getSerial is only called from API level 26 (O) on; earlier levels return null so
        // callers move on to the next source. A SecurityException, thrown when the app lacks the
        // needed permission, also yields null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        try {
            return Build.getSerial();
        } catch (final SecurityException e) {
            return null;
        }
    }

    /**
     * Tries the build serial, then the IMEI, then ANDROID_ID; the first acceptable value is
     * lowercased, cached in deviceId2Cache and written to output[0]. A cache hit returns before
     * any Context is needed.
     */
    private static int getDeviceId2__(final String[] output, final String[] error) {
        if (output != null && output.length > 0) {
            output[0] = "";
        }

        // An empty cache means no ID has been accepted yet, so every earlier miss makes the next
        // call query the sources again.
        if (!deviceId2Cache.equals("")) {
            if (output != null && output.length > 0) {
                output[0] = deviceId2Cache;
            }
            return 0;
        }

        Context appContext;
        try {
            appContext = getAndroidContext();
        } catch (final AgnException e) {
            setErr(error, e.getMessage());
            return e.getCode();
        }

        // 1.
        final String serial = getBuildSerial();
        AILog.i("ChivoxAIEngine4", "getDeviceId2__ serial: %s", serial);
        // Values on this exclusion list are treated as missing, and the IMEI is tried instead.
        if (serial != null && !serial.equals("") &&
            !serial.equals("0123456789abcdef") &&
            !serial.equals("0123456789ABCDEF")
            )
        {
            deviceId2Cache = serial;
            // A value shorter than 8 characters makes this call return 0 with an empty ID and does
            // not fall through to the later sources; the cache stays empty, so the next call tries
            // again. For example, a serial "AB12C" yields output "".
            if (deviceId2Cache.length() < 8) {
                deviceId2Cache = "";
            }

            deviceId2Cache = deviceId2Cache.toLowerCase();

            if (output != null && output.length > 0) {
                output[0] = deviceId2Cache;
            }
            return 0;
        }

        // 2.
        final String imei = getImei(appContext);
        AILog.i("ChivoxAIEngine4", "getDeviceId2__ imei: %s", imei);
        if (imei != null && !imei.equals("")) {
            deviceId2Cache = imei;
            if (deviceId2Cache.length() < 8) {
                deviceId2Cache = "";
            }

            deviceId2Cache = deviceId2Cache.toLowerCase();

            if (output != null && output.length > 0) {
                output[0] = deviceId2Cache;
            }
            return 0;
        }

        // 3.
        @SuppressLint("HardwareIds")
        final String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        AILog.i("ChivoxAIEngine4", "getDeviceId2__ androidId: %s", androidId);
        if (androidId != null && !androidId.equals("") && !androidId.equals("9774d56d682e549c")) {
            deviceId2Cache = androidId;
            if (deviceId2Cache.length() < 8) {
                deviceId2Cache = "";
            }

            deviceId2Cache = deviceId2Cache.toLowerCase();

            if (output != null && output.length > 0) {
                output[0] = deviceId2Cache;
            }
            return 0;
        }

        // No source gave a value, which still counts as success with an empty ID; callers have to
        // treat "" as absent.
        deviceId2Cache = "";

        if (output != null && output.length > 0) {
            output[0] = "";
        }
        return 0;
    } /* getDeviceId2__() */

    /**
     * Same rules as getDeviceId2__ but in the order ANDROID_ID, IMEI, serial, with its own cache,
     * so the two chains can settle on different IDs on the same device.
     */
    private static int getDeviceIdDefault__(final String[] output, final String[] error) {
        if (output != null && output.length > 0) {
            output[0] = "";
        }

        if (!deviceIdDefaultCache.equals("")) {
            if (output != null && output.length > 0) {
                output[0] = deviceIdDefaultCache;
            }
            return 0;
        }

        Context appContext;
        try {
            appContext = getAndroidContext();
        } catch (final AgnException e) {
            setErr(error, e.getMessage());
            return e.getCode();
        }

        // 1.
        @SuppressLint("HardwareIds")
        final String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        AILog.i("ChivoxAIEngine4", "getDeviceIdDefault__ androidId: %s", androidId);
        if (androidId != null && !androidId.equals("") && !androidId.equals("9774d56d682e549c")) {
            deviceIdDefaultCache = androidId;
            if (deviceIdDefaultCache.length() < 8) {
                deviceIdDefaultCache = "";
            }

            deviceIdDefaultCache = deviceIdDefaultCache.toLowerCase();

            if (output != null && output.length > 0) {
                output[0] = deviceIdDefaultCache;
            }
            return 0;
        }

        // 2.
        final String imei = getImei(appContext);
        AILog.i("ChivoxAIEngine4", "getDeviceIdDefault__ imei: %s", imei);
        if (imei != null && !imei.equals("")) {
            deviceIdDefaultCache = imei;
            if (deviceIdDefaultCache.length() < 8) {
                deviceIdDefaultCache = "";
            }

            deviceIdDefaultCache = deviceIdDefaultCache.toLowerCase();

            if (output != null && output.length > 0) {
                output[0] = deviceIdDefaultCache;
            }
            return 0;
        }

        // 3.
        final String serial = getBuildSerial();
        AILog.i("ChivoxAIEngine4", "getDeviceIdDefault__ serial: %s", serial);
        if (serial != null && !serial.equals("") &&
            !serial.equals("0123456789abcdef") &&
            !serial.equals("0123456789ABCDEF")
            )
        {
            deviceIdDefaultCache = serial;
            if (deviceIdDefaultCache.length() < 8) {
                deviceIdDefaultCache = "";
            }

            deviceIdDefaultCache = deviceIdDefaultCache.toLowerCase();

            if (output != null && output.length > 0) {
                output[0] = deviceIdDefaultCache;
            }
            return 0;
        }

        deviceIdDefaultCache = "";

        if (output != null && output.length > 0) {
            output[0] = "";
        }
        return 0;
    } /* getDeviceIdDefault__() */

    private static int getDeviceId__(final String[] output, final String[] error) {
        return getDeviceIdDefault__(output, error);
    }

    private static int getDeviceIdFromProvider__(final String[] output, final String[] error) {
        if (output != null && output.length > 0) {
            output[0] = "";
        }

        if (Engine.deviceIdProvider == null) {
            setErr(error, "no deviceIdProvider");
            return -1;
        }

        // 1.
        String deviceId;
        try {
            deviceId = Engine.deviceIdProvider.getDeviceId("");
        } catch (final Exception e) {
            setErr(error, "deviceIdProvider throw: " + e.getMessage());
            return -1;
        }

        AILog.i("ChivoxAIEngine4", "getDeviceIdFromProvider__ deviceIdProvider.getDeviceId: %s", deviceId);
        if (deviceId != null && !deviceId.equals("") && output != null && output.length > 0) {
            output[0] = deviceId;
            return 0;
        }

        return getDeviceIdDefault__(output, error);
    } /* getDeviceIdFromProvider__() */

    @SuppressLint("HardwareIds")
    private static String getImei(final Context appContext) {
        String imei = null;
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            final TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                imei = manager.getDeviceId();
            }
        }
        return imei;
    }

    /**
     * Uses the interface list instead of sysfs files and takes the first interface named wlan0,
     * ignoring case; its hardware address is turned into hex by Util.bytesToHex.
     */
    private static int getWlan0MacAddressAfterN__(final String[] output, final String[] error) {
        AILog.i("ChivoxAIEngine4", "%s", "getWlan0MacAddressAfterN__()");

        if (output != null && output.length > 0) {
            output[0] = "";
        }

        Enumeration<NetworkInterface> nifs;
        try {
            nifs = NetworkInterface.getNetworkInterfaces();
        } catch (final SocketException e) {
            setErr(error, "getMacAddress fail: " + e.getMessage());
            return -1;
        }

        while (nifs.hasMoreElements()) {
            NetworkInterface nif = nifs.nextElement();
            if (nif == null) {
                continue;
            }
            String name = nif.getName();
            if (name == null || !name.equalsIgnoreCase("wlan0")) {
                continue;
            }

            byte[] addr;

            try {
                addr = nif.getHardwareAddress();
            } catch (final SocketException e) {
                setErr(error, "getMacAddress fail: " + e.getMessage());
                return -1;
            }

            String macAddress = Util.bytesToHex(addr);

            if (output != null && output.length > 0) {
                output[0] = macAddress;
            }
            return 0;
        } /* while some ifs */

        // Reached only when no interface is named wlan0.
        setErr(error, "getMacAddress fail: 'wlan0' not found");
        return -1;
    } /* getWlan0MacAddressAfterN__() */

    /**
     * Reads the address from sysfs, taking the first of the eth0, wlan0 and usb0 files that opens,
     * so the result can belong to eth0 or usb0 despite the method's name. It returns -1 only when
     * none of the three files can be opened.
     */
    private static int getWlan0MacAddressBeforeN__(final String[] output, final String[] error) {
        AILog.i("ChivoxAIEngine4", "%s", "getWlan0MacAddressBeforeN__()");

        if (output != null && output.length > 0) {
            output[0] = "";
        }

        FileInputStream fs;

        // Try eth0, then wlan0, then usb0.
        try {
            fs = new FileInputStream("/sys/class/net/eth0/address");
        } catch (final FileNotFoundException e) {
            AILog.w("ChivoxAIEngine4", "open fail: %s", e.getMessage());
            try {
                fs = new FileInputStream("/sys/class/net/wlan0/address");
            } catch (final FileNotFoundException e2) {
                AILog.w("ChivoxAIEngine4", "open fail: %s", e2.getMessage());
                try {
                    fs = new FileInputStream("/sys/class/net/usb0/address");
                } catch (final FileNotFoundException e3) {
                    AILog.w("ChivoxAIEngine4", "open fail: %s", e3.getMessage());
                    setErr(error, "open fail: " + e3.getMessage());
                    return -1;
                }
            }
        }

        // Reads at most 63 bytes into the 64-byte buffer, so the last byte always stays zero; the
        // loop ends at end of stream or when the buffer is full.
        final byte[] buf = new byte[64];
        Arrays.fill(buf, (byte) 0);

        int nRead = 0;
        boolean done = false;
        while (!done && nRead < buf.length - 1) {
            int n;
            try {
                n = fs.read(buf, nRead, buf.length - 1 - nRead);
            } catch (IOException e) {
                setErr(error, "read fail: " + e.getMessage());
                try {
                    fs.close();
                } catch (final IOException ee) { /* ignore */ }
                return -1;
            }
            if (n == -1) {
                done = true;
            } else {
                nRead += n;
            }
        }

        try {
            fs.close();
        } catch (final IOException e) { /* ignore */ }

        // Keep only letters and digits of the first line.
        final String s = Util.utf8BytesToString(buf).toLowerCase();
        // Keeps only letters and digits of the lowercased text and stops at the first newline,
        // dropping the ':' separators; for example "AA:bb:01:02:03:04\n" becomes "aabb01020304".
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ++i) {
            final char ch = s.charAt(i);
            if (Character.isDigit(ch) || Character.isLetter(ch)) {
                sb.append(ch);
                continue;
            }
            if (ch == '\n') {
                break;
            }
        }

        String macAddress = sb.toString();

        if (output != null && output.length > 0) {
            output[0] = macAddress;
        }
        return 0;
    } /* getWlan0MacAddressBeforeN__() */

    /**
     * Prefers the sysfs reading; a nonzero result or an empty string from it, for example a file
     * with no letters or digits, falls back to the interface lookup, and that lookup's error code
     * is returned if it also fails.
     */
    public static int getWlan0MacAddress__(final String[] output, final String[] error) {
        if (output != null && output.length > 0) {
            output[0] = "";
        }

        final String[] tmp = new String[1];
        tmp[0] = null;
        int ret = getWlan0MacAddressBeforeN__(tmp, error);
        if (ret == 0 && tmp[0] != null && !tmp[0].equals("")) {
            if (output != null && output.length > 0) {
                output[0] = tmp[0];
            }
            return 0;
        }

        tmp[0] = null;
        ret = getWlan0MacAddressAfterN__(tmp, error);
        if (ret != 0) {
            return ret;
        }

        // Guards against a null result so output[0] is never set to null on success.
        if (tmp[0] == null) {
            tmp[0] = "";
        }

        if (output != null && output.length > 0) {
            output[0] = tmp[0];
        }
        return 0;
    } /* getWlan0MacAddress__() */

    /**
     * Ignores a null or zero-length array, so every handler can be called without an error slot.
     */
    private static void setErr(final String[] error, final String msg) {
        if (error != null && error.length > 0) {
            error[0] = msg;
        }
    }


    // //////////////////////////////////////////////////
    // AgnNative.Delegate implementation
    // //////////////////////////////////////////////////

    @Override
    public int call(final String name, final String input, final String[] output, final String[] error) {
        // Names are matched exactly; a null name matches none of them, because equals is called on
        // the literal, and reaches the final branch.
        if ("log".equals(name)) {
            return call_log(input, output, error);
        } else if ("getDeviceId".equals(name)) {
            return call_getDeviceId(input, output, error);
        } else if ("authCheckNetwork".equals(name)) {
            return call_authCheckNetwork(input, output, error);
        } else if ("authNacAuthCharge".equals(name)) {
            return call_authNacAuthCharge(input, output, error);
        } else if ("authVerifyAndroidDeviceVendor".equals(name)) {
            return call_authVerifyAndroidDeviceVendor(input, output, error);
        } else if ("authVerifyAndroidHardware".equals(name)) {
            return call_authVerifyAndroidHardware(input, output, error);
        } else {
            setErr(error, "internal error: unknown delegate name `" + (name == null ? "(null)" : name) + "`");
            // An unknown name gets code 60019 rather than the -1 the handlers use, so the native
            // side can tell a missing handler from a failed one.
            return 60019;
        }
    }


    // //////////////////////////////////////////////////
    // constructor
    // //////////////////////////////////////////////////

    private AgnNativeDelegateImpl() {}

    /**
     * volatile is what makes the double-checked locking in registry() work: a thread that reads a
     * non-null value also sees the fully built instance.
     */
    private static volatile AgnNativeDelegateImpl instance;

    /**
     * "" means no ID has been cached yet; each of the two lookup chains writes only its own field.
     */
    private static String deviceId2Cache = "";
    private static String deviceIdDefaultCache = "";


    // //////////////////////////////////////////////////
    // registration
    // //////////////////////////////////////////////////

    public static void registry() {
        // Double-checked locking makes AgnNative.setDelegate run at most once, even when several
        // threads call registry() at the same time; later calls do nothing.
        if (instance == null) {
            synchronized (AgnNativeDelegateImpl.class) {
                if (instance == null) {
                    instance = new AgnNativeDelegateImpl();
                    AgnNative.setDelegate(instance);
                }
            }
        }
    }
}

// vim: set ft=java ts=4 sw=4 et tw=0 ff=unix :
