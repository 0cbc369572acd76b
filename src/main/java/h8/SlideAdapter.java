package h8;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.telnevio.phone.osama.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the main screen's ad slideshow (MainActivity.viewPager): an image per ad file named by
 * GetAdsImages, or a text page offline.
 */
public class SlideAdapter extends PagerAdapter {

    /** Where the app's images are served (as OrdersDetailsCallback loads them). */
    public static final String IMAGE_BASE = "http://images.example/";

    public final Context context;
    public final List<SlideItem> items;

    public SlideAdapter(Context context, List<SlideItem> items) {
        this.context = context;
        this.items = items;
    }

    /** One image page per ad file name. */
    public SlideAdapter(Context context, String[] images) {
        this(context, new ArrayList<SlideItem>());
        for (String image : images) items.add(new SlideItem("", image.trim()));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SlideItem item = items.get(position);
        View page;
        if (item.image != null && !item.image.isEmpty()) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // the app icon stands in until (or unless) the ad image arrives
            Glide.with(context).load(IMAGE_BASE + item.image).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(image);
            page = image;
        } else {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(item.text);
            page = text;
        }
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
