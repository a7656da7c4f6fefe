/*
 * Declares an empty type with no fields, used as the type of Case.case_requests.
 */
package com.belvito.inspection.repo.pojo.cases

class CaseRequests
