/*
 * Collects a beneficiary's identity-document details and sends them, together with the transfer
 * details passed in by the launching intent, as a "DoRemmit" request. onCreate reads the transfer
 * extras, fills the document-type spinner and wires up the buttons. The camera and gallery cards
 * start a capture or a pick, and onActivityResult sends each image through the cropper. Each
 * cropped image fills the first empty of two image slots, as a normalized bitmap plus a Base64
 * string. The submit listener checks the spinner tag, the ID number and both bitmaps, then builds
 * an AppRequestTyped<RemmModel>, turns it into JSON and hands it to DoOperation with an
 * AddDocumentResponseHandler.
 */
package com.telnevio.phone.osama.app.OtherServices;

import android.content.ContentValues;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.ImageFileObj;
import com.telnevio.phone.osama.app.VollyReq.ImageFileTypes;
import com.telnevio.phone.osama.app.VollyReq.ImageRecordTypes;
import com.telnevio.phone.osama.app.VollyReq.PersonData;
import com.telnevio.phone.osama.app.VollyReq.RemmModel;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.telnevio.phone.osama.app.web.Crypto;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.callbacks.AppGlobals;
import app.callbacks.PermissionActivity;
import app.callbacks.TaggedText;
import app.messaging.TaskDispatcher;
import app.ui.AddDocumentResponseHandler;
import aavax.xml.stream.DialogUtils;
import imaging.BitmapUtil;
import app.callbacks.ImageUtils;
import com.google.gson.Gson;
import utils.AppUtils;
import androidx.core.content.PermissionChecker;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * currentActivity, used throughout for dialogs, toasts and intents, is not declared in this class,
 * so it comes from BaseActivity.
 */
public class Add_DocumentActivity extends BaseActivity {
    
    public EditSpinner docTypeSpinner;
    /**
     * Image slot state: a null bitmap means the slot is empty. Crops fill slot 1 before slot 2,
     * the delete buttons set a slot back to null, and submit requires both bitmaps to be non-null.
     */
    public Bitmap faceBitmap1, faceBitmap2;
    
    public Button submitButton;
    public LinearLayout resetLayout;
    public CardView imageCard, cameraCard;
    public EditText personNumberField;
    
    public ImageView faceImage1View, faceImage2View;
    public ImageButton deleteImage1Button, deleteImage2Button;
    public Uri cameraImageUri;
    public CropImageOptions cropOptions;
    public Add_DocumentActivity selfActivity;
    public TextView image1Hint, image2Hint;
    
