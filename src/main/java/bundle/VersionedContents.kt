package bundle

import app.storage.ContentsStore
import app.storage.FileSaver
import app.storage.ZipStore

/** Where the private zip download's contents go: the contents and zip folders and the file reader. */
class VersionedContents(
    val contentsStore: ContentsStore,
    val zipStore: ZipStore,
    val reader: FileSaver,
)
