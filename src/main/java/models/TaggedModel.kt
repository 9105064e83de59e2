package models

/** A model whose coroutine failures are logged under its own tag. */
interface TaggedModel {
    val tag: String
}
