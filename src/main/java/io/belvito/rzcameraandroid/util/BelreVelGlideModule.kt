/*
 * Declares the app's Glide module without overriding any configuration.
 */
package io.belvito.rzcameraandroid.util

class BelreVelGlideModule : com.bumptech.glide.module.AppGlideModule()
