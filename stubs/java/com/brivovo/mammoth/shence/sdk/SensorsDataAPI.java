// Stand-in for the Sensors Data analytics SDK, relocated into com.brivovo.mammoth.shence.sdk
// (SensorsDataAPI), a host analytics service that is not rebuilt: events have nowhere to go, so
// tracking does nothing; the anonymous distinct id is made once per process.
package com.brivovo.mammoth.shence.sdk;

import org.json.JSONObject;

import java.util.UUID;

public class SensorsDataAPI {
    private static SensorsDataAPI instance;

    private final String distinctId = UUID.randomUUID().toString();

    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    /**
     * Drops the event, unlike the Sensors Data SDK, which records it for upload.
     */
    public void track(String eventName, JSONObject properties) {
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }

    public String getDistinctId() {
        return distinctId;
    }
}
