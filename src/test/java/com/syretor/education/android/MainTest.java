/*
 * Robolectric tests for the Main start screen. They check that each control leads to its screen,
 * the logo animation runs, and back must be pressed twice to leave. They also check that a
 * first-launch SMS goes out on each start until one is reported sent. Checks that may settle after
 * start-up are passed to Wait.until as conditions.
 */
package com.syretor.education.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.telephony.SmsManager;
import android.webkit.WebView;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import rssReader.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup drives the activity through create, start and resume, so whatever Main does on start
	 * has already run.
	 */
	private Main launch() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void eachControlFadesThenStartsItsScreen() throws Exception {
		Main main = launch();
		int[] controls = { R.id.imgHandBook, R.id.imgMagazine, R.id.ImgRegister, R.id.btnAbout };
		Class<?>[] screens = { HandBook.class, MainActivity.class, PreRegister.class, About.class };
		for (int i = 0; i < controls.length; i++) {
			main.findViewById(controls[i]).performClick();
			final String screen = screens[i].getName();
			// The click may start its screen only after a fade. The condition therefore scans the
			// application's started intents for that class.
			Wait.until(() -> {
				Intent next = shadowOf(app).getNextStartedActivity();
				return next != null && next.getComponent().getClassName().equals(screen);
			});
		}
		About about = Robolectric.buildActivity(About.class).setup().get();
		String page = shadowOf((WebView) about.findViewById(R.id.webAbout)).getLastLoadedUrl();
		// The about page URL, stripped of the asset prefix, must name an asset that opens.
		assertNotNull(about.getAssets().open(page.substring("file:///android_asset/".length())));
	}

	@Test
	public void logoAnimates() throws Exception {
		final ImageView logo = launch().findViewById(R.id.imgBg);
		Wait.until(() -> logo.getDrawable() instanceof AnimationDrawable
				&& ((AnimationDrawable) logo.getDrawable()).isRunning());
	}

	@Test
	public void backTwiceLeaves() {
		Main main = launch();
		// The first back press only shows the exit toast; the second finishes the activity.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertTrue(ShadowToast.showedToast(main.getString(R.string.msg_exit)));
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void firstLaunchSmsGoesUntilOneIsSent() throws Exception {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		launch();
		ShadowSmsManager.TextSmsParams first = sms.getLastSentTextMessageParams();
		assertEquals(app.getString(R.string.Number), first.getDestinationAddress());
		assertTrue(first.getText().contains(app.getString(R.string.app_name) + "-" + app.getString(R.string.app_version)));
		// A canceled result leaves the message unsent, so the next launch sends again. After an OK
		// result, a third launch sends nothing.
		first.getSentIntent().send(app, Activity.RESULT_CANCELED, null);
		sms.clearLastSentTextMessageParams();
		launch();
		ShadowSmsManager.TextSmsParams second = sms.getLastSentTextMessageParams();
		assertNotNull(second);
		second.getSentIntent().send(app, Activity.RESULT_OK, null);
		// Idling the main looper delivers the OK result before the third launch.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		sms.clearLastSentTextMessageParams();
		launch();
		assertNull(sms.getLastSentTextMessageParams());
	}
}
