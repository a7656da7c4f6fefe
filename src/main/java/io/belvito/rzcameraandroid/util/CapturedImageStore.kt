/*
 * Holds captured results; callers may mutate the list but cannot replace it.
 */
package io.belvito.rzcameraandroid.util

import io.belvito.rzcameraandroid.model.BelreVelResponse

class CapturedImageStore {
    var capturedImageUris: MutableList<BelreVelResponse> = mutableListOf()
        private set
}
