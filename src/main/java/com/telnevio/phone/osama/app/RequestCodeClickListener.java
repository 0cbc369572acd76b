/*
 * Prepares RequstCode's static fields for a code request that does not come from login, then
 * launches it. The title and message strings come from ForgetPwdActivity.instance, which must
 * already be created.
 */
package com.telnevio.phone.osama.app;

import android.content.Intent;
import android.view.View;

public final class RequestCodeClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		RequstCode.fromLogin = false;
		RequstCode.title =  ForgetPwdActivity.instance.getResources().getString(R.string.chang_pass_requst);
		RequstCode.message = ForgetPwdActivity.instance.getResources().getString(R.string.chang_pass_requst_info);
		RequstCode.requestType = "GETCODE";
		Intent intent = new Intent(ForgetPwdActivity.instance, RequstCode.class);
		// Starts the activity in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ForgetPwdActivity.instance.startActivity(intent);

	}

}
