/*
 * One shared Runnable instance whose run method does nothing.
 */
package com.belvito.fileuploadlibrary

internal object EmptyRunnable : Runnable {
    override fun run() {}
}
