package app.common

import android.content.Context
import jp.co.valnerio.lanbelix.common.MyApplication

/** Gives the application context that MyApplication keeps from its onCreate. */
object ResourceStrings {
    @JvmStatic
    fun applicationContext(): Context = MyApplication.appContext
}
