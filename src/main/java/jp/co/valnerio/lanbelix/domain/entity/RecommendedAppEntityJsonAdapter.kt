/*
 * Converts RecommendedAppEntity to and from a JSON object, with one shared nested-object adapter
 * handling both fields. fromJson walks the object's keys once, matching each against a fixed
 * option table by index, and builds the entity at the end. toJson writes both keys in a fixed
 * order and throws on a null entity.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RecommendedAppEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecommendedAppEntity>() {

    /**
     * Index order must match the branches in fromJson: 0 is fantaSpeak, 1 is santa.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fantaSpeak", "santa")

    /**
     * One adapter serves both fields, since both share the same nullable type.
     */
    private val nullableRecommendedAppBannersEntityAdapter: JsonAdapter<RecommendedAppBannersEntity?> =
        moshi.adapter(
            RecommendedAppBannersEntity::class.java,
            emptySet(), "fantaSpeak"
        )

    override fun toJson(jsonWriter: JsonWriter, recommendedAppEntity: RecommendedAppEntity?) {
        if (recommendedAppEntity == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        jsonWriter.beginObject()
        // Both keys are written even when a field is null; the nested adapter decides how that
        // null is emitted.
        jsonWriter.name("fantaSpeak")
        nullableRecommendedAppBannersEntityAdapter.toJson(jsonWriter, recommendedAppEntity.fantaSpeak)
        jsonWriter.name("santa")
        nullableRecommendedAppBannersEntityAdapter.toJson(jsonWriter, recommendedAppEntity.santa)
        jsonWriter.endObject()
    }

    override fun fromJson(jsonReader: JsonReader): RecommendedAppEntity {
        jsonReader.beginObject()
        var fantaSpeak: RecommendedAppBannersEntity? = null
        var santa: RecommendedAppBannersEntity? = null

        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(options)) {
                0 -> fantaSpeak = nullableRecommendedAppBannersEntityAdapter.fromJson(jsonReader)
                1 -> santa = nullableRecommendedAppBannersEntityAdapter.fromJson(jsonReader)
                -1 -> {
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        return RecommendedAppEntity(fantaSpeak, santa)
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RecommendedAppEntity)"
    }
}
