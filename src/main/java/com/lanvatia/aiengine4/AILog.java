package com.lanvatia.aiengine4;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging interface.
 *
 * <h3>Usages</h3>
 *
 * <p>1. Setting the log output level:
 *
 * <pre><code>
 *   public class MainActivity ... {
 *     ...
 *     AILog.setLevel(AILog.LEVEL_ERROR);  // Only logs at error level will be logged; INFO/WARN/DEBUG logs are ignored.
 *     ...
 *   }
 * </code></pre>
 *
 * <p>2. Setting the log output file:
 *
 * <pre><code>
 *   public class MainActivity ... {
 *     ...
 *     File logFile = new File(getExternalFilesDir(null), "LanvatiaAIEngine4.log.txt");
 *     AILog.setLogFile(logFile);
 *     ...
 *   }
 * </code></pre>
 */

public final class AILog {

    /** Debug-level log output */
    static final int LEVEL_DEBUG = 0;

    /** Informational-level log output */
    static final int LEVEL_INFO = LEVEL_DEBUG + 1;

    /** Warning-level log output */
    static final int LEVEL_WARN = LEVEL_INFO + 1;

    /** Error-level log output */
    static final int LEVEL_ERROR = LEVEL_WARN + 1;


    // //////////////////////////////////////////////////
    // private fields
    // //////////////////////////////////////////////////

    private static final String SELF_TAG = "AILog";


    // //////////////////////////////////////////////////
    // private static fields
    // //////////////////////////////////////////////////

    private static File    _logFile;


    // //////////////////////////////////////////////////
    // private static method
    // //////////////////////////////////////////////////

    private static String _appendCallerInfo(final String s) {
        // Thread id is read here so each line shows which thread logged it, e.g. "msg [t:12]
        // (Foo.java:34)".
        final long tid = Thread.currentThread().getId();

        // Index 0 is this method and index 1 is d/i/w/e, so index 2 is the caller's frame. Calling
        // this from any deeper helper would report the wrong source line.
        final StackTraceElement[] stes = (new Throwable()).getStackTrace();

        // Some runtimes may return a shortened stack trace. In that case the file and line suffix
        // is left out instead of indexing past the end.
        if (stes.length > 2) {
            return String.format(Locale.getDefault(), "%s [t:%d] (%s:%d)", s, tid, stes[2].getFileName(), stes[2].getLineNumber());
        } else {
            return String.format(Locale.getDefault(), "%s [t:%d]", s, tid);
        }
    }

    private static String _levelName(final int level) {
        // Any level above ERROR is also named "ERROR". WARN and INFO are padded to five characters
        // so the columns line up in the file.
        if (level >= LEVEL_ERROR) { return "ERROR"; } else
        if (level ==  LEVEL_WARN) { return " WARN"; } else
        if (level ==  LEVEL_INFO) { return " INFO"; } else {
            return "DEBUG";
        }
    }

    /**
     * Only d/i/w/e call this, and each has already checked the level. The check here applies the
     * same rule again.
     */
    private static void _logToFile(final int level, final String tag, final String msg) {
        if (level < _level) { return; }

        // These checks run on every write. If the file is deleted after setLogFile, later lines
        // are dropped and the file is not recreated.
        final File logFile = _logFile;
        if (logFile != null &&
            logFile.exists() &&
            logFile.isFile() &&
            logFile.canWrite())
        {
            // A new formatter is made on each call. SimpleDateFormat is not thread-safe, so no
            // instance is shared between logging threads.
            final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            final String dateTimeString = fmt.format(new Date(System.currentTimeMillis()));
            final String levelName = _levelName(level);
            final String line = dateTimeString + " " + levelName + "/" + tag + ": " + msg;
            // The file is opened in append mode and closed for every line. Each line is on disk
            // when this returns, at the cost of one open per message.
            try (Writer fw = new FileWriter(logFile, true)) {
                fw.write(line);
                fw.write("\n");
                fw.flush();
            } catch (IOException e) {
                // A failed write is only printed. Logging never throws to the caller.
                e.printStackTrace();
            }
        }
    }


    // //////////////////////////////////////////////////
    // private static fields
    // //////////////////////////////////////////////////

    private static int     _level = LEVEL_INFO;


    // //////////////////////////////////////////////////
    // public static method
    // //////////////////////////////////////////////////

    /**
     * Outputs a debug-level log message when the current log output level is set to LEVEL_DEBUG.
     *
     * @param tag    The log tag (a recommended best practice is to use the class name of the log output location as the tag).
     * @param format The log string.
     */
    public static void d(final String tag, final String format, final Object... args) {
        // Returning before String.format means suppressed debug calls cost no formatting. Debug
        // and info go only to the file, never to EnumEntriesFactory.
        if (_level > LEVEL_DEBUG) { return; }

        // A null tag or format becomes "", so callers may pass null.
        _logToFile(LEVEL_DEBUG, tag == null ? "" : tag, _appendCallerInfo(String.format(format == null ? "" : format, args)));
    }

