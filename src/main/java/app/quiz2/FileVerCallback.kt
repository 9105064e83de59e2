/*
 * Receives a file version and a flag, stores both into Refs that later steps read, then calls
 * onDone.
 */
package app.quiz2

import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import kotlin.jvm.internal.Ref

internal class FileVerCallback(
    private val verHolder: Ref.ObjectRef<RepositoryJson.StructS3FileVer?>,
    private val payedFlagHolder: Ref.BooleanRef,
    private val onDone: () -> Unit,
) : (RepositoryJson.StructS3FileVer, Boolean) -> Unit {
    override fun invoke(data: RepositoryJson.StructS3FileVer, payed: Boolean) {
        verHolder.element = data
        payedFlagHolder.element = payed
        // Called last, so the next step already sees both stored values.
        onDone()
    }
}
