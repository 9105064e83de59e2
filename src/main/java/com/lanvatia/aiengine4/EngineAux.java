/*
 * Performs the engine's auxiliary requests: resolving a device ID and fetching a serial number or
 * provision from an HTTP authorization service. getProvision and getSerialNumber return at once
 * and start a new thread per call. The notify methods call getSerialNumber__ and report the
 * outcome through the callback. getSerialNumber__ validates the request, resolves the device ID
 * through getDeviceId, signs the request with SHA-1, sends a GET request and maps the JSON reply
 * or any failure to an AgnException. getWlan0MacAddress reads the MAC address through the native
 * delegate.
 */
package com.lanvatia.aiengine4;

import com.lanvatia.aiengine4.nativewrap.Provision;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

class EngineAux
{
    public EngineAux()
    {
    }

    /**
     * The callback runs once. On failure it receives the exception with an empty JSONObject, not
     * null, and on success a null exception with the server's JSON.
     */
    private static void notifySerialNumber(Engine engine, JSONObject request_,
                                           Engine.SerialNumberCallback cb)
    {
        final JSONObject result;
        try
        {
            result = getSerialNumber__(engine, request_);
        }
        catch (AgnException e)
        {
            AILog.e("ChivoxAIEngine4", "getSerialNumber fail: " + e.getMessage());
            cb.run(e, new JSONObject());
            return;
        }

        AILog.i("ChivoxAIEngine4", "getSerialNumber ok: " + result);
        cb.run(null, result);
    }

    public static void runSerialNumber(Engine engine, JSONObject request_,
                                       Engine.SerialNumberCallback cb)
    {
        notifySerialNumber(engine, request_, cb);
    }

    /**
     * Sends the same request as the serial-number path through getSerialNumber__, so the provision
     * result is that service's response. It differs only in the callback type and log text.
     */
    private static void notifyProvision(Engine engine, JSONObject request_,
                                        Engine.ProvisionCallback cb)
    {
        final JSONObject result;
        try
        {
            result = getSerialNumber__(engine, request_);
        }
        catch (AgnException e)
        {
            AILog.e("ChivoxAIEngine4", "getProvision fail: " + e.getMessage());
            cb.run(e, new JSONObject());
            return;
        }

        AILog.i("ChivoxAIEngine4", "getProvision ok: " + result);
        cb.run(null, result);
    }

    public static void runProvision(Engine engine, JSONObject request_,
                                    Engine.ProvisionCallback cb)
    {
        notifyProvision(engine, request_, cb);
    }

    /**
     * 获取设备ID
     * @param engine engine对象，可以为null
     * @return 设备ID
     * @throws AgnException 获取设备ID失败时的异常
     */
    public static String getDeviceId(Engine engine) throws AgnException
    {
        // A registered DeviceIdProvider takes priority over the native provision. Any exception
        // the provider throws is wrapped as UNDEFINED_ERR with its message.
        if (Engine.deviceIdProvider != null)
        {
            try {
                return Engine.deviceIdProvider.getDeviceId("");
            } catch (Exception e) {
                throw new AgnException(e.getMessage(), ErrId.UNDEFINED_ERR);
            }
        }
        else
        {
            // Without a provider and without an engine, the native lookup is called with provision
            // ID 0. With an engine, its loaded provision must report a nonzero ID, or the call
            // fails.
            if (engine == null)
                return Provision.getDeviceId(0);

            long provId = engine.provision.getProvId();
            if (provId == 0)
                throw new AgnException("invalid provision profile", ErrId.UNDEFINED_ERR);

            return Provision.getDeviceId(provId);
        }
    }

    /**
     * 获取授权信息
     * @param engine engine对象，可以为null
     * @param request JSON参数
     * @param cb 回调
     * */
    public static void getProvision(Engine engine, JSONObject request, Engine.ProvisionCallback cb)
    {
        // Returns at once. The request runs on a new thread started for each call.
        Thread t = new Thread(new EngineCallbackRunnable(engine, request, cb, 1));
        t.start();
    }

    /**
     * 获取序列号
     * @param engine engine对象，可以为null
     * @param request JSON参数
     * @param cb 回调
     */
    public static void getSerialNumber(Engine engine, JSONObject request,
                                       Engine.SerialNumberCallback cb)
    {
        new Thread(new EngineCallbackRunnable(engine, request, cb, 0)).start();
    }

