/*
 * On click, stores the details-of-reports string as the host's detailsTitle, then posts an
 * OpenAccountReportRunnable to the host's main-thread handler, so the account report opens after
 * this click returns.
 */
package com.telnevio.phone.osama.app.Reports;

import android.view.View;

import com.telnevio.phone.osama.app.R;

public final class OpenAccountReportListener implements View.OnClickListener {
	public final ReportActivity hostActivity;

	@Override
	public final void onClick(View view) {
		String title = ReportActivity.title;
		String reportsTitle = this.hostActivity.getString(R.string.detailsofreports);
		this.hostActivity.detailsTitle = this.hostActivity.getString(R.string.detailsofreports);
		this.hostActivity.handler.post(new OpenAccountReportRunnable(this));
	}

	public OpenAccountReportListener(ReportActivity activity) {
		this.hostActivity = activity;
	}
}
