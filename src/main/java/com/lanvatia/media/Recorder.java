/*
 * Process-wide recorder that checks the permission and parameters, opens an AudioRecord on the
 * microphone and hands it to a RecorderThread running on a new thread. The pause, resume and stop
 * methods only post commands into the shared Control object, which the recording thread polls
 * between reads. _recThread marks the instance as busy. The recording thread clears it when it
 * finishes, or reset clears it, and only then is a new start accepted. Listener events are raised
 * by the recording thread, not by the calling thread.
 */
package com.lanvatia.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lanvatia.aiengine.inner.AILog;

/**
 * 录音 - 单例
 */
public class Recorder {
    static final String LOG_TAG = "lanvatia_recorder";
    private static Recorder instance = null;

    // 录音线程的控制对象，录音线程与外部线程通过此对象传递控制命令
    final RecorderThread.Control _control = new RecorderThread.Control();
    /**
     * Non-null while a recording thread owns an AudioRecord; guarded by this object's monitor, and
     * start refuses to run while it is set.
     */
    private Thread _recThread = null;

    /**
     * 录音监听，将在work线程中回调
     */
    public interface Listener {

        /**
         * 录音开始事件
         *
         * @param recorder 录音实例
         */
        void onRecordStart(Recorder recorder);

        /**
         * 录音发生异常事件
         *
         * @param recorder 录音实例
         * @param e        相关的异常实例
         */
        void onRecordException(Recorder recorder, RecorderException e);

        /**
         * 录音暂停事件
         *
         * @param recorder 录音实例
         */
        void onRecordPause(Recorder recorder);

        /**
         * 录音继续事件
         *
         * @param recorder 录音实例
         */
        void onRecordResume(Recorder recorder);

        /**
         * 录音停止事件
         *
         * @param recorder 录音实例
         * @param filepath 录音文件的路径，如果为null，说明未保存录音文件
         * @param actualDuration 实际录音时长
         */
        void onRecordStop(Recorder recorder, String filepath, double actualDuration);

        /**
         * 录音帧回调，需要注意的是录音暂停或结束时回调的最后一帧的长度可能未达到 frameSize
         *
         * @param recorder 录音实例
         * @param frame 录音音频数据帧
         */
        void onRecordFrame(Recorder recorder, byte[] frame);
    }

