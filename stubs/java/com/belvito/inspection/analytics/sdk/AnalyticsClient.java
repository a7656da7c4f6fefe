/*
 * Stand-in for the product-analytics SDK behind MainApplication (event tracking, event counts and a
 * user profile with identify/set, Mixpanel-shaped). The SDK and its service are not rebuilt: this
 * keeps the user id, profile properties and event counts in memory and writes each event to the log,
 * so the app's analytics calls run.
 */
package com.belvito.inspection.analytics.sdk;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsClient {

    private static final String TAG = "Analytics";

    private final People people = new People();
    private final Events events = new Events();
    private String userId;

    public People getPeople() {
        return people;
    }

    public Events getEvents() {
        return events;
    }

    public void identify(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void track(String eventName, JSONObject properties) {
        Log.d(TAG, eventName + (properties == null ? "" : " " + properties));
    }

    /** The profile of the identified user. */
    public static class People {
        private String distinctId;
        private final Map<String, Object> properties = new HashMap<>();

        public void identify(String distinctId) {
            this.distinctId = distinctId;
        }

        public void set(String property, Object value) {
            properties.put(property, value);
        }

        public String getDistinctId() {
            return distinctId;
        }

        public Map<String, Object> getProperties() {
            return properties;
        }
    }

    /** Running totals per event name. */
    public static class Events {
        private final Map<String, Integer> counts = new HashMap<>();

        public void recordEventCounts(Map<String, Integer> eventCounts) {
            for (Map.Entry<String, Integer> entry : eventCounts.entrySet()) {
                Integer count = counts.get(entry.getKey());
                counts.put(entry.getKey(), (count == null ? 0 : count) + entry.getValue());
            }
        }

        public Map<String, Integer> getCounts() {
            return counts;
        }
    }
}
