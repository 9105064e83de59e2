// Firebase Remote Config's and Moshi's internals as they were pasted into RemoteDataCache (obfuscated
// library names). Kept out of the build; RemoteDataCache calls the libraries' public API instead.
package app.remoteconfig

import app.data.AppSetupCallbacks
import app.model.AbTestKey
import java.io.IOException
import jp.co.valnerio.lanbelix.domain.entity.AbTestEntity
import jp.co.valnerio.lanbelix.domain.entity.BannerEntity
import jp.co.valnerio.lanbelix.domain.entity.RecommendedAppEntity
import jp.co.valnerio.lanbelix.domain.entity.SpecialOfferEntity
import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import timber.log.Timber

/**
 * Creates one configuration instance lazily and adds a fetch call and two JSON helpers. The lazy
 * property sets a 3600-second value on a settings object and obtains the instance. It then reads
 * key/value defaults from a bundled XML resource into a map and hands them on as a JSON container.
 * fetchAndActivate takes its instance from getRemoteConfig, starts a fetch and reports the outcome
 * to an AppSetupCallbacks. fromJson and bannerToJson each build a new adapter on every call and
 * share no state with the config code.
 */
object RemoteDataCacheLibrary {
    val remoteConfigLazy: J8.e_2 by lazy {
        val configBuilder = J.a_2(0)
        configBuilder.a = 3600L
        // Only this second object goes on with the instance; the first serves just to carry the
        // 3600 value across.
        val configSettings = J.a_2(0)
        configSettings.a = configBuilder.a
        val instance = (T7.g_2.c().b(J8.m::class.java) as J8.m).c()
        T7.b_2.k(instance.c, I4.e_2(instance, 1, configSettings))

        // Read the default values from the bundled XML resource
        val context = instance.a
        val defaults = HashMap<String, String>()
        try {
            val resources = context.resources
            if (resources == null) {
                H0.c_2.u(
                    "FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML."
                )
            } else {
                // Each start tag records its name, text inside key or value fills that slot, and
                // the end of an entry stores the pair; for example entry/key "k"/value "v" gives
                // defaults["k"] = "v".
                val xml = resources.getXml(2132279302)
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.name == "entry") {
                            if (key != null && value != null) {
                                defaults[key] = value
                            } else {
                                H0.c_2.Q(
                                    "FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag."
                                )
                            }
                            // Both slots are cleared after every entry, so an entry missing its
                            // value cannot reuse the previous entry's value.
                            key = null
                            value = null
                        }
                        // Clearing the name on every end tag keeps whitespace text between
                        // elements from overwriting a key or value.
                        tagName = null
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        when (tagName) {
                            "key" -> key = xml.text
                            "value" -> value = xml.text
                            else -> H0.c_2.Q(
                                "FirebaseRemoteConfig",
                                "Encountered an unexpected tag while parsing the defaults XML."
                            )
                        }
                    }
                    eventType = xml.next()
                }
            }
        } catch (e: XmlPullParserException) {
            // A parse error stops the loop, but pairs stored before it stay in defaults and are
            // still applied below.
            H0.c_2.v("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            H0.c_2.v("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }

        val defaultsContainer: K8.f_2
        try {
            val containerBuilder = K8.f_2.c()
            containerBuilder.b = JSONObject(defaults as Map<*, *>)
            defaultsContainer = containerBuilder.a()
        } catch (e: JSONException) {
            H0.c_2.v("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            T7.b_2.F(null)
            // If the map cannot become JSON, the instance is returned with no defaults applied.
            return@lazy instance
        }
        instance.f.d(defaultsContainer).l(b8.j_2.INSTANCE, A.C_2(12))
        instance
    }

    fun fetchAndActivate(debug: String) {
        val remoteConfig = getRemoteConfig()
        val settings = remoteConfig.g
        val storage = settings.g
        // Falls back to K8.j_2.i when no interval has been stored.
        val expirationInSeconds = storage.a.getLong("minimum_fetch_interval_in_seconds", K8.j_2.i)
        // Copying settings.h lets the fetch-type entry be added without changing the shared map.
        val customSignals = HashMap(settings.h)
        customSignals["X-Firebase-RC-Fetch-Type"] = "BASE/1"
        val fetchHandler = settings.e.b()
        val fetchRequest = K8.g_2(settings, expirationInSeconds, customSignals)
        val fetch = fetchHandler.f(
            settings.c,
            fetchRequest
        ).l(b8.j_2.INSTANCE, A.C_2(13))
        val callback = J8.c_2(remoteConfig)
        val fetchTask = fetch.l(remoteConfig.c, callback)
        fetchTask.b(AppSetupCallbacks(debug, 8))
    }

    fun <T> fromJson(json: String, clazz: Class<T>): Any? {
        var obj: Any? = null
        val builder = h9.I_2()
        val moshi = io.realm.internal.s.a(builder, builder)
        val adapter = moshi.c(clazz, j9.f_2.a, null)
        try {
            // Any exception from the adapter is logged, and null is returned in its place.
            obj = adapter.fromJson(json)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return obj
    }

    fun bannerToJson(entity: BannerEntity): String {
        val moshi = h9.I_2()
        // Despite the name, this adapter serialises one BannerEntity, not a list.
        val listAdapter = h9.L_2(moshi).c(BannerEntity::class.java, j9.f_2.a, null)
        return listAdapter.toJson(entity)
    }
}
