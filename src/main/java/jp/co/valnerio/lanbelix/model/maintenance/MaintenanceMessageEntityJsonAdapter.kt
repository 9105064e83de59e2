/*
 * Converts MaintenanceMessageEntity to and from JSON with Moshi, mapping the four snake_case keys
 * to the four properties. fromJson accepts the keys in any order through the options table. Only
 * after endObject does it check that every field was seen. toJson always writes the keys in a
 * fixed order.
 */
package jp.co.valnerio.lanbelix.model.maintenance

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class MaintenanceMessageEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MaintenanceMessageEntity>() {

  /**
   * The order here decides the when branches in fromJson: index 0 is message_ja and index 3 is
   * end.
   */
  private val options = JsonReader.Options.of("message_ja", "message_en", "start", "end")

  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "messageJA")

  override fun fromJson(reader: JsonReader): MaintenanceMessageEntity {
    var messageJA: String? = null
    var messageEN: String? = null
    var startDate: String? = null
    var endDate: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null fails here with unexpectedNull, while a key that
        // is absent fails later with missingProperty.
        0 -> messageJA = stringAdapter.fromJson(reader) ?: throw unexpectedNull("messageJA", "message_ja", reader)
        1 -> messageEN = stringAdapter.fromJson(reader) ?: throw unexpectedNull("messageEN", "message_en", reader)
        2 -> startDate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("startDate", "start", reader)
        3 -> endDate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("endDate", "end", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped rather than rejected, so added fields do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value wins, because each branch just overwrites its
    // variable.
    return MaintenanceMessageEntity(
        messageJA = messageJA ?: throw missingProperty("messageJA", "message_ja", reader),
        messageEN = messageEN ?: throw missingProperty("messageEN", "message_en", reader),
        startDate = startDate ?: throw missingProperty("startDate", "start", reader),
        endDate = endDate ?: throw missingProperty("endDate", "end", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MaintenanceMessageEntity?) {
    if (value_ == null) {
      // A null entity cannot be written directly; the message points to nullSafe for that case.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message_ja")
    stringAdapter.toJson(writer, value_.messageJA)
    writer.name("message_en")
    stringAdapter.toJson(writer, value_.messageEN)
    writer.name("start")
    stringAdapter.toJson(writer, value_.startDate)
    writer.name("end")
    stringAdapter.toJson(writer, value_.endDate)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("MaintenanceMessageEntity").append(')')
    }
}
