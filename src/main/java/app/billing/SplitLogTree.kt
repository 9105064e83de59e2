/*
 * Timber tree that writes each log call to android.util.Log with the caller's location appended.
 * Messages of 4000 characters or more are split at newlines and then into pieces of at most 4000
 * characters, framed by start and end marker lines.
 */
package app.billing

import android.annotation.SuppressLint
import android.util.Log
import kotlin.math.min
import timber.log.Timber

class SplitLogTree : Timber.Tree() {
    var lastLocation: String? = null

    @SuppressLint("LogNotTimber")
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (message.length < 4000) {
            val st = Throwable().stackTrace
            lastLocation = describeCaller(st)
            printLog(priority, tag, message + lastLocation)
            return
        }
        // split by line, then ensure each line can fit into Log's maximum length
        var i = 0
        val length = message.length

        // 呼び出し元の位置
        val st = Throwable().stackTrace
        lastLocation = describeCaller(st)

        printLog(priority, tag, "----- Split log start.$lastLocation ---------")
        // Each pass prints one line of the message. A 9000-character line without a newline prints
        // as 4000, 4000 and 1000 characters; i++ then skips the newline.
        while (i < length) {
            var newline = message.indexOf('\n', i)
            newline = if (newline != -1) newline else length
            // The do-while makes an empty line between two newlines still print once, as an empty
            // string.
            do {
                val end = min(newline, i + 4000)
                val part = message.substring(i, end)
                printLog(priority, tag, part)
                i = end
            } while (i < newline)
            i++
        }
        printLog(priority, tag, "----- Split log end. $lastLocation ---------")
    }

    companion object {
        fun printLog(priority: Int, tag: String?, message: String) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag.orEmpty(), message)
            } else {
                Log.println(priority, tag, message)
            }
        }

        fun describeCaller(st: Array<StackTraceElement>?): String {
            if (st == null) {
                return ""
            }
            if (st.size < 4) {
                return ""
            }

            // Frame 4 is tried first. Otherwise the outermost frame whose class contains the
            // package prefix is used, and if none matches, idx stays 4.
            var idx = 4
            // 5番目がアプリのクラスならそれを使う。違えば末尾から探す
            if (st[4].className.contains("jp.co.valnerio.lanbelix")) {
                idx = 4
            } else {
                for (i in (st.size - 1).downTo(0)) {
                    if (st[i].className.contains("jp.co.valnerio.lanbelix")) {
                        idx = i
                        break
                    }
                }
            }
            val ste = st[idx]

            // The class name is cut at the first dot at or after index 6, so com.example.Foo
            // becomes com.example.
            return String.format(
                " at %s.%s(%s:%d)",
                ste.className.substring(0, ste.className.indexOf(".",6)),
                ste.methodName,
                ste.fileName,
                ste.lineNumber
            )
        }
    }
}
