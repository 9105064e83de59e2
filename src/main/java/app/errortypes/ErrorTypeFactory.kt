/*
 * Holds shared error-type singletons and factory functions that build error types from a kind plus
 * format parameters. createErrorTypeForKind builds an ErrorType scope and wraps it in an
 * ErrorTypeWithConstructor, whose inner type comes from createErrorTypeUnchecked. isErrorType
 * tests a descriptor against the error class forms.
 */
package app.errortypes

import app.descriptors.DeclarationDescriptor
import app.names.Name
import app.types.KotlinType

object ErrorTypeFactory {
  @JvmField
  val EMPTY_CLASS = ErrorClasses.EMPTY

  /**
   * Its name formats to "<Error class: unknown class>".
   */
  @JvmField
  val ERROR_CLASS: ErrorClassDescriptor =
    ErrorClassDescriptor(Name.identifier(String.format("<Error class: %s>", *arrayOf<Any?>("unknown class"))))

  /**
   * Built during object initialization through createErrorTypeForKind, with no format parameters.
   */
  @JvmField
  val CYCLIC_SUPERTYPES_ERROR: ErrorTypeWithConstructor = createErrorTypeForKind(ErrorKind.CYCLIC_SUPERTYPES)

  @JvmField
  val ERROR_PROPERTY_TYPE: ErrorTypeWithConstructor = createErrorTypeForKind(ErrorKind.ERROR_PROPERTY_TYPE)

  @JvmField
  val errorSet: Set<ErrorDescriptor> = setOf(ErrorDescriptor())

  @JvmStatic
  fun createErrorType(kind: Int, copyParams: Boolean, vararg formatParams: String): BaseErrorType {
    var baseErrorType: BaseErrorType
    // With copyParams, CopiedErrorType gets a further copy of the spread array; otherwise
    // BaseErrorType receives the spread array directly.
    if (copyParams) {
      baseErrorType = CopiedErrorType(arrayOf(*formatParams).copyOf(), kind)
    } else {
      baseErrorType = BaseErrorType(arrayOf(*formatParams), kind)
    }
    return baseErrorType
  }

  @JvmStatic
  fun createErrorTypeUnchecked(formatParams: Array<String>, kind: Int): BaseErrorType {
    return createErrorType(kind, false, *formatParams)
  }

  @JvmStatic
  fun createErrorTypeForKind(kind: ErrorKind, vararg formatParams: String): ErrorTypeWithConstructor {
    return createErrorTypeWithConstructor(
      kind,
      emptyList(),
      createErrorScope(kind, *formatParams),
      *formatParams,
    )
  }

  @JvmStatic
  fun createErrorScope(kind: ErrorKind, vararg formatParams: String): ErrorType {
    return ErrorType(kind, *formatParams)
  }

  @JvmStatic
  fun createErrorTypeWithConstructor(
    kind: ErrorKind,
    list: List<Any?>,
    type: KotlinType,
    vararg formatParams: String,
  ): ErrorTypeWithConstructor {
    // The inner unchecked type takes the scope's toString() as its only format parameter.
    return ErrorTypeWithConstructor(
      type,
      createErrorTypeUnchecked(arrayOf(type.toString()), 7),
      kind,
      list,
      false,
      arrayOf(*formatParams),
    )
  }

  @JvmStatic
  fun isErrorType(descriptor: DeclarationDescriptor?): Boolean {
    // Null is never an error type; a match is an ErrorClassDescriptor, anything directly contained
    // in one, or the EMPTY_CLASS instance by identity.
    return descriptor != null && (descriptor is ErrorClassDescriptor || descriptor.getContainingDeclaration() is ErrorClassDescriptor || descriptor === EMPTY_CLASS)
  }
}
