/*
 * Home screen after login: onCreate binds the balance cards, footer shortcuts, ad slideshow and
 * news marquee, then adds every navigation drawer item in code with a numeric id that
 * onNavigationItemSelected maps to a screen or action. The running activity is published in the
 * static instance field and several balance views are static, so the open listeners and the static
 * balance methods reach the screen without a reference; onCreate must have run before any of them
 * is used. Target screens get their titles, modes and query types through static fields written
 * just before startActivity. While the activity lives, App.sessionConfig holds a callback that
 * reposts the balance text; it is set on each resume and cleared on destroy if it is still this
 * activity's own.
 */
package com.telnevio.phone.osama.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.TextUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.telnevio.phone.osama.app.OrdersOper.OrdersQueryActivity;
import com.telnevio.phone.osama.app.Reports.ReportActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import dialogs.DialogHelper;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import navigation.NavigationUtil;

import androidx.core.view.GravityCompat;

import app.callbacks.AppGlobals;
import app.callbacks.AutoSlideTask;
import app.callbacks.SessionConfig;
import app.callbacks.BalanceUpdater;
import app.callbacks.HandlerPingThread;
import app.callbacks.MarqueeUpdater;
import app.callbacks.NotificationHandler;
import app.callbacks.PaintTypefaceSpan;
import app.callbacks.PostingTimerTask;
import app.callbacks.RemindListener;
import app.callbacks.SlideshowLoadHandler;

