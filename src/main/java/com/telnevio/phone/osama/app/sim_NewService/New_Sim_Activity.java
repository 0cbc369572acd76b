/*
 * Runs the new SIM subscription form: it gathers four name parts, birth and document dates,
 * governorate and town, document, card and SIM numbers and three images, then sends them as one
 * encrypted DoSales request. The operation code MOAction comes from the post or pre-paid choice,
 * sim_type and the number or program radio, and updateAmount turns that code into the cost label.
 * Images come from the camera or the gallery, pass through the crop screen and fill the first
 * empty of three bitmap slots, which submitRequest encodes in that order. Barcode scans fill the
 * SIM or card number, chosen by request code. validateInput must pass before submitRequest runs,
 * and resetForm sets the shared starting state (code 42, pre-paid, number mode, sim_type "1") that
 * the cost and submit code read.
 */
package com.telnevio.phone.osama.app.sim_NewService;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.GalleryActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.RequestModel;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.telnevio.phone.osama.app.sim_Service.SIM_ImagePriview;
import com.telnevio.phone.osama.app.sim_store.Sim_Client_Info;
import com.telnevio.phone.osama.app.web.Crypto;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import callbacks.ItemSelectListener;
import callbacks.OperationCallback;

import com.google.gson.Gson;

import aavax.xml.stream.DialogUtils;
import utils.AppUtils;
import imaging.BitmapUtil;
import navigation.NavigationUtil;
import helpers.SpinnerHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.callbacks.ImageUtils;
import app.callbacks.PermissionActivity;
import app.callbacks.TaggedText;

public class New_Sim_Activity extends BaseActivity {
    /**
     * List type key compared with ListItemType in populateSpinners; it is already upper case, so
     * the toUpperCase call there leaves it unchanged.
     */
    public static String newNumType = "NEWNUMTYPE";
    /**
     * Second argument to dbHelper.getValue when the cost of a number type tag is looked up, both
     * in the number type selection listener and in updateAmount.
     */
    public static String newNumTypeCost = "NEWNUMTYPECOST";
    public TextView lblImg1;
    public TextView lblImg2;
    public TextView lblImg3;
    public CardView imgContainer;
    public ImageButton remImg1;
    public ImageButton remImg2;
    public ImageButton remImg3;
    /**
     * MediaStore row created just before the camera starts; the camera writes its picture there,
     * and request 3 in onActivityResult passes this same Uri to the cropper, so the field must
     * still hold it when that result arrives.
     */
    public Uri imageUri;
    /**
     * One set of crop settings for every crop launch; validate() is called on it before each start
     * of CropImageActivity, and it travels as a parcelable extra in the crop bundle.
     */
    public CropImageOptions cropOptions;
    public DatabaseHelper dbHelper;
    /**
     * Set to this in onCreate; listeners and the static helpers that take the activity use it as
     * their Context.
     */
    public New_Sim_Activity activityContext;
    public TextView txtPchkNo;
    public RadioGroup rdoYmGroup;
    public TextView lblOperCost;
    public RadioGroup rdoSimType;
    public EditText txtDocNo;
    public CheckBox volteCheck;
    public EditText txtCardNo;
    public EditText txtSimNo;
    public RadioButton numberRadio;
    public RadioButton progRadio;
    public RadioButton rdoPost;
    public RadioButton rdoPre;
    public EditSpinner cmbPnsNumType;
    public EditSpinner cmbPnsType;
    public Spinner comboOprator;
    public ImageView PersFace1;
    public ImageView PersFace2;
    public ImageView PersFace3;
    public ImageView btnScnCardNo;
    public ImageView btnAddSimNo;
    public Button btnSubmit;
    public EditText firstNameEdit;
    public EditText secondNameEdit;
    public EditText thirdNameEdit;
    public EditText fourthNameEdit;
    public EditText txtDateDay;
    public EditText txtDateMonth;
    public EditText txtDateYear;
    public EditText txtBirthDay;
    public EditText txtBirthMonth;
    public EditText txtBirthYear;
    public EditSpinner spinnerGov;
    public EditSpinner spinnerTown;
    public ImageView btnGetBirthDate;
    public ImageView btnGetDocDate;
    /**
     * The three image slots: first face, second face, contract. A null slot counts as empty, crop
     * results fill the first null slot, and validateInput requires all three to be non-null before
     * submit.
     */
    public Bitmap PersFace1Bitmap;
    public Bitmap PersFace2Bitmap;
    public Bitmap ImgContractBitmap;
    /**
     * Both date pickers share this calendar, so each picker opens on the last date chosen in
     * either one; the date listener writes the picked date here before formatting it.
     */
    public final Calendar myCalendar = Calendar.getInstance(Locale.ENGLISH);
    /**
     * Operation code sent as the first field of the DoSales detail and used as the key for every
     * cost lookup; resetForm replaces this "40" with "42" during onCreate.
     */
    public String MOAction = "40";
    /**
     * Tells the shared date listener which fields to fill: true for the birth date, false for the
     * document date. The button that opens the picker sets it.
     */
    public boolean setValue = false;
    /**
     * Subscription category, "1" to "4" in the MOAction tables; within this file only resetForm
     * assigns it, and always to "1".
     */
    public String sim_type = "1";
    /**
     * Kept so that onDestroy can clear the static Sim_Client_Info.selectListener only while it
     * still points at this activity's listener.
     */
    private Sim_Client_Info.ClientSelectListener clientSelectListener;

    /**
     * Request codes handled in onActivityResult: 4 gallery pick, 3 camera capture, 5 and 7 the
     * crop results of those two, 111 SIM number scan, 211 card number scan.
     */
    static final int PICK_IMAGE_REQUEST = 4;
    private static final int SIM_CARD_ACTIVITY_REQUEST_CODE = 111;
    private static final int CARD_SIM_ACTIVITY_REQUEST_CODE = 211;


