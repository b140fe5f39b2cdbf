/*
 * Stand-in for Google Analytics' MapBuilder: the event the app builds for the EasyTracker
 * stand-in, which sends nothing.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    /**
     * Ignores its arguments, and build gives an empty map, unlike the real MapBuilder.
     */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder();
    }

    public Map<String, String> build() {
        return new HashMap<String, String>();
    }
}
