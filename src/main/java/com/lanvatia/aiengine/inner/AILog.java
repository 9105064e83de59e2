/*
 * Static file logger. Each public call (d, i, n, w, e) drops messages below the current level,
 * adds the thread id and the caller's file and line, then appends one timestamped line to the file
 * chosen by setLogFile. w and e also pass the tagged text to EnumEntriesFactory. The level and the
 * file are static state shared by all callers without locking, and nothing reaches a file until
 * setLogFile has succeeded.
 */
package com.lanvatia.aiengine.inner;

import logging.EnumEntriesFactory;

import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AILog {
    private static final String SELF_TAG = "AILog";

    /**
     * Minimum level that gets written. It starts at LEVEL_INFO, so debug messages are dropped
     * until setLevel lowers it, and setLevel keeps it within 0 to 4.
     */
    private static int _level = 1;
    /**
     * Null means file output is off; only setLogFile sets it, after the file has been created and
     * emptied.
     */
    private static File _logFile;

    static final int LEVEL_DEBUG = 0;
    static final int LEVEL_INFO = 1;
    static final int LEVEL_NOTIC = 2;
    static final int LEVEL_WARN = 3;
    static final int LEVEL_ERROR = 4;

    /**
     * appendCallerInfo
     * @param content content
     * @return [tid:%d] %s (%s:%d)
     */
    private static String _appendCallerInfo(String content) {
        final long tid = Thread.currentThread().getId();
        final StackTraceElement[] srcLines = (new Throwable()).getStackTrace();
        if (srcLines.length > 2) {
            return String.format(
                    "[tid:%d] %s (%s:%d)", tid, content, srcLines[2].getFileName(), srcLines[2].getLineNumber());
        } else {
            // A stack too short to reach the caller gets no location part.
            return String.format("[tid:%d] %s", tid, content);
        }
    }

    /**
     * Names are padded to five characters so the log columns line up; any level at or above
     * LEVEL_ERROR maps to ERROR, and anything below LEVEL_INFO maps to DEBUG.
     */
    private static String _levelName(int level) {
        if (level >= AILog.LEVEL_ERROR) {
            return "ERROR";
        } else if (level == AILog.LEVEL_WARN) {
            return " WARN";
        } else if (level == AILog.LEVEL_NOTIC) {
            return " NOTI";
        } else if (level == AILog.LEVEL_INFO) {
            return " INFO";
        } else {
            return "DEBUG";
        }
    }

    /**
     * Writes only if the level passes _level and the file still exists, is a regular file and is
     * writable; otherwise the line is dropped without notice.
     */
    private static void _logToFile(int level, String tag, String content) {
        if (level < _level) {
            return;
        }
        // The static is read once, so a concurrent setLogFile cannot swap or null it between the
        // checks and the write.
        final File logFile = _logFile;
        if (logFile == null || !logFile.exists()
                || !logFile.isFile() || !logFile.canWrite()) {
            return;
        }

        // A new SimpleDateFormat is made per call because that class keeps mutable state and
        // cannot be shared across threads.
        String dateTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")).format(
                new Date(System.currentTimeMillis()));
        String levelName = _levelName(level);
        // Gives lines like "<yyyy-MM-dd HH:mm:ss.SSS>  INFO/tag: [tid:12] msg (Foo.java:40)", with
        // the level name's padding producing the double space.
        String stng = dateTime + " " + levelName + "/" + tag + ": " + content;
        Writer wtr = null;
        try {
            // append one line to the log file
            wtr = new SentryFileWriter(logFile, true);
            wtr.write(stng);
            wtr.write("\n");
            wtr.flush();
        } catch (IOException e) {
            // Write failures are printed and swallowed, so logging never throws to its caller.
            e.printStackTrace();
        } finally {
            // The writer is opened and closed for every line, so no file handle stays open between
            // calls.
            if (wtr != null) {
                try {
                    wtr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void d(String tag, String content) {
        // This is the same gate as in _logToFile, checked early so the stack walk in
        // _appendCallerInfo is skipped for dropped messages.
        if (_level > AILog.LEVEL_DEBUG) {
            return;
        }

        // A null tag or content is logged as an empty string rather than failing.
        if (tag == null) {
            tag = "";
        }
        if (content == null) {
            content = "";
        }

        content = _appendCallerInfo(content);
        _logToFile(AILog.LEVEL_DEBUG, tag, content);
    }

    public static void e(String tag, String content) {
        // This never returns, because setLevel caps _level at LEVEL_ERROR and the start value is
        // LEVEL_INFO, so errors always pass.
        if (_level > AILog.LEVEL_ERROR) {
            return;
        }

        if (tag == null) {
            tag = "";
        }
        if (content == null) {
            content = "";
        }

        content = _appendCallerInfo(content);
        // Unlike d, i and n, errors also go to EnumEntriesFactory.error, whether or not a log file
        // is set.
        EnumEntriesFactory.error(tag, content);
        _logToFile(AILog.LEVEL_ERROR, tag, content);
    }

    public static File getLogFile() {
        return _logFile;
    }

    public static void i(String tag, String content) {
        if (_level > AILog.LEVEL_INFO) {
            return;
        }

        if (tag == null) {
            tag = "";
        }
        if (content == null) {
            content = "";
        }

        content = _appendCallerInfo(content);
        _logToFile(AILog.LEVEL_INFO, tag, content);
    }

    public static void n(String tag, String content) {
        if (_level > AILog.LEVEL_NOTIC) {
            return;
        }

        if (tag == null) {
            tag = "";
        }
        if (content == null) {
            content = "";
        }

        content = _appendCallerInfo(content);
        _logToFile(AILog.LEVEL_NOTIC, tag, content);
    }

    /**
     * Clamps into the defined range: -3 becomes LEVEL_DEBUG and 9 becomes LEVEL_ERROR.
     */
    public static void setLevel(int level) {
        if (level < AILog.LEVEL_DEBUG) {
            level = AILog.LEVEL_DEBUG;
        }
        _level = (level > AILog.LEVEL_ERROR) ? AILog.LEVEL_ERROR : level;
    }

    /**
     *  setLogFile
     * @return true/false
     */
    public static boolean setLogFile(File file) {
        // Null turns file output off and always succeeds.
        if (file == null) {
            _logFile = null;
            return true;
        }

        // Selecting the current file again returns true without emptying it. Paths are first
        // compared as given, then in canonical form to catch relative or linked spellings of the
        // same file.
        if (_logFile != null) {
            // 绝对路径一样
            if (_logFile.getAbsolutePath().equals(file.getAbsolutePath()))
                return true;

            // 规范路径一样
            try {
                if (_logFile.getCanonicalPath().equals(file.getCanonicalPath()))
                    return true;
            } catch (IOException e) {
                EnumEntriesFactory.error(SELF_TAG,
                        "setLogFile() fail: " + e.getMessage());
                return false;
            }
        }

        if (!file.exists()) {
            try {
                // createNewFile returns false if the file appeared in the meantime, and that is
                // treated as failure.
                boolean done = file.createNewFile();
                if (!done) {
                    EnumEntriesFactory.error(SELF_TAG,
                            "setLogFile() fail: createNewFile() fail: " +
                                    file.getAbsolutePath());
                    return false;
                }
            } catch (IOException e) {
                EnumEntriesFactory.error(SELF_TAG,
                        "setLogFile() fail: " + e.getMessage());
                return false;
            }
        }

        // A directory with that name cannot serve as the log file.
        if (!file.isFile()) {
            EnumEntriesFactory.error(SELF_TAG,
                    "setLogFile() fail: already has a directory with the same name: " +
                            file.getAbsolutePath());
            return false;
        }

        Writer wtr = null;
        try {
            // Opened without append, so any existing content is truncated before logging starts.
            wtr = new SentryFileWriter(file);
            wtr.write("");
            wtr.flush();
        } catch (IOException e) {
            EnumEntriesFactory.error(SELF_TAG,
                    "setLogFile() fail: failed to clear file content: " + e.getMessage());
            return false;
        } finally {
            if (wtr != null) {
                try {
                    wtr.close();
                } catch (IOException e) {
                    EnumEntriesFactory.error(SELF_TAG, e.getMessage());
                }
            }
        }

        // Reached only on success; every failure path returns false and keeps the previous log
        // file.
        _logFile = file;
        return true;
    }

    public static void w(String tag, String content) {
        if (_level > AILog.LEVEL_WARN) {
            return;
        }

        if (tag == null) {
            tag = "";
        }
        if (content == null) {
            content = "";
        }

        content = _appendCallerInfo(content);
        // Warnings also go to EnumEntriesFactory.warn before the file write.
        EnumEntriesFactory.warn(tag, content);
        _logToFile(AILog.LEVEL_WARN, tag, content);
    }
}
