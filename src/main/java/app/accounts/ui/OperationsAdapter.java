/*
 * Binds one list of OperationItem rows to a RecyclerView in one of many display modes, chosen by
 * the viewType passed to the constructor rather than per row. getItemViewType turns that mode into
 * a layout key and onCreateViewHolder inflates the matching layout. onBindViewHolder then branches
 * again on the adapter's own viewType, so several modes can share one layout and still fill it in
 * their own way. Statement modes 14, 19 and 21 show a running balance built from the rows above
 * each position. Static helpers send operation requests and show results, and static fields such
 * as actionListener and autoAddAmount are shared by every adapter instance. OperationsFilter
 * narrows the rows against a copy taken at construction and writes the result back into the
 * caller's list.
 */
package app.accounts.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppGlobals;
import app.channel.ui.ClickActionListener;
import app.click.ClickDispatcher;
import utils.AppUtils;
import dialogs.DialogHelper;
import com.google.gson.Gson;
import helpers.SpinnerHelper;
import aavax.xml.stream.DialogUtils;

import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.OrdersOper.Alert_DialogActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class OperationsAdapter extends RecyclerView.Adapter<OperationsAdapter.OperationViewHolder> implements Filterable {

    /**
     * Display mode chosen by the caller and shared by every row; getItemViewType, onBindViewHolder
     * and OperationsFilter all branch on it.
     */
    public int viewType = 0;
    /**
     * Static, so one callback instance is shared by all adapters at once.
     */
    public static SelectionListener selectionCallback;
    /**
     * This is the caller's own list, not a copy: OperationsFilter clears and refills it, so
     * filtering also changes the list the caller holds.
     */
    public final List<OperationItem> items;
    /**
     * Chosen row for mode 9 radios and mode 17 currency radios. NO_POSITION means nothing has been
     * picked, and in that case mode 17 falls back to comparing each item's code with its selected
     * code.
     */
    public int selectedPosition = RecyclerView.NO_POSITION, checkedPosition = RecyclerView.NO_POSITION;
    public final Context context;
    /**
     * Static and shared by all adapters. Mode 9 calls it while binding, so it must be set before
     * such rows are bound or the call throws a NullPointerException.
     */
    public static ActionListener actionListener;
    /**
     * Snapshot taken at construction. Filtering always starts from this copy, so it never sees
     * rows added to items afterwards.
     */
    public final ArrayList allItems;
    /**
     * Running sum used by the statement row types 14, 19 and 21. Each bind starts it from the rows
     * above (balanceBefore), so a row shows the same balance however often it is bound.
     */
    public double runingBalanceTotal = 0;

    /**
     * Looks up every view that any of the layouts might contain. A lookup whose id is not in the
     * inflated layout returns null, so each field is usable only in the modes whose layout has
     * that view.
     */
    public static final class OperationViewHolder extends RecyclerView.ViewHolder {
        public final CardView cusCard;
        public final LinearLayout rdoLayout;
        public final RadioButton rodButton;
        public final TextView operNumberText, operTypeText, operOfferTypeText, operDateText, operAmountText, operStateText,
                operNoteText, suserIdText, userNameText, userPhoneText, operNameText,
                categoryNameText, catAmountText, servNumText, uimNumText, uimProviderNameText,
                subNameText, cardNumText, ordrUserNameText, orderDateText, titleText,
                numText, provText, goveText, adressText, exchBuyText, exchSellText,
                customerNameText, customerAmountText, operationNumberText,
                companyNameText, uimCountText, uimTypeText, catNameText, idText, clientNameText;
        public final TextView transNameText, dAmountText, dServNumberText, dUimNumberText, dUimProviderNameText,
                dSubscriberNameText, dCardNumberText, dUserNameText, dCreateDateText, dNotesText,
                dRemittanceNoText, dRemittanceCompanyText, dRemmitanceAmountText, dSenderNameText,
                dSenderNumberText, dRemmitancePurposeText, dIdTypeText, dIdNumberText, dIdDateIssueText,
                dSubscriberName2Text, dDocNumberText, dMobileTypeNameText;
        public final EditText newNumInput, newRemNumInput, newCardNumInput, remmNum2Input, newRemAmountInput;
        public final ImageView addNewIcon, curIconSmall, iconState, stateIcon;
        public final ImageButton imageButton;
        public final Button bookOrderBtn, acceptOrderButton, refuseOrderButton, okButton, cancelButton;
        public final LinearLayout cardLayout, uimLayout, catLayout, confirmLayout, detailLayout, categoryLayout, countLayout;
        public final CardView carCard, itemCard, operCard, clientCard, userCard;
        public final EditSpinner remmCompanySpinner, remmAccountSpinner;
        public final CheckBox payLoanCheckBox;

        OperationViewHolder(View v) {
            super(v);
            adressText = v.findViewById(R.id.adress);
            countLayout = v.findViewById(R.id.count_lay);
            categoryLayout = v.findViewById(R.id.category_lay);
            numText = v.findViewById(R.id.num);
            provText = v.findViewById(R.id.prov);
            goveText = v.findViewById(R.id.gove);
            titleText = v.findViewById(R.id.title);
            carCard = v.findViewById(R.id.carView);
            clientCard = v.findViewById(R.id.clientCard);
            idText = v.findViewById(R.id.txt_id);
            clientNameText = v.findViewById(R.id.txt_cl_name);
            companyNameText = v.findViewById(R.id.comp_name);
            uimCountText = v.findViewById(R.id.uim_count);
            uimTypeText = v.findViewById(R.id.uim_type);
            imageButton = v.findViewById(R.id.image);
            rodButton = v.findViewById(R.id.rod_btn);
            rdoLayout = v.findViewById(R.id.rdo_lay);
            exchBuyText = v.findViewById(R.id.buy_price);
            exchSellText = v.findViewById(R.id.sell_price);
            operCard = v.findViewById(R.id.OperCard);
            operNumberText = v.findViewById(R.id.oper_num);
            operTypeText = v.findViewById(R.id.oper_type);
            operOfferTypeText = v.findViewById(R.id.oper_offer_type);
            operDateText = v.findViewById(R.id.oper_date);
            operAmountText = v.findViewById(R.id.oper_amount);
            operStateText = v.findViewById(R.id.oper_state);
            operNoteText = v.findViewById(R.id.oper_note);
            iconState = v.findViewById(R.id.icon_state);
            userCard = v.findViewById(R.id.userCard);
            userNameText = v.findViewById(R.id.txt_user_name);
            customerAmountText = v.findViewById(R.id.cus_amount);
            userPhoneText = v.findViewById(R.id.txt_user_Phone);
            customerNameText = v.findViewById(R.id.cus_name);
            operationNumberText = v.findViewById(R.id.opr_num);
            suserIdText = v.findViewById(R.id.txt_user_id);
            operNameText = v.findViewById(R.id.oper_Name);
            categoryNameText = v.findViewById(R.id.category_name);
            catAmountText = v.findViewById(R.id.cat_amount);
            servNumText = v.findViewById(R.id.serv_num);
            uimNumText = v.findViewById(R.id.uim_num);
            uimProviderNameText = v.findViewById(R.id.uim_p_name);
            subNameText = v.findViewById(R.id.sub_name);
            cardNumText = v.findViewById(R.id.card_num);
            ordrUserNameText = v.findViewById(R.id.user_name);
            orderDateText = v.findViewById(R.id.ordr_date);
            bookOrderBtn = v.findViewById(R.id.bookOper);
            uimLayout = v.findViewById(R.id.Uim_lay);
            cardLayout = v.findViewById(R.id.Card_lay);
            catLayout = v.findViewById(R.id.Cat_lay);
            transNameText = v.findViewById(R.id.trans_name);
            catNameText = v.findViewById(R.id.cat_name);
            dAmountText = v.findViewById(R.id.d_amount);
            dServNumberText = v.findViewById(R.id.d_servNumber);
            dUimNumberText = v.findViewById(R.id.d_uimNumber);
            dUimProviderNameText = v.findViewById(R.id.d_uim_providername);
            dSubscriberNameText = v.findViewById(R.id.d_subscriberName);
            dCardNumberText = v.findViewById(R.id.d_CardNumber);
            dUserNameText = v.findViewById(R.id.d_userName);
            dCreateDateText = v.findViewById(R.id.d_createDate);
            dNotesText = v.findViewById(R.id.d_Notes);
            dRemittanceNoText = v.findViewById(R.id.d_RemittanceNo);
            dRemittanceCompanyText = v.findViewById(R.id.d_RemittanceCompany);
            dRemmitanceAmountText = v.findViewById(R.id.d_RemmitanceAmount);
            dSenderNameText = v.findViewById(R.id.d_SenderName);
            dSenderNumberText = v.findViewById(R.id.d_SenderNumber);
            dRemmitancePurposeText = v.findViewById(R.id.d_RemmitancePurpose);
            dIdTypeText = v.findViewById(R.id.d_IDType);
            dIdNumberText = v.findViewById(R.id.d_IDNumber);
            dIdDateIssueText = v.findViewById(R.id.d_IDDateIssue);
            dSubscriberName2Text = v.findViewById(R.id.d_SubscriberName2);
            dDocNumberText = v.findViewById(R.id.d_docNumber);
            dMobileTypeNameText = v.findViewById(R.id.d_MobileTypeName);
            CardView det_card = v.findViewById(R.id.det_card);
            acceptOrderButton = v.findViewById(R.id.accptOrderBtn);
            refuseOrderButton = v.findViewById(R.id.refusOrderBtn);
            newNumInput = v.findViewById(R.id.txt_new_num);
            newRemNumInput = v.findViewById(R.id.txt_new_rem_num);
            newCardNumInput = v.findViewById(R.id.txt_new_card_num);
            remmAccountSpinner = v.findViewById(R.id.txt_remm_acount);
            remmNum2Input = v.findViewById(R.id.txt_remm_num2);
            remmCompanySpinner = v.findViewById(R.id.txt_rem_comp);
            newRemAmountInput = v.findViewById(R.id.txt_new_rem_amount);
            payLoanCheckBox = v.findViewById(R.id.chk_PayLoan_bal);
            confirmLayout = v.findViewById(R.id.conf_lay);

            okButton = v.findViewById(R.id.btn_ok);
            cancelButton = v.findViewById(R.id.btn_cancle);

            cusCard = v.findViewById(R.id.item_lay_det);
            catName2Text = v.findViewById(R.id.cat_name2);
            catNumText = v.findViewById(R.id.cat_num);
            customDateText = v.findViewById(R.id.cus_date);
            customDetailText = v.findViewById(R.id.cus_detail);
            customAmountText = v.findViewById(R.id.custom_amount);
            userBalText = v.findViewById(R.id.cus_bal);
            stateIconSmall = v.findViewById(R.id.ic_s);
            stateIcon = v.findViewById(R.id.ic_state);
            itemCard = v.findViewById(R.id.item_lay);

            detailLayout = v.findViewById(R.id.det_lay);
            currencyRadio = v.findViewById(R.id.rdo_curr);
            addNewIcon = v.findViewById(R.id.add_new);
            curTitleText = v.findViewById(R.id.cur_title);
            curBalText = v.findViewById(R.id.cur_bal);
            curIcon = v.findViewById(R.id.cur_icon);

            curIconSmall = v.findViewById(R.id.cur_ic);
            cTitleText = v.findViewById(R.id.c_title);

        }

        /**
         * These are declared after the constructor but, being final, are still assigned inside it.
         */
        public final RadioButton currencyRadio;
        public final ImageView stateIconSmall;
        public final TextView catName2Text, catNumText, customDateText, customDetailText, customAmountText, userBalText;
        public final TextView curTitleText, curBalText;
        public final ImageView curIcon;
        public final TextView cTitleText;

    }

    /**
     * items keeps the caller's list while allItems is a copy, so the two agree only until either
     * one is changed.
     */
    public OperationsAdapter(ArrayList<OperationItem> items, int viewType, Context context) {
        this.viewType = viewType;
        this.items = items;
        this.context = context;
        this.allItems = new ArrayList<>(items);

    }

    /**
     * Ignores position: every row gets a key derived from the adapter's mode. Modes 7, 16 and 18,
     * 19, 21 borrow the layouts of 6, 11 and 14. Mode 0 keeps 0, any unlisted mode becomes 3, and
     * both of those fall through to user_item in onCreateViewHolder. Binding still switches on the
     * real mode, so for example mode 19 fills the acc_detail_detail layout through its own branch.
     */
    @Override
    public int getItemViewType(int position) {
        if (viewType == 0) {
            return 0;
        } else if (viewType == 1) {
            return 1;
        } else if (viewType == 2) {
            return 2;
        } else if (viewType == 4) {
            return 4;
        } else if (viewType == 5) {
            return 5;
        } else if (viewType == 6) {
            return 6;
        } else if (viewType == 7) {
            // Mode 7 reuses mode 6's client layout; its own bind branch fills that layout with a
            // different field mapping.
            return 6;
        } else if (viewType == 9) {
            return 9;
        } else if (viewType == 10) {
            return 10;
        } else if (viewType == 11) {
            return 11;
        } else if (viewType == 12) {
            return 12;
        } else if (viewType == 13) {
            return 13;
        } else if (viewType == 14) {
            return 14;
        } else if (viewType == 15) {
            return 15;
        } else if (viewType == 16) {
            // Mode 16 reuses the orders layout, which carries the confirm row and the ok and
            // cancel buttons that mode 16 shows.
            return 11;
        } else if (viewType == 17) {
            return 17;
        } else if (viewType == 18) {
            return 14;
        } else if (viewType == 19) {
            return 14;
        } else if (viewType == 21) {
            return 14;
        }
        // Reached by 3, 8, 20 and any other mode not listed above.
        return 3;
    }

    /**
     * Inflates one layout per key. The holder constructor then looks up every id and leaves null
     * for views the layout lacks.
     */
    @Override
    public OperationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        OperationViewHolder vh;
        if (viewType == 1) {
            v = DialogUtils.inflate(parent, R.layout.oper_item, parent, false);
            vh = new OperationViewHolder(v);
        } else if (viewType == 4) {
            v = DialogUtils.inflate(parent, R.layout.user_item, parent, false);
            vh = new OperationViewHolder(v);
        } else if (viewType == 10) {
            v = DialogUtils.inflate(parent, R.layout.card_item, parent, false);
            vh = new OperationViewHolder(v);
        } else if (viewType == 11) {
            v = DialogUtils.inflate(parent, R.layout.orders_item, parent, false);
            vh = new OperationViewHolder(v);
        } else if (viewType == 13) {
            v = DialogUtils.inflate(parent, R.layout.acc_detail_item, parent, false);
            vh = new OperationViewHolder(v);
        } else if (viewType == 12) {
            v = DialogUtils.inflate(parent, R.layout.details_item, parent, false);
            vh = new OperationViewHolder(v);
        } else if (viewType == 14) {
            v = DialogUtils.inflate(parent, R.layout.acc_detail_detail, parent, false);
            vh = new OperationViewHolder(v);
        } else if (viewType == 15) {
            v = DialogUtils.inflate(parent, R.layout.cat_item, parent, false);
            vh = new OperationViewHolder(v);
        } else if (viewType == 9) {
            v = DialogUtils.inflate(parent, R.layout.rdo_item, parent, false);
            vh = new OperationViewHolder(v);
        } else if (viewType == 2) {
            v = DialogUtils.inflate(parent, R.layout.bal_item, parent, false);
            vh = new OperationViewHolder(v);
        } else if (viewType == 17) {
            v = DialogUtils.inflate(parent, R.layout.rdo_curr_item, parent, false);
            vh = new OperationViewHolder(v);
        } else if (viewType == 5) {
            v = DialogUtils.inflate(parent, R.layout.exchange_item, parent, false);
            vh = new OperationViewHolder(v);
        } else if (viewType == 6) {
            v = DialogUtils.inflate(parent, R.layout.item_client_rium_info, parent, false);
            vh = new OperationViewHolder(v);
        } else {
            v = DialogUtils.inflate(parent, R.layout.user_item, parent, false);
            vh = new OperationViewHolder(v);
        }
        return vh;
    }

    /**
     * Fills the holder by branching on the adapter's mode, not on the holder's key. Holders are
     * recycled, so where a branch sets a view to GONE in one case and VISIBLE in the other, that
     * pairing undoes the state left by the row the holder showed before.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final OperationViewHolder holder, int position) {
        final OperationItem item = items.get(position);
        // balanceBefore walks every earlier row, so binding row n reads n rows each time it is
        // bound.
        if (viewType == 14 || viewType == 19 || viewType == 21) runingBalanceTotal = balanceBefore(position);

        if (viewType == 1) {
            holder.operNumberText.setText(item.operNumber);
            holder.operTypeText.setText(item.operType);
            holder.operDateText.setText(item.operDate);
            // An empty offer type hides the line. The equals call needs a non-null value, so items
            // carry empty strings for missing fields.
            if (item.operOfferType.equals("")) {
                holder.operOfferTypeText.setVisibility(View.GONE);
            } else {
                holder.operOfferTypeText.setVisibility(View.VISIBLE);
                holder.operOfferTypeText.setText(item.operOfferType);
            }
            holder.operAmountText.setText(item.operAmount);
            holder.operStateText.setText(item.operState);
            holder.operNoteText.setText(item.operNote);
            // The tests run in order. A row of the first kind gets ic_down unless its state
            // contains the literal that the third test also checks. After that, the second kind
            // gets ic_up, and a row whose state contains that literal has its icon hidden.
            if (item.operKind.equals("خصم") && !item.operState.contains("فشل")) {
                holder.iconState.setImageResource(R.drawable.ic_down);
            } else if (item.operKind.equals("إيداع")) {
                holder.iconState.setImageResource(R.drawable.ic_up);
            } else if (item.operState.contains("فشل")) {
                holder.iconState.setVisibility(View.GONE);
            }
            // The color comes from the first literal found in getStatus(), tested in the order
            // written, with grayBlack when none matches. For example, a status holding both the
            // first and second literals turns green.
            holder.operStateText.setTextColor(ContextCompat.getColor(context, item.getStatus().contains("نجاح") ? R.color.DarkGreen : item.getStatus().contains("فشل") ? R.color.Red : item.getStatus().contains("استعادتها") ? R.color.MidtYCB : item.getStatus().contains("مسترجعة") ? R.color.colorOrang1 : R.color.grayBlack));

            // Passes index 0 to ItemClickListener; the mode 10 card passes 1 to the same class.
            holder.operCard.setOnClickListener(new ItemClickListener(holder, 0));
        } else if (viewType == 2) {
            // Any failure here, from parsing the currency data to opening the asset, falls back to
            // the generic currency icon.
            try {
                holder.curBalText.setText(item.displayText);
                // parts[1] is the currency title, parts[2] the code used for the icon asset
                String[] currencyParts = AppGlobals.networkClient.parseCurrency(item.currencyData);
                holder.curTitleText.setText(currencyParts[1]);
                // Assets are looked up by lowercased code; for example, code ABC reads
                // currency/abc.png, and a missing file throws and is caught below.
                InputStream ims = context.getAssets().open("currency/" + currencyParts[2].toLowerCase() + ".png");
                Drawable d = Drawable.createFromStream(ims, null);
                // createFromStream returns null when the bytes do not decode, and that case gets
                // the same fallback icon.
                if (d != null) {
                    holder.curIcon.setImageDrawable(d);
                    ims.close();
                } else {
                    holder.curIcon.setImageResource(R.drawable.ic_currency_exchange);
                }
            } catch (Exception ex) {
                holder.curIcon.setImageResource(R.drawable.ic_currency_exchange);
                Log.v("Drawable", ex.getMessage());
            }
        } else if (viewType == 4) {
            // User rows: valueX is the id, valueA the phone and valueZ the name. OperationsFilter
            // searches valueX and valueZ in this mode.
            holder.suserIdText.setText(item.valueX);
            holder.userPhoneText.setText(item.valueA);
            holder.userNameText.setText(item.valueZ);
            holder.userCard.setOnClickListener(new RefreshClickListener(holder));
        } else if (viewType == 6) {
            // Here valueY is the name and valueX the id, and clicks go to ClickActionListener with
            // 7.
            holder.clientNameText.setText(item.valueY);
            holder.idText.setText(item.valueX);
            holder.uimTypeText.setText(item.valueD);
            holder.uimCountText.setText(item.valueA);
            holder.companyNameText.setText(item.valueC);
            holder.clientCard.setOnClickListener(new ClickActionListener(7, holder));
        } else if (viewType == 7) {
            // Mode 7 swaps valueX and valueY compared with mode 6, hides the count row, and sends
            // clicks through ClickDispatcher with 6.
            holder.clientNameText.setText(item.valueX);
            holder.idText.setText(item.valueY);
            holder.uimTypeText.setText(item.valueB);
            holder.countLayout.setVisibility(View.GONE);
            holder.companyNameText.setText(item.valueA);
            holder.clientCard.setOnClickListener(new ClickDispatcher(6, holder));
        } else if (viewType == 9) {
            // The layout is shown up front and hidden again below when there is only one option.
            holder.rdoLayout.setVisibility(View.VISIBLE);
            // With more than one option a radio is shown. radioPrefix is stripped from the label,
            // so label P-Basic with prefix P- shows Basic.
            if (item.radioCount > 1) {
                holder.rodButton.setVisibility(View.VISIBLE);
                holder.rodButton.setText(item.radioLabel.replace(item.radioPrefix, ""));
                // The checked state comes only from selectedPosition, so at most the stored row
                // appears checked after rebinds.
                holder.rodButton.setChecked(position == selectedPosition);
                // Maps radioCode to a background drawable; codes 3, 5, 7 and 8 all share rdo_blue.
                switch (item.radioCode) {
                    case "2":
                        holder.rodButton.setBackgroundResource(R.drawable.rdo_yellow);
                        break;
                    case "3":
                    case "5":
                    case "7":
                    case "8":
                        holder.rodButton.setBackgroundResource(R.drawable.rdo_blue);
                        break;
                    case "1":
                        holder.rodButton.setBackgroundResource(R.drawable.rdo_red);
                        break;
                    case "4":
                        holder.rodButton.setBackgroundResource(R.drawable.rdo_purple);
                        break;

                }
                // The select listener receives the adapter and the holder, not a fixed position.
                holder.rodButton.setOnClickListener(new TypeSelectClickListener(this, holder));

            } else {
                // A single option needs no choice. The row is hidden and reported to the static
                // actionListener as a click during the bind itself, using the holder's adapter
                // position.
                holder.rdoLayout.setVisibility(View.GONE);
                holder.rodButton.setVisibility(View.GONE);
                actionListener.onItemClick(holder.getAdapterPosition());
            }
        } else if (viewType == 10) {
            holder.numText.setText(item.number);
            holder.titleText.setText(item.title);
            holder.provText.setText(item.province);
            holder.goveText.setText(item.governorate);
            holder.adressText.setText(item.address);
            // hasImage 0 hides the image button; any other value shows it.
            if (item.hasImage == 0) {
                holder.imageButton.setVisibility(View.GONE);
            } else {
                holder.imageButton.setVisibility(View.VISIBLE);
            }
            holder.carCard.setOnClickListener(new ItemClickListener(holder, 1));
        } else if (viewType == 11) {
            // Mode 16 shows the confirm row in this same layout, so order rows hide it.
            holder.confirmLayout.setVisibility(View.GONE);
            holder.operNameText.setText(item.operName);
            // Each optional section is hidden when its source is empty and shown otherwise, which
            // also corrects a holder recycled from another row.
            if (item.categoryName.equals("")) {
                holder.categoryNameText.setVisibility(View.GONE);
                holder.catLayout.setVisibility(View.GONE);
            } else {

                holder.categoryNameText.setVisibility(View.VISIBLE);
                holder.catLayout.setVisibility(View.VISIBLE);
                holder.categoryNameText.setText("اسم الفئة :" + item.categoryName);
            }
            // The amount line is always shown, even when catAmount is empty.
            holder.catAmountText.setText("المبلغ : " + item.catAmount);
            if (item.customerNumber.equals("")) {

                holder.servNumText.setVisibility(View.GONE);
            } else {

                holder.servNumText.setVisibility(View.VISIBLE);
                holder.servNumText.setText("رقم المشترك :" + item.customerNumber);
            }
            // The SIM block is hidden only when both uimNumber and getSimNumber are empty. The
            // shown text is built from getSimNumber and getProviderName.
            if (item.uimNumber.equals("") && item.getSimNumber().equals("")) {

                holder.uimNumText.setVisibility(View.GONE);
                holder.uimProviderNameText.setVisibility(View.GONE);
                holder.uimLayout.setVisibility(View.GONE);
            } else {

                holder.uimNumText.setVisibility(View.VISIBLE);
                holder.uimProviderNameText.setVisibility(View.VISIBLE);
                holder.uimLayout.setVisibility(View.VISIBLE);
                holder.uimNumText.setText("رقم الشريحه:" + item.getSimNumber());
                holder.uimProviderNameText.setText("اسم المزود :" + item.getProviderName());

            }
            // Subscriber and card share one block that appears if either value is present, so one
            // of the two lines may show only its label.
            if (item.getSubscriberName().equals("") && item.getCardNum().equals("")) {

                holder.subNameText.setVisibility(View.GONE);
                holder.cardNumText.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.GONE);
            } else {

                holder.subNameText.setVisibility(View.VISIBLE);
                holder.cardNumText.setVisibility(View.VISIBLE);
                holder.cardLayout.setVisibility(View.VISIBLE);
                holder.subNameText.setText("اسم المشترك :" + item.getSubscriberName());
                holder.cardNumText.setText("رقم الكرت :" + item.getCardNum());
            }
            // The user and date lines are always shown, with no empty check.
            holder.ordrUserNameText.setText("اسم المستخدم : " + item.getUserName());
            holder.orderDateText.setText("التاريخ :" + item.getDateText());

            OpenOrderClickListener bookOperClick = new OpenOrderClickListener(this, item);
            holder.bookOrderBtn.setOnClickListener(bookOperClick);

        } else if (viewType == 12) {
            // Detail rows: each field appears with its label only when it has a value.
            if (item.transName.equals("")) {
                holder.transNameText.setVisibility(View.GONE);
            } else {
                holder.transNameText.setVisibility(View.VISIBLE);
                holder.transNameText.setText("اسم العملية: " + item.transName);
            }
            if (item.categoryLabel.equals("")) {
                holder.catNameText.setVisibility(View.GONE);
            } else {
                holder.catNameText.setVisibility(View.VISIBLE);
                holder.catNameText.setText("اسم الفئة: " + item.categoryLabel);
            }
            // Commas are stripped before parsing, so 1,250.5 becomes 1250.5, and a zero amount
            // hides the line. amountText must parse as a number or the bind throws. The shown text
            // comes from getAmount, not from amountText.
            if ((Double.parseDouble((item.amountText.replace(",",""))))==0.0) {
                holder.dAmountText.setVisibility(View.GONE);
            } else {
                holder.dAmountText.setVisibility(View.VISIBLE);
                holder.dAmountText.setText("المبلغ: " + item.getAmount());
            }
            if (item.getCustomerNumber().equals("")) {
                holder.dServNumberText.setVisibility(View.GONE);
            } else {
                holder.dServNumberText.setVisibility(View.VISIBLE);
                holder.dServNumberText.setText("رقم المشترك: " + item.getCustomerNumber());
            }
            // The SIM number line is filled from getRemitNumber.
            if (item.getRemitNumber().equals("")) {
                holder.dUimNumberText.setVisibility(View.GONE);
            } else {
                holder.dUimNumberText.setVisibility(View.VISIBLE);
                holder.dUimNumberText.setText("رقم الشريحة: " + item.getRemitNumber());
            }
            if (item.getProvider2().equals("")) {
                holder.dUimProviderNameText.setVisibility(View.GONE);
            } else {
                holder.dUimProviderNameText.setVisibility(View.VISIBLE);
                holder.dUimProviderNameText.setText("اسم المزود: " + item.getProvider2());
            }
            if (item.getCustomerName().equals("")) {
                holder.dSubscriberNameText.setVisibility(View.GONE);
            } else {
                holder.dSubscriberNameText.setVisibility(View.VISIBLE);
                holder.dSubscriberNameText.setText("اسم المشترك: " + item.getCustomerName());
            }
            // getCardNo fills the card number line, while the ID number further down comes from
            // getCardNumber.
            if (item.getCardNo().equals("")) {
                holder.dCardNumberText.setVisibility(View.GONE);
            } else {
                holder.dCardNumberText.setVisibility(View.VISIBLE);
                holder.dCardNumberText.setText("رقم الكرت: " + item.getCardNo());
            }
            if (item.getUserNameDetail().equals("")) {
                holder.dUserNameText.setVisibility(View.GONE);
            } else {
                holder.dUserNameText.setVisibility(View.VISIBLE);
                holder.dUserNameText.setText("اسم المستخدم: " + item.getUserNameDetail());
            }
            if (item.getRequestDate().equals("")) {
                holder.dCreateDateText.setVisibility(View.GONE);
            } else {
                holder.dCreateDateText.setVisibility(View.VISIBLE);
                holder.dCreateDateText.setText("تاريخ تقديم الطلب: " + item.getRequestDate());
            }
            if (item.getNote().equals("")) {
                holder.dNotesText.setVisibility(View.GONE);
            } else {
                holder.dNotesText.setVisibility(View.VISIBLE);
                holder.dNotesText.setText("ملاحظة: " + item.getNote());
            }
            if (item.getTransferNumber().equals("")) {
                holder.dRemittanceNoText.setVisibility(View.GONE);
            } else {
                holder.dRemittanceNoText.setVisibility(View.VISIBLE);
                holder.dRemittanceNoText.setText("رقم الحوالة: " + item.getTransferNumber());
            }
            if (item.getTransferCompany().equals("")) {
                holder.dRemittanceCompanyText.setVisibility(View.GONE);
            } else {
                holder.dRemittanceCompanyText.setVisibility(View.VISIBLE);
                // The stored company value is mapped through lookupRemittanceCompany to get the
                // name that is shown.
                holder.dRemittanceCompanyText.setText("اسم شبكة الحوالات: " + AppGlobals.networkClient.lookupRemittanceCompany(item.getTransferCompany()));
            }
            // The empty check runs first, so parseDouble never sees an empty string; a zero amount
            // hides the line too.
            if (item.getTransferAmount().equals("") || (Double.parseDouble((item.getTransferAmount().replace(",",""))))==0.0) {
                holder.dRemmitanceAmountText.setVisibility(View.GONE);
            } else {
                holder.dRemmitanceAmountText.setVisibility(View.VISIBLE);
                holder.dRemmitanceAmountText.setText("مبلغ الحوالة: " + item.getTransferAmount());
            }
            if (item.getSenderName().equals("")) {
                holder.dSenderNameText.setVisibility(View.GONE);
            } else {
                holder.dSenderNameText.setVisibility(View.VISIBLE);
                holder.dSenderNameText.setText("اسم المرسل: " + item.getSenderName());
            }
            if (item.getSenderNumber().equals("")) {
                holder.dSenderNumberText.setVisibility(View.GONE);
            } else {
                holder.dSenderNumberText.setVisibility(View.VISIBLE);
                holder.dSenderNumberText.setText("رقم المرسل: " + item.getSenderNumber());
            }
            if (item.getTransferPurpose().equals("")) {
                holder.dRemmitancePurposeText.setVisibility(View.GONE);
            } else {
                holder.dRemmitancePurposeText.setVisibility(View.VISIBLE);
                holder.dRemmitancePurposeText.setText("الغرض من الحوالة: " + item.getTransferPurpose());
            }
            // A card type of 0 counts as absent, the same as an empty one.
            if (item.getCardType().equals("")|| item.getCardType().equals("0")) {
                holder.dIdTypeText.setVisibility(View.GONE);
            } else {
                holder.dIdTypeText.setVisibility(View.VISIBLE);
                holder.dIdTypeText.setText("نوع البطاقة: " + item.getCardType());
            }
            if (item.getCardNumber().equals("")) {
                holder.dIdNumberText.setVisibility(View.GONE);
            } else {
                holder.dIdNumberText.setVisibility(View.VISIBLE);
                holder.dIdNumberText.setText("رقم البطاقة: " + item.getCardNumber());
            }
            if (item.getIssueDate().equals("")) {
                holder.dIdDateIssueText.setVisibility(View.GONE);
            } else {
                holder.dIdDateIssueText.setVisibility(View.VISIBLE);
                holder.dIdDateIssueText.setText("تاريخ الإصدار: " + item.getIssueDate());
            }
            if (item.getSubscriberName2().equals("")) {
                holder.dSubscriberName2Text.setVisibility(View.GONE);
            } else {
                holder.dSubscriberName2Text.setVisibility(View.VISIBLE);
                holder.dSubscriberName2Text.setText("اسم المشترك: " + item.getSubscriberName2());
            }
            if (item.getContractNumber().equals("")) {
                holder.dDocNumberText.setVisibility(View.GONE);
            } else {
                holder.dDocNumberText.setVisibility(View.VISIBLE);
                holder.dDocNumberText.setText("رقم العقد: " + item.getContractNumber());
            }
            if (item.getNumberType().equals("")) {
                holder.dMobileTypeNameText.setVisibility(View.GONE);
            } else {
                holder.dMobileTypeNameText.setVisibility(View.VISIBLE);
                holder.dMobileTypeNameText.setText("نوع الرقم: " + item.getNumberType());
            }
            // The category code decides which extra input is switched on for this row: a new
            // number, remittance details, a new card number or a new remittance number. Codes not
            // listed switch on nothing here.
            switch (item.getCategoryCode()) {
                // These codes and the later 119, 120, 115, 116 group enable the same new-number
                // input.
                case "43", "111", "112", "40", "41", "42":
                    holder.newNumInput.setVisibility(View.VISIBLE);
                    holder.newNumInput.setFocusable(true);
                    holder.newNumInput.setEnabled(true);
                    break;
                case "64":

                    // Code 64 always shows the second remittance number, the company spinner and
                    // the amount. It shows the account spinner and the pay-loan box only when the
                    // setting is 1.
                    holder.remmNum2Input.setVisibility(View.VISIBLE);
                    holder.remmCompanySpinner.setVisibility(View.VISIBLE);
                    // The setting is read on every bind, defaults to 0 when unset, and is stored
                    // in the shared static autoAddAmount.
                    autoAddAmount = AppGlobals.networkClient.getSetting("AutoAddAmountOfAcceptedReciets", "0");
                    if (autoAddAmount.equals("1")) {
                        holder.remmAccountSpinner.setVisibility(View.VISIBLE);
                        holder.remmAccountSpinner.setFocusable(true);
                        holder.remmAccountSpinner.setEnabled(true);
                        holder.payLoanCheckBox.setVisibility(View.VISIBLE);

                    }
                    holder.newRemAmountInput.setVisibility(View.VISIBLE);

                    // Fills the company spinner with the REMMITNETWORK lookup and the account
                    // spinner with the company list, following the argument order of
                    // setupNetworkSpinners.
                    setupNetworkSpinners(holder.remmCompanySpinner, holder.remmAccountSpinner);
                    break;
                case "119", "120", "115", "116":

                    holder.newNumInput.setVisibility(View.VISIBLE);
                    holder.newNumInput.setFocusable(true);
                    holder.newNumInput.setEnabled(true);

                    break;
                // Code 13 enables the new card number input.
                case "13":

                    holder.newCardNumInput.setVisibility(View.VISIBLE);
                    holder.newCardNumInput.setFocusable(true);
                    holder.newCardNumInput.setEnabled(true);
                    break;
                // Code 75 enables the new remittance number input.
                case "75":

                    holder.newRemNumInput.setVisibility(View.VISIBLE);
                    holder.newRemNumInput.setFocusable(true);
                    holder.newRemNumInput.setEnabled(true);
                    break;

            }

            // The accept handler receives the item and the holder, which holds the inputs enabled
            // above.
            SubmitTransferClickListener submitTransferClickListener = new SubmitTransferClickListener(this, item, holder);
            holder.acceptOrderButton.setOnClickListener(submitTransferClickListener);

            // Built once per bind and reused by every refuse click on this holder.
            OpenAlertClickListener openAlertClickListener = new OpenAlertClickListener(this);

            // setTarget is called on the class and runs at click time, just before the alert
            // opens. The target therefore refers to the clicked row and not to the last row bound.
            holder.refuseOrderButton.setOnClickListener(v -> {
                Alert_DialogActivity.setTarget(new AlertActionListener(this, item, holder));
                openAlertClickListener.onClick(v);
            });


        } else if (viewType == 13) {
            holder.customerNameText.setText(item.customerName);
            holder.customerAmountText.setText(item.customerAmount);
            // Converted to a String so that setText gets text; TextView.setText(int) would treat a
            // number as a resource id.
            String oprrNumber = String.valueOf(item.operationNumber);
            holder.operationNumberText.setText(oprrNumber);
            OpenAccountDetailsClickListener bookOperClick = new OpenAccountDetailsClickListener(this, item);
            holder.itemCard.setOnClickListener(bookOperClick);
            // State code 1 shows the green icon; every other value shows the red one.
            if (item.stateCode.equals("1")) {
                holder.stateIcon.setImageResource(R.drawable.ic_gr);
            } else {
                holder.stateIcon.setImageResource(R.drawable.ic_red);
            }
            OpenNewAccountClickListener openAccountClick = new OpenNewAccountClickListener(this, item);
            holder.addNewIcon.setOnClickListener(openAccountClick);
        } else if (viewType == 14) {
            // Statement rows: date, amount and detail come straight from the item.
            holder.customDateText.setText(item.dateOrType);
            holder.customAmountText.setText(item.customerAmount);
            holder.customDetailText.setText(item.detailText);


            // Code 1 adds the amount and code 2 subtracts it; other codes neither change the sum
            // nor set the balance text. The shown balance is the sum after this row, so rows +100,
            // -30, +50 show 100.0, 70.0 and 120.0. customerAmount must parse as a double.
            if (item.stateCode.equals("1")) {
                runingBalanceTotal = runingBalanceTotal + Double.parseDouble(item.customerAmount);
                holder.userBalText.setText(""+runingBalanceTotal);

            } else if (item.stateCode.equals("2")) {
                // The text is computed before the field update, but it equals the value the field
                // then takes.
                holder.userBalText.setText(""+(runingBalanceTotal - Double.parseDouble(item.customerAmount)));
                runingBalanceTotal = runingBalanceTotal - Double.parseDouble(item.customerAmount);

            }

            RefreshOnClickListener refreshSms = new RefreshOnClickListener(holder);
            holder.cusCard.setOnClickListener(refreshSms);
            // Long-click hands the item and holder to TransactionLongClickListener, while a plain
            // click goes to RefreshOnClickListener.
            holder.cusCard.setOnLongClickListener(new TransactionLongClickListener(this, item, holder));
            if (item.stateCode.equals("1")) {
                holder.stateIconSmall.setImageResource(R.drawable.ic_gr);
            } else {
                holder.stateIconSmall.setImageResource(R.drawable.ic_red);
            }
        } else if (viewType == 15) {
            // Category rows reuse generic fields: customerAmount carries the name and stateCode
            // the number.
            holder.catName2Text.setText(item.customerAmount);
            holder.catNumText.setText(item.stateCode);

            GroupLongClickListener groupLongClickListener = new GroupLongClickListener(this, item);
            holder.categoryLayout.setOnLongClickListener(groupLongClickListener);
        } else if (viewType == 16) {

            // Mode 16 repurposes the orders layout: customerAmount fills the name line, dateOrType
            // the amount line, stateCode the second line and detailText the note line. All other
            // sections are hidden.
            holder.confirmLayout.setVisibility(View.VISIBLE);
            holder.bookOrderBtn.setVisibility(View.GONE);
            holder.operNameText.setText(item.customerAmount);
            holder.categoryNameText.setVisibility(View.GONE);
            holder.catLayout.setVisibility(View.GONE);
            holder.catAmountText.setText("المبلغ : " + item.dateOrType);
            holder.servNumText.setText("الدائن :" + item.stateCode);
            holder.uimNumText.setVisibility(View.GONE);
            holder.uimProviderNameText.setVisibility(View.GONE);
            holder.uimLayout.setVisibility(View.GONE);
            holder.ordrUserNameText.setVisibility(View.GONE);
            holder.subNameText.setVisibility(View.GONE);
            holder.cardNumText.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);

            holder.orderDateText.setText("ملاحظة :" + item.detailText);

            // Ok and cancel both carry the item; the listener class alone decides which action
            // runs.
            ActivateClickListener activateClickListener = new ActivateClickListener(this, item);
            holder.okButton.setOnClickListener(activateClickListener);

            DeactivateClickListener deactivateClickListener = new DeactivateClickListener(this, item);
            holder.cancelButton.setOnClickListener(deactivateClickListener);

        } else if (viewType == 17) {
            try {
                holder.currencyRadio.setText(item.displayText);
                // Before any pick, the item whose code equals its selected code is checked. Once
                // checkedPosition is set, only the row at that position is checked.
                holder.currencyRadio.setChecked(checkedPosition == RecyclerView.NO_POSITION ? item.getCode().equals(item.getSelectedCode()) : position == checkedPosition);
                holder.currencyRadio.setOnClickListener(new PositionSelectClickListener(this, holder));
            } catch (Exception ex) {
            }
        } else if (viewType == 5) {
            try {
                // Exchange rows: valueA is the buy price and valueB the sell price.
                holder.exchBuyText.setText(item.valueA);
                holder.exchSellText.setText(item.valueB);
                holder.cTitleText.setText(item.getCurrencyTitle());
                InputStream ims = null;
                // The asset name is the item's currency code, lowercased as in mode 2.
                String Titl = item.getCurrencyCode();
                ims = context.getAssets().open("currency/" + Titl.toLowerCase() + ".png");
                Drawable d = Drawable.createFromStream(ims, null);
                if (d != null) {
                    holder.curIconSmall.setImageDrawable(d);
                    ims.close();
                } else {
                    holder.curIconSmall.setImageResource(R.drawable.ic_currency_exchange);
                }
            } catch (Exception ex) {
                Log.v("exp23", ex.getMessage());
                holder.curIconSmall.setImageResource(R.drawable.ic_currency_exchange);
            }
        } else if (viewType == 18) {
            // The values are shown as they are; valueA is displayed directly as the balance, with
            // no running sum. A valueB of 1 gives the green icon.
            holder.customDateText.setText(item.valueX);
            holder.customAmountText.setText(item.valueY);
            holder.customDetailText.setText(item.valueZ);
            holder.userBalText.setText(item.valueA);
            if (item.valueB.equals("1")) {
                holder.stateIconSmall.setImageResource(R.drawable.ic_gr);
            } else {
                holder.stateIconSmall.setImageResource(R.drawable.ic_red);
            }
            holder.detailLayout.setOnClickListener(new OpenDetailsClickListener(this, item));
        } else if (viewType == 19) {
            holder.customDateText.setText(item.dateOrType);
            holder.customAmountText.setText(item.customerAmount);
            holder.customDetailText.setText(item.detailText);


            // Same sum rule as mode 14, including the 100.0, 70.0, 120.0 example.
            if (item.stateCode.equals("1")) {
                runingBalanceTotal = runingBalanceTotal + Double.parseDouble(item.customerAmount);
                holder.userBalText.setText(""+runingBalanceTotal);

            } else if (item.stateCode.equals("2")) {

                holder.userBalText.setText(""+(runingBalanceTotal - Double.parseDouble(item.customerAmount)));
                runingBalanceTotal = runingBalanceTotal - Double.parseDouble(item.customerAmount);

            }

            if (item.stateCode.equals("1")) {
                holder.stateIconSmall.setImageResource(R.drawable.ic_gr);
            } else {
                holder.stateIconSmall.setImageResource(R.drawable.ic_red);
            }
        } else if (viewType == 21) {
            // Only type 4 rows take part in the running sum. A code 2 row subtracts getPaidAmount
            // rather than the row amount, so a sum of 200 with a paid amount of 75 shows 125.0.
            if (item.dateOrType.equals("4")) {
                holder.customDateText.setText(item.customerName);
                holder.customAmountText.setText(item.customerAmount);
                // Type 4 rows hide the detail line and set the state icon; type 3 rows do the
                // opposite.
                holder.customDetailText.setVisibility(View.GONE);
                holder.stateIconSmall.setImageResource(item.stateCode.equals("1") ? R.drawable.ic_gr : R.drawable.ic_red);
                if (item.stateCode.equals("1")) {
                    runingBalanceTotal = runingBalanceTotal + Double.parseDouble(item.customerAmount);
                    holder.userBalText.setText(""+runingBalanceTotal);

                } else if (item.stateCode.equals("2")) {
                    runingBalanceTotal = runingBalanceTotal - Double.parseDouble(item.getPaidAmount());
                    holder.userBalText.setText(""+runingBalanceTotal);
                }
            } else if (item.dateOrType.equals("3")) {
                holder.customDateText.setText(item.customerName);
                holder.customAmountText.setText(item.customerAmount);
                holder.customDetailText.setText(item.stateCode);
                holder.customDetailText.setVisibility(View.VISIBLE);
                holder.stateIconSmall.setVisibility(View.GONE);
                double x = Double.parseDouble(item.customerAmount) - Double.parseDouble(item.stateCode);
                holder.userBalText.setText(String.valueOf(x));
            }
        }

    }

    /** The running sum of the statement rows above position, by the rules of their bind below. */
    private double balanceBefore(int position) {
        // Follows the bind's rules, so in mode 21 only type 4 rows count. Example in mode 14 with
        // rows +100, -30, +50: position 2 returns 70, and the bind then adds 50 to show 120.0.
        double total = 0;
        for (int i = 0; i < position; i++) {
            OperationItem row = items.get(i);
            if (viewType == 21 && !row.dateOrType.equals("4")) continue;
            if (row.stateCode.equals("1")) total += Double.parseDouble(row.customerAmount);
            else if (row.stateCode.equals("2")) total -= Double.parseDouble(viewType == 21 ? row.getPaidAmount() : row.customerAmount);
        }
        return total;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds an encrypted request and sends it as DoReqOp; the reply goes to SmsResponseHandler
     * with the adapter and opToken.
     */
    public static void submitOperation(OperationsAdapter adapter, String Opr, String opToken) {
        Context context = adapter.context;
        try {
            // The progress dialog is shown before any step that can throw.
            AppGlobals.showProgressDialog(context);
            // Joins requestPrefix, the current time in milliseconds, FINCONF and the device id
            // with #, so tokens from separate calls differ.
            String userToken = AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#FINCONF#" + Crypto.getDeviceId(context);
            AppRequestTyped serviceRequest = new AppRequestTyped<>();
            Gson jsonConverter = new Gson();
            serviceRequest.AppId = AppUtils.appId;
            // userOid must be a decimal number; otherwise parseLong throws and the catch shows the
            // message dialog.
            serviceRequest.UserOID = Long.parseLong(AppUtils.userOid);
            serviceRequest.UserToken = Crypto.encrypt((userToken), AppUtils.cryptoKey);
            serviceRequest.OperationToken = Crypto.encrypt((Opr), AppUtils.cryptoKey);
            // Gson writes the request as JSON text, which is parsed again into the JSONObject that
            // DoOperation takes.
            JSONObject serviceJsonObject = new JSONObject(jsonConverter.toJson(serviceRequest));

            DoOperation newTransfer = new DoOperation(context, serviceJsonObject, "DoReqOp");
            newTransfer.SenReqDate(new SmsResponseHandler(adapter, opToken));

        } catch (Exception ex) {
            ex.printStackTrace();
            DialogUtils.showMessage(context, R.string.act_warning, ex.getMessage(), context);
        }
    }

    /**
     * Uses the same token layout as submitOperation, with ManualOpsExec as the tag. The token is
     * passed to DoOperation unencrypted, the reply goes to TransferResponseHandler, and any
     * exception is dropped without a message.
     */
    public void executeManualOperation(String operationId, String opToken) {
        Context ctx = this.context;
        try {
            String sessionToken = AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#ManualOpsExec#" + Crypto.getDeviceId(ctx);
            DoOperation c = new DoOperation(sessionToken, operationId, ctx);
            c.DoOper(new TransferResponseHandler(this, opToken));
        } catch (Exception e) {
        }
    }

    /**
     * Fills the first spinner with the REMMITNETWORK lookup and the second with getCompanies. Both
     * start with an empty tag, so a read before any choice sees an empty string, and each listener
     * replaces the tag with the chosen entry's tag.
     */
    public void setupNetworkSpinners(EditSpinner transferTypeSpinner, EditSpinner networkSpinner) {
        SpinnerHelper.populate(transferTypeSpinner, AppGlobals.networkClient.getLookupList("REMMITNETWORK"), context);
        transferTypeSpinner.setTag("");
        transferTypeSpinner.setEditable(false);
        transferTypeSpinner.selectionListener = new SpinnerTagListener(transferTypeSpinner);
        transferTypeSpinner.setEditable(false);

        SpinnerHelper.populate(networkSpinner, AppGlobals.networkClient.getCompanies(), context);
        networkSpinner.setTag("");
        networkSpinner.setEditable(false);
        networkSpinner.selectionListener = new SecondSpinnerTagListener(networkSpinner);
        networkSpinner.setEditable(false);
    }

    /**
     * Static and shared by every adapter; autoAddAmount is rewritten each time a code 64 detail
     * row is bound.
     */
    public static String autoAddAmount, pendingSecret, rejectReason;

    /**
     * DialogHelper.callback is one static field, so it is set just before the dialog is shown.
     * Showing a second result before the first is answered replaces the pending callback.
     */
    public static void showResult(OperationsAdapter adapter, String txt, final int pos) {
        DialogHelper.callback = new ActionCallback(pos);
        Context c = adapter.context;
        DialogHelper.showConfirm(c, txt, c.getResources().getString(R.string.act_succes), c.getResources().getString(R.string.act_ok), "");
    }
    /**
     * onItemClick is called by mode 9 binding for rows with a single option.
     */
    public interface ActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

    }
    public interface SelectionListener {
        void onSelected(int position);
    }

    /**
     * Returns a new filter on each call; all of them work on this adapter's lists.
     */
    @Override
    public Filter getFilter() {
        return new OperationsFilter(this);
    }
}
