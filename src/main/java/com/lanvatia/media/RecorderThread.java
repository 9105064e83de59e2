/*
 * Runs one recording session on its own thread. It starts the AudioRecord, then loops: it takes
 * the latest command from the Control shared with Recorder, applies stop, pause or resume to the
 * AudioRecord, and reads audio with non-blocking reads. Each chunk read is cut into fixed-size
 * frames for onRecordFrame and, when a save file is set, appended to a WAV writer. The session
 * ends on a stop command, on reaching the duration limit, on a read error or on interruption by
 * reset. Every path then runs _clearOnExit, which releases the AudioRecord and clears the
 * recorder's busy mark.
 */
package com.lanvatia.media;

import android.media.AudioRecord;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.SharedExecutor;

import java.io.File;
import java.util.Arrays;

/**
 * 录音的实际执行线程，其它线程通过 {@link Control} 对象向录音线程发送控制指令
 */
class RecorderThread implements Runnable {

    private final Recorder mRecorder;
    private final Control mControl;
    private final RecordParam mParam;
    /**
     * Not final because _clearOnExit sets it to null after releasing it.
     */
    private AudioRecord mAudioRecord; // 录音对象，需要最后释放
    private final Recorder.Listener mListener; // 录音回调
    /**
     * Sized for about 100 ms of audio: at 16000 Hz, mono, 2 bytes per sample that is 1600 × 2 =
     * 3200 bytes per read.
     */
    private final byte[] mReadSpace; // 从录音对象中读取音频数据的空间，约100ms的数据
    /**
     * Length is frameSize (4096 bytes by default); mBufferedSize counts how many of its bytes are
     * valid.
     */
    private final byte[] mBufferedFrame; // 帧缓冲区（用于添加录音数据）

    private RecSave mRecSave = null; // 音频流保存
    /**
     * Becomes true only when the writer's end reports no error; it decides whether the file is
     * kept and whether its path is reported.
     */
    private volatile boolean mRecFileWriteOK = false;

    /*****************
     * 相关状态
     *****************/
    private int mBufferedSize; // 当前帧缓冲区中已存储的数据长度
    private long mTotalRead; // 录音的总量，单位字节数
    /**
     * Computed in the constructor, e.g. a duration of 3000 ms, mono, 16000 Hz, 2 bytes gives 3000
     * × 16000 / 1000 × 2 = 96000 bytes. The long cast keeps large durations from overflowing the
     * multiplication.
     */
    private final long mMaxRead; // 录音的限制，单位字节数，0表示无限制
    private File mRecFile; // 保存的录音文件引用，若为null则没有保存参数，若保存失败则在结束时删除
    /**
     * Records a setup or writer error; it is only logged when the stop event fires and is not
     * passed to the listener.
     */
    private volatile RecorderException mSaveFileException = null;

    public RecorderThread(Recorder recorder, RecordParam recordParam, AudioRecord audioRecord,
            Recorder.Listener listener) {
        mRecorder = recorder;
        mControl = mRecorder._control;
        mParam = recordParam;
        mAudioRecord = audioRecord;
        mListener = listener;

        // 每次读取约100ms的录音数据
        mReadSpace = new byte[(recordParam.channel * recordParam.sampleRate / 10) * recordParam.sampleBytes];
        // 自行分帧
        mBufferedFrame = new byte[recordParam.frameSize];
        mBufferedSize = 0;
        mTotalRead = 0;

        if (recordParam.duration > 0) { // 录音最长时间
            mMaxRead = ((long) recordParam.duration) * recordParam.channel * recordParam.sampleRate / 1000
                    * recordParam.sampleBytes;
        } else {
            mMaxRead = 0;
        }

        mRecFile = recordParam.getSaveFile();
        // With a null or non-wav save type mRecSave stays null: no audio is written,
        // mRecFileWriteOK stays false and the stop event reports a null path.
        if (mRecFile != null) {
            try {
                if (recordParam.saveAudioType == null) {
                    throw new RecorderException("cannot save audio as type: null");
                } else if (recordParam.saveAudioType.equals("wav")) {
                    mRecSave = new RecSaveWav(mRecFile, recordParam.channel, recordParam.sampleBytes, recordParam.sampleRate);
                } else {
                    throw new RecorderException("cannot save audio as type: " + recordParam.saveAudioType);
                }
            } catch (RecorderException e) {
                mSaveFileException = e;
            }
        }
    }

