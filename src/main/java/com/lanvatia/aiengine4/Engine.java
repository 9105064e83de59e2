/*
 * Builds a speech-evaluation engine from a JSON configuration and runs queued Eval jobs one at a
 * time until it is closed. Creation serializes the config, reparses it in create__, builds an
 * EngineCfg and the optional vad, cloud and native components, and then load() validates the
 * config, loads each component and starts the worker threads only after everything loaded.
 * appendEval and close share evalQueue, curEval and closed under syncObj. The run loop polls that
 * queue, sleeps on syncObj while idle, and releases every component through doClose once closed is
 * set. The static helpers for provision, serial number and device ID are handed off to EngineAux.
 */
package com.lanvatia.aiengine4;

import android.content.Context;

import com.lanvatia.aiengine4.nativewrap.Provision;
import com.lanvatia.aiengine4.nativewrap.Vad;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Engine 对象
 */
public class Engine
{
    /**
     * Android Context 提供者接口
     */
    public interface AndroidContextProvider
    {
        Context getAndroidContext();
    }

    /**
     * 设备ID提供者接口
     */
    public interface DeviceIdProvider
    {
        String getDeviceId(String deviceIdKey);
    }

    /**
     * Engine 创建回调
     */
    public interface CreateCallback
    {
        void run(AgnException exception, Engine engine);
    }

    /**
     * 获取授权信息回调
     */
    public interface ProvisionCallback
    {
        void run(AgnException exception, JSONObject provision);
    }

    /**
     * 获取序列号回调
     */
    public interface SerialNumberCallback
    {
        void run(AgnException exception, JSONObject result);
    }

    /**
     * AndroidContext 提供者
     */
    static AndroidContextProvider androidContextProvider;

    /**
     * DeviceId 提供者
     */
    static DeviceIdProvider deviceIdProvider;

    final EngineCfg cfg;
    final LogBus logbus;
    final Provision provision;
    final Vad vad;
    final CloudService cloudService;
    final NativeService nativeService;

    /**
     * Started only at the end of a successful load(), so an engine whose load failed never has a
     * running worker.
     */
    private final Thread workThread = new Thread(new ObjectSwitchRunnable(this, 4));
    final CallbackQueue cbQueue = new CallbackQueue();

    /**
     * Lock for evalQueue, curEval and closed, and also the monitor that appendEval and close
     * notify to wake an idle run loop.
     */
    private final Object syncObj = new Object();
    private final LinkedList<Eval> evalQueue = new LinkedList<>();
    /**
     * The Eval that the run loop most recently took from the queue, kept so that close() can
     * cancel it while it is running.
     */
    private Eval curEval = null;
    /**
     * Once true it is never reset: appendEval then throws, the run loop exits and further close()
     * calls return at once.
     */
    private boolean closed = false;

    static
    {
        // Runs once when the class is loaded, before any engine is constructed or any static
        // helper is called.
        AgnNativeDelegateImpl.registry();
    }

    private Engine(JSONObject cfg)
    {
        this.cfg = new EngineCfg(cfg);
        logbus = new LogBus();
        provision = new Provision();
        // vad is left null unless the config has a "vad" object with enable set and Vad.useVad()
        // returns true. Every later use checks for null.
        vad = this.cfg.vad != null && this.cfg.vad.enable && Vad.useVad()
              ? new Vad() : null;
        // The cloud and native services follow the same rule: they are created only when their
        // config section exists and is enabled, and stay null otherwise.
        cloudService = this.cfg.cloud != null && this.cfg.cloud.enable
                       ? new CloudService(this.cfg) : null;
        nativeService = this.cfg.native_ != null && this.cfg.native_.enable
                        ? new NativeService(this.cfg) : null;
    }

    /**
     * 设置 AndroidContext 提供者
     * @param provider provider Object
     */
    public static void setAndroidContextProvider(AndroidContextProvider provider)
    {
        androidContextProvider = provider;
    }

