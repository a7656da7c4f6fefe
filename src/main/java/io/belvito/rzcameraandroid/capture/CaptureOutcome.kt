/*
 * A closed set of capture outcomes: most are singletons, and only Error and Progress carry data, a
 * message or elapsed milliseconds.
 */
package io.belvito.rzcameraandroid.capture

sealed class CaptureOutcome {
    object Ok : CaptureOutcome()
    object Finished : CaptureOutcome()
    object Timeout : CaptureOutcome()
    object Stalled : CaptureOutcome()
    object Aborted : CaptureOutcome()
    class Error(val msg: String) : CaptureOutcome()
    class Progress(val elapsedMillis: Long) : CaptureOutcome()
    object Unknown : CaptureOutcome()
}
