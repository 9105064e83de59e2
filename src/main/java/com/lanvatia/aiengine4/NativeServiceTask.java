/*
 * Drives one evaluation session on the native kernel from a single worker thread. startCmd,
 * feedCmd and stopCmd may be called from other threads; under syncObj they check the order start,
 * any feeds, stop, queue a command and wake run(), which executes queued commands one at a time on
 * the thread that calls it. Kernel output arrives in onKernelCallback and leaves through the fire
 * methods, whose fireSync gate lets at most one final event (last JSON, binary or exception) reach
 * the callback and none after it. close() empties the queue and ends the run loop, which then
 * cancels a kernel that was started but not stopped.
 */
package com.lanvatia.aiengine4;

import com.lanvatia.agnnative.AgnNative;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

class NativeServiceTask extends ServiceTask {
    /**
     * Tracks which commands have been queued, not which have run: NONE until startCmd, STARTED
     * until stopCmd, then STOPPED, after which no command is accepted.
     */
    public enum CmdState {
        NONE, STARTED, STOPPED
    }
    /**
     * A queued unit of work; an AgnException it throws is reported through the callback and closes
     * the task.
     */
    public interface Cmd {
        void run() throws AgnException;
    }
    private final Engine engine;
    private final String tokenId;
    private final NativeService service;
    private final ServiceTaskCallback callback;

    /**
     * Guards cmdState, cmdQueue, timer and closed, and is the monitor run() waits on for new
     * commands.
     */
    private final Object syncObj = new Object();
    private CmdState cmdState = CmdState.NONE;
    private final LinkedList<Cmd> cmdQueue = new LinkedList<>();
    private Timer timer = null;

    /**
     * Set once by close(); the run loop sees it on its next pass and exits.
     */
    private boolean closed = false;
    /**
     * These three are written only by commands and cleanup running inside run(), so doClose can
     * tell whether the kernel still needs canceling.
     */
    private boolean kernelStarted = false;
    private boolean kernelStopped = false;
    private boolean kernelCanceled = false;

    /**
     * Guards fireClosed, which once true stops every further callback event.
     */
    private final Object fireSync = new Object();
    private boolean fireClosed = false;

    public NativeServiceTask(Engine engine, String tokenId, NativeService service, ServiceTaskCallback callback) {
        this.engine = engine;
        this.tokenId = tokenId;
        this.service = service;
        this.callback = callback;
    }

    /**
     * Linear scan of the kernel's supported core types; a null list means nothing is supported.
     */
    private static boolean supportCoreType(String coreType) {
        String[] coreTypes = AgnNative.kernelSupportedCoreTypes();
        if (coreTypes == null) {
            return false;
        }
        for (String s : coreTypes) {
            if (s != null && s.equals(coreType)) {
                return true;
            }
        }
        return false;
    }

    private void closeFire() {
        synchronized (fireSync) {
            fireClosed = true;
        }
    }

