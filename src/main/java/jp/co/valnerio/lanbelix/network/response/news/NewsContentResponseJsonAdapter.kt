/*
 * Converts between JSON objects and NewsContentResponse values for Moshi. The constructor looks up
 * one delegate adapter per value type in advance. fromJson matches each key against a fixed name
 * table and collects the decoded values in locals. It then builds the object either directly or
 * through a cached reflective constructor, depending on which defaulted properties arrived. toJson
 * writes every property back under the same names.
 */
package jp.co.valnerio.lanbelix.network.response.news

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Takes the Moshi instance and does every delegate lookup here, so a type the instance cannot
 * adapt fails when the adapter is built, not on the first parse.
 */
class NewsContentResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewsContentResponse>() {

  /**
   * A key's position in this table is the index that selectName returns and that the when branches
   * in fromJson match on, so any reordering or insertion must be mirrored there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "content",
      "type", "url", "tab", "isHidden", "os", "isDevelop", "loginType", "createdAt", "updatedAt",
      "publishedAt", "revisedAt")

  /**
   * There is one delegate per value type, shared by every property of that type, so this one also
   * reads and writes title.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "id")

  /**
   * Used for content and url, the only properties that accept null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "content")

  /**
   * Shared by type, tab, os and loginType; fromJson rejects a JSON null for any of them after this
   * delegate returns.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "type")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "isHidden")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(),
      "createdAt")

  /**
   * Holds the synthetic defaults constructor after its first reflective lookup; volatile, so a
   * reference stored by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<NewsContentResponse>? = null

  /**
   * The capacity 41 is the exact result length: a 21-character prefix, the 19-character class name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("NewsContentResponse").append(')') }

  /**
   * A required key that is absent fails with missingProperty once the object is closed. A present
   * key with a null value fails at once with unexpectedNull. A repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): NewsContentResponse {
    var localConstructorRef = constructorRef
    var id: String? = null

    var title: String? = null

    var content: String? = null
    var type: List<String>? = null

    var url: String? = null
    var tab: List<String>? = null

    var isHidden: Boolean? = null
    var os: List<String>? = null

    var isDevelop: Boolean? = null
    var loginType: List<String>? = null

    var createdAt: Date? = null
    var updatedAt: Date? = null

    var publishedAt: Date? = null
    var revisedAt: Date? = null

    // Bit i stands for constructor parameter i, and a set bit tells the synthetic constructor to
    // use that parameter's default. All bits start set, and a bit is cleared when its key is seen.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        2 -> {
          content = nullableStringAdapter.fromJson(reader)
          // content is parameter 2, so bit 0x4 is cleared; this happens even for an explicit JSON
          // null, which then replaces the default.
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> type = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        4 -> {
          url = nullableStringAdapter.fromJson(reader)
          // url is parameter 4, hence bit 0x10.
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> tab = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tab", "tab", reader)

        6 -> isHidden = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHidden",
            "isHidden", reader)
        7 -> os = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os", reader)

        8 -> isDevelop = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDevelop",
            "isDevelop", reader)
        9 -> loginType = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginType",
            "loginType", reader)

        10 -> createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)

        11 -> updatedAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
            "updatedAt", reader)

        12 -> publishedAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publishedAt",
            "publishedAt", reader)
        13 -> revisedAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("revisedAt",
            "revisedAt", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffeb is -1 with bits 0x4 and 0x10 cleared, so both content and url were present and no
    // default is needed. If only content appeared, mask0 is 0xfffffffb; bit 0x10 is still set, so
    // the reflective path runs and url gets its default.
    if (mask0 == 0xffffffeb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return NewsContentResponse(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          content = content,
          type = type ?: throw Util.missingProperty("type", "type", reader),
          url = url,
          tab = tab ?: throw Util.missingProperty("tab", "tab", reader),
          isHidden = isHidden ?: throw Util.missingProperty("isHidden", "isHidden", reader),
          os = os ?: throw Util.missingProperty("os", "os", reader),
          isDevelop = isDevelop ?: throw Util.missingProperty("isDevelop", "isDevelop", reader),
          loginType = loginType ?: throw Util.missingProperty("loginType", "loginType", reader),
          createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
          publishedAt = publishedAt ?: throw Util.missingProperty("publishedAt", "publishedAt", reader),
          revisedAt = revisedAt ?: throw Util.missingProperty("revisedAt", "revisedAt", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      localConstructorRef = localConstructorRef ?:
          NewsContentResponse::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          List::class.java,
          String::class.java,
          List::class.java,
          Boolean::class.javaPrimitiveType,
          List::class.java,
          Boolean::class.javaPrimitiveType,
          List::class.java,
          Date::class.java,
          Date::class.java,
          Date::class.java,
          Date::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }

      // The arguments follow the looked-up signature: the fourteen properties in the primary
      // constructor's order, then mask0 to select defaults, then null for the marker. Any change
      // to NewsContentResponse's parameters must be matched here and in the lookup above.
      return localConstructorRef.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          content,
          type ?: throw Util.missingProperty("type", "type", reader),
          url,
          tab ?: throw Util.missingProperty("tab", "tab", reader),
          isHidden ?: throw Util.missingProperty("isHidden", "isHidden", reader),
          os ?: throw Util.missingProperty("os", "os", reader),
          isDevelop ?: throw Util.missingProperty("isDevelop", "isDevelop", reader),
          loginType ?: throw Util.missingProperty("loginType", "loginType", reader),
          createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
          publishedAt ?: throw Util.missingProperty("publishedAt", "publishedAt", reader),
          revisedAt ?: throw Util.missingProperty("revisedAt", "revisedAt", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Writes one object holding every key, spelled as in the options table so fromJson can read the
   * output back. A null value throws instead of producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: NewsContentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("type")
    listOfStringAdapter.toJson(writer, value_.type)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("tab")
    listOfStringAdapter.toJson(writer, value_.tab)
    writer.name("isHidden")
    booleanAdapter.toJson(writer, value_.isHidden)
    writer.name("os")
    listOfStringAdapter.toJson(writer, value_.os)
    writer.name("isDevelop")
    booleanAdapter.toJson(writer, value_.isDevelop)
    writer.name("loginType")
    listOfStringAdapter.toJson(writer, value_.loginType)
    writer.name("createdAt")
    dateAdapter.toJson(writer, value_.createdAt)
    writer.name("updatedAt")
    dateAdapter.toJson(writer, value_.updatedAt)
    writer.name("publishedAt")
    dateAdapter.toJson(writer, value_.publishedAt)
    writer.name("revisedAt")
    dateAdapter.toJson(writer, value_.revisedAt)
    writer.endObject()
  }
}
