/*
 * Runs a form for creating a new user account: onCreate binds the inputs, shows a toast at the
 * top, builds the user-type spinner and wires the save, reset and back buttons. On save the
 * balance and fee fields are normalized, then an ordered chain of checks runs; only the first
 * failure is reported, and for most checks its field gets focus. When every check passes, an
 * AddUserConfirmCallback is stored in the static DialogHelper.callback and a confirmation dialog
 * is shown. Typing a mobile number copies it into the user ID field, so the two match unless the
 * ID is edited afterwards.
 */
package com.telnevio.phone.osama.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.callbacks.AddUserConfirmCallback;
import app.callbacks.TaggedText;
import app.callbacks.AppGlobals;
import dialogs.DialogHelper;
import utils.AppUtils;
import helpers.SpinnerHelper;

public class mgr_UserActivity extends BaseActivity {

	/**
	 * Static, so whatever value it holds when onCreate runs becomes the header text, and it is
	 * also inserted into the confirmation message on save.
	 */
	public static String				title					= "";

	/**
	 * Set to this in onCreate; the anonymous listeners use it as the Context for resources, alerts
	 * and dialogs.
	 */
	public mgr_UserActivity			activity;

	public EditText					userIdInput;

	public EditText					passwordInput;

	public EditText					firstNameInput;

	public EditText					secondNameInput;

	public EditText					thirdNameInput;

	public EditText					fourthNameInput;

	public EditText					confirmPasswordInput;

	public EditText					commNameInput;

	public EditText					userAddressInput;

	public EditText					mobileInput;

	public EditText					openBalanceInput;

	public EditText					postFeesInput;

	public Button						resetBtn, saveBtn;

	public Toast						toast;

	/**
	 * Its tag is compared with "0" on save, where "0" means no user type has been chosen.
	 */
	public EditSpinner					spnrUserType;

