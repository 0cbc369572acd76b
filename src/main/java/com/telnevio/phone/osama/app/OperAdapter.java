/*
 * Shows a list of account operations as cards inflated from oper_item, using one of two layouts
 * chosen once by the mode passed to the constructor. onCreateViewHolder looks up the card's child
 * views once into an OperViewHolder. onBindViewHolder then copies the record at a position into
 * those views, hides offer fields that are empty, picks an arrow icon from the movement type, and
 * picks a text colour from words found in the state text. Mode 22 wires copy, detail and print
 * buttons. Mode 1 hides the payment layout and wires a long click on the phone number and a click
 * on the whole card.
 */
package com.telnevio.phone.osama.app;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.ui.OperationItem;

import androidx.appcompat.app.AppCompatActivity;

import listeners.ClickListener;

import app.click.ClickDispatcher;

import androidx.core.content.ContextCompat;

import aavax.xml.stream.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public final class OperAdapter extends RecyclerView.Adapter {
    /**
     * Static, so one listener is held for every adapter instance at once, and a new assignment
     * replaces it for all of them.
     */
    public static OperItemListener listener;
    /**
     * Kept as the same list the caller passed in, so changes the caller makes show up on the next
     * bind and in getItemCount.
     */
    public final List<OperationItem> items;
    public final Context context;
    /**
     * Fixed display mode for every row. onBindViewHolder handles only 22 and 1, and with any other
     * value rows are left exactly as inflated.
     */
    public final int viewType;

    public interface OperItemListener {
        void onItemClick(int i);

        void onItemLongClick(int i);
    }

    public static final class OperViewHolder extends RecyclerView.ViewHolder {
        public final CardView card;
        public final TextView amount;
        public final ImageView copyButton;
        public final ImageView detailButton;
        public final TextView date;

        public final TextView note;
        public final TextView offerName;
        public final TextView offerType;
        public final TextView operNumber;
        public final TextView operType;
        public final LinearLayout payLayout;
        public final TextView phoneNumber;
        public final ImageView printButton;
        public final TextView state;
        public final ImageView stateIcon;

        /**
         * Each child is found once per inflated row so binding does not search the view tree
         * again. A view whose id matches but whose type differs throws ClassCastException here.
         */
        public OperViewHolder(View view) {
            super(view);

            LinearLayout rdoLayout = (LinearLayout) view.findViewById(R.id.rdo_lay);
            this.phoneNumber = (TextView) view.findViewById(R.id.txt_PhoneNum);
            this.payLayout = (LinearLayout) view.findViewById(R.id.pay_lay);
            TextView userName = (TextView) view.findViewById(R.id.user_name);
            this.operNumber = (TextView) view.findViewById(R.id.oper_num);
            this.offerName = (TextView) view.findViewById(R.id.offer_nam);
            this.operType = (TextView) view.findViewById(R.id.oper_type);
            this.offerType = (TextView) view.findViewById(R.id.oper_offer_type);
            this.amount = (TextView) view.findViewById(R.id.oper_amount);
            this.date = (TextView) view.findViewById(R.id.oper_date);
            this.state = (TextView) view.findViewById(R.id.oper_state);
            this.note = (TextView) view.findViewById(R.id.oper_note);
            this.stateIcon = (ImageView) view.findViewById(R.id.icon_state);
            this.card = (CardView) view.findViewById(R.id.OperCard);
            LinearLayout countLayout = (LinearLayout) view.findViewById(R.id.count_lay);
            this.detailButton = (ImageView) view.findViewById(R.id.btn_detail);
            this.copyButton = (ImageView) view.findViewById(R.id.btncopy);
            this.printButton = (ImageView) view.findViewById(R.id.btn_print);
        }
    }

    /**
     * The activity is stored as the context and is later used to resolve strings and colours while
     * binding.
     */
    public OperAdapter(ArrayList arrayList, int i, AppCompatActivity baseActivity2) {
        this.viewType = i;
        this.items = arrayList;
        this.context = baseActivity2;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        OperViewHolder operViewHolder = (OperViewHolder) holder;
        OperationItem operationItem = this.items.get(i);
        ImageView stateIcon = operViewHolder.stateIcon;
        TextView note = operViewHolder.note;
        TextView state = operViewHolder.state;
        TextView amount = operViewHolder.amount;
        TextView offerType = operViewHolder.offerType;
        TextView phoneNumber = operViewHolder.phoneNumber;
        View payLayout = operViewHolder.payLayout;
        TextView date = operViewHolder.date;
        TextView operType = operViewHolder.operType;
        TextView offerName = operViewHolder.offerName;
        TextView operNumber = operViewHolder.operNumber;
        // Placeholder only; every path that reads color first assigns it a colour resource id.
        int color = 0;
        int type = this.viewType;
        // Type 22 shows the payment layout and the copy, detail and print buttons
        if (type == 22) {
            operNumber.setText(operationItem.number);
            String offer = operationItem.offerName;
            // A null or empty offer hides the field instead of showing blank text.
            if (offer == null || offer.equals("")) {
                offerName.setVisibility(View.GONE);
            } else {
                offerName.setVisibility(View.VISIBLE);
                offerName.setText(offer);
            }
            operType.setText(operationItem.operationType);
            date.setText(operationItem.date);
            payLayout.setVisibility(View.VISIBLE);
            String phone = operationItem.phone;
            // A null phone leaves the recycled view's earlier text in place, while a blank one is
            // replaced by the lyt_nothing placeholder string.
            if (phone != null) {
                if (phone.trim().equals("")) {
                    phone = context.getResources().getString(R.string.lyt_nothing);
                }
                phoneNumber.setText(phone);
            }
            // Each bind creates a new listener that holds this row's item, so a recycled holder
            // never copies a stale record.
            operViewHolder.copyButton.setOnClickListener(new CopyClickListener(this, operationItem));
            // The offer-type view shows the same offer name string and follows the same empty
            // check as offerName.
            if (offer != null && !offer.equals("")) {
                offerType.setVisibility(View.VISIBLE);
                offerType.setText(offer);
            } else {
                offerType.setVisibility(View.GONE);
            }
            amount.setText(operationItem.amount);
            String status = operationItem.state;
            state.setText(status);
            note.setText(operationItem.note);
            String movementType = operationItem.movementType;
            // Icon and colour are updated only when a movement type is present; otherwise both
            // stay as the previous row left them.
            if (movementType != null) {
                // A debit ("خصم") that has not failed ("فشل") gets a down arrow, and a deposit
                // ("إيداع") always gets an up arrow. A failed operation of any other kind hides
                // the icon, and any other case keeps the old icon.
                if (movementType.equals("خصم") && !status.contains("فشل")) {
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.ic_down);
                } else if (movementType.equals("إيداع")) {
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.ic_up);
                } else if (status.contains("فشل")) {
                    stateIcon.setVisibility(View.GONE);
                }
                // The first word found decides the colour, so a state containing both the success
                // word and the failure word turns green. Success is green, failure is red,
                // "استعادتها" and "مسترجعة" get their own colours, and anything else is
                // grey-black.
                if (status.contains("نجاح")) {
                    color = R.color.DarkGreen;
                } else if (status.contains("فشل")) {
                    color = R.color.Red;
                } else if (status.contains("استعادتها")) {
                    color = R.color.MidtYCB;
                } else if (status.contains("مسترجعة")) {
                    color = R.color.colorOrang1;
                } else {
                    color = R.color.grayBlack;
                }
                state.setTextColor(ContextCompat.getColor(context, color));
            }
            operViewHolder.detailButton.setOnClickListener(new DetailClickListener(this, operationItem));
            // The print button gets a ClickListener with code 3 and this holder rather than the
            // item, so the handler works from the holder.
            operViewHolder.printButton.setOnClickListener(new ClickListener(3, operViewHolder));
            return;
        }
        if (type == 1) {
            operNumber.setText(operationItem.number);
            String offer = operationItem.offerName;
            if (offer == null || offer.equals("")) {
                offerName.setVisibility(View.GONE);
            } else {
                offerName.setVisibility(View.VISIBLE);
                offerName.setText(offer);
            }
            operType.setText(operationItem.operationType);
            date.setText(operationItem.date);
            payLayout.setVisibility(View.GONE);
            String phone = operationItem.phone;
            // Unlike mode 22, a null phone reaches setText directly, which clears the view.
            if (phone != null && phone.trim().equals("")) {
                phone = context.getResources().getString(R.string.lyt_nothing);
            }
            phoneNumber.setText(phone);
            phoneNumber.setOnLongClickListener(new LongClickListener(this, operViewHolder));

            if (offer == null || offer.equals("")) {
                offerType.setVisibility(View.GONE);
            } else {
                offerType.setVisibility(View.VISIBLE);
                offerType.setText(offer);
            }
            amount.setText(operationItem.amount);
            String status = operationItem.state;
            state.setText(status);
            note.setText(operationItem.note);
            String movementType = operationItem.movementType;
            // Putting the constant first makes a null movement type fall through to the failure
            // check. This mode always sets the colour, even with no movement type.
            if ("خصم".equals(movementType) && !status.contains("فشل")) {
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.ic_down);
            } else if ("إيداع".equals(movementType)) {
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.ic_up);
            } else if (status.contains("فشل")) {
                stateIcon.setVisibility(View.GONE);
            }
            if (status.contains("نجاح")) {
                color = R.color.DarkGreen;
            } else if (status.contains("فشل")) {
                color = R.color.Red;
            } else if (status.contains("استعادتها")) {
                color = R.color.MidtYCB;
            } else if (status.contains("مسترجعة")) {
                color = R.color.colorOrang1;
            } else {
                color = R.color.grayBlack;
            }
            state.setTextColor(ContextCompat.getColor(context, color));
            // A tap anywhere on the card goes to ClickDispatcher with code 4 and this holder.
            operViewHolder.card.setOnClickListener(new ClickDispatcher(4, operViewHolder));
            return;
        }
    }

    @Override
    public final int getItemViewType(int i) {
        int type = this.viewType;
        if (type == 1) {
            return 1;
        }
        if (type != 22) {
            return 3;
        }
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        // Passing false for attach lets RecyclerView add the view itself, while the parent still
        // supplies layout parameters.
        return new OperViewHolder(DialogUtils.inflate(recyclerView, R.layout.oper_item, recyclerView, false));
    }
}
