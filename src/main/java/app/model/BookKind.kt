package app.model

/**
 * The files and folders kept per book (SKU). The declaration order is relied on: AppHelpers.getSkuFileUri
 * picks the base folder (files, cache, temp or download) and the SKU subfolder by ordinal, and
 * ApiRequest and ApiDownloadEntity pick the fee and data type of a download by ordinal. [path] is the
 * same relative path on the contents host and under the base folder.
 */
enum class BookKind(private val file: String) {
    BOOK_INFO("book_info.json"),                        // 0 files
    BOOK_INFO_VER("book_info_ver.json"),                // 1 files
    THUMBNAIL("thumbnail.png"),                         // 2 cache
    THUMBNAIL_VER("thumbnail_ver.json"),                // 3 files
    THUMBNAIL_SMALL("thumbnail_small.png"),             // 4 cache
    BOOK_INDEX("contents/book_index.json"),             // 5 files (from the contents zip)
    BOOK_CONTENTS_VER("book_contents_ver.json"),        // 6 files
    BOOK_CONTENTS_ZIP("book_contents.zip"),             // 7 temp
    BOOK_CONTENTS("contents"),                          // 8 files
    BOOK_AUDIO("contents/book_audio.json"),             // 9 files (from the contents zip)
    BOOK_AUDIO_PAGE("contents/book_audio_page.json"),   // 10 files (from the contents zip)
    PDF_FREE("pdf-free/book.pdf"),                      // 11 download
    PDF_PAYED("pdf-payed/book.pdf"),                    // 12 download
    PDF_FREE_VER("pdf-free/pdf_ver.json"),              // 13 files
    PDF_PAYED_VER("pdf-payed/pdf_ver.json"),            // 14 files
    QUIZ("quiz"),                                       // 15 cache
    QUIZ_VER_FREE("quiz-free/quiz_ver.json"),           // 16 files
    QUIZ_VER_PAYED("quiz-payed/quiz_ver.json"),         // 17 files
    QUIZ_ZIP_FREE("quiz-free/quiz.zip"),                // 18 temp
    QUIZ_ZIP_PAYED("quiz-payed/quiz.zip"),              // 19 temp
    QUIZ_DATA("quiz/quiz.json"),                        // 20 cache
    QUIZ_IMG_SIZE_FREE("quiz-free/img_size.json"),      // 21 files
    QUIZ_IMG_SIZE_PAYED("quiz-payed/img_size.json"),    // 22 files
    QUIZ_AUDIO_SIZE_FREE("quiz_audio_size_free.json"),  // 23 files
    QUIZ_AUDIO_SIZE_PAYED("quiz_audio_size_payed.json"),// 24 files
    QUIZ_HTML_COUNT_FREE("quiz_html_count_free.json"),  // 25 files
    QUIZ_HTML_COUNT_PAYED("quiz_html_count_payed.json"),// 26 files
    QUIZ_HTML("quiz/html"),                             // 27 cache
    QUIZ_HTML_VER_FREE("quiz-free/html_ver.json"),      // 28 files
    QUIZ_HTML_VER_PAYED("quiz-payed/html_ver.json"),    // 29 files
    QUIZ_HTML_ZIP_FREE("quiz-free/html.zip"),           // 30 temp
    QUIZ_HTML_ZIP_PAYED("quiz-payed/html.zip"),         // 31 temp
    QUIZ_ALL_ZIP("quiz_all"),                           // 32 temp
    QUIZ_ALL_ZIP_PUBLIC("quiz_all/public"),             // 33 temp
    QUIZ_ALL_ZIP_PRIVATE("quiz_all/private"),           // 34 temp
    QUIZ_ALL_VER_FREE("quiz_all_ver_free.json"),        // 35 files
    QUIZ_ALL_VER_PAYED("quiz_all_ver_payed.json"),      // 36 files
    QUIZ_ALL_ZIP_FREE("quiz_all_free.zip"),             // 37 temp
    QUIZ_ALL_ZIP_PAYED("quiz_all_payed.zip"),           // 38 temp
    MARK_SHEET_DIRECTORY("marksheet/data"),             // 39 files
    MARK_SHEET_VER("marksheet/mark_sheet_ver.json"),    // 40 files
    MARK_SHEET_JSON_ZIP("marksheet/mark_sheet.zip"),    // 41 temp
    MARK_SHEET_JSON("marksheet/mark_sheet.json");       // 42 files

    fun path(alcSkuId: String): String = "$alcSkuId/$file"

    fun fileName(alcSkuId: String): String = path(alcSkuId)
}
