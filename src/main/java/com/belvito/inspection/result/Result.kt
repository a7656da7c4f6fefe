package com.belvito.inspection.result

/*
  Wraps the loading, content and error states
 */
sealed class Result<T> {
    /**
     * Loading carries no value, while Content and Error both carry a packet of type T.
     */
    class Loading<T> : Result<T>()
    data class Content<T>(val packet: T) : Result<T>()
    data class Error<T>(val packet: T) : Result<T>()
}
