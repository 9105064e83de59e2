/*
 * Wraps the optional Ticket that InquiryService.sendInquiry posts as its JSON body.
 */
package jp.co.valnerio.lanbelix.network.request

data class InquiryRequestDataModel(
        var ticket: Ticket? = null
)
