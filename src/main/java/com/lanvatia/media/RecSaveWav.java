/*
 * Writes recorded PCM to a WAV file. begin creates or overwrites the file and writes a 44-byte
 * zeroed placeholder, append buffers raw samples after it, and end closes the stream and rewrites
 * the placeholder as a RIFF/WAVE header sized from the final file length. The first failure is
 * kept in mSaveError, after which begin and append do nothing and end returns that error. After a
 * successful end the instance is finished, and further calls do nothing.
 */
package com.lanvatia.media;

import streams.JsonEncoder;

import com.lanvatia.aiengine.inner.AILog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

class RecSaveWav extends RecSave {
    /**
     * Open only between a successful begin and end. It becomes null again on close or after a
     * write failure.
     */
    private BufferedOutputStream mBos = null;
    private boolean mBegun = false;
    /**
     * Holds the first error recorded. It is never cleared, so an instance that failed cannot be
     * reused.
     */
    private SaveError mSaveError = null;
    private boolean mFinished = false;
    private final File mFile;
    private final int mChannel;
    /**
     * Bytes per sample per channel, e.g. 2 for 16-bit audio. The header's byte rate, block align
     * and bits per sample all derive from it.
     */
    private final int mSampleBytes;
    private final int mSampleRate;

    public RecSaveWav(File file, int channel, int sampleBytes, int sampleRate) {
        this.mFile = file;
        this.mChannel = channel;
        this.mSampleBytes = sampleBytes;
        this.mSampleRate = sampleRate;
    }

    @Override
    public void append(byte[] data, int dataLen) {
        // The error and finished states are checked before mBegun, so an append after end or after
        // a failure is ignored silently rather than treated as misuse.
        if (mSaveError != null) {
            return;
        }
        if (mFinished) {
            return;
        }
        // An append before begin becomes a stored error, which a later end returns.
        if (!mBegun) {
            mSaveError = new SaveError("save record file fail: don't call 'append' before 'begin'");
            AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + mFile.getPath());
            return;
        }
        try {
            // Writes dataLen bytes from offset 0. Output is buffered, so some failures may only
            // surface when end closes the stream.
            mBos.write(data, 0, dataLen);
        } catch (IOException e) {
            // release resources
            try {
                // On a write failure the stream is closed and dropped. end then returns the stored
                // error before touching the file.
                if (mBos != null) {
                    mBos.close();
                    mBos = null;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            mSaveError = new SaveError("save record file fail: " + e.getMessage());
            AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + mFile.getPath());
        }
    }

