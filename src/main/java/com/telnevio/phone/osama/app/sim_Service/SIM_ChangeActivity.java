/*
 * Collects a mobile number and a cropped document photo, checks them against the stored balance,
 * and sends an encrypted operation request carrying the image to the server. The number field
 * filters input as it is typed and, at nine characters, starts a subscriber lookup on a background
 * thread. Camera, gallery and contact picks come back through onActivityResult, where camera and
 * gallery images pass through the cropper before becoming selectedBitmap. Submitting runs
 * onSubmitClick, then validateInput, then submitOperation, whose reply callback updates the shared
 * balance in utils.AppUtils and the balance labels. resetForm restores the defaults and runs
 * during onCreate, after all views are bound.
 */
package com.telnevio.phone.osama.app.sim_Service;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.GalleryActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.RequestModel;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.google.gson.Gson;

import aavax.xml.stream.DialogUtils;

import imaging.BitmapUtil;
import imaging.ImageListener;

import java.io.IOException;

import org.json.JSONObject;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.callbacks.ImageResultListener;
import app.callbacks.ImageUtils;
import app.callbacks.PermissionActivity;

import tasks.BalanceResultHandler;
import tasks.SubscriberLookupTask;

public class SIM_ChangeActivity extends BaseActivity  {
    public DatabaseHelper databaseHelper;
    public ImageListener imageLoader;
    /**
     * Shown as the header title by onCreate; it is static, so it has to be set before this
     * activity starts.
     */
    public static String title = "";
    /**
     * Set to this in onCreate and used wherever a Context or resources are needed, including
     * inside the anonymous callbacks.
     */
    public SIM_ChangeActivity context;
    public EditText phoneEdit;
    public RadioButton prepaidToPostpaidRadio;
    public RadioButton postpaidToPrepaidRadio;
    public TextView amountText;
    public ImageView documentImage;
    public ImageButton deleteImageButton;
    public TextView subscriberNameText;
    public CardView imageCard;
    public Uri selectedImageUri;
    /**
     * The image that gets uploaded; null means none is chosen, which validateInput rejects. It is
     * set from crop results and the gallery listener, and cleared by deleteImage and resetForm.
     */
    public Bitmap selectedBitmap = null;
    /**
     * MediaStore entry created by openCamera for the camera to write to; the request-code 3 result
     * sends this URI to the cropper.
     */
    public Uri cameraImageUri;
    public Button submitButton;
    /**
     * Read by validateInput for the amount lookup and placed first in the operation token.
     */
    public String accountNumber;
    /**
     * Created once in onCreate and validated before each cropper launch.
     */
    public CropImageOptions cropOptions;
    public String currentBalance;

    /**
     * Checks run in order and stop at the first failure, each with its own alert: image present,
     * phone field not empty, then the amount from databaseHelper.calculateAmount for accountNumber
     * against utils.AppUtils.balance with commas removed. For balance "1,250.50" and amount
     * "1300", 1300 > 1250.5, so it alerts and returns false; an amount equal to the balance
     * passes. A non-numeric amount or balance throws NumberFormatException, which onSubmitClick
     * catches.
     */
    public static boolean validateInput(SIM_ChangeActivity activity) {
        if (activity.selectedBitmap == null) {
            utils.AppUtils.showAlert(activity.context.getResources().getString(R.string.act_sim_wrong_imgs), activity.context.getResources().getString(R.string.act_error), activity);
            return false;
        } else if (TextUtil.textEquals(activity.phoneEdit, "")) {
            utils.AppUtils.showAlert(activity.context.getResources().getString(R.string.act_sim_wrong_mobile_no), activity.context.getResources().getString(R.string.act_error), activity);
            return false;
        } else {
            DatabaseHelper databaseHelper = activity.databaseHelper;
            String str = activity.accountNumber;
            if (!(Double.parseDouble(databaseHelper.calculateAmount(str, true)) > Double.parseDouble(utils.AppUtils.balance.replace(",", "")))) {
                return true;
            }
            utils.AppUtils.showAlert(activity.context.getResources().getString(R.string.act_wrong_balance), activity.context.getResources().getString(R.string.act_error), activity);
            return false;
        }
    }

