/*
 * Records an incoming remittance from a reference number, an amount, an optional cropped document
 * photo and per-item amounts, then sends it as one encrypted request. onCreate wires the views,
 * loads item rows from the local ListCode table into remitRows and calls resetForm, which rebuilds
 * the item list through buildRemitItems. Gallery and camera taps start activities whose results
 * come back through onActivityResult: codes 4 and 2 open the cropper, and codes 5 and 7 store the
 * normalized bitmap in documentBitmap. The submit tap validates the inputs and calls
 * submitRemittance. That method gathers the selected items from RemitAdapter's static list, checks
 * their total against the amount, and sends the request through DoOperation. A success response
 * updates the shared balance shown in the header.
 */
package com.telnevio.phone.osama.app.sim_Service;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.BaseActivity;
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
import remit.RemitAdapter;
import remit.RemitItem;

import utils.AppUtils;
import helpers.SpinnerHelper;
import aavax.xml.stream.DialogUtils;
import imaging.BitmapUtil;
import androidx.core.content.PermissionChecker;
import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.callbacks.ImageUtils;
import app.callbacks.PermissionActivity;
import app.callbacks.TaggedText;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSR_Muttareb_MoneyActivity extends BaseActivity {

    /**
     * MediaStore entry created just before the camera starts; the camera writes to it, and the
     * code-2 result crops from this URI.
     */
    public Uri cameraImageUri;
    public DatabaseHelper dbHelper;
    public EditText remitNoInput;
    public EditText amountInput;
    public ImageButton deleteImageButton;
    public CardView imageCard;
    public CardView cameraCard;
    /**
     * Self reference set in onCreate so the anonymous listeners can pass the activity around.
     */
    public OSR_Muttareb_MoneyActivity context;
    public CropImageOptions cropOptions;
    public TextView amountLabel;
    public ImageView documentImage;
    /**
     * Item rows shown in remitList, rebuilt unselected on every resetForm; null when the ListCode
     * query returned no rows.
     */
    public ArrayList<RemitItem> remitItems;
    /**
     * Attached document image; null means no image. It is set by the crop results, cleared by the
     * delete button and resetForm, and handed as is to the Base64 encoder on submit.
     */
    public Bitmap documentBitmap = null;
    public Button submitButton;
    /**
     * Running sum of selected item amounts, used only inside submitRemittance.
     */
    public int itemsTotal = 0;
    /**
     * Static, so its value is shared by all instances; onCreate reads it once into the header
     * title.
     */
    public static String title = "";
    public JSONObject currentItem;
    /**
     * Item entries sent as DetailsJSON; rebuilt from scratch on each submission.
     */
    public JSONArray detailsArray = new JSONArray();
    /**
     * TaggedText rows read from ListCode in onCreate; buildRemitItems turns each one into a
     * RemitItem.
     */
    public ArrayList remitRows = new ArrayList();
    public ListView remitList;

    // Request codes: 4 gallery pick, 2 camera capture, 5 and 7 the matching crop results.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Gallery pick from the chooser: the picked URI becomes the cropper's source, and the
            // crop result returns as code 5.
            if (requestCode == 4) {
                if (data != null) {
                    // Options are validated before they are handed to the crop activity.
                    cropOptions.validate();
                    Intent intent = new Intent(context, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    // The crop activity reads its source and options from a bundle stored under
                    // these extra keys.
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", data.getData());
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    startActivityForResult(intent, 5);
                }
            } else if (requestCode == 5) {
                if (data == null) return;
                // getActivityResult extracts the crop outcome from the returned intent; its URI
                // points to the cropped file.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                documentImage.setVisibility(View.VISIBLE);
                deleteImageButton.setVisibility(View.VISIBLE);
                try {
                    Uri cropUri = result.getUri();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cropUri);
                    // The loaded bitmap goes through BitmapUtil.normalize before it is stored and
                    // shown, so submit encodes the normalized image.
                    Bitmap dbt = BitmapUtil.normalize(bitmap);
                    documentBitmap = dbt;
                    documentImage.setImageBitmap(dbt);
                    // An attached image enables submit, just as typing an amount does.
                    submitButton.setEnabled(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {
                // This branch proceeds only when the camera returns no data intent, and it crops
                // the file the camera wrote to cameraImageUri; the result comes back as code 7.
                if (data == null) {
                    cropOptions.validate();
                    Intent intent = new Intent(context, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", cameraImageUri);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    startActivityForResult(intent, 7);
                }
            } else if (requestCode == 7) {
                if (data == null) return;
                // Same handling as code 5, except that submit is enabled before the bitmap is
                // loaded, so it stays enabled even if loading throws.
                submitButton.setEnabled(true);
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                documentImage.setVisibility(View.VISIBLE);
                deleteImageButton.setVisibility(View.VISIBLE);
                try {
                    Uri cropUri = result.getUri();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cropUri);
                    Bitmap dbt = BitmapUtil.normalize(bitmap);
                    documentBitmap = dbt;
                    documentImage.setImageBitmap(dbt);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // A crop failure arrives under the cropper's own result code instead of RESULT_OK; its
            // error is shown in a toast.
            Toast.makeText(this, "Cropping failed: " + CropImage.getActivityResult(data).getError(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_muttareb);
        context = this;
        // The database helper comes from the shared AppGlobals instance and is opened for reading
        // further down.
        dbHelper = AppGlobals.networkClient;
        cropOptions = new CropImageOptions();
        // headerView and balanceText are inherited from BaseActivity.
        final TextView titleText = headerView.findViewById(R.id.title_text);
        titleText.setText(title);
        amountLabel = findViewById(R.id.lbl_textamount);
        remitNoInput = findViewById(R.id.txt_remmit_no);
        amountInput = findViewById(R.id.txt_remmit_amount_mut);
        remitList = findViewById(R.id.list_remm);
        deleteImageButton = findViewById(R.id.img_delet);
        deleteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentBitmap = null;
                documentImage.setImageBitmap(null);
                documentImage.setVisibility(View.GONE);
                deleteImageButton.setVisibility(View.GONE);
            }
        });
        imageCard = findViewById(R.id.osr_btn_image);
        cameraCard = findViewById(R.id.osr_btn_camera);
        amountInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On non-empty text the amount is parsed as a double, formatted, and its unit
                // words are swapped for currency words. Red text marks the live preview, and empty
                // text clears the label.
                if (s != null && !s.equals("") && s.length() != 0) {
                    submitButton.setEnabled(true);
                    amountLabel.setTextColor(getResources().getColor(R.color.text_red));
                    amountLabel.setText(SpinnerHelper.formatAmount(Double.parseDouble(s.toString())).replace("وحدات", "ريالات").replace("وحدة", "ريال"));
                } else {
                    amountLabel.setText("");
                }

            }

            public void afterTextChanged(Editable editable) {
            }
        });
        // The watcher above uses submitButton only on non-empty text; resetForm in onCreate sets
        // empty text, so the late assignment here is reached first.
        submitButton = findViewById(R.id.btn_submit);
        Button resetButton = findViewById(R.id.btn_reset);
        documentImage = findViewById(R.id.img_document);
        cameraCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // On API 30 and lower, write-storage permission is checked first. If it is missing
                // it is requested and the tap ends, so the user taps again after granting it.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        new PermissionActivity().requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    } else if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // Inserting empty ContentValues creates a new image entry whose URI is
                        // given to the camera as its output file.
                        ContentValues values = new ContentValues();
                        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra("output", cameraImageUri);
                        startActivityForResult(intent, 2);
                        return;
                    } else {
                        // Without camera permission, PermLay is opened with type 2 and an
                        // explanation text; the static appContext lets it refer back to this
                        // activity.
                        Intent permissionIntent = new Intent(context, PermLay.class);
                        permissionIntent.putExtra("PermType", 2);
                        permissionIntent.putExtra("PermDetail", "لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكامير");
                        PermLay.appContext = context;
                        startActivity(permissionIntent);

                    }
                } else {
                    // On newer releases only camera permission is checked before capture.
                    if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        ContentValues values = new ContentValues();
                        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra("output", cameraImageUri);
                        startActivityForResult(intent, 2);
                        return;

                    } else {
                        Intent permissionIntent = new Intent(context, PermLay.class);
                        permissionIntent.putExtra("PermType", 2);
                        permissionIntent.putExtra("PermDetail", "لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكامير");
                        PermLay.appContext = context;
                        startActivity(permissionIntent);
                    }
                }
            }
        });
        imageCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    // Read-storage permission is checked only on API 30 and lower; if it is
                    // missing, PermLay is shown with type 4 and no picker opens.
                    if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Intent permissionIntent = new Intent(context, PermLay.class);
                        permissionIntent.putExtra("PermType", 4);
                        permissionIntent.putExtra("PermDetail", "لغرض  اختيار صورة الرجاء السماح للتطبيق الوصول الى معرض الصور");
                        PermLay.appContext = context;
                        startActivity(permissionIntent);
                        return;
                    }

                    Intent pickImageIntent = new Intent();
                    pickImageIntent.setType("image/*");
                    // OPEN_DOCUMENT limited to images, wrapped in a chooser; the result arrives as
                    // code 4.
                    pickImageIntent.setAction("android.intent.action.OPEN_DOCUMENT");
                    startActivityForResult(Intent.createChooser(pickImageIntent, "اختر صورة"), 4);
                } else {
                    Intent pickImageIntent = new Intent();
                    pickImageIntent.setType("image/*");
                    pickImageIntent.setAction("android.intent.action.OPEN_DOCUMENT");
                    startActivityForResult(Intent.createChooser(pickImageIntent, "اختر صورة"), 4);
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetForm();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot start a second submission; the
                // exception path below and the request callbacks enable it again.
                submitButton.setEnabled(false);
                AppUtils.hideKeyboard(context);
                boolean valid = true;
                // An empty reference number is rejected only when no image is attached. The amount
                // checks sit in the else branches, so they run only when a reference number was
                // typed; there the amount must be non-empty and not exactly "0".
                if (remitNoInput.getText() == null || remitNoInput.getText().toString().trim().equals("")) {
                    if (documentBitmap == null)
                    {
                        valid = false;
                        AppUtils.showAlert(context.getResources().getString(R.string.act_incorrect_remittance_no), context.getResources().getString(R.string.act_error), OSR_Muttareb_MoneyActivity.this);
                    }
                } else if (amountInput.getText() == null || amountInput.getText().toString().trim().equals("") || TextUtil.textEquals(amountInput, "0")) {
                    valid = false;
                    AppUtils.showAlert(context.getResources().getString(R.string.act_incorrect_remittance_amount), context.getResources().getString(R.string.act_error), OSR_Muttareb_MoneyActivity.this);
                } else if (documentBitmap == null && remitNoInput.getText() == null && remitNoInput.getText().toString().trim().equals("")) {
                    valid = false;
                    AppUtils.showAlert(context.getResources().getString(R.string.act_incorrect_remittance_img), context.getResources().getString(R.string.act_error), OSR_Muttareb_MoneyActivity.this);
                }
                if (!valid) return;
                // Parse errors thrown while building the request, for example a non-integer
                // amount, land here: the button is re-enabled and a failure alert is shown.
                try {
                    submitRemittance();
                } catch (Exception err) {
                    Log.v("exppp", err.getMessage());
                    submitButton.setEnabled(true);
                    AppUtils.showAlert(context.getResources().getString(R.string.fail_proc), context.getResources().getString(R.string.act_fail), OSR_Muttareb_MoneyActivity.this);
                }
            }
        });
        ImageButton backButton = (ImageButton) headerView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Back closes the screen with a slide animation.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        // The header shows the cached balance from AppUtils; the success callback rewrites it the
        // same way.
        DialogUtils.appendAndSetText(new StringBuilder().append(context.getResources().getString(R.string.lyt_balance_title)).append(": ("), AppUtils.balance, ")", balanceText);
        // Submit stays disabled until an amount is typed or an image is cropped.
        submitButton.setEnabled(false);
        documentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview screen receives the drawable through a static field, not through
                // intent extras.
                SIM_ImagePriview.previewDrawable = documentImage.getDrawable();
                String title = context.getResources().getString(R.string.sim_image_priview_title);
                Intent Svc = new Intent(context, SIM_ImagePriview.class);
                context.startActivity(Svc);
            }
        });
        // Item options come from ListCode rows of one fixed list type, each giving a number and an
        // Arabic label.
        dbHelper.database = dbHelper.getReadableDatabase();
        String query = "SELECT  ItemLabel_Ar as ItemLabel,ListItemType,ListItemNo FROM ListCode WHERE ListItemType ='"
                + "REMMRECITEMOP".toUpperCase() + "'";
        ArrayList rows = new ArrayList();
        try {
            Cursor cursor = dbHelper.database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        rows.add(new TaggedText(cursor.getString(cursor.getColumnIndex("ListItemNo")),
                                cursor.getString(cursor.getColumnIndex("ItemLabel"))));
                    }
                }
                cursor.close();
            }
        } catch (SQLException e) {
        }
        remitRows = rows;
        // resetForm clears the inputs and builds the first item list, which the block below builds
        // once more.
        resetForm();
        try {
            remitItems = buildRemitItems();
            if (remitItems != null) {
                RemitAdapter adapter = new RemitAdapter(this, remitItems);
                remitList.setAdapter(adapter);
            }
        } catch (Exception ex) {
            Log.v("Exp", ex.getMessage());
        }
    }

    /**
     * Restores the empty state: fields cleared, focus on the reference number, image removed,
     * total zeroed and items rebuilt. Clearing the amount fires its watcher, which blanks
     * amountLabel.
     */
    public void resetForm() {
        try {
            submitButton.setEnabled(false);
            remitNoInput.setText("");
            amountInput.setText("");
            remitNoInput.requestFocus();
            documentBitmap = null;
            documentImage.setImageBitmap(null);
            documentImage.setVisibility(View.GONE);
            deleteImageButton.setVisibility(View.GONE);
            itemsTotal = 0;
            // the item lines that submitRemittance reads start unselected and empty again
            remitItems = buildRemitItems();
            if (remitItems != null) remitList.setAdapter(new RemitAdapter(this, remitItems));
        } catch (Exception ex2) {
            Toast.makeText(context, ex2.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns null, not an empty list, when there are no rows, and hides remitList; both callers
     * skip setting the adapter on null. With two rows it returns two unselected items carrying
     * each row's label and tag.
     */
    public ArrayList buildRemitItems() {
        ArrayList items = new ArrayList();
        if (remitRows.size() == 0) {
            remitList.setVisibility(View.GONE);
            return null;
        }
        for (int i = 0; i < remitRows.size(); i++) {
            RemitItem item = new RemitItem();
            item.selected = false;
            item.label = ((TaggedText) remitRows.get(i)).label;
            item.id = ((TaggedText) remitRows.get(i)).tag;
            items.add(item);
        }
        return items;
    }

    /**
     * Walks the selected items in order, adding each amount to itemsTotal. With an amount of 1000
     * and selected items of 600 and 500: 600 is accepted, then 1100 exceeds 1000, so 500 is
     * subtracted back, a toast is shown and the loop stops. A selected item with no amount clears
     * the details and the total and also stops the loop. Unselected items are skipped.
     */
    public void submitRemittance() {
        boolean canSubmit = true;
        // Each submission collects the selected items anew.
        itemsTotal = 0;
        detailsArray = new JSONArray();
        // Reads the adapter's static items, where the list rows keep selection, amount and notes,
        // not the remitItems field.
        if (RemitAdapter.items != null) {
            for (int i = 0; i < RemitAdapter.items.size(); i++) {
                try {
                    if ((RemitAdapter.items.get(i)).selected) {
                        currentItem = new JSONObject();
                        currentItem.put("ID", Integer.parseInt((RemitAdapter.items.get(i)).id));
                        if ((RemitAdapter.items.get(i)).amount != null && !(RemitAdapter.items.get(i)).amount.equals("")) {
                            itemsTotal += Integer.parseInt((RemitAdapter.items.get(i)).amount);
                            // The transfer amount is parsed as an int on each pass; a non-integer
                            // value throws out of this method to the submit click handler.
                            if (itemsTotal > Integer.parseInt(amountInput.getText().toString())) {
                                Toast.makeText(context, " مجموع مبالغ البنود اكبر من مبلغ الحواله", Toast.LENGTH_LONG).show();
                                itemsTotal -= Integer.parseInt((RemitAdapter.items.get(i)).amount);
                                canSubmit = false;
                            } else {
                                currentItem.put("Amount", Integer.parseInt((RemitAdapter.items.get(i)).amount));
                                currentItem.put("Notes", (RemitAdapter.items.get(i)).notes);
                                detailsArray.put(currentItem);
                                // An accepted item skips the re-enable and break below, which only
                                // the two failure cases reach.
                                continue;
                            }
                        } else {
                            canSubmit = false;
                            Toast.makeText(context, "مبلغ البند رقم " + (i + 1) + " ليس صحيح", Toast.LENGTH_LONG).show();
                            detailsArray = new JSONArray();
                            currentItem = new JSONObject();
                            itemsTotal = 0;
                        }
                        submitButton.setEnabled(true);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The request is sent only when no item failed; with no selected items, DetailsJSON is an
        // empty array.
        if (canSubmit) {
            AppGlobals.showProgressDialog(context);
            // The separator string from resources joins every field of both tokens and also splits
            // the response.
            String splitKey = context.getResources().getString(R.string.smstext_parser);
            StringBuilder urlBuilder = new StringBuilder();
            final String SMStextParser = AppUtils.requestPrefix;
            final String operationName = "DoSales";
            // The user token is built from the request prefix, the separator, the operation name
            // and the device id, then encrypted with the shared key.
            TextUtil.appendParts(urlBuilder, SMStextParser, splitKey, splitKey, operationName);
            urlBuilder.append(splitKey);
            urlBuilder.append(Crypto.getDeviceId(context));
            String refNo = remitNoInput.getText().toString().trim();
            String money = amountInput.getText().toString().trim();
            String[] images = new String[]{ImageUtils.encodeBitmapToBase64(documentBitmap)};
            try {
                Gson test = new Gson();
                AppRequestTyped<RequestModel> appRequest = new AppRequestTyped();
                appRequest.AppId = AppUtils.appId;
                appRequest.UserOID = Long.parseLong(AppUtils.userOid);
                appRequest.UserToken = Crypto.encrypt(urlBuilder.toString(), AppUtils.cryptoKey);
                StringBuilder OpParam = new StringBuilder();
                final String operationName2 = "64";
                // Operation code, reference number and amount joined by the separator, for example
                // "64", sep, "A12", sep, "1000", then encrypted.
                OpParam.append(operationName2).append(splitKey).append(refNo).append(splitKey).append(money);
                appRequest.OperationToken = Crypto.encrypt(OpParam.toString(), AppUtils.cryptoKey);
                appRequest.RequestData = new RequestModel();
                appRequest.RequestData.Currency = Integer.parseInt("1");
                appRequest.RequestData.setImages(images);
                appRequest.RequestData.DetailsJSON = detailsArray.toString();
                // Gson serializes the typed request, and it is re-parsed into a JSONObject because
                // DoOperation takes a JSONObject.
                JSONObject json = new JSONObject(test.toJson(appRequest));
                DoOperation doReg = new DoOperation(context, json, "DoReqOp");
                doReg.SenReqDate(new getReqResult() {

                    @Override
                    public void getErrorValue(String err) {
                        // A transport error only re-enables the button so the user can retry.
                        submitButton.setEnabled(true);
                    }

                    @Override
                    public void getValue(String response) {
                        AppGlobals.dismissDialog();
                        // The response is split on the same separator; the first field is the
                        // status.
                        String[] resArray = response.split(context.getResources().getString(R.string.smstext_parser));
                        // OK and HOLD both count as success; the third field is the new balance
                        // with commas removed, so "1,250" is stored as "1250".
                        if (resArray[0].toUpperCase().equals("OK") || resArray[0].toUpperCase().equals("HOLD")) {
                            AppUtils.balance = resArray[2].replace(",", "");
                            MainActivity.updateBalanceLabels();
                            BaseActivity.refreshBalance();
                            DialogUtils.appendAndSetText(new StringBuilder().append(context.getResources().getString(R.string.lyt_balance_title)).append(": ("), AppUtils.balance, ")", balanceText);
                            try {
                                AppUtils.showAlert(context.getResources().getString(R.string.act_do_app_success), context.getResources().getString(R.string.act_succes), OSR_Muttareb_MoneyActivity.this);
                            } catch (Exception ex) {
                                AppGlobals.dismissDialog();
                                ex.printStackTrace();
                            }
                        } else {
                            String err = "";
                            String errTit = context.getResources().getString(R.string.act_fail);
                            // A failure reply with three or more fields shows its code and message
                            // as a warning; shorter replies show the generic failure text.
                            if (resArray.length >= 3) {
                                err = "(" + resArray[1] + "): " + resArray[2];
                                errTit = context.getResources().getString(R.string.act_warning);
                            } else
                                err = context.getResources().getString(R.string.fail_proc);
                            submitButton.setEnabled(true);
                            AppUtils.showAlert(err, errTit, OSR_Muttareb_MoneyActivity.this);
                        }
                    }
                });
            } catch (Exception val) {
                // A failure while building or sending the request closes the progress dialog,
                // re-enables submit and shows the exception message.
                AppGlobals.dismissDialog();
                submitButton.setEnabled(true);
                val.printStackTrace();
                AppUtils.showAlert(val.getMessage(), context.getResources().getString(R.string.act_warning), this);

            }
        }
    }
}
