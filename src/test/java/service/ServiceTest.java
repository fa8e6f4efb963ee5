/*
 * Tests FirstService's polling of notification.php, the Notification activity its posted
 * notification opens, the boot broadcast that starts the service, and the Utils helpers. serve
 * appends "<id>#<url>" lines to a temporary folder that a StandInServer serves on the proxy port;
 * the server answers only the newest line. A test with no server started shows how the service
 * behaves when requests fail.
 */
package service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.syretor.education.android.R;
import com.syretor.education.android.Wait;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	/**
	 * A fresh folder for each test, so notifications.txt is absent until serve writes it, and the
	 * server then answers an empty body.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager notifications = shadowOf(manager);

	/**
	 * Lines are appended, never replaced, so a later call changes what notification.php returns.
	 */
	private void serve(String line) throws Exception {
		Files.writeString(data.getRoot().toPath().resolve("notifications.txt"), line + "\n",
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	@Test
	public void newNotificationIdIsPostedOnce() throws Exception {
		serve("7#http://news.example/notice/welcome.html");
		StandInServer server = new StandInServer(Integer.getInteger("http.proxyPort"), data.getRoot());
		try {
			Robolectric.buildService(FirstService.class).create().startCommand(0, 1);
			Wait.until(() -> notifications.size() == 1);
			android.app.Notification posted = notifications.getAllNotifications().get(0);
			assertEquals(app.getString(R.string.ghasedakTitle), shadowOf(posted).getContentTitle().toString());
			Intent open = shadowOf(posted.contentIntent).getSavedIntent();
			Notification screen = Robolectric.buildActivity(Notification.class, open).setup().get();
			assertEquals("http://news.example/notice/welcome.html",
					shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl());

			// After cancelAll, a minute of looper time lets the next poll run while the server
			// still answers id 7; staying at 0 shows an id is posted only once.
			manager.cancelAll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
			Thread.sleep(500);
			assertEquals(0, notifications.size());
			// A new id 8 is posted on the next poll, and its URL travels in the intent's "Body"
			// extra.
			serve("8#http://news.example/notice/other.html");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
			Wait.until(() -> notifications.size() == 1);
			open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
			assertEquals("http://news.example/notice/other.html", open.getStringExtra("Body"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void replyWithoutSeparatorPostsNothing() throws Exception {
		serve("welcome");
		AtomicReference<Throwable> crash = new AtomicReference<>();
		// A crash on the service's background thread would go to this handler instead of passing
		// unseen; the handler is reset in finally so later tests keep the default.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
		StandInServer server = new StandInServer(Integer.getInteger("http.proxyPort"), data.getRoot());
		try {
			Robolectric.buildService(FirstService.class).create().startCommand(0, 1);
			Thread.sleep(1000);
			assertNull(crash.get());
			assertEquals(0, notifications.size());
		} finally {
			server.stop();
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}

	@Test
	public void serverDownPostsNothingAndOnePollingChainRunsUntilDestroy() {
		ServiceController<FirstService> service = Robolectric.buildService(FirstService.class).create()
				.startCommand(0, 1).startCommand(0, 2);
		assertEquals(0, notifications.size());
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		Duration first = main.getNextScheduledTaskTime();
		assertTrue(first.toMillis() > 0);
		main.runOneTask();
		// With two polling chains, a second task would remain due at first; a strictly later time
		// after one run shows the two start commands share one chain.
		assertTrue(main.getNextScheduledTaskTime().compareTo(first) > 0);
		service.destroy();
		// Duration.ZERO means no task is left scheduled once the service is destroyed.
		assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
	}

	@Test
	public void bootStartsTheService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FirstService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void utilsCallsFindTheirResources() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// These calls are not asserted: the test fails only if one of them throws.
		for (Utils.FontName font : Utils.FontName.values())
			Utils.setupFont(act, font, new TextView(act));
		Utils.showErrorDialog(act);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(act.getString(R.string.error), shadowOf(error).getMessage().toString());
		Utils.openAtdWebsite(act);
		assertEquals(act.getString(R.string.atd_url), shadowOf(act).getNextStartedActivity().getDataString());
	}
}
