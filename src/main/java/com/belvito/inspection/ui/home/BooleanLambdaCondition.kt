package com.belvito.inspection.ui.home

// Adapts a Kotlin lambda to the navigation library's boolean callback interface.
class BooleanLambdaCondition(private val block: () -> Boolean) : androidx.navigation.ui.AppBarConfiguration.OnNavigateUpListener {
    /**
     * Each call re-runs the block, so the result reflects state at call time.
     */
    override fun onNavigateUp() = block()
}
