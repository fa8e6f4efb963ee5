/*
 * Checks a registration form and sends it as one SMS. onCreate wires the send button to send,
 * which validates the three text fields in order and stops at the first failure with a toast. If
 * all pass, it joins the fields and the chosen education line by line and hands the text to
 * clsSMS. Only the sent result is acted on, shown as a dialog; the sending and delivery callbacks
 * do nothing.
 */
package com.syretor.education.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import register.clsSMS;

/**
 * The registration form, sent as one SMS.
 */
public class Register extends Activity {
	private EditText etFname, etLname, etBirthYear;
	private Spinner spEducation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		etFname = (EditText) findViewById(R.id.etFname);
		etLname = (EditText) findViewById(R.id.etLname);
		etBirthYear = (EditText) findViewById(R.id.etBirthYear);
		spEducation = (Spinner) findViewById(R.id.spEducation);
		findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String fname = etFname.getText().toString().trim();
		String lname = etLname.getText().toString().trim();
		String birthYear = etBirthYear.getText().toString().trim();
		if (fname.length() == 0) {
			Toast.makeText(this, R.string.strRegFormFnameError, Toast.LENGTH_SHORT).show();
			return;
		}
		if (lname.length() == 0) {
			Toast.makeText(this, R.string.strRegFormLnameError, Toast.LENGTH_SHORT).show();
			return;
		}
		// Any trimmed text that parses as an int passes, so empty text and "19x0" are rejected
		// while "-5" is accepted.
		try {
			Integer.parseInt(birthYear);
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.strRegFormBirthYearError, Toast.LENGTH_SHORT).show();
			return;
		}
		// For example Sara, Karimi, 1990 and the third education entry give four lines joined by
		// newlines, with no trailing newline.
		String text = fname + "\n" + lname + "\n" + birthYear + "\n" + spEducation.getSelectedItem();
		new clsSMS(this, getString(R.string.Number)).sendSMS(text, new clsSMS.smsListener() {
			@Override
			public void OnSending() {
			}

			@Override
			public void OnSent() {
				showResult(R.string.dialog_SMS_done);
			}

			@Override
			public void OnNotSent() {
				showResult(R.string.dialog_SMS_notdone);
			}

			@Override
			public void OnDelivered() {
			}

			@Override
			public void OnNotDelivered() {
			}
		});
	}

	private void showResult(int message) {
		new AlertDialog.Builder(this).setMessage(message).show();
	}
}
