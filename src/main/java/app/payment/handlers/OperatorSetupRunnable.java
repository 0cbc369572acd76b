/*
 * Configures a BaseFawry screen for the operator implied by its phone number. After a 1 ms sleep
 * on the calling thread, the work is posted to the given Handler, so it runs on that handler's
 * thread. If validateInput passes, the prefix picks the settings keys for the static sellPrice and
 * for minimumAmount, along with serviceCode, serviceLabel and the amount hint, and then controls
 * are enabled. The sellPrice set here is what AmountTextWatcher2 multiplies the typed amount by.
 */
package app.payment.handlers;

import android.content.Context;
import android.os.Handler;

import utils.AppUtils;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseFawry;

public final class OperatorSetupRunnable implements Runnable {
    public final Handler handler;

    public OperatorSetupRunnable(BaseFawry baseFawry, Handler handler) {
        this.fawry = baseFawry;
        this.handler = handler;
    }
    @Override
    public final void run(){
        try {
            // An interrupted sleep is only printed, and the task is still posted.
            Thread.sleep(1L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Runnable runnable = new Runnable() {

            @Override
            public final void run() {
                BaseFawry baseFawry = OperatorSetupRunnable.this.fawry;
                BaseFawry baseFawry2 = fawry;
                // If validateInput fails, nothing is changed and controls stay as they were.
                if (baseFawry.validateInput()) {
                    try {
                        // Prefixes 77, 97 and 78 use the YM settings and service code "32". The
                        // hint template gets minimumAmount in its XXXX slot and the rial word in
                        // YYYY.
                        if (baseFawry2.phoneNumber.startsWith("77") || baseFawry2.phoneNumber.startsWith("97") || baseFawry2.phoneNumber.startsWith("78")) {
                            BaseFawry.sellPrice = baseFawry2.dbHelper.getSetting("YMSellPriceJomlaDealer", "12");
                            BaseFawry fw = baseFawry2;
                            fw.minimumAmount = fw.dbHelper.getSetting("MinmumYMJomlaDealerAmount", "1000");
                            fw.amountInput.setHint(fw.context.getResources().getString(R.string.lyt_transfer_amount_title).replace("XXXX", fw.minimumAmount).replace("YYYY", fw.context.getResources().getString(R.string.act_rial)));
                            fw.serviceCode = "32";
                            fw.serviceLabel = fw.context.getResources().getString(R.string.act_ymb_fwry_charge);
                        } else {
                            // Prefixes 73, 26 and 93 follow the branch above, but with MTN keys
                            // and service code "33".
                            if (baseFawry2.phoneNumber.startsWith("73") || baseFawry2.phoneNumber.startsWith("26") || baseFawry2.phoneNumber.startsWith("93")) {
                                BaseFawry.sellPrice = baseFawry2.dbHelper.getSetting("MTNSellPriceJomlaDealer", "12");
                                BaseFawry fw2 = baseFawry2;
                                fw2.minimumAmount = fw2.dbHelper.getSetting("MinmumMTNJomlaDealerAmount", "1000");
                                fw2.amountInput.setHint(fw2.context.getResources().getString(R.string.lyt_transfer_amount_title).replace("XXXX", fw2.minimumAmount).replace("YYYY", fw2.context.getResources().getString(R.string.act_rial)));
                                fw2.serviceCode = "33";
                                fw2.serviceLabel = fw2.context.getResources().getString(R.string.act_mtn_fwry_charge);
                            } else if (baseFawry2.phoneNumber.startsWith("71") || baseFawry2.phoneNumber.startsWith("91")) {
                                if (baseFawry2.regionIndex == 1) {
                                    baseFawry2.amountInput.setHint(baseFawry2.context.getResources().getString(R.string.act_units_count_title));
                                    BaseFawry.sellPrice = baseFawry2.dbHelper.getSetting("SabaFoneSellPriceJomlaDealer", "12");
                                    baseFawry2.minimumAmount = baseFawry2.dbHelper.getSetting("MinmumSFJomlaDealerAmount", "1000");
                                    baseFawry2.amountInput.setHint(baseFawry2.context.getResources().getString(R.string.lyt_transfer_amount_title).replace("XXXX", baseFawry2.minimumAmount).replace("YYYY", baseFawry2.context.getResources().getString(R.string.act_unit)));
                                    baseFawry2.serviceCode = "34";
                                    baseFawry2.serviceLabel = baseFawry2.context.getResources().getString(R.string.act_sbf_fwry_charge);
                                } else if (baseFawry2.regionIndex == 2) {
                                    baseFawry2.amountInput.setHint(baseFawry2.context.getResources().getString(R.string.act_units_count_title));
                                    BaseFawry.sellPrice = baseFawry2.dbHelper.getSetting("SabaFone2SellPriceJomlaDealer", "12");
                                    baseFawry2.minimumAmount = baseFawry2.dbHelper.getSetting("MinmumSF2JomlaDealerAmount", "1000");
                                    baseFawry2.amountInput.setHint(baseFawry2.context.getResources().getString(R.string.lyt_transfer_amount_title).replace("XXXX", baseFawry2.minimumAmount).replace("YYYY", baseFawry2.context.getResources().getString(R.string.act_unit)));
                                    baseFawry2.serviceCode = "79";
                                    baseFawry2.serviceLabel = baseFawry2.context.getResources().getString(R.string.act_sbf_fwryAden_charge);
                                }
                            } else {
                                // An unrecognised prefix returns early, so controls are not
                                // enabled and sellPrice keeps its previous value.
                                return;
                            }
                        }
                        // Controls are enabled only after the fields above are set, so an amount
                        // typed next is priced with the new sellPrice.
                        baseFawry2.enableControls(true);
                    } catch (Exception e) {
                        // A failure while reading settings or resources shows the sendsmsfail
                        // alert, and enableControls is not reached.
                        Context context = baseFawry2.context;
                        AppUtils.showAlert(context.getResources().getString(R.string.act_sendsmsfail), baseFawry2.context.getResources().getString(R.string.act_fail), context);
                        e.printStackTrace();
                    }
                }
            }
        };
        this.handler.post(runnable);
    }

    /**
     * This is the screen configured by the posted task, which reads it through the outer instance.
     */
    public final BaseFawry fawry;
}
