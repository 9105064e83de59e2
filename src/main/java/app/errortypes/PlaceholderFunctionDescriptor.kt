/*
 * A Q_2 subclass whose overrides do no real work: Q0 discards the overridden descriptors, T always
 * yields null, isSuspend is false, and the copy-style methods P2 and N2_3 hand back the instance
 * itself.
 */
package app.errortypes

import Ad.h_2
import Cd.Q_2
import Cd.y_2
import Id.p_2
import Xd.f_2
import app.descriptors.K_2
import app.descriptors.a_2
import app.descriptors.e_2
import app.descriptors.j_2
import app.descriptors.r_2

class PlaceholderFunctionDescriptor(containingDeclaration: j_2?, original: Q_2?, annotations: h_2?, name: f_2?, kind: Int, source: K_2?) : Q_2(containingDeclaration, original, annotations, name, kind, source) {
    override fun Q0(overriddenDescriptors: Collection<*>) {}
    override fun isSuspend(): Boolean = false
    override fun Y0(): r_2 {
        return g1.f_2(this, 14)
    }

    override fun P2(kind: Int, annotations: h_2, name: f_2?, newOwner: j_2, original: zd.s?, source: K_2?): y_2 {
        // Returning this means any requested change of kind, name, owner or source is dropped, and
        // callers get back the same object.
        return this
    }

    override fun T(key: a_2?): Any? {
        return null
    }

    override fun N2_3(newOwner: e_2, modality: Int, visibility: p_2): Q_2 {
        return this
    }
}
