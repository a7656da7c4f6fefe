package io.belvito.rzcameraandroid.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A [ReadWriteProperty] delegate that returns [defaultValue] until a value is set.
 *
 * A value may only be set once, unless [shouldSetNewValue] is true, in which case
 * every assignment replaces the stored value.
 */
class ResettableDelegate<T>(
    private val shouldSetNewValue: Boolean,
    private val defaultValue: T
) : ReadWriteProperty<Any, T> {

    /**
     * The sentinel tells "never set" apart from a stored null when T is nullable.
     */
    private var storedValue: Any? = Uninitialized

    @Suppress("UNCHECKED_CAST")
    override operator fun getValue(
        thisRef: Any,
        property: KProperty<*>
    ): T = if (storedValue == Uninitialized) defaultValue else storedValue as T

    override operator fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: T
    ) {
        // Clearing first lets the check pass, so each assignment replaces the value.
        if (shouldSetNewValue) storedValue = Uninitialized
        // Without a reset, a second assignment throws IllegalStateException.
        check(storedValue == Uninitialized) { "Value is initialized" }
        storedValue = value
    }

    /** Object representing an uninitialized property. */
    private object Uninitialized
}
