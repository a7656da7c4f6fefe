/*
 * Fallback for Up navigation in HomeActivity's app bar; it always returns false.
 */
package com.belvito.inspection.ui.home

object NoTopLevelDestinations : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
