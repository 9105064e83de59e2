/*
 * Describes a recording request: duration, channel count, bytes per sample, sample rate, an
 * optional save file and a package-private frame size. The defaults are 16-bit mono at 16000 Hz.
 * filterParams rejects values outside the supported set and normalises duration.
 */
package com.lanvatia.aiengine4.media;


import java.io.File;

public class RecorderParam {
  public int duration = 0;

  public int channel = 1;

  public int sampleBytes = 2;

  public int sampleRate = 16000;

  public File recordSave = null;

  int frameSize = 4096;

  public RecorderParam() {
  }

  /**
   * Field-by-field copy; the recordSave File reference is shared rather than duplicated.
   */
  public RecorderParam(RecorderParam param) {
    this.duration = param.duration;
    this.channel = param.channel;
    this.sampleBytes = param.sampleBytes;
    this.sampleRate = param.sampleRate;
    this.recordSave = param.recordSave;
    this.frameSize = param.frameSize;
  }

  /**
   * Accepts only channel 1, sampleBytes 1 or 2, and sampleRate 8000 or 16000. A negative duration
   * such as -5 becomes 0.
   */
  public void filterParams()
      throws RecorderException {

    if (channel != 1) {
      throw new RecorderException("unsupported channel: " + channel);
    }

    if (sampleBytes != 1
        && sampleBytes != 2) {
      throw new RecorderException("unsupported sampleBytes: " + sampleBytes);
    }

    if (sampleRate != 8000
        && sampleRate != 16000) {
      throw new RecorderException("unsupported sampleRate: " + sampleRate);
    }

    if (duration <= 0) {
      duration = 0;
    }
  }

  @Override
  public String toString() {
    return new StringBuilder("RecorderParam{duration=").append(this.duration).append(", channel=").append(this.channel).append(", sampleBytes=").append(this.sampleBytes).append(", sampleRate=").append(this.sampleRate).append(", recordSave=").append(this.recordSave == null ? null : this.recordSave.getAbsolutePath()).append(", frameSize=").append(this.frameSize).append('}').toString();
  }
}
