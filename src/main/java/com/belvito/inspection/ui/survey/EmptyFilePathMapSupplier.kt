/*
 * Supplies an empty HashMap of string keys to lists through one shared instance; each invoke
 * returns a new map, so callers receive separate maps.
 */
package com.belvito.inspection.ui.survey

private class EmptyFilePathMapSupplier : Function0<HashMap<String, List<Any?>>> {
    companion object {
        val instance: EmptyFilePathMapSupplier = EmptyFilePathMapSupplier()
    }

    override fun invoke(): HashMap<String, List<Any?>> {
        return hashMapOf()
    }
}
