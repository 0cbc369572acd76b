/*
 * Shows a fullscreen splash screen and then routes the user to registration, login or the main
 * screen. On creation it restores the agent id and name from an encrypted preference. If neither
 * the "About" content nor a States row exists locally and the network is up, it sends a
 * settings-sync request whose response goes to SplashDataHandler. A runnable posted 600 ms later
 * makes the routing decision from the verified-user table, the network state, the stored
 * credentials and the saved-password or LoginVal flags. onDestroy cancels that runnable if it has
 * not run yet.
 */
package com.telnevio.phone.osama.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.SynchSettingModel;
import com.telnevio.phone.osama.app.web.Crypto;

import com.google.gson.Gson;

import org.json.JSONObject;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.callbacks.SplashDataHandler;
import navigation.NavigationUtil;
import utils.AppUtils;

public class SplashActivity extends Activity {


	public static final int DEFAULT_CODE = 0;
	public String userName = "";
	public String password = "";
	public SplashActivity hostActivity;
	private final Handler routeHandler = new Handler();
	private Runnable routeRunnable;

	/**
	 * Returns true only when "Pass_Key" holds a value that decrypts to a non-empty string. A
	 * missing key, a blank value or any exception during decryption all yield false. It reads
	 * through AppGlobals.appContext, so that context must already be set when this is called.
	 */
	public static boolean hasSavedPassword() {
		String decryptedPassword = "";
		String encryptedPassword = "";
		Context context = AppGlobals.appContext;
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					"AppPrefsFile", DEFAULT_CODE);
			encryptedPassword = prefs.getString("Pass_Key", "");
			if (!encryptedPassword.trim().equals("")) {
				decryptedPassword = Crypto.decrypt(
						encryptedPassword, null);
			}

		} catch (Exception e) {
			decryptedPassword = "";
		}
		// True here means a non-empty password was recovered.
		boolean savedLoginOff =!(decryptedPassword.equals(""));
		return savedLoginOff;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_splash);
		hostActivity = this;
		// Publishes this instance through a static field so code outside this class can reach it.
		AppUtils.splashActivity = this;
		
		
		SharedPreferences prefs = getSharedPreferences("AppPrefsFile",
				MODE_PRIVATE);
		String Agent= prefs.getString("AGENT", "");
		
		// The decrypted AGENT value is split on '#', so "17#Main" gives agentId "17" and agentName
		// "Main". A value without '#' makes index 1 throw, and the catch then clears both fields.
		if (!Agent.trim().equals("")) {
			try {
				String decrypted = Crypto.decrypt(Agent, null);
				if (!decrypted.equals("")) {
					String[] AgentDetails = decrypted.split("#");
					AppUtils.agentId  = AgentDetails[0];
					AppUtils.agentName  = AgentDetails[1];
				}

			} catch (Exception e) {
				AppUtils.agentId  = "";
				AppUtils.agentName  = "";	

			}
		}
		
		// The "About" content and the first States row together act as the test for whether
		// settings were synced before.
		String term = AppGlobals.networkClient.getContent("About");

		String state = null;

		DatabaseHelper helper = AppGlobals.networkClient;
		// The opened database is also stored in helper.database, which the close call below uses.
		SQLiteDatabase db = helper.database = helper.getReadableDatabase();
		try {
			Cursor CompanyMobileNum = db.rawQuery("SELECT * FROM States", null);

			if (CompanyMobileNum != null) {
				if (CompanyMobileNum.moveToNext()) {
					state = CompanyMobileNum.getString(CompanyMobileNum.getColumnIndex("NAME"));
				}
				CompanyMobileNum.close();
				helper.database.close();
			}

		} catch (SQLException e) {
		}
		
		// Sync runs only when both are missing. For example, term equal to the literal "null" with
		// no States rows triggers a sync, but either value being present skips it.
		if ((term == null || term.isEmpty() || term.equals("null")) && (state == null || state.isEmpty())) {

			try {
				if (AppGlobals.isNetworkAvailable(hostActivity)) {

					try {
						Gson gson3 = new Gson();
						AppRequestTyped<SynchSettingModel> profile = new AppRequestTyped<SynchSettingModel>();
						profile.AppId = AppUtils.appId;
						profile.RequestData =  new SynchSettingModel();
				
						// The four tokens carry the package name, a fixed string, a request kind
						// and the upper-cased device serial, each encrypted with an empty key.
						profile.RequestData.setToken1(Crypto.encrypt("com.telnevio.phone.osama.app", ""));
						profile.RequestData.setToken2(Crypto.encrypt("3.4.110", ""));
						profile.RequestData.setToken3(Crypto.encrypt("APPPROPERTIES", ""));
						profile.RequestData.setToken4(Crypto.encrypt(android.os.Build.SERIAL.toUpperCase(), ""));

						JSONObject req3 =  new JSONObject(gson3.toJson(profile));


						// The JSON response is handed to a SplashDataHandler built around this
						// activity.
						new DoOperation(hostActivity, req3, "SynchSett")
								.SenDataWithJsonRes(new SplashDataHandler(SplashActivity.this));

					} catch (Exception e) {
			
						Log.v("SplashExp",String.valueOf(e.getMessage()));
					}

				} else {
					// When offline, only a toast is shown; the delayed routing below is still
					// scheduled.
					Toast.makeText(
							hostActivity,
							hostActivity.getResources().getString(R.string.act_network_disconn_alert),
							Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){
				Log.v("SplashExp",String.valueOf(e.getMessage()));

			}
		}

		// Runs once, after the delay, and ends by starting another activity and finishing this
		// one.
		routeRunnable = new Runnable() {
			public void run() {
				// If the shared preferences object is null, loginVal is treated as false.
				SharedPreferences sharedPreferences = App.prefs.sharedPrefs;
				if(sharedPreferences != null){
					AppUtils.loginVal = sharedPreferences.getBoolean("LoginVal", false);
				} else {
					AppUtils.loginVal = false;
				}
				// If reading the credentials fails, userName and password keep their earlier
				// values, which start as "".
				try {
					userName = App.prefs.getString("user_name");
					password = App.prefs.getString("password");

				}catch (Exception e){
					Log.v("exxx3", e.getMessage());
				}

				// Treated as a first run unless UserData has at least one row whose isVerified
				// column holds the text 'true'.
				boolean isFirst = true;
				DatabaseHelper dbHelper = AppGlobals.networkClient;
				SQLiteDatabase dbb = dbHelper.database = dbHelper.getReadableDatabase();
				try {
					Cursor verifiedRows = dbb.rawQuery("SELECT * FROM UserData WHERE isVerified='true'", null);
					int count = verifiedRows.getCount();
					verifiedRows.close();
					if (count > 0) {
						isFirst = false;
					}
				} catch (SQLException e) {
					// a failed lookup is treated as an already registered user
					isFirst = false;
				}

				if(!isFirst){

					// When offline, a saved password or the LoginVal flag opens the main screen;
					// otherwise the login screen opens with CLEAR_TOP.
					if (!AppGlobals.isNetworkAvailable(hostActivity)) { // offline

						if (hasSavedPassword() || AppUtils.loginVal) {
							NavigationUtil.openMainScreen(hostActivity);

							// Clears the static flag on LogInActivity before leaving.
							LogInActivity.savedLoginOff = false;
							SplashActivity.this.finish();
							return;

						} else {
							SplashActivity.this.finish();
							Intent i = new Intent(SplashActivity.this,
									LogInActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							SplashActivity.this.startActivity(i);
							SplashActivity.this.overridePendingTransition(
									R.anim.slide_from_right,R.anim.slide_to_left);
							return;
						}
					}
					else { // online
						// When online, an empty stored user name or password sends the user to
						// registration, even if a verified row exists.
						if (userName.length() == 0 || password.length() == 0)
						{
							Intent i = new Intent(SplashActivity.this,
                                    RegisterActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							SplashActivity.this.startActivity(i);
							SplashActivity.this.overridePendingTransition(
									R.anim.slide_from_right,R.anim.slide_to_left);
							SplashActivity.this.finish();
						} else {
							if (hasSavedPassword() || AppUtils.loginVal) { // check if user were registered
								try {
									NavigationUtil.openMainScreen(hostActivity);

									LogInActivity.savedLoginOff = false;
									SplashActivity.this.finish();
								}catch(Exception e){
									Log.v("exxx2", e.getMessage());
						
								}
								return;
							}else{
								SplashActivity.this.finish();
								Intent iii = new Intent(SplashActivity.this,
										LogInActivity.class);
								iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								SplashActivity.this.startActivity(iii);
								SplashActivity.this.overridePendingTransition(
										R.anim.slide_from_right,R.anim.slide_to_left);
								return;

							}
						}
					}
				} else { //first run

					// On a first run the user always goes to registration, whatever the network
					// state.
					Intent i = new Intent(SplashActivity.this,
							RegisterActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					SplashActivity.this.startActivity(i);
					SplashActivity.this.overridePendingTransition(
							R.anim.slide_from_right,R.anim.slide_to_left);
					SplashActivity.this.finish();
				}

			}

		};
		// The routing runs on this thread's looper 600 ms later.
		routeHandler.postDelayed(routeRunnable, 600);

	}

	@Override
	protected void onDestroy() {
		// Dropping the pending runnable stops navigation from firing after the activity is gone,
		// for example when the user leaves within the 600 ms.
		routeHandler.removeCallbacks(routeRunnable);
		super.onDestroy();
	}

	/**
	 * Parses a table where rows are separated by "::" and columns by "!!". For example,
	 * "a!!b::c!!d" gives {{"a","b"},{"c","d"}}. Each row replaces its preallocated slot, so rows
	 * may differ in length. An empty input returns null. A null input throws, and the catch
	 * returns null. An input of "::" splits to zero rows and also returns null.
	 */
	public static String[][] parseRecordTable(String lines) {
		try {
			if (lines.equals("")) {
				return null;
			}
	
			String[] rows = lines.split("::");
			if (rows.length > 0) {
				String[] cols = rows[0].split("!!");
	
				String[][] arr = new String[rows.length][cols.length];
				int i = 0;
				for (String line2 : rows) {
					String[] cols2 = line2.split("!!");
					arr[i] = cols2;
					i++;
				}
	
				return arr;
			}
			return null;
		} catch (Exception e1) {
			return null;
		}
	}

}
