/*
 * Element type that carries a three-argument factory function; NotWrapperPredicate rejects
 * elements of this type.
 */
package app.pipeline

import Q0.M_2

internal class ForwardingWrapper(
    @JvmField
    val factory: Function3<*, *, *, *>,
) : M_2(), ExamFragmentElement
