/*
 * Drives MainActivity under Robolectric against the stubbed UC SDK, Unity player and analytics
 * agent. The Unity stub logs each message under the tag "Unity", so the tests read the game's
 * answers back from ShadowLog in the order they were sent. The SDK is one shared instance, so
 * start() resets it before each test. Tests idle the main looper after calls whose answers arrive
 * there, and only then check them.
 */
package com.briritra.skygame3.uc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.webkit.WebView;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCOrientation;
import com.example.urltest.WebPageActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The same singleton across all tests, so state left by one test would leak into the next
	 * without start().
	 */
	UCGameSDK sdk = UCGameSDK.defaultSDK();
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void start() {
		sdk.exitSDK();
		sdk.destoryFloatButton(null);
		// The two flags only a test sets are cleared too, so payment again answers unpaid and
		// login does not cancel.
		sdk.paying = sdk.cancelNextLogin = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	static List<String> unity() {
		List<String> msgs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) msgs.add(item.msg);
		return msgs;
	}

	static String lastUnity() {
		List<String> msgs = unity();
		// Null when nothing has been sent to Unity yet.
		return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
	}

	static void idle() {
		// Runs every task queued on the main looper, which is where these answers are delivered.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void init() {
		// Both ids are positive, which the stub requires for init to succeed.
		activity.U3dNdSetCpId(1);
		activity.U3dNdSetGameId("2");
		activity.U3dNdInitSDK();
		idle();
	}

	void login() {
		activity.U3dNdLogin(0);
		idle();
	}

	/**
	 * Builds a fresh activity with the given available memory and reports whether it showed a
	 * toast. The reset ensures that toasts from earlier launches are not counted.
	 */
	static boolean warnsAtAvailMemory(long bytes) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = bytes;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		ShadowToast.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		return ShadowToast.getTextOfLatestToast() != null;
	}

	@Test
	public void launchWarnsOfLowMemoryAtOrUnder80MB() {
		// 80L << 20 is 83886080 bytes, exactly 80 MB, which still warns; 81 MB does not.
		assertTrue(warnsAtAvailMemory(80L << 20));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您当前可用内存80MB"));
		assertFalse(warnsAtAvailMemory(81L << 20));
	}

	@Test
	public void analyticsHearsResumeAndPause() {
		controller.pause();
		List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("TCAgent");
		// The resume entry comes from setup() in start(), and the pause entry from the pause just
		// above.
		assertEquals("onResume " + MainActivity.class.getName(), calls.get(0).msg);
		assertEquals("onPause " + MainActivity.class.getName(), calls.get(1).msg);
	}

	@Test
	public void initAnswersDoneOrFailedAndNothingWithoutCpId() {
		// No cp id has been set yet, so init sends nothing to Unity at all.
		activity.U3dNdSetGameId("2");
		activity.U3dNdInitSDK();
		idle();
		assertNull(lastUnity());
		// A cp id of 0 fails the stub's greater-than-zero check, which reaches Unity as Failed.
		activity.U3dNdSetCpId(0);
		activity.U3dNdInitSDK();
		idle();
		assertEquals("MyMsgObj.anroid_91_U3dNdInitSDK(Failed)", lastUnity());
		// With debug mode on, a successful init leaves both this toast and the Done message.
		activity.U3dNdSetDebugMode(1);
		init();
		assertEquals("UC初始化中,请耐心等待", ShadowToast.getTextOfLatestToast());
		assertEquals("MyMsgObj.anroid_91_U3dNdInitSDK(Done)", lastUnity());
		assertTrue(sdk.inited);
	}

	@Test
	public void orientationIsPortraitForZeroElseLandscape() {
		// 0 gives portrait and any other value landscape.
		activity.U3dNdSetScreenOrientation(0);
		idle();
		assertEquals(UCOrientation.PORTRAIT, sdk.orientation);
		activity.U3dNdSetScreenOrientation(1);
		idle();
		assertEquals(UCOrientation.LANDSCAPE, sdk.orientation);
		activity.U3dNdSetScreenOrientation(0);
		// Two calls before one idle: the later one, 7, decides, so the result is landscape.
		activity.U3dNdSetScreenOrientation(7);
		idle();
		assertEquals(UCOrientation.LANDSCAPE, sdk.orientation);
	}

	@Test
	public void loginErrorsBeforeInitThenSucceedsWithFloatButton() {
		// Before init the stub answers -10, which reaches Unity as false|Error.
		login();
		assertEquals("MyMsgObj.anroid_91_U3dNdLogin(false|Error)", lastUnity());
		init();
		login();
		assertEquals("MyMsgObj.anroid_91_U3dNdLogin(true|Succeed)", lastUnity());
		assertTrue(activity.U3dNdIsLogined());
		assertTrue(sdk.floatButtonShown);
		assertNotNull(activity.U3dNdGetUin());
		assertEquals(sdk.getSid(), activity.U3dNdGetUin());
	}

	@Test
	public void closedLoginAnswersCancelOnlyWhileLoggedOut() {
		init();
		// The flag makes the stub answer -600 once, which reaches Unity as Cancel.
		sdk.cancelNextLogin = true;
		login();
		assertEquals("MyMsgObj.anroid_91_U3dNdLogin(false|Cancel)", lastUnity());
		login();
		sdk.cancelNextLogin = true;
		// A cancel while already logged in sends nothing, so the log holds only init's Done, the
		// Cancel and one Succeed.
		login();
		assertEquals(3, unity().size());
		assertTrue(activity.U3dNdIsLogined());
	}

	@Test
	public void logoutAndSwitchAccount() {
		init();
		login();
		String first = activity.U3dNdGetUin();
		activity.U3dNdSwitchAccount();
		idle();
		assertTrue(activity.U3dNdIsLogined());
		assertNotEquals(first, activity.U3dNdGetUin());
		// Index 2 follows init's Done and the first login's Succeed, so this is the answer to the
		// switch.
		assertEquals("MyMsgObj.anroid_91_U3dNdLogin(true|Succeed)", unity().get(2));
		activity.U3dNdLogout(0);
		assertFalse(activity.U3dNdIsLogined());
		assertNull(sdk.getSid());
	}

	@Test
	public void userCentreAnswersByState() {
		// The stub answers -10 before init, -11 after init without a login, and 0 once logged in;
		// these reach Unity as 2, 3 and 1.
		activity.U3dNdEnterPlatform(0);
		idle();
		assertEquals("MyMsgObj.anroid_91_U3dNdExitPlatform(2)", lastUnity());
		init();
		activity.U3dNdEnterPlatform(0);
		idle();
		assertEquals("MyMsgObj.anroid_91_U3dNdExitPlatform(3)", lastUnity());
		login();
		activity.U3dNdEnterPlatform(0);
		idle();
		assertEquals("MyMsgObj.anroid_91_U3dNdExitPlatform(1)", lastUnity());
	}

	@Test
	public void payAnswersNotInitCancelledOrSucceededWithTotal() {
		activity.U3dNdUniPayAsyn("o1", "p1", "gem", 6.0, 6.0, 3, "", "c");
		idle();
		// The stub answers -10 before init, -500 while paying is false, and an order when it is
		// true.
		assertEquals("MyMsgObj.kNdCPBuyResultNotification(1|Not Init)", lastUnity());
		init();
		activity.U3dNdUniPayAsyn("o1", "p1", "gem", 6.0, 6.0, 3, "", "c");
		idle();
		assertEquals("MyMsgObj.kNdCPBuyResultNotification(1|Cancled)", lastUnity());
		sdk.paying = true;
		activity.U3dNdUniPayAsyn("o1", "p1", "gem", 6.0, 6.0, 3, "", "c");
		idle();
		assertEquals("MyMsgObj.kNdCPBuyResultNotification(0|Succeed)", lastUnity());
		// The asserted total, 18, is the price 6.0 times the count 3.
		assertEquals(18.0f, sdk.lastOrder.getOrderAmount(), 0);
	}

	@Test
	public void networkIsConnectedOnlyWithActiveNetwork() {
		assertTrue(activity.U3dconnectedToNetwork());
		// Without active network info, the check reports not connected.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(activity.U3dconnectedToNetwork());
	}

	@Test
	public void answersNicknameVersionPlatformAndMainUrl() {
		assertEquals("UC用户", activity.U3dNdGetNickname());
		assertEquals("1.0", activity.U3dGetVersionName());
		assertEquals("uc", activity.U3dGetPfName());
		assertEquals("sgapk", activity.U3dGetMainUrl());
	}

	@Test
	public void openUrlShowsThePageUntilClosed() {
		activity.openUrl("http://127.0.0.1/page.html");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
		// Builds the page from the intent that openUrl started, so the URL it loads is the one
		// passed in.
		WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
		assertEquals("http://127.0.0.1/page.html", shadowOf((WebView) page.findViewById(R.id.word_web_view)).getLastLoadedUrl());
		page.findViewById(R.id.button_web).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void macAddressIsTheWifiOne() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("02:11:22:33:44:55", activity.getMacAddress());
	}

	@Test
	public void quitExitsSdkAndFinishes() {
		init();
		activity.ApplicationQuit();
		assertFalse(sdk.inited);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyRemovesFloatButton() {
		init();
		login();
		controller.pause().stop().destroy();
		assertFalse(sdk.floatButtonShown);
		// This second activity never logs in, so its destroy runs with no float button created and
		// must still not throw.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
	}
}
