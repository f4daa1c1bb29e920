/*
 * Builds producer channels the way the library's produce does, but on a caller-supplied scope,
 * with a buffer-overflow policy and an optional completion callback. It also adds an awaitClose
 * variant that runs its cleanup even when the wait is cancelled. The file-level suppression lets
 * this code use ProducerCoroutine and newCoroutineContext, which kotlinx.coroutines does not make
 * public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// Suspends until the channel is closed, then always runs block.
suspend fun ProducerScope<*>.awaitClose2(block: () -> Unit) {
    // Compares the calling coroutine's Job with this scope, so the wait can only be set up from
    // inside the producer's own block.
    check(kotlin.coroutines.coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        return suspendCancellableCoroutine {
            // The close handler resumes the suspended call whatever the close cause, normal or
            // failure.
            invokeOnClose { cause ->
                it.resumeWith(Result.success(Unit))
            }
        }
    } finally {
        // Runs after a normal close and also when the waiting coroutine is cancelled, because
        // cancellation surfaces as an exception from the suspend call.
        block()
    }
}

fun <E> produceChannel(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: ((Throwable?) -> Unit)? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity = capacity, onBufferOverflow = onBufferOverflow )
    // Merges the scope's context with context, so elements given in context override those of the
    // scope.
    val newContext = scope.newCoroutineContext(context)
    // The ProducerCoroutine is both the ProducerScope that block runs in and the ReceiveChannel
    // returned, forwarding to channel.
    val coroutine = ProducerCoroutine(newContext, channel)
    if (onCompletion != null) {
        // Registered before start, so the callback is attached even if block finishes or fails at
        // once.
        coroutine.invokeOnCompletion(onCompletion)
    }
    coroutine.start(start, coroutine, block)
    return coroutine
}
