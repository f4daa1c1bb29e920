/*
 * Pairs a result value with a callback to run on cancellation.
 */
package continuation

internal data class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (Throwable) -> Unit
)
