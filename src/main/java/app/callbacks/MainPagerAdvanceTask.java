/*
 * Runnable that moves the main screen's pager one page forward with animation and wraps back to
 * the first page after the last.
 */
package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import com.telnevio.phone.osama.app.MainActivity;

public final class MainPagerAdvanceTask implements Runnable {

    public final MainActivity activity;

    public MainPagerAdvanceTask(final MainActivity a) {

        activity = a;

    }

    @Override
    public final void run() {
        if (activity.pagerPosition == activity.pageCount) {
            activity.pagerPosition = 0;
        }
        final ViewPager pager = activity.viewPager;
        // Post-increment shows the stored position and saves the next one; e.g. with 3 pages the
        // shown positions cycle 0, 1, 2, then reset to 0.
        final int position = activity.pagerPosition++;
        pager.setCurrentItem(position, true);
    }
}
