package com.dralerix.melteno.template;

import com.flurry.android.FlurryAgent;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the game's events to the analytics services.
 */
public class DDAnalytics {

    public static void onEvent(String event, Map<String, Object> params) {
        onEvent(event, params, 0);
    }

    /**
     * params may be null. A non-zero value is reported with the event under the key "value".
     */
    public static void onEvent(String event, Map<String, Object> params, int value) {
        Map<String, String> values = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (value != 0) {
            values.put("value", String.valueOf(value));
        }
        FlurryAgent.logEvent(event, values);
        TalkingDataGA.onEvent(event, values);
    }
}
