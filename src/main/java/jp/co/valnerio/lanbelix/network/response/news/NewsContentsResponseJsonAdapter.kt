/*
 * Converts between JSON and NewsContentsResponse for Moshi. fromJson collects the four properties
 * into nullable locals and passes each item of contents to the adapter Moshi supplies for
 * NewsContentResponse. It then calls the constructor directly, because no property has a default,
 * so no mask or reflection is needed. toJson writes the four keys back in the same order.
 */
package jp.co.valnerio.lanbelix.network.response.news

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NewsContentsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewsContentsResponse>() {

  /**
   * The index order here matches the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contents", "totalCount", "offset",
      "limit")

  private val listOfNewsContentResponseAdapter: JsonAdapter<List<NewsContentResponse>> =
      moshi.adapter<List<NewsContentResponse>>(Types.newParameterizedType(List::class.java,
      NewsContentResponse::class.java), emptySet(), "contents")

  /**
   * Looked up with the primitive int class and shared by totalCount, offset and limit.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "totalCount")

  /**
   * The capacity 42 is the exact result length, since this class name is 20 characters, one more
   * than the item adapter's.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("NewsContentsResponse").append(')') }

  /**
   * All four keys are required: an absent one fails with missingProperty after the object is
   * closed, and an explicit null fails at once with unexpectedNull. Unknown keys are skipped, and
   * a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): NewsContentsResponse {
    var contents: List<NewsContentResponse>? = null
    var totalCount: Int? = null
    var offset: Int? = null
    var limit: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> contents = listOfNewsContentResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contents",
            "contents", reader)
        1 -> totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCount",
            "totalCount", reader)
        2 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        3 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NewsContentsResponse(
        contents = contents ?: throw Util.missingProperty("contents", "contents", reader),
        totalCount = totalCount ?: throw Util.missingProperty("totalCount", "totalCount", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader)
    )
  }

  /**
   * A null value throws rather than writing JSON null; wrapping the adapter with nullSafe is the
   * way to allow one.
   */
  override fun toJson(writer: JsonWriter, value_: NewsContentsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contents")
    listOfNewsContentResponseAdapter.toJson(writer, value_.contents)
    writer.name("totalCount")
    intAdapter.toJson(writer, value_.totalCount)
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.endObject()
  }
}
