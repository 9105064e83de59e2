/*
 * Realm model for a news item keyed by uuid, which gets a fresh random UUID unless one is passed
 * in. It holds display options, audience targeting, a date window, an optional order number and a
 * soft-delete flag. equals and hashCode both use all nineteen constructor fields in the same
 * order, so equal items always hash alike.
 */
package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date
import java.util.UUID

/**
 * Each Date default is taken when the instance is built. Until the caller sets them, a new item's
 * start, end, publish and expiry dates therefore sit at about the same instant.
 */
open class DBNewsData (
    var newsId: String = "",
    var title: String = "",
    var link: String? = null,
    var displayType: String = "inline",
    var imageUrl: String? = null,
    var priority: String = "important",
    var pinned: Boolean = false,
    var target: String = "ALL",
    var featured: Boolean = false,
    var audience: String = "ALL",
    var urgent: Boolean = false,
    var startDate: Date = Date(),
    var endDate: Date = Date(),
    var publishedAt: Date = Date(),
    var expiresAt: Date = Date(),
    @PrimaryKey var uuid: String = UUID.randomUUID().toString(),
    var category: String = "",
    var orderNo: Long? = null,
    var deleted: Boolean = false
)
: RealmObject() {
    companion object {
    }
    // equalsをオーバーライド
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBNewsData) return false

        // uuid is part of equality, so two items with the same newsId but different uuids are not
        // equal. Dates compare by their millisecond value.
        return (this.newsId == other.newsId) &&
            (this.title == other.title) &&
            (this.link == other.link) &&
            (this.displayType == other.displayType) &&
            (this.imageUrl == other.imageUrl) &&
            (this.priority == other.priority) &&
            (this.pinned == other.pinned) &&
            (this.target == other.target) &&
            (this.featured == other.featured) &&
            (this.audience == other.audience) &&
            (this.urgent == other.urgent) &&
            (this.startDate == other.startDate) &&
            (this.endDate == other.endDate) &&
            (this.publishedAt == other.publishedAt) &&
            (this.expiresAt == other.expiresAt) &&
            (this.uuid == other.uuid) &&
            (this.category == other.category) &&
            (this.orderNo == other.orderNo) &&
            (this.deleted == other.deleted)
    }

    override fun hashCode(): Int {
        var resultNum = newsId.hashCode()
        resultNum = 31 * resultNum + title.hashCode()
        // The nullable link, imageUrl and orderNo add 0 when null, which matches equals treating
        // two nulls as equal.
        resultNum = 31 * resultNum + (link?.hashCode() ?: 0)
        resultNum = 31 * resultNum + displayType.hashCode()
        resultNum = 31 * resultNum + (imageUrl?.hashCode() ?: 0)
        resultNum = 31 * resultNum + priority.hashCode()
        resultNum = 31 * resultNum + pinned.hashCode()
        resultNum = 31 * resultNum + target.hashCode()
        resultNum = 31 * resultNum + featured.hashCode()
        resultNum = 31 * resultNum + audience.hashCode()
        resultNum = 31 * resultNum + urgent.hashCode()
        resultNum = 31 * resultNum + startDate.hashCode()
        resultNum = 31 * resultNum + endDate.hashCode()
        resultNum = 31 * resultNum + publishedAt.hashCode()
        resultNum = 31 * resultNum + expiresAt.hashCode()
        resultNum = 31 * resultNum + uuid.hashCode()
        resultNum = 31 * resultNum + category.hashCode()
        resultNum = 31 * resultNum + (orderNo?.hashCode() ?: 0)
        resultNum = 31 * resultNum + deleted.hashCode()

        return resultNum
    }
}
