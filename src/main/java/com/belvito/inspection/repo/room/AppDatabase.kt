/*
 * Builds the app's Room database over five entity tables and shares one instance per process.
 * Callers reach each table through the abstract DAO getters, and JsonConverter stores nested
 * objects as JSON text columns.
 */
package com.belvito.inspection.repo.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.belvito.inspection.repo.room.dao.CaseDao
import com.belvito.inspection.repo.room.dao.CaseIdMapDao
import com.belvito.inspection.repo.room.dao.OfflineCaseDao
import com.belvito.inspection.repo.room.dao.PaymentDao
import com.belvito.inspection.repo.room.dao.SurveyDao
import com.belvito.inspection.repo.room.entity.CaseEntity
import com.belvito.inspection.repo.room.entity.CaseIDMapEntity
import com.belvito.inspection.repo.room.entity.OfflineCaseEntity
import com.belvito.inspection.repo.room.entity.PaymentEntity
import com.belvito.inspection.repo.room.entity.SurveyEntity

/**
 * Raising version after an entity change makes the destructive fallback below drop and recreate
 * every table. exportSchema is off, so no schema file is written.
 */
@Database(
    entities = [CaseEntity::class, PaymentEntity::class, SurveyEntity::class, OfflineCaseEntity::class,
        CaseIDMapEntity::class],
    version = 14,
    exportSchema = false
)
@TypeConverters(JsonConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getCaseDao(): CaseDao
    abstract fun getSurveyDao(): SurveyDao
    abstract fun getPaymentDao(): PaymentDao
    abstract fun getOfflineCaseDao(): OfflineCaseDao
    abstract fun getCaseIdMapDao(): CaseIdMapDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the database is built, and
         * the second read inside synchronized stops two threads from each building one.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // applicationContext keeps the singleton from holding on to an Activity. If a
                // version has no migration, stored rows are wiped instead of the open failing.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "via_database"
                ).fallbackToDestructiveMigration().build()
                INSTANCE = instance
                instance
            }
        }
    }
}
