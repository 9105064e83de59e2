/*
 * Holds the arguments of a text-style button call and replays them when invoked with a composer.
 * Kind 0 calls Buttons.textButton and kind 1 calls g_2.d, both with the same argument order. The
 * two constructors are told apart only by whether the Long or the Float parameter comes first.
 */
package app.ui.compose

import android.support.v4.media.session.g_2
import buttons.Buttons
import kotlin.jvm.internal.Lambda
import runtime.ComposeContext
import runtime.ComposeSupport

class ContentLambda : Lambda<Any?>, (Any?, Any?) -> Any? {
    @JvmField val kind: Int
    @JvmField val action: () -> Any?
    @JvmField val flag1: Boolean
    @JvmField val flag2: Boolean
    @JvmField val longValue: Long
    @JvmField val floatValue: Float
    /**
     * Holds the Long passed as transform, separate from longValue.
     */
    @JvmField val tr: Long
    @JvmField val label: String
    @JvmField val flags: Int
    @JvmField val slotId: Int

    /**
     * Giving the Long before the Float selects this kind 0 constructor; giving the Float first
     * resolves to the other one.
     */
    constructor(
        selectedTabKey: () -> Any?,
        selectedTabKey2: Boolean,
        selectedTabKey3: Boolean,
        selectedTabKey4: Long,
        transform: Long,
        transform2: Float,
        transform3: String,
        flags: Int,
        slotId: Int,
    ) : super(2) {

        kind = 0
        action = selectedTabKey

        flag1 = selectedTabKey2
        flag2 = selectedTabKey3

        longValue = selectedTabKey4

        tr = transform
        floatValue = transform2

        label = transform3

        this.flags = flags
        this.slotId = slotId

    }

    /**
     * Here transform3 is the Float and transform2 the String, so the same parameter names fill
     * different fields than in the kind 0 constructor.
     */
    constructor(
        selectedTabKey: () -> Any?,
        selectedTabKey2: Boolean,
        selectedTabKey3: Boolean,
        selectedTabKey4: Long,
        transform3: Float,
        transform: Long,
        transform2: String,
        flags: Int,
        slotId: Int,
    ) : super(2) {

        kind = 1
        action = selectedTabKey

        flag1 = selectedTabKey2
        flag2 = selectedTabKey3

        longValue = selectedTabKey4

        tr = transform

        floatValue = transform3
        label = transform2

        this.flags = flags
        this.slotId = slotId

    }

    override fun invoke(composer: Any?, changed: Any?): Any? {

        if (kind == 0) {
            val action = action
            val flag1 = flag1
            val flag2 = flag2
            val longValue = longValue

            // Arguments go out in this order: the float, the flags with the lowest bit forced on,
            // slotId, both longs, the composer, the label, the action and the two booleans.
            Buttons.textButton(
                floatValue,
                ComposeSupport.refreshFlags(flags or 1),
                slotId,
                longValue,
                tr,
                composer as ComposeContext?,
                label,
                action,
                flag1,
                flag2
            )
            return Unit
        }

        val action = action
        val flag1 = flag1
        val flag2 = flag2
        val longValue = longValue

        g_2.d(
            floatValue,
            ComposeSupport.refreshFlags(flags or 1),
            slotId,
            longValue,
            tr,
            composer as ComposeContext?,
            label,
            action,
            flag1,
            flag2
        )
        return Unit

    }
}