    // Accepts only numbers beginning with "77"
    public static void filterPhoneInput(SIM_ChangeActivity activity, String input) {
        // Works on input, the new text, and clears the field whenever it cannot start with "77".
        // Traced: "771" returns unchanged; "78" while the field starts with "7" is cut back to "7"
        // with the cursor after it; "8" or "87" is cleared; "" and "7" return unchanged. Each
        // setText here fires the text watcher again with the new text.
        int len = input.length();
        if (len >= 2) {
            String substring = input.substring(0, 2);
            if (substring.equals("77")) {
                return;
            }
            if (activity.phoneEdit.getText().toString().startsWith("7")) {
                activity.phoneEdit.setText(input.substring(0, 1));
                activity.phoneEdit.setSelection(1);
                return;
            }
        } else if (len < 1 || input.substring(0, 1).equals("7")) {
            return;
        }
        activity.phoneEdit.setText("");
    }

    /**
     * Called by the text watcher on every change, including the changes filterPhoneInput makes.
     * Null or empty text is passed on as "". At exactly nine characters the lookup starts only
     * when the shared balance, with commas removed, is at least 10; otherwise a balance alert is
     * shown.
     */
    private void onPhoneTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence == null || charSequence.equals("") || charSequence.length() == 0) {
            filterPhoneInput(this, "");
        } else {
            filterPhoneInput(this, charSequence.toString());
            if (charSequence.length() == 9) {
                if (Double.parseDouble(utils.AppUtils.balance.replace(",", "")) >= 10.0d) {
                    // Created here on the UI thread, so it is bound to that thread's looper before
                    // being handed to the lookup task.
                    Handler handler = new Handler();
                    new Thread(new SubscriberLookupTask(this, handler)).start();
                } else {
                    utils.AppUtils.showAlert(this.context.getResources().getString(R.string.act_wrong_balance), this.context.getResources().getString(R.string.act_fail), this);
                }
            }
        }
    }

    /**
     * Up to API 30 the write-storage permission is checked first. If it is missing, it is
     * requested and the method returns, so the user has to tap again once it is granted. From API
     * 31 on, only the camera permission is checked. Without camera permission, PermLay opens with
     * type 2 and an explanation text.
     */
    private void openCamera(View view) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion <= Build.VERSION_CODES.R) {
            boolean rationale = PermissionActivity.showRationale;
            boolean writeGranted = androidx.core.content.PermissionChecker.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
            if (!writeGranted) {
                new PermissionActivity().requestPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            }
            boolean cameraGranted = androidx.core.content.PermissionChecker.checkSelfPermission(this.context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
            if (cameraGranted) {
                ContentValues contentValues = new ContentValues();
                // Inserting an empty entry gives a content URI for the camera to write the
                // full-size photo to. It is passed as the capture output with request code 3.
                this.cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                captureIntent.putExtra("output", this.cameraImageUri);
                startActivityForResult(captureIntent, 3);
                return;
            }
            Intent intent = new Intent(this.context, PermLay.class);
            intent.putExtra("PermType", 2);
            intent.putExtra("PermDetail", "لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكامير");
            // PermLay reads its context from this static field, so it is set before startActivity.
            PermLay.appContext = this.context;
            startActivity(intent);
            return;
        }
        boolean rationale = PermissionActivity.showRationale;
        boolean cameraGranted = androidx.core.content.PermissionChecker.checkSelfPermission(this.context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        if (cameraGranted) {
            ContentValues contentValues2 = new ContentValues();
            this.cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues2);
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            captureIntent.putExtra("output", this.cameraImageUri);
            startActivityForResult(captureIntent, 3);
            return;
        }
        Intent intent = new Intent(this.context, PermLay.class);
        intent.putExtra("PermType", 2);
        intent.putExtra("PermDetail", "لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكامير");
        PermLay.appContext = this.context;
        startActivity(intent);
    }

    /**
     * Request code 2. The phone_v2 type limits the pick to phone-number rows, so onActivityResult
     * can read data1 as the number.
     */
    private void pickContact(View view) {
        Intent intent = new Intent("android.intent.action.PICK", Contacts.CONTENT_URI);
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, 2);
    }

    private void showImagePreview(View view) {
        // A Drawable cannot be put in an Intent, so the current image is handed over through this
        // static field before the preview starts.
        SIM_ImagePriview.previewDrawable = this.documentImage.getDrawable();
        this.context.getResources().getString(R.string.sim_image_priview_title);
        Intent intent = new Intent(this.context, SIM_ImagePriview.class);
        this.context.startActivity(intent);
    }

    private void deleteImage(View view) {
        // With the bitmap cleared, validateInput rejects submission until another image is chosen.
        this.selectedBitmap = null;
        this.documentImage.setImageBitmap(null);
        this.documentImage.setVisibility(View.GONE);
        this.deleteImageButton.setVisibility(View.GONE);
    }

    /**
     * On API 30 and below, the picker needs read-storage permission; without it PermLay opens with
     * type 4 and nothing is picked. Newer versions open the chooser directly. Picked images return
     * with request code 4.
     */
    private void openGallery(View view) {
        int sdkVersion = Build.VERSION.SDK_INT;
        Intent myIntent = new Intent();
        if (sdkVersion <= Build.VERSION_CODES.R) {
            boolean rationale = PermissionActivity.showRationale;
            if (androidx.core.content.PermissionChecker.checkSelfPermission(this.context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                myIntent.setType("image/*");
                myIntent.setAction("android.intent.action.OPEN_DOCUMENT");
                startActivityForResult(Intent.createChooser(myIntent, "اختر صورة"), 4);
                return;
            }
            Intent intent = new Intent(this.context, PermLay.class);
            intent.putExtra("PermType", 4);
            intent.putExtra("PermDetail", "لغرض  اختيار صورة الرجاء السماح للتطبيق الوصول الى معرض الصور");
            PermLay.appContext = this.context;
            startActivity(intent);
            return;
        }
        myIntent.setType("image/*");
        myIntent.setAction("android.intent.action.OPEN_DOCUMENT");
        startActivityForResult(Intent.createChooser(myIntent, "اختر صورة"), 4);
    }

    private void onResetClick(View view) {
        resetForm();
        // Focus goes back to the number field for the next entry.
        this.phoneEdit.requestFocus();
    }

    private void onSubmitClick(View view) {
        // Disabled before validation to block repeated taps. It is enabled again by a failed check,
        // a failed or erroring server reply, a new cropped image, or resetForm.
        this.submitButton.setEnabled(false);
        // Any exception from validation or from building the request, such as an unparsable
        // balance, re-enables the button and shows the generic failure alert.
        try {
            if (validateInput(this)) {
                submitOperation();
            } else {
                this.submitButton.setEnabled(true);
            }
        } catch (Exception e) {
            this.submitButton.setEnabled(true);
            utils.AppUtils.showAlert(this.context.getResources().getString(R.string.fail_proc), this.context.getResources().getString(R.string.act_fail), this);
        }
    }

    /**
     * Both tokens are encrypted with AppUtils.cryptoKey. The operation token is the account number
     * and the trimmed phone number joined by the smstext_parser separator. With "#" as the
     * separator, account "1001" and phone "771234567" give "1001#771234567". The user token ends
     * with the separator and the device id.
     */
    public void submitOperation() {
        AppGlobals.showProgressDialog(this.context);
        // The separator from smstext_parser joins the token parts here and also splits the server
        // reply.
        String string = this.context.getResources().getString(R.string.smstext_parser);
        String str = utils.AppUtils.requestPrefix;
        StringBuilder sb = new StringBuilder();
        TextUtil.appendParts(sb, str, string, string, "DoSales");
        sb.append(string);
        sb.append(Crypto.getDeviceId(this.context));
        String userToken = sb.toString();
        StringBuilder operationBuilder = new StringBuilder();
        operationBuilder.append(this.accountNumber);
        operationBuilder.append(string);
        operationBuilder.append(this.phoneEdit.getText().toString().trim());
        String operationToken = operationBuilder.toString();
        // The image goes out as a one-element array of Base64 text, so selectedBitmap must be
        // non-null; validateInput checks that first.
        String[] strArr = {ImageUtils.encodeBitmapToBase64(this.selectedBitmap)};
        try {
            AppRequestTyped appRequestTyped = new AppRequestTyped();
            Gson jsonSerializer = new Gson();
            appRequestTyped.AppId = utils.AppUtils.appId;
            // A non-numeric userOid throws here, and the catch below reports it with the exception
            // message.
            appRequestTyped.UserOID = Long.parseLong(utils.AppUtils.userOid);
            appRequestTyped.UserToken = Crypto.encrypt(userToken, utils.AppUtils.cryptoKey);
            appRequestTyped.OperationToken = Crypto.encrypt(operationToken, utils.AppUtils.cryptoKey);
            RequestModel requestModel = new RequestModel();
            appRequestTyped.RequestData = requestModel;
            requestModel.setImages(strArr);
            String json = jsonSerializer.toJson(appRequestTyped);
            JSONObject jSONObject = new JSONObject(json);
            // Sent under the operation name DoReqOp; the reply arrives in getValue or
            // getErrorValue.
            new DoOperation(this.context, jSONObject, "DoReqOp").SenReqDate(new getReqResult() {
                @Override
                public void getValue(String str) {
                    AppGlobals.dismissDialog();
                    // The reply is split on the same separator. OK or HOLD in the first field, in
                    // any letter case, counts as success. Anything else re-enables the button and,
                    // when there are at least three fields, shows "(field 1): field 2". With "#"
                    // as separator, "ERR#12#Low balance" shows "(12): Low balance".
                    String[] split = str.split(SIM_ChangeActivity.this.context.getResources().getString(R.string.smstext_parser));
                    if (!split[0].toUpperCase().equals("OK") && !split[0].toUpperCase().equals("HOLD")) {
                        SIM_ChangeActivity.this.submitButton.setEnabled(true);
                        if (split.length >= 3) {
                            utils.AppUtils.showAlert("(" + split[1] + "): " + split[2], SIM_ChangeActivity.this.context.getResources().getString(R.string.act_warning), SIM_ChangeActivity.this);
                            return;
                        }
                        utils.AppUtils.showAlert(SIM_ChangeActivity.this.context.getResources().getString(R.string.fail_proc), SIM_ChangeActivity.this.context.getResources().getString(R.string.act_fail), SIM_ChangeActivity.this);
                        return;
                    }
                    // On success the third field is the new balance: "OK#55#1,200" stores "1200".
                    // That value then refreshes the main screen's labels, the base activity's
                    // balance and this screen's label.
                    utils.AppUtils.balance = split[2].replace(",", "");
                    MainActivity.updateBalanceLabels();
                    BaseActivity.refreshBalance();
                    TextView textView = SIM_ChangeActivity.this.balanceText;
                    StringBuilder balanceLabel = new StringBuilder();
                    balanceLabel.append(SIM_ChangeActivity.this.context.getResources().getString(R.string.lyt_balance_title));
                    balanceLabel.append(": (");
                    DialogUtils.appendAndSetText(balanceLabel, utils.AppUtils.balance, ")", textView);
                    try {
                        String str2 = split[1];
                        utils.AppUtils.showAlert(SIM_ChangeActivity.this.context.getResources().getString(R.string.act_do_app_success), SIM_ChangeActivity.this.context.getResources().getString(R.string.act_succes), SIM_ChangeActivity.this);
                    } catch (Exception e2) {
                        AppGlobals.dismissDialog();
                        e2.printStackTrace();
                    }
                }

                @Override
                public void getErrorValue(String str) {
                    // Only the button is re-enabled, so the user can retry.
                    SIM_ChangeActivity.this.submitButton.setEnabled(true);
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
            utils.AppUtils.showAlert(e2.getMessage(), this.context.getResources().getString(R.string.act_warning), this);
        }
    }

    /**
     * Restores the default form: empty fields, prepaid-to-postpaid checked with the other option
     * disabled, no image, and the submit button enabled. Clearing selectedBitmap makes
     * validateInput fail until a new image is chosen. It touches every bound view, so it can only
     * run after onCreate has found them.
     */
    public void resetForm() {
        this.phoneEdit.setText("");
        this.amountText.setText("");
        this.prepaidToPostpaidRadio.setChecked(true);
        this.postpaidToPrepaidRadio.setChecked(false);
        this.documentImage.setImageBitmap(null);
        this.submitButton.setEnabled(true);
        this.currentBalance = "0";
        this.postpaidToPrepaidRadio.setEnabled(false);
        this.selectedBitmap = null;
        this.documentImage.setImageBitmap(null);
        this.documentImage.setVisibility(View.GONE);
        this.deleteImageButton.setVisibility(View.GONE);
    }

    /**
     * Encrypts the caller's plain token as UserToken and sends it under the operation name
     * QueryBal, with no operation token or request data. BalanceResultHandler receives the reply
     * together with this activity. Serialisation or encryption failures show the exception message
     * as a warning.
     */
    public void queryBalance(String str) {
        try {
            Gson jsonSerializer = new Gson();
            AppRequestTyped appRequestTyped = new AppRequestTyped();
            appRequestTyped.AppId = utils.AppUtils.appId;
            appRequestTyped.UserOID = Long.parseLong(utils.AppUtils.userOid);
            appRequestTyped.UserToken = Crypto.encrypt(str, utils.AppUtils.cryptoKey);
            String json = jsonSerializer.toJson(appRequestTyped);
            JSONObject jSONObject = new JSONObject(json);
            new DoOperation(this.context, jSONObject, "QueryBal").SenReqDate(new BalanceResultHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            utils.AppUtils.showAlert(e.getMessage(), this.context.getResources().getString(R.string.act_warning), this);
        }
    }

    // Request codes: 4 gallery pick, 3 camera capture, 5 and 7 cropped image, 2 contact pick
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera (3) and gallery (4) results both go through the cropper, whose results (7 and 5)
        // become selectedBitmap. The cropper's error result only produces a long toast.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing, apart from the toast for a crop error.
        if (resultCode != RESULT_OK) {
            if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + CropImage.getActivityResult(data).getError(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 4) {
            if (data != null) {
                // The options are validated before they go to the cropper in the same bundle as
                // the picked image's URI.
                this.cropOptions.validate();
                Intent intent = new Intent(this.context, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", data.getData());
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", this.cropOptions);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                startActivityForResult(intent, 5);
            }
        } else if (requestCode == 5) {
            if (data != null) {
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                this.submitButton.setEnabled(true);
                if (resultCode != RESULT_OK) {
                    return;
                }
                this.documentImage.setVisibility(View.VISIBLE);
                this.deleteImageButton.setVisibility(View.VISIBLE);
                try {
                    // The cropped file is read back from the cropper's result URI and normalised
                    // before it becomes the upload image and the preview.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                    this.selectedBitmap = BitmapUtil.normalize(bitmap);
                    this.documentImage.setImageBitmap(this.selectedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 7) {
            if (data != null) {
                this.submitButton.setEnabled(true);
                CropImageView.CropResult cameraResult = CropImage.getActivityResult(data);
                this.documentImage.setVisibility(View.VISIBLE);
                this.deleteImageButton.setVisibility(View.VISIBLE);
                try {
                    Bitmap cameraBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cameraResult.getUri());
                    this.selectedBitmap = BitmapUtil.normalize(cameraBitmap);
                    this.documentImage.setImageBitmap(this.selectedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode != 3) {
            if (requestCode == 2) {
                Cursor managedQuery = null;
                try {
                    Uri contactData = data.getData();
                    managedQuery = getContentResolver().query(contactData, new String[]{"data1", "display_name"}, null, null, null);
                    if (managedQuery != null && managedQuery.moveToNext()) {
                        // Spaces, dashes and brackets are stripped, and a 967 country prefix in
                        // any of its three forms is cut down to the last nine digits. For example,
                        // "+967 77-123-4567" becomes "+967771234567" and then "771234567", which
                        // starts with "77" and is kept along with the contact's name. Other
                        // numbers clear both fields. Setting the field fires the text watcher, so
                        // a nine-character number starts the subscriber lookup.
                        String phone = managedQuery.getString(0).replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
                        if (phone.startsWith("00967") || phone.startsWith("967") || phone.startsWith("+967")) {
                            phone = phone.substring(phone.length() - 9, phone.length());
                        }
                        if (phone.substring(0, 2).equals("77")) {
                            this.phoneEdit.setText(phone);
                            this.subscriberNameText.setText(managedQuery.getString(1));
                        } else {
                            this.phoneEdit.setText("");
                            this.subscriberNameText.setText("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (managedQuery != null) {
                        managedQuery.close();
                    }
                }
            }
        } else {
            // The photo written to cameraImageUri goes to the cropper, whose result comes back as
            // request code 7.
            this.cropOptions.validate();
            Intent cropIntent = new Intent(this.context, CropImageActivity.class);
            Bundle cropBundle = new Bundle();
            cropBundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", this.cameraImageUri);
            cropBundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", this.cropOptions);
            cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", cropBundle);
            startActivityForResult(cropIntent, 7);
        }
    }

    /**
     * Binds the layout and header, then looks up views and attaches their click listeners. The
     * gallery listener and the phone text watcher are registered too. resetForm runs before the
     * watcher is attached, so its clearing of the number field does not reach onPhoneTextChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sim);
        this.context = this;
        // Shared instance from AppGlobals; validateInput uses it to compute the amount.
        this.databaseHelper = AppGlobals.networkClient;
        this.imageLoader = new ImageListener(this);
        this.cropOptions = new CropImageOptions();
        ((TextView) this.headerView.findViewById(R.id.title_text)).setText(title);
        // The header balance label is built from the title resource and the shared balance; the
        // success callback in submitOperation rebuilds it the same way.
        TextView textView = this.balanceText;
        StringBuilder sb = new StringBuilder();
        sb.append(this.context.getResources().getString(R.string.lyt_balance_title));
        sb.append(": (");
        DialogUtils.appendAndSetText(sb, utils.AppUtils.balance, ")", textView);
        ((ImageButton) this.headerView.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SIM_ChangeActivity.this.finish();
            }
        });
        navigation.NavigationUtil.setup(this);
        this.phoneEdit = (EditText) findViewById(R.id.txt_phoneno);
        this.imageCard = (CardView) findViewById(R.id.osr_btn_image);
        ((CardView) findViewById(R.id.osr_btn_camera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SIM_ChangeActivity.this.openCamera(view);
            }
        });
        this.imageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SIM_ChangeActivity.this.openGallery(view);
            }
        });
        this.deleteImageButton = (ImageButton) findViewById(R.id.img_delet);
        this.deleteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SIM_ChangeActivity.this.deleteImage(view);
            }
        });
        this.amountText = (TextView) findViewById(R.id.txt_oper_amount);
        this.documentImage = (ImageView) findViewById(R.id.img_document);
        this.prepaidToPostpaidRadio = (RadioButton) findViewById(R.id.sim_rdo_prepaid_to_postpaid);
        this.postpaidToPrepaidRadio = (RadioButton) findViewById(R.id.sim_rdo_postpaid_to_prepaid);
        ((Button) findViewById(R.id.btn_reset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SIM_ChangeActivity.this.onResetClick(view);
            }
        });
        this.submitButton = (Button) findViewById(R.id.btn_submit);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SIM_ChangeActivity.this.onSubmitClick(view);
            }
        });
        // GalleryActivity.listener is one static slot, so this registration replaces any earlier
        // one. On success it loads selectedBitmap through imageLoader. The preview is read from
        // the URI only when i is 1; otherwise the image view is set to null. Errors while reading
        // the preview are ignored.
        GalleryActivity.listener = new ImageResultListener() {
            @Override
            public final void onImageResult(boolean success, Bitmap bitmap, int i, Uri uri) {
                if (success) {
                    SIM_ChangeActivity.this.selectedBitmap = SIM_ChangeActivity.this.imageLoader.loadBitmap(uri);
                    SIM_ChangeActivity.this.selectedImageUri = uri;
                    try {
                        Bitmap preview = null;
                        ImageView imageView = SIM_ChangeActivity.this.documentImage;
                        if (i == 1) {
                            preview = MediaStore.Images.Media.getBitmap(SIM_ChangeActivity.this.getContentResolver(), SIM_ChangeActivity.this.selectedImageUri);
                        }
                        imageView.setImageBitmap(preview);
                    } catch (Exception e) {
                    }
                }
            }
        };
        this.subscriberNameText = (TextView) findViewById(R.id.txt_subscriber_name);
        ((ImageButton) findViewById(R.id.btn_load_contacts)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SIM_ChangeActivity.this.pickContact(view);
            }
        });
        // Has to run after every view that resetForm touches has been found.
        resetForm();
        this.documentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SIM_ChangeActivity.this.showImagePreview(view);
            }
        });
        // Only onTextChanged does work; it forwards each change to onPhoneTextChanged.
        this.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                SIM_ChangeActivity.this.onPhoneTextChanged(charSequence, start, before, count);
            }
        });
        this.phoneEdit.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Back just finishes, like the header's back button.
        finish();
    }
}
