/*
 * Abstract unchecked exception base that carries the Fragment it concerns alongside its message.
 */
package app.fragment

import androidx.fragment.app.Fragment

abstract class FragmentException(@JvmField val fragment: Fragment, message: String?) : RuntimeException(message)
