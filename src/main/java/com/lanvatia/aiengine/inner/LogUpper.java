/*
 * Collects CSV log rows and uploads them in batches on background threads. append does nothing
 * until setEnable(true). When enabled, it formats one row from the message plus cached device, SDK
 * and identity fields and adds it to a shared buffer. Full batches of 20 are handed to a
 * single-thread executor, where each batch gets up to three upload attempts through LogUpTask. An
 * idle thread, started by the first enabled append, flushes partial batches once 5 s pass without
 * a submission. Both threads are created lazily under one lock, and the buffer is guarded by its
 * own monitor.
 */
package com.lanvatia.aiengine.inner;

import android.os.Build;

import com.lanvatia.aiengine.SdkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUpper {
    /**
     * False by default, so nothing is buffered or sent until setEnable(true).
     */
    private volatile boolean mEnable = false;
    private static volatile LogUpper _instance = null;

    private String mAppKey = "";
    private String mUserId = "";
    private String mDeviceId = "";
    private final String mDeviceName;
    private final String mOsName;
    private final String mOsVersion;
    private final String mCpu;
    private final String mSdkWrapVersion;
    private final String mCommonSdkVersion;

    private static final int BATCH_NUM = 20;
    /**
     * Time in milliseconds from the monotonic nanoTime clock, not wall time. It is set at
     * construction and reset by every submission and idle flush.
     */
    volatile private long mLastSubmit = System.nanoTime() / 1000000;
    /**
     * Pending CSV rows. All reads and changes happen while synchronized on this list.
     */
    private final ArrayList<String> mBufferQueue = new ArrayList<String>();
    final private Object mSingletonLockOfUpThread = new Object();
    private volatile ExecutorService mUploadExecutor = null;
    private volatile Thread mIdleThread = null;

    /**
     * Double-checked lazy start: only the first caller creates and starts the thread, and later
     * calls just return it.
     */
    private Thread getIdleThread() {
        if (mIdleThread == null) {
            synchronized (mSingletonLockOfUpThread) {
                if (mIdleThread == null) {
                    mIdleThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (true) {
                                try {
                                    // An interrupt ends the loop, and the flush after the loop
                                    // then sends whatever is still buffered.
                                    Thread.sleep(2500);
                                } catch (InterruptedException e) {
                                    break;
                                }

                                long now = System.nanoTime() / 1000000;
                                // With the last submission at 10000 ms, a check at 15000 ms
                                // flushes. The timestamp is reset even when the buffer is empty,
                                // because flush is then a no-op.
                                if (now - mLastSubmit >= 5000) {
                                    mLastSubmit = now;
                                    LogUpper.this.flush();
                                }
                            }

                            LogUpper.this.flush();
                        }
                    });
                    mIdleThread.start();
                }
            }
        }
        return mIdleThread;
    }

    private ExecutorService getUploadExecutor() {
        if (mUploadExecutor == null) {
            synchronized (mSingletonLockOfUpThread) {
                if (mUploadExecutor == null) {
                    // A single worker thread means batches upload one at a time, in submission
                    // order.
                    mUploadExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return mUploadExecutor;
    }

    /**
     * Device, OS, CPU and SDK fields are quoted once here, and every row reuses them.
     */
    public LogUpper() {
        String deviceName = CSV.Quote(Build.BRAND + " " + Build.MODEL);
        String osName = CSV.Quote("Android");
        String osVersion = CSV.Quote(Build.VERSION.RELEASE);

        StringBuilder sb = new StringBuilder();
        String[] cpus = Build.SUPPORTED_ABIS;
        // ABIs "arm64-v8a" and "armeabi-v7a" become "arm64-v8a,armeabi-v7a", which is quoted as
        // one CSV field.
        for (int i = 0; i < cpus.length; ++i) {
            if (i == 0)
                sb.append(cpus[i]);
            else {
                sb.append(",");
                sb.append(cpus[i]);
            }
        }
        String cpu = CSV.Quote(sb.toString());

        mDeviceName = deviceName;
        mOsName = osName;
        mOsVersion = osVersion;
        mCpu = cpu;

        SdkInfo sdkInfo = SdkInfo.singleton();
        mSdkWrapVersion = CSV.Quote("android-" + sdkInfo.version);
        mCommonSdkVersion = CSV.Quote(sdkInfo.commonSdkVersion);
    }

    /**
     * Double-checked locking on the class, with the volatile field, so only one instance is
     * created.
     */
    public static LogUpper singleton() {
        if (_instance == null) {
            synchronized (LogUpper.class) {
                if (_instance == null)
                    _instance = new LogUpper();
            }
        }

        return _instance;
    }

    private void startIdleThreadOnce() {
        this.getIdleThread();
    }

    private void submitLogs(final ArrayList<String> logs) {
        if (logs == null || logs.size() <= 0) {
            return;
        }

        // Resetting the timestamp makes the idle thread wait another 5 s before it flushes again.
        mLastSubmit = System.nanoTime() / 1000000;
        this.getUploadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                LogUpTask task = new LogUpTask(logs);
                int leastTimes = 3;
                // At most three attempts with a 3 s pause between them: fail, wait, fail, wait,
                // then the last try. There is no pause after the final failure.
                while (!task.upload() && --leastTimes > 0) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }
                }
                // The batch is cleared and dropped after the attempts, whether or not it was
                // delivered.
                logs.clear();
            }
        });
    }

    public void append(String alias, String msg) {
        if (!mEnable)
            return;

        if (msg == null)
            msg = "";
        if (alias == null)
            alias = "";

        alias = CSV.Quote(alias);
        msg = CSV.Quote(msg);
        // The timestamp is local time with milliseconds, such as 2000-01-01 12:00:00.123, and is
        // quoted.
        String tm = CSV.Quote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis())));

        // Identity fields are copied to locals so the whole row uses the values read at this
        // moment.
        String dName = mDeviceName;
        String osName = mOsName;
        String osVersion = mOsVersion;
        String cpu = mCpu;
        String wrapVersion = mSdkWrapVersion;
        String commonVersion = mCommonSdkVersion;
        String appKey = mAppKey;
        String userId = mUserId;
        String deviceId = mDeviceId;

        StringBuilder sb = new StringBuilder();
        sb.append(tm).append(",").append(dName).append(",").append(osName).append(",").append(osVersion);
        sb.append(",").append(cpu).append(",").append(wrapVersion).append(",").append(commonVersion);
        sb.append(",").append(appKey).append(",").append(userId).append(",").append(deviceId);
        // The run of bare commas leaves empty columns between the device ID and the alias, so
        // alias and message land in the last two columns.
        sb.append(",,,,,,,,,,,,,,,,,,,,,").append(alias).append(",").append(msg);
        String onelog = sb.toString();

        synchronized (mBufferQueue) {
            mBufferQueue.add(onelog);

            // Rows are added one at a time, so the size reaches exactly 20 and one batch of 20 is
            // drained. The loop would still drain every whole batch and leave any remainder
            // behind.
            if (mBufferQueue.size() >= BATCH_NUM) {
                ArrayList<String> logs = new ArrayList<String>(BATCH_NUM);
                while (mBufferQueue.size() >= BATCH_NUM) {
                    logs = new ArrayList<String>(BATCH_NUM);
                    for (int i = 0; i < BATCH_NUM; ++i) {
                        logs.add(mBufferQueue.remove(0));
                    }

                    this.submitLogs(logs);
                }
            }
        }
        // Runs after every enabled append, so the idle thread starts with the first logged
        // message.
        this.startIdleThreadOnce();
    }

    public void flush() {
        synchronized (mBufferQueue) {
            if (mBufferQueue.size() > 0) {
                ArrayList<String> logs = new ArrayList<String>(BATCH_NUM);
                while (mBufferQueue.size() > 0) {
                    logs = new ArrayList<String>(BATCH_NUM);
                    // Drains the whole buffer in batches of at most 20: 45 pending rows become
                    // batches of 20, 20 and 5. The lock is held only while batches are queued, not
                    // while they upload.
                    for (int i = 0; i < BATCH_NUM && mBufferQueue.size() > 0; ++i) {
                        logs.add(mBufferQueue.remove(0));
                    }

                    this.submitLogs(logs);
                }
            }
        }
    }

    public boolean isEnable() {
        return this.mEnable;
    }

    public void setAppKey(String appKey) {
        if (appKey == null)
            appKey = "";

        // The stored value is already CSV-quoted, and null becomes a quoted empty string. The same
        // rule applies to the device ID and user ID setters.
        appKey = CSV.Quote(appKey);
        mAppKey = appKey;
    }

    public void setDeviceId(String deviceId) {
        if (deviceId == null)
            deviceId = "";

        deviceId = CSV.Quote(deviceId);
        mDeviceId = deviceId;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setUserId(String userId) {
        if (userId == null)
            userId = "";

        userId = CSV.Quote(userId);
        mUserId = userId;
    }
}
