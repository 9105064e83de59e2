/*
 * File and byte helpers for the engine. They extract a zip stored as an Android asset into a
 * directory, hash an asset with MD5, delete file trees, read and write whole text files, and turn
 * NUL-terminated byte buffers into strings. unzipAsset is the main path: it clears or creates the
 * target directory through deleteFilesInDir and deleteFileRecursive, then hands each zip entry to
 * _copyZipEntryToFile. md5sumOfAsset builds its result with bytesToHex, and both bytesToUTF8String
 * overloads use strLen to find the end of the text. All members are static and share no mutable
 * state.
 */
package com.lanvatia.aiengine.inner;

import support.ResourceStrings;

import common.JsonEncoder;

import android.content.res.AssetManager;

import androidx.work.y_2;

import io.realm.internal.s;
import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;
import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 一些一般的工具自己写。主要是涉及文件读写方面。
 */
public class FUN {
    /**
     * Shared charset for both bytesToUTF8String overloads.
     */
    final public static Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Callback for unzipAsset: it is called after each zip entry with the fraction of the asset
     * read so far, and once more with 1 when extraction ends.
     */
    @FunctionalInterface
    public interface UnzipHint {
        /**
         * @param percentage 百分比，0~1
         */
        void onProgress(float percentage);
    }

    /**
     * Decodes bytes as UTF-8 only up to the first NUL byte, so {0x41, 0x42, 0x00, 0x43} gives
     * "AB". A buffer with no NUL is decoded whole.
     */
    final public static String bytesToUTF8String(byte[] bytes) {
        int len = FUN.strLen(bytes, bytes.length);
        return new String(bytes, 0, len, UTF8_CHARSET);
    }

    /**
     * Like the one-argument form, but it stops after maxLength bytes when no NUL comes first, so
     * {0x41, 0x42, 0x43} with maxLength 2 gives "AB". A negative maxLength makes strLen return
     * that negative value, and the String constructor then throws.
     */
    final public static String bytesToUTF8String(byte[] bytes, int maxLength) {
        int maxLen = Math.min(bytes.length, maxLength);
        return new String(bytes, 0, FUN.strLen(bytes, maxLen), UTF8_CHARSET);
    }

    /**
     * 解压文件用。
     */
    final private static void _copyZipEntryToFile(ZipInputStream zipInputStream, File tfile) throws IOException {
        // An existing file is only logged and then overwritten, because the FileOutputStream below
        // truncates it.
        try {// 先创建好文件
            if (!tfile.createNewFile()) {
                AILog.d("evalsdk", "create file but it already exists: " + tfile.getAbsolutePath());
            }
        } catch (IOException e) { throw new IOException(s.f(tfile, new StringBuilder("create file fail: "))); }

        SentryFileOutputStream stream = null;
        try {
            // The raw FileOutputStream is wrapped into a SentryFileOutputStream, and all writes go
            // through that wrapper.
            stream = JsonEncoder.wrapOutputStream(new FileOutputStream(tfile), tfile);
        } catch (IOException e) { throw new IOException(s.f(tfile, new StringBuilder("copy file fail: "))); }

        try {// copy 内容
            final byte[] buf = new byte[4096];
            int len = 0;
            // ZipInputStream.read returns -1 at the end of the current entry, so only this entry
            // is copied, and the stream is left ready for the caller's next getNextEntry.
            while ((len = zipInputStream.read(buf)) >= 0) {
                stream.write(buf, 0, len);
            }
        } catch (IOException e) {
            throw new IOException("copy file fail: " + tfile.getAbsolutePath());
        } finally { try { stream.close(); } catch (IOException e) { e.printStackTrace(); } }
    }

    /**
     * Lowercase hex, two characters per byte with the high nibble first. For example, {0x0F, 0xAB}
     * becomes "0fab".
     */
    final public static String bytesToHex(byte[] in) {
        final char[] hexArray = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };

