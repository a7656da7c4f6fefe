package com.belvito.inspection.ui.customviews

import android.content.Context
import android.os.Looper
import android.widget.AutoCompleteTextView
import org.robolectric.RuntimeEnvironment
import com.belvito.inspection.R
import com.belvito.inspection.logInAsInspector
import com.belvito.inspection.pojo.Company
import com.belvito.inspection.pojo.requesterSearch.Requester
import com.belvito.inspection.pojo.robodoSearch.CompanyOffice
import com.belvito.inspection.pojo.vehicleSearch.Vmm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The create-case form's search field and branch spinner against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreateCaseFieldsTest {
    private lateinit var server: StubServer
    private val context = RuntimeEnvironment.getApplication() as Context

    @Before
    fun signIn() {
        server = StubServer.start("stubs")
        logInAsInspector(context.getSharedPreferences("via_belvito", Context.MODE_PRIVATE))
    }

    @After
    fun stop() = server.stop()

    /** Runs the main looper until the condition holds (Retrofit answers on the main thread). */
    private fun waitFor(condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(200) {
            looper.idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun typingACompanyFillsSuggestionsAndAPickLocksTheField() {
        val picked = ArrayList<String>()
        val field = CustomAutoComplete(context).apply {
            setSearchURL("https://search.example/api/v1.0/")
            searchCategory = SearchType.COMPANY
            setSelectionId(7)
            setAutoCompleteTextSelection(object : SearchResultListener {
                override fun onCompanySelected(company: Company, contextViewId: Int) { picked.add("${company.id}@$contextViewId") }
                override fun onOfficeSelected(company: CompanyOffice, contextViewId: Int) {}
                override fun onVehicleSelected(vehicle: Vmm, contextViewId: Int) {}
                override fun onRequesterSelected(requester: Requester, contextViewId: Int) {}
            })
        }
        val input = field.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView)
        input.setText("North")
        waitFor { input.adapter.count > 0 }
        assertEquals("Northwind General Insurance", input.adapter.getItem(0))

        input.onItemClickListener.onItemClick(null, null, 0, 0)
        assertEquals(listOf("c-201@7"), picked)
        assertFalse(input.isEnabled)
    }

    @Test
    fun onlineBranchSpinnerListsTheUsersBranches() {
        val spinner = CustomSpinner(context).apply {
            setSelectionCategory(CustomSpinner.SelectionCategory.NOTHING)
            setBaseURLForBrachSearch("https://service.example/api/v1.0/")
            setSpinnerType(ConnectionState.ONLINE)
        }
        waitFor { runCatching { spinner.spinnerAdapter.count > 0 }.getOrDefault(false) }
        assertEquals(listOf("Pune Central", "Pune Hadapsar"),
            (0 until spinner.spinnerAdapter.count).map { spinner.spinnerAdapter.getItem(it) })
    }
}
