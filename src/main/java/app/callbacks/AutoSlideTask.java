package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import com.telnevio.phone.osama.app.MainActivity;

/**
 * Posted by a timer to move MainActivity's slideshow forward one page per run.
 */
public final class AutoSlideTask implements Runnable {
    public final MainActivity activity;

    public AutoSlideTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        // The counter wraps after the last page and is then incremented. With 3 pages it cycles 1, 2, 0,
        // 1, and so on.
        if (mainActivity.pagerPosition >= mainActivity.pageCount - 1) {
            mainActivity.pagerPosition = -1;
        }
        try {
            Thread.sleep(10);
        } catch (Exception e) {
        }
        mainActivity.pagerPosition = mainActivity.pagerPosition + 1;
        int nextPagerPosition = mainActivity.pagerPosition;
        // advance the slideshow to the next page
        ViewPager pager = mainActivity.viewPager;
        pager.setCurrentItem(nextPagerPosition, true);
    }
}
