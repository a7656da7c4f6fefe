/*
 * Gives the process a single Room database with the pending-upload table and the per-case success
 * table, reached through their DAOs. getDatabase builds it once from the application context,
 * using double-checked locking on the companion, then returns the cached instance. Opening a
 * version-8 database file runs migration8To9.
 */
package com.belvito.fileuploadlibrary.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [UploadFileEntity::class,UploadSuccessEntity::class], version = 9, exportSchema = false)
abstract class UploadFileDb : RoomDatabase()  {
    abstract fun uploadFileDao(): UploadFileDao
    abstract fun uploadSuccessDao(): UploadSuccessDao

    companion object {
        @Volatile
        private  var instance: UploadFileDb? = null

        fun getDatabase(context: Context): UploadFileDb {
            // The inner check stops a thread that waited on the lock from building a second
            // database.
            if(getInstance() == null) {
                synchronized(this) {
                    if(getInstance() == null) {
                        setInstance(buildDatabase(context))
                    }
                }
            }
            return getInstance()!!

        }


        /**
         * Method to build the database.
         */
        private fun buildDatabase(context: Context): UploadFileDb {
            // applicationContext keeps the cached database from holding on to an Activity.
            return Room.databaseBuilder(
                context.applicationContext,
                UploadFileDb::class.java,
                "UploadFile.db"
            )
                .addMigrations(getMigration8To9())
                .build()
        }

        private val migration8To9 = object : Migration(8,9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rows queued before the upgrade get latitude and longitude "0.0" and timestamp
                // "0", so existing rows still fit the non-null String properties of
                // UploadFileEntity.
                database.execSQL("ALTER TABLE UploadFileEntity ADD COLUMN latitude TEXT NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE UploadFileEntity ADD COLUMN longitude TEXT NOT NULL DEFAULT 0.0")
                database.execSQL("ALTER TABLE UploadFileEntity ADD COLUMN timestamp TEXT NOT NULL DEFAULT 0")
            }
        }

        fun getMigration8To9(): Migration {
            return migration8To9
        }

        fun getInstance(): UploadFileDb? {
            return instance
        }

        fun setInstance(instance: UploadFileDb?) {
            this.instance = instance
        }
    }
}
