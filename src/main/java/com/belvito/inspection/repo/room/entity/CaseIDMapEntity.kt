/*
 * Links an internal case id to a possibly null case id under a generated uid key.
 */
package com.belvito.inspection.repo.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "caseIdMap")
data class CaseIDMapEntity(
    @PrimaryKey(autoGenerate = true) val uid: Int = 0,
    val caseId: String?,
    val internalCaseId: String,
)
