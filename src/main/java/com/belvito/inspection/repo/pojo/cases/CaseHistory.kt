/*
 * Records one entry in a case's history: the action taken, its resulting status, the acting user
 * and the timestamps.
 */
package com.belvito.inspection.repo.pojo.cases

data class CaseHistory(
    val action: String,
    val created_at: String,
    val resource: String,
    val status: String,
    val updated_at: String,
    val user_id: String,
    val user_name: String
)