    /**
     * 添加录音帧数据，每当帧缓冲区填满时调用 _fireOnFrame 触发回调
     *
     * @param readLen   真正的读取量
     * @param isRecStop 是否需要停止，停止时会强制触发一次帧回调
     */
    private void _bufferedFrameAppend(int readLen, boolean isRecStop) {
        // Example with frameSize 4096, 1000 bytes already buffered and readLen 3200: 3096 bytes
        // fill the frame, which is emitted, and the remaining 104 bytes start the next frame.
        int startOff = 0;
        int copyed;
        int remain = readLen;
        while (true) {
            // Copies no more than fits in the frame and no more than remains; with readLen 0
            // nothing is copied and the loop ends at once, still flushing if stopping.
            copyed = Math.min(remain, mBufferedFrame.length - mBufferedSize);
            System.arraycopy(mReadSpace, startOff, mBufferedFrame, mBufferedSize, copyed);

            mBufferedSize += copyed;
            startOff += copyed;

            remain = readLen - startOff;
            if (remain <= 0) {
                // On stop, _fireOnFrameIfNeed emits whatever is buffered, whether a full or a
                // partial frame, and resets the buffer.
                if (isRecStop) {
                    // 录音结束强制触发一次回调
                    _fireOnFrameIfNeed();
                } else if (mBufferedSize == mBufferedFrame.length) {
                    // 正好缓冲区填满时，触发回调
                    _fireOnFrame(mBufferedFrame, mBufferedSize);
                    mBufferedSize = 0;
                }
                break;
            } else {
                // The frame filled up while input remains, so it is emitted and the loop continues
                // with the rest.
                if (mBufferedSize == mBufferedFrame.length) { // 当前总已填满
                    _fireOnFrame(mBufferedFrame, mBufferedSize);
                    mBufferedSize = 0; // 已触发，重置帧缓冲区记录，继续缓冲录音数据
                }
            }
        }
    }

    /**
     * @return 计算当前录音时长，单位毫秒
     */
    private double _calcDuration() {
        // Floating-point division, e.g. 96000 bytes / 1 / 16000 / 2 × 1000 = 3000.0 ms.
        return (double) mTotalRead / mParam.channel / mParam.sampleRate / mParam.sampleBytes * 1000.0;
    }

    /**
     * 清除录音工作状态，只能在且必须在 run() 的最后调用
     */
    private void _clearOnExit() {
        // 终止保存
        if (mRecSave != null) {
            // On the stop and duration-limit paths _saveFileEnd has already cleared mRecSave, so
            // this end runs only after a read error or an interruption, and its result is ignored.
            // mRecFileWriteOK therefore stays false, and the file at mRecFile, if present, is
            // deleted below.
            mRecSave.end();
            mRecSave = null;
        }

        // 若保存录音异常，删除不能用的音频文件
        if (!mRecFileWriteOK // 保存异常
                && mRecFile != null && mRecFile.exists() && !mRecFile.delete()) {
            AILog.d(Recorder.LOG_TAG, "delete file fail: " + mRecFile.getAbsolutePath());
        }

        // 释放录音资源
        mAudioRecord.release();
        // clearRecThread here covers the interrupt paths; the stop, limit and error paths called
        // it earlier.
        mAudioRecord = null;
        // 清除录音线程记录
        mRecorder.clearRecThread();
    }

