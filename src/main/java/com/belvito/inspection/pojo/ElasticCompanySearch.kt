/*
 * Pairs a Data payload with a success flag in one immutable value.
 */
package com.belvito.inspection.pojo

data class ElasticCompanySearch(val data:Data,val success:Boolean)
