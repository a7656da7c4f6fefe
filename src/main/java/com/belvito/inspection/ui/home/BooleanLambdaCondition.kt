package com.belvito.inspection.ui.home

// Adapts a Kotlin lambda to the navigation library's boolean callback interface.
class BooleanLambdaCondition(private val block: () -> Boolean) : androidx.navigation.z.d.c {
    /**
     * Each call re-runs the block, so the result reflects state at call time.
     */
    override fun a() = block()
}
