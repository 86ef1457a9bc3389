/*
 * Plays one session in a fixed order. after() idles the main looper, prints the label, then prints
 * each Unity message logged since the previous print.
 */
package com.briritra.skygame3.uc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Not a test: plays the game's Unity scripts against MainActivity as Android starts it, and prints what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class TheExample {
	/**
	 * Count of Unity messages printed so far; it carries over between calls to after(), so no
	 * message is printed twice.
	 */
	int seen;

	void after(String call) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(call);
		for (; seen < ShadowLog.getLogsForTag("Unity").size(); seen++)
			System.out.println("  Unity <- " + ShadowLog.getLogsForTag("Unity").get(seen).msg);
	}

	@Test
	public void play() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		game.U3dNdSetCpId(20087);
		game.U3dNdSetGameId("119474");
		game.U3dNdInitSDK();
		after("U3dNdInitSDK");
		game.U3dNdLogin(0);
		after("U3dNdLogin");
		// U3dNdGetUin is evaluated before after() runs, so the label shows the uin from the login.
		after("U3dNdGetUin: " + game.U3dNdGetUin());
		game.U3dNdEnterPlatform(0);
		after("U3dNdEnterPlatform");
		game.U3dNdUniPayAsyn("order1", "gem60", "60 gems", 6.0, 6.0, 1, "60 gems", "role1");
		after("U3dNdUniPayAsyn");
		game.ApplicationQuit();
		after("ApplicationQuit, finishing " + game.isFinishing());
	}
}
