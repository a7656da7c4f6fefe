package com.belvito.inspection.repo.pojo.cases

/**
 * The branch a case belongs to. Gson fills it from the case JSON; no field of it is read.
 */
class Branch