	public String						pendingValue;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_tab);

		// Get the controller
		activity = this;

		// headerView comes from BaseActivity; the title and back button are looked up inside it
		// rather than in the content layout.
		TextView titleTv = (TextView)headerView.findViewById(R.id.title_text);
		titleTv.setText(title);

		// Get the textField for the username
		userIdInput = (EditText) findViewById(R.id.txt_userId);

		// First name
		firstNameInput = (EditText) findViewById(R.id.fst_name);

		// Second name
		secondNameInput = (EditText) findViewById(R.id.scnd_name);

		// Third name
		thirdNameInput = (EditText) findViewById(R.id.thrd_name);

		// Fourth nanme
		fourthNameInput = (EditText) findViewById(R.id.frth_name);
		// Password entry field
		passwordInput = (EditText) findViewById(R.id.txt_userPassword);

		// Confirm password entry field
		confirmPasswordInput = (EditText) findViewById(R.id.txt_confirmPWD);

		// Text field for mobile number
		mobileInput = (EditText) findViewById(R.id.txt_userMobile);

		// Text field for opening balance
		openBalanceInput = (EditText) findViewById(R.id.txt_openBalance);

		// Text field for posting fees
		postFeesInput = (EditText) findViewById(R.id.txt_userpostFees);

		// Spinner for user type
		spnrUserType = (EditSpinner) findViewById(R.id.spnr_user_type);

		// Agent name enter field
		commNameInput = (EditText) findViewById(R.id.txt_comm_name);

		// User address entry field
		userAddressInput = (EditText) findViewById(R.id.txt_user_adrs);

		// Display enter mobile number toast message
		String sourceNumberMsgToast = "رمز المستخدم هو رقم المحمول";
		// Shown at the top of the screen each time the activity is created.
		toast = Toast.makeText(activity, sourceNumberMsgToast, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();

		// Get the reset button
		resetBtn = (Button) findViewById(R.id.btn_reset);

		// Get the post button
		saveBtn = (Button) findViewById(R.id.btn_post);

		// Post button listener
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {

				// Read before any check; it normally mirrors the mobile field through the watcher
				// added at the end of onCreate.
				String userId = userIdInput.getText().toString();

				String openBalance = openBalanceInput.getText().toString();
	
				// An empty opening balance counts as 0
				openBalance = openBalance.equals("") ? "0" : openBalance;
				// Writing the defaulted value back shows the user the 0 that was assumed.
				openBalanceInput.setText(openBalance);
				// The trimmed test also turns a whitespace-only entry into "0" locally, though the
				// field keeps the spaces.
				openBalance = openBalance.trim().equals("") ? "0" : openBalance;

				String mobile = mobileInput.getText().toString();

				String fee = postFeesInput.getText().toString();
				
				String commName = commNameInput.getText().toString();
				String userAddress = userAddressInput.getText().toString();
				
				// An empty fee likewise becomes "0" and is written back to its field.
				fee = fee.equals("") ? "0" : fee;
				postFeesInput.setText(fee);
				openBalance = openBalance.equals("") ? "0" : openBalance;
				
				// Caps the fee at 100 and replaces anything unparseable with "0": "150" becomes
				// "100", "40" stays, "abc" becomes "0"; the result is written back at the next
				// step.
				try {
					fee = Double.parseDouble(fee) > Double.parseDouble("100") ? "100" : fee;
				} catch (NumberFormatException e) {
					fee = "0";
				}
				postFeesInput.setText(fee);
 
				String password = passwordInput.getText().toString();
				String confirmPassword = confirmPasswordInput.getText().toString();
				// The minimum opening balance comes from the network client's settings, with "500"
				// passed alongside the key.
				String minNewUserBalance = AppGlobals.networkClient.getSetting("MinimumNewUserStartingBalance",
						"500");
				// result turns true only in the final else; viewToFocus records which field to
				// focus when a check fails.
				boolean result = false;
				View viewToFocus = null;
				// Checks run in this order and only the first failure shows an alert; a user ID
				// such as "05 12" fails here because of the space.
				if (userId.length() == 0 || userId.contains(" ")) {
					// userId empty or contains a space
					String errMsg = activity.getResources().getString(R.string.act_incorrect_userid);

					AppUtils.showAlert(errMsg, activity.getResources().getString(R.string.act_error), activity);
					viewToFocus = userIdInput;
				} else if (aavax.xml.stream.DialogUtils.tagEquals(spnrUserType, "0")) {
					// Select user type
					String errMsg = "يرجى تحديد نوع المستخدم";

					AppUtils.showAlert(errMsg, activity.getResources().getString(R.string.act_error), activity);
					viewToFocus = spnrUserType;

				} else if (!password.equals(confirmPassword)) {
					// Passwords do not match
					String errMsg = activity.getResources().getString(R.string.act_passworderror);

					AppUtils.showAlert(errMsg, activity.getResources().getString(R.string.act_error), activity);
					viewToFocus = passwordInput;

				} else if (mobile.length() < AppGlobals.getMobileNumberLength()) {
					// mobile number field is empty or less than
					// AppGlobals.getMobileNumberLength
					String errMsg = activity.getResources().getString(R.string.act_wrong_phone);

					AppUtils.showAlert(errMsg, activity.getResources().getString(R.string.act_error), activity);
					viewToFocus = mobileInput;

				} else if (commName.equals("") || commName.length()<2) {
					// commission agent Name
					String errMsg = activity.getResources().getString(R.string.act_incorrect_comm_name);

					AppUtils.showAlert(errMsg, activity.getResources().getString(R.string.act_error), activity);
					viewToFocus = commNameInput;

				} else if (userAddress.equals("") || userAddress.length()<2) {
					// userAddress
					String errMsg = activity.getResources().getString(R.string.act_user_adrs_wrong);

					AppUtils.showAlert(errMsg, activity.getResources().getString(R.string.act_error), activity);
					viewToFocus = userAddressInput;

				}

				else if (Double.parseDouble(openBalance) < Double.parseDouble(minNewUserBalance)) {
					// opening balance wrong
					String errMsg = activity.getResources().getString(R.string.act_incorrect_opnBal);
					errMsg = errMsg.replace("XXXX", minNewUserBalance);

					String errTitle = activity.getResources().getString(R.string.act_error);
					AppUtils.showAlert(errMsg, errTitle, activity);

				} else if (Double.parseDouble(openBalance) > Double.parseDouble(AppUtils.balance.replace(",", ""))) {
					String errMsg = activity.getResources().getString(R.string.act_wrong_balance);
					String errTitle = activity.getResources().getString(R.string.act_fail);
					AppUtils.showAlert(errMsg, errTitle, activity);
				}
				else if ((aavax.xml.stream.DialogUtils.textLength(firstNameInput) < 2) || firstNameInput.getText().toString().equals("")) {

					String errMsg = activity.getResources().getString(R.string.act_incorrect_name);

					AppUtils.showAlert(errMsg, activity.getResources().getString(R.string.act_error), activity);
					viewToFocus = firstNameInput;
				}
				else if ((aavax.xml.stream.DialogUtils.textLength(secondNameInput) < 2) || secondNameInput.getText().toString().equals("")) {

					String errMsg = activity.getResources().getString(R.string.act_incorrect_name);

					AppUtils.showAlert(errMsg, activity.getResources().getString(R.string.act_error), activity);
					viewToFocus = secondNameInput;
				}


				else if ((aavax.xml.stream.DialogUtils.textLength(thirdNameInput) < 2) || thirdNameInput.getText().toString().equals("")) {

					String errMsg = activity.getResources().getString(R.string.act_incorrect_name);

					AppUtils.showAlert(errMsg, activity.getResources().getString(R.string.act_error), activity);
					viewToFocus = thirdNameInput;

				} else if ((aavax.xml.stream.DialogUtils.textLength(fourthNameInput) < 2) || fourthNameInput.getText().toString().equals("")) {

					String errMsg = activity.getResources().getString(R.string.act_incorrect_name);

					AppUtils.showAlert(errMsg, activity.getResources().getString(R.string.act_error), activity);
					viewToFocus = fourthNameInput;

				} else {
					result = true;
				}
				if (result) {

					// title here is the static field, because the local title declared on the next
					// line is not yet in scope; from that line on, title means the warning string.
					String message = activity.getResources().getString(R.string.act_smsAlertMessage) + " "
							+ title + activity.getResources().getString(R.string.act_qMark);

					String title = activity.getResources().getString(R.string.act_warning);
					String submit = activity.getResources().getString(R.string.act_yes);
					String cancel = activity.getResources().getString(R.string.act_no);

					// The callback goes into the static DialogHelper.callback before showConfirm
					// is called, replacing any earlier one.
					DialogHelper.callback = new AddUserConfirmCallback(activity);
					DialogHelper.showConfirm(activity, message, title, submit, cancel);

				} else {
					// Focus the field that needs fixing
					if(viewToFocus!=null)
					viewToFocus.requestFocus();
				}
			}
		});

		// Reset data
		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {

				userIdInput.setText("");
				passwordInput.setText("");
				firstNameInput.setText("");
				secondNameInput.setText("");
				thirdNameInput.setText("");
				fourthNameInput.setText("");
				confirmPasswordInput.setText("");
				// Clearing the mobile field fires its watcher, which copies the now-empty mobile
				// text into the user ID as well.
				mobileInput.setText("");
				// Reset restores an opening balance of 1000 and a fee of 0 rather than leaving
				// them empty.
				openBalanceInput.setText("1000");
				postFeesInput.setText("0");
				commNameInput.setText("");
				userAddressInput.setText("");
				// Tag "0" returns the spinner to the no-type-selected state that save rejects.
				spnrUserType.setTag("0");
				spnrUserType.setText("");

				// Focus goes to the mobile field, since typing there also fills the user ID.
				mobileInput.requestFocus();

			}
		});

		ImageButton back = (ImageButton) headerView.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				activity.finish();
			}
		});


		// The header balance line is given the balance label followed by ": (", AppUtils.balance
		// and ")", with balanceText as the target.
		aavax.xml.stream.DialogUtils.appendAndSetText(new StringBuilder()
				.append(activity.getResources().getString(R.string.lyt_balance_title)).append(": ("),
				AppUtils.balance, ")", balanceText);
		setFieldsEnabled(true);

		userIdInput.findFocus();
		// Each TaggedText pairs a code with a label; they are added to the list in the order 1, 3,
		// 2.
		TaggedText span1 = new TaggedText("1", "وكيل");
		TaggedText span3 = new TaggedText("3", "موزع");
		TaggedText span2 = new TaggedText("2", "نقطة");

		ArrayList<TaggedText> spinnerArray = new ArrayList<TaggedText>();
		spinnerArray.add(span1);
		spinnerArray.add(span3);
		spinnerArray.add(span2);

		// The spinner is set up through the shared AppGlobals.accountHelper, then its tag is reset
		// to "0" and it is made non-editable.
		SpinnerHelper spinHelper = AppGlobals.accountHelper;
		spinHelper.setupSpinner(spnrUserType, spinnerArray, activity);
		spnrUserType.setTag("0");
		spnrUserType.setEditable(false);
		// An AddUserConfirmCallback also serves as the spinner's selection listener.
		spnrUserType.selectionListener = new AddUserConfirmCallback(activity);

		// Every change to the mobile number overwrites the user ID with the whole mobile text.
		mobileInput.addTextChangedListener(new TextWatcher() {

			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count) {
				userIdInput.setText(s.toString());
			}

			@Override
			public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public final void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Toggles the account inputs and the save button together; the four name fields and the reset
	 * button are not part of this toggle.
	 */
	public final void setFieldsEnabled(boolean enabled) {
		userIdInput.setEnabled(enabled);
		passwordInput.setEnabled(enabled);
		confirmPasswordInput.setEnabled(enabled);
		mobileInput.setEnabled(enabled);
		openBalanceInput.setEnabled(enabled);
		postFeesInput.setEnabled(enabled);
		commNameInput.setEnabled(enabled);
        spnrUserType.setEnabled(enabled);
        userAddressInput.setEnabled(enabled);
        saveBtn.setEnabled(enabled);
    }

}
