/*
 * Company category passed to screen initialisation; the fragment here always sends NON_OICL.
 */
package com.belvito.inspection.ui.createcase

enum class CompanyType {
    OICL,
    NON_OICL
}
