/*
 * Runs a form screen that gathers a phone number, a SIM number (typed, scanned or picked from a
 * client list), a personal number, two cropped document images and a VoLTE flag, checks them
 * against the local balance, and sends them as one encrypted request through DoOperation. onCreate
 * finds the views and wires every listener, then calls resetForm to put the form in its start
 * state. Images come from the gallery (request 4) or the camera (request 3), go through
 * CropImageActivity (requests 5 and 7), and onActivityResult fills the front slot first and then
 * the back slot. The fields serviceCode, userType, simType, frontImage and backImage are shared by
 * the listeners, validateForm and submitRequest, alongside the static AppUtils.balance.
 * validateForm must succeed before submitRequest runs, and it may fill in serviceCode as a side
 * effect.
 */
package com.telnevio.phone.osama.app.sim_NewService;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.core.content.ContextCompat;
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
import com.telnevio.phone.osama.app.sim_Service.SIM_ImagePriview;
import com.telnevio.phone.osama.app.sim_store.Sim_Client_Info;
import com.telnevio.phone.osama.app.web.Crypto;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import callbacks.BalanceQueryTask;
import callbacks.BalanceResultCallback;
import callbacks.OperationCallback2;
import callbacks.SpinnerItemListener;

import com.google.gson.Gson;

import utils.AppUtils;
import imaging.BitmapUtil;
import navigation.NavigationUtil;
import aavax.xml.stream.DialogUtils;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.callbacks.ImageUtils;
import app.callbacks.PermissionActivity;

import java.io.IOException;

import org.json.JSONObject;

/**
 * The fields are public so that the static helpers in this class (filterPhonePrefix, validateForm,
 * startCameraScan) and the callbacks built with this activity can read and change the form state
 * directly.
 */
