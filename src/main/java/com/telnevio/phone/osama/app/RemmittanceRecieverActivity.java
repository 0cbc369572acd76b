/*
 * Screen for paying out a received remittance. The user enters the beneficiary, the remittance
 * number, network and amount, and an identity document, and attaches up to two document images
 * from the camera or the gallery. Submit runs validateInput and then confirmSubmit's dialog, and
 * the button stays disabled while a step is pending. checkRemittance sends a CheckRimmit request
 * whose reply passes through CommissionCallback and then ConfirmCommissionListener. Those helpers
 * reach the form through the public fields and thisActivity, and transType is static and shared
 * with them. Images pass through a crop step and land in firstImage and then secondImage, steered
 * by request codes in onActivityResult.
 */
package com.telnevio.phone.osama.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.PersonData;
import com.telnevio.phone.osama.app.VollyReq.RemmModel;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.telnevio.phone.osama.app.web.Crypto;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

import app.callbacks.AppGlobals;
import app.callbacks.EnableOnDismissListener;
import app.callbacks.PermissionActivity;
import app.callbacks.RemittanceReceiveHandler;
import app.callbacks.RemittanceRetryListener;
import app.callbacks.RemittanceSendResponseHandler;
import app.callbacks.TaggedText;

import helpers.SpinnerHelper;
import androidx.core.content.PermissionChecker;
import aavax.xml.stream.DialogUtils;
import imaging.BitmapUtil;
import dialogs.ConfirmCallback;
import dialogs.DialogHelper;
import utils.AppUtils;

public class RemmittanceRecieverActivity extends BaseActivity {
    /**
     * Copied into the toolbar title once, in onCreate. Because it is static, its value at that
     * moment is what shows.
     */
    public static String screenTitle = "";
    /**
     * Sent encrypted as the operation token in both requests and passed to the document screen.
     * Being static, it holds one value for every instance.
     */
    public static int transType = 0;
    /**
     * Set to this in onCreate. The static methods and helper classes read resources and context
     * through it, so it is null until onCreate runs.
     */
    public RemmittanceRecieverActivity thisActivity;

    public EditText txtBenfName;  //اسم المستلم
    public EditText txtRemmitNo;  //رقم الحوالة
    public EditText txtBenfPhone;  //هاتف المستلم
    public EditText txtBenfAdrs;  //عنوان المستلم
    public EditText txtPersNo;  //رقم بطاقة هوية المستلم
    public EditText txtRemmitAmount;  //مبلغ الحوالة
    public EditSpinner spnRemmitNetwork;  //شبكة الحوالة
    public EditSpinner spnPersType;  //نوع الوثيقة
    public Button btnReset;
    public Button btnSubmit;
    /**
     * Form mode. resetForm sets it to 1, and the reset button asks for confirmation only when it
     * is 3.
     */
    public int formState = 0;
    /**
     * MediaStore entry that the camera writes into. It is kept because the capture result (code 3)
     * crops from this URI, not from the returned intent.
     */
    public Uri cameraImageUri;
    /**
     * Crop settings shared by both crop launches. validate() is called before each launch.
     */
    public CropImageOptions cropOptions;

