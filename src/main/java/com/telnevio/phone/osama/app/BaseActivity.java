package com.telnevio.phone.osama.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import utils.AppUtils;

/**
 * Base of the service screens. After setContentView it finds the header (the toolbar, or the
 * content when the layout has none) and the balance label, and it keeps every open screen so a new
 * balance can be shown on all of them.
 */
public class BaseActivity extends AppCompatActivity {

    /** The last screen created, and the screen on top (set again on resume). */
    public static BaseActivity instance, currentActivity, context;
    public static Context appContext;

    /** Open screens, oldest first. */
    static final List<BaseActivity> screens = new ArrayList<>();

    /** Holds the title_text and btn_back of the screen. */
    public View headerView;
    /** The balance label (R.id.txt_balance), or null when the layout has none. */
    public TextView balanceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = currentActivity = context = this;
        appContext = getApplicationContext();
        screens.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        screens.remove(this);
        if (currentActivity == this) currentActivity = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        super.onDestroy();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View toolbar = findViewById(R.id.toolbar);
        headerView = toolbar != null ? toolbar : findViewById(android.R.id.content);
        balanceText = findViewById(R.id.txt_balance);
    }

    /** Shows AppUtils.balance in the balance label of every open screen. */
    public static void refreshBalance() {
        for (BaseActivity screen : screens) {
            if (screen.balanceText != null)
                screen.balanceText.setText(screen.getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");
        }
    }
}
