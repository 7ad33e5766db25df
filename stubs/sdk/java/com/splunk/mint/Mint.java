// Stand-in for the Mint crash-reporting SDK, which no registry here serves. It reports nothing to
// any service: each handled exception is written to the device log, so it can be seen.
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {

    public static final String TAG = "Mint";

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started for " + context.getPackageName());
    }

    public static void logExceptionMessage(String key, String value, Exception e) {
        Log.w(TAG, key + "=" + value, e);
    }
}
