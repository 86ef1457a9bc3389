// Stand-in for Unity's player: logs each message (tag Unity) that the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String obj, String method, String text) {
		Log.i("Unity", obj + "." + method + "(" + text + ")");
	}
}
