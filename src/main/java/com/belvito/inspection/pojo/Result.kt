/*
 * Empty class with no state, and since equals is identity, two instances are never equal.
 */
package com.belvito.inspection.pojo

 class Result {
}
