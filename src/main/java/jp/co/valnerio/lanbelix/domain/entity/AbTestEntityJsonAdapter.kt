/*
 * Reads and writes AbTestEntity as a JSON object with the keys home, toeic and word, and hands
 * each value to one shared BannerEntity adapter. fromJson records in a bit mask which keys
 * appeared. When all three keys appear it calls the plain constructor; otherwise it calls a
 * defaults constructor found by reflection and cached in constructorRef. toJson always writes all
 * three keys in the same fixed order.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AbTestEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AbTestEntity>() {
    /**
     * The index order here (0 home, 1 toeic, 2 word) must match the branches of the when in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("home", "toeic", "word")

    private val nullableBannerEntityAdapter: JsonAdapter<BannerEntity?> =
            moshi.adapter(BannerEntity::class.java, emptySet(), "home")

    /**
     * Looked up the first time an object arrives with a key missing, then reused; volatile so
     * other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<AbTestEntity>? = null

    override fun fromJson(reader: JsonReader): AbTestEntity {
        var result: AbTestEntity
        // A cleared bit marks a property read from JSON; set bits take the constructor default
        var mask0 = -1
        reader.beginObject()
        var home: BannerEntity? = null
        var toeic: BannerEntity? = null
        var word: BannerEntity? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    home = this.nullableBannerEntityAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    toeic = this.nullableBannerEntityAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    word = this.nullableBannerEntityAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 1, 2 and 4 cleared, meaning all three keys were read.
        if (mask0 == -8) {
            result = AbTestEntity(home, toeic, word)
        } else {
            val localConstructor = this.constructorRef
                ?: AbTestEntity::class.java.getDeclaredConstructor(
                    BannerEntity::class.java,
                    BannerEntity::class.java,
                    BannerEntity::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // For example, JSON holding only home leaves mask0 at -2, so toeic and word take their
            // defaults; the trailing null fills the marker parameter.
            result = localConstructor.newInstance(home, toeic, word, mask0, null)
        }

        return result
    }

    override fun toJson(writer: JsonWriter, value_: AbTestEntity?) {
        // Only the entity itself is rejected when null; its banner properties may still be null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("home")
        this.nullableBannerEntityAdapter.toJson(writer, value_.home)
        writer.name("toeic")
        this.nullableBannerEntityAdapter.toJson(writer, value_.toeic)
        writer.name("word")
        this.nullableBannerEntityAdapter.toJson(writer, value_.word)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("AbTestEntity").append(')').toString()
    }
}
