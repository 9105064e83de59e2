/*
 * Converts LanvatiaWordListEntity to and from a JSON object whose "word" key holds an array of
 * CharacterListEntity objects. Reading passes the "word" value to an array adapter that Moshi
 * builds for those elements and skips every other name. It then uses a bit mask to choose between
 * the plain constructor and the one that fills defaults. Writing always emits the "word" name and
 * then hands the possibly null array to the same adapter.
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

class LanvatiaWordListEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<LanvatiaWordListEntity>() {
  /**
   * "word" maps to index 0 in selectName, and every other name maps to -1.
   */
  private val options: Options = Options.of("word")

  private val nullableArrayOfCharacterListEntityAdapter: JsonAdapter<Array<CharacterListEntity>?> =
      moshi.adapter(GenericArrayTypeImpl(CharacterListEntity::class.java), NO_ANNOTATIONS,
      "word")

  /**
   * Stays null until the first decode that lacks "word". That call stores the looked-up
   * constructor, and volatile lets other threads see it.
   */
  @Volatile
  private var constructorRef: Constructor<LanvatiaWordListEntity>? = null

  override fun fromJson(reader: JsonReader): LanvatiaWordListEntity {
    // Every bit starts set, meaning "use the default"; only bit 0 matters for the single
    // parameter.
    var mask0 = -1
    var wordArray: Array<CharacterListEntity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // The name and its value are both consumed so the reader stays aligned for the next
          // entry.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          wordArray =
              nullableArrayOfCharacterListEntityAdapter.fromJson(reader)
          // Clears bit 0 whether the array decoded to a value or to JSON null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()

    // Example: {"word":[]} leaves the mask at -2 and uses the primary constructor, while {} keeps
    // it at -1.
    if (mask0 == 0xfffffffe.toInt()) {
      return LanvatiaWordListEntity(
          wordArray
      )
    }

    val constructorRef = this.constructorRef
    // The trailing null fills the marker slot, and the mask tells the constructor to use the null
    // default for word.
    return (constructorRef ?: LanvatiaWordListEntity::class.java.getDeclaredConstructor(
        Array<CharacterListEntity>::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(
        wordArray,
        mask0,
        null
        )
  }

  override fun toJson(writer: JsonWriter, value_: LanvatiaWordListEntity?) {
    if (value_ == null) {
      // Callers that need to write null must wrap this adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("word")
    this.nullableArrayOfCharacterListEntityAdapter.toJson(writer, value_.word)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LanvatiaWordListEntity)"
}