    @Override
    public void begin() {
        if (mSaveError != null) {
            return;
        }
        if (mFinished) {
            return;
        }
        // A repeated begin is a no-op, so the placeholder is written only once.
        if (mBegun) {
            // do nothing
            return;
        }
        if (this.mFile == null) {
            this.mSaveError = new SaveError("save record file fail: file is null");
            AILog.e("lanvatia_recorder", this.mSaveError.msg);
            return;
        }
        // An existing path must be a writable regular file. It will be overwritten, not appended
        // to.
        if (this.mFile.exists()) {
            if (!this.mFile.isFile()) {
                this.mSaveError = new SaveError("save record file fail: file is a directory");
                AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + mFile.getPath());
                return;
            }
            if (!this.mFile.canWrite()) {
                this.mSaveError = new SaveError("save record file fail: file cannot write");
                AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + mFile.getPath());
                return;
            }
        } else {
            final File fileParent = this.mFile.getParentFile();
            // Missing parent directories are created first. If that fails, begin stops with an
            // error.
            if (fileParent != null && !fileParent.exists()) {
                if (!fileParent.mkdirs()) {
                    this.mSaveError = new SaveError("save record file fail: file cannot create");
                    AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + mFile.getPath());
                    return;
                }
            }
            try {
                // createNewFile returns false when a file appeared at the path meanwhile. That is
                // only logged, since the stream opened below truncates it.
                if (!this.mFile.createNewFile()) {
                    AILog.i("lanvatia_recorder", "already exists: " + this.mFile.getPath() + ", will cover it");
                }
            } catch (IOException e) {
                this.mSaveError = new SaveError("save record file fail: file cannot create");
                AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + mFile.getPath());
                return;
            }
        }
        try {
            // Opened with append set to false, so any earlier content is truncated.
            final FileOutputStream fos = JsonEncoder.wrapStream(mFile, new FileOutputStream(mFile, false), false);
            // first write 44 bytes(all zero), then when finishing recording, write them.
            mBos = new BufferedOutputStream(fos);
            // Reserves the 44 header bytes. end fills them using the file length, so audio data
            // always starts at byte 44.
            mBos.write(new byte[44]);
            // Set only after the placeholder is written. On failure, mSaveError is set instead, so
            // a later append is ignored and end returns that error.
            mBegun = true;
        } catch (IOException e) {
            // release resources
            try {
                if (mBos != null) {
                    mBos.close();
                    mBos = null;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            this.mSaveError = new SaveError("save record file fail: " + e.getMessage());
            AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + mFile.getPath());
        }
    }

    @Override
    public SaveError end() {
        // A stored error from begin or append takes priority and is returned on every call to end.
        if (this.mSaveError != null) {
            return this.mSaveError;
        }
        // A second end after success returns null again without touching the file.
        if (mFinished) {
            return null;
        }
        if (!mBegun) {
            this.mSaveError = new SaveError("save record file fail: don't call 'end' before 'begin'");
            AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + mFile.getPath());
            return this.mSaveError;
        }
        // close output stream, NOTE: the exception processing code is different from other methods
        try {
            // Closing flushes the buffered samples, so the file length read below includes all
            // appended data.
            if (mBos != null) {
                mBos.close();
                mBos = null;
            }
        } catch (IOException e) {
            this.mSaveError = new SaveError("save record file fail: " + e.getMessage());
            AILog.e("lanvatia_recorder", this.mSaveError.msg + ", " + mFile.getPath());
            return this.mSaveError;
        }
        // write first 44 bytes (store audio head)
        RandomAccessFile raf = null;
        try {
            // Reopened in rw mode to overwrite the placeholder in place. totalLen is read after
            // the flush, so it counts the header plus the data.
            raf = new RandomAccessFile(mFile, "rw");
            raf.seek(0);
            final long totalLen = raf.length();
            // RIFF chunk
            raf.writeBytes("RIFF");                                             // "RIFF"
            // RandomAccessFile writes big-endian, so each number is byte-reversed to give WAV's
            // little-endian layout. Example: one second of 16000 Hz mono 16-bit audio gives a
            // totalLen of 32044, a RIFF size of 32036 and a data size of 32000.
            raf.writeInt(Integer.reverseBytes((int)(totalLen - 8)));        // ..., (totalSize - 8) in Little-Endian
            raf.writeBytes("WAVE");                                             // "WAVE"
            // fmt chunk
            raf.writeBytes("fmt ");                                             // "fmt "
            raf.writeInt(Integer.reverseBytes(16));                         // ..., length in Little-Endian
            raf.writeShort(Short.reverseBytes((short)0x01));                    // ..., audio format(PCM) in Little-Endian
            raf.writeShort(Short.reverseBytes((short)mChannel));     // ... channel in Little-Endian
            raf.writeInt(Integer.reverseBytes(mSampleRate));               // ..., sample rate in Little-Endian
            // The byte rate is rate × channels × bytes per sample, e.g. 16000 × 1 × 2 = 32000.
            // Block align is then 1 × 2 = 2 and bits per sample 2 × 8 = 16.
            raf.writeInt(Integer.reverseBytes(mSampleRate * mChannel * mSampleBytes));   // ..., byte rate
            raf.writeShort(Short.reverseBytes((short)(mChannel * mSampleBytes)));         // ... , block align
            raf.writeShort(Short.reverseBytes((short)(mSampleBytes * 8)));    // ..., bits per sample
            // data chunk
            raf.writeBytes("data");                                             // "data"
            // The data size is everything after the 44-byte header.
            raf.writeInt(Integer.reverseBytes((int)(totalLen - 44)));             // ..., audio data length
            raf.close();
        } catch (IOException e) {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            this.mSaveError = new SaveError("save record file fail: " + e.getMessage());
            new SaveError("save record file fail: " + e.getMessage());
            return this.mSaveError;
        }
        // Marked finished only after the header is written. A header failure stores and returns
        // the error instead, and later calls to end return that same error.
        mFinished = true;
        return null;
    }
}
