package util

import java.util.Date

/** Date helpers the usage records compare with. */
object Helper {
    /**
     * The date as a time interval in whole seconds since the epoch: the precision the usage server keeps
     * ("yyyy/MM/dd HH:mm:ss"), so a usage read back from the server compares equal to the one sent.
     */
    @JvmStatic
    fun DateToLong(date: Date): Long = date.time / 1000
}