    /**
     * 录音累加读取，需要满足录音的一般策略：
     * <pre>
     * 1. 累计读取量达到录音时长限制时，截断本次读取并停止录音；
     * 2. 如果读取长度为0，在暂停状态时会主动阻塞等待，否则会主动休眠等待；
     * 3. 读取成功时须要保存录音数据，并根据录音帧大小缓存录音帧；
     * 4. 暂停状态时会持续读取，直到读取长度为0；
     * </pre>
     *
     * @param isPause 是否暂停了
     * @return true 需要退出运行，false 继续执行
     */
    private boolean _doRead(final boolean isPause) {
        // When not paused, at most one chunk is handled per call. When paused, reading continues
        // until a read returns 0, so data captured before the AudioRecord stopped is delivered;
        // then the partial frame is flushed, pause is reported and the thread blocks.
        while (true) {
            int readLen = 0;
            // After a pause the AudioRecord is stopped, so instead of reading the thread sleeps 5
            // ms and readLen stays 0; an interrupted sleep restores the flag for the run loop to
            // see.
            if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                // A non-blocking read returns the bytes available right now, which may be 0, or a
                // negative error code.
                readLen = mAudioRecord.read(mReadSpace, 0, mReadSpace.length, AudioRecord.READ_NON_BLOCKING);
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }

            }

