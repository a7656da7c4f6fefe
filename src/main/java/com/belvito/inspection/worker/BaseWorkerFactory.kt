/*
 * Creates WorkManager workers from a class name, using an injected child factory when the map has
 * a matching class and reflection otherwise.
 */
package com.belvito.inspection.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider
import timber.log.Timber

class BaseWorkerFactory(
    private val workerFactories: Map<Class<out ListenableWorker>, Provider<ChildWorkerFactory>>
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {

        val workerKlass = Class.forName(workerClassName)
        val childWorkerFactoryEntry =
            workerFactories.entries.find {
                // Matches a key that is the requested class or a subclass of it; the first match
                // in map iteration order wins.
                workerKlass.isAssignableFrom(it.key)
            }
        return if (childWorkerFactoryEntry != null) {
            Timber.d("Child worker factory available")
            val childWorkerFactory = childWorkerFactoryEntry.value.get()
            childWorkerFactory.create(appContext, workerParameters)
        } else {
            // The fallback needs a Worker subclass with a (Context, WorkerParameters) constructor;
            // otherwise asSubclass or getDeclaredConstructor throws.
            val constructor =
                Class.forName(workerClassName).asSubclass(Worker::class.java)
                    .getDeclaredConstructor(
                        Context::class.java, WorkerParameters::class.java
                    )
            constructor.newInstance(appContext, workerParameters)
        }
    }
}