import app.channel.ui.ClickActionListener;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
	/**
	 * Assigned early in onCreate, before the EXIT check; the listener classes, the static methods
	 * and most code here use it as the Context and as the activity to start from.
	 */
	public static MainActivity instance;
	/**
	 * Lent-balance line in the drawer header, found through the inflated header view rather than
	 * the activity layout.
	 */
	public static TextView navLentBalanceText;
	/**
	 * Balance line in the drawer header; it is the last of the four balance views bound in
	 * onCreate, so the static balance methods need onCreate to have finished.
	 */
	public static TextView navBalanceText ;
	/**
	 * Available-balance text on the main card, looked up twice in onCreate with the same id.
	 */
	public static TextView availBalanceText;
	public LinearLayout btnAddUser;
	public LinearLayout btnReport;
	public LinearLayout btnProfile;
	public LinearLayout btnManUser;
	/**
	 * Static lent-balance text on the main card, written by updateBalanceLabels.
	 */
	public static TextView lentBalanceText;
	public ImageButton btnSynch;
	/**
	 * Static so the static setupMarquee can reach it; bound as the first view in onCreate.
	 */
	public static TextView marqueeText;
	public String cashText;
	public ViewPager viewPager;
	/**
	 * Slides for viewPager; loadAds(false) replaces its contents with one slide carrying the app
	 * name.
	 */
	public ArrayList<h8.SlideItem> myImageList;
	/**
	 * Slide index and slide count, reset by loadAds each time it installs a new adapter: index 0,
	 * count equal to the list size.
	 */
	public int pagerPosition = 0;
	public int pageCount = 0;
	public DrawerLayout drawer;
	public NavigationView navigationView;
	/**
	 * Badge attached to the toolbar notification button in onCreate.
	 */
	public q7.BadgeView badgeView;
	public Toolbar toolbar;
	public String separator = "#";
	/**
	 * Auto-slide timer; loadAds creates and schedules it only while it is null, so repeated calls
	 * never stack a second timer.
	 */
	public Timer slideTimer;
	/**
	 * The callback this activity put into App.sessionConfig; onDestroy compares against it before
	 * clearing the global.
	 */
	private SessionConfig sessionConfig;
	// Stores the pending notification rows and opens the notification screen
	@SuppressLint("HandlerLeak")
	public final Handler operationHandle = new Handler() {
		// Runs on the thread that created the activity when any message arrives; the message
		// itself is ignored and all input comes from notificationOrderInfo, so nothing happens
		// while that field is null.
		@Override
		@TargetApi(23)
		public void handleMessage(Message msg) {
			String[][] data = null;
			if (notificationOrderInfo != null) {
				try {
					// The rows are handed to the network client first, and the orders result is
					// read back from it afterwards.
					if (notificationOrderInfo.length > 0)
						for (String[] row : notificationOrderInfo)
							AppGlobals.networkClient.addRow(row);
					// AppGlobals' dialog is dismissed once the rows are added, before the result
					// is checked.
					AppGlobals.dismissDialog();
					String Orderresutl = AppGlobals.networkClient.getOrdersResult();
					// An empty result opens nothing; the notification screen starts only when
					// there is text.
					if (!Orderresutl.equals("")) {
						// Parsed records fill the list only if it is still null; an existing list
						// is kept as is and the new records are not added, yet the screen still
						// opens.
						if (NotificationActivityAction.notificationList == null) {
							NotificationActivityAction.notificationList = new ArrayList<String[]>();
							data = AppUtils.parseRecords(Orderresutl);
							for (int i = 0; i < data.length; i++)
								NotificationActivityAction.notificationList.add(data[i]);
						}
						Intent i = new Intent(instance, NotificationActivityAction.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						instance.startActivity(i);
					}
				} catch (Exception e) {
					// Any failure, including a null orders result reaching equals, is shown as a
					// long toast with the exception message.
					Toast.makeText(instance, e.getMessage(), Toast.LENGTH_LONG).show();
				}

			}
		}
	};
	/**
	 * Rows read by operationHandle; null makes the handler do nothing.
	 */
	public String[][] notificationOrderInfo;

	/**
	 * Writes AppUtils.balance and AppUtils.lentBalance into the four static balance views, calls
	 * BaseActivity.refreshBalance, and saves the balance under USERBALANC. It sets text directly,
	 * so it must run on the UI thread after onCreate has bound all four views; an error while
	 * saving is ignored.
	 */
	public static void updateBalanceLabels() {
		navBalanceText.setText(instance.getResources().getString(R.string.act_your_bal) + " " + AppUtils.balance + " "
				+ instance.getResources().getString(R.string.act_rial));
		BaseActivity.refreshBalance();
		availBalanceText.setText(instance.getResources().getString(R.string.act_your_bal) + "\n" + AppUtils.balance + " "
				+ instance.getResources().getString(R.string.act_rial));
		navLentBalanceText.setText("الرصيد الاَجل: " + AppUtils.lentBalance + " "
				+ instance.getResources().getString(R.string.act_rial));
		lentBalanceText.setText("عليكم رصيداَجل:\n " + AppUtils.lentBalance + " "
				+ instance.getResources().getString(R.string.act_rial));
		String userbalanc = AppUtils.balance;
		try {
			App.prefs.putString("USERBALANC", userbalanc);
		} catch (Exception e) {
		}
	}


	/**
	 * Posts each text update to its view's message queue, so the caller need not be on the UI
	 * thread. Only the two available-balance texts change; the lent-balance views are left alone,
	 * and exceptions inside the posted runnables are dropped.
	 */
	public static void postBalanceUpdate() {
	    availBalanceText.post(new Runnable() {
	        public void run() {
	        	try{
			        if(availBalanceText != null)
			        	availBalanceText.setText(instance.getResources().getString(R.string.act_your_bal)+"\n " + AppUtils.balance + " "
		            + instance.getResources().getString(R.string.act_rial));
	        	}
	        	catch(Exception v){
	        		v.getMessage();
	        	}
	        }
	    });
	    navBalanceText.post(new Runnable() {
	        public void run() {
	        	try{
			        if(navBalanceText != null)
			        	navBalanceText.setText(instance.getResources().getString(R.string.act_your_bal) + " " + AppUtils.balance + " "
					            + instance.getResources().getString(R.string.act_rial));
	        	}
	        	catch(Exception e){
	        		e.getMessage();
	        	}
	        }
	    });
	    
	    
	    
		// The balance is saved right away on the calling thread, before the posted text updates
		// have run.
		String userbalanc = AppUtils.balance;
		try {
			App.prefs.putString("USERBALANC", userbalanc);
		} catch (Exception e) {
		}
	
	}

	/**
	 * Compares the full class name of the top activity in the first running task with cls,
	 * ignoring case. Any exception, such as an empty task list, returns false. drawer.closeDrawers()
	 * runs only when the comparison completes. On API 21 and later getRunningTasks reports only
	 * the caller's own tasks.
	 */
	public final boolean isTopActivity(@SuppressWarnings("rawtypes") Class cls) {
		try {
			ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			boolean result = componentInfo.getClassName().toUpperCase()
					.equals(cls.getName().toUpperCase());
			// Closing the drawer here lets callers that return early on a match still dismiss it.
			drawer.closeDrawers();
			return result;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * تحميل صور الأعلانات في إمباغر
	 *
	 * @param isOnline
	 *            برسالة نصية أو على إنترنت
	 */
	public final void loadAds(final boolean isOnline) {
		// Offline path: the list is cleared and gets exactly one app-name slide, so the size check
		// below is false and the auto-slide timer is not started from here.
		if (!isOnline) {
			myImageList.clear();
			myImageList.add(new h8.SlideItem(instance.getResources().getString(R.string.app_name)));
			pagerPosition = 0;
			h8.SlideAdapter adapter_view_pager = new h8.SlideAdapter(getBaseContext(), myImageList);
			pageCount = myImageList.size();
			viewPager.setAdapter(adapter_view_pager);
			// Keeps up to 50 pages on each side of the current one alive, so slides are not
			// rebuilt while swiping through a list of that size.
			viewPager.setOffscreenPageLimit(50);
			if (myImageList.size() > 1) {
				final Handler handler = new Handler();
				AutoSlideTask autoSlideTask = new AutoSlideTask(this);
				if (slideTimer == null) {
					slideTimer = new Timer();
					// First tick after 100 ms, then every 3000 ms; PostingTimerTask gets the
					// handler made above on the calling thread together with the slide task.
					slideTimer.schedule(new PostingTimerTask(handler, autoSlideTask), 100, 3000);
				}
			}
		} else {
			// Online path: the request is requestPrefix, SEP, current millis, SEP, GetAdsImages,
			// SEP, device id, where SEP is the smstext_parser resource; DoOperation is built with
			// AppUtils.serverUrl and run with SlideshowLoadHandler as the callback.
			final String sperator = instance.getResources().getString(R.string.smstext_parser);
			try {
				String fixedText = AppUtils.requestPrefix + sperator + (System.currentTimeMillis() + sperator + "GetAdsImages"
						+ sperator + Crypto.getDeviceId(instance));
				new DoOperation(fixedText, AppUtils.serverUrl, instance).DoOper(new SlideshowLoadHandler(this));
			} catch (Exception e) {
				// A failure while building or starting the request is logged and shown as a
				// warning alert; the slideshow is left unchanged.
				e.printStackTrace();
				AppUtils.showAlert(e.getMessage(), instance.getResources().getString(R.string.act_warning), this);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Item ids are the second argument of the menu add calls in onCreate. Returning false
		// leaves the tapped item unhighlighted; returning true after an isTopActivity match marks
		// it selected, and isTopActivity has already closed the drawer in that case.
		int id = item.getItemId();
		@SuppressWarnings("static-access")	SpannableString s = new SpannableString(item.getTitle());
		// The drawer label becomes the title of the screens that take one.
		String title = s.toString();
		Intent i;

		switch (id) {
			// Home has no target; the break only closes the drawer.
			case 1:
				break;
			// Menu Operations

			case 23:
				// Mode 0 with the drawer title; id 26 below uses the same operation name with mode
				// 3 and a null title.
				OrdersQueryActivity.titleText = title;
				OrdersQueryActivity.queryMode = 0;
				OrdersQueryActivity.operationName = "GETManualOps";
				i = new Intent(instance, OrdersQueryActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				break;
			case 26:
				OrdersQueryActivity.titleText = null;
				OrdersQueryActivity.queryMode = 3;
				OrdersQueryActivity.operationName = "GETManualOps";
				i = new Intent(instance, OrdersQueryActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				break;
			case 3:
				openOperations(title);
				break;
			case 27:
				// Ids 27 and 2 open the same detail screen and differ only in the query type
				// passed through the static OperationActivity.queryType.
				openOperationDetail(title, "FNTRQuery");
				break;
			case 2:
				openOperationDetail(title, "TRQuery");
				break;
			case 4:
				if (isTopActivity(ReportActivity.class))
					return true;
				ReportActivity.title = title;
				i = new Intent(instance, ReportActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				break;
			case 5:
				if (isTopActivity(NotificationActivityAction.class))
					return true;
				// The notification screen is not opened here: a HandlerPingThread is started with
				// a NotificationHandler for this activity, the same as the toolbar notification
				// button.
				NotificationHandler notificationHandler = new NotificationHandler(this);
				new HandlerPingThread(notificationHandler).start();
				break;
			case 7:
				if (isTopActivity(mgr_UserActivity.class))
					return true;
				mgr_UserActivity.title = instance.getResources().getString(R.string.act_add_user_tab);
				i = new Intent(instance, mgr_UserActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				break;
			case 6:
				if (isTopActivity(mgr_UsersActivity.class))
					return true;
				mgr_UsersActivity.title = instance.getResources().getString(R.string.act_users_list);
				i = new Intent(instance, mgr_UsersActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				break;
			// Menu Users

			case 15:
				if (isTopActivity(mgr_TransferActivity.class))
					return true;
				mgr_TransferActivity.titleText = title;
				i = new Intent(instance, mgr_TransferActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				return false;
			// Menu Systems

			case 9:
				if (isTopActivity(sys_ProfileActivity.class))
					return true;
				String profileTitle = instance.getResources().getString(R.string.lyt_profile);
				i = new Intent(instance, sys_ProfileActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				break;

			case 14:
				// Calls drawer.closeDrawers() itself before starting the login thread. Without network
				// only an alert is shown.
				drawer.closeDrawers();
				if (AppGlobals.isNetworkAvailable(instance))
					AppGlobals.startLoginThread(instance, true);
				else {
					String alert = instance.getResources().getString(R.string.act_network_disconn_alert);
					AppUtils.showAlert(alert, instance.getResources().getString(R.string.act_error), this);
				}
				return false;
			case 13:
				if (isTopActivity(sys_PasswordActivity.class))
					return true;
				String pass = instance.getResources().getString(R.string.lyt_password_title);
				sys_PasswordActivity.title = pass;
				i = new Intent(instance, sys_PasswordActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				break;
			case 11:
				String relasMess = instance.getResources().getString(R.string.act_release_alert);
				// BalanceUpdater is stored as the static DialogHelper callback before the dialog
				// appears; the message is the release alert followed by the question mark
				// resource.
				DialogHelper.callback = new BalanceUpdater(this);
				DialogHelper.showConfirm(instance,
						TextUtil.builderOf(relasMess)
								.append(instance.getResources().getString(R.string.act_qMark)).toString(),
						instance.getResources().getString(R.string.act_warning),
						instance.getResources().getString(R.string.act_yes),
						instance.getResources().getString(R.string.act_no));
				return false;
			case 8:
				if (isTopActivity(ContactActivity.class))
					return true;
				ContactActivity.pageTitle = title;
				i = new Intent(instance, ContactActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				break;
			case 10:
				if (isTopActivity(AboutActivity.class))
					return true;
				// The about screen is not opened while OperationAppActivity is on top.
				if (isTopActivity(OperationAppActivity.class))
					break;
				i = new Intent(instance, AboutActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				break;
			case 12:
				// savedLoginOff is set just before the check, so after finish the login screen
				// opens.
				LogInActivity.savedLoginOff = true;
				finish();
				if (LogInActivity.savedLoginOff)
					NavigationUtil.openLogin(instance);
				return false;

			case 19:
				i = new Intent(instance, SharePhoneInfo.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				break;
			case 20:
				i = new Intent(instance, ChangeSmsNum.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				break;
			case 22:
				openSettings();
				break;
			case 21:
				RequstCode.addDevice = true;
				RequstCode.title = instance.getResources().getString(R.string.lyt_add_Phone);
				RequstCode.message = instance.getResources().getString(R.string.add_device_requst_info);
				RequstCode.requestType = "GETREGCODE";
				i = new Intent(instance, RequstCode.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(i);
				break;
			case 18:
				i = new Intent();
				i.setAction(Intent.ACTION_SEND);
				i.setType("text/plain");
				// Plain-text invitation with the user name, the app name and the store link from
				// resources.
				i.putExtra(Intent.EXTRA_TEXT, "مرحباً بكم في تطبيقات شركة الأفق\n" + "أنا/" + AppUtils.userName + "\n"
						+ "استخدم تطبيق  " + instance.getResources().getString(R.string.app_name) + "\n"
						+ "لتحميل التطبيق من المتجر :\n"
						+ instance.getResources().getString(R.string.googlePlay_url));
				// The chooser wraps the send intent, and NEW_TASK is set on the chooser intent it
				// returns.
				i = Intent.createChooser(i, null);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				return false;
			case 24:
				// Opens the site URL from resources with the app that handles ACTION_VIEW; this
				// activity is the context, so no NEW_TASK flag is added.
				i = new Intent(Intent.ACTION_VIEW,
						Uri.parse(instance.getResources().getString(R.string.web_url)));
				startActivity(i);
				break;
			case 25:
				i = new Intent(instance, PrivecyPoliceyView.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				break;
			// Unknown ids return without closing the drawer.
			default:
				return false;
		}
		// Only cases that break get here; the drawer closes and false leaves the item unselected.
		drawer.closeDrawers();
		return false;
	}

	/**
	 * Sets SettingActivity's static title, then starts it; the footer settings button uses this
	 * too.
	 */
	public final void openSettings() {
		SettingActivity.title = instance.getResources().getString(R.string.lyt_setting);
		Intent i = null;
		i = new Intent(instance, SettingActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		instance.startActivity(i);

	}

	/**
	 * Does nothing if OperationAppActivity is already on top. An empty title falls back to the
	 * operations menu string; ORDERID and COMPANYID are both passed as empty strings.
	 */
	public final void openOperations(String title) {
		if (!isTopActivity(OperationAppActivity.class)) {
			title = title.equals("") ? instance.getResources().getString(R.string.menu_operations) : title;
			OperationAppActivity.pageTitle = title;

			Intent i = new Intent(instance, OperationAppActivity.class);
			i.putExtra("ORDERID", "");
			i.putExtra("COMPANYID", "");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			instance.startActivity(i);
		}
	}

	/**
	 * Does nothing if OperationActivity is on top; otherwise operationId goes into the static
	 * OperationActivity.queryType before the start, for example TRQuery for drawer id 2.
	 */
	public final void openOperationDetail(String title, String operationId) {
		if (!isTopActivity(OperationActivity.class)) {
			title = title.equals("") ? instance.getResources().getString(R.string.menu_operations) : title;
			OperationActivity.queryType = operationId;
			Intent i = new Intent(instance, OperationActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			instance.startActivity(i);
		}
	}

	@Override
	public void onBackPressed() {
		// When the drawer is open, back only calls drawer.closeDrawers(). Otherwise the activity
		// finishes, and the login screen reopens only with network available and savedLoginOff
		// set.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawers();
		} else {
			if (AppGlobals.isNetworkAvailable(instance)) {
				MainActivity.this.finish();
				if (LogInActivity.savedLoginOff)
					NavigationUtil.openLogin(instance);
			} else {
				MainActivity.this.finish();
			}
		}
	}

	@Override
	@TargetApi(26)
	public void onCreate(Bundle savedInstanceState) {
		// The screen is built in one pass, and later steps use views and fields bound earlier in
		// it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		marqueeText = (TextView) findViewById(R.id.marque_scrolling_text);
		// instance is set before the EXIT check, so it points at this activity even when it
		// finishes at once.
		instance = this;
		// An EXIT extra set to true finishes the activity and returns before any other setup.
		if (getIntent().hasExtra("EXIT"))
			if (getIntent().getBooleanExtra("EXIT", false)) {
				this.finish();
				return;
			}
		// The lent-balance block and the footer are forced visible.
		LinearLayout card = (LinearLayout) findViewById(R.id.balance_lend);
		card.setVisibility(View.VISIBLE);
		card = (LinearLayout) findViewById(R.id.lnyr_foter);
		card.setVisibility(View.VISIBLE);
		CardView card2 = (CardView) findViewById(R.id.payment_cards);
		card2.setOnClickListener(new PaymentOpenListener());
		btnSynch = (ImageButton) findViewById(R.id.btn_synch);
		btnSynch.setOnClickListener(new ClickActionListener(2, this));

		card = (LinearLayout) findViewById(R.id.lnyr_foter);
		btnAddUser = (LinearLayout) findViewById(R.id.btn_addnew);
		btnReport = (LinearLayout) findViewById(R.id.btn_report);
		btnProfile = (LinearLayout) findViewById(R.id.btn_profile);
		btnManUser = (LinearLayout) findViewById(R.id.btn_manguser);
		// card is reused; this lookup is the settings button, which opens settings.
		card = (LinearLayout) findViewById(R.id.btnSet);
		card.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.this.openSettings();
			}
		});
		btnAddUser.setOnClickListener(new AddUserOpenListener());
		btnReport.setOnClickListener(new ReportOpenListener());
		btnProfile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The btnProfile shortcut calls openOperations with a fixed title.
				MainActivity.this.openOperations("الطلبات");
			}
		});
		btnManUser.setOnClickListener(new UsersOpenListener());
		lentBalanceText = (TextView) findViewById(R.id.txt_lent_bal);
		availBalanceText = (TextView) findViewById(R.id.txt_avail_balancing);
		View fab = findViewById(R.id.floatingActionButton);
		fab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				@SuppressWarnings("static-access")
				DrawerLayout drawer = (DrawerLayout) MainActivity.this.findViewById(R.id.drawer_layout);
				drawer.openDrawer(GravityCompat.START);
			}
		});
		myImageList = new ArrayList();
		viewPager = (ViewPager) findViewById(R.id.pager_in_firest);
		marqueeText.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		// With network and the AdsVal preference on, only a GetNews request is started, built like
		// the ads request, with MarqueeUpdater for this activity; otherwise the saved marquee text
		// and the single offline slide appear at once.
		if (AppGlobals.isNetworkAvailable(instance) && App.prefs.getBoolean("AdsVal"))
			try {
				final String sperator = instance.getResources().getString(R.string.smstext_parser);
				String msg = AppUtils.requestPrefix + sperator + (System.currentTimeMillis() + sperator + "GetNews" + sperator
						+ Crypto.getDeviceId(instance));
				new DoOperation(msg, AppUtils.serverUrl, instance).DoOper(new MarqueeUpdater(this));
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.showAlert(e.getMessage(), instance.getResources().getString(R.string.act_warning), this);
			}
		else {
			setupMarquee();
			loadAds(false);
		}
		try {
			// From Lollipop the window draws under transparent status and navigation bars, with
			// the header and footer drawable as background; any failure leaves the default look.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				@SuppressWarnings("deprecation")
				Drawable background = getResources().getDrawable(R.drawable.header_footer_screen);
				window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
				window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
				window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
				window.setBackgroundDrawable(background);
			}
		} catch (Exception e) {
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		TextView textApp = (TextView) findViewById(R.id.txt_app_title);
		textApp.setText(instance.getResources().getString(R.string.app_title));
		ImageButton notification_btn = (ImageButton) findViewById(R.id.btn_notify);
		notification_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotificationHandler notificationHandler = new NotificationHandler(MainActivity.this);
				new HandlerPingThread(notificationHandler).start();
			}
		});

		toolbar.setTitle(instance.getResources().getString(R.string.app_title));
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// The toolbar title and the custom title TextView both show app_title; the TextView also
		// gets the ge_medium font at size 18.
		TextView titleTextView = ((TextView) toolbar.findViewById(R.id.txt_app_title));
		AppUtils.setFont(instance, titleTextView, "ge_medium.ttf", 18);

		View tabCounter = findViewById(R.id.btn_notify);
		badgeView = new q7.BadgeView(this, tabCounter);
		// An empty RemindListener is put into NotificationActivityAction's static slot.
		NotificationActivityAction.remindListener = new RemindListener() {
		};
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		// syncState makes the toolbar toggle icon match the drawer's current open or closed state.
		toggle.syncState();

		// "0" unless the settings sync stored a value (setValue keeps a stored one).
		AppGlobals.networkClient.setValue("AdminServicesEnabled", "0");

		navigationView = (NavigationView) findViewById(R.id.nav_view);
		// Drawer taps are routed to onNavigationItemSelected in this class.
		navigationView.setNavigationItemSelectedListener(this);
		View header = View.inflate(instance, R.layout.nav_header_main, null);

		// The header is inflated separately and added to the navigation header. It is not part of
		// activity_main, so its views are looked up through header.
		navigationView.addHeaderView(header);
		TextView nav_user = (TextView) header.findViewById(R.id.txt_user_name);
		nav_user.setText(AppUtils.userName);
		availBalanceText = (TextView) findViewById(R.id.txt_avail_balancing);
		// lentBalanceText is rebound here to lent_bal, replacing the txt_lent_bal view bound
		// earlier; the texts below and later updates go to this second view.
		lentBalanceText = (TextView) findViewById(R.id.lent_bal);
		navLentBalanceText = (TextView) header.findViewById(R.id.txt_lent_bal);
		availBalanceText.setText(instance.getResources().getString(R.string.act_your_bal) + "\n" + AppUtils.balance + " "
				+ instance.getResources().getString(R.string.act_rial));
		navLentBalanceText.setText("الرصيد الاَجل: " + AppUtils.lentBalance + " "
				+ instance.getResources().getString(R.string.act_rial));
		lentBalanceText.setText("عليكم رصيداَجل:\n" + AppUtils.lentBalance + " "
				+ instance.getResources().getString(R.string.act_rial));
		navBalanceText = (TextView) header.findViewById(R.id.txt_user_bal);
		navBalanceText.setText(instance.getResources().getString(R.string.act_your_bal) + " " + AppUtils.balance + " "
				+ instance.getResources().getString(R.string.act_rial));
		// Icon ids are found by name at run time; getIdentifier returns 0 when no drawable has
		// that name.
		int ico_home = instance.getResources().getIdentifier("ic_menu_home", "drawable", instance.getPackageName());
		int ico_operation = instance.getResources().getIdentifier("ic_operation", "drawable",
				instance.getPackageName());
		int ico_request = instance.getResources().getIdentifier("ic_menu_request", "drawable",
				instance.getPackageName());
		int ico_report = instance.getResources().getIdentifier("ic_menu_inqueries", "drawable",
				instance.getPackageName());
		int ico_notify = instance.getResources().getIdentifier("alerts", "drawable", instance.getPackageName());
		int ico_userList = instance.getResources().getIdentifier("ic_menu_branch", "drawable", instance.getPackageName());
		int ico_add_user = instance.getResources().getIdentifier("ic_menu_add_user", "drawable", instance.getPackageName());
		int ico_contact = instance.getResources().getIdentifier("ic_menu_contact", "drawable", instance.getPackageName());
		int ico_profile = instance.getResources().getIdentifier("ic_menu_profile", "drawable", instance.getPackageName());
		int ico_about = instance.getResources().getIdentifier("ic_menu_info", "drawable", instance.getPackageName());
		int ico_remove = instance.getResources().getIdentifier("ic_release_device", "drawable", instance.getPackageName());
		int ico_exit = instance.getResources().getIdentifier("logout", "drawable", instance.getPackageName());
		int ico_changpass = instance.getResources().getIdentifier("ic_menu_password", "drawable", instance.getPackageName());
		int ico_sync = instance.getResources().getIdentifier("refresh_icon", "drawable", instance.getPackageName());
		int ico_transfer = instance.getResources().getIdentifier("ic_transfer", "drawable", instance.getPackageName());
		int ico_sms = instance.getResources().getIdentifier("ic_sms", "drawable", instance.getPackageName());
		int ico_phone = instance.getResources().getIdentifier("phone_info", "drawable", instance.getPackageName());
		int ico_key = instance.getResources().getIdentifier("ic_add_phone", "drawable", instance.getPackageName());
		int ico_setting = instance.getResources().getIdentifier("ic_menu_settings", "drawable", instance.getPackageName());
		int ico_share = instance.getResources().getIdentifier("shareapp", "drawable", instance.getPackageName());
		int ico_notrep = instance.getResources().getIdentifier("ic_remm_rep", "drawable", instance.getPackageName());
		int ico_sitsen = instance.getResources().getIdentifier("ic_site", "drawable", instance.getPackageName());
		int ico_copyic = instance.getResources().getIdentifier("ic_copy_icon", "drawable",
				instance.getPackageName());
		// Each add call is group, item id, order, title; the item id is what
		// onNavigationItemSelected switches on, while group and order set the drawer section and
		// position.
		navigationView.getMenu().add(1, 1, 1,
				instance.getResources().getString(R.string.menu_home)).setIcon(ico_home);
		navigationView.getMenu().add(1, 24, 1,
				instance.getResources().getString(R.string.visit_site)).setIcon(ico_sitsen);
		// Id 26 is visible only when the network client reports permission 130.
		navigationView.getMenu().add(2, 26, 2, "تنفيذ طلبات القنوات").setIcon(ico_notrep)
				.setVisible(AppGlobals.networkClient.hasPermission("130"));
		// Booking the pending orders (mode 0), for an admin, under the condition of MainActivity2's orders card.
		navigationView.getMenu().add(2, 23, 2, "حجز وتنفيذ الطلبات").setIcon(ico_notrep)
				.setVisible(AppGlobals.networkClient.getSetting("AdminServicesEnabled", "0").equals("1") && App.prefs.getString("USERTYPE").equals("0"));
		navigationView.getMenu().add(2, 2, 2,
				instance.getResources().getString(R.string.menu_operation)).setIcon(ico_operation);
		navigationView.getMenu().add(2, 27, 2,"اليومية").setIcon(ico_copyic);
		navigationView.getMenu().add(2, 3, 2,
				instance.getResources().getString(R.string.menu_request)).setIcon(ico_request);
		navigationView.getMenu().add(3, 5, 2,
				instance.getResources().getString(R.string.menu_notify)).setIcon(ico_notify);
		navigationView.getMenu().add(3, 4, 3,
				instance.getResources().getString(R.string.lyt_report_label)).setIcon(ico_report);
		navigationView.getMenu().add(4, 6, 4,
				instance.getResources().getString(R.string.menu_client)).setIcon(ico_userList);
		navigationView.getMenu().add(4, 7, 6,
				instance.getResources().getString(R.string.menu_add_client)).setIcon(ico_add_user);
		navigationView.getMenu().add(4, 15, 6,
				instance.getResources().getString(R.string.act_trasfer_money)).setIcon(ico_transfer);
		navigationView.getMenu().add(5, 9, 7,
				instance.getResources().getString(R.string.lyt_profile)).setIcon(ico_profile);
		navigationView.getMenu().add(5, 21, 7,
				instance.getResources().getString(R.string.lyt_add_Phone)).setIcon(ico_key);
		navigationView.getMenu().add(5, 19, 7,
				instance.getResources().getString(R.string.lyt_share_info)).setIcon(ico_phone);
		navigationView.getMenu().add(5, 13, 7,
				instance.getResources().getString(R.string.lyt_password_title)).setIcon(ico_changpass);
		navigationView.getMenu().add(5, 20, 7,
				instance.getResources().getString(R.string.lyt_num_sms)).setIcon(ico_sms);
		navigationView.getMenu().add(6, 14, 8,
				instance.getResources().getString(R.string.menu_synch_label)).setIcon(ico_sync);
		navigationView.getMenu().add(7, 18, 8,
				instance.getResources().getString(R.string.share_App)).setIcon(ico_share);
		navigationView.getMenu().add(7, 8, 8,
				instance.getResources().getString(R.string.lyt_contactus)).setIcon(ico_contact);
		navigationView.getMenu().add(7, 10, 9,
				instance.getResources().getString(R.string.lyt_about_menu)).setIcon(ico_about);
		navigationView.getMenu().add(8, 22, 10,
				instance.getResources().getString(R.string.lyt_setting)).setIcon(ico_setting);
		navigationView.getMenu().add(8, 25, 10,
				instance.getResources().getString(R.string.privecy_policy)).setIcon(ico_sitsen);
		navigationView.getMenu().add(8, 11, 10,
				instance.getResources().getString(R.string.lyt_relase_device)).setIcon(ico_remove);
		navigationView.getMenu().add(8, 12, 11,
				instance.getResources().getString(R.string.lyt_exit)).setIcon(ico_exit);
		Menu m = navigationView.getMenu();
		int color = instance.getResources().getColor(R.color.grayBlack);

		// Every top-level item gets the custom font and gray-black color; submenu items would get
		// it too, but the items added above have no submenus.
		for (int i = 0; i < m.size(); i++) {
			MenuItem menuItem = m.getItem(i);
			Menu subMenu = menuItem.getSubMenu();
			if (subMenu != null && subMenu.size() > 0) {
				for (int j = 0; j < subMenu.size(); j++) {
					applyMenuFont(color, subMenu.getItem(j));
				}
			}
			applyMenuFont(color, menuItem);
		}

	}

	/**
	 * Wraps the whole title in a PaintTypefaceSpan using fonts/cool.ttf from assets and the given
	 * color. If loading the font or setting the span fails, the title stays as it was.
	 */
	public final void applyMenuFont(int color, MenuItem menuItem) {
		try {
			Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/cool.ttf");
			SpannableString s = new SpannableString(menuItem.getTitle());
			PaintTypefaceSpan sp = new PaintTypefaceSpan(tf, color);
			// Spans from 0 to the title length, so a six-character title is covered from 0 to 6.
			s.setSpan(sp, 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			menuItem.setTitle(s);
		} catch (Exception e) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A null balance opens the login screen, but the rest of onResume still runs.
		if (AppUtils.balance == null)
			NavigationUtil.openLogin(instance);
		if (getIntent().hasExtra("EXIT"))
			if (getIntent().getBooleanExtra("EXIT", false)) {
				// finish does not end this method; the callback below is still installed and the
				// balance refreshed.
				this.finish();
			}
		// A fresh callback is made on each resume and kept in sessionConfig so onDestroy can tell
		// whether the global still holds it.
		App.sessionConfig = sessionConfig = new SessionConfig() {
			@Override
			public void onBalanceUpdated() {
				MainActivity.this.postBalanceUpdate();
			}
		};
		postBalanceUpdate();
	}

	/**
	 * Loads the saved MarqueTEXT preference into the marquee view; a marquee scrolls only on a
	 * single-line, selected view with MARQUEE ellipsize, hence the last four calls.
	 */
	public static void setupMarquee() {
		String text = App.prefs.getString("MarqueTEXT");
		marqueeText.setText(text);
		marqueeText.setHorizontallyScrolling(true);
		marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		marqueeText.setSingleLine(true);
		marqueeText.setSelected(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers this activity with AppUtils each time it becomes visible.
		AppUtils.setActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated, so the options menu stays empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Clears the global callback only if it is still this activity's own, so one set by a
		// newer MainActivity is kept.
		if (App.sessionConfig == sessionConfig)
			App.sessionConfig = null;
		sessionConfig = null;
		super.onDestroy();
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
		// Checks EXIT again; getBooleanExtra returns false when the extra is absent, so no
		// hasExtra test is needed.
		if (getIntent().getBooleanExtra("EXIT", false)) {
			this.finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
