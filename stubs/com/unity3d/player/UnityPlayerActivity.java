// Stand-in for Unity's activity: the engine can't be had, so a plain Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
