// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves: only the members the app calls. The values are the app's in-app defaults (an XML resource of
// <entry><key/><value/></entry> pairs); there is no config server, so a fetch activates nothing new.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val values = HashMap<String, String>()
    var settings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Reads the pairs of the XML resource; an entry without both a key and a value is skipped. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val xml = context.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        while (xml.eventType != XmlPullParser.END_DOCUMENT) {
            when (xml.eventType) {
                XmlPullParser.START_TAG -> tag = xml.name
                XmlPullParser.TEXT -> if (tag == "key") key = xml.text else if (tag == "value") value = xml.text
                XmlPullParser.END_TAG -> {
                    if (xml.name == "entry" && key != null) values[key] = value ?: ""
                    if (xml.name == "entry") { key = null; value = null }
                    tag = null
                }
            }
            xml.next()
        }
        return Tasks.forResult(null)
    }

    /** Sets in-app defaults from a map (the real API's other form), over those already read. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        defaults.forEach { (key, value) -> values[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /** Nothing is fetched: the result says no new values were activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = values[key] ?: ""

    companion object {
        @Volatile
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance ?: synchronized(this) {
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext).also { instance = it }
        }
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var interval = 43200L

        fun setMinimumFetchIntervalInSeconds(seconds: Long) = apply { interval = seconds }

        fun build() = FirebaseRemoteConfigSettings(interval)
    }
}
