/*
 * Runs the change-PIN screen: the save handler rereads the three PIN fields, rejects an empty old
 * PIN, an empty new PIN or a mismatched confirmation, and otherwise builds a message string and
 * asks for confirmation. confirmPasswordChange stores a PasswordChangeConfirmListener holding that
 * message in the static DialogHelper.callback, then shows the dialog. Focus listeners on the old
 * and new PIN fields each set the save button's enabled state when their field loses focus, so
 * whichever field lost focus last decides it.
 */
package com.telnevio.phone.osama.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevio.phone.osama.app.web.Crypto;

import app.callbacks.PasswordChangeConfirmListener;
import dialogs.DialogHelper;
import utils.AppUtils;

public class sys_PasswordActivity extends BaseActivity {

	public static String	title	= "";

	public sys_PasswordActivity	activity;

	public EditText	oldPinInput;
	public EditText	newPinInput;
	public EditText	confirmPinInput;



	public String	 oldPin;
	public String	 newPin;
	public String	 confirmPin;


	/**
	 * Static, but it relies on activity.activity, which onCreate assigns, so it must only be
	 * called after onCreate; the callback is set before the dialog is shown.
	 */
	public static void confirmPasswordChange(sys_PasswordActivity activity, String message) {

		DialogHelper.callback = new PasswordChangeConfirmListener(activity, message);
		DialogHelper.showConfirm(activity.activity,
				activity.activity.getResources().getString(R.string.act_change_pass_alert),
				activity.activity.getResources().getString(R.string.act_change_pass_title),
				activity.activity.getResources().getString(R.string.act_yes),
				activity.activity.getResources().getString(R.string.act_no));
	}



	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.password_tab);

		// Get pointers for the ui components
		activity = this;


		// Unlike the back button, the title view is looked up in the content layout, not in
		// headerView.
		TextView titleTv = (TextView) findViewById(R.id.title_text);
		titleTv.setText(title);

		oldPinInput = (EditText) findViewById(R.id.txt_oldpin);
		newPinInput = (EditText) findViewById(R.id.txt_newpin);
		confirmPinInput = (EditText) findViewById(R.id.txt_confpin);

		// Set field values
		oldPin = oldPinInput.getText().toString();
		newPin = newPinInput.getText().toString();

		// The four description texts are hidden but keep their layout space.
		TextView temp = (TextView) findViewById(R.id.txt_desc1);
		temp.setVisibility(View.INVISIBLE);
		temp = (TextView) findViewById(R.id.txt_desc2);
		temp.setVisibility(View.INVISIBLE);
		temp = (TextView) findViewById(R.id.txt_desc3);
		temp.setVisibility(View.INVISIBLE);
		temp = (TextView) findViewById(R.id.txt_desc4);
		temp.setVisibility(View.INVISIBLE);

		// Save button
		final Button saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setEnabled(true);

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				String errMsg = "";
				String errTitle = activity.getResources().getString(R.string.act_error);

				oldPin = oldPinInput.getText().toString();
				newPin = newPinInput.getText().toString();
				confirmPin = confirmPinInput.getText().toString();

				// Only the first failing check is reported; the mismatch case uses a toast instead
				// of an alert.
				if (oldPin.equals("")) {
					errMsg = activity.getResources().getString(R.string.act_updateerror);

					AppUtils.showAlert(errMsg, errTitle, activity);

				} else if ("".equals(newPin)) {
					errMsg = activity.getResources().getString(R.string.act_no_changed_pw);
					AppUtils.showAlert(errMsg, errTitle, activity);
				} else if (!newPin.equals(confirmPin)) {
					errMsg = activity.getResources().getString(R.string.act_passworderror);
					Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
				} else {
					// factoryCode is a separator taken from resources. It is placed between
					// fields, and the message ends with newPin, the separator, then
					// Crypto.getDeviceId.
					String factoryCode = activity.getResources().getString(R.string.smstext_parser);

					// For a new PIN of "98765432", the message ends with 98765432, the separator,
					// then the device ID.
					StringBuilder builder = new StringBuilder();
					aavax.xml.stream.DialogUtils.appendParts(builder, oldPin, factoryCode, "*SEQUNCE*", factoryCode);
					builder.append(newPin).append(factoryCode).append(Crypto.getDeviceId(activity));
					String message = builder.toString();

					// Any exception while building or showing the confirmation is printed, and the
					// click otherwise does nothing.
					try {
						newPin = newPin.equals("") ? oldPin : newPin;
						confirmPasswordChange(activity, message);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		});

		// Focus starts on the old PIN field, so its blur listener runs once the user moves on.
		oldPinInput.requestFocus();
		oldPinInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public final void onFocusChange(View v, boolean focus) {

				// On losing focus, save is enabled only if the old PIN is non-empty.
				if (!focus) {
					String aOldPin = oldPinInput.getText().toString();

					boolean result = !aOldPin.equals("");

					saveButton.setEnabled(result);

				}
			}
		});

		newPinInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public final void onFocusChange(View v, boolean focus) {
				if (!focus) {

					// A new PIN under 8 characters disables save on blur, for example 7 characters
					// gives false; this overwrites whatever the old-PIN listener set.
					int length = newPinInput.length();
					boolean result = length >= 8;
					saveButton.setEnabled(result);
				}
			}
		});

		// All of the attached watcher's callbacks are empty, so typing in the confirmation field
		// triggers nothing here.
		confirmPinInput.addTextChangedListener(new PasswordChangeWatcher());

		ImageButton back = (ImageButton) headerView.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				finish();
			}
		});

	}


}
