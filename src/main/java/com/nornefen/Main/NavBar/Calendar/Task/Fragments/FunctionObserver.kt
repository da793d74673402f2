/*
 * Adapts a plain lambda to a LiveData Observer, forwarding each emitted value to it.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T> (private val function :(argumentForCall : T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(arg: T) {
        function(arg)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Equality and hashCode both go by the wrapped function, so two wrappers around equal
     * delegates count as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