        char[] out = new char[in.length * 2];
        for (int j = 0; j < in.length; j++) {
            // Masking with 0xFF turns a negative byte into 0..255. Without it, the byte 0xAB (-85)
            // shifted right would not be a valid table index.
            int v = in[j] & 0xFF;
            out[j * 2] = hexArray[v >>> 4];
            out[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(out);
    }

    /**
     * 深度删除文件/目录。
     */
    final public static boolean deleteFileRecursive(File node) {
        // A path that does not exist counts as already deleted.
        if (!node.exists())
            return true;
        if (!node.isDirectory()) {
            return node.delete();
        } else {
            // A directory is only deleted when its parent exists and is writable. A single-segment
            // relative path such as "tmp" has no parent File, so it returns false here without
            // touching anything.
            File f = node.getParentFile();
            if (f == null || !f.canWrite())
                return false;

            boolean succ = true;
            // Deletion stops at the first child that fails. Children already removed stay removed,
            // and the directory itself is kept.
            for (File child : node.listFiles()) {
                if (child.isFile()) {
                    succ = child.delete();
                } else {
                    succ = FUN.deleteFileRecursive(child);
                }

                if (!succ) {
                    break;
                }
            }

            if (!succ) {
                return false;
            } else {// delete the only dir left
                // By this point every child is gone, so only the now-empty directory is left to
                // delete.
                return node.delete();
            }
        }
    }

    /**
     * 删除目录下的文件（或递归删除子目录）
     */
    final public static boolean deleteFilesInDir(File dir) {
        // Unlike deleteFileRecursive, this keeps dir itself and empties it. It returns false when
        // dir is missing, is not a directory, or is not writable. An empty directory returns true.
        if (!dir.exists() || !dir.isDirectory() || !dir.canWrite())
            return false;

        boolean succ = true;
        for (File child : dir.listFiles()) {
            succ = FUN.deleteFileRecursive(child);
            if (!succ)
                break;
        }
        return succ;
    }

    /**
     * Strips the directory part and the last extension: "/a/b/model.tar.gz" gives "model.tar". A
     * name whose only dot is at index 0, such as ".cfg", is returned unchanged.
     */
    final public static String fileBaseName(String path) {
        String baseName = path.substring(path.lastIndexOf(File.separator) + 1);
        int index = baseName.lastIndexOf(".");
        if (index <= 0)
            return baseName;
        else
            return baseName.substring(0, index);
    }

    /**
     * Streams the asset through MD5 in 4 KB chunks and returns the 32-character lowercase hex
     * digest. Failures to set up the digest, open the asset or read it are wrapped in
     * BaseException.
     */
    final public static String md5sumOfAsset(AssetManager assets, String assetName) throws BaseException {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            BaseException bException = new BaseException("md5sumOfAsset(): NoSuchAlgorithmException " + e.getMessage(), e);
            throw bException;
        }

        InputStream is = null;
        try {
            is = assets.open(assetName);
        } catch (IOException e) {
            throw new BaseException(s.o("md5sumOfAsset(): open asset fail: ", assetName), e);
        }

        final byte[] buf = new byte[4096];
        int len = 0;
        try {
            while ((len = is.read(buf, 0, buf.length)) >= 0) {
                messageDigest.update(buf, 0, len);
            }
        } catch (IOException e) {
            throw new BaseException("md5sumOfAsset(): read asset fail: " + assetName, e);
        } finally {
            try {
                // The asset stream is closed whether hashing succeeded or not. A close failure is
                // only printed, so it cannot hide the result or the original exception.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Get the hash's bytes
        byte[] md5sum = messageDigest.digest();

        return FUN.bytesToHex(md5sum);
    }

    /**
     * Sizes the buffer from file.length() and decodes whatever a single read call delivers, using
     * the platform default charset. An empty file gives "". Read errors are rethrown unchecked, so
     * only FileNotFoundException is declared.
     */
    final public static String readStringFile(File file) throws FileNotFoundException {
        byte[] bytes = new byte[(int) file.length()];
        int count = 0;
        SentryFileInputStream in = ResourceStrings.wrapInputStream(file, new FileInputStream(file));
        try {
            count = in.read(bytes);
            return new String(bytes, 0, count);
        } catch (IOException e) { throw new RuntimeException(e); } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Errors from write propagate to the caller, while an error on close is only printed.
     */
    final public static void saveStringFile(File file, String content) throws IOException {
        Writer writer = new SentryFileWriter(file);
        try {
            writer.write(content);
        } finally {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回不含 '\0' 的 C 风格一行字符串中的实际字符个数。
     *
     * @param value 输入数据（byte 数组）
     * @param maxLen 最大检测长度
     * @return 实际字符个数（不含'\0'）
     */
    final static public int strLen(byte[] value, int maxLen) {
        // A null array has length 0. Otherwise the result is the index of the first NUL within
        // min(maxLen, value.length), or that bound if there is none: {'h','i',0} with maxLen 10
        // gives 2.
        if (value == null)
            return 0;
        int len = Math.min(maxLen, value.length);
        for (int i = 0; i < len; ++i) {
            if (value[i] == '\0')
                return i;
        }

        return len;
    }

    /**
     * On success, dir holds only the zip's contents. Old files are deleted first, every file entry
     * must resolve inside dir, and progress is reported through unzipHint, which may be null. Any
     * failure is thrown as BaseException, and entries already extracted stay on disk.
     */
    final public static void unzipAsset(AssetManager assets, String assetName, File dir, UnzipHint unzipHint) throws BaseException {
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new BaseException(s.f(dir, new StringBuilder("unzipAsset fail: target isn't dir: ")));
            }

            if (!dir.canWrite()) {
                throw new BaseException(s.f(dir, new StringBuilder("unzipAsset fail: cannot write to target dir: ")));
            }

            // Existing contents are removed so that no files from an earlier extraction stay mixed
            // with the new ones.
            if (!deleteFilesInDir(dir)) {
                throw new BaseException(s.f(dir, new StringBuilder("unzipAsset fail: delete old files fail: ")));
            }
        }

        if (!dir.exists())
            if (!dir.mkdirs())
                throw new BaseException(s.f(dir, new StringBuilder("unzipAsset fail: create target dir fail: ")));

        File canonicalDir = null;
        try {
            // The canonical form resolves links and ".." segments, so the containment check below
            // compares real paths.
            canonicalDir = dir.getCanonicalFile();
        } catch (IOException e) { throw new BaseException(y_2.h(e, new StringBuilder("unzipAsset fail: IOException "))); }

        InputStream is = null;
        try {
            is = assets.open(assetName);
        } catch (IOException e) {
            throw new BaseException(s.o("unzipAsset fail: open asset fail: ", assetName), e);
        }

        int availableNum = 0;
        try {
            // The byte count available before reading is taken as the total size for progress
            // reporting.
            availableNum = is.available();
        } catch (IOException e) {
            try {
                is.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            throw new BaseException(y_2.h(e, new StringBuilder("unzipAsset fail: IOException ")), e);
        }

        ZipInputStream zipInputStream = new ZipInputStream(is);
        try {
            for (ZipEntry entry = zipInputStream.getNextEntry(); entry != null; entry = zipInputStream.getNextEntry()) {
                if (entry.isDirectory()) {
                    File mf = new File(canonicalDir, entry.getName());
                    if (!mf.exists())
                        if (!mf.mkdirs()) {
                            throw new IOException("mkdirs fail: " + mf.getAbsolutePath());
                        }
                } else {
                    File out = new File(canonicalDir, entry.getName());
                    File canonical = out.getCanonicalFile();
                    // An entry such as "../x" resolves outside canonicalDir and is rejected. The
                    // trailing separator stops a sibling like "/data/model2" from matching the
                    // prefix "/data/model".
                    if (!canonical.getPath().startsWith(canonicalDir.getAbsolutePath() + File.separator)) {
                        // 防止解压到目标目录之外
                        throw new IOException("extract out of bundle: " + entry.getName());
                    }

                    // Zips do not always carry directory entries, so a file's parent directory may
                    // have to be created here.
                    File pf = out.getParentFile();
                    if (!pf.exists())
                        if (!pf.mkdirs()) {
                            throw new IOException("mkdirs fail: " + pf.getAbsolutePath());
                        }

                    _copyZipEntryToFile(zipInputStream, out);
                }

                if (unzipHint != null) {
                    // The fraction is the share of the asset consumed so far. With 1000 bytes at
                    // the start and 400 still available, it reports 0.6.
                    unzipHint.onProgress((float) (availableNum - is.available()) / availableNum);
                }
            }
        } catch (IOException e) {
            throw new BaseException("unzipAsset fail: " + e.getMessage(), e);
        } finally {
            try {
                // Closing the ZipInputStream also closes the asset stream it wraps.
                zipInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (unzipHint != null) {
            // A final 1 is reported after a successful run, even if the last per-entry fraction
            // was below 1.
            unzipHint.onProgress(1);
        }
    }
}
