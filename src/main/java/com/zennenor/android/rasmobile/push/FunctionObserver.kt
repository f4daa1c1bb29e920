/*
 * Wraps a lambda as an androidx.lifecycle Observer that passes each changed value straight to it.
 */
package com.zennenor.android.rasmobile.push

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val callback: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        callback(value)
    }

    /**
     * Wrappers are equal when they hold the same lambda, and hashCode matches, so a fresh wrapper
     * around that lambda equals one already registered.
     */
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = callback

    override fun hashCode() = getFunctionDelegate().hashCode()
}
