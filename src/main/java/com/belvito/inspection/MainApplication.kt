package com.belvito.inspection

import androidx.work.Configuration
import androidx.work.WorkerFactory
import com.belvito.inspection.analytics.sdk.AnalyticsClient
import com.belvito.inspection.di2.DaggerAppComponent
import com.jakewharton.threetenabp.AndroidThreeTen
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import org.json.JSONObject

/**
 * Builds the Dagger graph, hands WorkManager the injected worker factory and carries the analytics
 * client the app logs its events to.
 */
class MainApplication : DaggerApplication(), Configuration.Provider {

    /** Written by MainApplicationMembersInjector (the component's BaseWorkerFactory). */
    lateinit var workerFactory: WorkerFactory

    private val analytics = AnalyticsClient()

    override fun onCreate() {
        instance = this
        AndroidThreeTen.init(this)
        super.onCreate()
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        val component = DaggerAppComponent.builder().application(this).build()
        // DaggerApplication only calls inject(DaggerApplication), which leaves workerFactory unset.
        component.inject(this)
        return component
    }

    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setWorkerFactory(workerFactory).build()

    fun getPeople(): AnalyticsClient.People? = analytics.people

    fun setUserId(userId: String?) {
        analytics.identify(userId)
    }

    fun getAnalyticsEvent(): AnalyticsClient.Events = analytics.events

    fun logAnalyticsEvent(eventName: String) {
        analytics.track(eventName, null)
    }

    fun logAnalyticsEvent(eventName: String, properties: JSONObject) {
        analytics.track(eventName, properties)
    }

    companion object {
        private lateinit var instance: MainApplication

        fun getInstance(): MainApplication = instance
    }
}
