/*
 * A mutable request model for a ticket: every reference field defaults to null, and the two
 * numeric IDs default to fixed values.
 */
package jp.co.valnerio.lanbelix.network.request

data class Ticket(
    var subject: String? = null,
    var description: String? = null,
    var comment: Comment? = null,
    var requester: Requester? = null,
    var custom_fields: List<CustomField>? = null,
    var ticket_form_id: Long = 16245166615833,
    var brand_id: Long = 6644551618713,
)
