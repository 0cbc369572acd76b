/*
 * Handles the slideshow reply for the main screen. The reply is split on the smstext_parser
 * resource. When it has at least two parts and part 0 is "ok" in any case, part 1 lists slides
 * separated by " !!! ". The handler builds a SlideAdapter over them, shows the first page and
 * starts a Timer, creating it only once, that posts MainPagerAdvanceTask through a Handler. Every
 * other reply calls loadAds(false).
 */
package app.callbacks;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import h8.SlideAdapter;

import utils.AppUtils;

import java.util.Timer;

public final class SlideshowLoadHandler implements getReqResult {
    public final MainActivity activity;

    public SlideshowLoadHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void getValue(String text) {
        // Progress and resources use the static MainActivity.instance, while pager state is
        // written to this.activity.
        AppUtils.hideProgress(MainActivity.instance);
        String[] lists = text.split(MainActivity.instance.getResources().getString(R.string.smstext_parser));
        if (lists.length < 2) {
            this.activity.loadAds(false);
        } else if (lists[0].equalsIgnoreCase("ok")) {
            String[] strLists = lists[1].split(" !!! ");
            // A part 1 made only of separators, such as " !!! ", splits to an empty array, because
            // String.split drops trailing empty strings. It then falls back to the single entry
            // "logo".
            if (strLists.length == 0) {
                strLists = new String[]{"logo"};
            }
            this.activity.pagerPosition = 0;
            SlideAdapter adp = new SlideAdapter(MainActivity.instance, strLists);
            this.activity.pageCount = strLists.length;
            this.activity.viewPager.setAdapter(adp);
            // The limit equals the slide count, so the ViewPager keeps every slide page alive
            // instead of recreating them while sliding.
            this.activity.viewPager.setOffscreenPageLimit(strLists.length);
            if (strLists.length >= 1) {
                MainActivity mainActivity = this.activity;
                int currentPagerPosition = mainActivity.pagerPosition;
                // Page 0 is shown and pagerPosition ends at 1.
                mainActivity.pagerPosition = mainActivity.pagerPosition + 1;
                ViewPager pager = mainActivity.viewPager;
                pager.setCurrentItem(currentPagerPosition, true);
                Handler handler = new Handler();
                MainPagerAdvanceTask task = new MainPagerAdvanceTask(this.activity);
                // The Timer is created only once. Later successful replies replace the adapter but
                // keep the existing schedule: first run after 100 ms, then every 5000 ms.
                if (this.activity.slideTimer == null) {
                    this.activity.slideTimer = new Timer();
                    this.activity.slideTimer.schedule(new HandlerTimerTask(handler, task), 100, 5000);
                }
            }
        } else {
            this.activity.loadAds(false);
        }
    }

    @Override
    public final void getErrorValue(String str) {
    }
}
