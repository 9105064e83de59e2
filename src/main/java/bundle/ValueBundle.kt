package bundle

import app.storage.FileSaver
import jp.co.valnerio.lanbelix.network.request.s3.GetPublicVersionFileFromS3RequestImpl

/** The version check of the private zip download: the version file's reader and its request. */
class ValueBundle(
    val reader: FileSaver,
    val request: GetPublicVersionFileFromS3RequestImpl,
)
