/*
 * Handles the reply to an order-details request for OrdersDetailsActivity. The reply is split on
 * the separator string resource; a first field other than the success status or HOLD shows a
 * failure alert. Otherwise field 1 goes to OrdersDetailsHandler through an OrdersDetailsThread,
 * field 2 becomes the static sourceOid, and fields 3 onward name up to three images loaded with
 * Glide. On a transport error the progress dialog is only dismissed.
 */
package app.orders;

import android.view.View;

import com.telnevio.phone.osama.app.OrdersOper.OrdersDetailsActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class OrdersDetailsCallback implements getReqResult {

    public final OrdersDetailsActivity activity;

    public OrdersDetailsCallback(OrdersDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String result) {
        // Show followed at once by dismiss leaves the dialog closed, whether or not it was
        // showing.
        activity.progressHud.show();
        activity.progressHud.dismiss();

        String[] splitResult = result.split(activity.context.getResources().getString(R.string.smstext_parser));

        // The first field is upper-cased first, so hold in any letter case takes the success path.
        if (!splitResult[0].toUpperCase().equals(activity.context.getResources().getString(R.string.act_status_success)) && !splitResult[0].toUpperCase().equals("HOLD")) {
            // With three or more fields the alert reads (field1): field2, for example (E12): text;
            // shorter failure replies show the whole raw reply.
            if (splitResult.length >= 3) {
                AppUtils.showAlert(("(" + splitResult[1] + ")" + ": " + splitResult[2]), activity.context.getResources().getString(R.string.act_fail), activity.context);
            } else {
                AppUtils.showAlert(result, activity.context.getResources().getString(R.string.act_fail), activity.context);
            }
        } else {
            // A success reply with only one field throws ArrayIndexOutOfBoundsException at index
            // 1, which is caught here, so nothing is parsed or shown; an IllegalArgumentException
            // from the image loads is swallowed the same way.
            try {
                // Index 1 holds the row data and index 2 the source id; a reply without index 2
                // clears the source id rather than keeping the previous order's.
                String _data = splitResult[1];

                // The no-argument Handler binds to the Looper of the thread running getValue; the
                // thread only posts to it, so parsing runs on that Looper thread.
                OrdersDetailsHandler handler = new OrdersDetailsHandler(activity, _data);
                OrdersDetailsThread thread = new OrdersDetailsThread(handler);
                thread.start();

                OrdersDetailsActivity.sourceOid = splitResult.length > 2 ? splitResult[2] : "";

                // Image names start at index 3: length 4 shows one image, 5 shows two, 6 or more
                // shows three, and fields after index 5 are ignored.
                if (splitResult.length > 3) {
                    activity.imageLayout.setVisibility(View.VISIBLE);
                    if (splitResult.length > 5) {
                        activity.firstImage.setVisibility(View.VISIBLE);
                        activity.secondImage.setVisibility(View.VISIBLE);
                        activity.thirdImage.setVisibility(View.VISIBLE);

                        // Each name is appended to a fixed base path, and DiskCacheStrategy.ALL
                        // keeps both the fetched data and the cropped result on disk.
                        com.bumptech.glide.Glide.with(activity.context).load("http://images.example/" + splitResult[3]).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.firstImage);
                        com.bumptech.glide.Glide.with(activity.context).load("http://images.example/" + splitResult[4]).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.secondImage);
                        com.bumptech.glide.Glide.with(activity.context).load("http://images.example/" + splitResult[5]).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.thirdImage);
                    } else if (splitResult.length == 5) {

                        activity.firstImage.setVisibility(View.VISIBLE);
                        activity.secondImage.setVisibility(View.VISIBLE);

                        com.bumptech.glide.Glide.with(activity.context).load("http://images.example/" + splitResult[3]).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.firstImage);
                        com.bumptech.glide.Glide.with(activity.context).load("http://images.example/" + splitResult[4]).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.secondImage);
                    } else {
                        activity.firstImage.setVisibility(View.VISIBLE);

                        com.bumptech.glide.Glide.with(activity.context).load("http://images.example/" + splitResult[3]).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.firstImage);
                    }
                }

            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ignored) {
            }
        }
    }

    @Override
    public void getErrorValue(String error) {
        // Errors show no alert and start no parsing.
        activity.progressHud.dismiss();
    }

}
