package app.quiz2

/**
 * Which book list a loader builds (app.obmevio.BookListController, ActionLambda kind 5), by
 * ordinal: favourites, books in use, purchased books, the TOEIC and WORD course books, downloaded
 * books.
 */
enum class BookListType {
    FAVORITE,
    USING,
    PURCHASED,
    TOEIC,
    WORD,
    DOWNLOADED,
}