public class SIM_AllMissedActivity extends BaseActivity {
    /**
     * Looks up prices by service code, through getBalance in the post/pre handler and through
     * getBalanceValue in the radio handlers and in validateForm.
     */
    public DatabaseHelper dbHelper;
    /**
     * Points to this same activity. It is null until onCreate runs and is used as the Context for
     * alerts, intents and resources.
     */
    public SIM_AllMissedActivity appContext;
    public EditText simNumberField, phoneNumberField, persNoField;
    public TextView amountView, subscriberNameView;
    public Button submitButton;
    /**
     * Within this class only resetForm assigns it, always to "0". The radio handlers show a
     * balance only when it is neither "" nor "0", and the value "1" picks the first code of each
     * pair.
     */
    public String userType;
    public RadioButton progNumberRadio, ruimRadio;
    public ImageView persFaceImageFront, persFaceImageBack;
    public final static int defaultIndex = 0;
    /**
     * simType starts at "1" and chooses the codes in the post/pre handler. serviceCode stays null
     * until a radio picks it or validateForm fills it in.
     */
    public String simType = "1", serviceCode;
    /**
     * Cropped, normalized bitmaps. Each crop result fills the first null slot, front before back,
     * validateForm needs both of them, and submitRequest sends them as Base64.
     */
    public Bitmap frontImage, backImage;
    public RadioGroup typeRadioGroup,miscRadioGroup;
    /**
     * Holds the MediaStore entry created just before the camera starts. It has to stay set until
     * request 3 returns, because that result crops this URI and not the returned Intent.
     */
    public Uri cameraImageUri;
    /**
     * One options object is reused for every crop launch, and validate() runs on it before each
     * launch.
     */
    public CropImageOptions cropOptions;
    public TextView frontHint, backHint;
    public ImageButton frontDeleteButton, backDeleteButton;
    public CardView imageCard;
    public Spinner companySpinner;
    public CheckBox voltCheckBox;
    /**
     * Kept in a field so that onDestroy can tell whether the static Sim_Client_Info.selectListener
     * still holds this activity's listener.
     */
    private Sim_Client_Info.ClientSelectListener clientSelectListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missed_sim);
        appContext = this;
        // Uses the shared helper from AppGlobals, so every balance lookup on this screen reads
        // from that same object.
        dbHelper = AppGlobals.networkClient;
        cropOptions = new CropImageOptions();

        frontHint = (TextView)findViewById(R.id.img1);
        backHint = (TextView)findViewById(R.id.img2);
        frontDeleteButton = (ImageButton)findViewById(R.id.img_delet1);
        backDeleteButton = (ImageButton)findViewById(R.id.img_delet2);
        miscRadioGroup = (RadioGroup) findViewById(R.id.misd_radio);
        companySpinner = (Spinner) findViewById(R.id.missed_spn_comp);
        voltCheckBox = (CheckBox) findViewById(R.id.ym_volte_missed);
        // The listener reacts only when the box ends up checked. Unchecking it shows nothing.
        voltCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(voltCheckBox.isChecked()){
                    // Shows a fixed warning text under the act_warning title. The box stays
                    // checked whether or not the alert is read.
                    AppUtils.showAlert("\u064a\u062c\u0628 \u0627\u0644\u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u0646 \u0627\u0644\u0645\u0648\u0628\u0627\u064a\u0644 \u064a\u062f\u0639\u0645 \u062e\u062f\u0645\u0629 VOLTE . \n\u064a\u062c\u0628 \u0627\u0644\u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u0646 \u0645\u0646\u0637\u0642\u062a\u0643\u0645 \u0636\u0645\u0646 \u0645\u0646\u0627\u0637\u0642 \u062e\u062f\u0645\u0629 4G .\n\u0639\u0646\u062f \u0627\u062e\u062a\u064a\u0627\u0631 VOLTE \u0643\u0646\u0648\u0639 \u0634\u0631\u064a\u062d\u0629 \u0644\u0627 \u064a\u0645\u0643\u0646 \u0627\u0644\u0639\u0648\u062f\u0629 \u0644\u0646\u0638\u0627\u06453G \u0627\u0648 1X",
                            appContext.getResources().getString(R.string.act_warning),appContext);}
            }
        });

        // This runs before headerView is read for the title and the back button below.
        NavigationUtil.setup(this);
        TextView titleText= (TextView) headerView.findViewById(R.id.title_text);
        titleText.setText("شريحة بدل فاقد");
        ImageButton backButton = (ImageButton) headerView.findViewById(R.id.btn_back);

        backButton .setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { finish(); } });

        // Request code 111 sends the scanned text to simNumberField in onActivityResult.
        ImageView simScanButton = (ImageView) findViewById(R.id.sim_btn_sim_scan);
        simScanButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            startCameraScan(SIM_AllMissedActivity.this, 111); } });


        // Request code 211 has no branch of its own in onActivityResult, so its result reaches the
        // final else branch, which writes the scanned text into persNoField.
        ImageView cardScanButton = (ImageView) findViewById(R.id.sim_btn_card_scan );
        cardScanButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            startCameraScan(SIM_AllMissedActivity.this ,211); } });


        amountView = (TextView) findViewById(R.id.txt_oper_amount);
        phoneNumberField = (EditText) findViewById(R.id.txt_phonenumb);
        persNoField = (EditText) findViewById(R.id.sim_txt_pers_no);

        ImageView simNoButton = (ImageView) findViewById(R.id.btn_add_simno);
        simNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Builds the request as prefix#millis#GETCLIENTUIMS#deviceId. With a prefix
                    // "P" this gives "P#<millis>#GETCLIENTUIMS#<id>".
                    String headerPart = AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#" + "GETCLIENTUIMS" + "#" + Crypto.getDeviceId(appContext);
                    // The second part carries the current simType. With simType "1" and prefix "P"
                    // it reads "P##1#".
                    String responsePart = AppUtils.requestPrefix + "##" + simType + "#";
                    // The reply goes to OperationCallback2, which is given this activity. Any
                    // exception raised while building or sending is shown as a warning alert with
                    // its message.
                    new DoOperation(headerPart, responsePart, appContext).DoOper(new OperationCallback2(SIM_AllMissedActivity.this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppUtils.showAlert(ex.getMessage(), appContext.getResources().getString(R.string.act_warning),appContext);
                }
            }
        });


        persFaceImageFront = (ImageView) findViewById(R.id.sim_btn_pers_face1);
        persFaceImageBack = (ImageView) findViewById(R.id.sim_btn_pers_face2);
        typeRadioGroup = (RadioGroup) findViewById(R.id.rdo_type);
        // Maps the post/pre choice together with simType to a service code. For example, rdoPre
        // with simType "3" gives "118". For simType "1", or any value other than "2" to "4",
        // serviceCode keeps its previous value.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Check which radio button is selected
                if (checkedId == R.id.rdoPost) {
                    switch (simType) {
                        case "2" -> serviceCode = "113";
                        case "3" -> serviceCode = "117";
                        case "4" -> serviceCode = "121";
                    }
                } else if (checkedId == R.id.rdoPre) {
                    switch (simType) {
                        case "2" -> serviceCode = "114";
                        case "3" -> serviceCode = "118";
                        case "4" -> serviceCode = "122";
                    }
                }
                // A null or empty price from getBalance is shown as "0". Otherwise the price for
                // the current serviceCode is shown, and a null serviceCode is passed to getBalance
                // as it is.
                if (dbHelper.getBalance(serviceCode)!=null && !dbHelper.getBalance(serviceCode).equals("")){
                    amountView.setText(dbHelper.getBalance(serviceCode));
                } else {amountView.setText("0");}
            }
        });

        progNumberRadio = (RadioButton) findViewById(R.id.sim_rdo_prog_number);
        progNumberRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userType cannot be null here, because resetForm in onCreate sets it to "0"
                // before any click can arrive. "1" gives code "45" and any other value gives "47".
                serviceCode = userType.equals("1") ? "45" : "47";
                // Programmed numbers start with this fixed five-character prefix. The text watcher
                // below caps such numbers at 15 characters.
                simNumberField.setText("42103");
                // Puts the cursor after the five prefix characters so that typing continues at the
                // end.
                simNumberField.setSelection(5);
                // Scanning is switched off in this mode, because the number is typed after the
                // prefix. The RUIM handler switches it back on.
                simScanButton.setEnabled(false);

                // With the reset value "0" no price is looked up, so the amount label keeps its
                // previous text.
                if (!userType.equals("") && !userType.equals("0")) {
                    String blnc = dbHelper.getBalanceValue(serviceCode, false);
                    amountView.setText(blnc);
                }
            }
        });

        ruimRadio = (RadioButton) findViewById(R.id.sim_rdo_ruim_number);
        ruimRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RUIM mode clears the programmed prefix and allows scanning again. validateForm
                // expects 20 characters in this mode.
                serviceCode = userType.equals("1") ?  "44" : "46";
                simNumberField.setText("");
                simScanButton.setEnabled(true);

                if (!userType.equals("") && !userType.equals("0")) {
                    String blnc = dbHelper.getBalanceValue(serviceCode, false);
                    amountView.setText(blnc);
                }
            }
        });

        // The radio listeners above use this field only when clicked, so finding it here is early
        // enough. resetForm at the end of onCreate also needs it and runs after this line.
        simNumberField = (EditText) findViewById(R.id.sim_txt_sim_no);
        Button resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            resetForm(true);
            phoneNumberField.requestFocus();
        } });

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            // The button is disabled first so that repeated taps cannot send twice. The invalid
            // branch and the catch enable it again, and after sending only the failure paths in
            // submitRequest enable it again.
            submitButton.setEnabled(false);
            try {
                // validateForm shows its own alert when it fails. Any exception, such as an
                // unparsable balance, falls to the catch below and shows the generic failure
                // alert.
                if (validateForm(SIM_AllMissedActivity.this)) {
                    submitRequest();
                } else {
                    submitButton.setEnabled(true);
                }
            } catch (Exception ex) {
                submitButton.setEnabled(true);
                AppUtils.showAlert(appContext.getResources().getString(R.string.fail_proc), appContext.getResources().getString(R.string.act_fail),appContext);
            }
        } });

        subscriberNameView = (TextView) findViewById(R.id.txt_subscriber_name);
        // Load contacts button click
        ImageView contactsButton = (ImageView) findViewById(R.id.btn_load_contacts);
        contactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 2 is handled in onActivityResult by reading the picked contact's
                // number and display name.
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(contactPickerIntent, 2);
            }

        });

        // Runs after every view that resetForm touches has been found. It also sets userType to
        // "0" before any radio click can read it.
        resetForm(true);

        persFaceImageFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // Check if the ImageView has a drawable (image)
                // An empty slot has no drawable. A drawable that is not a BitmapDrawable throws on
                // the cast, the empty catch absorbs that, and bitmap stays null.
                Drawable drawable = persFaceImageFront.getDrawable();
                Bitmap bitmap = null;
                if (drawable != null) {
                    try {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } catch (Exception ex) { }
                }

                // If the slot already has an image, it is previewed; otherwise the gallery screen
                // opens. The preview screen gets the drawable through the static
                // SIM_ImagePriview.previewDrawable, which is set before the launch.
                if (bitmap != null) {  // Display the image in a preview activity
                    SIM_ImagePriview.previewDrawable = persFaceImageFront.getDrawable();
                    String title = appContext.getResources().getString(R.string.sim_image_priview_title);
                    Intent previewIntent = new Intent(appContext, SIM_ImagePriview.class);
                    appContext.startActivity(previewIntent);
                } else {  // Open the Gallery panel
                    // The static orientation is set before the launch so that GalleryActivity sees
                    // the value when it starts.
                    GalleryActivity.orientation = 7;
                    Intent galleryIntent = new Intent(appContext, GalleryActivity.class);
                    galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(galleryIntent);
                }
            } } );

        persFaceImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // Check if the ImageView has a drawable (image)
                // Same flow as the front slot, applied to the back image view.
                Drawable drawable = persFaceImageBack.getDrawable();
                Bitmap bitmap = null;
                if (drawable != null) {
                    try {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } catch (Exception ex) { }
                }

                if (bitmap != null) {// Display the image in a preview activity
                    SIM_ImagePriview.previewDrawable = persFaceImageBack.getDrawable();
                    String title = appContext.getResources().getString(R.string.sim_image_priview_title);
                    Intent previewIntent = new Intent(appContext, SIM_ImagePriview.class);
                    appContext.startActivity(previewIntent);
                } else {  // Open the Gallery panel
                    GalleryActivity.orientation = 7;
                    Intent galleryIntent = new Intent(appContext, GalleryActivity.class);
                    galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(galleryIntent);
                }
            } } );

        phoneNumberField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change is first passed to filterPhonePrefix. When that function rewrites
                // the field, this watcher runs again with the new text.
                if (s != null && !s.equals("") && s.length() != 0) {
                    filterPhonePrefix(SIM_AllMissedActivity.this, s.toString());
                    // At exactly 9 digits, and with AppUtils.balance at least 10 after commas are
                    // removed (for example "1,250" becomes 1250), a balance query starts. A
                    // balance that is still not numeric after this throws NumberFormatException.
                    if (s.length() == 9 && Double.parseDouble(AppUtils.balance.replace(",", "")) >= 10) {
                        if(simType.equals("1")){
                            // The Handler is created on the UI thread, so the task running on the
                            // background thread can post its results back to that thread.
                            Handler handler=new Handler();
                            Thread thread = new Thread(new BalanceQueryTask(SIM_AllMissedActivity.this, handler));
                            thread.start();}
                        else { AppUtils.showAlert(appContext.getResources().getString(R.string.act_wrong_balance),
                                appContext.getResources().getString(R.string.act_fail),appContext);}

                    } } else filterPhonePrefix(SIM_AllMissedActivity.this, ""); }
            public void afterTextChanged(Editable editable) { } });

        // Only programmed-number mode limits the length. In RUIM mode any length is accepted here
        // and checked later by validateForm.
        simNumberField.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !s.equals("") && s.length() != 0) {
                    if (progNumberRadio.isChecked()) {
                        // Longer input, such as 17 pasted digits, is cut to its first 15. The
                        // setText call runs this watcher again with 15 characters, which then
                        // changes nothing.
                        if (s.toString().length() > 15) {
                            String nb = s.toString().substring(0, 15);
                            simNumberField.setText(nb);
                            simNumberField.setSelection(nb.length());
                        }
                    }
                }
            }
            @Override public void afterTextChanged(Editable s) { }
        });

        phoneNumberField.requestFocus();

        frontDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting frontImage back to null frees the slot, so the next crop result fills
                // the front again before the back.
                frontImage = null;
                persFaceImageFront.setImageBitmap(null);
                persFaceImageFront.setVisibility(View.GONE );
                frontDeleteButton.setVisibility(View.GONE );
                frontHint.setVisibility(View.VISIBLE );

            }
        });

        backDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the back slot. The next crop fills it only if the front slot is already
                // full.
                backImage = null;
                persFaceImageBack.setImageBitmap(null);
                persFaceImageBack.setVisibility(View.GONE );
                backDeleteButton.setVisibility(View.GONE );
                backHint.setVisibility(View.VISIBLE );
            }
        });

        imageCard = (CardView)findViewById(R.id.sim_btn_image);

        CardView cameraButton = (CardView) findViewById(R.id.sim_btn_camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 30 and below, the app needs write storage permission before it adds a
                // MediaStore entry for the photo. On newer versions only the camera permission is
                // checked.
                if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.R){
                    boolean permGranted = android.content.pm.PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // After asking for a permission, the camera is not started; the user must tap
                    // again once permission is granted.
                    if(!permGranted) {
                        PermissionActivity permissionRequest = new PermissionActivity();
                        permissionRequest.requestPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        boolean cameraGranted = android.content.pm.PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA);
                        if (cameraGranted){
                            // Inserting empty ContentValues creates a MediaStore entry whose URI
                            // is passed as EXTRA_OUTPUT, so the camera writes the full image
                            // there. Request 3 then crops it.
                            ContentValues values = new ContentValues();cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            startActivityForResult(cameraIntent, 3);
                        }else{
                            // When the camera permission is missing, the PermLay screen opens with
                            // PermType 2 and a fixed message.
                            Intent parentIntent = new Intent(appContext, PermLay.class);
                            parentIntent.putExtra("PermType",2);
                            parentIntent.putExtra("PermDetail","لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكامير");
                            // PermLay gets this activity through a static field that is set before
                            // the launch.
                            PermLay.appContext = appContext;
                            startActivity(parentIntent); }
                    }
                }else{
                    boolean cameraGranted = android.content.pm.PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA);
                    if (cameraGranted){
                        ContentValues values = new ContentValues();cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        startActivityForResult(cameraIntent, 3);
                    }else{
                        Intent parentIntent = new Intent(appContext, PermLay.class);
                        parentIntent.putExtra("PermType",2);
                        parentIntent.putExtra("PermDetail","لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكامير");
                        PermLay.appContext = appContext;
                        startActivity(parentIntent);
                    }}
            } }
        );

        imageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 30 and below, reading from the gallery needs read storage permission, and
                // without it the PermLay screen opens with PermType 4. Newer versions open the
                // picker directly.
                if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.R){
                    boolean permGranted = android.content.pm.PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if(!permGranted) {
                        Intent parentIntent = new Intent(appContext, PermLay.class);
                        parentIntent.putExtra("PermType",4);
                        parentIntent.putExtra("PermDetail","لغرض  اختيار صورة الرجاء السماح للتطبيق الوصول الى معرض الصور");
                        PermLay.appContext = appContext;
                        startActivity(parentIntent);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        startActivityForResult(Intent.createChooser(intent, "اختر صورة"), 4);
                    }
                }else{
                    Intent intent = new Intent();
                    intent.setType("image/*");intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    startActivityForResult(Intent.createChooser(intent, "اختر صورة"), 4);
                }
            } }
        );



        companySpinner.setTag("");
        // The spinner starts with an empty tag, and its selections go to SpinnerItemListener,
        // which is given this activity.
        companySpinner.setOnItemSelectedListener(new SpinnerItemListener(this));
        // The same listener object is stored both in the shared static and in the field, so that
        // onDestroy can compare the two. A client selected in Sim_Client_Info is written into
        // simNumberField.
        Sim_Client_Info.selectListener = clientSelectListener = new Sim_Client_Info.ClientSelectListener() {
            @Override
            public void select(String selectedValue) { simNumberField.setText(selectedValue); }
        };
    }

    /**
     * Allows only numbers whose first two digits are 77, 78, 71, 73 or 70. For example, "770" is
     * kept. For "79" the field is cut to "7" when it starts with "7". For "5" the field is
     * cleared.
     */
    public static void filterPhonePrefix(SIM_AllMissedActivity ref, String num) {
        if (num.length() >= 2) {
            if (num.substring(0, 2).equals("77") || num.substring(0, 2).equals("78") || num.substring(0, 2).equals("71") ||
                    num.substring(0, 2).equals("73") || num.substring(0, 2).equals("70")) {
                /* The first 2 digits are correct */
                return;
            }
            // Checks the field's current text and not num; in the text watcher the two are the
            // same. The cut keeps the leading 7 and moves the cursor after it.
            if (ref.phoneNumberField .getText().toString().startsWith("7")) {
                ref.phoneNumberField.setText(num.substring(0, 1));
                ref.phoneNumberField.setSelection(1);
                return;
            }
        } else if (num.length() < 1 || num.substring(0, 1).equals("7")) {
            return;
        }
        // The setText call runs the text watcher again with "", which returns at once.
        ref.phoneNumberField.setText("");
    }

    /**
     * Always clears the inputs, both images and userType, and selects RUIM mode. Only when
     * resetBlnc is true is simType reset to "1", serviceCode cleared and the post/pre group hidden.
     */
    public void resetForm(boolean resetBlnc) {
        simNumberField.setText("");
        phoneNumberField.setText("");
        persNoField.setText("");
        amountView.setText("");

        // setChecked does not fire the radios' click listeners, so serviceCode and the scan button
        // are not changed by these two calls.
        ruimRadio.setChecked(true);
        progNumberRadio.setChecked(false);

        persFaceImageFront.setImageBitmap(null);
        persFaceImageBack.setImageBitmap(null);
        persFaceImageFront.setVisibility(View.GONE );
        persFaceImageBack.setVisibility(View.GONE );
        frontDeleteButton.setVisibility(View.GONE );
        backDeleteButton.setVisibility(View.GONE );

        frontHint.setVisibility(View.VISIBLE );
        backHint.setVisibility(View.VISIBLE );

        // The button is enabled here as well, which undoes the disable made when a submission
        // starts.
        submitButton.setEnabled(true);

        // "0" is the value for which the radio handlers skip the balance lookup.
        userType = "0";
        frontImage = null;
        backImage = null;

        // Only a reset with resetBlnc true hides the post/pre group. Within this class nothing
        // shows that group again.
        if (resetBlnc) {
            simType = "1";
            serviceCode = null;
            typeRadioGroup.setVisibility(View.GONE);
        }
    }


    /**
     * The checks run in order and only the first failure is reported: both images, a phone number
     * of exactly 9 characters, the SIM length, a non-empty personal number, and then the balance.
     * It returns true only when no message was set.
     */
    public static boolean validateForm(SIM_AllMissedActivity activity) {
        String msg = null;
        if (activity.backImage == null || activity.frontImage == null) {
            msg = activity.appContext.getResources().getString(R.string.act_sim_wrong_imgs);
        } else if (TextUtil.textEquals(activity.phoneNumberField, "") || DialogUtils.textLength(activity.phoneNumberField) > 9 || DialogUtils.textLength(activity.phoneNumberField) < 9) {
            msg = activity.appContext.getResources().getString(R.string.act_sim_wrong_mobile_no);
        }else if (activity.ruimRadio.isChecked() ? DialogUtils.textLength(activity.simNumberField) != 20 : DialogUtils.textLength(activity.simNumberField) != 15) {
            msg = activity.appContext.getResources().getString(R.string.act_sim_wrong_simno);
        } else if (TextUtil.textEquals(activity.persNoField, "")) {
            msg = activity.appContext.getResources().getString(R.string.act_sim_wrong_persno);
        } else {
            // Picks a default code only when no radio has set one. The pairing matches the radio
            // handlers: "1" gives 44 for RUIM or 45 otherwise, and any other userType gives 46 or
            // 47.
            if (activity.serviceCode == null) {
                if (activity.userType.equals("1")) {
                    activity.serviceCode = activity.ruimRadio.isChecked() ? "44" : "45";
                } else {
                    activity.serviceCode = activity.ruimRadio.isChecked() ? "46" : "47";
                }
            }

            // blnc is the price for the code, and amount is the user's balance with commas
            // removed. For example, a price of 500 against "1,200" passes, while 1500 against it
            // fails. A non-numeric value throws, and the submit listener catches it.
            double blnc = Double.parseDouble(activity.dbHelper.getBalanceValue(activity.serviceCode, true));
            double amount = Double.parseDouble(AppUtils.balance.replace(",", ""));

            if (blnc > amount) {
                msg = activity.appContext.getResources().getString(R.string.act_wrong_balance);
            }
        }

        if (msg != null) {
            // Only one alert is shown, under the act_error title, for the first failed check.
            AppUtils.showAlert(msg, activity.appContext.getResources().getString(R.string.act_error),activity.appContext);
        }

        return (msg == null);
    }

    /**
     * Builds an AppRequestTyped whose UserToken is the encrypted parameters, turns it into JSON
     * with Gson, and sends it under "QueryBal". The reply goes to BalanceResultCallback, and any
     * exception, such as a userOid that is not a long, is shown as a warning.
     */
    public void queryBalance(String parameters) {
        try {
            Gson mapper = new Gson();
            AppRequestTyped<String> request = new AppRequestTyped<>();
            request.AppId = AppUtils.appId;
            request.UserOID = Long.parseLong(AppUtils.userOid);
            request.UserToken = Crypto.encrypt(parameters, AppUtils.cryptoKey);

            JSONObject jsonObject = new JSONObject(mapper.toJson(request));
            DoOperation mClient = new DoOperation(appContext,jsonObject, "QueryBal");
            mClient.SenReqDate(new BalanceResultCallback(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showAlert(ex.getMessage(), appContext.getResources().getString(R.string.act_warning),appContext);
        }
    }

    public void submitRequest () {
        // The same splitter string joins the token fields and is later used to split the server
        // reply.
        String splitter = appContext.getResources().getString(R.string.smstext_parser);

        StringBuilder tokenBuilder = new StringBuilder(); // Master Token
        // The master token is filled by TextUtil.appendParts from the prefix, two splitters and
        // "DoSales", and then gets one more splitter and the device id.
        TextUtil.appendParts(tokenBuilder, AppUtils.requestPrefix, splitter, splitter, "DoSales");
        String token = tokenBuilder.append(splitter).append(Crypto.getDeviceId(appContext)).toString();

        StringBuilder operationBuilder = new StringBuilder();
        // Field order is service code, phone, SIM number, personal number, then "1" or "0" for
        // VoLTE. The server reads the values by this position.
        operationBuilder.append(serviceCode);
        operationBuilder.append(splitter);
        TextUtil.appendText(phoneNumberField, operationBuilder, splitter);
        TextUtil.appendText(simNumberField, operationBuilder, splitter);
        TextUtil.appendText(persNoField, operationBuilder, splitter);


        String parameters = operationBuilder.append(voltCheckBox.isChecked()?"1":"0" ).toString();

        // Index 0 holds the front image and index 1 the back image. validateForm has already made
        // sure both are non-null.
        String[] images = new String[2];
        images[0] = ImageUtils.encodeBitmapToBase64(frontImage);
        images[1] = ImageUtils.encodeBitmapToBase64(backImage);

        try {
            Gson mapper = new Gson();
            AppRequestTyped request = new AppRequestTyped<>();
            request.AppId = AppUtils.appId;
            request.UserOID = Long.parseLong(AppUtils.userOid);
            // Both tokens are encrypted with the same AppUtils.cryptoKey.
            request.UserToken = Crypto.encrypt(token,AppUtils.cryptoKey);
            // The operation fields are encrypted with the same key. The Base64 images go into
            // RequestData without passing through Crypto.
            request.OperationToken = Crypto.encrypt(parameters,AppUtils.cryptoKey);
            RequestModel imageRequest = new RequestModel();
            imageRequest.setImages(images);
            request.RequestData = imageRequest;

            // Gson serializes the request, and the result is parsed into a JSONObject because
            // DoOperation takes one.
            JSONObject jsonObject = new JSONObject(mapper.toJson(request));
            DoOperation mClient = new DoOperation(appContext,jsonObject, "DoReqOp");
            mClient.SenReqDate(new getReqResult() {
                @Override
                public void getValue(String value) {
                    // The reply is split with the same splitter. Part 0 is the status, and for
                    // "OK" or "HOLD" part 2 is the new balance.
                    String[] results = value.split(appContext.getResources().getString(R.string.smstext_parser));
                    switch (results[0].toUpperCase()) {
                        case "HOLD":
                        case "OK":
                            {
                                // The balance is stored without commas and pushed to the labels in
                                // MainActivity and BaseActivity. On this path the submit button
                                // stays disabled until the reset button enables it.
                                AppUtils.balance = results[2].replace(",","");
                                MainActivity.updateBalanceLabels();
                                BaseActivity.refreshBalance();

                                try {
                                    String description = results[1];
                                    AppUtils.showAlert(appContext.getResources().getString(R.string.act_do_app_success), appContext.getResources().getString(R.string.act_succes),appContext);
                                } catch (Exception ex2) {
                                    AppGlobals.dismissDialog();
                                    ex2.printStackTrace();}
                                break;}
                        default: {
                            submitButton.setEnabled(true);

                            // Any other status enables the button again. A reply with at least
                            // three parts is shown as "(part1): part2"; a shorter one shows the
                            // generic failure alert.
                            if (results.length >= 3) {
                                AppUtils.showAlert("(" + results[1] + "): " + results[2], appContext.getResources().getString(R.string.act_warning),appContext);
                            } else {
                                AppUtils.showAlert(appContext.getResources().getString(R.string.fail_proc), appContext.getResources().getString(R.string.act_fail),appContext);
                            }
                            break;
                        }}
                } @Override public void getErrorValue(String error) { submitButton.setEnabled(true); } });
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showAlert(ex.getMessage(), appContext.getResources().getString(R.string.act_warning),appContext); }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are routed by request code. The one other result handled is the
        // cropper's error code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                if (null != data) {
                    // Gallery result: the picked URI is sent to the crop screen with request 5.
                    cropOptions.validate();
                    Intent intent = new Intent(appContext, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, data.getData());
                    bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, cropOptions);
                    intent.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
                    startActivityForResult(intent, 5);
                }
            } else if (requestCode == 5) {
                if (null != data) {
                    Bitmap bitmap = null;
                    CropImageView.CropResult result = CropImage.getActivityResult(data);

                    // The crop result fills the front slot if it is empty, and otherwise the back
                    // slot. When both are full, only a toast is shown and the result is dropped.
                    if (frontImage == null) {
                        persFaceImageFront.setVisibility(View.VISIBLE );
                        frontDeleteButton.setVisibility(View.VISIBLE );
                        try {
                            // Loads the cropped file from the crop result's URI, then normalizes
                            // it with BitmapUtil. On an IOException the slot's views are hidden
                            // again and the slot stays null.
                            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                            bitmap = BitmapUtil.normalize(bitmap);

                            frontImage = bitmap;
                            persFaceImageFront.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            persFaceImageFront.setVisibility(View.GONE );
                            frontDeleteButton.setVisibility(View.GONE );
                            Toast.makeText(appContext, appContext.getResources().getString(R.string.fail_proc), Toast.LENGTH_SHORT).show();
                        }
                    } else if (backImage == null) {
                        persFaceImageBack.setVisibility(View.VISIBLE );
                        backDeleteButton.setVisibility(View.VISIBLE );
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                            bitmap = BitmapUtil.normalize(bitmap);
                            backImage = bitmap;
                            persFaceImageBack.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            persFaceImageBack.setVisibility(View.GONE );
                            backDeleteButton.setVisibility(View.GONE );
                            Toast.makeText(appContext, appContext.getResources().getString(R.string.fail_proc), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(appContext, "تم اكتمال جميع الوثائق", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 3) {
                // With EXTRA_OUTPUT the camera may return no data, so this branch does not check
                // data and crops cameraImageUri with request 7.
                cropOptions.validate();
                Intent intent = new Intent(appContext, CropImageActivity.class);
                Bundle bundle = new Bundle();
                // Use 'cameraImageUri' as the source for CropImageActivity
                bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, cameraImageUri);
                bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, cropOptions);
                intent.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
                startActivityForResult(intent, 7);
            } else if (requestCode == 7) {
                // Same slot filling as request 5, but for photos that came from the camera.
                if (null != data) {
                    Bitmap bitmap = null;
                    CropImageView.CropResult result = CropImage.getActivityResult(data);

                    if (frontImage == null) {
                        persFaceImageFront.setVisibility(View.VISIBLE );
                        frontDeleteButton.setVisibility(View.VISIBLE );
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                            bitmap = BitmapUtil.normalize(bitmap);

                            frontImage = bitmap;
                            persFaceImageFront.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            persFaceImageFront.setVisibility(View.GONE );
                            frontDeleteButton.setVisibility(View.GONE );
                            Toast.makeText(appContext, appContext.getResources().getString(R.string.fail_proc), Toast.LENGTH_SHORT).show();
                        }
                    } else if (backImage == null) {
                        persFaceImageBack.setVisibility(View.VISIBLE );
                        backDeleteButton.setVisibility(View.VISIBLE );
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                            bitmap = BitmapUtil.normalize(bitmap);
                            backImage = bitmap;
                            persFaceImageBack.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            persFaceImageBack.setVisibility(View.GONE );
                            backDeleteButton.setVisibility(View.GONE );
                            Toast.makeText(appContext, appContext.getResources().getString(R.string.fail_proc), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(appContext, "تم اكتمال جميع الوثائق", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 111) {
                // SIM scan result: only a result_type of 1 writes result_string into
                // simNumberField, and any other value leaves the field unchanged.
                if (data == null) return;
                Bundle extras = data.getExtras();
                if (extras == null) return;
                //显示扫描到的内容
                if (extras.getInt("result_type") == 1) {
                    simNumberField.setText(extras.getString("result_string"));
                }
            } else if (requestCode == 2) {
                try {
                    // Contact result: any exception, including a null data Intent or a number
                    // shorter than two characters, is printed and ignored.
                    Uri contactData = data.getData();
                    ContentResolver resolver = getContentResolver();
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                    Cursor cursor = resolver.query(contactData, projection, null, null, null);

                    try {
                    if (cursor != null && cursor.moveToNext()) {
                        // Spaces, dashes and parentheses are removed before the prefix checks.
                        String number = cursor.getString(0)
                                .replace(" ", "")
                                .replace("-", "")
                                .replace("(", "")
                                .replace(")", "");

                        // Numbers starting with 00967, 967 or +967 keep only their last 9
                        // characters. For example, "+967771234567" becomes "771234567".
                        if (number.startsWith("00967") || number.startsWith("967") || number.startsWith("+967")) {
                            number = number.substring(number.length() - 9, number.length());
                        }

                        // Uses the same accepted prefixes as filterPhonePrefix. Any other number
                        // clears both the phone field and the name.
                        if (number.substring(0, 2).equals("77") || number.substring(0, 2).equals("78") || number.substring(0, 2).equals("73")
                                || number.substring(0, 2).equals("71") || number.substring(0, 2).equals("70")) {
                            phoneNumberField.setText(number);
                            subscriberNameView.setText(cursor.getString(1));
                        } else {
                            phoneNumberField.setText("");
                            subscriberNameView.setText("");
                        }
                    }
                    } finally {
                        // The cursor is closed even when reading from it throws.
                        if (cursor != null) cursor.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Any other request code, 211 included, writes the scanned text into persNoField
                // when result_type is 1.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras == null) return;

                    if (extras.getInt("result_type") == 1) {
                        String result1 = extras.getString("result_string");
                        persNoField.setText(result1);
                    }
                }
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // Shows the error reported by the cropper when a crop fails.
            Toast.makeText(this, "Cropping failed: " + CropImage.getActivityResult(data).getError(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        // Going back finishes this screen directly.
        finish();}

    @Override
    public void onDestroy() {
        // The shared listener is cleared only if it is still this activity's own. If another
        // instance has already set its listener there, it is left in place.
        if (Sim_Client_Info.selectListener == clientSelectListener) {
            Sim_Client_Info.selectListener = null;
        }
        super.onDestroy();
    }


    /**
     * Opens the barcode scanner, or asks for the camera permission first.
     */
    public static void startCameraScan(SIM_AllMissedActivity currentParent, int resultCode) {
        // The resultCode argument is used as the request code, 111 or 211. Without camera
        // permission, the permission is requested and the scanner is not started until the next
        // tap.
        boolean permGranted = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(currentParent.appContext, Manifest.permission.CAMERA);
        if (permGranted) {
            Intent openCameraIntent = new Intent(currentParent.getApplication(), CaptureActivity.class);
            currentParent.startActivityForResult(openCameraIntent, resultCode);
        } else {
            PermissionActivity permissionRequest = new PermissionActivity();
            permissionRequest.requestPermission(currentParent.appContext, Manifest.permission.CAMERA);
        }
    }
}
