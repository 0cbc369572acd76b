/*
 * Shows and edits a user profile, either the logged-in user's or the one whose OID arrives in the
 * intent extras. onCreate wires the widgets, sends a GetUserProfile request and fills the lookup
 * spinners from local lists, and PopulateForm copies a downloaded UserProfileModel into the
 * widgets. Every lookup spinner keeps its record's OID in the tag and a label as text, and the
 * save listener parses those tags back into the outgoing model. The front, back and selfie images
 * are each tracked by an OID, a missing flag, a picked bitmap and its Base64 text. A camera or
 * gallery pick goes through CropImageActivity and lands in the first slot that is both empty and
 * marked missing, and Save sends SetUserProfile with the form values and only the images picked in
 * this session.
 */
package com.telnevio.phone.osama.app;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.ImageFileObj;
import com.telnevio.phone.osama.app.VollyReq.ImageFileTypes;
import com.telnevio.phone.osama.app.VollyReq.ImageRecordTypes;
import com.telnevio.phone.osama.app.VollyReq.UserProfileModel;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.telnevio.phone.osama.app.sim_Service.SIM_ImagePriview;
import com.telnevio.phone.osama.app.web.Crypto;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.google.gson.Gson;

import utils.AppUtils;

import imaging.BitmapUtil;
import app.callbacks.ImageUtils;

import androidx.core.content.PermissionChecker;

import aavax.xml.stream.DialogUtils;

import helpers.SpinnerHelper;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.callbacks.TaggedText;
import app.callbacks.PermissionActivity;
import app.callbacks.DatabaseHelper;
import app.callbacks.ProfileResultListener;
import app.callbacks.ProfileTagSetter;
import app.callbacks.ProfileCommissionCategoryTagSetter;
import app.callbacks.ProfilePricePlanTagSetter;
import app.callbacks.ProfileGatewayTagSetter;
import app.callbacks.ProfileSpinnerLoader;
import app.callbacks.ProfileJsonHandler;
import app.callbacks.AppGlobals;