    /**
     * 设置 DeviceId 提供者
     * @param provider provider Object
     */
    public static void setDeviceIdProvider(DeviceIdProvider provider)
    {
        deviceIdProvider = provider;
    }

    /**
     * 设置日志文件
     * @param logFile log file
     * @return 是否设置成功
     */
    public static boolean setLogFile(File logFile)
    {
        return AILog.setLogFile(logFile);
    }

    /**
     * 创建 Engine 对象
     * @param cfg JSON任务描述对象
     * @param cb Engine 创建完成后回调
     */
    public static void create(JSONObject cfg, CreateCallback cb)
    {
        // The config is turned into a string before the thread starts, so the thread works on its
        // own snapshot and later changes the caller makes to cfg do not reach it.
        String jsonStr = cfg.toString();
        new Thread(new EvalDispatchRunnable(jsonStr, 4, cb)).start();
    }

    private static void checkEngineCfg(EngineCfg cfg) throws AgnException
    {
        // EngineCfg reads missing keys as "", so an absent appKey or provision fails here with
        // JSON_PARAM_ERROR.
        if (cfg.appKey.equals(""))
            throw new AgnException("param error: `appKey` is required", ErrId.JSON_PARAM_ERROR);
        if (cfg.provision.equals(""))
            throw new AgnException("param error: `provision` is required", ErrId.JSON_PARAM_ERROR);
        // vad.res is checked only when the vad section is enabled in the config, whether or not
        // Vad.useVad() allowed a Vad to be created.
        if (cfg.vad != null && cfg.vad.enable && cfg.vad.res.equals(""))
            throw new AgnException("param error: `vad.res` is required", ErrId.JSON_PARAM_ERROR);
    }

    private static Engine create__(String jsonStr) throws AgnException
    {
        final JSONObject cfg;
        try
        {
            cfg = new JSONObject(jsonStr);
        }
        catch (JSONException e)
        {
            // runCreate accepts any string, so malformed JSON passed to it ends here as
            // INTERNAL_ERROR.
            throw new AgnException("internal error: JSONException in Engine.create()",
                                   ErrId.INTERNAL_ERROR);
        }

        // If load() throws, the exception propagates and the half-built engine is never returned
        // to the caller.
        Engine engine = new Engine(cfg);
        engine.load();
        return engine;
    }

    public static void runCreate(String jsonStr, CreateCallback cb)
    {
        createAndNotify(jsonStr, cb);
    }

    private static void createAndNotify(String jsonStr, CreateCallback cb)
    {
        AILog.i("ChivoxAIEngine4", "engine create %s", jsonStr);

        final Engine engine;
        try
        {
            engine = create__(jsonStr);
        }
        catch (AgnException e)
        {
            AILog.e("ChivoxAIEngine4", "engine create fail (%d): %s",
                    e.getCode(), e.getMessage());
            // Failure passes the exception with a null engine. Success passes a null exception
            // with the engine. The callback runs exactly once on either path.
            cb.run(e, null);
            return;
        }

        cb.run(null, engine);
    }

    private void load() throws AgnException
    {
        // The config is checked before anything is loaded, so a config error needs no cleanup.
        checkEngineCfg(cfg);

        try
        {
            provision.load(cfg.provision);
            if (vad != null)
                vad.load(cfg.vad.json);
            if (cloudService != null)
                cloudService.load();
            if (nativeService != null)
                nativeService.load();
        }
        catch (AgnException e)
        {
            // Rollback closes the components in the reverse of their load order. Each component
            // that was created is closed, then the exception is rethrown unchanged.
            if (nativeService != null)
                nativeService.close();
            if (cloudService != null)
                cloudService.close();
            if (vad != null)
                vad.close();
            provision.close();
            throw e;
        }

        workThread.start();
        cbQueue.start();
    }

    public static void runEngine(Engine engine)
    {
        engine.run();
    }

