/*
 * Started by NotificationService to show a notification's title and body in a full-screen,
 * translucent, non-cancelable Dialog with custom fonts and a sliding animation. Pressing OK
 * dismisses the dialog and finishes the activity.
 */
package com.telnevio.phone.osama.app.FCM;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telnevio.phone.osama.app.R;

import utils.AppUtils;

public class dialog extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the "NotiTitle" and "NotiMessage" extras; an intent without extras makes
        // getExtras return null, and the next line throws.
        Bundle extras = getIntent().getExtras();

        String NotiTitle = extras.getString("NotiTitle");
        String NotiMessage = extras.getString("NotiMessage");

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        // Back presses and outside touches don't close the dialog, so the OK button is the way
        // out.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_basic);

        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_message);
        txt_msg.setText(NotiMessage);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText(NotiTitle);


        AppUtils.setFont(this, txt_msg, "generator_black.ttf", 20);
        AppUtils.setFont(this, txt_title, "amine_mod.ttf", 22);
        // The animation style is set on the window attributes before show, so it applies when the
        // dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        AppUtils.setFont(this, btn_ok, "a1.ttf", 18);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();
            }
        });
        dialog.show();

    }
}
