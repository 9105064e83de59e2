/*
 * Writes raw PCM bytes to a WAV file. begin opens the file and reserves 44 zero bytes, and append
 * streams samples after them. end closes the stream and rewrites those 44 bytes as a RIFF header
 * sized from the final file length. The first failure is kept in mSaveError; after that, and after
 * a successful end, each method returns early, with end returning the stored error or null. I/O
 * failures become SaveError values instead of exceptions.
 */
package com.lanvatia.aiengine4.media;


import com.lanvatia.aiengine4.AILog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import io.sentry.instrumentation.file.SentryFileOutputStream;

class RecSaveWav extends RecSave {
  private final File mFile;
  private final int mChannel;
  /**
   * Bytes per sample of one channel, e.g. 2 for 16-bit PCM; feeds the byte-rate, block-align and
   * bits-per-sample header fields.
   */
  private final int mSampleBytes;
  private final int mSampleRate;
  private BufferedOutputStream mBos = null;
  private boolean mBegun = false;
  private SaveError mSaveError = null;
  /**
   * Set only after end has written the header, which turns later calls into no-ops.
   */
  private boolean mFinished = false;

  public RecSaveWav(File file, int channel, int sampleBytes, int sampleRate) {
        this.mFile = file;
        this.mChannel = channel;
        this.mSampleBytes = sampleBytes;
        this.mSampleRate = sampleRate;
    }

  /**
   * Requires a successful begin. A write failure closes the stream and records the error, so later
   * appends are skipped and end returns that error. size counts bytes taken from the start of buf.
   */
  @Override
  public void append(byte[] buf, int size) {
      if (this.mSaveError != null) {
          return;
      }
      if (this.mFinished) {
          return;
      }
      if (!this.mBegun) {
          this.mSaveError = new SaveError("save record file fail: don't call 'append' before 'begin'");
          AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + this.mFile.getPath());
          return;
      }

