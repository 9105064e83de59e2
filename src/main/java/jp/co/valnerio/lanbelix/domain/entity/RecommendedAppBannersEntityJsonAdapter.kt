/*
 * Converts RecommendedAppBannersEntity to and from JSON through Moshi, delegating each list
 * element to the banner adapter. fromJson tracks with one mask bit whether "banners" appeared. It
 * then builds through the primary constructor or through the reflective default-argument
 * constructor. toJson always writes the "banners" key.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

import java.lang.reflect.Constructor

class RecommendedAppBannersEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecommendedAppBannersEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("banners")

  private val listOfRecommendedAppBannerEntityAdapter:
      JsonAdapter<List<RecommendedAppBannerEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RecommendedAppBannerEntity::class.java),
      emptySet(), "banners")

  @Volatile
  private var constructorRef: Constructor<RecommendedAppBannersEntity>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RecommendedAppBannersEntity").append(')') }

  override fun fromJson(reader: JsonReader): RecommendedAppBannersEntity {
    var banners: List<RecommendedAppBannerEntity>? = null
    // Only bit 0 is used, and it marks whether banners was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for banners throws, because the property cannot hold null.
          banners = listOfRecommendedAppBannerEntityAdapter.fromJson(reader) ?: throw Util.missingProperty(
            "banners", "banners", reader)
          // The mask is assigned directly rather than cleared bit by bit, since there is only one
          // field.
          mask0 = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input "{}" mask0 stays -1, so the reflective branch runs and banners becomes listOf().
    if (mask0 == 0xfffffffe.toInt()) {
      return RecommendedAppBannersEntity(
        banners = banners!!
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RecommendedAppBannersEntity> =
          this.constructorRef ?:
          RecommendedAppBannersEntity::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Passes the null banners together with mask0 so the synthetic constructor substitutes the
      // default list. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          banners, // banners: List<RecommendedAppBannerEntity>
          mask0,
          null
          )
    }
  }

  /**
   * A null value throws here. Otherwise the whole list is written as a JSON array.
   */
  override fun toJson(writer: JsonWriter, value_: RecommendedAppBannersEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("banners")
    listOfRecommendedAppBannerEntityAdapter.toJson(writer, value_.banners)
    writer.endObject()
  }
}
