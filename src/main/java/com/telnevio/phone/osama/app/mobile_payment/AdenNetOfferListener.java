package com.telnevio.phone.osama.app.mobile_payment;

import android.view.View;

import app.payment.handlers.OfferItem;

/**
 * Offer taps of the Aden Net panel. A card tap chooses the package (lastCode, amount), shows its
 * name and description and the pay buttons; submit then checks the price. Renew and remove taps are
 * ignored.
 */
public final class AdenNetOfferListener extends OfferTapListener {
    public final AdenNet adenNet;

    public AdenNetOfferListener(AdenNet adenNet) {
        this.adenNet = adenNet;
    }

    @Override
    protected void pick(int position, int category) {
        OfferItem offer = adenNet.offerList.get(position);
        adenNet.lastCode = offer.id;
        adenNet.amount = offer.price.replace(",", "");
        adenNet.namesText.setText(offer.title);
        adenNet.descriptionText.setText(offer.description);
        adenNet.adenButtons.setVisibility(View.VISIBLE);
    }
}
