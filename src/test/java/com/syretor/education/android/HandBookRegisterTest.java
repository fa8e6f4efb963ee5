/*
 * Robolectric tests for the handbook, pre-registration and registration screens. Each test builds
 * an activity through its whole start-up, clicks views, and checks what was started or loaded. The
 * registration tests read what the shadow SMS manager recorded and fire its sent intent by hand to
 * deliver a send result. The shared shadow keeps the last message across fill calls, so the
 * validation test clears it first.
 */
package com.syretor.education.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandBookRegisterTest {
	/**
	 * The shadow of SmsManager.getDefault records the last text sent, which the tests read in
	 * place of a real send.
	 */
	private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

	@Test
	public void handBookListsChaptersAndOpensOne() throws Exception {
		HandBook handBook = Robolectric.buildActivity(HandBook.class).setup().get();
		LinearLayout chapters = handBook.findViewById(R.id.HandBookLayout);
		String[] titles = handBook.getResources().getStringArray(R.array.HandBookArray);
		// There is one chapter view per HandBookArray title, in array order.
		assertEquals(titles.length, chapters.getChildCount());
		assertEquals(titles[1], ((TextView) chapters.getChildAt(1)).getText().toString());
		chapters.getChildAt(1).performClick();
		// The intent the click started is fed into a new HandBookShower, so its web view shows the
		// chapter page.
		Intent open = shadowOf(handBook).getNextStartedActivity();
		HandBookShower shower = Robolectric.buildActivity(HandBookShower.class, open).setup().get();
		String url = shadowOf((WebView) shower.findViewById(R.id.HandBookWebView)).getLastLoadedUrl();
		assertEquals("file:///android_asset/handbook/courses.html ", url);
		// Each HandBookFiles entry, with its first character dropped and .html added, must name an
		// asset that opens.
		for (String page : handBook.getResources().getStringArray(R.array.HandBookFiles))
			assertNotNull(handBook.getAssets().open(page.substring(1) + ".html"));
	}

	@Test
	public void preRegisterShowsItsPageAndOpensTheForm() throws Exception {
		PreRegister pre = Robolectric.buildActivity(PreRegister.class).setup().get();
		assertEquals("file:/android_asset/handbook/edu.html",
				shadowOf((WebView) pre.findViewById(R.id.webDesc)).getLastLoadedUrl());
		assertNotNull(pre.getAssets().open("handbook/edu.html"));
		pre.findViewById(R.id.btnGoRegister).performClick();
		assertEquals(Register.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds a fresh Register, fills the fields, picks the third education item and presses send;
	 * the outcome is then read from toasts, dialogs or the SMS shadow.
	 */
	private Register fill(String fname, String lname, String birthYear) {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		((EditText) register.findViewById(R.id.etFname)).setText(fname);
		((EditText) register.findViewById(R.id.etLname)).setText(lname);
		((EditText) register.findViewById(R.id.etBirthYear)).setText(birthYear);
		((Spinner) register.findViewById(R.id.spEducation)).setSelection(2);
		register.findViewById(R.id.btnSend).performClick();
		return register;
	}

	@Test
	public void filledFormGoesAsOneSmsAndShowsTheOutcome() throws Exception {
		Register register = fill("Sara", "Karimi", "1990");
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals(register.getString(R.string.Number), sent.getDestinationAddress());
		assertEquals("Sara\nKarimi\n1990\n" + register.getResources().getStringArray(R.array.educations)[2], sent.getText());
		// Sending the sent PendingIntent with RESULT_OK reaches the receiver clsSMS registered.
		// Idling the main looper runs that receiver, so the dialog exists before the check.
		sent.getSentIntent().send(register, Activity.RESULT_OK, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(register.getString(R.string.dialog_SMS_done),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A second form covers the failure path, where RESULT_CANCELED must lead to the not-sent
		// dialog.
		fill("Sara", "Karimi", "1990");
		sms.getLastSentTextMessageParams().getSentIntent().send(register, Activity.RESULT_CANCELED, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(register.getString(R.string.dialog_SMS_notdone),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void eachWrongFieldShowsItsMessageAndSendsNothing() {
		// The shadow is cleared once, so a message sent by any bad form would fail the null check.
		sms.clearLastSentTextMessageParams();
		// A space-only first name fails after trim, and an empty or non-numeric year fails the int
		// parse.
		String[][] forms = { { " ", "Karimi", "1990" }, { "Sara", "", "1990" }, { "Sara", "Karimi", "" },
				{ "Sara", "Karimi", "19x0" } };
		int[] messages = { R.string.strRegFormFnameError, R.string.strRegFormLnameError,
				R.string.strRegFormBirthYearError, R.string.strRegFormBirthYearError };
		for (int i = 0; i < forms.length; i++) {
			Register register = fill(forms[i][0], forms[i][1], forms[i][2]);
			assertEquals(register.getString(messages[i]), ShadowToast.getTextOfLatestToast());
			assertNull(sms.getLastSentTextMessageParams());
		}
	}
}
