/*
 * Value holder pairing an inline class's underlying property name with its underlying type, both
 * shown by toString.
 */
package app.descriptors

import org.jetbrains.kotlin.name.Name

class InlineClassRepresentation(val underlyingPropertyName: Name, val underlyingType: re.d_2) :
    O_2() {
    override fun toString() = "InlineClassRepresentation(underlyingPropertyName=$underlyingPropertyName, underlyingType=$underlyingType)"
}
