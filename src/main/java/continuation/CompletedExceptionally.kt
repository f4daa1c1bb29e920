/*
 * Holds a failure's exception and an int-backed handled flag that a shared field updater changes
 * atomically.
 */
package continuation

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

public open class CompletedExceptionally(
    @JvmField public val exception: Throwable,
    handled: Boolean = false
) {
    @Volatile
    private var _handled = if (handled) 1 else 0

    val hand: Boolean get() = handledUpdater.get(this) != 0

    /**
     * True only for the caller that flips the flag from 0 to 1; once it is set, every later call
     * returns false.
     */
    fun tryMarkHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String = "${ClassNames.nameOf(this)}[$exception]"

    companion object {
        private val handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally::class.java, "_handled")
    }
}
