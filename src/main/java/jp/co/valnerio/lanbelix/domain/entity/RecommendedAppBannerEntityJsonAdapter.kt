/*
 * Reads and writes RecommendedAppBannerEntity as JSON through Moshi. fromJson walks the object's
 * keys and records in a bitmask which of the three fields appeared. If all three appeared, it
 * calls the primary constructor. Otherwise it calls the synthetic default-argument constructor by
 * reflection, so the Kotlin defaults fill in the missing fields. toJson always writes all three
 * keys.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

import java.lang.reflect.Constructor

class RecommendedAppBannerEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecommendedAppBannerEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image", "url", "displayBooks")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "image")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "displayBooks")

  @Volatile
  private var constructorRef: Constructor<RecommendedAppBannerEntity>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("RecommendedAppBannerEntity").append(')') }

  override fun fromJson(reader: JsonReader): RecommendedAppBannerEntity {
    var image: String? = null
    var url: String? = null
    var displayBooks: List<String>? = null
    // Bits 0, 1 and 2 start set and are cleared when image, url and displayBooks are read, so a
    // bit that is still set means that field takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // An explicit JSON null for displayBooks throws, because the property cannot hold null.
          displayBooks = listOfStringAdapter.fromJson(reader) ?: throw Util.missingProperty(
            "displayBooks",
            "displayBooks", reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared, which means every key was seen. JSON
    // holding only "url" leaves mask0 at 0xfffffffd and takes the reflective branch.
    if (mask0 == 0xfffffff8.toInt()) {
      return RecommendedAppBannerEntity(
        image = image,
        url = url,
        displayBooks = displayBooks!!
      )
    } else {
      // The constructor lookup is cached in the volatile field. Concurrent first calls may each
      // look it up, and they store the same constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RecommendedAppBannerEntity> =
          this.constructorRef ?:
          RecommendedAppBannerEntity::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the synthetic constructor which arguments to replace with defaults, so a null
      // displayBooks becomes listOf(). The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          image, // image: String?
          url, // url: String?
          displayBooks, // displayBooks: List<String>
          mask0,
          null
          )
    }
  }

  /**
   * A null value throws here. Null image or url values are written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: RecommendedAppBannerEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("displayBooks")
    listOfStringAdapter.toJson(writer, value_.displayBooks)
    writer.endObject()
  }
}
