/*
 * Maps book usage between Realm rows and API responses. AppHelpers.isCourseOrLibraryMode decides
 * which column holds the JSON payload: category in course or library mode, bookTitle otherwise.
 * jsonDataVarName returns the matching field name. set instead picks the column from a channel
 * string.
 */
@file:JvmName("DBBookUsageKt")

package jp.co.valnerio.lanbelix.entity

import app.common.AppHelpers
import json.JsonEncoder
import jp.co.valnerio.lanbelix.network.response.GetUserBookUsageResponse
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import factory.BookUsageRecord

val DBBookUsage.jsonData: String?
    get() {
        return when (AppHelpers.isCourseOrLibraryMode()) {
            true -> category
            else -> bookTitle
        }
    }

/**
 * Each write clears modifiedAt, whichever mode is active.
 */
fun DBBookUsage.setJsonData(jsonData: String) {
    when (AppHelpers.isCourseOrLibraryMode()) {
        true -> {
            category = jsonData
            modifiedAt = null
            // Only course/library mode marks the record sendAPIFlag on write.
            sendAPIFlag = true
        }

        else -> {
            bookTitle = jsonData
            modifiedAt = null
            sendAPIFlag = false
        }
    }
}

val BookUsageRecord.jsonDataVarName: String
    get() {
        return when (AppHelpers.isCourseOrLibraryMode()) {
            true -> "jsonDataLogined"
            else -> "jsonData"
        }
    }

fun DBBookUsage.set(response: GetUserBookUsageResponse, channel: String) {
    alcSkuId = response.alcSkuId
    appUuid = response.appUuid
    modifiedAt = response.modifiedAt
    sendAPIFlag = response.sendAPIFlag

    // Only the exact string "consumer" writes encoded jsonData into bookTitle. Any other channel,
    // including an empty one, writes jsonDataLogined into category.
    when {
        channel.equals("consumer") -> {
            bookTitle = JsonEncoder.encode(response.jsonData)
        }

        else -> {
            category = JsonEncoder.encode(response.jsonDataLogined)
        }
    }
}
