package com.telnevio.phone.osama.app.mobile_payment;

import android.content.Context;
import android.util.Log;

import com.telnevio.phone.osama.app.R;

import utils.AppUtils;

/**
 * Offer taps of a panel where only a card tap acts; renew and remove taps are ignored. A card tap
 * goes to pick, whose failures (a missing offer, a price that is no number) are logged and leave the
 * tap without effect.
 */
public abstract class OfferTapListener implements OffersAdapter.OfferActionCallback {

    @Override
    public void onRenewClick(int position, int category) {
    }

    @Override
    public void onRemoveClick(int position, int category) {
    }

    @Override
    public void onCardClick(int position, int category) {
        try {
            pick(position, category);
        } catch (Exception ex) {
            Log.v("CardExp", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * The tapped offer, position inside the group category (grouped lists) or in the list.
     */
    protected abstract void pick(int position, int category);

    /**
     * Whether the balance covers price; if not the panel is told so.
     */
    static boolean coveredByBalance(String price, Context context) {
        if (Double.parseDouble(price) > Double.parseDouble(AppUtils.balance.replace(",", ""))) {
            AppUtils.showAlert(context.getResources().getString(R.string.act_wrong_balance),
                    context.getResources().getString(R.string.act_fail), context);
            return false;
        }
        return true;
    }
}
