/*
 * Stateless static helpers for hex encoding, decoding NUL-terminated UTF-8 buffers, SHA-1 and MD5
 * digests, recursive deletion, and whole-file reads and writes through Sentry-instrumented
 * streams. unzipAsset empties its target through deleteFilesInDir, which relies on
 * deleteFileRecursive. It then extracts a zip asset entry by entry and reports progress through
 * UnzipHint as the asset stream is consumed.
 */
package com.lanvatia.aiengine4;

import android.content.res.AssetManager;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;
import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Util {

    /**
     * Maps each byte to two lowercase hex digits through a lookup table, so {0x0A, 0xFF} gives
     * "0aff". Masking with 0xFF first stops negative bytes from indexing with a sign-extended
     * value.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int bi;
        for ( int j = 0; j < bytes.length; j++ ) {
            bi = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[bi >>> 4];
            hexChars[j * 2 + 1] = hexArray[bi & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Gives the same lowercase output as bytesToHex. For a Byte argument, %02x prints the unsigned
     * value, so (byte)0xFF still yields "ff".
     */
    public static String bytesToHex2(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * Counts bytes before the first zero within min(len, cstr.length). For {'a','b',0,'c'} with
     * len 4 it returns 2. A null array or a negative len returns 0.
     */
    public static int strLen(byte[] cstr, int len) {
        if (cstr == null) { return 0; }
        int i = 0, a = Math.min(len, cstr.length);
        while (i < a && cstr[i] != 0) { i++; }
        return i;
    }

    public static String utf8BytesToString(byte[] cstr) {
        return utf8BytesToString(cstr, cstr.length);
    }

    /**
     * Decodes only the bytes before the first NUL, so zero padding after the text is dropped.
     */
    public static String utf8BytesToString(byte[] cstr, int len) {
        return new String(cstr, 0,
                strLen(cstr, len), StandardCharsets.UTF_8);
    }

    /**
     * Removes everything up to the last separator and then the last extension, so "/a/b/c.tar.gz"
     * gives "c.tar". A name like ".rc" stays whole because the dot must be past index 0.
     */
    public static String fileBaseName(String filePath) {
        int slash = filePath.lastIndexOf(File.separator);
        String name = filePath.substring(slash + 1);
        int dot;
        if ((dot = name.lastIndexOf(".")) > 0) {
            name = name.substring(0, dot);
        }
        return name;
    }

    /**
     * One-shot SHA-1 of the whole array, returned as 40 lowercase hex characters.
     */
    public static String sha1Hex(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(data);
        byte[] output = md.digest();
        StringBuilder builder = new StringBuilder();
        for (byte b : output) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * Streams the named asset in 4096-byte chunks into an MD5 digest and returns 32 lowercase hex
     * characters. A missing algorithm and a read failure both become AgnException.
     */
    public static String md5sumOfAsset(AssetManager am, String an) throws AgnException {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new AgnException("md5sumOfAsset(): " + e.getMessage());
        }
        try (InputStream input = am.open(an)) {
            int read;
            byte[] buf = new byte[4096];
            while ((read = input.read(buf, 0, buf.length)) >= 0) {
                md5.update(buf, 0, read);
            }
        } catch (IOException e) {
            throw new AgnException("md5sumOfAsset(): read asset fail: " + an + ": " + e.getMessage());
        }
        return bytesToHex(md5.digest());
    }

    /**
     * A missing file counts as deleted. A directory is emptied depth-first and removed last. The
     * loop stops at the first child that cannot be deleted and returns false, leaving the rest in
     * place.
     */
    public static boolean deleteFileRecursive(File file) {
        boolean result = true;
        if (!file.exists()) {
            return result;
        }
        if (!file.isDirectory()) {
            return file.delete();
        }
        // should delete files inside
        File parentDir = file.getParentFile();
        // A directory with no parent, or with a read-only parent, returns false before anything
        // inside it is touched.
        if (parentDir == null || !parentDir.canWrite()) { return false; }
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                if (c.isFile()) {
                    result = c.delete();
                } else {
                    result = deleteFileRecursive(c);
                }
                if (!result) { break; }
            }
        }
        if (!result) { return false; }
        return file.delete();
    }

    /**
     * Deletes every entry inside dir but keeps dir itself, and stops at the first failure. It
     * returns false without deleting if dir is missing, not a directory or not writable. An empty
     * directory gives true.
     */
    public static boolean deleteFilesInDir(File dir) {
        if (!dir.exists() || !dir.isDirectory() || !dir.canWrite()) {
            return false;
        }
        File[] children = dir.listFiles();
        int i, a;
        boolean result = true;
        if (children != null) {
            for (i = 0, a = children.length; i < a; ++i) {
                result = deleteFileRecursive(children[i]);
                if (!result) { break; }
            }
        }
        return result;
    }

    /**
     * Receives the share of the asset stream consumed so far, and a final 1 after extraction.
     */
    public interface UnzipHint {
        void onProgress(float progressRatio);
    }

    public static void saveStringFile(File file, String text) throws IOException {
        try (Writer writer = new SentryFileWriter(file)) {
            writer.write(text);
        }
    }

    public static String readStringFile(File file) throws IOException {
        // The buffer is sized from file.length(), and the bytes are decoded with the platform
        // default charset.
        byte[] buffer = new byte[(int) file.length()];
        String result;
        try (FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(file), file)) {
            final int length = fis.read(buffer);
            result = new String(buffer, 0, length);
        }
        return result;
    }

    /**
     * Collects the file in 4096-byte chunks, so the size need not be known first. An empty file
     * gives an empty array.
     */
    public static byte[] readBytesFile(String file) throws IOException {
        final byte[] result;
        try (FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(file), file)) {
            byte[] buffer = new byte[4096];
            int length;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((length = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            result = baos.toByteArray();
        }
        return result;
    }

    /**
     * Replaces the contents of dstDir with the entries of a zip asset. An existing target must be
     * a writable directory and is emptied first. A missing target is created with its parents.
     * Every failure surfaces as AgnException, and entries extracted before an error remain.
     */
    public static void unzipAsset(AssetManager am, String an, File dstDir, UnzipHint hint) throws AgnException {
        if (dstDir.exists()) {
            if (!dstDir.isDirectory()) {
                throw new AgnException("unzipAsset fail: target isn't dir: " + dstDir.getAbsolutePath());
            }
            if (!dstDir.canWrite()) {
                throw new AgnException("unzipAsset fail: cannot write to target dir: " + dstDir.getAbsolutePath());
            }
            // delete files in dstDir
            if (!Util.deleteFilesInDir(dstDir)) {
                throw new AgnException("unzipAsset fail: delete old files fail: " + dstDir.getAbsolutePath());
            }
        }
        if (!dstDir.exists() && !dstDir.mkdirs()) {
            throw new AgnException("unzipAsset fail: create target dir fail: " + dstDir.getAbsolutePath());
        }
        try {
            // Made canonical so the prefix check on each entry compares canonical paths on both
            // sides.
            dstDir = dstDir.getCanonicalFile();
        } catch (IOException e) {
            throw new AgnException("unzipAsset fail: IOException " + e.getMessage());
        }
        InputStream bundle;
        try {
            bundle = am.open(an);
        } catch (IOException e) {
            throw new AgnException("unzipAsset fail: open asset fail: " + an + ": " + e.getMessage());
        }
        int bundleSize;
        try {
            // available() on the freshly opened asset is taken as the total for the progress
            // ratio.
            bundleSize = bundle.available();
        } catch (IOException e) {
            // The asset is not yet under try-with-resources here, so it is closed by hand.
            try {
                bundle.close();
            } catch (IOException ignored) {
                // the read error is reported instead
            }
            throw new AgnException("unzipAsset fail: IOException " + e.getMessage() + ": " + e.getMessage());
        }
        try (ZipInputStream zipStream = new ZipInputStream(bundle)) {
            for (ZipEntry entry; (entry = zipStream.getNextEntry()) != null;) {
                if (entry.isDirectory()) {
                    // directory entry
                    File outDir = new File(dstDir, entry.getName());
                    if (!outDir.exists() && !outDir.mkdirs()) {
                        throw new IOException("mkdirs fail: " + outDir.getAbsolutePath());
                    }
                } else {
                    // file entry
                    File file = new File(dstDir, entry.getName());
                    // Rejects a file entry whose resolved path leaves dstDir, such as "../x". The
                    // appended separator stops a sibling like "/d/res2" from matching "/d/res".
                    if (!file.getCanonicalPath().startsWith(dstDir.getAbsolutePath() + File.separator)) {
                        throw new IOException("extract out of bundle: " + entry.getName());
                    }
                    File parent = file.getParentFile();
                    // The parent is created here because a zip need not list directory entries
                    // before their files.
                    if (!parent.exists() && !parent.mkdirs()) {
                        throw new IOException("mkdirs fail: " + parent.getAbsolutePath());
                    }
                    _copyZipEntryToFile(zipStream, file);
                }
                if (hint != null) {
                    // With 1000 bytes available at the start and 250 still available, this reports
                    // (1000 - 250) / 1000 = 0.75.
                    hint.onProgress((float) (bundleSize - bundle.available()) / bundleSize);
                }
            }
        } catch (IOException e) {
            throw new AgnException("unzipAsset fail: " + e.getMessage() + ": " + e.getMessage());
        }
        // Sent after the loop so that a successful extraction always ends at exactly 1.
        if (hint != null) {
            hint.onProgress(1);
        }
    }

    /**
     * Creates the file, only logging when it already exists, then copies the current entry until
     * ZipInputStream returns -1 at the entry's end. FileOutputStream truncates any old contents.
     */
    private static void _copyZipEntryToFile(ZipInputStream zipIns, File file) throws IOException {
        try {
            if (!file.createNewFile()) {
                AILog.d("VoiceEvalEngine4", "create file but it already exists: " + file.getAbsolutePath());
            }
        } catch (IOException e) {
            throw new IOException("create file fail: " + file.getAbsolutePath());
        }
        try (FileOutputStream output = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file)) {
            int read;
            byte[] buf = new byte[4096];
            while ((read = zipIns.read(buf)) >= 0) {
                output.write(buf, 0, read);
            }
        } catch (IOException e) {
            throw new IOException("copy file fail: " + file.getAbsolutePath());
        }
    }

}
