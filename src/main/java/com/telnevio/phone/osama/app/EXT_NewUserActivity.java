/*
 * Collects a new-user registration form and up to two cropped images, then sends them as one JSON
 * request. onCreate binds the views and wires several controls: camera and gallery buttons that
 * check permissions first, spinners, a date picker, and a mobile-number watcher that copies its
 * text into the user ID. Picked or captured images go through a crop activity and come back to
 * onActivityResult, which fills faceBitmap1 first and faceBitmap2 second. Submit is gated by the
 * policy checkbox; validateForm then checks fields in a fixed order, and submitRequest builds an
 * AppRequestTyped<UserModel> with an encrypted credential token and posts it through DoOperation.
 * resetForm clears the form, both image slots and the spinner tags.
 */
package com.telnevio.phone.osama.app;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.Reports.PickerDateActivity;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.UserModel;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.telnevio.phone.osama.app.web.Crypto;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import aavax.xml.stream.DialogUtils;
import androidx.appcompat.app.AppCompatActivity;
import app.callbacks.AppGlobals;
import app.callbacks.ImageUtils;
import app.callbacks.NewUserListLoader;
import app.callbacks.NewUserTagSetter;
import app.callbacks.PermissionActivity;
import app.callbacks.TaggedText;
import imaging.BitmapUtil;
import dialogs.ConfirmCallback;
import dialogs.DialogHelper;
import com.google.gson.Gson;
import navigation.NavigationUtil;
import androidx.core.content.PermissionChecker;
import callbacks.PickerDateCallback;
import helpers.SpinnerHelper;
import utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class EXT_NewUserActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate and used as the Context inside listeners and callbacks, where this
     * would refer to the anonymous class instead.
     */
    public EXT_NewUserActivity hostActivity;
    public EditText userIdField, passwordField, confirmPasswordField;
    public EditText fullNameField, commercialNameField, mobileNoField;
    public EditText landlinePhoneField, emailField, jobField, addressField;
    public EditText idCardNumberField, issuePlaceField, firstNameField, secondNameField;
    public EditText thirdNameField, fourthNameField;
    public TextView  imageLabel1, imageLabel2,issueDateView;
    public ImageView faceImageView1, faceImageView2;
    public ImageButton deleteButton1, deleteButton2;
    public CardView imageCard;
    /**
     * Each spinner's tag holds the selected item's id; resetForm sets "0" to mean nothing chosen,
     * and submitRequest parses these tags as integers.
     */
    public EditSpinner  personTypeSpinner , provinceSpinner, governorateSpinner;
    /**
     * Two image slots where null means empty; a new crop fills slot 1 first, then slot 2, and the
     * delete buttons and resetForm set them back to null.
     */
    public Bitmap faceBitmap1, faceBitmap2;
    public SpinnerHelper spinnerHelper;
    public Toolbar toolbar;
    public CheckBox policyCheckBox;
    public Button submitButton, resetButton;
    /**
     * Static text shown as the toolbar title in onCreate.
     */
    public static String serviceRequestTitle = "طلب خدمة ";
    /**
     * Content URI inserted into MediaStore just before the camera intent starts; the camera writes
     * the photo there and the request 3 result passes it to the crop activity.
     */
    public Uri cameraUri;
    /**
     * One options object reused for every crop launch; validate() runs on it before each launch.
     */
    public CropImageOptions cropOptions;
    /**
     * resetForm sets this to 1; the reset button asks for confirmation only when it is 3.
     */
    public int formState = 0;

    /**
     * Shared by onCreate and validateForm; each assignment replaces the earlier toast reference.
     */
    public Toast toast;
    /**
     * Handles a two-stage image flow: gallery results (4) and camera results (3) are each passed
     * on to CropImageActivity and come back as 5 and 7. For those, the cropped image is loaded,
     * normalized by BitmapUtil and placed in the first free slot. Result codes other than
     * RESULT_OK and the crop error code are ignored, so a cancelled pick or crop leaves both slots
     * unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 4: image picked from the gallery, 3: photo taken with the camera; 5 and 7: their cropped results
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                if (intent != null) {
                    CropImageOptions cropOptions = this.cropOptions;
                    // validate() runs before the options are parceled into the bundle the crop
                    // activity reads.
                    cropOptions.validate();
                    Intent cropIntent = new Intent(this.hostActivity, CropImageActivity.class);
                    Bundle cropBundle = new Bundle();
                    // The picked content URI becomes the crop source; the crop library reads
                    // source and options from a bundle under these keys.
                    cropBundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", intent.getData());
                    cropBundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
                    cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", cropBundle);
                    startActivityForResult(cropIntent, 5);
                }
            } else if (requestCode == 5) {
                if (intent != null) {
                    Bitmap bitmap;
                    ImageView imageView;
                    // Reads the cropped image's URI from the returned intent.
                    CropImageView.CropResult cropImageResult = CropImage.getActivityResult(intent);
                    // The first free slot is filled: slot 1 if empty, else slot 2. When both
                    // already hold a bitmap, the new crop is dropped, a notice is shown and submit
                    // follows the policy checkbox.
                    if (this.faceBitmap1 == null) {

                        // The views are shown before decoding; on IOException they are hidden
                        // again, a failure toast appears and the slot stays null.
                        faceImageView1.setVisibility(View.VISIBLE);
                        deleteButton1.setVisibility(View.VISIBLE);
                        try {
                            // getBitmap loads the cropped file from its URI, and the bitmap
                            // returned by BitmapUtil.normalize is what gets stored and displayed.
                            bitmap = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), cropImageResult.getUri()));
                            faceBitmap1 = bitmap;
                            imageView = this.faceImageView1;
                        } catch (IOException e) {
                            e.printStackTrace();
                            faceImageView1.setVisibility(View.GONE);
                            deleteButton1.setVisibility(View.GONE);
                            Toast.makeText(hostActivity, getResources().getString(R.string.fail_proc), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (this.faceBitmap2 == null) {
                        faceImageView2.setVisibility(View.VISIBLE);
                        deleteButton2.setVisibility(View.VISIBLE);
                        try {
                            bitmap = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), cropImageResult.getUri()));
                            faceBitmap2 = bitmap;
                            imageView = this.faceImageView2;
                        } catch (IOException e) {
                            e.printStackTrace();
                            faceImageView2.setVisibility(View.GONE);
                            deleteButton2.setVisibility(View.GONE);
                            Toast.makeText(hostActivity, getResources().getString(R.string.fail_proc), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // Both slots are already full, so this crop is discarded with a notice.
                        Toast.makeText(hostActivity, "تم اكتمال جميع الوثائق", Toast.LENGTH_SHORT).show();
                        submitButton.setEnabled(policyCheckBox.isChecked());
                        return;
                    }

                    // Reached only after a slot was filled successfully; the bitmap and view
                    // chosen in that branch are paired here.
                    imageView.setImageBitmap(bitmap);
                    return;

                }
            } else if (requestCode == 3) {
                // The camera result intent is not read; the photo comes from cameraUri, which the
                // camera button set before starting capture.
                CropImageOptions cropOptions2 = this.cropOptions;
                cropOptions2.validate();
                Intent cropIntent = new Intent(this.hostActivity, CropImageActivity.class);
                Bundle cropBundle = new Bundle();
                cropBundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", cameraUri);
                cropBundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions2);
                cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", cropBundle);
                // The cropped camera photo comes back as request 7.
                this.startActivityForResult(cropIntent, 7);
                return;
            } else if (requestCode == 7 && intent != null) {
                // On this camera path submit follows the policy checkbox as soon as the crop result
                // arrives, before the image loads.
                this.submitButton.setEnabled(policyCheckBox.isChecked());

                Bitmap bitmap;
                ImageView imageView;
                 CropImageView.CropResult cropImageResult = CropImage.getActivityResult(intent);

                // Same slot-filling order and failure handling as request 5.
                if (this.faceBitmap1 == null) {
                    this.faceImageView1.setVisibility(View.VISIBLE);
                    deleteButton1.setVisibility(View.VISIBLE);
                    try {
                        bitmap = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), cropImageResult.getUri()));
                        faceBitmap1 = bitmap;
                        imageView = this.faceImageView1;
                    } catch (IOException e) {
                        e.printStackTrace();
                        faceImageView1.setVisibility(View.GONE);
                        deleteButton1.setVisibility(View.GONE);
                        Toast.makeText(hostActivity, getResources().getString(R.string.fail_proc), Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else if (this.faceBitmap2 == null) {
                    faceImageView2.setVisibility(View.VISIBLE);
                    deleteButton2.setVisibility(View.VISIBLE);
                    try {
                        bitmap = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(getContentResolver(), cropImageResult.getUri()));
                        faceBitmap2 = bitmap;
                        imageView = this.faceImageView2;

                    } catch (IOException e) {
                        e.printStackTrace();
                        faceImageView2.setVisibility(View.GONE);
                        deleteButton2.setVisibility(View.GONE);
                        Toast.makeText(hostActivity, getResources().getString(R.string.fail_proc), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(hostActivity, "تم اكتمال جميع الوثائق", Toast.LENGTH_SHORT).show();
                    submitButton.setEnabled(policyCheckBox.isChecked());
                    return;
                }

                imageView.setImageBitmap(bitmap);
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // The crop result read from the error intent carries the exception shown in the long
            // toast.
            Toast.makeText(this, "Cropping failed: " + CropImage.getActivityResult(intent).getError(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the layout first, because every findViewById below depends on it; then binds views,
     * attaches listeners and loads spinner lists. resetForm runs before the mobile TextWatcher is
     * attached, so clearing the mobile field there fires no watcher callbacks.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_user);

        hostActivity = this;
        // Shared SpinnerHelper from AppGlobals, used to fill the person-type and province
        // spinners.
        spinnerHelper = AppGlobals.accountHelper;
        cropOptions=new CropImageOptions();

        toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.title_text)).setText(this.serviceRequestTitle);

        // A long toast shown at the top of the screen when the activity opens; the same toast
        // field is reused by validateForm.
        this.toast = Toast.makeText(this.hostActivity, "رمز المستخدم هو رقم المحمول", Toast.LENGTH_LONG);
        this.toast.setGravity(Gravity.TOP, 0, 0);
        this.toast.show();

        ((ImageButton) toolbar.findViewById(R.id.action_bar_home)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                EXT_NewUserActivity.this.finish();
            }
        });
        NavigationUtil.setup(this);

        personTypeSpinner = (EditSpinner) findViewById(R.id.spn_pers_type);
        // Made non-editable, so its value can come only from the list; the province and
        // governorate spinners get the same setting.
        personTypeSpinner.setEditable(false);

        firstNameField = (EditText) findViewById(R.id.fst_name);
        secondNameField = (EditText) findViewById(R.id.scnd_name);
        thirdNameField = (EditText) findViewById(R.id.thrd_name);
        fourthNameField = (EditText) findViewById(R.id.frth_name);

        imageLabel1 = (TextView) findViewById(R.id.img1);
        imageLabel2 = (TextView) findViewById(R.id.img2);
        deleteButton1 = (ImageButton) findViewById(R.id.img_delet1);
        deleteButton2 = (ImageButton) findViewById(R.id.img_delet2);
        imageCard = (CardView) findViewById(R.id.sim_btn_image);
        CardView camerabtn = (CardView) findViewById(R.id.sim_btn_camera);
        camerabtn.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {

                // On API 30 and below, storage write permission is checked first; if it is
                // missing, it is requested and the click ends, so the user must tap again to reach
                // the camera. Above API 30, only the camera permission is checked.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (PermissionChecker.checkSelfPermission(hostActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        new PermissionActivity().requestPermission(hostActivity, "android.permission.WRITE_EXTERNAL_STORAGE");

                    } else if (PermissionChecker.checkSelfPermission(hostActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        Intent captureIntent;
                        ContentValues values = new ContentValues();
                        // Inserting an empty ContentValues creates a new image entry in external
                        // storage; its URI is kept in cameraUri for the request 3 result.
                        cameraUri = EXT_NewUserActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        startActivityForResult(captureIntent, 3);

                    } else {
                        // Without camera permission, PermLay opens with type 2 and an explanation
                        // text; PermLay.appContext is set to this activity before it starts.
                        Intent aerPermit = new Intent(hostActivity, PermLay.class);
                        aerPermit.putExtra("PermType", 2);
                        aerPermit.putExtra("PermDetail", "لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكاميرا");
                        PermLay.appContext = hostActivity;
                        EXT_NewUserActivity.this.startActivity(aerPermit);
                    }
                }else
                {

                    if (PermissionChecker.checkSelfPermission(hostActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        Intent captureIntent;
                        ContentValues values = new ContentValues();
                        cameraUri = EXT_NewUserActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        startActivityForResult(captureIntent, 3);

                    } else {
                        Intent aerPermit = new Intent(hostActivity, PermLay.class);
                        aerPermit.putExtra("PermType", 2);
                        aerPermit.putExtra("PermDetail", "لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكاميرا");
                        PermLay.appContext = hostActivity;
                        EXT_NewUserActivity.this.startActivity(aerPermit);
                    }
                }
            }
        });


        imageCard.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Above API 30, no storage permission is checked and the picker opens directly.
                boolean isPermitted = false;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (PermissionChecker.checkSelfPermission(hostActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // Without read permission, PermLay opens with type 4 for gallery access,
                        // and the picker is not opened on this click.
                        Intent aerPermit = new Intent(hostActivity, PermLay.class);
                        aerPermit.putExtra("PermType", 4);
                        aerPermit.putExtra("PermDetail", "لغرض  اختيار صورة الرجاء السماح للتطبيق الوصول الى معرض الصور");
                        PermLay.appContext = hostActivity;
                        EXT_NewUserActivity.this.startActivity(aerPermit);
                    } else
                        isPermitted = true;
                }else
                    isPermitted=true;
                if (isPermitted) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    startActivityForResult(Intent.createChooser(intent, "اختر صورة"), 4);
                }

            }
        });

        addressField = (EditText) findViewById(R.id.txt_user_adrs);
        userIdField = (EditText) findViewById(R.id.txt_user_id);
        passwordField = (EditText) findViewById(R.id.txt_user_pwd);
        confirmPasswordField = (EditText) findViewById(R.id.txt_conf_pwd);
        fullNameField = (EditText) findViewById(R.id.txt_full_name);
        commercialNameField = (EditText) findViewById(R.id.txt_comm_name);
        mobileNoField = (EditText) findViewById(R.id.txt_user_mobile);
        landlinePhoneField = (EditText) findViewById(R.id.txt_user_tel);
        emailField = (EditText) findViewById(R.id.txt_user_email);
        jobField = (EditText) findViewById(R.id.txt_user_job);
        provinceSpinner = (EditSpinner) findViewById(R.id.txt_user_prov);
        governorateSpinner = (EditSpinner) findViewById(R.id.txt_user_gove);
        provinceSpinner.setEditable(false);
        governorateSpinner.setEditable(false);

        idCardNumberField = (EditText) findViewById(R.id.txt_pers_no);
        issuePlaceField = findViewById(R.id.txt_issue_place);
        issueDateView = findViewById(R.id.txt_issue_date);
        faceImageView1 = (ImageView) findViewById(R.id.sim_btn_pers_face1);
        faceImageView2 = (ImageView) findViewById(R.id.sim_btn_pers_face2);
        deleteButton1.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Emptying slot 1 means the next crop fills it again, even when slot 2 is still
                // taken; the label shows again.
                faceBitmap1 = null;
                faceImageView1.setImageBitmap(null);
                faceImageView1.setVisibility(View.GONE);
                deleteButton1.setVisibility(View.GONE);
                imageLabel1.setVisibility(View.VISIBLE);
            }
        });

        deleteButton2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Emptying slot 2 lets the next crop land here while slot 1 stays filled.
                faceBitmap2 = null;
                faceImageView2.setImageBitmap(null);
                faceImageView2.setVisibility(View.GONE);
                deleteButton2.setVisibility(View.GONE);
                imageLabel2.setVisibility(View.VISIBLE);
            }
        });

        String fullNameInput = firstNameField.getText().toString();

        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {

                // The form resets directly unless formState is 3. In that state a confirmation
                // dialog is shown through the static DialogHelper.callback.
                if (formState != 3) {
                    resetForm();
                } else {
                    String dialogText = EXT_NewUserActivity.this.hostActivity.getResources().getString(R.string.sim_del_app_alert);
                    // Assigns the static DialogHelper.callback, replacing any callback set there
                    // before, then opens the confirmation dialog.
                    DialogHelper.callback = new ConfirmCallback() {
                        @Override
                        public final void onResult(boolean confirmed) {
                            if (confirmed) {
                                EXT_NewUserActivity activity = hostActivity;
                            }
                        }
                    };

                    // The message is the alert text followed by the question-mark string; the
                    // title and the yes and no labels also come from resources.
                    DialogHelper.showConfirm(
                            hostActivity,
                            new StringBuilder().append(dialogText).append(EXT_NewUserActivity.this.hostActivity.getResources().getString(R.string.act_qMark)).toString(),
                            EXT_NewUserActivity.this.hostActivity.getResources().getString(R.string.act_warning),
                            EXT_NewUserActivity.this.hostActivity.getResources().getString(R.string.act_yes),
                            EXT_NewUserActivity.this.hostActivity.getResources().getString(R.string.act_no)
                    );

                }


            }
        });

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Disabled at once so repeated taps cannot start a second validation or request.
                // It is re-enabled if validation fails or throws; once submitRequest starts, only
                // its failure paths re-enable it.
                submitButton.setEnabled(false);
                try {
                    if (validateForm(EXT_NewUserActivity.this)) {
                        submitRequest();
                    } else {
                        submitButton.setEnabled(true);
                    }
                } catch (Exception e) {
                    submitButton.setEnabled(true);
                    // Catches exceptions thrown by validateForm, and any thrown in submitRequest
                    // before its own try block, and shows a generic failure alert.
                    AppUtils.showAlert(hostActivity.getResources().getString(R.string.fail_proc),hostActivity.getResources().getString(R.string.act_fail),EXT_NewUserActivity.this);
                }
            }
        });
        // Submit starts disabled. The policy checkbox enables it; a completed camera crop or a
        // third image sets it to the policy checkbox state.
        submitButton.setEnabled( false );

        TextView policyTextView = (TextView)findViewById(R.id.txtpolicy);
        policyTextView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Opens the privacy policy page through ACTION_VIEW.
                Intent intent=new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/Privacy.html?name=Sample%20App&aname=Sample%20App&link=https://home.example/"));
                startActivity(intent);
            }
        });

        policyCheckBox = (CheckBox) findViewById(R.id.chk_policy);
        policyCheckBox.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Submit follows the checkbox on every click, so unchecking disables it again.
                boolean isChecked = policyCheckBox.isChecked();
                submitButton.setEnabled(isChecked);

            }
        });

        Button issueDateButton = (Button) findViewById(R.id.btn_issue_date);
        issueDateButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The static pickerMode tells PickerDateActivity which field the date is for; 1
                // means this issue date, and the listener below checks for it.
                PickerDateActivity.pickerMode = 1;
                Intent intent = new Intent(hostActivity, PickerDateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EXT_NewUserActivity.this.hostActivity.startActivity(intent);

            }
        });

        // A static listener, replaced each time this activity is created. Dates with any mode
        // other than 1 are ignored, and cancel leaves the issue date as it was.
        PickerDateActivity.dateListener = new PickerDateCallback() {
            @Override
            public void onDateSelected(String selectedDate, int mode) {
                if ( mode == 1)
                    issueDateView.setText(selectedDate);
            }

            @Override
            public void onCancel() {
            }
        };

        // Person types get tags "1" to "3"; submitRequest parses the chosen tag into IdCardType,
        // and resetForm's "0" remains if nothing is chosen.
        ArrayList<TaggedText> taggedText = new ArrayList<TaggedText>();
        taggedText.add(new TaggedText("1", hostActivity.getResources().getString(R.string.sim_pers_type_1)));
        taggedText.add(new TaggedText("2", hostActivity.getResources().getString(R.string.sim_pers_type_2)));
        taggedText.add(new TaggedText("3", hostActivity.getResources().getString(R.string.sim_pers_type_3)));
        spinnerHelper.populateSpinner(personTypeSpinner, taggedText, hostActivity);

        personTypeSpinner.selectionListener = new NewUserTagSetter(this);


        // Provinces are fetched with key "PROV" and parent "0"; if fetchList returns null, the
        // province spinner is left unfilled.
        ArrayList<TaggedText> provincesList = AppGlobals.networkClient.fetchList("PROV", "0");
        if (provincesList != null) {
            spinnerHelper.populateSpinner(provinceSpinner, provincesList, hostActivity);
        }

        // Province selections are handled by NewUserListLoader, which is given this activity.
        provinceSpinner.selectionListener = new NewUserListLoader(this);

        // Clears the fields and sets formState to 1 before the watcher below is attached.
        resetForm();
        mobileNoField.requestFocus();

        mobileNoField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // A null or empty mobile text clears the user ID, and also the landline unless it
                // already holds a valid landline number.
                if ( text == null){
                    resetInvalidPhoneFields(EXT_NewUserActivity.this);
                    return;
                }

                if ( text.equals("") ||   text.length() == 0){
                    resetInvalidPhoneFields(EXT_NewUserActivity.this);
                    return;
                }

                // Mobile text shaped like a landline (8 characters starting with 0, such as
                // "01234567") is copied into the landline field.
                if ( isTelephoneNumber(text.toString())) {
                    landlinePhoneField.setText(text.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
               // Runs after onTextChanged and copies every mobile edit into the user ID, so
               // "771234567" becomes the user ID and clearing the mobile leaves the user ID empty.
               userIdField.setText(s.toString());
            }
        });

    }

    /**
     * The user ID is cleared unless the mobile text is a valid 9-digit mobile number. The landline
     * is cleared unless it is an 8-digit number starting with 0.
     */
    public static void resetInvalidPhoneFields(EXT_NewUserActivity parent) {
         // For example, "771234567" passes and keeps the user ID, while "7712" clears it.
         if ( !parent.isValidMobile(parent.mobileNoField.getText().toString()) ) {
             parent.userIdField.setText("");
         }

         if ( !parent.isTelephoneNumber(parent.landlinePhoneField.getText().toString()) ) {
            parent.landlinePhoneField.setText("");
        }
    }

    // Eight digits starting with 0 are taken as a landline number
    private boolean isTelephoneNumber(String str) {
        // Only the length and first character are checked: "01234567" passes, while "0123456" (7
        // characters) and "11234567" fail; non-digit characters are not rejected.
        return str.length() == 8 && (str.startsWith("0"));
    }
    // Nine digits with one of the accepted mobile prefixes
    public final boolean isValidMobile(String str) {
        // "771234567" passes; "721234567" fails on its prefix and "77123456" fails on its length.
        return str.length() == 9 && (str.startsWith("70") || str.startsWith("71") || str.startsWith("73") || str.startsWith("77"));
    }

    /**
     * Runs checks in a fixed else-if order and stops at the first failure, showing one alert: user
     * ID, the four name parts, commercial name, province, governorate, password match, mobile
     * length, job, then address. Focus moves to the failing field, except that province and
     * governorate failures return at once without moving focus. Email, landline, ID card fields,
     * issue date and images are not checked here.
     */
    public static boolean validateForm(EXT_NewUserActivity parent) {
        boolean isValid = true;
        View lastErrorView = null;

        String userId = parent.userIdField.getText().toString();

        String userMobile = parent.mobileNoField.getText().toString();

        String userJob = parent.jobField.getText().toString();
        String userTel = parent.landlinePhoneField.getText().toString();
        String userAdress = parent.addressField.getText().toString();
        String userPwd = parent.passwordField.getText().toString();
        String userConfPwd = parent.confirmPasswordField.getText().toString();
        // The user ID copies the mobile field, so an empty mobile fails here first and focus goes
        // to the mobile field.
        if (userId.length() == 0 || userId.contains(" ")) {
            AppUtils.showAlert(parent.hostActivity.getResources().getString(R.string.act_incorrect_userid), parent.hostActivity.getResources().getString(R.string.act_error), parent);
            isValid = false;
            lastErrorView = parent.mobileNoField;
        } else if (DialogUtils.textLength(parent.firstNameField) < 2) {
            AppUtils.showAlert(parent.hostActivity.getResources().getString(R.string.act_incorrect_name), parent.hostActivity.getResources().getString(R.string.act_error), parent);
            isValid = false;
            lastErrorView = parent.firstNameField;
        } else if (DialogUtils.textLength(parent.secondNameField) < 2) {
            AppUtils.showAlert(parent.hostActivity.getResources().getString(R.string.act_incorrect_name), parent.hostActivity.getResources().getString(R.string.act_error), parent);
            isValid = false;
            lastErrorView = parent.secondNameField;
        } else if (DialogUtils.textLength(parent.thirdNameField) < 2) {
            AppUtils.showAlert(parent.hostActivity.getResources().getString(R.string.act_incorrect_name), parent.hostActivity.getResources().getString(R.string.act_error), parent);
            isValid = false;
            lastErrorView = parent.thirdNameField;
        } else if (DialogUtils.textLength(parent.fourthNameField) < 2) {
            AppUtils.showAlert(parent.hostActivity.getResources().getString(R.string.act_incorrect_name), parent.hostActivity.getResources().getString(R.string.act_error), parent);
            isValid = false;
            lastErrorView = parent.fourthNameField;
        } else if (DialogUtils.textLength(parent.commercialNameField) < 2) {
            AppUtils.showAlert(parent.hostActivity.getResources().getString(R.string.act_incorrect_comm_name), parent.hostActivity.getResources().getString(R.string.act_error), parent);
            isValid = false;
            lastErrorView = parent.commercialNameField;
        } else if (DialogUtils.tagEquals(parent.provinceSpinner, "") || DialogUtils.tagEquals(parent.provinceSpinner, "0")) {
            AppUtils.showAlert(parent.hostActivity.getResources().getString(R.string.act_incorrect_user_province), parent.hostActivity.getResources().getString(R.string.act_error), parent);
            return false;
        } else if (DialogUtils.tagEquals(parent.governorateSpinner, "") || DialogUtils.tagEquals(parent.governorateSpinner, "0")) {
            AppUtils.showAlert(parent.hostActivity.getResources().getString(R.string.act_incorrect_user_gove), parent.hostActivity.getResources().getString(R.string.act_error), parent);
            return false;
        } else
            if (!userPwd.equals(userConfPwd)) {
                isValid = false;
                AppUtils.showAlert(parent.hostActivity.getResources().getString(R.string.act_passworderror), parent.hostActivity.getResources().getString(R.string.act_error), parent);
                lastErrorView = parent.passwordField;
            }  else if ( userMobile.length() < 9  ) {
                AppUtils.showAlert(parent.hostActivity.getResources().getString(R.string.act_wrong_phone), parent.hostActivity.getResources().getString(R.string.act_error), parent);
                isValid = false;
                lastErrorView = parent.mobileNoField;
            }
            else if (userJob.equals("") || userJob.length() < 2) {
                isValid = false;
                AppUtils.showAlert(parent.hostActivity.getResources().getString(R.string.act_user_job_wrong), parent.hostActivity.getResources().getString(R.string.act_error), parent);
                lastErrorView = parent.jobField;
            }
            else if (userAdress.equals("") || userAdress.length() < 2) {
                isValid = false;
                AppUtils.showAlert(parent.hostActivity.getResources().getString(R.string.act_user_adrs_wrong), parent.hostActivity.getResources().getString(R.string.act_error), parent);

                // Along with the alert, a long toast at the end edge asks for the full address.
                parent.toast = Toast.makeText(parent.hostActivity, "الرجاء كتابة العنوان كامل", Toast.LENGTH_LONG);
                parent.toast.setGravity(Gravity.END, 0, 0);
                parent.toast.show();

                lastErrorView = parent.addressField;
            }


        // Focus moves to the field named by the failing check, if any.
        if (lastErrorView != null) {
            lastErrorView.requestFocus();
        }
        return isValid;
    }

    /**
     * Empties the text inputs (but not the email), sets the three spinner tags back to "0", and
     * clears both image slots while restoring their labels. It also sets formState to 1, tags both
     * buttons "1" and restores the submit and new-account texts; the submit button's enabled state
     * is not changed.
     */
    public final void resetForm() {

        passwordField.setText("");
        confirmPasswordField.setText("");
        personTypeSpinner.setText("");
        personTypeSpinner.setTag("0");
        mobileNoField.setText("");
        userIdField.setText("");
        fullNameField.setText("");
        firstNameField.setText("");
        secondNameField.setText("");
        thirdNameField.setText("");
        fourthNameField.setText("");

        commercialNameField.setText("");
        landlinePhoneField.setText("");
        jobField.setText("");
        issueDateView.setText("");
        issuePlaceField.setText("");
        governorateSpinner.setText("");
        governorateSpinner.setTag("0");
        provinceSpinner.setText("");
        provinceSpinner.setTag("0");
        addressField.setText("");

        idCardNumberField.setText("");
        faceBitmap1 = null;
        faceBitmap2 = null;

        faceImageView1.setImageBitmap(null);
        faceImageView2.setImageBitmap(null);

        faceImageView1.setVisibility(View.GONE);
        faceImageView2.setVisibility(View.GONE);

        deleteButton1.setVisibility(View.GONE);
        deleteButton2.setVisibility(View.GONE);

        imageLabel1.setVisibility(View.VISIBLE);
        imageLabel2.setVisibility(View.VISIBLE);

        formState = 1;

        submitButton.setTag("1");
        resetButton.setTag("1");

        submitButton.setText(hostActivity.getResources().getString(R.string.sim_submit));
        resetButton.setText(hostActivity.getResources().getString(R.string.new_account));

    }


    /**
     * Shows a progress dialog, builds the credential token and the UserModel, serializes them with
     * Gson and sends the result as a JSONObject through DoOperation under "NewUserReq". The reply
     * is handled later in getReqResult. Any exception while building the request dismisses the
     * dialog, re-enables submit and shows the exception message.
     */
    public final void submitRequest() {
        AppGlobals.showProgressDialog(hostActivity);
        // A separator string from resources; it is also used to split the server reply.
        String separator = hostActivity.getResources().getString(R.string.smstext_parser);
        StringBuilder builder = new StringBuilder();
        // The token text is made of the mobile field, password field, device ID and separator,
        // then Crypto.playerId, in that order.
        TextUtil.appendText(mobileNoField, builder, separator);
        TextUtil.appendText(passwordField, builder, separator);
        builder.append(Crypto.getDeviceId(hostActivity)).append(separator);
        builder.append(Crypto.playerId);
        String serializedData = builder.toString();
        String[] imageArray = null;
        // Both slots give two Base64 strings; a single filled slot gives one. With no image,
        // Images stays null.
        if (faceBitmap1 != null && faceBitmap2 != null) {
            imageArray = new String[] {ImageUtils.encodeBitmapToBase64(faceBitmap1), ImageUtils.encodeBitmapToBase64(faceBitmap2)};
        } else if (faceBitmap1 != null && faceBitmap2 == null) {
            imageArray = new String[] {ImageUtils.encodeBitmapToBase64(faceBitmap1)};
        } else if (faceBitmap2 != null) {
            imageArray = new String[] {ImageUtils.encodeBitmapToBase64(faceBitmap2)};
        }
        try {
            // The four name parts are joined with single spaces, so "A", "B", "C", "D" gives "A B
            // C D"; empty parts still add their space. fullNameField is not used here.
            String fullName = firstNameField.getText().toString() + " " + secondNameField.getText().toString() + " " +thirdNameField.getText().toString() + " " +fourthNameField.getText().toString() ;

            Gson serializer = new Gson();
            AppRequestTyped<UserModel> request = new AppRequestTyped<>();
            request.AppId = AppUtils.appId;
            // The same encrypted token is set both on the request and inside RequestData.
            request.UserToken = Crypto.encrypt(serializedData, "");
            request.RequestData = new UserModel();
            request.RequestData.UserToken = Crypto.encrypt(serializedData, "");
            request.RequestData.USERNAME = fullName;
            request.RequestData.MobileNo = mobileNoField.getText().toString();
            request.RequestData.EmailAddress = emailField.getText().toString();
            request.RequestData.LanLinePhone = landlinePhoneField.getText().toString();
            request.RequestData.Job = jobField.getText().toString();
            request.RequestData.Address = addressField.getText().toString();
            request.RequestData.CommercialName = commercialNameField.getText().toString();

            // Tags are parsed as integers, and a non-numeric tag throws NumberFormatException,
            // which the catch below reports. Province and governorate have passed validation, but
            // person type may still be "0".
            request.RequestData.GovernoryOID = Integer.parseInt(provinceSpinner.getTag().toString());
            request.RequestData.Administration = Integer.parseInt(governorateSpinner.getTag().toString());
            request.RequestData.IdCardType=Integer.parseInt(personTypeSpinner.getTag().toString());
            request.RequestData.IdCardNumber=idCardNumberField.getText().toString();
            request.RequestData.IdCardIssuePlace=issuePlaceField.getText().toString();
            request.RequestData.IdCardIssueDate=issueDateView.getText().toString();
            request.RequestData.Images=imageArray;

            // Gson output is parsed again into a JSONObject because DoOperation takes one.
            String jsonData = serializer.toJson(request);

            JSONObject jsonObject = new JSONObject(jsonData);

            DoOperation doOperation = new DoOperation(this.hostActivity, jsonObject, "NewUserReq");
            doOperation.SenReqDate(new getReqResult() {
                @Override
                public void getValue(String result) {
                    AppGlobals.dismissDialog();

                    String message;
                    String title;
                    // split treats the separator as a regular expression. The upper-cased first
                    // part decides success, so "ok" and "Hold" both count.
                    String[] parts = result.split(hostActivity.getResources().getString(R.string.smstext_parser));
                    if ( parts[0].toUpperCase().equals("OK")  || parts[0].toUpperCase().equals("HOLD") )
                    {
                        try {

                            // On success an alert is shown and submit stays disabled.
                            AppUtils.showAlert(hostActivity.getResources().getString(R.string.success_proc),hostActivity.getResources().getString(R.string.act_succes),EXT_NewUserActivity.this);
                        } catch (Exception e) {
                            AppGlobals.dismissDialog();
                            e.printStackTrace();
                        } }else {
                        submitButton.setEnabled(true);

                        // With a separator of "|", the reply "ERR|12|Bad input" gives the message
                        // "(12): Bad input"; a reply with fewer than three parts gives the generic
                        // failure text.
                        if ( parts.length >= 3 ) {
                            message = "(" + parts[1] + ")" + ": " + parts[2];
                            title = hostActivity.getResources().getString(R.string.act_warning);
                        }else {
                            message = hostActivity.getResources().getString(R.string.fail_proc);
                            title = hostActivity.getResources().getString(R.string.act_fail);
                        }
                        AppUtils.showAlert( message , title ,EXT_NewUserActivity.this);
                    }
                }

                @Override
                public void getErrorValue(String error) {
                    // The error callback only re-enables submit.
                    submitButton.setEnabled(true);
                }
            });

        } catch (Exception e) {
            // Building failed before anything was sent, so the progress dialog is closed and
            // submit is enabled again.
            AppGlobals.dismissDialog();
            submitButton.setEnabled(true);
            e.printStackTrace();
            AppUtils.showAlert( e.getMessage(),  hostActivity.getResources().getString(R.string.act_warning) ,EXT_NewUserActivity.this);
        }
    }


}