public class sys_ProfileActivity extends BaseActivity {
    /**
     * Server OIDs of the front, back and selfie images as set by PopulateForm; they stay 0 when no
     * such image was loaded, and the save listener copies them into the outgoing image objects.
     */
    public long frontImagOid,backImagOid,selfieImagOid;
    public KProgressHUD progHud;
    /**
     * Set to this in onCreate so the anonymous listeners and the static PopulateForm can reach the
     * activity as a Context.
     */
    public sys_ProfileActivity activity;
    public EditText mobileNumberText,txtTelephone_no, emailText, txtjob,
            adrss_name, Comm_name,
            card_type, card_num, card_exp, issu_place, txt_user_name;
    /**
     * True when the front slot may take the next cropped image: it is set when the server listed a
     * front image with empty data, when the image list came back empty, or when the front delete
     * button is pressed, and cleared once a crop result fills the slot.
     */
    public boolean frontImageMissing = false;
    public ImageView frontImageView, backImageView, selfieImageView;
    public Button saveCmdBtn;
    public CheckBox passwordExpiredCheckBox;
    public LinearLayout managementLayoutLayout;
    public TextView frontImageLabel, backImageLabel, selfieImageLabel;
    /**
     * URI of the MediaStore row created just before the camera starts; request code 3 uses this
     * field as the crop source because the camera result intent is not read.
     */
    public Uri cameraImageUri;
    /**
     * Each spinner shows a label as text and keeps the selected record's OID in its tag, and the
     * save listener turns these tags into integers with parseInt.
     */
    public EditSpinner provinceNameSpinner, govrmentSpinner, userTypeSpinner,
            agentSpinner, commissionCategorySpinner, gatewaySpinner, pricePlanSpinner;
    public ImageButton frontImageDeleteButton, backImageDeleteButton, selfieImageDeleteButton;
    /**
     * Empty means the screen shows the logged-in user's own profile. Requests then fall back to
     * AppUtils.userOid.
     */
    public String customUserOID = "";
    public EditText txtcomm_per, bal_notif, acc_num, txtLoginName;
    public SpinnerHelper spinnerHelper;
    public boolean selfieImageMissing = false;
    public boolean backImageMissing = false;
    /**
     * Bitmaps picked and cropped in this session; PopulateForm only draws server images into the
     * views and never sets these, so a non-null value means a new image that Save uploads.
     */
    public Bitmap frontImage = null, backImage = null, selfieImage = null;
    /**
     * Crop options shared by gallery and camera picks; validate() is called on them before each
     * crop launch.
     */
    public CropImageOptions imageOptions;
    public CardView btn_image;
    /**
     * Fixed reference for the text watchers; because it is "", Save becomes enabled as soon as
     * mobile, telephone and email together hold any character.
     */
    public final String stt = "";
    /**
     * Login name shown in the read-only login field; it starts as AppUtils.userName, may be
     * replaced by the CustUserID extra, and comparing it with AppUtils.userName decides whether
     * the management layout shows.
     */
    public String userID ="";
    /**
     * Base64 text of frontImage, backImage and selfieImage, written when a crop result is decoded
     * and sent as ImageData on save.
     */
    public String  imgze1="", imgze2="", imgze3="" ;
    /**
     * Copies a downloaded profile into the widgets of activ: plain fields get text, and each
     * spinner gets a label looked up through AppGlobals.networkClient plus its OID as tag. Each
     * image is Base64 decoded; one with data is drawn with Glide and its OID kept, while one with
     * empty data only raises its slot's missing flag. A null list leaves all three flags as they
     * were, and an empty list marks all three missing.
     */
    public static void PopulateForm(sys_ProfileActivity activ, UserProfileModel prof) {
        activ.txt_user_name.setText(prof.getUSERNAME());
        activ.mobileNumberText.setText(prof.getMobileNo());
        activ.emailText.setText(prof.getEmailAddress());
        activ.txtTelephone_no.setText(prof.getLanLinePhone());
        activ.txtjob.setText(prof.getJob());
        activ.adrss_name.setText(prof.getAddress());
        activ.Comm_name.setText(prof.getCommercialName());
        // The province label is looked up in the local PROV list by the governory OID, with "" as
        // the fallback text.
        String strProvinceText = AppGlobals.networkClient.getLabelWithDefault("PROV", String.valueOf(prof.getGovernoryOID()), "");
        activ.provinceNameSpinner.setText(strProvinceText);
        activ.provinceNameSpinner.setTag(prof.getGovernoryOID());
        // Falls back to "0" so the save listener's parseInt on this tag gets a number.
        if (activ.provinceNameSpinner.getTag() == null) {
            activ.provinceNameSpinner.setTag("0");
        }
        // The GOV label is looked up by the governory OID, with the administration value passed as
        // the default text.
        String strGovText = AppGlobals.networkClient.getLabelWithDefault("GOV", String.valueOf(prof.getGovernoryOID()), String.valueOf(prof.getAdministration()));
        activ.govrmentSpinner.setText(strGovText);
        activ.govrmentSpinner.setTag(prof.getAdministration());
        if (activ.govrmentSpinner.getTag() == null) {
            activ.govrmentSpinner.setTag("0");
        }
        // card_type is written as a number here and read back with Integer.parseInt on save.
        activ.card_type.setText(String.valueOf(prof.getIdCardType()));
        activ.card_num.setText(prof.getIdCardNumber());
        activ.issu_place.setText(prof.getIdCardIssuePlace());
        activ.card_exp.setText(prof.getIdCardIssueDate());
        activ.txtcomm_per.setText(String.valueOf(prof.getPostPaidCommision()));
        activ.bal_notif.setText(String.valueOf(prof.getNotificationBalLimit()));
        ArrayList<TaggedText> userTypeList = new ArrayList<TaggedText>();
        userTypeList.add(new TaggedText("1", activ.activity.getResources().getString(R.string.sim_pers_type_1)));
        userTypeList.add(new TaggedText("2", activ.activity.getResources().getString(R.string.sim_pers_type_2)));
        userTypeList.add(new TaggedText("3", activ.activity.getResources().getString(R.string.sim_pers_type_3)));
        // Agent and user type labels come from the AGENTS and USERTYPE lists, and the plan labels
        // below come from the prp, gwp and comp plan lists; each spinner also gets the matching
        // OID as tag.
        activ.agentSpinner.setText(AppGlobals.networkClient.getLabel("AGENTS", String.valueOf(prof.getAgentOID())));
        activ.agentSpinner.setTag(prof.getAgentOID());
        activ.userTypeSpinner.setText(AppGlobals.networkClient.getLabel("USERTYPE", String.valueOf(prof.getUserType())));
        activ.userTypeSpinner.setTag(prof.getUserType());
        activ.acc_num.setText(prof.getFS_AccountNumber());
        activ.pricePlanSpinner.setText(AppGlobals.networkClient.getPlanLabel("prp", String.valueOf(prof.getPricePlanID())));
        activ.pricePlanSpinner.setTag(prof.getPricePlanID());
        activ.gatewaySpinner.setText(AppGlobals.networkClient.getPlanLabel("gwp", String.valueOf(prof.getGatewayPlanOID())));
        activ.gatewaySpinner.setTag(prof.getGatewayPlanOID());
        activ.commissionCategorySpinner.setText(AppGlobals.networkClient.getPlanLabel("comp", String.valueOf(prof.CommissionPlanOID)));
        activ.commissionCategorySpinner.setTag(prof.CommissionPlanOID);
        if (activ.userTypeSpinner.getTag() == null) {
            activ.userTypeSpinner.setTag("0");
        }
        activ.passwordExpiredCheckBox.setChecked(prof.isPassword_expired());
        List<ImageFileObj> images = prof.getImages();
        // Example: a list holding type 6 with data and type 7 with "" shows the front image, sets
        // backImageMissing and leaves selfieImageMissing false, so the next crop fills the back
        // slot and any crop after that only gets a toast.
        if (null != images) {
            try {
                if (images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        // Decoding happens before the type check, so every entry is decoded,
                        // including one whose data is empty or whose type matches no slot.
                        byte[] image = Base64.decode(images.get(i).getImageData(), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);

                        // image types 6, 7 and 5 fill the first, second and third slot
                        if (images.get(i).getImageType() == 6 &&!images.get(i).getImageData().equals("")) {
                            // A front image with data shows its delete button and keeps its OID so
                            // a replacement picked later is saved under it.
                            activ.frontImageDeleteButton.setVisibility(View.VISIBLE);
                            activ.frontImagOid = images.get(i).getImageOID();
                            // Glide draws the decoded Bitmap into the view, but frontImage stays
                            // null, so this server image is not uploaded again on save.
                            RequestBuilder builder = Glide.with(activ.activity).asDrawable();
                            builder = builder.load(bitmap);
                            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
                            ((RequestBuilder) ((RequestBuilder) builder.apply(options).dontAnimate())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(activ.frontImageView);
                        }
                        else if (images.get(i).getImageType() == 6 &&images.get(i).getImageData().equals("")) {
                           // The server listed a front image without data, so the slot accepts the
                           // next cropped pick.
                           activ.frontImageMissing=true;

                        }

                        // Same handling as the front slot, for the back image.
                        if (images.get(i).getImageType() == 7 &&!images.get(i).getImageData().equals("")) {
                            activ.backImageDeleteButton.setVisibility(View.VISIBLE);
                            activ.backImagOid = images.get(i).getImageOID();
                            RequestBuilder builder = Glide.with(activ.activity).asDrawable();
                            builder = builder.load(bitmap);
                            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
                            ((RequestBuilder) ((RequestBuilder) builder.apply(options).dontAnimate())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(activ.backImageView);
                        }
                        else if (images.get(i).getImageType() == 7 &&images.get(i).getImageData().equals("")) {
                            activ.backImageMissing=true;

                        }

                        // Same handling as the front slot, for the selfie image.
                        if (images.get(i).getImageType() == 5 &&!images.get(i).getImageData().equals("")) {
                            activ.selfieImageDeleteButton.setVisibility(View.VISIBLE);
                            activ.selfieImagOid = images.get(i).getImageOID();
                            RequestBuilder builder = Glide.with(activ.activity).asDrawable();
                            builder = builder.load(bitmap);
                            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
                            ((RequestBuilder) ((RequestBuilder) builder.apply(options).dontAnimate())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(activ.selfieImageView);
                        }
                        else if (images.get(i).getImageType() == 5 &&images.get(i).getImageData().equals("")) {

                            activ.selfieImageMissing=true;
                        }
                    }
                }else{
                    // With no stored documents, all three slots accept picks in the order front,
                    // back, selfie.
                    activ.frontImageMissing=true;
                    activ.backImageMissing=true;
                    activ.selfieImageMissing=true;
                }
            } catch (Exception e) {
                // Any failure while decoding or loading is rethrown unchecked to whoever called
                // PopulateForm.
                throw new RuntimeException(e);
            }
        }
    }
    /**
     * Runs the two-step image pick: a gallery result (4) or camera result (3) starts
     * CropImageActivity, which returns under 5 or 7. A crop result decodes the cropped image into
     * the first slot whose bitmap is null and whose missing flag is set, checked front, back, then
     * selfie. Nothing runs unless the result is RESULT_OK or the crop error code.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Gallery result: the picked URI becomes the crop source, and the crop comes back as
            // request 5.
            if (requestCode == 4) {
                if (data != null) {
                    Uri imageUri = data.getData();
                   // The shared options are validated before being parcelled into the crop bundle.
                   imageOptions.validate();
                    Intent sss=new Intent(activity, CropImageActivity.class);
                    Bundle ss1 =new Bundle();
                    ss1.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE,imageUri);
                    ss1.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, imageOptions);
                    sss.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, ss1);
                    startActivityForResult(sss, 5);
                }
            } else if (requestCode == 5) {
                // A crop result without an intent is ignored.
                if(data == null)
                    return;
                CropImageView.CropResult imageResult = CropImage.getActivityResult(data);
                // A slot is taken only when it has no bitmap yet and is marked missing, so an
                // image the server already holds is replaced here only after it has been deleted.
                if(frontImage==null&&frontImageMissing) {
                    frontImageView.setVisibility(View.VISIBLE);
                    try {
                        // The cropped file is read through the content resolver from the URI in
                        // the crop result and passed through BitmapUtil.normalize, and its Base64
                        // text is kept in imgze1 for the save request.
                        frontImage = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                                imageResult.getUri()));
                        imgze1= ImageUtils.encodeBitmapToBase64(frontImage);
                        frontImageMissing=false;
                        frontImageView.setImageBitmap(frontImage);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }else if(backImage==null&&backImageMissing){
                    backImageView.setVisibility(View.VISIBLE);
                    try {
                        backImage = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                                imageResult.getUri()));
                        imgze2= ImageUtils.encodeBitmapToBase64(backImage);
                        backImageMissing=false;
                        backImageView.setImageBitmap(backImage);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }else if(selfieImage==null&&selfieImageMissing){
                    selfieImageView.setVisibility(View.VISIBLE);
                    try {
                        selfieImage = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                                imageResult.getUri()));
                        imgze3 = ImageUtils.encodeBitmapToBase64(selfieImage);
                        selfieImageMissing=false;
                        selfieImageView.setImageBitmap(selfieImage);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }else{
                    // No slot is open, so the pick is dropped with a toast.
                    Toast.makeText(activity, "تم اكتمال جميع الوثائق", Toast.LENGTH_SHORT).show();
                }
            }
            else if (requestCode == 3) {
                // Camera result: the photo was written to cameraImageUri, so that field, not the
                // result intent, is the crop source, and data is not read here. The crop comes
                // back as request 7.
                imageOptions.validate();
                Intent sss=new Intent(activity, CropImageActivity.class);
                Bundle ss1 =new Bundle();
                ss1.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE,this.cameraImageUri);
                ss1.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, imageOptions);
                sss.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, ss1);
                startActivityForResult(sss, 7);

            } else if (requestCode == 7) {
                if(data == null)
                    return;
                // Same slot filling as request 5, used for camera crops.
                CropImageView.CropResult imageResult = CropImage.getActivityResult(data);
                if(frontImage==null&&frontImageMissing) {
                    frontImageView.setVisibility(View.VISIBLE);
                    try {
                        frontImage = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                                imageResult.getUri()));
                        imgze1 = ImageUtils.encodeBitmapToBase64(frontImage);
                        frontImageMissing=false;
                        frontImageView.setImageBitmap(frontImage);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }else if(backImage==null&&backImageMissing){
                    backImageView.setVisibility(View.VISIBLE);
                    try {
                        backImage = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                                imageResult.getUri()));
                        imgze2 = ImageUtils.encodeBitmapToBase64(backImage);
                        backImageMissing=false;
                        backImageView.setImageBitmap(backImage);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }else if(selfieImage==null&&selfieImageMissing){
                    selfieImageView.setVisibility(View.VISIBLE);
                    try {
                        selfieImage = BitmapUtil.normalize(MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                                imageResult.getUri()));
                        imgze3 = ImageUtils.encodeBitmapToBase64(selfieImage);
                        selfieImageView.setImageBitmap(selfieImage);
                        selfieImageMissing=false;
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }else if(frontImage!=null||backImage!=null||selfieImage!=null){
                    Toast.makeText(activity, "تم اكتمال جميع الوثائق", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // A failed crop shows the error carried in the crop result.
            Toast.makeText(this, "Cropping failed: " +  CropImage.getActivityResult(data).getError(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Binds the widgets, reads an optional target user from the extras, wires the preview, delete,
     * camera, gallery and save listeners, sends the profile download, and then attaches the text
     * watchers and fills the lookup spinners. The download's response goes to ProfileJsonHandler.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_tab);
        activity=this;
        imageOptions = new CropImageOptions();
        // The shared SpinnerHelper from AppGlobals is used to fill the province spinner.
        spinnerHelper = AppGlobals.accountHelper;
        Comm_name = (EditText) findViewById(R.id.txt_Comm_name);
        mobileNumberText = (EditText) findViewById(R.id.txt_mobile);
        txtTelephone_no = (EditText) findViewById(R.id.txt_telephone_no);
        txtLoginName = (EditText) findViewById(R.id.txt_login_name);
        emailText = (EditText) findViewById(R.id.txt_email);
        // Defaults to the logged-in user's name; the CustUserID extra may replace it.
        userID = AppUtils.userName;
        txtLoginName.setText(userID);
        // The login name is shown but cannot be edited.
        txtLoginName.setEnabled(false);
        saveCmdBtn = (Button) findViewById(R.id.btn_save);
        Button backCmdBtn = (Button) findViewById(R.id.btn_backk);
        provinceNameSpinner = (EditSpinner) findViewById(R.id.prov_name);
        govrmentSpinner = (EditSpinner) findViewById(R.id.gov_name);
        adrss_name = (EditText) findViewById(R.id.adrss_name);
        txtjob = (EditText) findViewById(R.id.txtjob);
        agentSpinner = (EditSpinner) findViewById(R.id.agent_name);
        acc_num = (EditText) findViewById(R.id.acc_num);
        txtcomm_per = (EditText) findViewById(R.id.comm_per);
        commissionCategorySpinner = (EditSpinner) findViewById(R.id.comm_cate);
        pricePlanSpinner = (EditSpinner) findViewById(R.id.price_plan);
        gatewaySpinner = (EditSpinner) findViewById(R.id.gateway);
        bal_notif = (EditText) findViewById(R.id.bal_notif);
        card_type = (EditText) findViewById(R.id.card_type);
        card_num = (EditText) findViewById(R.id.card_num);
        card_exp = (EditText) findViewById(R.id.card_exp);
        issu_place = (EditText) findViewById(R.id.issu_place);
        passwordExpiredCheckBox = (CheckBox) findViewById(R.id.chck_pass_expir);
        txt_user_name = (EditText) findViewById(R.id.txt_user_name);
        userTypeSpinner = (EditSpinner) findViewById(R.id.user_type);
        LinearLayout imgs_lay = (LinearLayout) findViewById(R.id.imgs_lay);
        frontImageView = (ImageView) findViewById(R.id.img_one);
        backImageView = (ImageView) findViewById(R.id.img_two);
        selfieImageView = (ImageView) findViewById(R.id.img_three);
        frontImageDeleteButton = (ImageButton) findViewById(R.id.img_del1);
        backImageDeleteButton = (ImageButton) findViewById(R.id.img_del2);
        selfieImageDeleteButton = (ImageButton) findViewById(R.id.img_del3);
        frontImageLabel = (TextView) findViewById(R.id.txtim1);
        backImageLabel = (TextView) findViewById(R.id.txtim2);
        selfieImageLabel = (TextView) findViewById(R.id.txtim3);
        // The back button lives in the header view, not in the profile layout.
        ImageButton backBtn = (ImageButton) headerView.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sys_ProfileActivity.this.finish();
            }
        });
        // the master layout showed when the admin user viewing other users data
        managementLayoutLayout = (LinearLayout) findViewById(R.id.mng_lay);
        // Opening another user's profile passes CustOID and CustUserID; without extras the screen
        // edits the logged-in user.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                customUserOID = extras.getString("CustOID");
                userID = extras.getString("CustUserID");
                txtLoginName.setText(userID);

            }
        } catch (Exception e) {

        }
        // The management layout shows for an admin (AdminServicesEnabled "1" and stored USERTYPE
        // "0") or whenever the shown login differs from the logged-in user; for example, logged in
        // as "a" with CustUserID "b" shows it even when AdminServicesEnabled is "0".
        String mngLayVis = AppGlobals.networkClient.getSetting("AdminServicesEnabled", "0");
        if ((mngLayVis.equals("1") && App.prefs.getString("USERTYPE").equals("0"))|| !userID.equals(AppUtils.userName))
            managementLayoutLayout.setVisibility(View.VISIBLE);
        else
            managementLayoutLayout.setVisibility(View.GONE);

        // Tapping an image hands its current drawable to SIM_ImagePriview through that class's
        // static field, which is set before the preview activity starts.
        frontImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SIM_ImagePriview.previewDrawable = frontImageView.getDrawable();
                activity.getResources().getString(R.string.sim_image_priview_title);
                Intent i_ = new Intent(activity, SIM_ImagePriview.class);
                activity.startActivity(i_);
            }
        });
        // Same preview handoff for the back image.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SIM_ImagePriview.previewDrawable = backImageView.getDrawable();
                activity.getResources().getString(R.string.sim_image_priview_title);
                Intent inten = new Intent(activity, SIM_ImagePriview.class);
                activity.startActivity(inten);
            }
        });
        // Same preview handoff for the selfie image.
        selfieImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SIM_ImagePriview.previewDrawable = selfieImageView.getDrawable();
                activity.getResources().getString(R.string.sim_image_priview_title);
                Intent inten = new Intent(activity, SIM_ImagePriview.class);
                activity.startActivity(inten);
            }
        });
        // No picked bitmaps at start, so Save sends no images until a crop result fills a slot.
        frontImage = null;
        backImage = null;
        selfieImage = null;

        //delete
        frontImageDeleteButton.setOnClickListener(new View.OnClickListener() {
            // Deleting only clears the slot on screen, hides the view, shows the label and marks
            // the slot missing so the next crop fills it; frontImagOid and imgze1 keep their
            // values, and nothing is sent to the server until Save.
            @Override
            public void onClick(View v) {
                frontImageMissing=true;
                frontImage=null;
                frontImageView.setImageBitmap(null);
                frontImageView.setVisibility(View.GONE);
                frontImageLabel.setVisibility(View.VISIBLE);
            }
        });
        // Same local delete for the back slot.
        backImageDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backImageMissing=true;
                backImage=null;
                backImageView.setImageBitmap(null);
                backImageView.setVisibility(View.GONE);
                backImageLabel.setVisibility(View.VISIBLE);
            }
        });
        // Same local delete for the selfie slot.
        selfieImageDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfieImageMissing=true;
                selfieImage=null;
                selfieImageView.setImageBitmap(null);
                selfieImageView.setVisibility(View.GONE);
                selfieImageLabel.setVisibility(View.VISIBLE);
            }
        });

        btn_image = findViewById(R.id.btn_image);
        CardView btn_camera = (CardView) findViewById(R.id.btn_camera);
        //camera
        btn_camera.setOnClickListener(new View.OnClickListener() {

            // Storage permission is checked first and camera permission second; only with both
            // does it create an empty MediaStore row whose URI the camera writes into and request
            // 3 later crops.
            @Override
            public void onClick(View v) {
                int hasReadPermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                    // Without storage permission, the request is made and the camera is not
                    // started on this tap.
                    new PermissionActivity().requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    int hasCameraPermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA);
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        // Do not have permissions, request them now
                        Intent intent = new Intent(activity, PermLay.class);
                        // Missing camera permission opens PermLay with PermType 2 and an
                        // explanation text instead of the camera, with PermLay.appContext set
                        // statically before the start.
                        intent.putExtra("PermType", 2);
                        intent.putExtra("PermDetail", "لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكاميرا");
                        PermLay.appContext = activity;
                        activity.startActivity(intent);
                    } else {
                        ContentValues values = new ContentValues();
                        // insert returns the URI of a new empty image row; it is kept on the field
                        // because request 3 reads it after the camera returns.
                        cameraImageUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent cameraIntent = new Intent(
                                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        startActivityForResult(cameraIntent, 3);
                    }
                }

            }
        });

        //gallery
        btn_image.setOnClickListener(new View.OnClickListener() {

            // Opens the document picker for any image type through a chooser, and the result comes
            // back as request 4.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                Intent chooser = Intent.createChooser(intent, "اختر صورة");
                startActivityForResult(chooser, 4);
            }
        });
        // Progress HUD shown while the profile download runs.
        progHud = new KProgressHUD(activity)    ;
        progHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)  ;
        progHud.setWindowColor(getResources().getColor(R.color.appColor));
        progHud.setAnimationSpeed(2);
        // Save starts disabled and is enabled only through the three text watchers below.
        saveCmdBtn.setEnabled(false);
        saveCmdBtn.setOnClickListener(new View.OnClickListener() {

            // A blank commercial name stops with a toast. Otherwise the local UserData row of the
            // logged-in user gets UserMail "0", and then a SetUserProfile request is built from
            // the form and sent, with its result going to ProfileResultListener.
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(activity);
                if (Comm_name.getText().toString().trim().equals("")
                ) {
                    Toast.makeText(activity,
                            activity.getResources().getString(R.string.act_incorrect_name), Toast.LENGTH_LONG).show();
                } else {
                    DatabaseHelper dbHelper = AppGlobals.networkClient;
                    // The helper's db field is replaced with a writable handle before the update.
                    dbHelper.db = dbHelper.getWritableDatabase();
                    ContentValues mailValues = new ContentValues();
                    mailValues.put("UserMail", String.valueOf(0));
                    SQLiteDatabase db = dbHelper.db;
                    // the user id is passed as a bound argument
                    boolean updateResult = db.update("UserData", mailValues, " lower(UserId)=?",
                            new String[]{AppUtils.userName.toLowerCase()}) != -1;
                    // The request is built only when the update result is not -1.
                    if (updateResult) {
                        // An unselected price plan still has the "" tag from onCreate, which is
                        // mapped to "0" so parseInt below succeeds.
                        if (pricePlanSpinner.getTag().equals(""))
                            pricePlanSpinner.setTag("0");
                         String useroid;
                        // The target is the user from the extras, or the logged-in user when
                        // customUserOID is empty.
                        if (customUserOID.equals(""))
                            useroid = AppUtils.userOid;
                        else
                            useroid = customUserOID;

                        Gson serializer = new Gson();
                        AppRequestTyped<UserProfileModel> jsonClasss = new AppRequestTyped<UserProfileModel>();
                        JSONObject json = null;
                        // The user token is the encrypted string prefix#0#SetUserProfile#deviceId;
                        // with prefix "P" and device id "D" that is "P#0#SetUserProfile#D".
                        // UserOID is always the logged-in user, while the operation token carries
                        // the encrypted target OID.
                        String strSource = AppUtils.requestPrefix + "#0" + "#" + "SetUserProfile" + "#" + Crypto.getDeviceId(activity);
                        jsonClasss.AppId = AppUtils.appId;
                        jsonClasss.UserOID = Long.parseLong(AppUtils.userOid);
                        // If encryption throws, both tokens stay unset and the request is still
                        // sent.
                        try {
                            jsonClasss.UserToken = Crypto.encrypt(strSource, AppUtils.cryptoKey);
                            jsonClasss.OperationToken = Crypto.encrypt(useroid, AppUtils.cryptoKey);
                        } catch (Exception e) {

                        }
                        UserProfileModel prof = new UserProfileModel();
                        jsonClasss.RequestData = prof;

                        jsonClasss.RequestData.USERNAME = txt_user_name.getText().toString();
                        jsonClasss.RequestData.MobileNo = mobileNumberText.getText().toString();
                        jsonClasss.RequestData.EmailAddress = emailText.getText().toString();
                        jsonClasss.RequestData.LanLinePhone = txtTelephone_no.getText().toString();
                        jsonClasss.RequestData.Job = txtjob.getText().toString();
                        jsonClasss.RequestData.Address = adrss_name.getText().toString();
                        jsonClasss.RequestData.CommercialName = Comm_name.getText().toString();
                        // Province, user type and price plan tags are parsed directly and must
                        // hold numbers; the government, agent, gateway and commission tags send 0
                        // when DialogUtils.tagEquals matches "".
                        jsonClasss.RequestData.GovernoryOID = Integer.parseInt(provinceNameSpinner.getTag().toString());
                        jsonClasss.RequestData.Administration = Integer.parseInt(DialogUtils.tagEquals(govrmentSpinner, "") ? "0" : govrmentSpinner.getTag().toString());
                        // card_type, txtcomm_per and bal_notif must contain numeric text, since
                        // parseInt and parseDouble throw NumberFormatException otherwise and this
                        // listener does not catch it.
                        jsonClasss.RequestData.IdCardType = Integer.parseInt(card_type.getText().toString());
                        jsonClasss.RequestData.IdCardNumber = card_num.getText().toString();
                        jsonClasss.RequestData.IdCardIssuePlace = issu_place.getText().toString();
                        jsonClasss.RequestData.IdCardIssueDate = card_exp.getText().toString();
                        jsonClasss.RequestData.password_expired = passwordExpiredCheckBox.isChecked();
                        jsonClasss.RequestData.PostPaidCommision = Double.parseDouble(txtcomm_per.getText().toString());
                        jsonClasss.RequestData.AgentOID = Integer.parseInt(DialogUtils.tagEquals(agentSpinner, "") ? "0" : agentSpinner.getTag().toString());
                        jsonClasss.RequestData.NotificationBalLimit = Integer.parseInt(bal_notif.getText().toString());
                        jsonClasss.RequestData.UserType = Integer.parseInt(userTypeSpinner.getTag().toString());
                        jsonClasss.RequestData.FS_AccountNumber = acc_num.getText().toString();
                        jsonClasss.RequestData.PricePlanID = Integer.parseInt(pricePlanSpinner.getTag().toString());
                        jsonClasss.RequestData.GatewayPlanOID = Integer.parseInt( DialogUtils.tagEquals(gatewaySpinner, "") ? "0": gatewaySpinner.getTag().toString());
                        jsonClasss.RequestData.CommissionPlanOID = Integer.parseInt( !DialogUtils.tagEquals(commissionCategorySpinner, "") ?  commissionCategorySpinner.getTag().toString():"0");
                        ImageFileObj imgfront = new ImageFileObj();
                        ImageFileObj imgback = new ImageFileObj();
                        ImageFileObj imgselfie = new ImageFileObj();
                        ArrayList<ImageFileObj> images = new ArrayList<>();
                        // Only slots holding a bitmap picked in this session are sent. Each
                        // carries the stored OID (0 if none was loaded), the target user OID, the
                        // ordinals of its image and record types, a fixed file name and its Base64
                        // data.
                        if (frontImage != null) {
                            imgfront.ImageOID = frontImagOid;
                            // The target OID is parsed as an int here, while UserOID above is
                            // parsed as a long.
                            imgfront.ImageRecOID = Integer.parseInt(useroid);
                            imgfront.setImageType(ImageFileTypes.UserIDCardFront.ordinal());
                            imgfront.setImageFileName("netcoinImg6");
                            imgfront.setImageRecType(ImageRecordTypes.User.ordinal());
                            imgfront.setImageData(imgze1);
                            images.add(imgfront);
                        }
                        if (backImage != null) {
                            imgback.setImageOID(backImagOid);
                            imgback.setImageRecOID(Integer.parseInt(useroid));
                            imgback.setImageType(ImageFileTypes.UserIDCardBack.ordinal());
                            imgback.setImageFileName("netcoinImg7");
                            imgback.setImageData(imgze2);
                            imgback.setImageRecType(ImageRecordTypes.User.ordinal());
                            images.add(imgback);
                        }
                        if (selfieImage != null) {
                            imgselfie.setImageOID(selfieImagOid);
                            imgselfie.setImageRecOID(Integer.parseInt(useroid));
                            imgselfie.setImageType(ImageFileTypes.UserPersonalSelfi.ordinal());
                            imgselfie.setImageFileName("netcoinImg5");
                            imgselfie.setImageData(imgze3);
                            imgselfie.setImageRecType(ImageRecordTypes.User.ordinal());
                            images.add(imgselfie);
                        }

                        // An empty list is sent when no image was picked.
                        jsonClasss.RequestData.Images = images;
                        // If serialisation fails, json stays null and is still passed to
                        // DoOperation.
                        try {
                            json = new JSONObject(serializer.toJson(jsonClasss));
                        } catch (Exception e) {

                        }
                        DoOperation dofUserProf = new DoOperation(
                                activity, json, "SetUserProf");
                        // The result of the save request is handled by ProfileResultListener.
                        dofUserProf.SenDataWithJsonRes(new ProfileResultListener(activity));
                    }
                }
            }
        });
        //Profile download*************************
        try{
            // Fetches either the target from the extras or the logged-in user, showing the HUD
            // before the request goes out.
            String usrOid = (customUserOID.equals("")) ? AppUtils.userOid : customUserOID;
            progHud.show();
            Gson serializer = new Gson();
            // The token source follows the same prefix#0#operation#deviceId pattern as the save
            // request, with GetUserProfile as the operation.
            String strSource = AppUtils.requestPrefix + "#0" + "#" + "GetUserProfile" + "#" + Crypto.getDeviceId(activity);
            AppRequestTyped<String> jsonClasss = new AppRequestTyped<String>();
            jsonClasss.AppId = AppUtils.appId;
            jsonClasss.UserOID = Long.parseLong(AppUtils.userOid);
            jsonClasss.UserToken = Crypto.encrypt(strSource, AppUtils.cryptoKey);
            jsonClasss.OperationToken =  Crypto.encrypt(usrOid, AppUtils.cryptoKey);
            JSONObject json = new JSONObject(serializer.toJson(jsonClasss));
            DoOperation dofUserProf = new DoOperation(activity, json, "GetUserProf");
            // ProfileJsonHandler receives the response together with the same Gson instance.
            dofUserProf.SenDataWithJsonRes(new ProfileJsonHandler(this,serializer));
        }catch(Exception e){
            // A failure while building or sending the request is only logged under the tag exp111.
            Log.v("exp111",e.getMessage());
        }
        // watchers and listeners to set the Save button Enable or Disable for first state
        mobileNumberText.addTextChangedListener(new TextWatcher() {
            // Each watcher rebuilds mobile + telephone + email, using the new text s for its own
            // field, and compares the result with stt. Because stt is "", typing "5" into mobile
            // with the other two empty gives "5" and enables Save, and clearing all three disables
            // it again.
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s != null) {
                    String curState = s + txtTelephone_no.getText().toString() +
                            emailText.getText().toString() ;
                    saveCmdBtn.setEnabled(!stt.equals(curState));
                } else {
                    saveCmdBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing
            }
        });

        // Same rule as the mobile watcher, with s in the middle position.
        txtTelephone_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s != null) {
                    String curState = mobileNumberText.getText().toString() + s +
                           emailText.getText().toString();
                    saveCmdBtn.setEnabled(!stt.equals(curState));
                } else {
                    saveCmdBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing
            }
        });

        // Same rule as the mobile watcher, with s in the last position.
        emailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s != null) {
                    String curState = mobileNumberText.getText().toString() +
                            txtTelephone_no.getText().toString() + s  ;
                    saveCmdBtn.setEnabled(!stt.equals(curState));
                } else {
                    saveCmdBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing
            }
        });

        // Province and government can only be picked from their lists, not typed.
        provinceNameSpinner.setEditable(false);
        govrmentSpinner.setEditable(false);
        //Provinces
        ArrayList<TaggedText> list = AppGlobals.networkClient.getList("PROV", "0");
        // Provinces come from the local PROV list with parent "0"; a null list leaves the spinner
        // unfilled.
        if (null != list) {
            spinnerHelper.populate(provinceNameSpinner, list, activity);
        }
        // Provinces Listener
        provinceNameSpinner.selectionListener=new ProfileSpinnerLoader(this);
        // Each remaining lookup spinner is filled from networkClient, its tag reset to "", typing
        // disabled and a selection listener attached; an exception at any step stops the rest from
        // being filled and is swallowed.
        try {


            SpinnerHelper helper = AppGlobals.accountHelper;
            ArrayList<TaggedText> userTypeList = AppGlobals.networkClient.getFullList("USERTYPE");


            helper.populate(userTypeSpinner, userTypeList, activity);
            // Resetting the tag to "" marks no selection; for the agent, gateway and commission
            // spinners the save listener sends 0 in that case.
            userTypeSpinner.setTag("");
            userTypeSpinner.setEditable(false);
            // User type selections go to a ProfileResultListener, the same listener type that
            // handles the save result.
            userTypeSpinner.selectionListener = new ProfileResultListener(this);

            ArrayList<TaggedText> agents = AppGlobals.networkClient.getFullList("AGENTS");
            helper.populate(agentSpinner, agents, activity);
            agentSpinner.setTag("");
            agentSpinner.setEditable(false);
            agentSpinner.selectionListener = new ProfileTagSetter(this);

            // Commission categories and price plans come from the comp and prp plan lists with
            // "2", and gateway plans from the gwp list with "1".
            ArrayList<TaggedText> kpList = AppGlobals.networkClient.getPlanList("comp", "2");
            helper.populate(commissionCategorySpinner, kpList, activity);
            commissionCategorySpinner.setTag("");
            commissionCategorySpinner.setEditable(false);
            commissionCategorySpinner.selectionListener = new ProfileCommissionCategoryTagSetter(this);

            ArrayList<TaggedText> pricePlanList = AppGlobals.networkClient.getPlanList("prp", "2");
            helper.populate(pricePlanSpinner, pricePlanList, activity);
            pricePlanSpinner.setTag("");
            pricePlanSpinner.setEditable(false);
            pricePlanSpinner.selectionListener = new ProfilePricePlanTagSetter(this);

            ArrayList<TaggedText> gatewayPlanList = AppGlobals.networkClient.getPlanList("gwp", "1");
            helper.populate(gatewaySpinner, gatewayPlanList, activity);
            gatewaySpinner.setTag("");
            gatewaySpinner.setEditable(false);
            gatewaySpinner.selectionListener = new ProfileGatewayTagSetter(this);
        }
        catch(Exception e){

        }
    }
}
