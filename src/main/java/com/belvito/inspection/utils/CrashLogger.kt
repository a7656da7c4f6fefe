/*
 * Appends messages to a text file on external storage, creating the folders and a file named with
 * the current time in milliseconds on first use, then reusing that file for the rest of the
 * process.
 */
package com.belvito.inspection.utils

import android.os.Environment
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

class CrashLogger {
    companion object {
        private var logFile: File? = null
        private var folderName: String = "CrashLogs"


        /**
         * Only the directories are made here; FileWriter creates the file on the first write, and
         * mkdir does not create missing parent directories.
         */
        private fun createLogFile(): File {
            val externalStorage = File(Environment.getExternalStorageDirectory().toString() + "/ViaAppFolder}")
            val folder = File("$externalStorage/logs")
            val filename: String = "logcat" + System.currentTimeMillis() + ".txt"
            val logFile = File(folder, filename)

            if (!externalStorage.exists()) {
                externalStorage.mkdir()
            }
            if (!folder.exists()) {
                folder.mkdir()
            }

            return logFile
        }

        fun getLogFile(): File? {
           return  logFile
        }


        fun getFolderName(): String {
            return folderName
        }


        fun setLogFile(file: File?) {
            logFile = file
        }

        fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            try {
                if (getLogFile() == null) setLogFile(   createLogFile())

                // Opened in append mode and closed after each message, so every entry is written
                // out before log returns.
                val bufferedWriter = BufferedWriter(FileWriter(getLogFile(), true))
                bufferedWriter.newLine()
                bufferedWriter.append(message)
                bufferedWriter.newLine()
                bufferedWriter.close()

            } catch (exception: Exception) {
                // Exceptions, such as missing storage access, are printed and not passed to the
                // caller.
                exception.printStackTrace()
            }
        }

    }
}
