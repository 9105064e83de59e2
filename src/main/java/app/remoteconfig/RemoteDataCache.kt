/*
 * Holds Firebase Remote Config values in one process-wide object, parsing each known key's string
 * into a field, either a Moshi entity or a JSONObject. fetchAndActivate starts a fetch that
 * completes into AppSetupCallbacks, and refresh re-reads all six keys through update.
 * getAbTestValue turns the parsed A/B test entity back into banner JSON.
 */
package app.remoteconfig

import app.data.AppSetupCallbacks
import app.model.AbTestKey
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.Moshi
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.AbTestEntity
import jp.co.valnerio.lanbelix.domain.entity.BannerEntity
import jp.co.valnerio.lanbelix.domain.entity.RecommendedAppEntity
import jp.co.valnerio.lanbelix.domain.entity.SpecialOfferEntity
import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import timber.log.Timber

object RemoteDataCache {

    var loaded:Boolean = false

    /**
     * Created on first use with a minimum fetch interval of 3600 seconds and in-app defaults from
     * the remote_config_defaults XML, which getString returns until a fetch is activated.
     */
    val remoteConfigLazy: FirebaseRemoteConfig by lazy {
        val instance = FirebaseRemoteConfig.getInstance()
        instance.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build())
        instance.setDefaultsAsync(R.xml.remote_config_defaults)
        instance
    }

    val maintenanceMessageState = MutableStateFlow<MaintenanceMessageEntity?>(null)
    /**
     * Read-only view of the maintenance message; collectors receive each distinct value that
     * update sets.
     */
    val maintenanceMessageFlow = maintenanceMessageState.asStateFlow()
    var recommendedApp: RecommendedAppEntity? = null
    var lanvatiaWordDic: JSONObject? = null
    var abTest: AbTestEntity? = null
    var specialOffer: SpecialOfferEntity? = null
    var forcedUpdate: JSONObject? = null

    fun getRemoteConfig(): FirebaseRemoteConfig {
        return remoteConfigLazy
    }

    fun fetchAndActivate(debug: String) {
        getRemoteConfig().fetchAndActivate().addOnCompleteListener(AppSetupCallbacks(debug, 8))
    }

    /** Reads every key the app uses from the activated values. */
    fun refresh(debug: String?) {
        listOf("abtest_plusBanner", "lanvatia_worddic", "forced_update", "banners_recommended_app", "maintenance_message", "offer_special")
            .forEach { update(it) }
    }

    /**
     * Parses one key into its field and ignores unknown keys. Moshi-backed fields become null when
     * parsing fails, while the two JSONObject fields keep their previous value because the failing
     * constructor skips the assignment.
     */
    fun update(firebaseVar: String) {
        if (firebaseVar == "abtest_plusBanner") {
            abTest = fromJson(getRemoteConfig().getString(firebaseVar), AbTestEntity::class.java) as AbTestEntity?
        } else if (firebaseVar == "lanvatia_worddic") {
            val json = getRemoteConfig().getString(firebaseVar)
            try {
                lanvatiaWordDic = JSONObject(json)
            } catch (e: Exception) {
                Timber.e(e)
            }
        } else if (firebaseVar == "forced_update") {
            val json = getRemoteConfig().getString(firebaseVar)
            try {
                forcedUpdate = JSONObject(json)
            } catch (e: Exception) {
                Timber.e(e)
            }
        } else if (firebaseVar == "banners_recommended_app") {
            recommendedApp = fromJson(getRemoteConfig().getString(firebaseVar), RecommendedAppEntity::class.java) as RecommendedAppEntity?
        } else if (firebaseVar == "maintenance_message") {
            // Set through the state flow so collectors of maintenanceMessageFlow see the new
            // message; an unparseable value publishes null.
            maintenanceMessageState.update {
                fromJson(getRemoteConfig().getString(firebaseVar), MaintenanceMessageEntity::class.java) as MaintenanceMessageEntity?
            }
        } else if(firebaseVar == "offer_special") {
            specialOffer = fromJson(getRemoteConfig().getString(firebaseVar), SpecialOfferEntity::class.java) as SpecialOfferEntity?
        }
    }

    /**
     * Builds a new Moshi instance on each call and logs instead of throwing, so malformed JSON or
     * a type mismatch returns null; callers cast the untyped result.
     */
    fun <T> fromJson(json: String, clazz: Class<T>): Any? {
        var obj: Any? = null
        val adapter = Moshi.Builder().build().adapter(clazz)
        try {
            obj = adapter.fromJson(json)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return obj
    }

    /**
     * Returns an empty string while abTest is null; otherwise the banner matching the key is
     * serialised back to JSON.
     */
    fun getAbTestValue(key: AbTestKey): String {
        var json = ""
        if (abTest != null) {
            when (key) {
                AbTestKey.HOME -> json = bannerToJson(abTest!!.home)
                AbTestKey.TOEIC -> json = bannerToJson(abTest!!.toeic)
                AbTestKey.WORD -> json = bannerToJson(abTest!!.word)
            }
        }
        return json
    }

    fun bannerToJson(entity: BannerEntity?): String {
        return Moshi.Builder().build().adapter(BannerEntity::class.java).toJson(entity)
    }
}
