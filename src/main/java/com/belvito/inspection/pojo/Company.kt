/*
 * Immutable record of four strings, and equality and copy cover all of them.
 */
package com.belvito.inspection.pojo

data class Company(val company_type:String, val id:String, val logo:String, val name:String)
