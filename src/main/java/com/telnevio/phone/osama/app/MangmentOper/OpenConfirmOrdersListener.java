/*
 * Opens the order query screen in confirmation mode: onClick writes the title, queryMode 1 and the
 * GETFINCONF operation name into static fields of OrdersQueryActivity, then starts it from
 * BaseActivity.currentActivity. The Intent carries no extras, so these statics are written before
 * startActivity.
 */
package com.telnevio.phone.osama.app.MangmentOper;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.OrdersOper.OrdersQueryActivity;

public final class OpenConfirmOrdersListener implements View.OnClickListener {
    public OpenConfirmOrdersListener() {
        super();
    }
    @Override
    public final void onClick(View v) {
        OrdersQueryActivity.titleText = "تأكيد العمليات المالية";
        OrdersQueryActivity.queryMode = 1;
        OrdersQueryActivity.operationName = "GETFINCONF";
        Intent newPage1 = new Intent(BaseActivity.currentActivity, OrdersQueryActivity.class);
        newPage1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseActivity.currentActivity.startActivity(newPage1);
        }
        }
