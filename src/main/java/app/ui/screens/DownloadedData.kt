package app.ui.screens

// What of a book is on the device: its audio, its PDF, or both (a book's downloadedDataList).
enum class DownloadedData {
    AUDIO,
    PDF,
}

// The same kinds under the names other callers give them.
typealias DownloadedDataType = DownloadedData
typealias FileType = DownloadedData
typealias BookDetailKind = DownloadedData
