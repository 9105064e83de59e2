/*
 * Implements many unrelated orderings in one Comparator, with kind choosing the branch. Each
 * branch casts both arguments to the type it expects, so a given instance must only sort values of
 * its kind's type, or the casts throw. Some orderings are composed from others: kind 4 creates
 * kind 6 and kind 7 instances to pick the maximum of each list. Most branches return either a
 * subtraction or a compareTo result, and kinds outside 0 to 23 fall through to the final branch.
 */
package app.sort

import G2.o_2
import M7.w_2
import M7.y_2
import P0.F_2
import Q0.E_2
import bo.app.pe0
import bo.app.w00
import c0.K_2
import com.braze.models.cards.Card
import com.braze.ui.BrazeFeedFragment
import com.braze.ui.contentcards.BrazeContentCardUtils
import io.sentry.O_2
import java.io.File
import java.util.Collections
import java.util.Comparator
import p2.p_2

class MultiComparator(
    val kind: Int
) : Comparator<Any?> {
    override fun compare(left: Any?, right: Any?): Int {
        return when (kind) {

            // Descending by i, because right is subtracted from left: i values 5 and 3 give -2, so
            // 5 sorts first.
            0 -> {
                val a = left as p_2
                (right as p_2).i - a.i
            }

            1 -> {
                // -1 sorts before any other value
                val a = left as Int
                val b = right as Int

                // Example: (-1, 4) gives -1 and (4, -1) gives 1; (3, 7) gives 3 - 7 = -4.
                when {
                    a == -1 -> if (b == -1) 0 else -1
                    b == -1 -> 1
                    else -> a - b
                }
            }

            // Only the first element of each list is compared, and the rest are ignored. An empty
            // list makes the index access throw.
            2 -> {
                // order asc
                val a = (left as List<*>)[0] as BindSource
                val b = (right as List<*>)[0] as BindSource
                a.order.compareTo(b.order)
            }

            3 -> {
                // Each list is ranked by its own largest element under EvalJsonTask's natural
                // ordering. An empty list makes Collections.max throw NoSuchElementException.
                val a = left as List<EvalJsonTask>
                val b = right as List<EvalJsonTask>
                Collections.max(a).compareWith(Collections.max(b))
            }

            4 -> {
                val aEntries = left as List<ScoreEntry>
                val bEntries = right as List<ScoreEntry>
                // Hands three comparisons to the chain in this order: compareEntries on each
                // list's maximum by kind 6, the two list sizes, then each list's maximum by kind 7
                // compared with kind 7.
                w_2.f(
                    ScoreEntry.compareEntries(
                        Collections.max(aEntries, MultiComparator(6)),
                        Collections.max(bEntries, MultiComparator(6))
                    )
                )
                    .a(aEntries.size, bEntries.size)
                    .b(
                        Collections.max(aEntries, MultiComparator(7)),
                        Collections.max(bEntries, MultiComparator(7)),
                        MultiComparator(7)
                    )
                    .e()
            }

            5 -> {
                val a = (left as List<*>)[0] as HostEntry
                val b = (right as List<*>)[0] as HostEntry
                a.compareWith(b)
            }

            6 -> {
                // Delegates wholly to compareEntries. Kind 4 relies on this to choose each list's
                // maximum.
                ScoreEntry.compareEntries(left as ScoreEntry, right as ScoreEntry)
            }

            7 -> {
                val a = left as ScoreEntry
                val b = right as ScoreEntry

                // The key is chosen from a's two match flags only; b's flags never affect which
                // key is used.
                val sortKey =
                    if (a.primaryMatch && a.secondaryMatch)
                        StudyParams.sortKey
                    else
                        StudyParams.sortKey.a()

                val chain = y_2.a
                // rankFirst is read from a alone. When it is true, rank is compared once with the
                // inverted key before sortValue, and then compared again with sortKey.
                val rankFirst = a.settings.rankFirst
                val rank = a.rankValue

                (if (rankFirst) chain.b(rank, b.rankValue, StudyParams.sortKey.a()) else chain)
                    .b(a.sortValue, b.sortValue, sortKey)
                    .b(rank, b.rankValue, sortKey)
                    .e()
            }

            8 -> {
                val a = left as o_2
                val b = right as o_2
                // Ascending by a, computed by subtraction.
                a.a - b.a
            }

            9 -> {
                val a = left as o_2
                val b = right as o_2
                a.c.compareTo(b.c)
            }

            10 -> {
                // shorter arrays first, then bytewise
                val a = left as ByteArray
                val b = right as ByteArray

                when {
                    // Length wins first: a 2-byte array precedes any 3-byte array whatever their
                    // contents. Equal lengths are then compared as signed bytes, so 0x80 (-128)
                    // sorts before 0x01.
                    a.size != b.size -> a.size - b.size
                    else -> {
                        for (i in a.indices) {
                            val da = a[i]
                            val db = b[i]
                            if (da != db) return da - db
                        }
                        0
                    }
                }
            }

            11 -> {
                val a = left as F_2
                val b = right as F_2

                // Ordered by J first, with H consulted only when the J values are equal.
                if (a.J() == b.J()) {
                    a.H().compareTo(b.H())
                } else {
                    a.J().compareTo(b.J())
                }
            }

            12 -> {
                (E_2.h.invoke(left, right) as Number).toInt()
            }

            13 -> {
                // by span (second - first)
                val a = left as Pair<Int, Int>
                val b = right as Pair<Int, Int>

                // Example: (2, 5) has span 3 and (0, 1) has span 1, giving 2, so the wider pair
                // sorts later.
                val spanA = a.second - a.first
                val spanB = b.second - b.first

                spanA - spanB
            }

            14 -> {
                val a = left as K_2
                val b = right as K_2
                a.b.compareTo(b.b)
            }

            15 -> {
                BrazeFeedFragment.J(
                    left as Card,
                    right as Card
                )
            }

            16 -> {
                BrazeContentCardUtils.a(
                    left as Card,
                    right as Card
                )
            }

            17 -> {
                val a = left as i3.d_2
                val b = right as i3.d_2

                // Descending by b, because the operands of compareTo are swapped.
                b.b.compareTo(a.b)
            }

            18 -> {
                val a = left as O_2
                val b = right as O_2
                // Ordered by A() first; ties fall back to v().b.a.
                val ca = a.A().a(b.A())

                if (ca == 0) {
                    a.v().b.a.compareTo(b.v().b.a)
                } else {
                    ca
                }
            }

            19 -> {
                // lastModified asc
                val a = left as File
                val b = right as File
                a.lastModified().compareTo(b.lastModified())
            }

            20 -> {
                val a = left as p3.d_2
                val b = right as p3.d_2
                a.a.b.compareTo(b.a.b)
            }

            21 -> {
                val a = left as p3.c_2
                val b = right as p3.c_2
                a.b.compareTo(b.b)
            }

            22 -> {
                pe0.a(
                    left as w00,
                    right as w00
                )
            }

            23 -> {
                // Compare two nullable byte arrays lexicographically,
                // with null handled before traversing bytes.
                val a = left as ByteArray?
                val b = right as ByteArray?

                if (a === b) return 0
                // Null sorts before any array, and two nulls already returned 0 at the identity
                // check.
                if (a == null) return -1
                if (b == null) return 1

                // Unlike kind 10, bytes are compared before lengths, so [1, 9] precedes [2] here
                // but follows it in kind 10. An array that is a proper prefix of the other sorts
                // first.
                val minLen = minOf(a.size, b.size)
                for (i in 0 until minLen) {
                    val da = a[i]
                    val db = b[i]
                    if (da != db) return da - db
                }
                if (a.size != b.size) a.size - b.size else 0
            }

            else -> {
                // entries with s() set come first, then by u().q()
                val a = left as X8.d_2
                val b = right as X8.d_2

                when {
                    // Example: a.s() true and b.s() false gives -1. When both flags match, u().q()
                    // decides the order.
                    a.s() && !b.s() -> -1
                    b.s() && !a.s() -> 1
                    else -> a.u().q().compareTo(b.u().q())
                }
            }
        }
    }
}