      try {
          this.mBos.write(buf, 0, size);
      } catch (IOException e) {
          if (this.mBos != null) {
              try {
                  this.mBos.close();
                  this.mBos = null;
              } catch (IOException e2) {
                  e2.printStackTrace();
              }
          }
          this.mSaveError = new SaveError("save record file fail: " + e.getMessage());
          AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + this.mFile.getPath());
      }
  }

  /**
   * A failed check stores an error and returns before mBegun is set, so later append and end calls
   * report it. An existing regular writable file is reused. A missing one gets its parent
   * directories created first.
   */
  @Override
  public void begin() {
      if (this.mSaveError != null) {
          return;
      }
      if (this.mFinished) {
          return;
      }
      if (this.mBegun) {
          return;
      }

      if (this.mFile == null) {
          this.mSaveError = new SaveError("save record file fail: file is null");
          AILog.e("lanvatia_recorder", this.mSaveError.msg);
          return;
      }

      if (this.mFile.exists()){
          if (!this.mFile.isFile()) {
              this.mSaveError = new SaveError("save record file fail: file is a directory");
              AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + this.mFile.getPath());
              return;
          }
          if (!this.mFile.canWrite()) {
              this.mSaveError = new SaveError("save record file fail: file cannot write");
              AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + this.mFile.getPath());
              return;
          }
      } else {
          File parentFile = this.mFile.getParentFile();
          if (parentFile != null && !parentFile.exists()
                  && !parentFile.mkdirs()) {
              this.mSaveError = new SaveError("save record file fail: file cannot create");
              AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + this.mFile.getPath());
              return;
          }
          try {
              // A false result means the file appeared in the meantime; the stream below opens
              // with append false, so it is overwritten anyway.
              if (!this.mFile.createNewFile()) {
                  AILog.i("lanvatia_recorder", "already exists: " + this.mFile.getPath() + ", will cover it");
              }
          } catch (IOException ioException) {
              this.mSaveError = new SaveError("save record file fail: file cannot create");
              AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + this.mFile.getPath());
              return;
          }
      }

      try {
          // Opening with append false truncates earlier content, so the length seen by end is this
          // recording plus the header. SentryFileOutputStream wraps the stream for Sentry's file
          // I/O instrumentation.
          this.mBos = new BufferedOutputStream(SentryFileOutputStream.Factory.create(new FileOutputStream(this.mFile, false), this.mFile, false));
          // placeholder for the 44-byte WAV header, filled in by end()
          byte[] wavHead = new byte[44];
          Arrays.fill(wavHead, (byte) 0);
          this.mBos.write(wavHead);
          this.mBegun = true;

      } catch (IOException e) {
          if (this.mBos != null) {
              try {
                  this.mBos.close();
                  this.mBos = null;
              } catch (IOException e2) {
                  e2.printStackTrace();
              }
          }
          String exceptionMessage = "save record file fail: " + e.getMessage();
          this.mSaveError = new SaveError(exceptionMessage);
          AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + this.mFile.getPath());
      }
  }

  /**
   * The buffered stream is closed before the header rewrite so every sample is flushed and
   * raf.length() sees the final size.
   */
  @Override
  public SaveError end() {
      if (this.mSaveError != null) {
          return this.mSaveError;
      }
      if (this.mFinished) {
          return null;
      }

      if (!this.mBegun) {
          this.mSaveError = new SaveError("save record file fail: don't call 'end' before 'begin'");
          AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + this.mFile.getPath());
          return this.mSaveError;
      }

      try {
          if (this.mBos != null) {
              this.mBos.close();
              this.mBos = null;
          }
      } catch (IOException e2) {
          this.mSaveError = new SaveError("save record file fail: " + e2.getMessage());
          AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + this.mFile.getPath());
          return this.mSaveError;
      }

      RandomAccessFile raf = null;
      try {
          raf = new RandomAccessFile(this.mFile, "rw");
          raf.seek(0);
          // The length includes the 44-byte placeholder. One second of mono 16-bit 16000 Hz audio
          // gives 32044 bytes, so the RIFF size is 32036 and the data size 32000.
          long totalDataSize = raf.length();

          // RandomAccessFile writes big-endian, while WAV fields are little-endian, hence each
          // reverseBytes call.
          raf.writeBytes("RIFF");
          raf.writeInt(Integer.reverseBytes((int) (totalDataSize - 8)));
          raf.writeBytes("WAVE");
          raf.writeBytes("fmt ");
          // Format chunk size 16, followed by format tag 1 for uncompressed PCM.
          raf.writeInt(Integer.reverseBytes(16));
          raf.writeShort(Short.reverseBytes((short) 1));
          raf.writeShort(Short.reverseBytes((short) this.mChannel));
          raf.writeInt(Integer.reverseBytes(this.mSampleRate));
          // Byte rate is channels × rate × bytes: 1 × 16000 × 2 = 32000. For the same settings,
          // block align is 2 and bits per sample 16.
          raf.writeInt(Integer.reverseBytes(this.mChannel * this.mSampleRate * this.mSampleBytes));
          raf.writeShort(Short.reverseBytes((short) (this.mChannel * this.mSampleBytes)));
          raf.writeShort(Short.reverseBytes((short) (this.mSampleBytes * 8)));
          raf.writeBytes("data");
          raf.writeInt(Integer.reverseBytes((int) (totalDataSize - 44)));
          raf.close();
      } catch (IOException e) {
          if (raf != null) {
              try {
                  raf.close();
              } catch (IOException e2) {
                  e2.printStackTrace();
              }
          }
          this.mSaveError = new SaveError("save record file fail: " + e.getMessage());
          new SaveError("save record file fail: " + e.getMessage());
          return this.mSaveError;
      }

      // Reached only once the header is written; a failed header leaves mFinished false with
      // mSaveError set.
      this.mFinished = true;
      return null;
  }
}
