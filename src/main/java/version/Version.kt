/*
 * Version type built from integer parts; the current version is 1, 0, 7.
 */
package version

import versioning.BaseVersion

class Version(vararg numbers: Int) : BaseVersion(*numbers) {
    companion object {
        val CURRENT: Version = Version(1, 0, 7)

        init {
            Version()
        }
    }
}