    /**
     * Base64 forms of the slot bitmaps, set at the same moment as the bitmaps in onActivityResult
     * and sent as the image data on submit.
     */
    public String image1Data = "", image2Data = "";
    /**
     * These defaults are overwritten in onCreate by the intent extras, which give null for any
     * missing key. amount, currencyType and remmNetwork are parsed as numbers on submit, so a null
     * or non-numeric value ends in the submit catch block.
     */
    public String transType = "", remmNumber = "", beneficiaryName = "",
            beneficiaryPhone = "", beneficiaryAddress = "", note = "",
            amount = "", currencyType = "1";
    public String remmNetwork;
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Any other result code, such as a cancelled picker or camera, is ignored.
        if (resultCode == RESULT_OK) {
            // Picked (4) and captured (3) images are cropped first; the crops come back as 5 and 7.
            switch (requestCode) {
                
                // For a gallery pick, data.getData() is the URI of the chosen image and becomes
                // the crop source, sent with the shared cropOptions.
                case 4:
                    if (data != null) {
                        
                        // validate() checks the option values before they are parcelled into the
                        // cropper intent.
                        cropOptions.validate();
                        Intent intent;
                        intent = new Intent(currentActivity, CropImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", data.getData());
                        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
                        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                        startActivityForResult(intent, 5);
                    }
                    break;
                case 5:
                    // Without data the crop result cannot be read, so the method returns early.
                    if (data == null) return;
                    CropImageView.CropResult result = CropImage.getActivityResult(data);
       
                    // The crop fills slot 1 if it is empty, otherwise slot 2. When both are filled
                    // the crop is dropped and a toast is shown. Example: if slot 1 was deleted
                    // while slot 2 holds an image, the next crop goes to slot 1.
                    if (faceBitmap1 == null) {
                        
                        // Calling getClass() on result throws NullPointerException when
                        // getActivityResult returned null, before any view is changed.
                        result.getClass();
                        faceImage1View.setVisibility(View.VISIBLE);
                        deleteImage1Button.setVisibility(View.VISIBLE);
                        try {
                           
                            // If loading throws IOException, the view and delete button stay
                            // visible but the bitmap stays null, so submit still rejects this
                            // slot.
                            faceBitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                            
                            // The normalized bitmap is both shown and encoded, so the preview
                            // matches the data that is sent.
                            faceBitmap1 = BitmapUtil.normalize(faceBitmap1);
                            image1Data = ImageUtils.encodeBitmapToBase64(faceBitmap1);
                            faceImage1View.setImageBitmap(faceBitmap1);
                            
                        } catch (IOException e) {
                            e.printStackTrace();
                            
                        }
                    } else if (faceBitmap2 == null) {
                        result.getClass();
                        faceImage2View.setVisibility(View.VISIBLE);
                        deleteImage2Button.setVisibility(View.VISIBLE);
                        try {
                            faceBitmap2 = MediaStore.Images.Media.getBitmap(getContentResolver(),result.getUri());
                            faceBitmap2 = BitmapUtil.normalize(faceBitmap2);
                            image2Data = ImageUtils.encodeBitmapToBase64(faceBitmap2);
                            faceImage2View.setImageBitmap(faceBitmap2);
                        } catch (IOException e) {
                            e.printStackTrace();
                            
                        }
                    } else
                        Toast.makeText(currentActivity, "تم اكتمال جميع الوثائق", Toast.LENGTH_SHORT).show();
                    break;
                // For a camera capture, the photo was already written to cameraImageUri by the
                // camera click handler, so the intent data is not read here. The crop of that
                // photo comes back as request 7.
                case 3:
                    cropOptions.validate();
                    Intent i;
                    i = new Intent(currentActivity, CropImageActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelable("CROP_IMAGE_EXTRA_SOURCE", cameraImageUri);
                    b.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
                    i.putExtra("CROP_IMAGE_EXTRA_BUNDLE", b);
                    startActivityForResult(i, 7);
                    
                    break;
                // Uses the same slot-filling rules as request 5, here for crops of camera photos.
                case 7:
                    if (data == null) return;
                    CropImageView.CropResult r = CropImage.getActivityResult(data);
                    if (faceBitmap1 == null) {
                        faceImage1View.setVisibility(View.VISIBLE);
                        deleteImage1Button.setVisibility(View.VISIBLE);
                        try {
                            faceBitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(),r.getUri());
                            faceBitmap1 = BitmapUtil.normalize(faceBitmap1);
                            image1Data = ImageUtils.encodeBitmapToBase64(faceBitmap1);
                            faceImage1View.setImageBitmap(faceBitmap1);
                            
                        } catch (IOException e) {
                            e.printStackTrace();
                            
                        }
                    } else if (faceBitmap2 == null) {
                        faceImage2View.setVisibility(View.VISIBLE);
                        deleteImage2Button.setVisibility(View.VISIBLE);
                        try {
                            faceBitmap2 = MediaStore.Images.Media.getBitmap(getContentResolver(), r.getUri());
                            faceBitmap2 = BitmapUtil.normalize(faceBitmap2);
                            image2Data = ImageUtils.encodeBitmapToBase64(faceBitmap2);
                            faceImage2View.setImageBitmap(faceBitmap2);
                        } catch (IOException e) {
                            e.printStackTrace();
                            
                        }
                    } else
                        Toast.makeText(currentActivity, "تم اكتمال جميع الوثائق", Toast.LENGTH_SHORT).show();
                    break;
                
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Exception error = CropImage.getActivityResult(data).getError();
            Toast.makeText(this, "Cropping failed: " + error, Toast.LENGTH_LONG).show();
        }
        
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState1) {
        
        super.onCreate(savedInstanceState1);
        setContentView(R.layout.add_doc);
        // selfActivity serves as the context inside the anonymous listeners and as the activity
        // given to the response handler.
        selfActivity = this;
        // A single options object is shared by every crop launch from both request 4 and request
        // 3.
        cropOptions = new CropImageOptions();
       
        docTypeSpinner = findViewById(R.id.doc_type);
        
        image1Hint = findViewById(R.id.img1);
        image2Hint = findViewById(R.id.img2);
        deleteImage1Button = findViewById(R.id.img_delet1);
        deleteImage2Button = findViewById(R.id.img_delet2);
        imageCard = findViewById(R.id.sim_btn_image);
        cameraCard = findViewById(R.id.sim_btn_camera);
        faceImage1View = findViewById(R.id.sim_btn_pers_face1);
        faceImage2View = findViewById(R.id.sim_btn_pers_face2);
        personNumberField = findViewById(R.id.txt_pers_no);
        
        submitButton = findViewById(R.id.btn_submit);
        resetLayout = findViewById(R.id.btn_reset);
        
        // Clearing a slot sets its bitmap to null so the next crop refills it, and brings back the
        // hint text.
        deleteImage1Button.setOnClickListener(view -> {
            faceBitmap1 = null;
            faceImage1View.setImageBitmap(null);
            faceImage1View.setVisibility(View.GONE);
            deleteImage1Button.setVisibility(View.GONE);
            image1Hint.setVisibility(View.VISIBLE);
            
        });
        
        deleteImage2Button.setOnClickListener(view -> {
            faceBitmap2 = null;
            faceImage2View.setImageBitmap(null);
            faceImage2View.setVisibility(View.GONE);
            deleteImage2Button.setVisibility(View.GONE);
            image2Hint.setVisibility(View.VISIBLE);
        });
        // getExtras() is used without a null check, so the activity must be started with these
        // extras.
        Bundle extras = getIntent().getExtras();
        transType = extras.getString("TransType");
        remmNumber = extras.getString("remmNum");
        remmNetwork = extras.getString("remmNetwork");
        beneficiaryName = extras.getString("BeniftName");
        beneficiaryPhone = extras.getString("BenfitPhone");
        beneficiaryAddress = extras.getString("BenfitAdress");
        amount = extras.getString("amount");
        note = extras.getString("Note");
        currencyType = extras.getString("Currencytype");
        
        
        // The spinner's tag holds the key of the selected type. It starts as "", which submit
        // treats as no selection.
        docTypeSpinner.setEditable(false);
        docTypeSpinner.setTag("");
        // The keys "1" to "3" become ID_Type on submit, through Integer.parseInt of the tag.
        ArrayList<TaggedText> list = new ArrayList<>();
        list.add(new TaggedText("1", selfActivity.getResources().getString(R.string.sim_pers_type_1)));
        list.add(new TaggedText("2", selfActivity.getResources().getString(R.string.sim_pers_type_2)));
        list.add(new TaggedText("3", selfActivity.getResources().getString(R.string.sim_pers_type_3)));
        AppGlobals.accountHelper.fillSpinner(docTypeSpinner, list, selfActivity);
        
        
        // Selection changes are sent to a TaskDispatcher created with code 7 and this activity.
        docTypeSpinner.selectionListener = new TaskDispatcher(7, this);
        
        docTypeSpinner.setTag("");
        
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isvalid = true;
                // The checks run in order and only the first failure is reported: a null tag, an
                // empty tag, a blank ID number, then either image slot empty.
                if (docTypeSpinner.getTag() == null) {
                    isvalid = false;
                    DialogUtils.showMessage(currentActivity, R.string.act_error, currentActivity.getResources().getString(R.string.sim_pers_type) + " " + currentActivity.getResources().getString(R.string.act_not_correct), currentActivity);
                } else if (DialogUtils.tagEquals(docTypeSpinner, "")) {
                    isvalid = false;
                    DialogUtils.showMessage(currentActivity, R.string.act_error, currentActivity.getResources().getString(R.string.sim_pers_type) + " " + currentActivity.getResources().getString(R.string.act_not_correct), currentActivity);
                } else if (personNumberField.getText().toString().trim().equals("")) {
                    isvalid = false;
                    DialogUtils.showMessage(currentActivity, R.string.act_error, currentActivity.getResources().getString(R.string.sim_pers_no) + " " + currentActivity.getResources().getString(R.string.act_not_correct), currentActivity);
                } else if (faceBitmap1 == null || faceBitmap2 == null) {
                    isvalid = false;
                    DialogUtils.showMessage(currentActivity, R.string.act_error, currentActivity.getResources().getString(R.string.act_sim_wrong_imgs), currentActivity);
                }
                if (isvalid) {
                   
                    try {
                        AppGlobals.showProgressDialog(currentActivity);
                        String separator = currentActivity.getResources().getString(R.string.smstext_parser);
                        // The token joins requestPrefix, the current time in milliseconds,
                        // "Remmit" and the device ID, separated by the smstext_parser string. It
                        // is then encrypted into UserToken.
                        String token = AppUtils.requestPrefix + separator + System.currentTimeMillis() + separator + "Remmit" + separator + Crypto.getDeviceId(currentActivity);
                        // transType is encrypted separately into OperationToken.
                        String pt = String.valueOf(transType);
                        AppRequestTyped<RemmModel> parm = new AppRequestTyped<>();
                        Gson serializer = new Gson();
                        parm.AppId = AppUtils.appId;
                        // Any parse failure on userOid, remmNetwork, amount, currencyType or the
                        // tag throws inside this try block and ends in the warning dialog that
                        // shows the exception message.
                        parm.UserOID = Long.parseLong(AppUtils.userOid);
                        parm.UserToken = Crypto.encrypt(token, AppUtils.cryptoKey);
                        parm.OperationToken = Crypto.encrypt(pt, AppUtils.cryptoKey);
                        parm.RequestData = new RemmModel();
                        parm.RequestData.SenderData = new PersonData();
                        parm.RequestData.BenifitData = new PersonData();
                        parm.RequestData.Remmit_Number = remmNumber;
                        parm.RequestData.Remmit_Network = Long.parseLong(remmNetwork);
                        parm.RequestData.BenifitData.Person_Name = beneficiaryName;
                        parm.RequestData.BenifitData.Person_Phone = beneficiaryPhone;
                        parm.RequestData.BenifitData.Person_Address = beneficiaryAddress;
                        parm.RequestData.Remmit_Amount = Double.parseDouble(amount);
                        parm.RequestData.BenifitData.ID_Type = Integer.parseInt(docTypeSpinner.getTag().toString());
                        parm.RequestData.BenifitData.ID_Number = personNumberField.getText().toString();
                        parm.RequestData.Remmit_Currency = Integer.parseInt(currencyType);
                        parm.RequestData.Notes = note;
                        // The purpose is fixed at 1 for every request.
                        parm.RequestData.Remmit_Purpose = 1;
                        
                        ImageFileObj imRec1 = new ImageFileObj();
                        ImageFileObj imRec2 = new ImageFileObj();
                        ArrayList<ImageFileObj> attachimages = new ArrayList<>();
                        // Both images are recorded with the Transaction record type. Enum ordinals
                        // are what gets sent, so reordering ImageRecordTypes or ImageFileTypes
                        // changes the values sent.
                        ImageRecordTypes t = ImageRecordTypes.Transaction;
                       
                        // Validation has already required both bitmaps, so both images are
                        // attached: image 1 as the card front and image 2 as the card back.
                        if (faceBitmap1 != null) {
                            imRec1.ImageOID = 0;
                            imRec1.ImageRecOID = Integer.parseInt(AppUtils.userOid);
                            imRec1.setImageType(ImageFileTypes.CustomerIDCardFront.ordinal());
                            imRec1.setImageFileName("netcoinImg6");
                            imRec1.setImageRecType(t.ordinal());
                            imRec1.setImageData(image1Data);
                            attachimages.add(imRec1);
                        }
                        if (faceBitmap2 != null) {
                            imRec2.ImageOID = 0;
                            imRec2.setImageRecOID(Integer.parseInt(AppUtils.userOid));
                            imRec2.setImageType(ImageFileTypes.CustomerIDCardBack.ordinal());
                            imRec2.setImageFileName("netcoinImg7");
                            imRec2.setImageData(image2Data);
                            imRec2.setImageRecType(t.ordinal());
                            attachimages.add(imRec2);
                        }
                        parm.RequestData.BenifitData.Images = attachimages;
                        
                        // Gson turns the request object into a JSON string, which is parsed again
                        // into the JSONObject that DoOperation takes.
                        JSONObject jsonObj = new JSONObject(serializer.toJson(parm));
                        
                        // The operation name is "DoRemmit", and the reply goes to an
                        // AddDocumentResponseHandler that holds this activity.
                        DoOperation ao = new DoOperation(currentActivity, jsonObj, "DoRemmit");
                        ao.SenReqDate(new AddDocumentResponseHandler(selfActivity));
                        
                    } catch (Exception e) {
                        DialogUtils.showMessage(currentActivity, R.string.act_warning, e.getMessage(), currentActivity);
                    }
                    
                }
            }
        });
        
        // Reset closes the activity without sending anything.
        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        cameraCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // Storage write permission is checked first. If it is missing, it is requested and
                // nothing else happens on this click, so the user has to tap again.
                if (PermissionChecker.checkSelfPermission(selfActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    
                    new PermissionActivity().requestPermission(selfActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
                } else {
                   
                    // Camera permission is not requested here. When it is missing, PermLay is
                    // opened with type 2 and an explanatory message.
                    if (PermissionChecker.checkSelfPermission(selfActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        
                        // An empty MediaStore entry is inserted and its URI is passed as
                        // EXTRA_OUTPUT, so the camera writes the full image there. Request 3 then
                        // crops that image.
                        ContentValues values = new ContentValues();
                        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        startActivityForResult(intent, 3);
                    } else {
                        
                        Intent configmsgs = new Intent(selfActivity, PermLay.class);
                        configmsgs.putExtra("PermType", 2);
                        configmsgs.putExtra("PermDetail", "لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكامير");
                        // PermLay.appContext is a static field, set to this activity before
                        // PermLay is launched.
                        PermLay.appContext = selfActivity;
                        PermLay.appContext.startActivity(configmsgs);
                    }
                    
                }
            }
            
        });
        
        // The gallery pick uses ACTION_OPEN_DOCUMENT limited to images, shown through a chooser.
        // Its result arrives as request 4.
        imageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.OPEN_DOCUMENT");
                
                Intent chooserIntent = Intent.createChooser(intent, "اختر صورة");
                startActivityForResult(chooserIntent, 4);
                
            }
        });
        
    }
}
