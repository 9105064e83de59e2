/*
 * Runs one cloud evaluation over a WebSocket, with the network work done on a dedicated worker
 * loop. startCmd, feedCmd and stopCmd check the call order under syncObj and queue commands. run()
 * drains that queue into doStart, doFeed and doStop, then runs doClose once closed is set. doStart
 * validates the parameters, runs the auth check, opens the socket, waits for the listener to
 * signal connSync, sends the connect and start messages, and may create a speex encoder whose
 * output goes straight to the socket. Listener results and errors reach the callback through the
 * fire* methods, and fireSync shuts delivery after the first final event.
 */
package com.lanvatia.aiengine4;

import com.lanvatia.aiengine4.nativewrap.AudioEnc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/////////////////////////////////////////////////////////////////////////////
// CloudServiceTask

class CloudServiceTask extends ServiceTask {

    /**
     * Only stores collaborators; nothing is opened until the worker runs the queued start command.
     */
    public CloudServiceTask(
        Engine engine,
        String tokenId,
        CloudService service,
        ServiceTaskCallback callback)
    {
        this.engine = engine;
        this.tokenId = tokenId;
        this.service = service;
        this.callback = callback;
    }

    /**
     * start callback
     */
    public void startCmd(EvalStartParam startParam) throws AgnException {
        AILog.i(Consts.LOG_TAG, "cloud-task %s startCmd", tokenId);
        synchronized (syncObj) {
            // Once closed, late commands are dropped silently rather than raising an order error.
            if (closed) return;

            // Start is accepted only in state NONE, so a second start throws 60019.
            if (cmdState != CmdState.NONE)
                throw new AgnException(
                    "internal error: cloud-task cmd order error: start repeatedly",
                    60019);

            // The lambda captures startParam and the worker runs it later, so startCmd returns
            // before any validation or network work.
            if (!cmdQueue.offer(() -> doStart(startParam)))
                throw new AgnException(
                    "internal error: cloud-task append cmd fail: start",
                    60019);

            // The state moves ahead of execution, so feedCmd can queue audio at once; notify wakes
            // the worker from its 200 ms wait.
            cmdState = CmdState.STARTED;
            syncObj.notify();
        }
    }

    /**
     * feed callback
     */
    public void feedCmd(byte[] audio) throws AgnException {
        AILog.i(Consts.LOG_TAG, "cloud-task %s feedCmd %d", tokenId, audio.length);
        synchronized (syncObj) {
            if (closed) return;

            // Feeding is allowed only between start and stop. The array is queued by reference, so
            // the worker reads it after this call returns.
            if (cmdState != CmdState.STARTED)
                throw new AgnException(
                    "internal error: cloud-task cmd order error: feed",
                    60019);

            if (!cmdQueue.offer(() -> doFeed(audio)))
                throw new AgnException(
                    "internal error: cloud-task append cmd fail: feed",
                    60019);

            syncObj.notify();
        }
    }

    /**
     * stop callback
     */
    public void stopCmd() throws AgnException {
        AILog.i(Consts.LOG_TAG, "cloud-task %s stopCmd", tokenId);
        synchronized (syncObj) {
            if (closed) return;

            if (cmdState != CmdState.STARTED)
                throw new AgnException(
                    "internal error: cloud-task cmd order error: stop",
                    60019);

            if (!cmdQueue.offer(() -> doStop()))
                throw new AgnException(
                    "internal error: cloud-task append cmd fail: stop",
                    60019);

            // The timer is armed when stop is queued. The server timeout therefore covers the
            // encoder flush, the end-of-audio frame and the wait for the final result.
            startTimer();

            cmdState = CmdState.STOPPED;
            syncObj.notify();
        }
    }

