package com.telnevio.phone.osama.app.Reports;

import android.content.Intent;

import com.telnevio.phone.osama.app.R;

import utils.AppUtils;

/**
 * Posted through the host handler. When no user is selected it stores AppUtils.userName into
 * selectedAccount, then passes that account and a title to AccountRepActivity through statics.
 */
public final class OpenAccountReportRunnable implements Runnable {
	public final OpenAccountReportListener listener;

	@Override
	public final void run() {
		ReportActivity hostActivity=listener.hostActivity;
		hostActivity.selectedAccount=hostActivity.selectedAccount.equals("")? AppUtils.userName:hostActivity.selectedAccount;
		AccountRepActivity.accountId=hostActivity.selectedAccount;
		AccountRepActivity.titleText=hostActivity.getString(R.string.detailsofreports);
		Intent intent=new Intent(hostActivity.hostActivity,AccountRepActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		hostActivity.startActivity(intent);

	}

	public OpenAccountReportRunnable(OpenAccountReportListener clickListener) {
		listener = clickListener;
	}
}
