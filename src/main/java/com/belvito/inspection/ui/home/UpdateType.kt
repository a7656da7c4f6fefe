/*
 * Two update kinds, RECOMMENDED and FORCED, that VersionCheckState carries.
 */
package com.belvito.inspection.ui.home

enum class UpdateType {

    RECOMMENDED,
    FORCED
}
