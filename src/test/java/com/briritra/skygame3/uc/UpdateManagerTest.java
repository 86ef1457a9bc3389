/*
 * Serves a 100000-byte body of 7s from the JDK's HttpServer on loopback and drives MainActivity's
 * U3dNdCheckUpdate through both dialogs. Each test then checks either the install intent and the
 * file it names, or the failure toast. The download runs on a real thread, so update() polls
 * rather than relying on a single idle.
 */
package com.briritra.skygame3.uc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	byte[] apk = new byte[100000];
	HttpServer server;
	MainActivity activity;

	@Before
	public void serve() throws Exception {
		Arrays.fill(apk, (byte) 7);
		// Port 0 lets the system pick a free port, which update() reads back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", ex -> {
			// Sending the length lets the download compute percent, so the bar can reach 100.
			ex.sendResponseHeaders(200, apk.length);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		server.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Asks for the update at path, says yes to the notice and waits until the download dialog closes. */
	AlertDialog update(String path) throws Exception {
		activity.U3dNdCheckUpdate("http://127.0.0.1:" + server.getAddress().getPort() + path);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		// Waits up to 500 rounds of 10 ms for the worker thread. Each idle runs the progress and
		// finish runnables it has posted.
		for (int i = 0; i < 500 && download.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return download;
	}

	@Test
	public void downloadsTheApkWholeThenAsksToInstallIt() throws Exception {
		View bar = shadowOf(update("/game.apk")).getView();
		assertEquals(100, ((ProgressBar) bar.findViewById(R.id.progress)).getProgress());
		assertEquals("100%", ((TextView) bar.findViewById(R.id.textPer)).getText().toString());
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file must equal the served bytes, proving the whole body was written.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		// No context serves /missing.apk, so the server answers 404, the connection's
		// getInputStream throws, and the failure path closes the dialog and shows a toast.
		assertFalse(update("/missing.apk").isShowing());
		assertEquals("下载失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
