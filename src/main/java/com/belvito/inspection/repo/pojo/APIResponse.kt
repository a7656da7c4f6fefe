/*
 * Generic response holder whose data payload has type T; every field is nullable and mutable, so
 * callers must null-check each one before use.
 */
package com.belvito.inspection.repo.pojo

data class APIResponse<T>(
        var data: T?,
        var success: Boolean?,
        var error: String?,
        var message: String?)
