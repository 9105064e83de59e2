/*
 * Converts InquiryResponseAPI to and from a JSON object with "ticket" and "audit" keys, passing
 * each value to a nullable adapter taken from the Moshi instance. While reading, fromJson records
 * which keys appeared in a bitmask. When either key is missing, it builds the object through a
 * reflective constructor that fills in the class's own defaults, and it looks that constructor up
 * once and caches it.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InquiryResponseAPIJsonAdapter(moshi: Moshi) :
    JsonAdapter<jp.co.valnerio.lanbelix.network.response.InquiryResponseAPI>() {
    /**
     * The key order sets the indices that selectName returns: 0 for "ticket", 1 for "audit", and
     * -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ticket", "audit")

    private val nullableTicketAdapter: JsonAdapter<InquiryResponseAPI.Ticket?> =
        moshi.adapter(InquiryResponseAPI.Ticket::class.java, emptySet(), "ticket")

    private val nullableAuditAdapter: JsonAdapter<InquiryResponseAPI.Audit?> =
        moshi.adapter(InquiryResponseAPI.Audit::class.java, emptySet(), "audit")

    @Volatile
    private var constructorRef: Constructor<InquiryResponseAPI>? = null

    override fun fromJson(reader: JsonReader): jp.co.valnerio.lanbelix.network.response.InquiryResponseAPI {
        reader.beginObject()

        var ticket: InquiryResponseAPI.Ticket? = null
        var audit: InquiryResponseAPI.Audit? = null
        // Every bit starts set, meaning "absent". Reading a key clears its bit (bit 0 for ticket,
        // bit 1 for audit), even when the JSON value is null, so an explicit null is kept instead
        // of the default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ticket = nullableTicketAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    audit = nullableAuditAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // When both bits are cleared the mask equals 0xfffffffc. If only "ticket" was read, mask0
        // is 0xfffffffd and the defaults branch runs for audit.
        if (mask0 == 0xfffffffc.toInt()) {
            // Every parameter was read from the JSON
            return InquiryResponseAPI(ticket, audit)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<InquiryResponseAPI> =
                this.constructorRef ?: InquiryResponseAPI::class.java.getDeclaredConstructor(
                    InquiryResponseAPI.Ticket::class.java, InquiryResponseAPI.Audit::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // mask0 tells the constructor which arguments to replace with defaults, and the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(ticket, audit, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: jp.co.valnerio.lanbelix.network.response.InquiryResponseAPI?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticket")
        nullableTicketAdapter.toJson(writer, value.ticket)
        writer.name("audit")
        nullableAuditAdapter.toJson(writer, value.audit)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(InquiryResponseAPI)"
    }
}
