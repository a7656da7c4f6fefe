/*
 * Immutable data class holding one reason string, compared by value.
 */
package com.belvito.inspection.pojo

data class CancelCasePojo(
	val reason : String
)