    /**
     * Every view is bound before the listeners that read it are registered; populateSpinners and
     * then resetForm run last, so the form opens pre-paid, in number mode, with number type tag
     * "1".
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        CheckBox check;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_sim_activity);
        this.activityContext = this;
        // All list and cost lookups in this screen go through the DatabaseHelper held in
        // AppGlobals.networkClient, so it must be set before this activity is created.
        dbHelper=AppGlobals.networkClient;
        cropOptions = new CropImageOptions();
        lblOperCost = this.findViewById(R.id.txt_oper_amount);
        this.firstNameEdit = this.findViewById(R.id.fst_name);
        this.secondNameEdit = this.findViewById(R.id.scnd_name);
        this.thirdNameEdit = this.findViewById(R.id.thrd_name);
        this.fourthNameEdit = this.findViewById(R.id.frth_name);
        this.lblImg1 = this.findViewById(R.id.img1);
        this.lblImg2 = this.findViewById(R.id.img2);
        this.lblImg3 = this.findViewById(R.id.img3);
        this.remImg1 = this.findViewById(R.id.img_delet1);
        this.remImg2 = this.findViewById(R.id.img_delet2);
        this.remImg3 = this.findViewById(R.id.img_delet3);
        this.PersFace1 = this.findViewById(R.id.sim_btn_pers_face1_new);
        this.PersFace2 = this.findViewById(R.id.sim_btn_pers_face2_new);
        this.PersFace3 = this.findViewById(R.id.sim_btn_cont_image_new);
        this.comboOprator = this.findViewById(R.id.spn_comp);
        this.rdoPost = this.findViewById(R.id.rdoPost);
        this.rdoPre = this.findViewById(R.id.rdoPre);
        this.rdoYmGroup = this.findViewById(R.id.ym_group);
        this.rdoSimType = this.findViewById(R.id.rdo_sim_type);
        TextView txtTitle= headerView.findViewById(R.id.title_text);
        // The screen title is a fixed escaped string set on the headerView that BaseActivity
        // provides.
        txtTitle.setText("\u0634\u0631\u064a\u062d\u0629 \u062c\u062f\u064a\u062f");
        this.btnAddSimNo = this.findViewById(R.id.btn_add_simno);
        check = this.findViewById(R.id.ym_volty);
        this.volteCheck = check;
        // The warning appears only when the click leaves the box checked; unchecking it shows
        // nothing.
        check.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if (New_Sim_Activity.this.volteCheck.isChecked()) {
                    AppUtils.showAlert("\u064a\u062c\u0628 \u0627\u0644\u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u0646 \u0627\u0644\u0645\u0648\u0628\u0627\u064a\u0644 \u064a\u062f\u0639\u0645 \u062e\u062f\u0645\u0629 VOLTE . \n\u064a\u062c\u0628 \u0627\u0644\u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u0646 \u0645\u0646\u0637\u0642\u062a\u0643\u0645 \u0636\u0645\u0646 \u0645\u0646\u0627\u0637\u0642 \u062e\u062f\u0645\u0629 4G .\n\u0639\u0646\u062f \u0627\u062e\u062a\u064a\u0627\u0631 VOLTE \u0643\u0646\u0648\u0639 \u0634\u0631\u064a\u062d\u0629 \u0644\u0627 \u064a\u0645\u0643\u0646 \u0627\u0644\u0639\u0648\u062f\u0629 \u0644\u0646\u0638\u0627\u06453G \u0627\u0648 1X", New_Sim_Activity.this.activityContext.getResources().getString(R.string.act_warning), New_Sim_Activity.this.activityContext);
                }
            }
        });
        // Set up click listener for the add button
        this.btnAddSimNo.setOnClickListener(v -> {
            // Builds a GETCLIENTUIMS request. The token joins the prefix, the current time in
            // milliseconds, the command name and the device id with '#', and the data wraps
            // sim_type in separators, so sim_type "1" gives prefix + "##1#". The reply is handled
            // by the OperationCallback bound to this activity, not here.
            New_Sim_Activity New_Sim_Activity1=New_Sim_Activity.this;
            try {
                String operationTokens = AppUtils.requestPrefix + "#" + System.currentTimeMillis() +
                        "#GETCLIENTUIMS#" + Crypto.getDeviceId(New_Sim_Activity1.activityContext);
                String operationDatas = AppUtils.requestPrefix + "##" + New_Sim_Activity1.sim_type + "#";
                new DoOperation(operationTokens,operationDatas,New_Sim_Activity1.activityContext ).DoOper(new OperationCallback(New_Sim_Activity1));
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtils.showAlert(ex.getMessage(), New_Sim_Activity1.activityContext.getResources().getString(R.string.act_warning), New_Sim_Activity1.activityContext);
            }
        });
        ImageButton btBack = this.headerView.findViewById(R.id.btn_back);
        btBack.setOnClickListener(v -> New_Sim_Activity.this.finish());
        // Clearing a slot sets its bitmap back to null, so the next crop result fills this slot
        // before any later empty one, because onActivityResult picks the first null slot.
        this.remImg1.setOnClickListener(v -> {
            New_Sim_Activity.this.PersFace1Bitmap = null;
            New_Sim_Activity.this.PersFace1.setImageBitmap(null);
            New_Sim_Activity.this.PersFace1.setVisibility(View.GONE);
            New_Sim_Activity.this.remImg1.setVisibility(View.GONE);
            New_Sim_Activity.this.lblImg1.setVisibility(View.VISIBLE);
        });
        this.remImg2.setOnClickListener(v -> {
            New_Sim_Activity.this.PersFace2Bitmap = null;
            New_Sim_Activity.this.PersFace2.setImageBitmap(null);
            New_Sim_Activity.this.PersFace2.setVisibility(View.GONE);
            New_Sim_Activity.this.remImg2.setVisibility(View.GONE);
            New_Sim_Activity.this.lblImg2.setVisibility(View.VISIBLE);
        });
        this.remImg3.setOnClickListener(v -> {
            New_Sim_Activity.this.ImgContractBitmap = null;
            New_Sim_Activity.this.PersFace3.setImageBitmap(null);
            New_Sim_Activity.this.PersFace3.setVisibility(View.GONE);
            New_Sim_Activity.this.remImg3.setVisibility(View.GONE);
            New_Sim_Activity.this.lblImg3.setVisibility(View.VISIBLE);
        });
        this.imgContainer = this.findViewById(R.id.sim_btn_image);
        CardView carmaView = this.findViewById(R.id.sim_btn_camera);
        // Up to SDK R the storage write permission is checked first and then the camera; above R
        // only the camera is checked. A missing storage permission goes through
        // PermissionActivity, and a missing camera permission opens PermLay with type 2. Only when
        // the needed permissions are granted is a MediaStore image created and its Uri handed to
        // the camera, with request code 3.
        carmaView.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(activityContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    new PermissionActivity().requestPermission(activityContext, "android.permission.WRITE_EXTERNAL_STORAGE");
                } else if (androidx.core.content.ContextCompat.checkSelfPermission(activityContext, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(activityContext, PermLay.class);
                    intent.putExtra("PermType", 2);
                    intent.putExtra("PermDetail", "\u0644\u063a\u0631\u0636  \u0627\u0644\u062a\u0642\u0627\u0637 \u0627\u0644\u0635\u0648\u0631 \u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u0644\u0633\u0645\u0627\u062d \u0644\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0648\u0635\u0648\u0644 \u0627\u0644\u0649 \u0627\u0644\u0643\u0627\u0645\u064a\u0631");
                    PermLay.appContext = activityContext;
                    startActivity(intent);
                } else {
                    ContentValues values = new ContentValues();
                    // Inserting empty ContentValues creates a new image row; its Uri is kept in
                    // imageUri so that the crop step can read the captured picture.
                    imageUri = activityContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    New_Sim_Activity.this.startActivityForResult(cameraIntent, 3);
                }
            } else if (androidx.core.content.ContextCompat.checkSelfPermission(activityContext, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(activityContext, PermLay.class);
                intent.putExtra("PermType", 2);
                intent.putExtra("PermDetail", "\u0644\u063a\u0631\u0636  \u0627\u0644\u062a\u0642\u0627\u0637 \u0627\u0644\u0635\u0648\u0631 \u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u0644\u0633\u0645\u0627\u062d \u0644\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0648\u0635\u0648\u0644 \u0627\u0644\u0649 \u0627\u0644\u0643\u0627\u0645\u064a\u0631");
                PermLay.appContext = activityContext;
                startActivity(intent);
            } else {
                ContentValues values = new ContentValues();
                imageUri = activityContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                New_Sim_Activity.this.startActivityForResult(cameraIntent, 3);
            }
        });
        // Up to SDK R the gallery needs the read storage permission, and PermLay with type 4 opens
        // when it is missing; above R the document picker opens at once. The pick comes back under
        // PICK_IMAGE_REQUEST.
        this.imgContainer.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(activityContext, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(activityContext, PermLay.class);
                    intent.putExtra("PermType", 4);
                    intent.putExtra("PermDetail", "\u0644\u063a\u0631\u0636  \u0627\u062e\u062a\u064a\u0627\u0631 \u0635\u0648\u0631\u0629 \u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u0644\u0633\u0645\u0627\u062d \u0644\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0648\u0635\u0648\u0644 \u0627\u0644\u0649 \u0645\u0639\u0631\u0636 \u0627\u0644\u0635\u0648\u0631");
                    PermLay.appContext = activityContext;
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.OPEN_DOCUMENT");
                    New_Sim_Activity.this.startActivityForResult(Intent.createChooser(intent, "\u0627\u062e\u062a\u0631 \u0635\u0648\u0631\u0629"), PICK_IMAGE_REQUEST);
                }
            } else {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.OPEN_DOCUMENT");
                New_Sim_Activity.this.startActivityForResult(Intent.createChooser(intent, "\u0627\u062e\u062a\u0631 \u0635\u0648\u0631\u0629"), PICK_IMAGE_REQUEST);
            }

        });
        this.txtDateDay = this.findViewById(R.id.get_day);
        this.txtDateMonth = this.findViewById(R.id.get_month);
        this.txtDateYear = this.findViewById(R.id.get_year);
        this.txtBirthDay = this.findViewById(R.id.brth_day);
        this.txtBirthMonth = this.findViewById(R.id.brth_month);
        this.txtBirthYear = this.findViewById(R.id.brth_year);
        this.spinnerGov = this.findViewById(R.id.brth_city);
        this.spinnerTown = this.findViewById(R.id.brth_town);
        this.btnGetBirthDate = this.findViewById(R.id.btn_calener);
        this.btnGetDocDate = this.findViewById(R.id.btn_calener1);
        this.lblOperCost = this.findViewById(R.id.txt_oper_amount);
        NavigationUtil.setup(this);

        this.btnScnCardNo = this.findViewById(R.id.btn_sim_num_scn);
        // Both scan buttons start the same scanner; only the request code decides whether the
        // result goes to the SIM number field or the card number field.
        this.btnScnCardNo.setOnClickListener(v -> New_Sim_Activity.startScan(New_Sim_Activity.this, SIM_CARD_ACTIVITY_REQUEST_CODE));
        ImageView btnScnCardNo2 = this.findViewById(R.id.btn_card_num_scn);
        btnScnCardNo2.setOnClickListener(v -> New_Sim_Activity.startScan(New_Sim_Activity.this, CARD_SIM_ACTIVITY_REQUEST_CODE));
        this.cmbPnsNumType = this.findViewById(R.id.sim_txt_num_type);
        this.cmbPnsType = this.findViewById(R.id.sim_txt_pers_type);
        this.txtPchkNo = this.findViewById(R.id.sim_txt_amount);
        this.progRadio = this.findViewById(R.id.sim_rdo_prog);
        // Program mode fills in "42103", puts the cursor after its 5 characters, disables the SIM
        // scan button, then recomputes MOAction and the cost label.
        this.progRadio.setOnClickListener(v -> {
            New_Sim_Activity.this.txtSimNo.setText("42103");
            New_Sim_Activity.this.txtSimNo.setSelection(5);
            New_Sim_Activity.this.btnScnCardNo.setEnabled(false);
            New_Sim_Activity.this.updateOperationCode();
        });
        this.numberRadio = this.findViewById(R.id.sim_rdo_number);
        // Number mode clears the SIM field and enables scanning again before the code is
        // recomputed, which for sim_type "1" switches between 40/41 or 42/43.
        this.numberRadio.setOnClickListener(v -> {
            New_Sim_Activity.this.txtSimNo.setText("");
            New_Sim_Activity.this.btnScnCardNo.setEnabled(true);
            New_Sim_Activity.this.updateOperationCode();
        });
        // picks the operation code for the chosen subscription type
        this.rdoSimType.setOnCheckedChangeListener((group, checkedId) -> {
            // For sim_type "1", the number radio picks between two codes: 40 or 41 for post-paid,
            // 42 or 43 for pre-paid. Clicking the number or program radio recomputes it through
            // updateOperationCode, so this table must match updateOperationCode.
            if (checkedId == R.id.rdoPost) {
                switch (New_Sim_Activity.this.sim_type) {
                    case "1":
                        New_Sim_Activity.this.MOAction = New_Sim_Activity.this.numberRadio.isChecked() ? "40" : "41";
                        break;
                    case "2":
                        New_Sim_Activity.this.MOAction = "111";
                        break;
                    case "3":
                        New_Sim_Activity.this.MOAction = "115";
                        break;
                    case "4":
                        New_Sim_Activity.this.MOAction = "119";
                        break;
                }
            } else if (checkedId == R.id.rdoPre) {
                switch (New_Sim_Activity.this.sim_type) {
                    case "1":
                        New_Sim_Activity.this.MOAction = New_Sim_Activity.this.numberRadio.isChecked() ? "42" : "43";
                        break;
                    case "2":
                        New_Sim_Activity.this.MOAction = "112";
                        break;
                    case "3":
                        New_Sim_Activity.this.MOAction = "116";
                        break;
                    case "4":
                        New_Sim_Activity.this.MOAction = "120";
                        break;
                }
            }
            // Each change between post-paid and pre-paid refreshes the cost label from the number
            // type tag; that tag must not be null, and populateSpinners and resetForm set it to
            // "1" before the user can act.
            New_Sim_Activity.this.updateAmount(New_Sim_Activity.this.cmbPnsNumType.getTag().toString());
        });
        this.txtDocNo = this.findViewById(R.id.txt_sim_doc_no);
        this.txtCardNo = this.findViewById(R.id.sim_txt_pers_num);
        this.txtSimNo = this.findViewById(R.id.txt_sim_no);
        Button btnReset = this.findViewById(R.id.btn_reset);
        // After a reset, focus returns to the document number, which is also the first field
        // focused in onCreate.
        btnReset.setOnClickListener(v -> {
            New_Sim_Activity.this.resetForm();
            New_Sim_Activity.this.txtDocNo.requestFocus();
        });

        this.btnSubmit = this.findViewById(R.id.btn_submit);
        // Submit is disabled first so a second tap can't start another request. It is enabled
        // again when validation fails, when an exception is caught here, and by the reply handler
        // on a rejection or a transport error; after a success it stays disabled until resetForm
        // or a camera crop result enables it.
        btnSubmit.setOnClickListener(v -> {
            New_Sim_Activity.this.btnSubmit.setEnabled(false);
            try {
                if (New_Sim_Activity.validateInput(New_Sim_Activity.this)) {
                    New_Sim_Activity.this.submitRequest();
                } else {
                    New_Sim_Activity.this.btnSubmit.setEnabled(true);
                }
            } catch (Exception e) {
                New_Sim_Activity.this.btnSubmit.setEnabled(true);
                Log.v("checkfail", e.getMessage());
                AppUtils.showAlert(New_Sim_Activity.this.activityContext.getResources().getString(R.string.fail_proc), New_Sim_Activity.this.activityContext.getResources().getString(R.string.act_fail), New_Sim_Activity.this.activityContext);
            }

        });
        // Tapping a slot that already shows a bitmap previews it through the static
        // SIM_ImagePriview.previewDrawable; an empty slot opens GalleryActivity with orientation
        // 1, while the second and third slots pass 7 and 3.
        this.PersFace1.setOnClickListener(v -> {
            if (New_Sim_Activity.getBitmapFromView(New_Sim_Activity.this, New_Sim_Activity.this.PersFace1) != null) {
                SIM_ImagePriview.previewDrawable = New_Sim_Activity.this.PersFace1.getDrawable();
                String SIM_Title = New_Sim_Activity.this.activityContext.getResources().getString(R.string.sim_image_priview_title);
                Intent intent = new Intent(New_Sim_Activity.this.activityContext, SIM_ImagePriview.class);
                New_Sim_Activity.this.activityContext.startActivity(intent);
            } else {
                New_Sim_Activity.openGallery(New_Sim_Activity.this, 1);
            }
        });
        this.PersFace2.setOnClickListener(v -> {
            if (New_Sim_Activity.getBitmapFromView(New_Sim_Activity.this, New_Sim_Activity.this.PersFace2) != null) {
                SIM_ImagePriview.previewDrawable = New_Sim_Activity.this.PersFace2.getDrawable();
                String SIM_Title = New_Sim_Activity.this.activityContext.getResources().getString(R.string.sim_image_priview_title);
                Intent intent = new Intent(New_Sim_Activity.this.activityContext, SIM_ImagePriview.class);
                New_Sim_Activity.this.activityContext.startActivity(intent);
            } else {
                New_Sim_Activity.openGallery(New_Sim_Activity.this, 7);
            }
        });
        this.PersFace3.setOnClickListener(v -> {
            if (New_Sim_Activity.getBitmapFromView(New_Sim_Activity.this, New_Sim_Activity.this.PersFace3) != null) {
                SIM_ImagePriview.previewDrawable = New_Sim_Activity.this.PersFace3.getDrawable();
                String SIM_Title = New_Sim_Activity.this.activityContext.getResources().getString(R.string.sim_image_priview_title);
                Intent intent = new Intent(New_Sim_Activity.this.activityContext, SIM_ImagePriview.class);
                New_Sim_Activity.this.activityContext.startActivity(intent);
            } else {
                New_Sim_Activity.openGallery(New_Sim_Activity.this, 3);
            }
        });
        this.txtSimNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only in program mode is the text capped at 15 characters: longer input, such as
                // an 18-character paste, is cut to its first 15 and the cursor moves to the end.
                // setText calls this watcher again, but on that second pass the length is 15 and
                // nothing changes.
                if (s != null && !s.equals("") && s.length() != 0) {

                    if (New_Sim_Activity.this.progRadio.isChecked()) {
                        if (s.toString().length() > 15) {
                            String prefix = s.toString().substring(0, 15);
                            New_Sim_Activity.this.txtSimNo.setText(prefix);
                            New_Sim_Activity.this.txtSimNo.setSelection(prefix.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.txtDocNo.requestFocus();

        // Stores the pick in myCalendar, then formats a two-digit day, a two-digit month and a
        // four-digit year with English digits. The picker's month is zero-based, so 5 March 1990
        // arrives as month 2 and becomes "05", "03", "1990". setValue chooses between the birth
        // fields and the document fields.
        DatePickerDialog.OnDateSetListener date = (datePicker, year, month, day) -> {
            New_Sim_Activity.this.myCalendar.set(Calendar.YEAR, year);
            New_Sim_Activity.this.myCalendar.set(Calendar.MONTH, month);
            New_Sim_Activity.this.myCalendar.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat sdfDay = new SimpleDateFormat("dd", Locale.ENGLISH);
            SimpleDateFormat sdfMonth = new SimpleDateFormat("MM", Locale.ENGLISH);
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            if (New_Sim_Activity.this.setValue) {
                New_Sim_Activity.this.txtBirthDay.setText(sdfDay.format(New_Sim_Activity.this.myCalendar.getTime()));
                New_Sim_Activity.this.txtBirthMonth.setText(sdfMonth.format(New_Sim_Activity.this.myCalendar.getTime()));
                New_Sim_Activity.this.txtBirthYear.setText(sdfYear.format(New_Sim_Activity.this.myCalendar.getTime()));
            } else {

                New_Sim_Activity.this.txtDateDay.setText(sdfDay.format(New_Sim_Activity.this.myCalendar.getTime()));
                New_Sim_Activity.this.txtDateMonth.setText(sdfMonth.format(New_Sim_Activity.this.myCalendar.getTime()));
                New_Sim_Activity.this.txtDateYear.setText(sdfYear.format(New_Sim_Activity.this.myCalendar.getTime()));
            }
        };
        // Each button sets setValue before it shows the picker, so the shared listener knows which
        // three fields to fill.
        this.btnGetBirthDate.setOnClickListener(v -> {
            New_Sim_Activity.this.setValue = true;
            new DatePickerDialog(New_Sim_Activity.this.activityContext, R.style.themepicker, date, New_Sim_Activity.this.myCalendar.get(Calendar.YEAR), New_Sim_Activity.this.myCalendar.get(Calendar.MONTH), New_Sim_Activity.this.myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        this.btnGetDocDate.setOnClickListener(v -> {
            New_Sim_Activity.this.setValue = false;
            new DatePickerDialog(New_Sim_Activity.this.activityContext, R.style.themepicker, date, New_Sim_Activity.this.myCalendar.get(Calendar.YEAR), New_Sim_Activity.this.myCalendar.get(Calendar.MONTH), New_Sim_Activity.this.myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });

        // Populate the governorate spinner
        ArrayList<TaggedText> item = dbHelper.getListItems("PROV", "0");
        if(item!=null)
            SpinnerHelper.populate(this.spinnerGov, item, this.activityContext);
        this.spinnerGov.selectionListener= new OperationCallback(this);
        // comboOprator starts with an empty tag; ItemSelectListener handles its selections.
        this.comboOprator.setTag("");
        this.comboOprator.setOnItemSelectedListener(new ItemSelectListener(this));
        this.populateSpinners();
        // resetForm runs after every listener is attached, so the starting state is written into
        // the same fields and tags that those listeners and updateAmount read.
        this.resetForm();
        // Registers a static listener that puts a chosen client number into the SIM field; because
        // it is static, onDestroy removes it.
        this.clientSelectListener = new Sim_Client_Info.ClientSelectListener() {
            @Override
            public void select(String clientph) {
                New_Sim_Activity.this.txtSimNo.setText(clientph);
            }
        };
        Sim_Client_Info.selectListener = this.clientSelectListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared only if no other screen has since replaced it with its own.
        if (Sim_Client_Info.selectListener == this.clientSelectListener) {
            Sim_Client_Info.selectListener = null;
        }
    }

    /**
     * Fills the number type spinner from ListCode rows whose ListItemType matches NEWNUMTYPE, each
     * row giving a tag from ListItemNo and a label; no rows or a SQLException leave the list
     * empty. Then it sets the default tag "1" and a check amount of "0", builds the fixed
     * three-entry subscriber type list, and attaches selection listeners that store the chosen
     * tag.
     */
    public final void populateSpinners() {

        //populates the spinners
        ArrayList<TaggedText> items = null;
        // Opens the readable database and keeps it in the helper's public database field, which
        // the query below runs on.
        this.dbHelper.database = this.dbHelper.getReadableDatabase();
        String query = "SELECT  ItemLabel_Ar as ItemLabel,ListItemNo FROM ListCode WHERE ListItemType =?";
        try {
            Cursor cursor = this.dbHelper.database.rawQuery(query, new String[]{newNumType.toUpperCase()});
            if (cursor != null && cursor.getCount() > 0) {
                items = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // The label column is read by its alias ItemLabel from the query, not by
                    // ItemLabel_Ar.
                    items.add(new TaggedText(cursor.getString(cursor.getColumnIndex("ListItemNo")),
                            cursor.getString(cursor.getColumnIndex("ItemLabel"))));
                }
            }
            cursor.close();
        } catch (SQLException e) {
            // a failed query leaves the list empty
        }


