/*
 * Value-style chapter row whose equality and hash both cover the index, header, count, collapsed
 * flag, section list and valid flag.
 */
package booktop4

import jp.co.valnerio.lanbelix.domain.entity.BookSectionEntity

/** One chapter row of the book's page list: its sections are the nested list BookTopSectionAdapter shows. */
class PageListItem(val index: Int, val header: String, val count: Int, val collapsed: Boolean, val items: List<BookSectionEntity>) {
    /**
     * Always true, so it never makes two rows unequal.
     */
    val valid: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PageListItem::class.java) return false
        val that = other as PageListItem

        if (index != that.index) return false
        if (header != that.header) return false
        if (count != that.count) return false
        if (collapsed != that.collapsed) return false
        // List equality compares the sections element by element, so row equality also depends on
        // BookSectionEntity's own equals.
        if (items != that.items) return false
        if (valid != that.valid) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals checks, each with the 31 multiplier, so equal rows
        // give equal hashes.
        var result = index
        result = 31 * result + header.hashCode()
        result = 31 * result + count
        result = 31 * result + collapsed.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + valid.hashCode()
        return result
    }


}
