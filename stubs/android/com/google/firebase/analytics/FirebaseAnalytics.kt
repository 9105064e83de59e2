// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here serves:
// the members the app calls. Events and user properties go to the log; nothing is sent anywhere.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", "event $name $params")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.d("FirebaseAnalytics", "user property $name=$value")
    }

    object Event {
        const val SELECT_CONTENT = "select_content"
    }

    object Param {
        const val CONTENT_TYPE = "content_type"
        const val ITEM_CATEGORY = "item_category"
        const val ITEM_ID = "item_id"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
