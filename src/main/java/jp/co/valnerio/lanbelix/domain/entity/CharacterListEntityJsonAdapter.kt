/*
 * Converts CharacterListEntity to and from a JSON object with a single "character" key that holds
 * a string array. fromJson walks every name in the object and passes the matching value to an
 * array adapter obtained from Moshi. It skips every other name. It then picks a constructor based
 * on whether the key was seen. toJson writes the same key back through that array adapter.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.internal.Util.NO_ANNOTATIONS
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util.GenericArrayTypeImpl
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CharacterListEntityJsonAdapter(moshi: Moshi) : JsonAdapter<CharacterListEntity>() {
  /**
   * selectName returns 0 for "character" and -1 for any other name.
   */
  private val options: Options = Options.of("character")

  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
      moshi.adapter(GenericArrayTypeImpl(String::class.java), NO_ANNOTATIONS, "character")

  /**
   * Caches the reflectively looked-up constructor that fills in defaults, so later decodes reuse
   * it. Volatile makes a write from one thread visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<CharacterListEntity>? = null

  override fun fromJson(reader: JsonReader): CharacterListEntity {
    var characterArray: Array<String>? = null

    // Starting at -1 sets every bit, which marks each parameter as defaulted. Bit 0 stays set only
    // while "character" has not been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          characterArray = nullableArrayOfStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null counts as
          // present.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()

    // Example: when the key was read, the mask is -2 (0xfffffffe) and the plain constructor runs.
    // When the key is missing, the mask stays -1 and control falls through.
    if (mask0 == 0xfffffffe.toInt()) {
      return CharacterListEntity(
          characterArray
      )
    }

    // Bit 0 is still set here, so the constructor that takes the mask and a marker applies the
    // declared default, null, for the array.
    val constructorRef = this.constructorRef
    return (constructorRef ?: CharacterListEntity::class.java.getDeclaredConstructor(
        Array<String>::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }).newInstance(
        characterArray,
        mask0,
        null
        )
  }

  override fun toJson(writer: JsonWriter, value_: CharacterListEntity?) {
    // A null entity is rejected here instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("character")
    this.nullableArrayOfStringAdapter.toJson(writer, value_.character)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CharacterListEntity)"
}
