package app.search

object GenreCondition : SearchCondition(100f, 3, 2132017201, 2132017202) {
    override fun toString(): String = "GENRE"
}
