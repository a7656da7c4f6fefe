/*
 * Wraps a list of Company records, and equality compares the list element by element.
 */
package com.belvito.inspection.pojo

data class Data(val companies:List<Company>)
