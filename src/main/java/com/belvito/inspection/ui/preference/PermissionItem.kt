/*
 * Pairs a permission name with whether the app currently holds it.
 */
package com.belvito.inspection.ui.preference

class PermissionItem(val permissionName: String, val isGranted: Boolean)