    public static boolean recordPermissionGranted(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls still produce a
     * single instance.
     */
    public static Recorder sharedInstance() {
        if (Recorder.instance == null) {
            synchronized (Recorder.class) {
                if (Recorder.instance == null) {
                    Recorder.instance = new Recorder();
                }
            }
        }
        return Recorder.instance;
    }

    /**
     * Called from the recording thread on stop, on reaching the duration limit, on a read error
     * and on exit, so isInUse turns false and start is allowed again.
     */
    public void clearRecThread() {
        synchronized (this) {
            _recThread = null;
        }
    }

    /**
     * 录音实例是否正常状态，外部通常无需调用
     *
     * @return true 表示实例正常接受外部控制指令，即处于非闲置状态
     */
    public boolean isInUse() {
        synchronized (this) {
            return _recThread != null;
        }
    }

    /**
     * 暂停录音
     */
    public void pause() {
        synchronized (this) {
            // The measured cost covers only posting the command; the AudioRecord is actually
            // stopped later by the recording thread.
            long startTime = System.nanoTime() / 1000000;

            _control.pause();

            long cost = System.nanoTime() / 1000000 - startTime;
            AILog.i(LOG_TAG, "Recorder.pause() cost:" + cost);
        }
    }

    /**
     * 使录音实例重置可再使用，可在录音的任意阶段调用
     * <p>
     * <pre>
     * 注意：
     * reset()是同步调用，会中断录音线程并等待其退出；若调用时机在 onRecordStop() 之前，不会回调 onRecordStop()
     * </pre>
     */
    public void reset() {
        long startTime = System.nanoTime() / 1000000;
        // The reference is taken and cleared under the lock, but interrupt and join run outside
        // it. The exiting thread calls clearRecThread, which locks this object, so joining while
        // holding the lock could block both threads.
        Thread recThread;
        synchronized (this) {
            recThread = _recThread;
            if (recThread != null) {
                _recThread = null;
            }
        }
        if (recThread != null) {
            // The interrupt ends the run loop at its next check or wakes the thread from
            // waitResume while paused; join then waits until _clearOnExit has released the
            // AudioRecord.
            recThread.interrupt();
            try {
                recThread.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller; in that case the join was cut
                // short and the recording thread may still be running.
                Thread.currentThread().interrupt();
            }
        }
        long cost = System.nanoTime() / 1000000 - startTime;
        AILog.i(LOG_TAG, "Recorder.reset() cost:" + cost);
    }

    /**
     * 继续录音
     */
    public void resume() {
        synchronized (this) {
            long startTime = System.nanoTime() / 1000000;

            _control.resume();

            long cost = System.nanoTime() / 1000000 - startTime;
            AILog.i(LOG_TAG, "Recorder.resume() cost:" + cost);
        }
    }

    /**
     * 开始录音
     *
     * @param context     上下文对象，用于检查是否有 android.permission.RECORD_AUDIO 权限
     * @param recordParam 录音参数对象，如：采样、录音时长限制、录音文件保存、录音数据帧大小等
     * @param listener    录音事件监听回调，若未设置则录音数据会被丢弃
     */
    public void start(Context context, RecordParam recordParam, Listener listener) throws RecorderException {
        synchronized (this) {
            // 1. 检查是否有权限
            if (!recordPermissionGranted(context)) {
                throw new RecorderException(
                        "start recorder fail: no permission " + Manifest.permission.RECORD_AUDIO);
            }

            // 2. 检查录音参数（拷贝，避免外部修改参数）
            if (recordParam == null) {
                throw new RecorderException("start recorder fail: illegal argument: 'recordParam' is null");
            } else {
                try {
                    // The session works on a private copy. If cloning failed, the caller's own
                    // object is used, and filterParams may then change its duration.
                    recordParam = (RecordParam) recordParam.clone();
                } catch (CloneNotSupportedException e) {
                    AILog.w(LOG_TAG, e.getMessage());
                }
                try {
                    recordParam.filterParams();
                } catch (RecorderException e) {
                    // 录音参数有误
                    throw new RecorderException("start recorder fail: " + e.getMessage());
                }
            }

            // 3. 启动录音
            if (_recThread != null) {
                throw new RecorderException("start recorder fail: busy, already started");
            }

            // sampleBytes has already been filtered to 1 or 2, so one of the two PCM encodings
            // always applies.
            int audioFmt = recordParam.sampleBytes == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;

            int ret = AudioRecord.getMinBufferSize(recordParam.sampleRate, AudioFormat.CHANNEL_IN_MONO, audioFmt);

            // getMinBufferSize reports failure through negative return codes instead of throwing,
            // so both codes are checked before the value is used as a size.
            if (ret == AudioRecord.ERROR) { // 未知情况
                throw new RecorderException("start recorder fail: AudioRecord.getMinBufferSize() fail " + ret);
            } else if (ret == AudioRecord.ERROR_BAD_VALUE) { // 参数有误
                throw new RecorderException("start recorder fail: unsupported channel(" + recordParam.channel
                        + "), sampleBytes(" + recordParam.sampleBytes + "), sampleRate(" + recordParam.sampleRate
                        + ") : AudioRecord.getMinBufferSize() fail " + ret);
            }

            // Thirty times the platform minimum, e.g. a minimum of 1280 bytes gives a 38400-byte
            // capture buffer.
            int minBufSize = ret * 30; // 录音缓冲区大小，单位是字节数

            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, recordParam.sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, audioFmt, minBufSize);
            // Construction can fail without throwing; the object is released so its native
            // resources are freed before reporting the failure.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) { // 未知情况
                audioRecord.release();
                throw new RecorderException("start recorder fail: new AudioRecord fail");
            }

            // 启动录音线程
            _control.clearApply();

            // Commands left in the shared Control by an earlier session were cleared just before
            // this, so a stale stop or pause is not applied to the new thread. The thread takes
            // ownership of audioRecord and releases it when it exits.
            _recThread = new Thread(new RecorderThread(this, recordParam, audioRecord, listener));
            _recThread.start();

        }
    }

    /**
     * 停止录音，这是一个异步调用，会立刻返回，不能保证录音实例已被停止完成
     */
    public void stop() {
        synchronized (this) {
            long startTime = System.nanoTime() / 1000000;

            // Sets the stop flag and wakes a paused thread; the file is finished and onRecordStop
            // is delivered later by the recording thread.
            _control.stop();

            long cost = System.nanoTime() / 1000000 - startTime;
            AILog.i(LOG_TAG, "Recorder.stop() cost:" + cost);
        }
    }
}
