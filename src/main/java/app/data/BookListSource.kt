package app.data

/**
 * Where a shelf view model (app.bookshelf.SkuActionViewModel) gets its books: invoke() loads the
 * list (a List<BookDetailData>), as app.obmevio.BookListController does for each book list.
 */
interface BookListSource : () -> Any