    /**
     * close callback
     */
    public void close() {
        // Close can be reached from callers, the worker, the timer thread and the socket listener.
        // The closed flag makes every call after the first a no-op.
        synchronized (syncObj) {
            if (closed) return;

            AILog.i(Consts.LOG_TAG, "cloud-task %s close", tokenId);

            // Pending commands are discarded. The worker sees closed on its next pass and runs
            // doClose itself, so the encoder and the socket are torn down on the worker thread.
            cmdQueue.clear();
            closed = true;
            syncObj.notify();

            // Cancelling here stops the timeout from firing after a normal close.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * thread entry
     */
    public void run() {
        AILog.i(Consts.LOG_TAG, "cloud-task %s run", tokenId);
        boolean running = true;
        while (running) {
            Cmd cmd = null;
            // The command and the closed flag are read under one lock, so each pass works from a
            // consistent snapshot.
            synchronized (syncObj) {
                cmd = cmdQueue.poll();
                running = !closed;
            }

            // doClose runs exactly once because running is now false and the loop ends.
            if (!running) { // once stop running, close all
                doClose();
            } else {
                if (cmd != null) {
                    try {
                        // A failing command reports its exception and closes the task.
                        // fireException delivers it only if no final event was sent earlier.
                        cmd.run();
                    } catch (AgnException e) {
                        fireException(e);
                        close();
                    }
                    Thread.yield();
                } else {
                    synchronized (syncObj) {
                        try {
                            // A notify that lands between the poll block and this wait is missed,
                            // so the 200 ms bound limits how long a new command or a close can sit
                            // unseen.
                            syncObj.wait(200);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt(); // restore interrupted state...
                        }
                    }
                }
            }
        }

        AILog.i(Consts.LOG_TAG, "cloud-task %s exited", tokenId);
    }

    /**
     * The states advance only NONE to STARTED to STOPPED, and STOPPED accepts no further commands.
     */
    public enum CmdState {
        NONE, STARTED, STOPPED
    }

    /**
     * Runs on the worker thread. startParam is stored first because needCompress and the message
     * builders read the field rather than the argument.
     */
    private void doStart(EvalStartParam startParam) throws AgnException {
        AILog.i(Consts.LOG_TAG, "cloud-task %s doStart", tokenId);

        // params
        this.startParam = startParam;

        // check param
        checkStartParam(startParam);

        // auth verify
        authVerify();

        // generate url
        String url = generateUrl();

        // new connection
        Request request = new Request.Builder()
            .url(url)
            .addHeader("User-Agent", "sdk(aiengine-android-4.0.0)")
            .build();
        // The listener reports the connection outcome through connFinish and connException under
        // connSync.
        webSocket = service.httpClient.newWebSocket(request, new MyWebSocketListener());

        // Re-checks closed every 30 ms while connecting, so a close during the handshake abandons
        // the start without an error.
        while (true) {
            synchronized (syncObj) {
                if (closed) return;
            }

            // on connection callback
            synchronized (connSync) {
                if (!connFinish) {
                    try {
                        connSync.wait(30);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt(); // restore interrupted state...
                    }
                    continue;
                }

                // connException is set only by onClosed or onFailure before the socket opened, and
                // it ends the start command.
                if (connException != null)
                    throw connException;
            }

            // generate text
            String text = generateConnectText();
            // The connect message must go before the start message; a false return from send means
            // the frame could not be queued.
            if (!webSocket.send(text)) {
                throw new AgnException("websocket send fail", 60010);
            }

            text = generateStartText();
            if (!webSocket.send(text)) {
                throw new AgnException("websocket send fail", 60010);
            }

            // An encoder exists only when the audio is wav with speex compression. The bit depth
            // is sampleBytes × 8, for example 2 gives 16.
            if (needCompress()) {
                audioEnc = new AudioEnc();
                audioEnc.load((pending, full) -> sendPendingAudio(pending, full));
                audioEnc.start(
                    startParam.audio.sampleRate,
                    startParam.audio.channel,
                    startParam.audio.sampleBytes * 8,
                    startParam.audio.quality,
                    startParam.audio.complexity,
                    startParam.audio.vbr);
                // The encoder callback records send failures in audioEncException instead of
                // throwing, so the field is checked after each encoder call.
                if (audioEncException != null)
                    throw audioEncException;
            }

            break;
        }
    }

    private void doFeed(byte[] audio) throws AgnException {
        AILog.i(Consts.LOG_TAG, "cloud-task %s doFeed %d", tokenId, audio.length);

        // Empty chunks are skipped, so they never reach the encoder or go out as empty frames.
        if (audio.length == 0) return;

        // On the compressed path the encoded bytes leave through sendPendingAudio. Otherwise the
        // raw PCM bytes go out as one binary frame.
        if (needCompress()) {
            audioEnc.encode(audio, audio.length);
            if (audioEncException != null)
                throw audioEncException;
        } else {
            if (!webSocket.send(ByteString.of(audio))) {
                throw new AgnException("websocket send fail", 60010);
            }
        }
    }

    private void doStop() throws AgnException {
        AILog.i(Consts.LOG_TAG, "cloud-task %s doStop", tokenId);

        // Stopping the encoder flushes its remaining output before the end marker.
        if (needCompress()) {
            audioEnc.stop();
            if (audioEncException != null)
                throw audioEncException;
        }

        // An empty binary frame marks the end of the audio for the server.
        if (!webSocket.send(ByteString.EMPTY)) {
            throw new AgnException("websocket send fail", 60010);
        }
    }

    private void doClose() {
        AILog.i(Consts.LOG_TAG, "cloud-task %s doClose", tokenId);

        // Delivery is shut first, so the onClosed or onFailure caused by our own close below
        // cannot report an error to the callback.
        closeFire();

        if (audioEnc != null) {
            audioEnc.close();
            audioEnc = null;
        }

        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure status code.
            webSocket.close(1000, "normal close");
            webSocket = null;
        }
    }

    // encoder output callback: send the encoded data over the websocket
    private void sendPendingAudio(byte[] pending, byte[] full) {
        // After one failed send, further encoder output is dropped. The stored exception surfaces
        // once the current encoder call returns.
        if (audioEncException != null)
            return;

        // full is sent before pending, and empty or null buffers are skipped.
        if (full != null && full.length > 0) {
            if (!webSocket.send(ByteString.of(full))) {
                audioEncException = new AgnException("websocket send fail", 60010);
                return;
            }
        }

        if (pending != null && pending.length > 0) {
            if (!webSocket.send(ByteString.of(pending))) {
                audioEncException = new AgnException("websocket send fail", 60010);
                return;
            }
        }
    }

    private void startTimer() {
        // serverTimeout is in seconds, for example 30 becomes 30000 ms. The task runs on the
        // Timer's own thread.
        long timeout = engine.cfg.cloud.serverTimeout * 1000L;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                fireException(new AgnException("timeout", 60014));
                close();
            }
        }, timeout);
    }

    private void fireJson(boolean eof, JSONObject json) {
        // don't fire event after close
        synchronized (fireSync) {
            // Intermediate results pass through repeatedly, and the first result with eof closes
            // delivery for good.
            if (fireClosed)
                return;

            if (eof)
                fireClosed = true;
        }

        // The callback runs outside fireSync, so it may call back into this task without holding
        // the lock.
        callback.onJson.run(eof, json);
    }

    private void fireBinary(byte[] buf) {
        synchronized (fireSync) {
            if (fireClosed)
                return;

            // A binary message is always treated as final, so it also closes delivery.
            fireClosed = true;
        }

        callback.onBinary.run(true, buf);
    }

    private void fireException(AgnException e) {
        synchronized (fireSync) {
            if (fireClosed)
                return;

            // An error is final as well, and it is suppressed if a final result was already
            // delivered.
            fireClosed = true;
        }

        callback.onException.run(e);
    }

    private void closeFire() {
        synchronized (fireSync) {
            fireClosed = true;
        }
    }

    private String generateUrl() throws AgnException {
        String server = engine.cfg.cloud.server;
        // Strips one trailing slash. With server "S/", coreType "c" and an empty res, the URL
        // becomes "S/c?e=0&connId=…&appKey=…". appKey and tokenId are URL-encoded, while coreType
        // and res are inserted as they are.
        if (server.endsWith("/"))
            server = server.substring(0, server.length() - 1);

        String coreType = startParam.request.coreType;
        String res = startParam.request.res;
        String connId;
        String appKey;
        try {
            appKey = URLEncoder.encode(engine.cfg.appKey, "UTF-8");
            connId = URLEncoder.encode(tokenId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AgnException("UnsupportedEncodingException in generateUrl", 60019);
        }

        if (res.equals(""))
            return server + "/" + coreType + "?e=0&connId=" + connId + "&appKey=" + appKey;
        else
            return server + "/" + coreType + "/" + res + "?e=0&connId=" + connId + "&appKey=" + appKey;
    }

    private String generateConnectText() throws AgnException {
        JSONObject param, obj;
        try {
            obj = new JSONObject();
            obj.put("cmd", "connect");
            param = new JSONObject();
            // In org.json, putting a null value removes the key, so without app settings the
            // message has no "app" entry.
            param.put("app", startParam.app != null ? startParam.app.json : null);
            param.put("sdk", makeSdk());
            obj.put("param", param);
        } catch (JSONException e) {
            throw new AgnException("JSONException in generateConnectText", 60019);
        }
        return obj.toString();
    }

    private String generateStartText() throws AgnException {
        JSONObject param, obj;
        try {
            obj = new JSONObject();
            obj.put("cmd", "start");
            param = new JSONObject();
            param.put("app", startParam.app != null ? startParam.app.json : null);
            param.put("sdk", makeSdk());
            param.put("audio", makeAudio());
            if (startParam.request != null) {
                // tokenId is written into the caller's own request JSON, so it stays in
                // startParam.request.json and in later results built from it.
                startParam.request.json.put("tokenId", tokenId);
                param.put("request", startParam.request.json);
            }
            obj.put("param", param);
        } catch (JSONException e) {
            throw new AgnException("JSONException in generateStartText", 60019);
        }
        return obj.toString();
    }

    private JSONObject makeSdk() throws JSONException {
        JSONObject sdk;
        sdk = new JSONObject();
        // The version number is sent as uppercase hex with a "0x" prefix.
        sdk.put("version", String.format("0x%X", 67108864));
        sdk.put("source", "1");
        sdk.put("protocol", "1");
        sdk.put("os", "android");
        sdk.put("os_version", "android " + android.os.Build.VERSION.RELEASE);
        String[] abis = android.os.Build.SUPPORTED_ABIS;
        // Sends the first supported ABI, or an empty string when the list is empty.
        sdk.put("arch", abis.length > 0 ? abis[0] : "");
        sdk.put("product", android.os.Build.BRAND + " " + android.os.Build.MODEL);
        return sdk;
    }

    private JSONObject makeAudio() throws JSONException {
        JSONObject audio = null;
        if (startParam.audio != null) {
            JSONObject json = startParam.audio.json;
            audio = new JSONObject();
            // When compressing, the declared type is replaced by "ogg" because encoded data is
            // sent instead of the raw audio. The other fields are copied from the caller's JSON.
            audio.put("audioType", needCompress() ? "ogg" : json.opt("audioType"));
            audio.put("channel", json.opt("channel"));
            audio.put("sampleBytes", json.opt("sampleBytes"));
            audio.put("sampleRate", json.opt("sampleRate"));
        }
        return audio;
    }

    /**
     * Builds the credentials and coreType into JSON and passes it to provision.authVerify before
     * any socket is opened.
     */
    private void authVerify() throws AgnException {
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put("aiengineVersion", "4.0.0");
            obj.put("appKey", engine.cfg.appKey);
            obj.put("secretKey", engine.cfg.secretKey);
            obj.put("serialNumber", startParam.serialNumber);
            obj.put("coreProvideType", "cloud");
            obj.put("coreType", startParam.request.coreType);
        } catch (JSONException e) {
            throw new AgnException("internal error: JSONException in authVerify", 60019);
        }

        engine.provision.authVerify(obj.toString());
    }

    /**
     * Each missing or invalid field has its own code: request 60002, audio or audioType 60003,
     * sampleRate 60004, channel 60005, sampleBytes 60006. Only mono audio is accepted, with 1 or 2
     * bytes per sample and 8000 or 16000 Hz, so 44100 fails with 60004.
     */
    private void checkStartParam(EvalStartParam startParam) throws AgnException {
        if (startParam.request == null) {
            throw new AgnException("param error: no `request`", 60002);
        }

        if (startParam.request.coreType.equals("")) {
            throw new AgnException("param error: no `request.coreType`", 60002);
        }

        if (startParam.audio == null) {
            throw new AgnException("param error: no `audio`", 60003);
        }

        if (startParam.audio.audioType.equals("")) {
            throw new AgnException("param error: no `audio.audioType`", 60003);
        }

        if (!startParam.audio.hasChannel_) {
            throw new AgnException("param error: no `audio.channel`", 60005);
        }

        if (startParam.audio.channel != 1) {
            throw new AgnException("param error: invalid `audio.channel`", 60005);
        }

        if (!startParam.audio.hasSampleBytes_) {
            throw new AgnException("param error: no `audio.sampleBytes`", 60006);
        }

        if (startParam.audio.sampleBytes != 1 && startParam.audio.sampleBytes != 2) {
            throw new AgnException("param error: invalid `audio.sampleBytes`", 60006);
        }

        if (!startParam.audio.hasSampleRate_) {
            throw new AgnException("param error: no `audio.sampleRate`", 60004);
        }

        if (startParam.audio.sampleRate != 8000 &&
            startParam.audio.sampleRate != 16000) {
            throw new AgnException("param error: invalid `audio.sampleRate`", 60004);
        }
    }

    /**
     * This is null-safe and returns false until doStart has stored the parameters.
     */
    private boolean needCompress() {
        return startParam != null && startParam.audio != null &&
            startParam.audio.audioType.equals("wav") &&
            startParam.audio.compress.equals("speex");
    }

    /**
     * Normalizes a final result in place, and it never overwrites tokenId, recordId or
     * dtLastResponse when they are already present.
     */
    private void adjustJsonResult(JSONObject json) throws JSONException {
        if (!json.has("tokenId"))
            json.put("tokenId", tokenId);

        Object uuid = json.opt("uuid");
        if (uuid != null && !json.has("recordId"))
            json.put("recordId", uuid);

        JSONObject time = json.optJSONObject("time");
        if (time != null) {
            Object callback = time.opt("callback");
            if (callback != null && !json.has("dtLastResponse"))
                json.put("dtLastResponse", callback);
        }

        // When errId is absent or 0, a nested error object is lifted out.
        // {"error":{"id":5,"msg":"m"}} becomes errId 5 with error "m", and the object is replaced.
        if (json.optInt("errId", 0) == 0) {
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                int errId = error.optInt("id", 0);
                Object errMsg = error.opt("msg");
                json.put("errId", errId);
                json.put("error", errMsg);
            }
        }

        // The server's app, request and audio are moved into a new params object. When the server
        // sent none, the start parameters fill in, but only if the result has no params already.
        if (!json.has("params")) {
            JSONObject params = new JSONObject();

            json.put("params", params);

            // applicationId comes from the server's app first and from the start app settings
            // otherwise.
            Object applicationId = null;
            if (json.has("app")) {
                params.put("app", json.opt("app"));
                json.remove("app");
                JSONObject app = params.optJSONObject("app");
                applicationId = app != null ? app.opt("applicationId") : null;
            } else if (startParam.app != null) {
                params.put("app", startParam.app.json);
            }

            if (applicationId == null && startParam.app != null)
                applicationId = startParam.app.json.opt("applicationId");

            if (applicationId != null && !json.has("applicationId"))
                json.put("applicationId", applicationId);

            if (json.has("request")) {
                params.put("request", json.opt("request"));
                json.remove("request");
            } else if (startParam.request != null) {
                params.put("request", startParam.request.json);
            }

            if (json.has("audio")) {
                params.put("audio", json.opt("audio"));
                json.remove("audio");
            } else {
                params.put("audio", makeAudio());
            }
        }
    }

    /**
     * Callbacks arrive on the HTTP client's threads rather than the worker, and results are handed
     * out through the fire* methods.
     */
    public class MyWebSocketListener extends WebSocketListener {

        private MyWebSocketListener() {}

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);

            AILog.i(Consts.LOG_TAG, "cloud-task %s websocket onOpen", tokenId);

            // opened is set before signalling, so later close or failure events are treated as
            // result errors instead of connect errors.
            opened = true;

            synchronized (connSync) {
                connFinish = true;
                connSync.notify();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);

            AILog.i(Consts.LOG_TAG, "cloud-task %s websocket onMessage text", tokenId);

            // After a final result or an error, any further text is ignored.
            if (eof)
                return;

            if (text.equals(""))
                return;

            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                eof = true;
                fireException(new AgnException("websocket response invalid json", 60016));
                close();
                return;
            }

            // determine "eof"
            if (json.optInt("errId", 0) != 0) {
                eof = true;
            } else {
                JSONObject error = json.optJSONObject("error");
                if (error != null && error.optInt("id", 0) != 0) {
                    eof = true;
                }
            }
            if (!eof) {
                eof = json.optInt("eof", 1) != 0;
            }

            // Only final results are normalized.
            if (eof) {
                try {
                    adjustJsonResult(json);
                } catch (JSONException e) {
                    eof = true;
                    fireException(new AgnException("JSONException in adjustJsonResult", 60019));
                    close();
                    return;
                }
            }

            fireJson(eof, json);

            if (eof)
                close();
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);

            AILog.i(Consts.LOG_TAG, "cloud-task %s websocket onMessage binary", tokenId);

            if (eof)
                return;

            // Any binary message is taken as the final result and ends the task.
            eof = true;
            fireBinary(bytes.toByteArray());

            close();
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);

            // Only logs here; handling of the closure waits for onClosed.
            AILog.i(Consts.LOG_TAG, "cloud-task %s websocket onClosing", tokenId);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);

            AILog.i(Consts.LOG_TAG, "cloud-task %s websocket onClosed: code=%d, reason=%s", tokenId, code, reason);

            // Before the socket opened, a closure becomes the connect error that doStart throws,
            // and the first recorded error is kept.
            if (!opened) {
                synchronized (connSync) {
                    if (connException == null)
                        connException = new AgnException("websocket closed [" + code + " " + reason + "]", 60010);
                    connFinish = true;
                    connSync.notify();
                }
            } else {
                // After the socket opened, a closure that comes before any final result is
                // reported as an error.
                if (eof)
                    return;
                eof = true;
                fireException(new AgnException("websocket closed [" + code + " " + reason +  "], result never received", 60010));
                close();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);

            AILog.i(Consts.LOG_TAG, "cloud-task %s websocket onFailure: %s", tokenId, t.getMessage());

            // Failures follow the same split as closures: a connect error before open, and a
            // reported error afterwards unless a final result already came.
            if (!opened) {
                synchronized (connSync) {
                    if (connException == null)
                        connException = new AgnException("websocket failure: " + t.getMessage(), 60010);
                    connFinish = true;
                    connSync.notify();
                }
            } else {
                if (eof)
                    return;
                eof = true;
                fireException(new AgnException("websocket failure: " + t.getMessage(), 60010));
                close();
            }
        }

        /**
         * These flags are volatile because OkHttp invokes the callbacks on its own threads.
         */
        private volatile boolean opened = false;
        private volatile boolean eof = false;

    }

    /**
     * Works like Runnable but may throw AgnException, which run() reports and then closes the
     * task.
     */
    public interface Cmd {
        public void run() throws AgnException;
    }

    private final Engine engine;
    private final CloudService service;
    private final String tokenId;
    private final ServiceTaskCallback callback;
    /**
     * syncObj guards cmdState, cmdQueue, timer and closed.
     */
    private final Object syncObj = new Object();
    private CmdState cmdState = CmdState.NONE;
    private final LinkedList<Cmd> cmdQueue = new LinkedList<>();
    private Timer timer = null;
    private boolean closed = false;

    /**
     * connSync guards connException and connFinish, the handshake signal between the listener and
     * doStart.
     */
    private final Object connSync = new Object();
    private AgnException connException = null;
    private boolean connFinish = false;

    private EvalStartParam startParam = null;
    private WebSocket webSocket = null;
    private AudioEnc audioEnc = null;
    /**
     * Written from the encoder output callback and read after each encoder call.
     */
    private volatile AgnException audioEncException = null;

    private final Object fireSync = new Object();
    /**
     * Guarded by fireSync; once true, no callback is delivered.
     */
    private boolean fireClosed = false;

    // Accessors for CallbackAdapter and CloudServiceTaskCmd.
    static void sendPendingAudio(CloudServiceTask task, byte[] pending, byte[] full) {
        task.sendPendingAudio(pending, full);
    }

    static void invokeDoFeed(CloudServiceTask task, byte[] audio) throws AgnException {
        // Calls doFeed directly, skipping the command queue and the cmdState order checks.
        task.doFeed(audio);
    }

    static void invokeDoStart(CloudServiceTask task, EvalStartParam startParam) throws AgnException {
        // Calls doStart directly, also outside the queue and the order checks.
        task.doStart(startParam);
    }
}
