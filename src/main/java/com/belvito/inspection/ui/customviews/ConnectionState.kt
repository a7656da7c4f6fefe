package com.belvito.inspection.ui.customviews

/**
 * ONLINE spinners fetch their options (the user's branches) themselves; OFFLINE ones show the
 * options they are given.
 */
enum class ConnectionState {
    ONLINE,
    OFFLINE
}