    /**
     * The two document image slots. The crop handler fills firstImage first and then secondImage,
     * and validateInput needs at least one of them to be non-null.
     */
    public Bitmap firstImage;
    public Bitmap secondImage;
    public ImageView imgFace1;
    public ImageView imgFace2;
    public TextView txtImg1;
    public TextView txtImg2;
    public androidx.cardview.widget.CardView btnImage;
    public ImageButton btnDeleteImg1;
    public ImageButton btnDeleteImg2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remmittance_reciever);
        // Set before anything else, because the lines below read resources through it.
        thisActivity = this;
        cropOptions = new CropImageOptions();
        headerView = findViewById(R.id.toolbar);
        TextView textView = headerView.findViewById(R.id.title_text);
        textView.setText(screenTitle);

        balanceText.setText(thisActivity.getResources().getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");

        spnRemmitNetwork = (EditSpinner) findViewById(R.id.spn_remmit_network);
        spnPersType = (EditSpinner) findViewById(R.id.spn_pers_type);
        txtRemmitAmount = (EditText) findViewById(R.id.txt_remmit_amount);
        txtBenfName = (EditText) findViewById(R.id.txt_benf_name);
        txtBenfPhone = (EditText) findViewById(R.id.txt_benf_phone);
        txtBenfAdrs = (EditText) findViewById(R.id.txt_benf_adrs);
        txtRemmitNo = (EditText) findViewById(R.id.txt_remmit_no);
        txtPersNo = (EditText) findViewById(R.id.txt_pers_no);
        // The back button only finishes the screen and leaves the form as it is.
        ImageButton bt = (ImageButton) headerView.findViewById(R.id.btn_back);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnReset = findViewById(R.id.btn_reset);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside state 3 the form is cleared at once. In state 3 the user must confirm
                // first, and focus then returns to the name field.
                if (formState != 3) {
                    resetForm();
                } else {
                    String res = thisActivity.getResources().getString(R.string.sim_del_app_alert);
                    // The answer arrives through the static DialogHelper.callback, so it is
                    // assigned right before showConfirm. CommissionCallback uses the same slot.
                    DialogHelper.callback = new ConfirmCallback() {
                        @Override
                        public void onResult(boolean Value) {
                            if (Value) {
                                resetForm();
                                txtBenfName.requestFocus();
                            }
                        }
                    };
                    DialogHelper.showConfirm(thisActivity, res + thisActivity.getResources().getString(R.string.act_qMark), thisActivity.getResources().getString(R.string.act_warning), thisActivity.getResources().getString(R.string.act_yes), thisActivity.getResources().getString(R.string.act_no));
                }
            }
        });

        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once, so that repeated taps cannot start a second submission. The
                // invalid and exception paths re-enable it, and confirmSubmit leaves that to its
                // dialog.
                btnSubmit.setEnabled(false);
                try {
                    if (validateInput(RemmittanceRecieverActivity.this)) {
                        confirmSubmit(RemmittanceRecieverActivity.this);
                    } else btnSubmit.setEnabled(true);

                } catch (Exception e) {
                    btnSubmit.setEnabled(true);
                    AppUtils.showAlert(thisActivity.getResources().getString(R.string.fail_proc), thisActivity.getResources().getString(R.string.act_fail), thisActivity);
                }
            }
        });

        txtImg1 = findViewById(R.id.img1);
        txtImg2 = findViewById(R.id.img2);
        btnDeleteImg1 = findViewById(R.id.img_delet1);
        btnDeleteImg2 = findViewById(R.id.img_delet2);

        btnImage = findViewById(R.id.sim_btn_image);
        androidx.cardview.widget.CardView sim_btn_camera;
        sim_btn_camera = findViewById(R.id.sim_btn_camera);
        sim_btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is checked before camera permission. Each missing permission
                // starts its own request and returns, so the capture only begins on a later tap
                // once both are granted.
                if (PermissionChecker.checkSelfPermission(thisActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    new PermissionActivity().requestPermission(thisActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                if (PermissionChecker.checkSelfPermission(thisActivity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Camera permission goes through the PermLay screen with PermType 2 and an
                    // explanatory text, with PermLay.appContext pointed at this activity.
                    Intent CamPermIntent = new Intent(thisActivity, PermLay.class);
                    CamPermIntent.putExtra("PermType", 2);
                    CamPermIntent.putExtra("PermDetail", "لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكامير");
                    PermLay.appContext = thisActivity;
                    thisActivity.startActivity(CamPermIntent);
                    return;
                }
                ContentValues values = new ContentValues();
                // An empty MediaStore row supplies the URI that the camera writes its full image
                // into. The capture result later crops from that same URI.
                cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraImageUri);
                // Request code 3 marks the capture in onActivityResult.
                startActivityForResult(intent, 3);
            }
        });


        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery pick uses ACTION_OPEN_DOCUMENT filtered to images. Its result
                // arrives as code 4, with the image URI in the result data.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                Intent chooserIntent = Intent.createChooser(intent, "اختر صورة");
                startActivityForResult(chooserIntent, 4);

            }
        });


        imgFace1 = findViewById(R.id.sim_btn_pers_face1);
        imgFace2 = findViewById(R.id.sim_btn_pers_face2);
        btnDeleteImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing a slot makes it the next one the crop handler fills, because that
                // handler fills the first null image.
                firstImage = null;
                imgFace1.setImageBitmap(null);
                imgFace1.setVisibility(View.GONE);
                btnDeleteImg1.setVisibility(View.GONE);
                txtImg1.setVisibility(View.VISIBLE);
            }
        });

        btnDeleteImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondImage = null;
                imgFace2.setImageBitmap(null);
                imgFace2.setVisibility(View.GONE);
                btnDeleteImg2.setVisibility(View.GONE);
                txtImg2.setVisibility(View.VISIBLE);
            }
        });

        try {
            // A fill failure is swallowed, so the network spinner may be left empty without
            // stopping the rest of setup. Its tag is then set to empty, which validateInput treats
            // as no network chosen.
            ArrayList networks = AppGlobals.networkClient.getList("REMMITNETWORK");
            try {
                SpinnerHelper.fill(spnRemmitNetwork, networks, thisActivity);
            } catch (Exception e) {
            }
            spnRemmitNetwork.setTag("");
            spnRemmitNetwork.setEditable(false);
            // Selection handlers receive this activity: the network spinner uses
            // RemittanceSendResponseHandler, and the document-type spinner uses
            // RemittanceReceiveHandler.
            spnRemmitNetwork.selectionListener = new RemittanceSendResponseHandler(this);
            spnRemmitNetwork.setEditable(false);

            // Document types carry tags "1" to "3". The selected tag is what validateInput checks.
            ArrayList<TaggedText> items = new ArrayList<>();
            items.add(new TaggedText("1", thisActivity.getResources().getString(R.string.sim_pers_type_1)));
            items.add(new TaggedText("2", thisActivity.getResources().getString(R.string.sim_pers_type_2)));
            items.add(new TaggedText("3", thisActivity.getResources().getString(R.string.sim_pers_type_3)));

            SpinnerHelper.fill(spnPersType, items, thisActivity);
            spnPersType.selectionListener = new RemittanceReceiveHandler(this);
        } catch (Exception e) {
            Toast.makeText(thisActivity, "يتم تحديث البيانات", Toast.LENGTH_SHORT).show();
        }
        // resetForm touches every view found above, so it must run after all the findViewById
        // calls.
        resetForm();
        txtRemmitNo.requestFocus();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing an alert that
     * names the field and returning false. True means every check passed. The amount and balance
     * parses may throw NumberFormatException, which the submit handler catches.
     */
    public static boolean validateInput(RemmittanceRecieverActivity activity) {

        // After trimming, double spaces are deleted and single spaces become split points. So "Ali
        // Omar Saleh" gives three pieces of at least 2 characters each. An empty name gives one
        // empty piece and fails the loop at once. "Ali  Omar", with two spaces, becomes the single
        // piece "AliOmar".
        String[] benfName = activity.txtBenfName.getText().toString().trim().replace("  ", "").replace(" ", "#").split("#");
        for (String x : benfName) {
            if (x.length() < 2) {
                AppUtils.showAlert(activity.thisActivity.getResources().getString(R.string.remmittanc_benf_name) + " " + activity.thisActivity.getResources().getString(R.string.act_not_correct), activity.thisActivity.getResources().getString(R.string.act_error), activity.thisActivity);
                return false;
            }
        }

        // On top of the per-piece length, the name needs at least three pieces and at least 12
        // trimmed characters. "Al Bo Cy" has three pieces but only 8 characters, so it fails.
        if ((benfName.length < 3) || (activity.txtBenfName.getText().toString().trim().length() < 12)) {
            AppUtils.showAlert(activity.thisActivity.getResources().getString(R.string.remmittanc_benf_name) + " " + activity.thisActivity.getResources().getString(R.string.act_not_correct), activity.thisActivity.getResources().getString(R.string.act_error), activity.thisActivity);
            return false;
        }
        if (activity.txtRemmitNo.getText().toString().trim().length() < 2) {

            AppUtils.showAlert(activity.thisActivity.getResources().getString(R.string.remmittanc_no) + " " + activity.thisActivity.getResources().getString(R.string.act_not_correct), activity.thisActivity.getResources().getString(R.string.act_error), activity.thisActivity);
            return false;
        }

        // The network must have a non-null tag, and the tagEquals check below also rejects the
        // empty string that onCreate and resetForm store.
        if (activity.spnRemmitNetwork.getTag() == null) {

            AppUtils.showAlert(activity.thisActivity.getResources().getString(R.string.remmittanc_network) + " " + activity.thisActivity.getResources().getString(R.string.act_not_correct), activity.thisActivity.getResources().getString(R.string.act_error), activity.thisActivity);
            return false;
        }
        if (DialogUtils.tagEquals(activity.spnRemmitNetwork, ""))
        {

            AppUtils.showAlert(activity.thisActivity.getResources().getString(R.string.remmittanc_network) + " " + activity.thisActivity.getResources().getString(R.string.act_not_correct), activity.thisActivity.getResources().getString(R.string.act_error), activity.thisActivity);
            return false;
        }

        // Only an empty amount is rejected here. Non-numeric text is left to the balance
        // comparison at the end, where parsing it throws.
        if (activity.txtRemmitAmount.getText().toString().trim().equals("")) {

            AppUtils.showAlert(activity.thisActivity.getResources().getString(R.string.remmittanc_amount) + " " + activity.thisActivity.getResources().getString(R.string.act_not_correct), activity.thisActivity.getResources().getString(R.string.act_error), activity.thisActivity);
            return false;
        }
        // The trimmed phone must be exactly as long as AppGlobals.getMobileNumberLength() returns,
        // no shorter and no longer.
        if (activity.txtBenfPhone.getText().toString().trim().length() != AppGlobals.getMobileNumberLength()) {

            AppUtils.showAlert(activity.thisActivity.getResources().getString(R.string.remmittanc_benf_phone) + " " + activity.thisActivity.getResources().getString(R.string.act_not_correct), activity.thisActivity.getResources().getString(R.string.act_error), activity.thisActivity);
            return false;

        }
        // Document type follows the same null-then-empty tag rule as the network.
        if (activity.spnPersType.getTag() == null) {

            AppUtils.showAlert(activity.thisActivity.getResources().getString(R.string.sim_pers_type) + " " + activity.thisActivity.getResources().getString(R.string.act_not_correct), activity.thisActivity.getResources().getString(R.string.act_error), activity.thisActivity);
            return false;
        }

        if (DialogUtils.tagEquals(activity.spnPersType, "")) {

            AppUtils.showAlert(activity.thisActivity.getResources().getString(R.string.sim_pers_type) + " " + activity.thisActivity.getResources().getString(R.string.act_not_correct), activity.thisActivity.getResources().getString(R.string.act_error), activity.thisActivity);
            return false;

        }

        if (activity.txtPersNo.getText().toString().trim().equals(""))
        {

            AppUtils.showAlert(activity.thisActivity.getResources().getString(R.string.sim_pers_no) + " " + activity.thisActivity.getResources().getString(R.string.act_not_correct), activity.thisActivity.getResources().getString(R.string.act_error), activity.thisActivity);
            return false;

        }

        // At least one document image is required, and either slot alone is enough.
        if ((activity.secondImage == null) && (activity.firstImage == null)) {
            AppUtils.showAlert("صورة وثيقة الهوية غير موجودة", activity.thisActivity.getResources().getString(R.string.act_error), activity.thisActivity);
            return false;

        }

        // Amount and AppUtils.balance are compared after stripping commas. Amount "2,000" against
        // balance "1,500" fails with the act_wrong_balance alert, and an amount equal to the
        // balance passes.
        if (Double.parseDouble(activity.txtRemmitAmount.getText().toString().replace(",", "")) > Double.parseDouble(AppUtils.balance.replace(",", ""))) {

            AppUtils.showAlert(activity.thisActivity.getResources().getString(R.string.act_wrong_balance), activity.thisActivity.getResources().getString(R.string.act_error), activity.thisActivity);
            return false;

        }


        return true;


    }

    /**
     * Submit stays disabled from the click until one of these two listeners acts or the dialog is
     * cancelled.
     */
    public static void confirmSubmit(RemmittanceRecieverActivity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.thisActivity);
        alertDialogBuilder.setTitle(activity.thisActivity.getResources().getString(R.string.Warning));
        StringBuilder message = new StringBuilder();
        message.append("سوف يتم سحب الحوالة من حسابك\n");
        message.append("هل تريد المتابعة؟");
        alertDialogBuilder.setMessage(message.toString());

        alertDialogBuilder.setIcon(R.drawable.ic_launcher);

        alertDialogBuilder.setPositiveButton(activity.thisActivity.getResources().getString(R.string.act_yes), new RemittanceRetryListener(activity));
        alertDialogBuilder.setNegativeButton(activity.thisActivity.getResources().getString(R.string.act_no), new EnableOnDismissListener(activity));
        // Cancelling the dialog, for example with the back key, triggers neither button listener,
        // so submit is re-enabled here.
        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.btnSubmit.setEnabled(true);
            }
        });
        AlertDialog builde;
        builde = alertDialogBuilder.create();
        builde.show();
    }

    /**
     * Clears every field, both image slots and the spinner tags, sets formState to 1 and
     * re-enables submit. It then sets both buttons' texts and tags from formState: "3" for state
     * 3, "1" otherwise.
     */
    public final void resetForm() {

        txtRemmitAmount.setText("");
        txtBenfName.setText("");
        txtBenfAdrs.setText("");
        txtRemmitNo.setText("");
        txtPersNo.setText("");
        txtRemmitAmount.setText("");
        txtBenfPhone.setText("");
        // Spinner tags go back to the empty string, which validateInput rejects as no selection.
        spnPersType.setText("");
        spnPersType.setTag("");
        spnRemmitNetwork.setText("");
        spnRemmitNetwork.setTag("");
        formState = 1;
        btnSubmit.setEnabled(true);
        // Images are dropped and their previews and delete buttons hidden, so both add-image
        // labels show again.
        firstImage = null;
        secondImage = null;

        imgFace1.setImageBitmap(null);
        imgFace2.setImageBitmap(null);

        imgFace1.setVisibility(View.GONE);
        imgFace2.setVisibility(View.GONE);

        btnDeleteImg1.setVisibility(View.GONE);
        btnDeleteImg2.setVisibility(View.GONE);

        txtImg1.setVisibility(View.VISIBLE);
        txtImg2.setVisibility(View.VISIBLE);


        if (formState == 3) {
            btnSubmit.setText(thisActivity.getResources().getString(R.string.sim_submit_agine));
            btnReset.setText(thisActivity.getResources().getString(R.string.sim_delete));
            btnSubmit.setTag("3");
            btnReset.setTag("3");
        } else {
            btnSubmit.setTag("1");
            btnReset.setTag("1");
            btnSubmit.setText(thisActivity.getResources().getString(R.string.sim_submit));
            btnReset.setText(thisActivity.getResources().getString(R.string.new_account));
        }
    }

    /**
     * Sends the CheckRimmit request for the current form and hands the reply to
     * CommissionCallback, along with the same Gson instance to parse it. Any exception while
     * building the request re-enables submit and shows the exception message as a failure alert.
     * Such exceptions include an empty network tag or a non-numeric amount in the parses below.
     */
    public final void checkRemittance() {
        try {
            String smsSeprt = thisActivity.getResources().getString(R.string.smstext_parser);
            String smsPref = AppUtils.requestPrefix;
            // The token is the prefix, the time in milliseconds, the literal CHECKREMMIT and the
            // device id, joined by smstext_parser and then encrypted. The DoRemmit request uses
            // the same layout with Remmit.
            String smsText = smsPref + smsSeprt + System.currentTimeMillis() + smsSeprt + "CHECKREMMIT" + smsSeprt + Crypto.getDeviceId(thisActivity);

            String TrnsType = String.valueOf(transType);

            AppRequestTyped<RemmModel> appreq = new AppRequestTyped<>();

            Gson OrderSerializer = new Gson();

            appreq.AppId = AppUtils.appId;
            appreq.UserOID = Long.parseLong(AppUtils.userOid);
            appreq.UserToken = Crypto.encrypt(smsText, AppUtils.cryptoKey);
            appreq.OperationToken = Crypto.encrypt(TrnsType, AppUtils.cryptoKey);
            appreq.RequestData = new RemmModel();
            // Sender data goes out empty. Only the beneficiary's name, phone and address are
            // filled.
            appreq.RequestData.SenderData = new PersonData();
            appreq.RequestData.BenifitData = new PersonData();

            appreq.RequestData.Remmit_Network = Long.parseLong(spnRemmitNetwork.getTag().toString());
            appreq.RequestData.Remmit_Number = txtRemmitNo.getText().toString();
            appreq.RequestData.BenifitData.Person_Name = txtBenfName.getText().toString();
            appreq.RequestData.BenifitData.Person_Phone = txtBenfPhone.getText().toString();
            appreq.RequestData.BenifitData.Person_Address = txtBenfAdrs.getText().toString();
            // Commas are stripped, so "12,500.5" is sent as 12500.5.
            appreq.RequestData.Remmit_Amount = Double.parseDouble(txtRemmitAmount.getText().toString().replace(",", ""));
            appreq.RequestData.Remmit_Purpose = 1;
            // Currency and purpose are fixed at 1, the same values the DoRemmit request sends.
            appreq.RequestData.Remmit_Currency = Integer.parseInt("1");


            JSONObject jsonObject = new JSONObject(OrderSerializer.toJson(appreq));

            DoOperation operation = new DoOperation(thisActivity, jsonObject, "CheckRimmit");

            operation.SenReqDate(new CommissionCallback(this, OrderSerializer));

        } catch (Exception ex) {

            btnSubmit.setEnabled(true);
            AppUtils.showAlert(ex.getMessage(), thisActivity.getResources().getString(R.string.act_fail), thisActivity);
        }
    }

    // 4: picked from gallery, 5: crop of the picked image, 3: camera capture, 7: crop of the captured image
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled by request code. A crop error is shown as a toast, and any
        // other result, such as a cancel, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Gallery pick: the chosen URI goes to the cropper together with cropOptions, which
            // validate() checks first. A null intent means there is nothing to crop.
            if (requestCode == 4) {

                if (data != null) {
                    cropOptions.validate();
                    Intent cropIntent = new Intent(thisActivity, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, data.getData());
                    bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, cropOptions);
                    cropIntent.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
                    startActivityForResult(cropIntent, 5);

                }
            } else if (requestCode == 5) {
                if (data == null) {
                    return;
                }

                // The cropped image fills the first empty slot, firstImage and otherwise
                // secondImage. With both slots full, the crop is discarded, a completion toast is
                // shown and submit is re-enabled.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (firstImage == null) {
                    imgFace1.setVisibility(View.VISIBLE);
                    btnDeleteImg1.setVisibility(View.VISIBLE);


                    Bitmap bitmap;
                    try {
                        // The bitmap is read from the cropped image's URI and passed through
                        // BitmapUtil.normalize before it is stored and shown. If the read fails,
                        // the preview is hidden again and the slot stays null.
                        bitmap = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri()));
                        firstImage = bitmap;
                        imgFace1.setImageBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                        imgFace1.setVisibility(View.GONE);
                        btnDeleteImg1.setVisibility(View.GONE);
                        Toast.makeText(thisActivity, thisActivity.getResources().getString(R.string.fail_proc), Toast.LENGTH_SHORT).show();
                    }

                } else if (secondImage == null) {
                    imgFace2.setVisibility(View.VISIBLE);
                    btnDeleteImg2.setVisibility(View.VISIBLE);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri()));
                        secondImage = bitmap;
                        imgFace2.setImageBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                        imgFace2.setVisibility(View.GONE);
                        btnDeleteImg2.setVisibility(View.GONE);
                        Toast.makeText(thisActivity, thisActivity.getResources().getString(R.string.fail_proc), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(thisActivity, "تم اكتمال جميع الوثائق", Toast.LENGTH_SHORT).show();
                    btnSubmit.setEnabled(true);
                }
            } else if (requestCode == 3) {

                // Camera result: the picture sits at cameraImageUri, set when the capture started,
                // so that URI goes to the cropper rather than the returned data.
                cropOptions.validate();
                Intent cropIntent = new Intent(thisActivity, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, cameraImageUri);
                bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, cropOptions);
                cropIntent.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
                startActivityForResult(cropIntent, 7);

            } else if (requestCode == 7) {

                if (data == null) {
                    return;
                }

                // Submit is re-enabled for every captured crop, before a slot is chosen.
                btnSubmit.setEnabled(true);
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                // Same slot order as the gallery crop: first slot, then second, then the
                // completion toast.
                if (firstImage == null) {
                    imgFace1.setVisibility(View.VISIBLE);
                    btnDeleteImg1.setVisibility(View.VISIBLE);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri()));
                        firstImage = bitmap;
                        imgFace1.setImageBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                        imgFace1.setVisibility(View.GONE);
                        btnDeleteImg1.setVisibility(View.GONE);
                        Toast.makeText(thisActivity, thisActivity.getResources().getString(R.string.fail_proc), Toast.LENGTH_SHORT).show();
                    }
                } else if (secondImage == null) {
                    imgFace2.setVisibility(View.VISIBLE);
                    btnDeleteImg2.setVisibility(View.VISIBLE);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri()));
                        secondImage = bitmap;
                        imgFace2.setImageBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                        imgFace2.setVisibility(View.GONE);
                        btnDeleteImg2.setVisibility(View.GONE);
                        Toast.makeText(thisActivity, thisActivity.getResources().getString(R.string.fail_proc), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(thisActivity, "تم اكتمال جميع الوثائق", Toast.LENGTH_SHORT).show();
                    btnSubmit.setEnabled(true);
                }

            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // The error is taken from the cropper's result intent and shown in a long toast.
            Exception error = CropImage.getActivityResult(data).getError();
            Toast.makeText(this, "Cropping failed: " + error, Toast.LENGTH_LONG).show();
        }
    }

}