    /**
     * The worker loop, entered through runEngine. It takes one Eval per pass, and on an empty
     * queue it waits on syncObj so that it can notice closed.
     */
    private void run()
    {
        AILog.i("ChivoxAIEngine4", "engine run 0x%x", System.identityHashCode(this));
        do
        {
            Eval eval;
            synchronized (syncObj)
            {
                if (closed)
                    break;

                // poll returns null on an empty queue. curEval is set inside the lock so that
                // close() reads a consistent pair of curEval and queue.
                eval = evalQueue.poll();
                curEval = eval;
            }

            if (eval != null)
            {
                // The eval runs outside the lock, so appendEval and close() are not blocked while
                // it executes, and close() can cancel it mid-run.
                eval.run();
                Thread.yield(); // 主动让出线程
            }
            else
            {
                // 限时等待, 以便定期检查 closed 状态
                synchronized (syncObj)
                {
                    try
                    {
                        // The wait lasts at most 200 ms. A notify from appendEval or close() ends
                        // it sooner.
                        syncObj.wait(100 * 2);
                    }
                    catch (InterruptedException ex)
                    {
                        // 恢复线程的中断标记
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } while (true);

        // Resources are released on the loop's own thread after the last eval has returned, never
        // while an eval is still running on it.
        doClose();
        AILog.i("ChivoxAIEngine4", "engine exited 0x%x", System.identityHashCode(this));
    }

    /**
     * Closes the services, vad and provision in the same reverse order as the load rollback, then
     * the log bus, and stops the callback queue last.
     */
    private void doClose()
    {
        if (nativeService != null)
            nativeService.close();
        if (cloudService != null)
            cloudService.close();
        if (vad != null)
            vad.close();
        provision.close();
        logbus.close();
        cbQueue.close();
    }

    @SuppressWarnings("unused")
    public void appendEval(Eval topNode) throws AgnException
    {
        synchronized (syncObj)
        {
            if (closed)
                throw new AgnException("the engine has been closed",
                                       ErrId.INTERFACE_CALL_ORDER_ERROR);

            if (! evalQueue.offer(topNode))
                throw new AgnException("append eval fail", ErrId.INTERNAL_ERROR);

            // Wakes the run loop if it is waiting on an empty queue, so the new eval starts
            // without waiting out the 200 ms timeout.
            syncObj.notify();
        }
    }

    public void close()
    {
        AILog.i("ChivoxAIEngine4", "engine close 0x%x", System.identityHashCode(this));
        final Eval curEval;
        final Collection<Eval> evalQueue;
        synchronized (syncObj)
        {
            if (closed)
                return;

            closed = true;

            curEval = this.curEval;
            this.curEval = null;

            // The pending queue is copied and cleared under the lock, and the evals are cancelled
            // only after the lock is released. cancel() therefore never runs while syncObj is
            // held, and the run loop cannot pick up any of these evals.
            evalQueue = new LinkedList<>(this.evalQueue);
            this.evalQueue.clear();

            syncObj.notify();
        }

        // Cancels the eval the loop is running. After it returns, the loop sees closed, exits and
        // calls doClose.
        if (curEval != null)
            curEval.cancel();

        for (Eval eval : evalQueue)
            eval.cancel();
    }

    /**
     * 获取授权信息
     * @param request 请求JSON参数
     * @param cb 回调
     */
    public static void getProvision(Engine engine, JSONObject request, ProvisionCallback cb)
    {
        EngineAux.getProvision(engine, request, cb);
    }

    /**
     * 获取序列号
     * @param request 请求JSON参数
     * @param cb 回调
     */
    public static void getSerialNumber(Engine engine, JSONObject request, SerialNumberCallback cb)
    {
        EngineAux.getSerialNumber(engine, request, cb);
    }

    /**
     * 获取设备ID
     * @param engine engine
     * @return 设备ID，当执行失败时，抛 AgnException 异常
     * @throws AgnException 获取设备ID失败时的异常
     */
    public static String getDeviceId(Engine engine) throws AgnException
    {
        return EngineAux.getDeviceId(engine);
    }
}
