/*
 * Only message must be passed, while success defaults to false and stays mutable.
 */
package com.belvito.inspection.pojo

data class ErrorResponse(var success : Boolean = false,val message : String?)
