/*
 * Shows the locally stored "Conditions" content as HTML in a WebView, with the static pageTitle in
 * the toolbar, falling back to the contact-info text when no content is stored.
 */
package com.telnevio.phone.osama.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AppGlobals;

public class SubscribeActivity extends AppCompatActivity {

	// Members
	public static String pageTitle;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		TextView contact = (TextView) findViewById(R.id.contact);
		LinearLayout contact_lay = (LinearLayout) findViewById(R.id.contact_lay);
		contact_lay.setVisibility(View.GONE);
		WebView iweb = (WebView) findViewById(R.id.iweb_view);

		try {
			String subcription = AppGlobals.networkClient.getContent("Conditions");
			// Only null or the literal text "null" triggers the fallback; an empty string still
			// loads an empty page.
			if (!(subcription == null || subcription.equals("null"))) {
				contact.setVisibility(View.GONE);
				iweb.setEnabled(false);
				iweb.setEnabled(true);
				iweb.restoreState(new Bundle(100));
				// Loads the content as UTF-8 HTML with an empty base URL.
				iweb.loadDataWithBaseURL("", subcription,
						"text/html", "UTF-8", "");

			} else {
				contact.setText(R.string.lyt_contact_info);
				iweb.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.v("Expp",e.getMessage());
		}

		// pageTitle must be set by the launching code before this activity starts; it is read only
		// here.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ImageButton btn_back = (ImageButton) toolbar
				.findViewById(R.id.action_bar_home);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) toolbar
				.findViewById(R.id.title_text);
		title.setText(pageTitle);

	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

}
