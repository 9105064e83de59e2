package app.resources

import android.content.Context
import jp.co.valnerio.lanbelix.common.MyApplication

/** Reaches the app's resources from code that holds no context of its own. */
object ResourceStrings {

    /** The application context, set when the app starts. */
    fun appContext(): Context = MyApplication.appContext
}
