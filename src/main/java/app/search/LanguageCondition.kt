package app.search

object LanguageCondition : SearchCondition(33f, 1, 2132017204, 2132017203) {
    override fun toString(): String = "LANGUAGE"
}
