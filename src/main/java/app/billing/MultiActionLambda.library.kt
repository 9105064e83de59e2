// The kinds of the merged lambda MultiActionLambda that are the internals of libraries (kotlin-reflect's member
// lookup by JVM signature and type-argument projections, a Navigation back-stack call, the annotation toString
// of kotlin-reflect), moved here unchanged. Nothing in the app builds these kinds; this file stays out of the
// build.
package app.billing

import enums.EnumOrdinals
import kotlin.reflect.KTypeProjection
import repository.NoBranchMatchedException

/**
 * Picks a branch by kind, and each branch casts receiver and argument to its own types, so a kind
 * built with other types fails with ClassCastException. Kinds outside 3 to 6 return Unit.
 */
private fun MultiActionLambda.libraryKinds(): Any {
    val argument = argument
    val receiver = receiver
    return when (kind) {
            3 -> {
                val descriptorLambda = receiver as wd.F_2
                val container = descriptorLambda.f
                val name = argument as String
                val signature = descriptorLambda.g
                // The name "<init>" takes the members from container.g(); any other name looks
                // them up through container.h, with the name first passed through Xd.f_2.e.
                val members: Iterable<*> = if (name == "<init>") container.g().toList()
                else container.h(Xd.f_2.e(name))
                val matching = members.filter { wd.v0_2.c(it as zd.s).f() == signature }
                // Exactly one member must match the signature. Zero or several matches throw, with
                // every member listed one per line, or " no members found" when that list is
                // empty.
                if (matching.size != 1) {
                    val allMembers = members.joinToString("\n", transform = wd.b_2.l)
                    throw Ce.C_2(
                        "Function '$name' (JVM signature: $signature) not resolved in $container:" +
                            (if (allMembers.length == 0) " no members found" else "\n" + allMembers)
                    )
                }
                matching.single() as zd.s
            }
            4 -> {
                val kType = receiver as wd.m0_2
                val arguments = kType.a.r()
                if (arguments.isEmpty()) {
                    emptyList<KTypeProjection>()
                } else {
                    // PUBLICATION mode lets concurrent callers each compute the value, and the
                    // first result is kept.
                    val parameterizedArguments = lazy(LazyThreadSafetyMode.PUBLICATION, wd.l0(kType, 0))
                    arguments.mapIndexed { index, element ->
                        val projection = element as app.types.P_2
                        // A projection whose c() is true becomes STAR and needs no type; the
                        // others use their index so the Java type is looked up by position.
                        if (projection.c()) {
                            KTypeProjection.STAR
                        } else {
                            // With a null argument no Java type is looked up, and the projection's
                            // type is built with null.
                            val javaType = if (argument == null) null else ke.o_2(kType, index, parameterizedArguments)
                            val type = wd.m0_2(projection.b(), javaType)
                            // Ordinals 0, 1 and 2 map to invariant, contravariant and covariant;
                            // any other ordinal throws.
                            when (EnumOrdinals.ordinal(projection.a())) {
                                0 -> KTypeProjection.invariant(type)
                                1 -> KTypeProjection.contravariant(type)
                                2 -> KTypeProjection.covariant(type)
                                else -> throw NoBranchMatchedException(15)
                            }
                        }
                    }
                }
            }
            5 -> {
                (receiver as x3.n_2).i(argument as v3.j_2, false)
                Unit
            }
            // Example: receiver java.lang.Deprecated with an empty map gives
            // "@java.lang.Deprecated()"; entries are joined with ", " inside the parentheses.
            6 -> buildString {
                append('@')
                append((receiver as Class<*>).canonicalName)
                (argument as Map<*, *>).entries.joinTo(this, ", ", "(", ")", transform = xd.c_2.g)
            }
        else -> Unit
    }
}