        // Without rows the spinner is still populated, with an empty list, so the number type
        // keeps only the default set below.
        if (items == null || items.size() == 0) {
            items = new ArrayList<>();
        }
        SpinnerHelper.populate(this.cmbPnsNumType, items, this.activityContext);

        this.cmbPnsNumType.setTag("1");
        this.cmbPnsNumType.setText(this.activityContext.getResources().getString(R.string.sim_num_type_1));
        this.txtPchkNo.setText("0");
        //populates the subscriber type combo-box
        ArrayList<TaggedText> typedata = new ArrayList<>();
        typedata.add(new TaggedText("1", this.activityContext.getResources().getString(R.string.sim_pers_type_1)));
        typedata.add(new TaggedText("2", this.activityContext.getResources().getString(R.string.sim_pers_type_2)));
        typedata.add(new TaggedText("3", this.activityContext.getResources().getString(R.string.sim_pers_type_3)));
        SpinnerHelper.populate(this.cmbPnsType, typedata, this.activityContext);
        // Choosing a number type stores its tag, writes its NEWNUMTYPECOST value into txtPchkNo,
        // then recomputes the cost label. updateAmount reads txtPchkNo, so the text has to be set
        // first.
        this.cmbPnsNumType.selectionListener= c -> {
            String tag = ((TaggedText) c).tag;
            New_Sim_Activity.this.cmbPnsNumType.setTag(tag);
            New_Sim_Activity.this.txtPchkNo.setText(New_Sim_Activity.this.dbHelper.getValue(tag, newNumTypeCost));
            New_Sim_Activity.this.updateAmount(New_Sim_Activity.this.cmbPnsNumType.getTag().toString());
        };
        // The subscriber type listener only records the tag; validateInput requires an
        // 11-character card number when that tag is "1".
        this.cmbPnsType.selectionListener= c -> {
            New_Sim_Activity.this.cmbPnsType.setTag(((TaggedText) c).tag);
        };
    }

    /**
     * Builds two separator-joined strings, encrypts both with AppUtils.cryptoKey, and packs them
     * with the three images as base64 into an AppRequestTyped. Gson and JSONObject turn that into
     * JSON, which is posted as "DoReqOp". The first field of the reply decides success, and the
     * progress dialog opened here is closed by the reply handler or by the catch block.
     */
    public final void submitRequest() {
        try {
            // Dates are sent as day/month/year exactly as typed, for example "05/03/1990"; nothing
            // here checks the ranges.
            String BdateD = this.txtBirthDay.getText().toString().trim() + '/'
                    + this.txtBirthMonth.getText().toString().trim() + '/'
                    + this.txtBirthYear.getText().toString().trim();
            String issueDate = this.txtDateDay.getText().toString().trim() + '/'
                    + this.txtDateMonth.getText().toString().trim() + '/'
                    + this.txtDateYear.getText().toString().trim();

            AppGlobals.showProgressDialog(this.activityContext);
            // The field separator comes from the smstext_parser string resource, and the reply is
            // split with the same resource.
            String fieldSep = this.activityContext.getResources().getString(R.string.smstext_parser);
            // User token: prefix, current milliseconds, the command "DoSales" and the device id.
            String OperationTokens = AppUtils.requestPrefix + fieldSep + (System.currentTimeMillis()) + fieldSep + "DoSales" + fieldSep
                    + Crypto.getDeviceId(this.activityContext);
            // The detail has 17 positional fields: code, document no, card no, subscriber type
            // tag, SIM no, number type tag, check amount, four name parts, an empty field, birth
            // date, governorate tag, town tag, issue date and a VoLTE flag of 1 or 0. Removing or
            // reordering any field, the empty one included, shifts every later value.
            String oprationDetail = this.MOAction + fieldSep
                    + txtDocNo.getText().toString().trim() + fieldSep
                    + txtCardNo.getText().toString().trim() + fieldSep
                    + cmbPnsType.getTag().toString() + fieldSep
                    + txtSimNo.getText().toString().trim() + fieldSep
                    + cmbPnsNumType.getTag().toString() + fieldSep
                    + txtPchkNo.getText().toString().trim() + fieldSep
                    + firstNameEdit.getText().toString().trim() + fieldSep
                    + secondNameEdit.getText().toString().trim() + fieldSep
                    + thirdNameEdit.getText().toString().trim() + fieldSep
                    + fourthNameEdit.getText().toString().trim() + fieldSep
                    + "" + fieldSep
                    + BdateD + fieldSep
                    + spinnerGov.getTag().toString() + fieldSep
                    + spinnerTown.getTag().toString() + fieldSep
                    + issueDate + fieldSep
                    + (volteCheck.isChecked() ? "1" : "0")
            ;
            // Images are encoded in slot order (first face, second face, contract); validateInput
            // has already made sure all three are set.
            String PersFace1=  ImageUtils.encodeBitmapToBase64(PersFace1Bitmap);
            String PersFace2= ImageUtils.encodeBitmapToBase64(PersFace2Bitmap);
            String PersFace3= ImageUtils.encodeBitmapToBase64(ImgContractBitmap);
            String[] fullurl = {PersFace1,PersFace2,PersFace3};
            AppRequestTyped<Object> requestObj = new AppRequestTyped<Object>();
            Gson jobj= new Gson();
            requestObj.AppId = AppUtils.appId;
            // userOid has to be a numeric string; otherwise Long.parseLong throws and the catch
            // below shows the message.
            requestObj.UserOID= Long.parseLong(AppUtils.userOid);
            requestObj.UserToken = Crypto.encrypt(OperationTokens, AppUtils.cryptoKey);
            requestObj.OperationToken= Crypto.encrypt(oprationDetail, AppUtils.cryptoKey);
            RequestModel reqM= new RequestModel();
            reqM.setImages(fullurl);
            requestObj.RequestData= reqM;
            // Gson serialises the request object, and JSONObject parses the result again because
            // the DoOperation constructor takes a JSONObject.
            String jsonObj = jobj.toJson(requestObj);
            JSONObject jsonObject = new JSONObject(jsonObj);
            DoOperation doOper;
            doOper = new DoOperation(this.activityContext, jsonObject,"DoReqOp");
            doOper.SenReqDate(new getReqResult() {
                @Override
                public void getValue(String result) {
                    // A null or empty reply only closes the dialog, and submit stays disabled.
                    if (result != null && result.length() != 0) {
                        AppGlobals.dismissDialog();
                        String resetStr = "";
                        String[] fields = result.split(New_Sim_Activity.this.activityContext.getResources().getString(R.string.smstext_parser));
                        // OK or HOLD, in any letter case, counts as success. The reply must then
                        // have at least three fields, since fields[2] holds the new balance; its
                        // commas are removed, so "1,250.00" becomes "1250.00", and the balance
                        // labels are refreshed.
                        if (fields[0].toUpperCase().equals("OK") || fields[0].toUpperCase().equals("HOLD")) {
                            AppUtils.balance = fields[2].replace(",","");
                            MainActivity.updateBalanceLabels();
                            BaseActivity.refreshBalance();
                            resetStr = New_Sim_Activity.this.activityContext.getResources().getString(R.string.act_do_app_success);
                            AppUtils.showAlert(resetStr, New_Sim_Activity.this.activityContext.getResources().getString(R.string.act_succes), New_Sim_Activity.this.activityContext);
                        }
                        else {
                            // A rejected request enables submit again and shows "(code): message"
                            // built from the second and third fields, or the raw reply without them.
                            New_Sim_Activity.this.btnSubmit.setEnabled(true);
                            if (fields.length >= 3) {
                                resetStr = "(" + fields[1] + "): " + fields[2];
                                AppUtils.showAlert(resetStr, New_Sim_Activity.this.activityContext.getResources().getString(R.string.act_warning), New_Sim_Activity.this.activityContext);

                            } else {
                                resetStr = result;
                                AppUtils.showAlert(resetStr, New_Sim_Activity.this.activityContext.getResources().getString(R.string.act_warning), New_Sim_Activity.this.activityContext);
                            }
                        }
                    } else {
                        AppGlobals.dismissDialog();
                    }
                }
                @Override
                public void getErrorValue(String result) {
                    // A transport error only enables submit again, so the user can retry.
                    New_Sim_Activity.this.btnSubmit.setEnabled(true);
                }
            });
        }
        catch (Exception e)
        {
            // Any exception while building the request closes the dialog, enables submit again and
            // shows the exception message.
            e.printStackTrace();
            AppGlobals.dismissDialog();
            this.btnSubmit.setEnabled(true);
            AppUtils.showAlert(e.getMessage(),this.activityContext.getResources().getString(R.string.act_warning), this.activityContext);
        }

    }

    //updates the operation ID on UI change
    public final void updateOperationCode() {
        // Recomputes MOAction from the post or pre-paid radio, sim_type and number mode, then
        // refreshes the cost label. The switch on hashCode maps "1" to "4" (hashes 49 to 52, their
        // char codes) to 0 to 3 and anything else to -1, which leaves MOAction unchanged. For
        // example pre-paid, sim_type "1" and program mode give "43".
        String currsim_type;
        int switchValue;
        if (this.rdoPost.isChecked()) {
            currsim_type = this.sim_type;
            // The equals check inside each case guards against another string with the same hash.
            switch(currsim_type.hashCode()) {
                case 49:
                    if (currsim_type.equals("1")) {
                        switchValue = 0;
                        break;
                    }

                    switchValue = -1;
                    break;
                case 50:
                    if (currsim_type.equals("2")) {
                        switchValue = 1;
                        break;
                    }

                    switchValue = -1;
                    break;
                case 51:
                    if (currsim_type.equals("3")) {
                        switchValue = 2;
                        break;
                    }

                    switchValue = -1;
                    break;
                case 52:
                    if (currsim_type.equals("4")) {
                        switchValue = 3;
                        break;
                    }

                    switchValue = -1;
                    break;
                default:
                    switchValue = -1;
            }

            switch(switchValue) {
                case 0:
                    this.MOAction = this.numberRadio.isChecked() ? "40" : "41";
                    break;
                case 1:
                    this.MOAction = "111";
                    break;
                case 2:
                    this.MOAction = "115";
                    break;
                case 3:
                    this.MOAction = "119";
            }
        }

        // The two blocks are independent; if neither radio is checked, MOAction keeps its earlier
        // value.
        if (this.rdoPre.isChecked()) {
            currsim_type = this.sim_type;
            switch(currsim_type.hashCode()) {
                case 49:
                    if (currsim_type.equals("1")) {
                        switchValue = 0;
                        break;
                    }

                    switchValue = -1;
                    break;
                case 50:
                    if (currsim_type.equals("2")) {
                        switchValue = 1;
                        break;
                    }

                    switchValue = -1;
                    break;
                case 51:
                    if (currsim_type.equals("3")) {
                        switchValue = 2;
                        break;
                    }

                    switchValue = -1;
                    break;
                case 52:
                    if (currsim_type.equals("4")) {
                        switchValue = 3;
                        break;
                    }

                    switchValue = -1;
                    break;
                default:
                    switchValue = -1;
            }

            switch(switchValue) {
                case 0:
                    this.MOAction = this.numberRadio.isChecked() ? "42" : "43";
                    break;
                case 1:
                    this.MOAction = "112";
                    break;
                case 2:
                    this.MOAction = "116";
                    break;
                case 3:
                    this.MOAction = "120";
            }
        }

        // The cost label is recomputed with the new code; the number type tag must not be null at
        // this point.
        this.updateAmount(this.cmbPnsNumType.getTag().toString());
    }

    /**
     * Sets lblOperCost. For sim_type "1", an empty number type tag or a check amount of "0" or
     * empty shows the text of getServiceCost(MOAction, false); otherwise the label shows the
     * number type cost (NEWNUMTYPECOST, empty read as 0) plus the SALESSERVICECOST value, so 500
     * and 1000 give 1500.0. Other sim_type values show getCost(MOAction), or 0 when it is empty.
     */
    public final void updateAmount(String cmbPnvalue) {
        if (cmbPnvalue.equals("") && this.sim_type.equals("1")) {
            this.lblOperCost.setText(this.dbHelper.getServiceCost(this.MOAction,false));
        } else {
            if (this.sim_type.equals("1")) {
                String amount = this.txtPchkNo.getText().toString().trim();
                // "0" is the check amount that populateSpinners and resetForm put in, so a fresh
                // form shows the plain service cost.
                if (amount.equals("0") || this.txtPchkNo.getText().toString().trim().equals("")) {
                    this.lblOperCost.setText(this.dbHelper.getServiceCost(this.MOAction,false));
                    return;
                }

                String simcost = "";

                try {
                    simcost = this.dbHelper.getValue(cmbPnvalue,newNumTypeCost);
                    // An empty cost becomes "0" so that parseDouble below gets a number; an
                    // exception from the lookup is shown as a toast.
                    if (simcost.isEmpty() || simcost.equals("")) {
                        simcost = "0";
                    }
                } catch (Exception e) {
                    Toast.makeText(this.activityContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                String oprcost = "0";
                double amountvalue;
                if (this.sim_type.equals("1")) {
                    oprcost = this.dbHelper.getValue(this.MOAction,"SALESSERVICECOST");
                } else {
                    String cost = this.dbHelper.getCost(this.MOAction);
                    if (!cost.isEmpty() && !cost.equals("")) {
                        oprcost = cost;
                    }
                }

                // Both strings are passed to parseDouble, so a non-numeric stored cost throws
                // NumberFormatException back to the caller.
                if (!oprcost.equals("") && !oprcost.equals("")) {
                    amountvalue = Double.parseDouble(simcost);
                    double oprcostvalue = Double.parseDouble(oprcost);
                    // The boxed Double is joined through its toString, so a whole amount is shown
                    // with a trailing ".0", as in 1500.0.
                    Double result = oprcostvalue + amountvalue;
                    this.lblOperCost.setText(this.activityContext.getResources().getString(R.string.act_oper_cost) + result + " " + this.activityContext.getResources().getString(R.string.act_rial));
                } else if (!simcost.equals("")) {
                    amountvalue = Double.parseDouble(simcost);
                    this.lblOperCost.setText(this.activityContext.getResources().getString(R.string.act_oper_cost) + amountvalue + " " + this.activityContext.getResources().getString(R.string.act_rial));
                } else if (!oprcost.equals("")) {
                    amountvalue = Double.parseDouble(oprcost);
                    this.lblOperCost.setText(this.activityContext.getResources().getString(R.string.act_oper_cost) + amountvalue + " " + this.activityContext.getResources().getString(R.string.act_rial));
                } else {
                    this.lblOperCost.setText(this.dbHelper.getServiceCost(this.MOAction,false));
                }
            } else {
                // Types other than "1" show getCost(MOAction) as stored, or 0 when it is null or
                // empty.
                String oprcost = this.dbHelper.getCost(this.MOAction);
                if (oprcost != null && !oprcost.equals("")) {
                    this.lblOperCost.setText(this.activityContext.getResources().getString(R.string.act_oper_cost) + this.dbHelper.getCost(this.MOAction) + " " + this.activityContext.getResources().getString(R.string.act_rial));
                } else {
                    this.lblOperCost.setText(this.activityContext.getResources().getString(R.string.act_oper_cost) + "0" + " " + this.activityContext.getResources().getString(R.string.act_rial));
                }
            }
        }

    }

    //Opens the gallery screen for the given image slot
    public static void openGallery(New_Sim_Activity activity, int value) {

        // The slot number reaches GalleryActivity through the static orientation field, not
        // through the intent, so it must be set before the activity starts.
        GalleryActivity.orientation = value;
        Intent intent = new Intent(activity.activityContext, GalleryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.activityContext.startActivity(intent);
    }

    //Starts the barcode scanner, or asks for the camera permission first
    public static void startScan(New_Sim_Activity activity, int requestCode) {
        // A scan result comes back to onActivityResult under requestCode; without camera
        // permission only a permission request is made, and the user has to tap again.
        boolean granted = androidx.core.content.ContextCompat.checkSelfPermission(activity.activityContext, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            Intent intent = new Intent(activity.getApplication(), CaptureActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } else {
            PermissionActivity permissionActivity = new PermissionActivity();
            permissionActivity.requestPermission(activity.activityContext, "android.permission.CAMERA");
        }
    }

    /**
     * Handles gallery picks (4, cropped under 5), camera captures (3, cropped under 7), the
     * cropped images and the barcode scans. Results other than OK return early, except crop
     * errors, which show a toast with the error and stop there.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK&&resultCode != CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            return;
        }
        else if (resultCode== CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
            Exception error = CropImage.getActivityResult(data).getError();
            Toast.makeText(this, "Cropping failed: " + error, Toast.LENGTH_LONG).show();
            return;
        }
        if (requestCode == PICK_IMAGE_REQUEST) {
            if (data != null) {
                // The gallery Uri from data.getData() becomes the crop source; the cropped image
                // comes back under request 5.
                cropOptions.validate();
                Intent intent = new Intent(activityContext, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, data.getData());
                bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, cropOptions);
                intent.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
                startActivityForResult(intent,5);
            }
        } else if (requestCode == 5) {
            if (data != null) {
                CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);

                // Slots fill in order: first face, then second face, then contract. The cropped
                // Uri is decoded and passed through BitmapUtil.normalize before it is shown; once
                // all three slots are full, a toast reports it and no slot is replaced.
                if (this.PersFace1Bitmap == null) {
                    this.PersFace1.setVisibility(View.VISIBLE);
                    remImg1.setVisibility(View.VISIBLE);
                    try{
                        // A decode IOException is only printed; the slot view is already visible,
                        // but its bitmap stays null.
                        this.PersFace1Bitmap = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), cropResult.getUri()));
                        PersFace1.setImageBitmap(this.PersFace1Bitmap);
                    }catch (IOException e) {e.printStackTrace();}

                } else if (this.PersFace2Bitmap == null) {
                    PersFace2.setVisibility(View.VISIBLE);
                    remImg2.setVisibility(View.VISIBLE);
                    try{
                        this.PersFace2Bitmap = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), cropResult.getUri()));
                        PersFace2.setImageBitmap(this.PersFace2Bitmap);
                    }catch (IOException e) {e.printStackTrace();}


                } else if (this.ImgContractBitmap == null) {
                    PersFace3.setVisibility(View.VISIBLE);

                    remImg3.setVisibility(View.VISIBLE);
                    try{
                        this.ImgContractBitmap =BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), cropResult.getUri()));
                        PersFace3.setImageBitmap(this.ImgContractBitmap);
                    }catch (IOException e) {e.printStackTrace();}

                } else {
                    Toast.makeText(New_Sim_Activity.this.activityContext, "\u062a\u0645 \u0627\u0643\u062a\u0645\u0627\u0644 \u062c\u0645\u064a\u0639 \u0627\u0644\u0648\u062b\u0627\u0626\u0642", Toast.LENGTH_SHORT).show();
                    this.btnSubmit.setEnabled(true);
                }

            }
        } else if (requestCode == 3) {
            // For a camera result the crop source is imageUri from the capture step, not data, so
            // data may be null here; the crop comes back under request 7.
            cropOptions.validate();
            Intent intent = new Intent(activityContext, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, imageUri);
            bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, cropOptions);
            intent.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
            startActivityForResult(intent,7);
        } else if (requestCode == 7 && data != null) {
            // A camera crop result enables submit again before it fills a slot, then uses the same
            // first-empty-slot order as request 5.
            this.btnSubmit.setEnabled(true);
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);

            if (this.PersFace1Bitmap == null) {
                this.PersFace1.setVisibility(View.VISIBLE);
                remImg1.setVisibility(View.VISIBLE);
                try{
                    this.PersFace1Bitmap = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), cropResult.getUri()));
                    PersFace1.setImageBitmap(this.PersFace1Bitmap);
                }catch (IOException e) {e.printStackTrace();}

            } else if (this.PersFace2Bitmap == null) {
                PersFace2.setVisibility(View.VISIBLE);
                remImg2.setVisibility(View.VISIBLE);
                try{
                    this.PersFace2Bitmap = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), cropResult.getUri()));
                    PersFace2.setImageBitmap(this.PersFace2Bitmap);
                }catch (IOException e) {e.printStackTrace();}


            } else if (this.ImgContractBitmap == null) {
                PersFace3.setVisibility(View.VISIBLE);

                remImg3.setVisibility(View.VISIBLE);
                try{
                    this.ImgContractBitmap =BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), cropResult.getUri()));
                    PersFace3.setImageBitmap(this.ImgContractBitmap);
                }catch (IOException e) {e.printStackTrace();}

            } else {
                Toast.makeText(New_Sim_Activity.this.activityContext, "\u062a\u0645 \u0627\u0643\u062a\u0645\u0627\u0644 \u062c\u0645\u064a\u0639 \u0627\u0644\u0648\u062b\u0627\u0626\u0642", Toast.LENGTH_SHORT).show();
                this.btnSubmit.setEnabled(true);
            }
        }
        // A SIM number scan (111) fills txtSimNo; missing data or missing extras return with
        // nothing changed.
        if(requestCode==SIM_CARD_ACTIVITY_REQUEST_CODE) {

            if(data==null)
                return;
            Bundle bundle = data.getExtras();
            if(bundle==null)
                return;
            // Scanner results carry result_type and result_string extras; only result_type 1
            // copies the string into the field.
            if(bundle.getInt("result_type")==1 ){

                String result=bundle.getString("result_string");
                this.txtSimNo.setText(result);
            }
        } else {
            // every other result is treated as a scan of the personal card number
            if(data==null)
                return;
            Bundle bundle = data.getExtras();
            if(bundle==null)
                return;
            if(bundle.getInt("result_type")==1 ){

                // The scanned string goes into the card number field unchanged; validateInput
                // checks its length later.
                String result=bundle.getString("result_string");
                this.txtCardNo.setText(result);
            }
        }
    }

    public static Bitmap getBitmapFromView(New_Sim_Activity activity, ImageView imageView) {//Extracts the bitmap from the bitmap view
        // Returns the view's bitmap when its drawable is a BitmapDrawable; no drawable, or any
        // other drawable type (whose ClassCastException is caught), gives null, which the slot
        // click handlers treat as an empty slot.
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            try {
                return ((BitmapDrawable) drawable).getBitmap();

            } catch (Exception e) {
                // not a bitmap drawable
            }
        }
        return null;
    }



    /**
     * Puts the form back in its starting state: text and tags cleared, governorate and town tags
     * "0", all three image slots emptied and their labels shown, number mode, pre-paid, sim_type
     * "1", MOAction "42", number type tag "1" with its default label, check amount "0" and submit
     * enabled. updateAmount and submitRequest call toString on these tags, so each must be left
     * non-null.
     */
    public final void resetForm() {
        this.txtDocNo.setText("");
        this.txtPchkNo.setText("");
        this.txtCardNo.setText("");
        this.txtSimNo.setText("");
        this.cmbPnsType.setText("");
        this.cmbPnsNumType.setText("");
        this.cmbPnsType.setTag("");
        this.cmbPnsNumType.setTag("");
        this.firstNameEdit.setText("");
        this.secondNameEdit.setText("");
        this.thirdNameEdit.setText("");
        this.fourthNameEdit.setText("");
        this.txtBirthDay.setText("");
        this.txtBirthMonth.setText("");
        this.txtBirthYear.setText("");
        this.txtDateDay.setText("");
        this.txtDateMonth.setText("");
        this.txtDateYear.setText("");
        this.spinnerGov.setText("");
        // Governorate and town go back to tag "0", not to an empty tag.
        this.spinnerGov.setTag("0");
        this.spinnerTown.setText("");
        this.spinnerTown.setTag("0");
        this.setValue = false;
        this.ImgContractBitmap = null;
        this.PersFace1Bitmap = null;
        this.PersFace2Bitmap = null;
        this.PersFace1.setVisibility(View.GONE);
        this.remImg1.setVisibility(View.GONE);
        this.lblImg1.setVisibility(View.VISIBLE);
        this.PersFace2.setVisibility(View.GONE);
        this.remImg2.setVisibility(View.GONE);
        this.lblImg2.setVisibility(View.VISIBLE);
        this.PersFace3.setVisibility(View.GONE);
        this.remImg3.setVisibility(View.GONE);
        this.lblImg3.setVisibility(View.VISIBLE);
        this.numberRadio.setChecked(true);
        // "42" is the code for pre-paid, sim_type "1" and number mode, which are the states
        // selected around this line.
        this.MOAction = "42";
        this.progRadio.setChecked(false);
        this.PersFace1.setImageBitmap((Bitmap) null);
        this.PersFace2.setImageBitmap((Bitmap) null);
        this.PersFace3.setImageBitmap((Bitmap) null);
        this.btnSubmit.setEnabled(true);
        // Replaces the empty tag set above, so after a reset updateAmount and submitRequest read
        // "1".
        this.cmbPnsNumType.setTag("1");
        this.cmbPnsNumType.setText(this.activityContext.getResources().getString(R.string.sim_num_type_1));
        this.txtPchkNo.setText("0");
        this.rdoPost.setChecked(false);
        this.rdoPre.setChecked(true);
        this.sim_type = "1";
        // The VoLTE box is shown again; its checked state is not changed here.
        this.volteCheck.setVisibility(View.VISIBLE);
    }

    public static boolean validateInput(New_Sim_Activity context) {//Validates the forms input to check if valid.
        String errstring;
        // Checks run in a fixed order, and the first failure shows its own error dialog and
        // returns false. In number mode the SIM field must give 20 from DialogUtils.textLength, and in program mode
        // 15. The txtSimNo watcher's 15-character cap matches the program mode value.
        if (context.numberRadio.isChecked()) {
            if (DialogUtils.textLength(context.txtSimNo) != 20) {
                errstring = context.activityContext.getResources().getString(R.string.act_sim_wrong_simno);
                AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
                return false;
            }
        } else if (DialogUtils.textLength(context.txtSimNo) != 15) {
            errstring = context.activityContext.getResources().getString(R.string.act_sim_wrong_simno);
            AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
            return false;
        } else if (TextUtil.textEquals(context.txtDocNo, "")) {
            errstring = context.activityContext.getResources().getString(R.string.act_sim_wrong_sim_docno);
            AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
            return false;
        } else if (DialogUtils.textLength(context.firstNameEdit) < 2 || DialogUtils.textLength(context.secondNameEdit) < 2 || DialogUtils.textLength(context.thirdNameEdit) < 2 || DialogUtils.textLength(context.fourthNameEdit) < 2) {
            errstring = context.activityContext.getResources().getString(R.string.act_incorrect_name);
            AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
            return false;
        } else if (DialogUtils.textLength(context.txtBirthDay) < 1 || DialogUtils.textLength(context.txtBirthMonth) < 1 || DialogUtils.textLength(context.txtBirthYear) < 1) {
            errstring = "\u062a\u0627\u0631\u064a\u062e \u0627\u0644\u0645\u064a\u0644\u0627\u062f \u063a\u064a\u0631 \u0635\u062d\u064a\u062d";
            AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
            return false;
        } else if (DialogUtils.textLength(context.txtDateDay) < 1 || DialogUtils.textLength(context.txtDateMonth) < 1 || DialogUtils.textLength(context.txtDateYear) < 1) {
            errstring = context.activityContext.getResources().getString(R.string.act_issue_place_wrong);
            AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
            return false;
        } else if (DialogUtils.tagEquals(context.spinnerGov, "")) {
            errstring = context.activityContext.getResources().getString(R.string.act_incorrect_user_province);
            AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
            return false;
        } else if (DialogUtils.tagEquals(context.spinnerTown, "")) {
            errstring = context.activityContext.getResources().getString(R.string.act_incorrect_user_gove);
            AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
            return false;
        }
        // An empty card number fails straight away; otherwise the subscriber type has to be set,
        // all three images have to be present, and the cost of MOAction must not exceed the
        // balance.
        if (!TextUtil.textEquals(context.txtCardNo, "")) {
            if (context.cmbPnsType.getTag() != null && !DialogUtils.tagEquals(context.cmbPnsType, "")) {
                // type "1" needs an 11 digit number, the others just a non-empty one
                if (DialogUtils.tagEquals(context.cmbPnsType, "1") ? DialogUtils.textLength(context.txtCardNo) != 11 : DialogUtils.textLength(context.txtCardNo) == 0) {
                    errstring = context.activityContext.getResources().getString(R.string.act_sim_wrong_persno);
                    AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
                    return false;
                }
            } else {
                AppUtils.showAlert(context.activityContext.getResources().getString(R.string.act_sim_wrong_persno), context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
            }
            if (DialogUtils.tagEquals(context.cmbPnsType, "")) {
                errstring = context.activityContext.getResources().getString(R.string.act_sim_wrong_pers_type);
                AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
                return false;
            } else if (context.PersFace1Bitmap != null && context.PersFace2Bitmap != null &&  context.ImgContractBitmap != null) {
                double operationvalue=0;
                if(context.sim_type.equals("1")) {
                    // For sim_type "1" the cost is getServiceCost(MOAction, true), parsed as a
                    // number.
                    String valueCredit=context.dbHelper.getServiceCost(context.MOAction,true);
                    operationvalue=Double.parseDouble(valueCredit);

                }else if (context.sim_type.equals("1")) {
                    operationvalue=0;
                }else{
                    // Other types use getCost(MOAction), taking 0 when it is null or empty.
                    String oprcost = context.dbHelper.getCost(context.MOAction);
                    String operCostvalue;
                    if (oprcost != null && !oprcost.equals("")) {
                        operCostvalue= context.dbHelper.getCost(context.MOAction);
                    }else
                        operCostvalue="0";
                    operationvalue=Double.parseDouble(operCostvalue);
                }
                // The balance is stored with thousands commas; "2,000" becomes 2000, so a cost of
                // 2500 fails here and 2000 passes.
                double availableBalance=Double.parseDouble(AppUtils.balance.replace(",",""));
                if(operationvalue>availableBalance) {
                    errstring = context.activityContext.getResources().getString(R.string.act_wrong_balance);
                    AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
                    return false;
                }
                return true;
            } else {
                errstring = context.activityContext.getResources().getString(R.string.act_sim_wrong_imgs);
                AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
                return false;
            }
        } else {
            errstring = context.activityContext.getResources().getString(R.string.act_sim_wrong_persno);
            AppUtils.showAlert(errstring, context.activityContext.getResources().getString(R.string.act_error), context.activityContext);
            return false;
        }
    }

}