    /**
     * Outputs an error-level log message unless the current log output level is above LEVEL_ERROR.
     *
     * @param tag    The log tag (a recommended best practice is to use the class name of the log output location as the tag).
     * @param format The log string.
     */
    public static void e(final String tag, final String format, final Object... args) {
        // Error and warn lines go both to EnumEntriesFactory and to the file. Both get the same
        // tag and message, including the caller suffix.
        if (LEVEL_ERROR < _level) { return; }

        final String safeTag = tag == null ? "" : tag;
        final String msg = _appendCallerInfo(String.format(format == null ? "" : format, args));

        Log.e(safeTag, msg);

        _logToFile(LEVEL_ERROR, safeTag, msg);
    }

    /**
     * Returns the current log output file.
     * Returns null if no log file has been set.
     *
     * @return The log output file, or null.
     */
    public static File getLogFile() {
        return _logFile;
    }

    /**
     * Outputs an informational-level log message unless the current log output level is above LEVEL_INFO.
     *
     * @param tag    The log tag (a recommended best practice is to use the class name of the log output location as the tag).
     * @param format The log string.
     */
    public static void i(final String tag, final String format, final Object... args) {
        if (LEVEL_INFO < _level) { return; }

        _logToFile(LEVEL_INFO, tag == null ? "" : tag, _appendCallerInfo(String.format(format == null ? "" : format, args)));
    }

    /**
     * Sets the log output level.
     * The default log output level is LEVEL_INFO.
     * Log messages below the current log output level are ignored.
     *
     * @param level The log output level.
     *              Values are clamped to the range LEVEL_DEBUG < LEVEL_INFO < LEVEL_WARN < LEVEL_ERROR.
     */
    public static void setLevel(int level) {
        // Clamps to LEVEL_DEBUG..LEVEL_ERROR. For example, -3 becomes 0 (DEBUG) and 7 becomes 3
        // (ERROR).
        if (level < 0) { level = 0; }
        _level = (level > LEVEL_ERROR ? LEVEL_ERROR : level);
    }

    /**
     * Sets the log output file.
     * If the input file does not exist, an attempt is made to create it.
     * The content of the file is cleared.
     *
     * @param logFile The log output file.
     *
     * @return Whether the setting succeeded.
     */
    public static boolean setLogFile(final File logFile) {
        // Passing null always succeeds and turns file logging off. Levels still apply to the
        // EnumEntriesFactory output of e and w.
        if (logFile == null) {
            _logFile = null;  // setLogFile(null) to disable log saving.
            return true;
        }

        // Setting the file that is already in use returns true without truncating it. Its existing
        // content is kept.
        if (_logFile != null) {
            if (_logFile.getAbsolutePath().equals(logFile.getAbsolutePath())) {
                return true;
            }

            // Canonical paths also catch the same file reached through a different relative path
            // or link. If resolving fails, the call fails and the previous file stays in use.
            try {
                if (_logFile.getCanonicalPath().equals(logFile.getCanonicalPath())) {
                    return true;
                }
            } catch (final IOException e) {
                Log.e(SELF_TAG, "setLogFile() fail: " + e.getMessage());
                return false;
            }
        }

        // createNewFile returns false if the file appeared in the meantime. That case is treated
        // as a failure.
        if (!logFile.exists()) {
            boolean ret = false;
            try {
                ret = logFile.createNewFile();
            } catch (final IOException e) {
                Log.e(SELF_TAG, "setLogFile() fail: " + e.getMessage());
                return false;
            }
            if (!ret) {
                Log.e(SELF_TAG, "setLogFile() fail: createNewFile() fail: " + logFile.getAbsolutePath());
                return false;
            }
        }

        if (!logFile.isFile()) {
            Log.e(SELF_TAG, "setLogFile() fail: already has a directory with the same name: " + logFile.getAbsolutePath());
            return false;
        }

        // Opening without append truncates the file to zero length. This is how "content is
        // cleared" happens.
        try (Writer fw = new FileWriter(logFile)) {
            fw.write("");
            fw.flush();
        } catch (final IOException e) {
            Log.e(SELF_TAG, "setLogFile() fail: failed to clear file content: " + e.getMessage());
            return false;
        }

        // The field is assigned only after every check has passed. On any failure the previous log
        // file, or null, stays in effect.
        _logFile = logFile;

        return true;
    }

    /**
     * Outputs a warning-level log message unless the current log output level is above LEVEL_WARN.
     *
     * @param tag    The log tag (a recommended best practice is to use the class name of the log output location as the tag).
     * @param format The log string.
     */
    public static void w(final String tag, final String format, final Object... args) {
        if (LEVEL_WARN < _level) { return; }

        final String safeTag = tag == null ? "" : tag;
        final String msg = _appendCallerInfo(String.format(format == null ? "" : format, args));

        Log.w(safeTag, msg);

        _logToFile(LEVEL_WARN, safeTag, msg);
    }
}

// vim: set ft=java ts=4 sw=4 et tw=0 ff=unix :
