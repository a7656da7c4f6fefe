/*
 * Supplies a placeholder HomeActivityViewModel.UserSignature through one shared instance; each
 * invoke builds a new signature with three empty strings and -1.
 */
package com.belvito.inspection.ui.survey

import com.belvito.inspection.ui.home.HomeActivityViewModel

private class DefaultHomeItemSupplier : Function0<HomeActivityViewModel.UserSignature> {
    companion object {
        val instance: DefaultHomeItemSupplier = DefaultHomeItemSupplier()
    }

    override fun invoke(): HomeActivityViewModel.UserSignature {
        return HomeActivityViewModel.UserSignature("", "", "", -1)
    }
}
