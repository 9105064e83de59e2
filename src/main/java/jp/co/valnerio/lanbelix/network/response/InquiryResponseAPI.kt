/*
 * Models the JSON body of an inquiry response as a tree of nested Kotlin data classes that Moshi
 * fills in. Moshi reads the top-level object and then descends into the ticket and audit objects,
 * matching each property name, underscores included, to a JSON key of the same spelling. Every
 * property is a nullable var that defaults to null, so an absent key leaves null instead of
 * failing the parse, and readers must null-check each level.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi's code generator build this adapter at compile time instead
 * of relying on reflection.
 */
@JsonClass(generateAdapter = true)
data class InquiryResponseAPI(
    var ticket: Ticket? = null,
    var audit: Audit? = null
) {

    data class Ticket(
        var url: String? = null,
        var id: Int? = null,
        var external_id: Any? = null,
        var via: Via? = null,
        var created_at: String? = null,
        var updated_at: String? = null,
        var type: Any? = null
    ) {

        data class Via(
            var channel: String? = null,
            var source: Source? = null
        ) {

            data class Source(
                var from: From? = null,
                var to: To? = null,
                var rel: Any? = null
            ) {

                /**
                 * From and To declare no properties, so the keys inside these JSON objects are
                 * skipped and only an empty instance or null survives.
                 */
                class From

                class To
            }
        }

        data class CustomField(
            var id: Long? = null,
            var value: Any? = null
        )

        data class Field(
            var id: Long? = null,
            var value: String? = null
        )
    }

    data class Audit(
        var id: Long? = null,
        var ticket_id: Int? = null,
        var created_at: String? = null,
        var author_id: Long? = null,
        var metadata: Metadata? = null,
        var via: Via? = null
    ) {

        data class Via(
            var channel: String? = null,
            var source: Source? = null
        ) {

            data class Source(
                var from: From? = null,
                var to: To? = null,
                var rel: Any? = null
            ) {

                class From

                /**
                 * Unlike the ticket-level To, this one keeps the name and address strings.
                 */
                data class To(
                    var name: String? = null,
                    var address: String? = null
                )
            }
        }

        /**
         * A single flat class holds the keys of every event shape, so keys that a given event
         * lacks stay null.
         */
        data class Event(
            var id: Long? = null,
            var type: String? = null,
            var author_id: Long? = null,
            var body: String? = null,
            var html_body: String? = null,
            var plain_body: String? = null,
            var public: Boolean? = null,
            var attachments: List<Any>? = null,
            var audit_id: Long? = null,
            var value: String? = null,
            var field_name: String? = null,
            var via: Via? = null,
            var subject: String? = null,
            var recipients: List<Long>? = null,
            var previous_value: String? = null,
            var previous_followers: List<Any>? = null,
            var current_followers: List<String>? = null
        ) {

            data class Via(
                var channel: String? = null,
                var source: Source? = null
            ) {

                data class Source(
                    var from: From? = null,
                    var rel: String? = null
                ) {

                    data class From(
                        var deleted: Boolean? = null,
                        var title: String? = null,
                        var id: Long? = null
                    )
                }
            }
        }

        data class Metadata(
            var system: System? = null,
            var custom: Custom? = null
        ) {

            /**
             * Custom has no properties, so custom metadata content is dropped during parsing.
             */
            class Custom

            /**
             * latitude and longitude stay null whenever the JSON omits them.
             */
            data class System(
                var client: String? = null,
                var ip_address: String? = null,
                var location: String? = null,
                var latitude: Double? = null,
                var longitude: Double? = null
            )
        }
    }
}
