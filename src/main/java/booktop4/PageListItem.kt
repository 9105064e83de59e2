package booktop4

class PageListItem(val index: Int, val header: String, val count: Int, val collapsed: Boolean, val items: List<*>?) {
    val valid: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the exact class matches. items uses List equality, so lists are compared element by
        // element and two null lists are equal.
        if (other?.javaClass != PageListItem::class.java) return false
        val that = other as PageListItem

        if (index != that.index) return false
        if (header != that.header) return false
        if (count != that.count) return false
        if (collapsed != that.collapsed) return false
        if (items != that.items) return false
        if (valid != that.valid) return false

        return true
    }


}