            // No stop event is sent and the writer is not finished normally, so the partial file
            // is deleted in _clearOnExit.
            if (readLen < 0) { // 录音异常
                AILog.e(Recorder.LOG_TAG, "recorder read fail: " + readLen);
                mRecorder.clearRecThread();
                _fireOnFrameIfNeed(); // 尽可能触发录音回调
                _fireOnException(new RecorderException("recorder read fail " + readLen)); // 回调异常
                return true;
            } else if (readLen == 0) { // 暂无可读的录音数据
                // waitResume returns on a resume or stop command without clearing it, so the next
                // popApplyInfo in run still sees that command and applies it.
                if (isPause) {
                    _fireOnFrameIfNeed(); // 若录音帧未填满，也回调已缓冲的数据
                    _fireOnPause();
                    try {
                        mControl.waitResume(); // 阻塞到 resume() 或 stop() 调用 notify()
                    } catch (InterruptedException e) {
                        // 被 reset() 中断时退出
                        return true;
                    }
                }
                try {
                    // Prevents busy-spinning on empty non-blocking reads.
                    Thread.sleep(10);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
                return false;
            } else {
                boolean isRecStop = false;
                // Trims the chunk to the limit, e.g. mMaxRead 96000, mTotalRead 94000 and readLen
                // 3200 give readLen 2000, ending exactly at the limit; the duration check matters
                // because mMaxRead 0 means unlimited.
                if (mParam.duration > 0 && mTotalRead + readLen >= mMaxRead) { // 录完了
                    isRecStop = true;
                    readLen = (int) (mMaxRead - mTotalRead);
                }
                mTotalRead += readLen;

                _bufferedFrameAppend(readLen, isRecStop);

                _saveFileAppend(mReadSpace, readLen);

                if (isRecStop) { // 可停止

                    // The writer is finished before the stop event, so the reported path points to
                    // a completed file, and the recorder is marked idle before the event is
                    // submitted.
                    _saveFileEnd();

                    mAudioRecord.stop();

                    mRecorder.clearRecThread();

                    _fireOnStop(_pathOfSavedFile(), _calcDuration());
                    return true;
                }
            }
            // Returning after one chunk lets the run loop check for new commands between reads.
            if (!isPause) {
                return false;
            }
            // 暂停时继续读
        }
    }

    /**
     * 触发录音回调的异常事件接口
     *
     * @param e 异常实例
     */
    private void _fireOnException(final RecorderException e) {
        final Recorder.Listener listener = this.mListener;
        SharedExecutor.workExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordException(mRecorder, e);
                }
            }
        });
    }

    /**
     * 触发录音回调的录音帧接口
     *
     * @param frame  录音数据帧
     * @param length 录音数据帧的有效长度
     */
    private void _fireOnFrame(byte[] frame, int length) {
        // A copy is needed because mBufferedFrame is reused for the next frame while the submitted
        // callback may run later on the executor.
        final byte[] frameCopy = Arrays.copyOf(frame, length);
        SharedExecutor.workExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRecordFrame(mRecorder, frameCopy);
                }
            }
        });
    }

    /**
     * 触发录音回调的录音帧接口，注意需要改变 {@link #mBufferedSize} 等帧状态
     */
    private void _fireOnFrameIfNeed() {
        // Resetting the count keeps a later call from emitting the same bytes twice.
        if (mBufferedSize > 0) {
            _fireOnFrame(mBufferedFrame, mBufferedSize);
            mBufferedSize = 0; // 已触发，重置
        }
    }

    /**
     * 触发录音回调的暂停事件接口
     */
    private void _fireOnPause() {
        SharedExecutor.workExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRecordPause(mRecorder);
                }
            }
        });
    }

    /**
     * 触发录音回调的录音继续事件接口
     */
    private void _fireOnResume() {
        SharedExecutor.workExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRecordResume(mRecorder);
                }
            }
        });
    }

    /**
     * 触发录音回调的录音开始事件接口
     */
    private void _fireOnStart() {
        SharedExecutor.workExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRecordStart(mRecorder);
                }
            }
        });
    }

    /**
     * 触发录音回调的录音停止事件接口
     *
     * @param filePath       音频文件的保存路径，可为null
     * @param actualDuration 实际录音时长
     */
    private void _fireOnStop(final String filePath, final double actualDuration) {
        // A save error is only logged; the listener learns of it only through a null filePath.
        if (mSaveFileException != null) {
            AILog.e(Recorder.LOG_TAG, mSaveFileException.getMessage());
        }
        SharedExecutor.workExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRecordStop(mRecorder, filePath, actualDuration);
                }
            }
        });
    }

    /**
     * 获取录音文件的实际保存路径
     *
     * @return 保存的录音文件路径，若为null表示没有保存该文件，若因异常导致保存有误也为null
     */
    private String _pathOfSavedFile() {
        // Null when no file was requested, when the writer's end failed, or when the session ended
        // without _saveFileEnd.
        return mRecFileWriteOK ? mRecFile.getAbsolutePath() : null;
    }

    /**
     * 追加要保存的数据流
     *
     * @param frame     录音数据帧
     * @param frameSize 录音数据帧的有效长度
     */
    private void _saveFileAppend(byte[] frame, int frameSize) {
        if (mRecSave != null) {
            mRecSave.append(frame, frameSize);
        }
    }

    /**
     * 进行录音保存的初始化操作
     */
    private void _saveFileBegin() {
        if (mRecSave != null) {
            mRecSave.begin();
        }
    }

    /**
     * 执行录音保存的结束操作
     */
    private void _saveFileEnd() {
        if (mRecSave != null) {
            // A null result means success. mRecSave is cleared so _clearOnExit does not end the
            // writer a second time.
            RecSave.SaveError saveError = mRecSave.end();
            if (saveError != null) { // 有错误，设置错误记录
                AILog.e(Recorder.LOG_TAG, saveError.msg);
                mSaveFileException = new RecorderException(saveError.msg);
                mRecFileWriteOK = false;
            } else { // 无错误
                mRecFileWriteOK = true;
            }
            mRecSave = null;
        }
    }

    /**
     * 录音工作线程
     */
    @Override
    public void run() {

        // Order matters: capture starts, onRecordStart is queued, and then the writer is opened
        // before the first read appends to it.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        mAudioRecord.startRecording();
        _fireOnStart();

        _saveFileBegin();

        while (true) {

            // 1. 获取指令并清除指令记录
            Control.ApplyInfo applyInfo = mControl.popApplyInfo();

            // 被 reset() 中断时退出
            if (Thread.currentThread().isInterrupted()) {
                // Set by reset's interrupt, or restored after an interrupted sleep; the popped
                // command is dropped, no stop event is sent and the file is discarded in
                // _clearOnExit.
                break;
            }

            // Stop is checked before pause, so if both are pending, stop wins. The buffered
            // partial frame is emitted before onRecordStop is submitted.
            if (applyInfo.stop) { // 3. 检查终止指令
                /*****
                 * 常见情况
                 *****/
                // 停止保存
                _saveFileEnd();

                // 停止录音
                if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    mAudioRecord.stop();
                }

                // 清除录音线程记录
                mRecorder.clearRecThread();

                // 尽可能触发录音回调
                _fireOnFrameIfNeed();

                // 回调
                _fireOnStop(_pathOfSavedFile(), _calcDuration());
                break;

            }
            // 4. 检查暂停指令
            else if (applyInfo.pause) {
                // 暂停录音
                if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    // The AudioRecord is stopped here, and the following _doRead(true) drains what
                    // it still holds before blocking in waitResume.
                    mAudioRecord.stop();
                }
            } else if (applyInfo.resume) {
                // 继续录音
                if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    // The AudioRecord is restarted only if it is not already recording, so a
                    // resume without a prior pause sends no onRecordResume.
                    mAudioRecord.startRecording();
                    _fireOnResume();
                }
            }

            // 2. 执行录音
            if ( _doRead(applyInfo.pause) ) {
                // applyInfo.pause is true only in the iteration that popped the pause command;
                // after waitResume returns, the next iteration pops the pending resume or stop.
                break;
            }
        }

        // Reached by every exit from the loop.
        _clearOnExit();
    }

    /**
     * 录音执行线程的控制器
     */
    public static class Control {
        /**
         * 发送给录音执行线程的控制指令：停止录音、暂停录音、继续录音
         */
        public static class ApplyInfo {
            /**
             * 控制指令：是否停止录音指令
             */
            boolean stop;
            /**
             * 控制指令：是否暂停指令
             */
            boolean pause;
            /**
             * 控制指令：是否继续指令
             */
            boolean resume;

            /**
             * 清除 ApplyInfo 中的状态为无指令
             */
            public void clear() {
                stop = pause = resume = false;
            }
        }

        /**
         * A single command record guarded by its own monitor. Setters overwrite it, so commands
         * posted between two polls collapse: pause followed by resume leaves only resume, while
         * the stop flag is independent.
         */
        private final ApplyInfo apply = new ApplyInfo();

        /**
         * 清除发送的录音控制指令，正常调用无需人工执行
         */
        public void clearApply() {
            synchronized (apply) {
                apply.clear();
            }
        }

        /**
         * 发送录音暂停指令，由录音线程去执行暂停，其它线程需要暂停录音调用此方法
         */
        public void pause() {
            // Clears a pending resume so that the later of pause and resume wins.
            synchronized (apply) {
                apply.pause = true; //设置暂停状态
                apply.resume = false;
            }
        }

        /**
         * 清除已收到的录音控制指令，并返回该指令的内容
         *
         * @return 已收到的最新录音控制指令
         */
        public ApplyInfo popApplyInfo() {
            // The command is copied and cleared under the lock, so each command is consumed once,
            // and the caller inspects the snapshot without holding the lock.
            ApplyInfo apply = new ApplyInfo();
            synchronized (this.apply) {
                apply.stop = this.apply.stop;
                apply.pause = this.apply.pause;
                apply.resume = this.apply.resume;
                this.apply.clear();
            }
            return apply;
        }

        /**
         * 发送录音的继续指令，由录音线程去执行继续，其它线程需要继续录音调用此方法
         */
        public void resume() {
            synchronized (apply) {
                apply.resume = true; //设置继续状态
                apply.pause = false;
                // Wakes the recording thread if it is blocked in waitResume.
                apply.notify();
            }
        }

        /**
         * 发送停止录音指令，由录音线程去执行停止，其它线程需要停止录音调用此方法
         */
        public void stop() {
            synchronized (apply) {
                apply.stop = true;

                // Also wakes a paused thread, so stopping while paused ends the session.
                apply.notify();
            }
        }

        /**
         * 暂停时，录音执行线程调用以阻塞等待继续
         *
         * @throws InterruptedException 该线程被中断时，抛此异常，执行线程跳出录音循环
         */
        public void waitResume() throws InterruptedException {
            synchronized (apply) {
                // The loop re-checks after spurious wakeups and returns at once if a resume or
                // stop was posted before the wait; the flags are left set for popApplyInfo.
                while (!apply.resume && !apply.stop) {
                    apply.wait();
                }
            }
        }
    }
}
