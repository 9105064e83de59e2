/*
 * Provides only a descriptor, a string primitive named kotlinx.datetime.Instant, marking the
 * serialized form as one string.
 */
package datetime.serial

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import serializers.DescriptorProvider

public object InstantSerializer : DescriptorProvider {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.Instant", PrimitiveKind.STRING)

}
