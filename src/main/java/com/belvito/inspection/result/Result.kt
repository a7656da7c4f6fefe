package com.belvito.inspection.result

/*
  Wraps the loading, success and failure states
 */
sealed class Result<out T> {
    /**
     * Loading carries no value, while Success and Failure both carry a value of type T.
     */
    class Loading : Result<Nothing>()
    data class Success<out T>(val value: T) : Result<T>()
    data class Failure<out T>(private val error: T) : Result<T>() {
        val value: T get() = error
    }
}