    /**
     * appKey and secretKey are required. deviceId falls back to Engine.getDeviceId, and userId is
     * sent only when it is present. Every failure becomes an AgnException with UNDEFINED_ERR.
     */
    private static JSONObject getSerialNumber__(Engine engine, JSONObject request_)
            throws AgnException
    {
        String appKey = request_.optString("appKey", "");
        String secretKey = request_.optString("secretKey", "");
        String deviceId = request_.optString("deviceId", "");
        String userId = request_.optString("userId", ""); // 不是必选

        if (appKey.equals(""))
            throw new AgnException("Get serial number error, no `appKey`",
                                   ErrId.UNDEFINED_ERR);

        if (secretKey.equals(""))
            throw new AgnException("Get serial number error, no `secretKey`",
                                   ErrId.UNDEFINED_ERR);

        if (deviceId.equals(""))
        {
            try
            {
                // A device-ID failure is rethrown with the original code and message folded into
                // the text.
                deviceId = Engine.getDeviceId(engine);
            }
            catch (AgnException e)
            {
                throw new AgnException(String.format(
                       "Get serial number error, getDeviceId fail (%d): %s",
                        e.getCode(), e.getMessage()), ErrId.UNDEFINED_ERR);
            }
        }

        // The timestamp is in whole seconds, for example 12345678 ms gives "12345", and the same
        // string is both signed and sent.
        String timestampStr = String.valueOf(System.currentTimeMillis() / 1000);
        // The signature covers appKey, timestamp, secretKey and deviceId in that order. userId is
        // not part of it. secretKey itself is never placed in the query, only inside the hash.
        String sha1Text = appKey + timestampStr + secretKey + deviceId;

        String sha1;
        try
        {
            sha1 = Util.sha1Hex(sha1Text.getBytes(StandardCharsets.UTF_8));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new AgnException("Get serial number error, internal error: sha1 fail: "
                                   + e.getMessage(), ErrId.UNDEFINED_ERR);
        }

        String query;
        try
        {
            // Each value is URL-encoded as UTF-8 so that reserved characters cannot split the
            // query. userId is appended only when it is non-empty.
            StringBuilder sb = new StringBuilder("appKey=");
            sb.append(URLEncoder.encode(appKey, "UTF-8"));
            sb.append("&timestamp=");
            sb.append(URLEncoder.encode(timestampStr, "UTF-8"));
            sb.append("&deviceId=");
            sb.append(URLEncoder.encode(deviceId, "UTF-8"));
            sb.append("&sig=");
            sb.append(URLEncoder.encode(sha1, "UTF-8"));
            if (! userId.equals(""))
            {
                sb.append("&userId=");
                sb.append(URLEncoder.encode(userId, "UTF-8"));
            }
            query = sb.toString();
        }
        catch (UnsupportedEncodingException e)
        {
            throw new AgnException("Get serial number error, internal error: "
                                   + e.getMessage(), ErrId.UNDEFINED_ERR);
        }

        String urlStr = "https://auth.cloud.lanvatia.com/device2?" + query;

        String responseText = null;
        HttpURLConnection conn = null;
        try
        {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection(); // Get Connection
            conn.setRequestMethod("GET");
            // The connect and read timeouts are each 5 s. Exceeding either raises an IOException,
            // which is reported as an HTTP request error.
            conn.setConnectTimeout(5 * 1000); // 5s
            conn.setReadTimeout(5 * 1000); // 5s

            int statusCode = conn.getResponseCode();
            // Only 2xx responses are read. Each line gets "\n" appended again, which leaves
            // trailing whitespace that the JSON parser accepts.
            if (200 <= statusCode && statusCode < 300)
            {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)))
                {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null)
                    {
                        sb.append(line);
                        sb.append("\n");
                    }
                    responseText = sb.toString();
                }

                conn.disconnect();
            }
            else
            {
                conn.disconnect();
                throw new AgnException(
                   "Get serial number error, http statusCode " + statusCode,
                        ErrId.UNDEFINED_ERR);
            }
        }
        catch (IOException e)
        {
            throw new AgnException("Get serial number error, http request error: "
                                   + e.getMessage(), ErrId.UNDEFINED_ERR);
        }
        finally
        {
            // The finally block disconnects on every path, including the IOException path, so the
            // explicit disconnect calls above may repeat it.
            if (conn != null)
                conn.disconnect();
        }

        JSONObject responseJson;
        try
        {
            responseJson = new JSONObject(responseText);
        }
        catch (JSONException e)
        {
            throw new AgnException("Get serial number error, JSONException"
                                   + " when parse response text", ErrId.UNDEFINED_ERR);

        }

        // The reply is a success only when both "error" and "sperror" are missing or empty.
        // Otherwise the message quotes whichever of them is non-empty.
        String error = responseJson.optString("error", "");
        String sperror = responseJson.optString("sperror", "");
        if (error.equals("") && sperror.equals("")) {
            return responseJson;
        } else if (error.equals("")) {
            throw new AgnException("Get serial number error, sperror='"
                                   + sperror + "'", ErrId.UNDEFINED_ERR);
        } else if (sperror.equals("")) {
            throw new AgnException("Get serial number error, error='"
                                   + error + "'", ErrId.UNDEFINED_ERR);
        } else {
            throw new AgnException("Get serial number error, error='" + error
                                   + "', sperror='" + sperror + "'",
                                   ErrId.UNDEFINED_ERR);
        }
    }

    /**
     * 获取 wlan0 的 MAC 地址
     * @return MAC地址字符串, 获取不到时为空串
     * @throws AgnException 获取失败时的异常
     */
    public static String getWlan0MacAddress() throws AgnException
    {
        // One-element arrays act as out-parameters that the native call fills with the address and
        // the error text.
        String[] macOut = new String[1];
        String[] errOut = new String[1];
        macOut[0] = null;
        errOut[0] = null;
        int errId = AgnNativeDelegateImpl.getWlan0MacAddress__(macOut, errOut);
        // A nonzero return is the error code, and the exception carries the native error text.
        if (errId != 0)
            throw new AgnException(errOut[0], errId);

        // A null address with a zero return comes back as "", not null.
        return macOut[0] == null ? "" : macOut[0];
    }
}
