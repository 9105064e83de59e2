package util

/**
 * The mark-sheet downloader's unzip service. MarkSheetZipJob extracts with zip4j itself, so the
 * downloader only holds it.
 */
class Unzipper
