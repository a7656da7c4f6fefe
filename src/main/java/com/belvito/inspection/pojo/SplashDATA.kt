/*
 * Sealed type whose variant isUserLoggedIn carries one Boolean login flag.
 */
package com.belvito.inspection.pojo

sealed class SplashDATA {

    data class isUserLoggedIn(val isLogin: Boolean): SplashDATA()

}
