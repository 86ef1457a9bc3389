// Stand-in for TalkingData's analytics agent: logs each call (tag TCAgent).
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
	public static void onResume(Context context) {
		Log.i("TCAgent", "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i("TCAgent", "onPause " + context.getClass().getName());
	}
}
