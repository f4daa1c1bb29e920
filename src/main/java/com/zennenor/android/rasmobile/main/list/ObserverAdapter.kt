/*
 * Wraps a lambda as a LiveData Observer that passes every changed value to it, and takes its
 * identity from that lambda.
 */
package com.zennenor.android.rasmobile.main.list

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(
    private val callback: (Any?) -> Unit
): Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {

        return callback
    }

    override fun onChanged(value: Any?) {

        callback.invoke(value)
    }

    override fun equals(other: Any?): Boolean {

        // Matches any function-backed Observer that wraps the same lambda, so a new adapter around
        // it equals the one already registered.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {

        return getFunctionDelegate().hashCode()
    }
}
