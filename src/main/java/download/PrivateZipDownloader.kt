package download

import app.storage.ZipStore
import bundle.ValueBundle
import bundle.VersionedContents
import distribution.DistributionPathResolver
import jp.co.valnerio.lanbelix.network.request.s3.GetPrivateZipFileFromS3RequestImpl

/**
 * The private (purchased) zip download's parts, as AppHelpers.createRepositoryService hands them in:
 * the zip folder, the request (the book API gives the download URL), the distribution path, the
 * version check and the store the contents are unpacked to.
 */
class PrivateZipDownloader(
    val zipStore: ZipStore,
    val request: GetPrivateZipFileFromS3RequestImpl,
    val pathResolver: DistributionPathResolver,
    val versionChecker: ValueBundle,
    val versionedContents: VersionedContents,
)
