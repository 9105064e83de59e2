/*
 * Holds the capture settings that a recording session starts with, and checks them before use.
 * Recorder.start clones an instance and calls filterParams on the copy. The recording thread then
 * reads the copy's fields to size its buffers, compute the byte limit and choose the file writer.
 * Changes the caller makes to its own object after start therefore do not reach a running session.
 */
package com.lanvatia.media;

import java.io.File;

public class RecordParam implements Cloneable {
    // -- params --

    /**
     * 最长录音时长，单位毫秒，0表示无限制
     */
    public int duration = 0;

    /**
     * 声道数：目前仅支持1
     */
    public int channel = 1;

    /**
     * 采样的字节数：取值范围[1,2]
     */
    public int sampleBytes = 2;

    /**
     * 采样率
     */
    public int sampleRate = 16000;

    /**
     * 保存的文件，如果为 null 则不保存录音文件
     */
    public File saveFile = null;

    /**
     * 保存的录音文件的类型，目前仅支持'wav'
     */
    String saveAudioType = "wav"; // NOTE: 目前仅支持'wav'

    /**
     * 每一帧的大小，单位是字节，最后一帧可能不足
     */
    int frameSize = 4 * 1024;

    // -- impl --

    public RecordParam() {
    }

    /**
     * Copies every field, including the package-private save type and frame size; the saveFile
     * reference is shared with the source object.
     */
    public RecordParam(RecordParam other) {
        this.duration = other.duration;
        this.channel = other.channel;
        this.sampleBytes = other.sampleBytes;
        this.sampleRate = other.sampleRate;
        this.saveFile = other.saveFile;
        this.saveAudioType = other.saveAudioType;
        this.frameSize = other.frameSize;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a field-by-field copy, and because the class implements Cloneable the
        // declared exception is not thrown for this type.
        return super.clone();
    }

    /**
     * Only mono, 8- or 16-bit samples and 8000 or 16000 Hz pass; anything else throws. A negative
     * duration such as -5 becomes 0, which means no time limit. frameSize and saveAudioType are
     * not checked here.
     */
    public void filterParams() throws RecorderException {
        if (channel != 1) { // 声道数：目前仅支持单声道
            throw new RecorderException("unsupported channel: " + channel);
        }

        if (sampleBytes != 1 && sampleBytes != 2) { // 采样的字节数：目前仅支持8、16采样
            throw new RecorderException("unsupported sampleBytes: " + sampleBytes);
        }

        if (sampleRate != 8000 && sampleRate != 16000) { // 采样率：目前仅支持16kHz、8kHz采样
            throw new RecorderException("unsupported sampleRate: " + sampleRate);
        }

        if (duration <= 0) {
            duration = 0;
        }
    }

    public File getSaveFile() {
        return saveFile;
    }

    @Override
    public String toString() {
        return "RecordParam{" +
                "duration=" + duration +
                ", channel=" + channel +
                ", sampleBytes=" + sampleBytes +
                ", sampleRate=" + sampleRate +
                ", frameSize=" + frameSize +
                ", saveFile=" + saveFile +
                ", saveAudioType='" + saveAudioType + '\'' +
                '}';
    }
}
