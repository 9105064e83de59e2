package initializer

import android.content.Context
import com.google.firebase.FirebaseApp

/** The SDKs that wait for the privacy agreement start once it is given. */
object SdkInitializer {
    fun initialize(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
