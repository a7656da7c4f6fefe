/*
 * Wraps one SplashDATA value, and equality delegates to that value's equals.
 */
package com.belvito.inspection.pojo

data class SplashPOJO(
    val splashData: SplashDATA
)
