/*
 * Declares an empty interface with no members for implementers to satisfy.
 */
package io.belvito.rzcameraandroid.util

interface FileDirectoryProvider
