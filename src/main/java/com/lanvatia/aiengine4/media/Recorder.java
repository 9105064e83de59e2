/*
 * Runs at most one microphone capture session. start checks the RECORD_AUDIO permission, validates
 * a copy of the parameters and builds an AudioRecord. It then hands the record to a RecorderWorker
 * together with a callback that releases the record and calls stop. stop empties the worker slot
 * and closes the worker; until then start fails as busy. Both methods synchronize on the instance.
 */
package com.lanvatia.aiengine4.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;


public class Recorder {
  static final String LOG_TAG = "lanvatia_recorder";

  private static final Recorder instance = new Recorder();

  private RecorderWorker worker;

  private Recorder() {
    worker = null;
  }

  /**
   * Input is always mono because filterParams accepts only one channel; sampleBytes 1 selects
   * 8-bit PCM, and any other value selects 16-bit.
   */
  private static AudioRecord createAudioRecord(RecorderParam param)
      throws RecorderException {
    final int encoding = param.sampleBytes == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
    final int minBufLen =
        AudioRecord.getMinBufferSize(param.sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding);
    if (minBufLen == AudioRecord.ERROR) {
      throw new RecorderException("start recorder fail: AudioRecord.getMinBufferSize() fail " + minBufLen);
    }

    if (minBufLen == AudioRecord.ERROR_BAD_VALUE) {
      throw new RecorderException("start recorder fail: "
          + "unsupported channel(" + param.channel
          + "), sampleBytes(" + param.sampleBytes
          + "), sampleRate(" + param.sampleRate + ") : "
          + "AudioRecord.getMinBufferSize() fail "
          + minBufLen);
    }

    // The buffer is 30 times the reported minimum, e.g. 30 × 1280 = 38400 bytes when the minimum
    // is 1280.
    final AudioRecord record = new AudioRecord(
        MediaRecorder.AudioSource.MIC,
        param.sampleRate,
        AudioFormat.CHANNEL_IN_MONO,
        encoding,
        minBufLen * 30
    );

    // An uninitialised record is released before throwing so its native resources are not kept.
    if (record.getState() != AudioRecord.STATE_INITIALIZED) {
      record.release();
      throw new RecorderException("start recorder fail: new AudioRecord fail");
    }

    return record;
  }

  private static boolean hasRecorderPermission(Context context) {
    final int result = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
    return result == PackageManager.PERMISSION_GRANTED;
  }

  public static Recorder sharedInstance() {
    return instance;
  }

  private void releaseAndStop(AudioRecord record) {
    record.release();
    stop();
  }

  public void start(Context context, RecorderParam param, RecorderListener listener)
      throws RecorderException {
    synchronized (this) {
      if (!hasRecorderPermission(context)) {
        throw new RecorderException("start recorder fail: no permission android.permission.RECORD_AUDIO");
      }

      try {
        // Copying leaves the caller's object unchanged when filterParams normalises duration;
        // validation errors are rethrown with the start prefix.
        param = new RecorderParam(param);
        param.filterParams();
      } catch (RecorderException e) {
        throw new RecorderException("start recorder fail: " + e.getMessage());
      }

      // only support one worker and it's busy now
      if (worker != null) {
        throw new RecorderException("start recorder fail: busy, already started");
      }

      final AudioRecord record = createAudioRecord(param);

      // The callback lets the session end from the worker's side: it releases this record and
      // calls stop, which empties the slot.
      worker = new RecorderWorker(this, param, record, listener,
              () -> releaseAndStop(record)
      );
    }
  }

  public void stop() {
    synchronized (this) {
      if (worker != null) {
        final RecorderWorker cur = worker;
        // Any nested stop reached from close finds worker already null and does nothing, since the
        // lock is reentrant.
        worker = null; // for start
        cur.close();
      }
    }
  }
}
