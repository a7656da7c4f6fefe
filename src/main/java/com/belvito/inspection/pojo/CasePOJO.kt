/*
 * Mutable data class pairing a customer name with an accepted flag.
 */
package com.belvito.inspection.pojo

data class CasePOJO(
	var customer_name : String,
	var isAcceptedCase : Boolean
)
