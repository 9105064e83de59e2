package app.search

object ObjectiveCondition : SearchCondition(66f, 2, 2132017205, 2132017203) {
    override fun toString(): String = "OBJECTIVE"
}
