/*
 * Converts BannerEntity to and from JSON with Moshi. fromJson reads the four known keys through
 * one shared nullable String adapter and skips any other key. A bit mask records which keys it
 * found. If all four appeared it calls the plain constructor; otherwise it calls a cached
 * reflective constructor that fills the missing fields with the class defaults. toJson writes the
 * four names in a fixed order and refuses a null entity.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerEntity>() {
    /**
     * The order here gives the index values 0 to 3 that the selectName branches in fromJson use.
     */
    private val options = JsonReader.Options.of("url", "width", "height",
            "position")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
            "url")

    @Volatile
    private var constructorRef: Constructor<BannerEntity>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BannerEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): BannerEntity {
        var url: String? = null
        var width: String? = null
        var height: String? = null
        var position: String? = null
        // Starts with every bit set. Each key that is read clears its own bit: url clears bit 0,
        // width bit 1, height bit 2 and position bit 3. A bit that is still set means that
        // argument takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // url
                    url = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the entity gets null rather
                    // than the empty-string default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // width
                    width = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // height
                    height = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // position
                    position = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If all four keys arrive, -1 with bits 0 to 3 cleared equals 0xfffffff0. If only url
        // arrives, the mask is 0xfffffffe and the reflective branch runs.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BannerEntity(
                    url, width, height, position)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<BannerEntity> = this.constructorRef ?:
                    BannerEntity::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the synthetic constructor which arguments to replace with defaults.
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    url,
                    width,
                    height,
                    position,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BannerEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)

        writer.name("width")
        nullableStringAdapter.toJson(writer, value.width)

        writer.name("height")
        nullableStringAdapter.toJson(writer, value.height)

        writer.name("position")
        nullableStringAdapter.toJson(writer, value.position)

        writer.endObject()
    }
}
