/*
 * Root of the create-case form: an ordered linked list of question sections.
 */
package com.belvito.inspection.repo.pojo.createcasequestions

import java.util.LinkedList

data class CreateCasePojo(val questions: LinkedList<Question>)
