/*
 * Keeps one create-case request per string id; defaults let it be built with no arguments.
 */
package com.belvito.inspection.repo.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.belvito.inspection.repo.pojo.createcaserequest.CreateCaseRequest

@Entity(tableName = "offlineCase")
data class OfflineCaseEntity(
    @PrimaryKey val id: String = "",
    val data: CreateCaseRequest? = null
)
