// Stand-in for TalkingData's game analytics SDK, which no registry serves: logs each mission event.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
    private static final String TAG = "TDGAMission";

    public static void onBegin(String missionId) {
        Log.i(TAG, "begin " + missionId);
    }

    public static void onCompleted(String missionId) {
        Log.i(TAG, "completed " + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        Log.i(TAG, "failed " + missionId + " " + cause);
    }
}
