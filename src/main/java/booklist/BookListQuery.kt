package booklist

/** BookListController's name for the shelf's book-list source (app.data.BookListSource). */
typealias BookListQuery = app.data.BookListSource
