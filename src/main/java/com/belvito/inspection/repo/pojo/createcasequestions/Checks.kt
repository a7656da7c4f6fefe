/*
 * Gson-mapped check; nature and size read as null when their values are absent.
 */
package com.belvito.inspection.repo.pojo.createcasequestions

import com.google.gson.annotations.SerializedName

data class Checks(
    @SerializedName("nature") val _nature: String? = null,
    @SerializedName("size") val _size: Int? = null,

) {
    val nature: String?
        get() = _nature

    val size: Int?
        get() = _size
}
