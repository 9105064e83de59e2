/*
 * Captures PCM audio from an AudioRecord on a thread started by the constructor, cuts it into
 * fixed-size frames and can also write it to a WAV file. The run loop reads non-blocking 100 ms
 * chunks, passes each to appendFrameBuf and the save file, and ends on close, on a read error or
 * when the duration limit is reached. All listener callbacks are queued on one single-thread
 * executor, so they arrive in order and off the capture thread. When the loop ends, it deletes any
 * unfinished file and then runs onExit.
 */
package com.lanvatia.aiengine4.media;

import android.media.AudioRecord;
import android.os.Process;

import com.lanvatia.aiengine4.AILog;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class RecorderWorker {

    public interface ExitEvent { void run(); }

    private final Recorder recorder;

    private final ExitEvent onExit;

    private final RecorderParam recorderParam;

    private final AudioRecord audioRecord;

    private final RecorderListener listener;

    private final ExecutorService callbackThread;

    /**
     * Set by close from another thread; the loop checks it only at the top of each pass, so
     * stopping is not immediate.
     */
    private volatile boolean closeFlag = false;

    private long totalRead;

    //存储的buffer
    private RecSave recSave = null;
    //存储是否完成
    private volatile boolean recSaveOK = false;

    public RecorderWorker(Recorder recorder, RecorderParam recorderParam, AudioRecord audioRecord, RecorderListener listener, ExitEvent onExit) {
        this.recorder = recorder;
        this.recorderParam = recorderParam;
        this.audioRecord = audioRecord;
        this.listener = listener;
        this.onExit = onExit;
        this.totalRead = 0;

        //new
        this.perRead = new byte[getPerReadSize(this.recorderParam)];
        this.frameBuf = new byte[this.recorderParam.frameSize];
        this.frameLen = 0;

        //save
        if (this.recorderParam.recordSave != null) {
            this.recSave = new RecSaveWav(this.recorderParam.recordSave, this.recorderParam.channel, this.recorderParam.sampleBytes, this.recorderParam.sampleRate);
        }

        //线程
        this.callbackThread = Executors.newSingleThreadExecutor();
        // Starts the capture thread at once, so every field the thread uses must be assigned above
        // this line.
        new Thread(new RecorderWorkerRunnable(this, 0)).start();
    }


    private final byte[] perRead;
    private final byte[] frameBuf;
    private int frameLen;

    public static void dispatchException(RecorderWorker w, RecorderException e) { w.notifyException(e); }

    /**
     * Example with frameSize 1280, read 3200 and an empty frame: copy 1280 and fire, copy 1280 and
     * fire, copy 640 and stop, leaving 640 bytes for the next read.
     */
    private void appendFrameBuf(int read, boolean isEOF) {
        int srcPos = 0;
        int rd = read;

        while (true) {
            int copyBytes = Math.min(rd, frameBuf.length - frameLen);
            System.arraycopy(perRead, srcPos, frameBuf, frameLen, copyBytes);
            frameLen += copyBytes;
            srcPos += copyBytes;
            rd = read - srcPos;

            if (rd <= 0) { break; }

            if (frameLen == frameBuf.length) { // 1帧buf缓冲满了, 立即发消息(frame)
                fireFrame(frameBuf, frameLen);
                frameLen = 0;
            }
        }

        if (isEOF) { // 最后一帧消息, 立即发
            fireFrameIfNeed();
        } else {
            if (frameLen == frameBuf.length) {
                fireFrame(frameBuf, frameLen);
                frameLen = 0;
            }
        }
    }

    public static void dispatchStart(RecorderWorker w) { w.notifyStart(); }

    private double calcDuration() {
        // Converts bytes to milliseconds: 160000 bytes at 1 channel, 16000 Hz and 2 bytes per
        // sample gives 5000 ms.
        return (double)totalRead / recorderParam.channel / recorderParam.sampleRate / recorderParam.sampleBytes * 1000;
    }

    public static void dispatchFrame(RecorderWorker w, byte[] frame) { w.notifyFrame(frame); }

    private void fireException(RecorderException e) {
        callbackThread.submit(new RecorderWorkerEventRunnable(this, e, 1));
    }

    private void fireFrame(byte[] frame, int len) {
        // Copies because the capture thread reuses frameBuf while the callback thread may still be
        // reading the frame.
        byte[] bytes = Arrays.copyOf(frame, len);
        callbackThread.submit(new RecorderWorkerEventRunnable(this, bytes, 0));
    }

    private void fireFrameIfNeed() {
        if (frameLen > 0) {
            fireFrame(frameBuf, frameLen);
            frameLen = 0;
        }
    }

    private void fireStart() {
        callbackThread.submit(new RecorderWorkerRunnable(this, 1));
    }

    private void fireStop(double duration) {
        // Listeners get the path only when the save ended without error; otherwise they get null.
        File path = recSaveOK ? recorderParam.recordSave : null;
        callbackThread.submit(() -> listener.onStop.run(recorder, path, duration));
    }

    private static int getPerReadSize(RecorderParam param) {
        // Bytes in 100 ms of audio: 1 channel, 16000 Hz and 2 bytes per sample gives 3200.
        return param.channel * param.sampleRate / 10 * param.sampleBytes;
    }

    private static long getTotalLimit(RecorderParam param) {
        // Turns duration in ms into a byte count, using long arithmetic to avoid int overflow:
        // 5000 ms at 1 channel, 16000 Hz and 2 bytes gives 160000. Zero means no limit.
        if (param.duration > 0)
            return (long) param.duration * param.channel * param.sampleRate / 1000 * param.sampleBytes;
        return 0;
    }

    private void notifyException(RecorderException e) {
        listener.onException.run(recorder, e);
    }

    private void notifyFrame(byte[] buf) {
        listener.onFrame.run(recorder, buf);
    }

    private void notifyStart() {
        listener.onStart.run(recorder);
    }

    private void _saveFileAppend(byte[] buffer, int size)
    {
        if (null != recSave)
        {
            recSave.append(buffer, size);
        }
    }

    private void _saveFileBegin()
    {
        if (null != recSave)
        {
            recSave.begin();
        }
    }

    private void _saveFileEnd()
    {
        if (null != recSave)
        {
            RecSave.SaveError error = recSave.end();
            if (null != error)
            {
                AILog.e("lanvatia_recorder", error.msg);
                recSaveOK = false;
            }
            else
            {
                recSaveOK = true;
            }
            recSave = null;
        }
    }

    public void close() {
        closeFlag = true;
    }

    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        final long totalLimit = getTotalLimit(recorderParam);

        audioRecord.startRecording();

        fireStart();

        _saveFileBegin();

        while (true) {
            boolean eof = false;

            if (closeFlag) {
                // Stops the device only if it is still recording. Then it flushes the partial
                // frame, closes the file and reports the stop with the captured duration.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }

                fireFrameIfNeed();

                _saveFileEnd();

                fireStop(calcDuration());
                break;
            }

            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                try {
                    Thread.sleep(5L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                continue;
            }

            // Non-blocking, so an empty buffer returns 0 and the loop keeps checking closeFlag.
            int read = audioRecord.read(perRead, 0, perRead.length, AudioRecord.READ_NON_BLOCKING);
            if (read < 0) {
                AILog.e("lanvatia_recorder", "recorder read fail: " + read);
                fireFrameIfNeed(); // 把尚待发的数据, 立即发出去
                // A read error ends the loop with no stop callback and leaves the save file open
                // here; the cleanup after the loop closes it.
                fireException(new RecorderException("recorder read fail " + read));
                break;
            } else if (read == 0) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                continue;
            }

            // read > 0
            if ((recorderParam.duration > 0) && (totalRead + read >= totalLimit)) { // 实际录制时长超限
                read = (int) (totalLimit - totalRead);
                eof = true;
            }

            totalRead += read;

            appendFrameBuf(read, eof);

            _saveFileAppend(perRead, read);

            if (eof) {
                audioRecord.stop();

                _saveFileEnd();

                fireStop(calcDuration());
                break;
            }
        }
        // Already queued callbacks, including the final stop or exception, still run; no new tasks
        // are accepted.
        callbackThread.shutdown();

        // Reached only after a read error, since every other exit has already ended and cleared
        // the file; recSaveOK stays false, so the file is deleted below.
        if (null != recSave)
        {
            recSave.end();
            recSave = null;
        }

        if (!recSaveOK && (null != recorderParam.recordSave) && recorderParam.recordSave.exists() && recorderParam.recordSave.isFile())
        {
            if (!recorderParam.recordSave.delete())
            {
                AILog.d("lanvatia_recorder", "delete file fail: " + recorderParam.recordSave);
            }
        }

        onExit.run();
    }
}
