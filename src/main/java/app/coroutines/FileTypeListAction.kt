/*
 * Calls action with name and the List<FileType> that o4.f_2.N returns for AUDIO when kind is 0, or
 * for PDF otherwise.
 */
package app.coroutines

import app.ui.screens.FileType

class FileTypeListAction(
    private val action: (String, List<FileType>) -> Unit,
    private val name: String,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> action(name, o4.f_2.N(FileType.AUDIO))
            else -> action(name, o4.f_2.N(FileType.PDF))
        }
    }
}
