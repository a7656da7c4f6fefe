/*
 * Wraps QuestionFormBuilder so that loading the survey questions, and building the parent layout
 * for them, run on the IO dispatcher as suspend calls. Both fetch methods call the same loader, so
 * which question set comes back depends only on the companyType passed in.
 */
package com.belvito.inspection.api

import com.belvito.inspection.model.QuestionFormBuilder
import com.belvito.inspection.repo.pojo.createcasequestions.CreateCasePojo
import com.belvito.inspection.repo.pojo.createcasequestions.Question
import com.belvito.inspection.ui.createcase.CompanyType
import com.belvito.inspection.ui.createcase.CreateCaseViewModel
import com.belvito.inspection.ui.createcase.LayoutWithViewIdHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.LinkedList

// QuestionBankAPI is responsible for fetching questions based on company type
class QuestionBankAPI(private val questionBankModel: QuestionFormBuilder) {

    // Fetches OICL-related questions
    suspend fun fetchOICLQuestions(companyType: CompanyType): CreateCasePojo {
        // withContext suspends the caller until loading finishes off the main thread, then returns
        // the loader's result unchanged.
        return withContext(Dispatchers.IO){
            questionBankModel.getSurveyFromAssets(companyType)
        }
    }

    // Fetches Non-OICL questions
    suspend fun fetchNONOICLQuestions(companyType: CompanyType): CreateCasePojo {
        return withContext(Dispatchers.IO){
            questionBankModel.getSurveyFromAssets(companyType)
        }
    }

        /**
         * Passes the view model and the question list to the model, which builds the layout and
         * its view-id map, also on the IO dispatcher.
         */
        suspend fun getParentLayoutDetails(
            createCaseViewModel: CreateCaseViewModel,
            surveyQuestion: LinkedList<Question>
        ): LayoutWithViewIdHashMap {
        return withContext(Dispatchers.IO){
            questionBankModel.getParentLayout(createCaseViewModel,surveyQuestion)
        }
    }
}
