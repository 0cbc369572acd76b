/*
 * Binds a list of OfferItem records to offer cards in a RecyclerView. Each bind fills the text,
 * shows or hides bundle rows from the item's details JSON and decides which action buttons appear.
 * It then attaches new click listeners that report taps through the single static actionListener,
 * tagged with this adapter's category. Because holders are recycled, each view that one offer may
 * hide is set again on every bind. actionListener is shared by all adapters and has to be set
 * before any card or button is tapped.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.handlers.OfferItem;

import aavax.xml.stream.DialogUtils;

import com.telnevio.phone.osama.app.R;

import java.util.ArrayList;

import org.json.JSONObject;

public final class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OfferViewHolder> {
    public final int tintColor;
    public final int category;
    /**
     * Static, so one receiver serves every adapter instance; the category sent with each callback
     * tells the lists apart.
     */
    public static OffersAdapter.OfferActionCallback actionListener;
    /**
     * The constructor replaces this with the caller's list without copying it, so changes the
     * caller makes show up on later binds.
     */
    public ArrayList<OfferItem> offers = new ArrayList<>();

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public OffersAdapter.OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds one row from R.layout.offers_item; the holder looks up its child views once, so
        // later binds don't search the view tree.
        View itemView = DialogUtils.inflate(parent, R.layout.offers_item, parent, false);
        return new OffersAdapter.OfferViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OffersAdapter.OfferViewHolder holder, int position) {
        OfferItem offer = offers.get(position);
        // The details JSON carries the bundle values; an empty value hides its row
        try {
            // Only this details block is guarded. A missing key makes getString throw, and the
            // error is logged. Rows after that key keep the state left by the holder's last offer,
            // while the title, price and buttons below are still bound.
            if (!offer.details.equals("")) {
                holder.detailsLayout.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject(offer.details);
                // All six keys follow one rule: a non-empty value fills the row's text, shows the
                // row and tints its icon with tintColor, and an empty value hides the row. For
                // example, Net set to "5GB" shows the Net row, while SMS set to "" hides the SMS
                // row.
                if (!jsonObject.getString("Net").equals("")) {
                    holder.netText.setText(jsonObject.getString("Net"));
                    holder.netLayout.setVisibility(View.VISIBLE);
                    holder.netImage.setColorFilter(tintColor);
                } else {
                    holder.netLayout.setVisibility(View.GONE);
                }
                if (!jsonObject.getString("3G").equals("")) {
                    holder.threeGText.setText(jsonObject.getString("3G"));
                    holder.threeGLayout.setVisibility(View.VISIBLE);
                    holder.threeGImage.setColorFilter(tintColor);
                } else {
                    holder.threeGLayout.setVisibility(View.GONE);
                }
                if (!jsonObject.getString("4G").equals("")) {
                    holder.fourGText.setText(jsonObject.getString("4G"));
                    holder.fourGLayout.setVisibility(View.VISIBLE);
                    holder.fourGImage.setColorFilter(tintColor);
                } else {
                    holder.fourGLayout.setVisibility(View.GONE);
                }
                if (!jsonObject.getString("SMS").equals("")) {
                    holder.smsText.setText(jsonObject.getString("SMS"));
                    holder.smsLayout.setVisibility(View.VISIBLE);
                    holder.smsImage.setColorFilter(tintColor);
                } else {
                    holder.smsLayout.setVisibility(View.GONE);
                }
                if (!jsonObject.getString("Calls").equals("")) {
                    holder.callText.setText(jsonObject.getString("Calls"));
                    holder.callLayout.setVisibility(View.VISIBLE);
                    holder.callImage.setColorFilter(tintColor);
                } else {
                    holder.callLayout.setVisibility(View.GONE);
                }
                if (!jsonObject.getString("Period").equals("")) {
                    holder.timeText.setText(jsonObject.getString("Period"));
                    holder.timeLayout.setVisibility(View.VISIBLE);
                    holder.timeImage.setColorFilter(tintColor);
                } else {
                    holder.timeLayout.setVisibility(View.GONE);
                }
            } else {
                // Empty details hide the whole block and leave the inner rows as they were.
                holder.detailsLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.v("exppp33",ex.getMessage());
        }

        holder.title.setText(offer.title);
        // When the price is exactly مجانا it gets its own prefix and no trailing unit word; any
        // other price gets the price prefix and the unit word appended.
        String priceLabel = offer.price.equals("مجانا") ? "قيمة الفئة: " + offer.price : "السعر: " + offer.price + " ريال";
        holder.price.setText(priceLabel);
        holder.description.setText(offer.description);
        holder.more.setText(offer.moreInfo);

        // The trimmed length is checked, so text made only of spaces also hides the view. The
        // VISIBLE branch undoes a hide left over from the holder's previous offer.
        if (holder.description.getText().toString().trim().length() == 0) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
        }
        if (holder.more.getText().toString().trim().length() == 0) {
            holder.more.setVisibility(View.GONE);
        } else {
            holder.more.setVisibility(View.VISIBLE);
        }

        // A resource id of 0 means no icon, so the view is hidden instead of loading an image.
        if (offer.iconRes == 0) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setImageResource(offer.iconRes);
            holder.icon.setVisibility(View.VISIBLE);
        }

        // There are three outcomes. Buttons allowed on a priced offer show both buttons.
        // hideButtons set hides the whole row, whatever the price. Buttons allowed with the price
        // مجانا show only remove. The second test is reached only when the first fails, so it is
        // true exactly when hideButtons is true.
        if (!offer.hideButtons && !offer.price.equals("مجانا")) {
            holder.buttonsLayout.setVisibility(View.VISIBLE);
            holder.renewButton.setVisibility(View.VISIBLE);
            holder.removeButton.setVisibility(View.VISIBLE);
        } else if (offer.hideButtons || !offer.price.equals("مجانا")) {
            holder.buttonsLayout.setVisibility(View.GONE);
        } else {
            // Both buttons are set here and in the first branch, so a recycled holder never keeps
            // the other branch's state.
            holder.buttonsLayout.setVisibility(View.VISIBLE);
            holder.renewButton.setVisibility(View.GONE);
            holder.removeButton.setVisibility(View.VISIBLE);
        }

        // New listeners are made on every bind. They hold the holder, not the position, and read
        // the position at tap time, so moved rows report their current index.
        CardClickListener cardClickListener = new CardClickListener(this, holder);
        holder.cardLayout.setOnClickListener(cardClickListener);

        RenewClickListener renewClickListener = new RenewClickListener(this, holder);
        holder.renewButton.setOnClickListener(renewClickListener);

        RemoveClickListener removeClickListener = new RemoveClickListener(this, holder);
        holder.removeButton.setOnClickListener(removeClickListener);
    }

    public OffersAdapter(ArrayList<OfferItem> offers, int category, int tintColor) {
        this.offers = offers;
        this.category = category;
        this.tintColor = tintColor;

    }

    /**
     * Receives taps from the three click listeners, each with the row position and the adapter's
     * category.
     */
    public interface OfferActionCallback {
        void onRenewClick(int position, int category);

        void onRemoveClick(int position, int category);

        void onCardClick(int position, int category);
    }


    public static final class OfferViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView price;
        public final TextView description;
        public final TextView more;
        public final ImageView icon;
        public final LinearLayout buttonsLayout;
        public final LinearLayout cardLayout;
        public final ImageButton renewButton;
        public final ImageButton removeButton;
        /**
         * Each details key has a row layout, text and icon: Net, 3G, 4G, Calls (call*), SMS and
         * Period (time*). detailsLayout is the block that is hidden when the offer has no details.
         */
        public final LinearLayout netLayout,threeGLayout,fourGLayout,callLayout,smsLayout,timeLayout,detailsLayout;
        public final TextView netText,threeGText,fourGText,callText,smsText,timeText;
        public final ImageView netImage,threeGImage,fourGImage,callImage,smsImage,timeImage;

        public OfferViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.offer_title);
            price = itemView.findViewById(R.id.offer_price_txt);
            description = itemView.findViewById(R.id.offer_descrbtion);
            more = itemView.findViewById(R.id.more);
            icon = itemView.findViewById(R.id.offer_icon);
            removeButton = itemView.findViewById(R.id.remove_btn);
            renewButton = itemView.findViewById(R.id.renew_btn);
            buttonsLayout = itemView.findViewById(R.id.ym_btns);
            cardLayout = itemView.findViewById(R.id.card_layout);
            netLayout = itemView.findViewById(R.id.net_lay);
            threeGLayout = itemView.findViewById(R.id.thg_lay);
            fourGLayout = itemView.findViewById(R.id.fg_lay);
            callLayout = itemView.findViewById(R.id.call_lay);
            smsLayout = itemView.findViewById(R.id.sms_lay);
            timeLayout = itemView.findViewById(R.id.time_lay);
            detailsLayout = itemView.findViewById(R.id.details_lay);

            netText = itemView.findViewById(R.id.txt_net);
            threeGText = itemView.findViewById(R.id.txt_3g);
            fourGText = itemView.findViewById(R.id.txt_4g);
            callText = itemView.findViewById(R.id.txt_call);
            smsText = itemView.findViewById(R.id.txt_sms);
            timeText = itemView.findViewById(R.id.txt_time);

            netImage =   itemView.findViewById(R.id.netImg);
            threeGImage =    itemView.findViewById(R.id.thImg);
            fourGImage =     itemView.findViewById(R.id.fImg);
            callImage =    itemView.findViewById(R.id.callImg);
            smsImage =    itemView.findViewById(R.id.smsImg);
            timeImage =    itemView.findViewById(R.id.timeImg);
        }
    }
}
