/*
 * Fills the home screen's scrolling news line from a server reply and tells MainActivity whether
 * to load ads. A reply whose first '#' field is ok shows the news field, saves it to App.prefs
 * under MarqueTEXT and calls loadAds(true). A reply with any other first field shows a fixed
 * Arabic welcome text, which is also saved. A failed request shows a fixed welcome text and calls
 * loadAds(false).
 */
package app.callbacks;

import android.text.TextUtils;
import android.widget.TextView;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

public final class MarqueeUpdater implements getReqResult {
        public final MainActivity activity;

        public MarqueeUpdater(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void getErrorValue(String message) {
            // The view is looked up on each call and kept in the static MainActivity.marqueeText.
            MainActivity.marqueeText = (TextView) activity.findViewById(R.id.marque_scrolling_text);
            String marquee = ".مرحبا بكم في تطبيق نور كاش   لخدمات السداد الالكتروني.مرحبا بكم في تطبيق نور كاش   للخدمات المالية ";
            MainActivity.marqueeText.setText(marquee);
            MainActivity.marqueeText.setHorizontallyScrolling(true);
            // Marquee scrolling runs only while the TextView is single line and selected, so all
            // three settings are needed.
            MainActivity.marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            MainActivity.marqueeText.setSingleLine();
            MainActivity.marqueeText.setSelected(true);

            activity.loadAds(false);
        }

        @Override
        public final void getValue(String message) {
            // An empty reply returns before any view, prefs or ad change.
            if (message.length() == 0)
                return;
            boolean showAds = false;
            StringBuilder sb = new StringBuilder();

            String[] tmpMsg = message.split("#");
            if (tmpMsg.length > 0 && tmpMsg[0].toString().equalsIgnoreCase("ok")) {
                // split takes a regex and "$$$" matches no text, so the whole field is kept and its
                // $$$ become *** below (the home screen shows the news joined by ***).
                tmpMsg = (tmpMsg.length > 1 ? tmpMsg[1] : "").split("$$$");
                for (String line : tmpMsg) {
                    // A piece that is only ok, ignoring spaces, is left out of the text.
                    if (!line.trim().equalsIgnoreCase("ok")) {
                        sb.append(line);
                        if (tmpMsg.length == 2) {
                            sb.append(line);
                        }
                    }
                }
                // Ads load only when the server answered ok.
                showAds = true;
            } else
                sb.append(".مرحبا بكم في تطبيق نور كاش   لخدمات السداد الالكتروني. *** مرحبا بكم في تطبيق نور كاش   للخدمات المالية ");
            MainActivity.marqueeText = (TextView) activity.findViewById(R.id.marque_scrolling_text);
            // Each $$$ becomes a *** divider, for example A$$$B shows as A *** B.
            String marquee = sb.toString().trim().replace("$$$", " *** ");
            MainActivity.marqueeText.setText(marquee);

            MainActivity.marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            MainActivity.marqueeText.setSingleLine(true);
            MainActivity.marqueeText.setSelected(true);

            marquee = sb.toString().trim().replace("$$$", " *** ");
            App.prefs.putString("MarqueTEXT", marquee);

            activity.loadAds(showAds);
        }
    }
