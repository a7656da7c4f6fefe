/*
 * Wraps a nullable list of Inspection records, null until set or deserialized.
 */
package com.belvito.inspection.repo.pojo

import java.util.ArrayList

class InspectionData{
    var inspections: ArrayList<Inspection>? = null
}
