package components

/** A component whose coroutine failures are logged under its own tag. */
interface TaggedComponent {
    val tag: String
}
