/*
 * Data class that carries a single non-null string, content, as its only value.
 */
package com.belvito.inspection.pojo.ocrPojo

data class OCRFieldRequestPOJO(
    val content: String
)