    /**
     * The configured timeout is multiplied into milliseconds for Timer: a timeout of 30 schedules
     * the task 30000 ms ahead. The exception is fired before close() so close does not shut the
     * gate ahead of it; if close() runs first it cancels the timer.
     */
    private void startTimer() {
        long delay = engine.cfg.native_.timeout * 1000L;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                fireException(new AgnException("timeout", 60028));
                close();
            }
        }, delay);
    }

    /**
     * Rejects a missing request, an empty coreType, or one the kernel does not list, before any
     * kernel call is made.
     */
    private void checkStartParam(EvalStartParam param) throws AgnException {
        EvalStartParam.Request request = param.request;
        if (request == null) {
            throw new AgnException("param error: no `request`", 60002);
        }
        String coreType = request.coreType;
        if (coreType.equals("")) {
            throw new AgnException("param error: no `request.coreType`", 60007);
        }
        if (!supportCoreType(coreType)) {
            throw new AgnException("param error: coreType '" + coreType + "' unsupported", 60007);
        }
    }

    /**
     * Non-last results may pass any number of times; the first last result closes the gate. The
     * callback runs after fireSync is released.
     */
    private void fireJson(boolean isLast, JSONObject result) {
        synchronized (fireSync) {
            if (fireClosed) {
                return;
            }
            if (isLast) {
                fireClosed = true;
            }
        }
        callback.onJson.run(isLast, result);
    }

    /**
     * Binary output is always final, so it closes the gate and is reported as last.
     */
    private void fireBinary(byte[] result) {
        synchronized (fireSync) {
            if (fireClosed) {
                return;
            }
            fireClosed = true;
        }
        callback.onBinary.run(true, result);
    }

    /**
     * An exception is final too; later results or exceptions are dropped.
     */
    private void fireException(AgnException exception) {
        synchronized (fireSync) {
            if (fireClosed) {
                return;
            }
            fireClosed = true;
        }
        callback.onException.run(exception);
    }

    /**
     * Runs on the worker thread once it sees closed. The kernel is canceled only if a start
     * succeeded and neither stop nor cancel has; a cancel failure is ignored because the task is
     * ending anyway.
     */
    private void doClose() {
        AILog.i("ChivoxAIEngine4", "native-task %s doClose", tokenId);
        if (kernelStarted && !kernelStopped && !kernelCanceled) {
            try {
                service.kernel.cancel();
                kernelCanceled = true;
            } catch (AgnException ignore) {
            }
        }
    }

    /**
     * Zero-length data is skipped instead of passed to the kernel.
     */
    private void doFeed(byte[] data) throws AgnException {
        AILog.i("ChivoxAIEngine4", "native-task %s doFeed %d", tokenId, data.length);
        if (data.length > 0) {
            service.kernel.feed(data, data.length);
        }
    }

    /**
     * Builds the kernel's start JSON from the request, the provision id as a string, and an auth
     * block with the configured keys and the caller's serial number.
     */
    private void doStart(EvalStartParam param) throws AgnException {
        AILog.i("ChivoxAIEngine4", "native-task %s doStart", tokenId);
        checkStartParam(param);
        JSONObject evalPara = new JSONObject();
        try {
            EvalStartParam.Request request = param.request;
            if (request != null) {
                evalPara.put("request", request.json);
            }
            String provision = String.valueOf(engine.provision.getProvId());
            evalPara.put("provision", provision);
            JSONObject auth = new JSONObject();
            auth.put("aiengineVersion", "4.0.0");
            auth.put("appKey", engine.cfg.appKey);
            auth.put("secretKey", engine.cfg.secretKey);
            auth.put("serialNumber", param.serialNumber);
            evalPara.put("auth", auth);
        } catch (JSONException ex) {
            throw new AgnException("internal error: JSONException in NativeServiceCall.doStart()", 60019);
        }
        // kernelStarted is set only after start returns, so a start that throws leaves doClose
        // with nothing to cancel.
        service.kernel.start(evalPara, this::onKernelCallback);
        kernelStarted = true;
    }

    private void doStop() throws AgnException {
        AILog.i("ChivoxAIEngine4", "native-task %s doStop", tokenId);
        // kernelStopped is set only after stop returns, so a failing stop still lets doClose
        // cancel the kernel.
        service.kernel.stop();
        kernelStopped = true;
    }

    /**
     * Type 1 is binary and final, type 2 is an intermediate result, and every other type is
     * treated as last. For types 0 and 3 the text is wrapped in an envelope carrying tokenId with
     * the parsed text under result; other types are parsed as the whole response. E.g. type 2 with
     * non-empty JSON calls fireJson(false, ...) and leaves the task open.
     */
    private void onKernelCallback(int type, byte[] data) {
        AILog.i("ChivoxAIEngine4", "native-task %s onKernelCallback type=%d data.length=%d", tokenId, type, (data == null ? 0 : data.length));
        if (type == 1) {
            fireBinary(data);
            close();
            return;
        }
        boolean isLast = (type != 2);
        String text = null;
        if (data != null) {
            text = Util.utf8BytesToString(data);
        }
        // No event is sent for empty output; a last one just closes the task, which also shuts the
        // fire gate.
        if (text == null || text.equals("")) {
            if (isLast) {
                close();
            }
            return;
        }
        JSONObject rspObj = null;
        try {
            if (type != 0 && type != 3) {
                rspObj = new JSONObject(text);
            } else {
                rspObj = new JSONObject();
                rspObj.put("version", "4.0.0");
                rspObj.put("tokenId", tokenId);
                rspObj.put("eof", 1);
                rspObj.put("offline", 1);
                JSONObject result = new JSONObject(text);
                rspObj.put("result", result);
            }
        } catch (JSONException e) {
            // Malformed kernel text ends the session with an error instead of a result.
            fireException(new AgnException("JSONException in process of kernel result", 60019));
            close();
            return;
        }
        fireJson(isLast, rspObj);
        if (isLast) {
            close();
        }
    }

    // --------------------------------------------------------------------------------------------
    // public
    // --------------------------------------------------------------------------------------------

    @Override
    public void close() {
        // Only the first call acts, from any thread. Clearing the queue drops pending feeds and
        // stop, notify wakes a waiting run loop, and the fire gate is shut after syncObj is
        // released.
        synchronized (syncObj) {
            if (closed) {
                return;
            }

            AILog.i("ChivoxAIEngine4", "native-task %s close", tokenId);
            cmdQueue.clear();
            closed = true;
            syncObj.notify();

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        closeFire();
    }

    /**
     * Data over 12 KiB is queued as 8 KiB copies: 20480 bytes become chunks of 8192, 8192 and
     * 4096, while 12288 bytes stay one command that holds the caller's array itself. Calls after
     * close are ignored; calls before startCmd or after stopCmd throw.
     */
    @Override
    public void feedCmd(byte[] data) throws AgnException {
        AILog.i("ChivoxAIEngine4", "native-task %s feedCmd %d", tokenId, data.length);
        synchronized (syncObj) {
            if (closed) {
                return;
            }
            if (cmdState != CmdState.STARTED) {
                throw new AgnException("internal error: native-task cmd order error: feed", 60019);
            }
            if (data.length <= 12 * 1024) {
                if (!cmdQueue.offer(() -> doFeed(data))) {
                    throw new AgnException("internal error: native-task append cmd fail: feed", 60019);
                }
            } else { // split data to chunk when feed data bigger than 12k
                int offset = 0;
                while (offset < data.length) {
                    int limit = Math.min(offset + 8 * 1024, data.length);
                    byte[] chunk = Arrays.copyOfRange(data, offset, limit);
                    offset += chunk.length;
                    if (!cmdQueue.offer(() -> doFeed(chunk))) {
                        throw new AgnException("internal error: native-task append cmd fail: feed", 60019);
                    }
                }
            }
            syncObj.notify();
        }
    }

    /**
     * Each pass takes one command and the closed flag together; when closed, any taken command is
     * dropped and doClose runs before exit. An empty queue waits up to 200 ms, so the loop
     * rechecks even without a notify. A failing command fires its exception and closes, so the
     * next pass exits.
     */
    @Override
    public void run() {
        AILog.i("ChivoxAIEngine4", "native-task %s run", tokenId);
        for (; ; ) {
            Cmd cmd = null;
            boolean isClosed;
            synchronized (syncObj) {
                cmd = cmdQueue.poll();
                isClosed = closed;
            }
            if (isClosed) {
                doClose();
                AILog.i("ChivoxAIEngine4", "native-task %s exited", tokenId);
                return;
            }
            if (cmd == null) {
                synchronized (syncObj) {
                    try {
                        syncObj.wait(200);
                    } catch (InterruptedException ex) {
                        // The interrupt flag is restored and the loop goes on; only closed ends
                        // it.
                        Thread.currentThread().interrupt();
                    }
                }
                continue;
            }
            try {
                cmd.run();
            } catch (AgnException ex) {
                fireException(ex);
                close();
            }
            Thread.yield();
        }
    }

    /**
     * Allowed once, from NONE; the state turns STARTED when the start is queued, so feeds may be
     * queued before the kernel has actually started.
     */
    @Override
    public void startCmd(EvalStartParam param) throws AgnException {
        AILog.i("ChivoxAIEngine4", "native-task %s startCmd", tokenId);
        synchronized (syncObj) {
            if (closed) {
                return;
            }
            if (cmdState != CmdState.NONE) {
                throw new AgnException("internal error: native-task cmd order error: start", 60019);
            }
            if (!cmdQueue.offer(() -> doStart(param))) {
                throw new AgnException("internal error: native-task append cmd fail: start", 60019);
            }
            cmdState = CmdState.STARTED;
            syncObj.notify();
        }
    }

    /**
     * Allowed once after startCmd. The timeout clock starts at queue time, so it also covers feeds
     * still waiting ahead of the stop.
     */
    @Override
    public void stopCmd() throws AgnException {
        AILog.i("ChivoxAIEngine4", "native-task %s stopCmd", tokenId);
        synchronized (syncObj) {
            if (closed) {
                return;
            }
            if (cmdState != CmdState.STARTED) {
                throw new AgnException("internal error: native-task cmd order error: stop", 60019);
            }
            if (!cmdQueue.offer(this::doStop)) {
                throw new AgnException("internal error: native-task append cmd fail: stop", 60019);
            }
            startTimer();
            cmdState = CmdState.STOPPED;
            syncObj.notify();
        }
    }

    // Accessors for CallbackAdapter and NativeServiceTaskCmd.
    static void callKernelCallback(NativeServiceTask task, int type, byte[] data) {
        // Passes kernel output straight to onKernelCallback on the caller's thread.
        task.onKernelCallback(type, data);
    }

    /**
     * Calls doFeed at once on the caller's thread, without the queue, the closed flag or the order
     * checks of feedCmd.
     */
    static void feedTask(NativeServiceTask task, byte[] data) throws AgnException {
        task.doFeed(data);
    }

    /**
     * Same direct call as feedTask.
     */
    static void feedTaskAgain(NativeServiceTask task, byte[] chunk) throws AgnException {
        task.doFeed(chunk);
    }

    /**
     * Calls doStart directly; cmdState is left as it was, so startCmd would still accept a start.
     */
    static void startTask(NativeServiceTask task, EvalStartParam param) throws AgnException {
        task.doStart(param);
    }
}
