/*
 * Loads one salon service's details from the server and shows them: price, description, an
 * auto-advancing image gallery, a cross-sell pager, rotating offers, rating and review tabs, and
 * one tappable header per attribute category. The request is built from values other screens left
 * in the "mypref" preferences. Each reply fills the views and starts the gallery and offer timers,
 * which onDestroy cancels. Tapping a category header opens a single-choice dialog, merges the pick
 * into the saved attribute-selection JSON, writes it back to the preferences and restarts the
 * activity so the next request uses it. Other buttons add the loaded service to the appointment,
 * list the assigned stylists in a dialog, or open other screens.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reUsageAsyntaskClass.HttpHandler;

/**
 * The activity is its own OnClickListener, so one onClick method serves the two offer text views
 * and every attribute header built in the attribute response handler. Headers are told apart from
 * the offer views by falling into the default branch, and from each other by their tag, which
 * holds the category name.
 */
public class MultipleSelected_Attribute_two extends AppCompatActivity implements OnClickListener {

    /**
     * Created by UpdateTextSwitcher only when the reply carries at least one offer, so it can stay
     * null; onDestroy checks for that before cancelling.
     */
    Timer offerTimer;
    TextView offerNameView;
    TextView offerDescView;
    /**
     * Number of offer ticks so far. UpdateTextSwitcher takes it modulo the offer count to pick the
     * offer on screen, then increments it, so the offers cycle in list order.
     */
    private int counter = 0;
    private String[] words_OfferName ={"Offer A","Offer B", "Offer C"};
    private String[] words_OfferDesc ={"Lorem ipsum dolor sit amet, consectetur adipiscing elit. Maecenas eu nisl eu est finibus auctor. Sed faucibus accumsan sapien luctus iaculis. Praesent nec arcu tortor. Maecenas quis mi vel massa fringilla hendrerit quis sit amet purus. Nam et nunc egestas, ullamcorper ante a, tincidunt tellus. Vestibulum varius nunc dui, ac sagittis eros vehicula volutpat. Curabitur porta laoreet lacinia."
            ,"Ut consequat nulla ex, eget vulputate sapien vehicula at. Integer hendrerit porta ante ullamcorper congue. Nullam tincidunt commodo lorem, et imperdiet lectus lobortis in. Duis vel vulputate leo. Etiam id ornare neque. In eget lacinia felis. Donec augue lorem, vulputate vel ex elementum, congue tempus magna."
            ,"Praesent luctus at sem eget feugiat. Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia Curae; Suspendisse eget tellus nec felis fringilla suscipit. Duis et velit nec massa cursus interdum vel vel mi. Cras sed ligula vel velit sodales rhoncus. In tincidunt eu urna sed tempor. Etiam vitae ipsum arcu. Sed leo eros, bibendum eget tincidunt eu, condimentum at augue. Donec pellentesque mi eget dapibus auctor."};
    int initialPage = 1;
    public static int[] prgmImages01={R.drawable.eyebrow,R.drawable.henna,R.drawable.makeup,R.drawable.headmassage,R.drawable.menhair};
    private String[] prgmtext={"Eyebrow","Henna","MakeUp","Head Massage","Mens hair"};
    String customerName;
    String selectedServiceId;
    String serviceId;
    /**
     * Name of the private preferences file. This screen reads its inputs from it (service id,
     * saved attribute selection, appointment, branch, customer and flags) and writes the next
     * attribute selection and the tapped offer back to it.
     */
    public static final String mypreference = "mypref";
    SharedPreferences sharedPrefs;
    String custName;
    String attributeData;
    String appointmentId;
    String checkinId;
    String branchId;
    String maintenance;
    String offerId;
    String parentId;
    /**
     * Only the value "1" changes where a new attribute pick is saved (the parent id instead of
     * serviceId). onCreate overwrites the default only when the key exists in the preferences.
     */
    String isFromCurrentAppt = "0";
    /**
     * Same pattern as isFromCurrentAppt, but the value checked in onClick is "2".
     */
    String isFromStylistDetails = "0";
    String serviceType;
    String gender;
    String appointmentStatus;
    String mobileNumber;
    TextView priceView;
    TextView descriptionView;
    TextView styleNameView;
    LinearLayout attributesLayout;
    LinearLayout digitalMenuLayout;
    LinearLayout stylistDetailsLayout;
    LinearLayout appointmentDetailsLayout;
    CircleIndicator galleryIndicator;
    CircleIndicator crossSellIndicator;
    ViewPager galleryPager;
    ViewPager crossSellPager;
    /**
     * Delay in milliseconds before the gallery timer first advances the pager; timerPeriod below
     * is the gap between later advances.
     */
    final long initialDelay=500;
    final long timerPeriod=3000;
    Timer galleryTimer;
    /**
     * Index of the next gallery page to show. The slide runnable posts it and then increments it,
     * and wraps it to 0 once it reaches the adapter's page count.
     */
    int galleryPosition=0;
    /**
     * Raw "Attributes" array of each attribute category, keyed by its "Category" name. The same
     * name becomes the header's tag, which lets onClick find the list to offer. If two categories
     * share a name, only the later array is kept.
     */
    Map<String, JSONArray> attributeGroupsByCategory=new HashMap<>();
    /**
     * After one successful load this holds selectedAttributeMap as its only element. onClick
     * copies it and saves the merged copy as the next request's AttrData.
     */
    JSONArray selectedAttributes =new JSONArray();
    /**
     * Maps each attribute category id to the id of the attribute the server marked IsSelected. If
     * two attributes of one category are marked, the later one replaces the earlier, because
     * JSONObject.put overwrites the key.
     */
    JSONObject selectedAttributeMap =new JSONObject();
    int selectionState=0;
    /**
     * Radio index preselected in the attribute dialog. onClick resets it to -1 on every header tap
     * and then sets it to the first attribute marked IsSelected. The selection callback compares
     * against it to ignore a re-pick of the current choice.
     */
    int selectedAttrIndex=-1;
    TabLayout tabLayout;
    FloatingActionButton confirmServiceButton;
    AVLoadingIndicatorView loadingIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_selected__attribute_two);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The universal image loader singleton must be initialised before any adapter on this
        // screen calls displayImage. The gallery, cross-sell and stylist adapters all use it.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        sharedPrefs = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Only the exact text "Finished" hides the appointment-details button and the confirm
        // button below. An absent key reads as "" and leaves both visible.
        appointmentStatus=sharedPrefs.getString("Apntmnt_status_finished", "");
        mobileNumber=sharedPrefs.getString("Mobileno", "");
        custName=sharedPrefs.getString("pref_CustName", "");
        gender =sharedPrefs.getString("pref_gender","");
        checkinId= sharedPrefs.getString("Pref_CheckinID", "");
        customerName=sharedPrefs.getString("pref_CustName","");
        // Any non-empty parent id takes priority over the saved attribute selection in the
        // request. The attribute response handler clears this key on every reply, so an instance
        // restarted after an attribute pick reads "" here and sends AttrData instead.
        parentId=sharedPrefs.getString("str_ParentId_group","");
        // Guarding with contains keeps the field's "0" default when the key was never written.
        // This relies on getString returning the stored value only when the key is present.
        if(sharedPrefs.contains("Is_From_Crnt_Apmt")) {
            isFromCurrentAppt =sharedPrefs.getString("Is_From_Crnt_Apmt","");
        }
        if(sharedPrefs.contains("Is_From_stydtls")) {
            isFromStylistDetails=sharedPrefs.getString("Is_From_stydtls","");
        }
        sharedPrefs.getString("pref_Stylistdtls", "");
        LinearLayout fab_Checkout = (LinearLayout) findViewById(R.id.fab_Checkout);
        fab_Checkout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout is handled by a static method on MensStyle. It gets this activity as
                // its context and the check-in id read from the preferences above.
                MensStyle.CheckOut(MultipleSelected_Attribute_two.this,checkinId);
            }

        });
        appointmentDetailsLayout = (LinearLayout) findViewById(R.id.fab_Apmntdtls_lay);
        if(appointmentStatus.equals("Finished")){
            appointmentDetailsLayout.setVisibility(View.GONE);
        }else{
            appointmentDetailsLayout.setVisibility(View.VISIBLE);
        }
        appointmentDetailsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MultipleSelected_Attribute_two.this,Cls_CurrentAppointment.class);
                // The extra set to false is passed on to the current-appointment screen; what it
                // controls there is decided by that screen.
                intent.putExtra("No_BackPress", false);
                MultipleSelected_Attribute_two.this.startActivity(intent);

            }
        });
        LinearLayout fab_history=(LinearLayout) findViewById(R.id.fab_History);
        fab_history.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MultipleSelected_Attribute_two.this, Recent_Search_History.class));
            }
        });

        stylistDetailsLayout = (LinearLayout) findViewById(R.id.fab_StylistDtls);
        stylistDetailsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pressing the stylist button sends a server request each time. The dialog appears
                // only when the reply arrives.
                MTHD_AssignedStylist();
            }
        });
        LinearLayout linearLayout_SpecialOffer = (LinearLayout) findViewById(R.id.Special_Offer);
        linearLayout_SpecialOffer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the offer screen with no extras. Which offer was last tapped reaches it
                // only through the PREF_OfferID value that onClick saves.
                Intent i=new Intent(MultipleSelected_Attribute_two.this, Offer_Screen.class);
                startActivity(i);
            }
        });

        digitalMenuLayout = (LinearLayout) findViewById(R.id.fab_DigitalMenu);
        digitalMenuLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("pref_gender", gender);
                editor.putString("Mobileno", mobileNumber);
                // Starts MensStyle from the application context with no extras. Unlike the
                // cross-sell click, no CrossSellId is attached.
                Intent intent = new Intent(getApplicationContext(),MensStyle.class);
                startActivity(intent);

            }
        });
        // serviceId and attributeData (the saved selection JSON) feed the attribute request.
        // appointmentId and branchId are used by the add-service and stylist requests.
        serviceId=sharedPrefs.getString("Attribute_ServiceID", "");
        attributeData =sharedPrefs.getString("ServiceID_detailed_Attribute","");
        appointmentId=sharedPrefs.getString("Pref_ApmntID","");
        branchId=sharedPrefs.getString("PrefBranchID","");
        styleNameView =(TextView)findViewById(R.id.tv_StyleName);
        descriptionView =(TextView)findViewById(R.id.tv_Descp);
        attributesLayout = (LinearLayout) findViewById(R.id.LinearLayoutAttrKeep);
        priceView =(TextView)findViewById(R.id.tv_Price);
        // This must run after serviceId, attributeData and parentId are read above, because
        // getHttpRequestMethod builds its form from those fields. The views its reply fills are
        // found by id in the lines that follow.
        MTHDAPIgetServiceAttr();
        galleryPager = (ViewPager) findViewById(R.id.viewpager_unselected_background);
        galleryIndicator = (CircleIndicator) findViewById(R.id.indicator_unselected_background);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // The first tab is added already selected, before any OnTabSelectedListener exists, so no
        // callback fires for it. The attribute reply installs the tab-0 fragment itself, and the
        // listener is attached there too.
        tabLayout.addTab(tabLayout.newTab().setText("Customer Ratings"),true);
        tabLayout.addTab(tabLayout.newTab().setText("Customer Reviews"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        offerNameView = (TextView)findViewById(R.id.textswitcher);
        offerDescView=(TextView)findViewById(R.id.textswitcher_Descp);
        // Both offer views route to onClick's first case, which saves the id of whichever offer is
        // currently shown.
        offerNameView.setOnClickListener(this);
        offerDescView.setOnClickListener(this);

        crossSellPager = (ViewPager) findViewById(R.id.viewpager_sidedown_background);
        crossSellIndicator = (CircleIndicator) findViewById(R.id.indicator_sidedown_background);
        confirmServiceButton = (FloatingActionButton) findViewById(R.id.ConfirmService);
        // INVISIBLE rather than GONE keeps the button's space in the layout. A successful add also
        // sets it INVISIBLE, and only a new onCreate shows it again.
        if(appointmentStatus.equals("Finished")){
            confirmServiceButton.setVisibility(View.INVISIBLE);
        }else{
            confirmServiceButton.setVisibility(View.VISIBLE);
        }
        confirmServiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // the service to add is known once its details have loaded
                if (selectedServiceId != null) MTHD_AddServiceToApmnt();
            }
        });
    }

    /**
     * Posts the loaded service to the current appointment as a form with AppointmentId, ServiceId,
     * BranchId and ServiceType. ServiceId and ServiceType are both taken from the SelectedGroup of
     * the last Success reply. The loading indicator is shown at the start and hidden on every path
     * through onResponse except the early return for a destroyed activity.
     */
    private void MTHD_AddServiceToApmnt(){
        loadingIndicator.smoothToShow();
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = new HttpPost("http://api.example/TestAppLive/index.php/Appointments/add_service_to_appointment/DIGITAL_MENU");
                try {

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
                    nameValuePairs.add(new BasicNameValuePair("AppointmentId", appointmentId));
                    nameValuePairs.add(new BasicNameValuePair("ServiceId", selectedServiceId));
                    nameValuePairs.add(new BasicNameValuePair("BranchId", branchId));
                    // serviceType is set in the same Success branch as selectedServiceId, so the
                    // null check in the confirm click covers both.
                    nameValuePairs.add(new BasicNameValuePair("ServiceType", serviceType));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }

            @Override
            public void onResponse(String response) {
                // a screen left before the reply has no window for its dialog
                if (isDestroyed()) return;
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    loadingIndicator.smoothToHide();
                } else {
                    JSONObject root = null;
                    JSONObject message;
                    String respCode, respMessage;
                    try {
                        root = new JSONObject(response);
                        message = root.getJSONObject("Message");
                        respCode = message.getString("RespCode");
                        respMessage = message.getString("RespMessage");
                        // Only a RespCode of exactly "Fail" counts as failure. Any other code,
                        // including an unexpected one, falls through to the success dialog.
                        if(respCode.equals("Fail")){
                            Toast.makeText(getApplicationContext(), respMessage, Toast.LENGTH_SHORT).show();
                            loadingIndicator.smoothToHide();
                        } else {
                            new SweetAlertDialog(MultipleSelected_Attribute_two.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Hey, Thank You !")
                                    .setContentText("Service Added.")
                                    .show();
                            loadingIndicator.smoothToHide();
                            // Hiding the button after a success keeps a second add from being sent
                            // from this instance. A restart through onCreate shows it again unless
                            // the status is "Finished".
                            confirmServiceButton.setVisibility(View.INVISIBLE);

                        }
                    } catch (JSONException e) {
                        // A reply that is not the expected JSON, or lacks Message, RespCode or
                        // RespMessage, only hides the indicator; the user sees no message.
                        loadingIndicator.smoothToHide();
                        e.printStackTrace();
                    }

                }
            }
        }.execute();

    }

    /**
     * Fetches the service group and its attributes, then builds the whole screen from the reply.
     * The form carries ServiceId and Gender, plus either ParentId or AttrData. On Success it
     * parses SelectedGroup (details, cross-sells, ratings, reviews, offers, gallery) and the
     * top-level AttributeGroups. It fills views, starts both timers, builds the category headers,
     * installs the first tab's fragment and wires the tab listener. Any other RespCode only shows
     * the server's message.
     */
    private void MTHDAPIgetServiceAttr(){
        loadingIndicator.smoothToShow();
        // The preferences are re-read here, and the local gender shadows the field. Both come from
        // the same "pref_gender" key, so the request sends what onCreate saw unless another screen
        // changed it in between.
        sharedPrefs = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        final String gender=sharedPrefs.getString("pref_gender","");
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = new HttpPost("http://api.example/TestAppLive/index.php/Services/get_group_attributes/");
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
                    nameValuePairs.add(new BasicNameValuePair("ServiceId", serviceId));
                    nameValuePairs.add(new BasicNameValuePair("Gender", gender));
                    // Only one of the two optional fields is sent. With parentId "7" and
                    // attributeData "[{...}]" the form gets ParentId=7 and no AttrData. With
                    // parentId "" it gets AttrData, and with both empty it gets neither.
                    if(!TextUtils.isEmpty(parentId)) {
                        nameValuePairs.add(new BasicNameValuePair("ParentId", parentId));
                    }else if(!TextUtils.isEmpty(attributeData)) {
                        nameValuePairs.add(new BasicNameValuePair("AttrData", attributeData));
                    }
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }
            @Override
            public void onResponse(String response) {
                // The parent id is cleared on every reply, even an empty one or one arriving after
                // the activity is destroyed. The next instance started by an attribute pick then
                // falls through to sending AttrData.
                SharedPreferences.Editor editor=sharedPrefs.edit();
                editor.putString("str_ParentId_group", "");
                editor.commit();
                // a screen left before its reply starts no timers that onDestroy would not cancel
                if (isDestroyed()) return;
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "Service details not found", Toast.LENGTH_SHORT).show();
                    loadingIndicator.smoothToHide();
                } else {
                    JSONObject root = null;
                    JSONObject message;
                    JSONObject dataValue;
                    JSONObject dataValueofSelectedGroup;
                    JSONObject myOfferObjValues;
                    JSONArray myOfferArrayValues;
                    JSONArray mycustomerRatingArrayValues;
                    JSONArray mycustomerReviewArrayValues;
                    JSONArray myAttrrayValues;
                    JSONArray myAttrListArrayValues;
                    JSONArray mycrossServiceArrayValues;
                    JSONArray marketingImages;
                    JSONObject ServiceGallery;
                    JSONObject crossServiceObjValues;
                    JSONObject customerRatingsObjValues;
                    JSONObject customerReviewsObjValues;
                    JSONObject myAttrObjValues;
                    JSONObject myAttrListObjValues;
                    String respCode, respMessage;
                    try {
                        root = new JSONObject(response);
                        message = root.getJSONObject("Message");
                        respCode = message.getString("RespCode");
                        respMessage = message.getString("RespMessage");

                        // Unlike the add-service reply, this one succeeds only on the exact code
                        // "Success". Any other code shows RespMessage and leaves the screen
                        // unfilled.
                        if(respCode.equals("Success")){
                            ArrayList<ClsSrvcAttrDtls> alist=new ArrayList<>();
                            ArrayList<detailOfServcCategory> alistCrossServices;
                            ArrayList<detailsofGallery> GalleryMainList;
                            ArrayList<detailOfServcCategory> alistOffer;
                            ArrayList<CLSEmpdtls> alistCustomerRatings;
                            ArrayList<CLSEmpdtls> alistCustomerReviews;
                            ArrayList<detailOfServcAttrs> MainCategoryAttrList;
                            ArrayList<ApmntStatusattrs> arrLstAttributesList;
                            // Everything about the service itself sits under data.SelectedGroup,
                            // while AttributeGroups is read from data directly. A missing key at
                            // any level throws JSONException into the catch at the end.
                            dataValue = root.getJSONObject("data");
                            dataValueofSelectedGroup = dataValue.getJSONObject("SelectedGroup");
                            // selectedServiceId and serviceType stay null until a Success response
                            // is parsed here; until then the confirm button posts nothing.
                            selectedServiceId=dataValueofSelectedGroup.getString("ServiceID");
                            String serviceName=dataValueofSelectedGroup.getString("ServicePrintName");
                            String servicePrice=dataValueofSelectedGroup.getString("UnitPrice");
                            priceView.setText("Price: \u20B9 "+servicePrice);

                            String servicedescription=dataValueofSelectedGroup.getString("Description");
                            // maintenance is kept in a field, not a local, because
                            // FUNShareWhatsapp later sends it as the shared text.
                            maintenance=dataValueofSelectedGroup.getString("Maintanence");
                            serviceType=dataValueofSelectedGroup.getString("ServiceType");
                            alistCrossServices = new ArrayList<detailOfServcCategory>();
                            // Each cross-sell entry keeps its ParentID. The cross-sell pager's
                            // click passes that value to MensStyle as CrossSellId, not the
                            // ServiceID read alongside it.
                            mycrossServiceArrayValues=dataValueofSelectedGroup.getJSONArray("CrossSellServices");
                            for (int j = 0; j < mycrossServiceArrayValues.length(); j++) {
                                crossServiceObjValues=mycrossServiceArrayValues.getJSONObject(j);
                                String crossService_ID_incr = crossServiceObjValues.getString("ServiceID");
                                String crossService_Name = crossServiceObjValues.getString("ServiceName");
                                String crossService_PicPath = crossServiceObjValues.getString("ServiceIcon");
                                // This local parentId shadows the field only inside the loop. The
                                // field read in onCreate is left unchanged and is still used by
                                // onClick.
                                String parentId = crossServiceObjValues.getString("ParentID");

                                detailOfServcCategory CrossServicedtls = new detailOfServcCategory();
                                CrossServicedtls.setServiceID_incr(crossService_ID_incr);
                                CrossServicedtls.setServiceName(crossService_Name);
                                CrossServicedtls.setServicePicPath(crossService_PicPath);
                                CrossServicedtls.setParentID(parentId);
                                alistCrossServices.add(CrossServicedtls);
                            }
                            alistCustomerRatings=new ArrayList<>();
                            // CustRatingVal comes as a string and is converted with
                            // Float.parseFloat before it is stored as the entry's rating.
                            mycustomerRatingArrayValues=dataValueofSelectedGroup.getJSONArray("Ratings");
                            for (int k = 0; k < mycustomerRatingArrayValues.length(); k++) {
                                customerRatingsObjValues=mycustomerRatingArrayValues.getJSONObject(k);
                                String custRatingName = customerRatingsObjValues.getString("CustName");
                                String custRatingVal = customerRatingsObjValues.getString("CustRatingVal");
                                CLSEmpdtls CustomerRatingName = new CLSEmpdtls();
                                CustomerRatingName.setStrEmpName(custRatingName);
                                CustomerRatingName.setFloatEmpoyeeRating(Float.parseFloat(custRatingVal));
                                alistCustomerRatings.add(CustomerRatingName);
                            }
                            alistCustomerReviews=new ArrayList<>();
                            mycustomerReviewArrayValues=dataValueofSelectedGroup.getJSONArray("Reviews");
                            for (int m = 0; m < mycustomerReviewArrayValues.length(); m++) {
                                customerReviewsObjValues=mycustomerReviewArrayValues.getJSONObject(m);
                                String custReviewName = customerReviewsObjValues.getString("CustName");
                                String custReviewVal = customerReviewsObjValues.getString("CustReview");
                                CLSEmpdtls CustomerReviewName = new CLSEmpdtls();
                                CustomerReviewName.setStrEmpName(custReviewName);
                                // The review text is stored through setStrServiceID on a
                                // CLSEmpdtls. Whatever displays reviews must read it back from
                                // that same field.
                                CustomerReviewName.setStrServiceID(custReviewVal);
                                alistCustomerReviews.add(CustomerReviewName);
                            }

                            alistOffer = new ArrayList<>();
                            // OfferId, OfferName and AboutOffer are stored in the id, name and
                            // about fields of detailOfServcCategory. UpdateTextSwitcher reads them
                            // back through the matching getters.
                            myOfferArrayValues=dataValueofSelectedGroup.getJSONArray("Offers");
                            for (int m = 0; m < myOfferArrayValues.length(); m++) {
                                myOfferObjValues=myOfferArrayValues.getJSONObject(m);
                                String myFeedOfferId_incr = myOfferObjValues.getString("OfferId");
                                String myFeedOffername = myOfferObjValues.getString("OfferName");
                                String myFeedAboutOffer = myOfferObjValues.getString("AboutOffer");

                                detailOfServcCategory myFeedOffer = new detailOfServcCategory();
                                myFeedOffer.setServiceID_incr(myFeedOfferId_incr);
                                myFeedOffer.setServiceName(myFeedOffername);
                                myFeedOffer.setAboutService(myFeedAboutOffer);
                                alistOffer.add(myFeedOffer);
                            }
                            // Only the resource_path of each marketing image is kept. Its order is
                            // the order of the gallery pages.
                            ServiceGallery=dataValueofSelectedGroup.getJSONObject("ServiceGallery");
                            GalleryMainList=new ArrayList<>();
                            marketingImages = ServiceGallery.getJSONArray("marketing_images");
                            for (int l = 0; l < marketingImages.length(); l++) {
                                JSONObject c = marketingImages.getJSONObject(l);
                                String resourcePath = c.getString("resource_path");
                                detailsofGallery GalleryDtls = new detailsofGallery();
                                GalleryDtls.setResourcePath(resourcePath);
                                GalleryMainList.add(GalleryDtls);
                            }

                            MainCategoryAttrList = new ArrayList<>();
                            detailOfServcAttrs MainCategoryAttrDtls;
                            // Each category produces two things: a parsed list of ApmntStatusattrs
                            // used to build its header, and the raw JSON array stored in
                            // attributeGroupsByCategory, which onClick re-parses into the dialog
                            // list.
                            myAttrrayValues=dataValue.getJSONArray("AttributeGroups");
                            for (int n = 0; n < myAttrrayValues.length(); n++) {
                                myAttrObjValues=myAttrrayValues.getJSONObject(n);
                                String myAattrCategory=myAttrObjValues.getString("Category");
                                myAttrListArrayValues =myAttrObjValues.getJSONArray("Attributes");
                                arrLstAttributesList = new ArrayList<>();
                                for (int o = 0; o < myAttrListArrayValues.length(); o++) {
                                    myAttrListObjValues = myAttrListArrayValues.getJSONObject(o);
                                    String attrId = myAttrListObjValues.getString("AttrId");
                                    String attrName = myAttrListObjValues.getString("AttrName");
                                    String attrCatgId = myAttrListObjValues.getString("AttrCatgId");
                                    myAttrListObjValues.getString("IsDefault");
                                    String isSelected = myAttrListObjValues.getString("IsSelected");
                                    if(isSelected.equals("true")){
                                        // Example: attributes {AttrId "12", AttrCatgId "3",
                                        // IsSelected "true"} and {AttrId "20", AttrCatgId "5",
                                        // IsSelected "true"} build the map {"3":"12","5":"20"}.
                                        // Only the exact string "true" counts.
                                        selectedAttributeMap.put(attrCatgId,attrId);
                                    }
                                    ApmntStatusattrs myfeedFrontAttributeListDtls = new ApmntStatusattrs(Parcel.obtain());
                                    myfeedFrontAttributeListDtls.setStrAttrId(attrId);
                                    myfeedFrontAttributeListDtls.setStrAttrName(attrName);
                                    myfeedFrontAttributeListDtls.setStrAttrCatgId(attrCatgId);
                                    // the header marks the selected attribute as its default
                                    myfeedFrontAttributeListDtls.setStrIsDefault(isSelected);
                                    arrLstAttributesList.add(myfeedFrontAttributeListDtls);
                                }
                                // The array is stored under the category name, so a later category
                                // with the same name replaces the earlier one's array for the
                                // dialog. Both headers are still drawn.
                                attributeGroupsByCategory.put(myAattrCategory,myAttrObjValues.getJSONArray("Attributes"));
                                MainCategoryAttrDtls = new detailOfServcAttrs(Parcel.obtain());
                                MainCategoryAttrDtls.setServiceName(myAattrCategory);
                                MainCategoryAttrDtls.setArrLstAttributesList(arrLstAttributesList);
                                MainCategoryAttrList.add(MainCategoryAttrDtls);
                            }
                            // The map goes in after the attribute loop so it already holds every
                            // category's selection. A second Success reply in the same instance
                            // would add a second element.
                            selectedAttributes.put(selectedAttributeMap);
                            ClsSrvcAttrDtls ServiceAttrDetail = new ClsSrvcAttrDtls();
                            ServiceAttrDetail.setService_ID(selectedServiceId);
                            ServiceAttrDetail.setService_Name(serviceName);
                            ServiceAttrDetail.setService_Price(servicePrice);
                            ServiceAttrDetail.setAbout_Service(servicedescription);
                            ServiceAttrDetail.setMaintenance(maintenance);
                            ServiceAttrDetail.setArrCustomerRating(alistCustomerRatings);
                            ServiceAttrDetail.setArrCustomerReview(alistCustomerReviews);
                            ServiceAttrDetail.setArrOfferdtls(alistOffer);
                            ServiceAttrDetail.setArrCrossServicedtls(alistCrossServices);
                            ServiceAttrDetail.setArrMarketingGalleryImagedtls(GalleryMainList);
                            ServiceAttrDetail.setArrLstMainCategoryAttrs(MainCategoryAttrList);
                            // The list always holds exactly this one entry, so every later read
                            // below uses index 0.
                            alist.add(ServiceAttrDetail);

                            styleNameView.setText(alist.get(0).getService_Name());
                            descriptionView.setText(alist.get(0).getAbout_Service());
                            galleryPager.setAdapter(new MarketingImagesSamplePagerAdapter(MultipleSelected_Attribute_two.this,alist.get(0).getArrMarketingGalleryImagedtls()));
                            galleryIndicator.setViewPager(galleryPager);
                            // The Handler binds to the looper of the thread running onResponse.
                            // Timer tasks run on the Timer's own background thread, so posting
                            // through this Handler moves each page change back onto that looper
                            // before the pager is touched.
                            final Handler handler = new Handler();
                            final Runnable slideRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // galleryPosition is posted and then incremented, and reset
                                    // once it reaches the number of gallery images, so the pager
                                    // shows each image in turn and wraps. The first move comes
                                    // after initialDelay (500 ms), then every timerPeriod (3000 ms).
                                    if(galleryPosition>=galleryPager.getAdapter().getCount()) {
                                        galleryPosition=0;
                                    }
                                    galleryPager.setCurrentItem(galleryPosition++ ,true);
                                }
                            };

                            // The first page change comes after initialDelay (500 ms) and then
                            // every timerPeriod (3000 ms). If the gallery is empty, the runnable
                            // resets galleryPosition to 0 each time and asks the pager for item 0.
                            galleryTimer =new Timer();
                            galleryTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handler.post(slideRunnable);
                                }
                            }, initialDelay, timerPeriod);

                            // The cross-sell pager gets no timer; it moves only when swiped.
                            crossSellPager.setAdapter(new ViewPagerCrossSellService(MultipleSelected_Attribute_two.this,alist.get(0).getArrCrossServicedtls()));
                            crossSellIndicator.setViewPager(crossSellPager);


                            // Offers rotate only when the reply has at least one; an empty list
                            // returns before any timer is created.
                            UpdateTextSwitcher(alist.get(0).getArrOfferdtls());

                            // One header per attribute category: a bold category name and, in
                            // gray, the name of its chosen attribute. The chosen attribute is the
                            // first one marked "true" by the server's IsSelected flag; if none is
                            // marked, the category's last attribute is shown. Example: attributes
                            // A (false), B (true), C (true) show B; A (false), B (false) show B.
                            for(detailOfServcAttrs myattrcatgry:alist.get(0).getArrLstMainCategoryAttrs()){
                                LinearLayout attributeDetailsHeader= new LinearLayout(MultipleSelected_Attribute_two.this);
                                attributeDetailsHeader.setOrientation(LinearLayout.VERTICAL);
                                attributeDetailsHeader.setGravity(Gravity.CENTER_HORIZONTAL);
                                attributeDetailsHeader.setPadding(5, 5, 5, 5);
                                attributeDetailsHeader.setBackground(getResources().getDrawable(R.drawable.apmnt_list_bgs));
                                final LinearLayout.LayoutParams TVParamsForGroupHeader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                TVParamsForGroupHeader.setMargins(5, 5, 5, 5);
                                attributeDetailsHeader.setLayoutParams(TVParamsForGroupHeader);
                                // Counts from 1 as the loop goes, so currentAttrPosition equals
                                // attrSizeForEachCategory exactly on the last attribute. That is
                                // when the fallback branch fires.
                                int currentAttrPosition=0;
                                int attrSizeForEachCategory=myattrcatgry.getArrLstAttributesList().size();
                                for(ApmntStatusattrs attributeDefaultDtls:myattrcatgry.getArrLstAttributesList()) {
                                    currentAttrPosition++;
                                    // The break after the views are added ensures each header gets
                                    // one name pair even when several attributes are marked
                                    // "true".
                                    if (attributeDefaultDtls.getStrIsDefault().equals("true")) {
                                        final TextView Categorytv = new TextView(MultipleSelected_Attribute_two.this);
                                        Categorytv.setTextSize(16);
                                        Categorytv.setText(myattrcatgry.getServiceName());
                                        Categorytv.setPadding(5, 5, 5, 5);
                                        Categorytv.setLayoutParams(TVParamsForGroupHeader);
                                        Categorytv.setTypeface(null, Typeface.BOLD);
                                        Categorytv.setTextColor(getResources().getColor(R.color.black));
                                        attributeDetailsHeader.addView(Categorytv);
                                        final TextView AttrNametv = new TextView(MultipleSelected_Attribute_two.this);
                                        AttrNametv.setText(attributeDefaultDtls.getStrAttrName());
                                        AttrNametv.setPadding(5, 5, 5, 5);
                                        AttrNametv.setLayoutParams(TVParamsForGroupHeader);
                                        AttrNametv.setTextColor(getResources().getColor(R.color.gray));
                                        attributeDetailsHeader.addView(AttrNametv);
                                        // The category name as tag is the key onClick uses to look
                                        // up attributeGroupsByCategory when this header is tapped.
                                        attributeDetailsHeader.setTag(myattrcatgry.getServiceName());
                                        attributeDetailsHeader.setOnClickListener(MultipleSelected_Attribute_two.this);
                                        break;
                                    }else if(currentAttrPosition==attrSizeForEachCategory){
                                        final TextView Categorytv = new TextView(MultipleSelected_Attribute_two.this);
                                        Categorytv.setTextSize(16);
                                        Categorytv.setText(myattrcatgry.getServiceName());
                                        Categorytv.setPadding(5, 5, 5, 5);
                                        Categorytv.setLayoutParams(TVParamsForGroupHeader);
                                        Categorytv.setTypeface(null, Typeface.BOLD);
                                        Categorytv.setTextColor(getResources().getColor(R.color.black));
                                        attributeDetailsHeader.addView(Categorytv);
                                        final TextView AttrNametv = new TextView(MultipleSelected_Attribute_two.this);
                                        AttrNametv.setText(attributeDefaultDtls.getStrAttrName());
                                        AttrNametv.setPadding(5, 5, 5, 5);
                                        AttrNametv.setLayoutParams(TVParamsForGroupHeader);
                                        AttrNametv.setTextColor(getResources().getColor(R.color.gray));
                                        attributeDetailsHeader.addView(AttrNametv);
                                        attributeDetailsHeader.setTag(myattrcatgry.getServiceName());
                                        attributeDetailsHeader.setOnClickListener(MultipleSelected_Attribute_two.this);
                                        break;
                                    }
                                }
                                // A category with no attributes never enters the inner loop, so
                                // its header is still added but stays empty, with no tag and no
                                // click listener.
                                attributesLayout.addView(attributeDetailsHeader);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("CustomerFeedback", alist.get(0).getArrCustomerRating());
                            // The ratings list is put under CustomerFeedback first. When it is
                            // empty, the same key is overwritten with a string, so OneOneFragment
                            // receives text and TwoFragment receives the list.
                            if(alistCustomerRatings.size()==0){
                                OneOneFragment oneonefragment =new OneOneFragment();
                                bundle.putString("CustomerFeedback", "No Rating Values");
                                oneonefragment.setArguments(bundle);
                                android.support.v4.app.FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.frame_container, oneonefragment);
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                // commitAllowingStateLoss is used because the reply can arrive
                                // after the activity has saved its state. There, plain commit
                                // throws IllegalStateException, while this variant performs the
                                // replace anyway.
                                transaction.commitAllowingStateLoss();
                            }else {
                                TwoFragment twofragment = new TwoFragment();
                                twofragment.setArguments(bundle);
                                android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.frame_container, twofragment);
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.commitAllowingStateLoss();
                            }

                            // The listener keeps its own references to the parsed rating and
                            // review lists, so tab switches never refetch from the server.
                            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    setCurrentTabFragment(tab.getPosition(),alist.get(0).getArrCustomerRating(),alist.get(0).getArrCustomerReview());
                                }
                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                }
                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                }
                            });
                            loadingIndicator.smoothToHide();
                        }else {
                            Toast.makeText(getApplicationContext(),respMessage , Toast.LENGTH_SHORT).show();
                            loadingIndicator.smoothToHide();
                        }
                    } catch (JSONException e) {
                        // Bad JSON or any missing key shows the exception message and leaves the
                        // screen through onBackPressed. Anything filled in before the failing key
                        // stays as it was.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                        loadingIndicator.smoothToHide();

                    }

                }

            }
        }.execute();


    }

    /**
     * Starts a Timer that calls this runnable at once and then every 5000 ms. TimerTask.run
     * executes on the Timer's background thread, so the text and animation changes go through
     * runOnUiThread. The offer list is captured once; later replies do not change what this timer
     * shows.
     */
    private void UpdateTextSwitcher(final ArrayList<detailOfServcCategory> alistOffer ) {
        if (alistOffer.isEmpty()) {
            return;
        }

        // Rotates through the offers every five seconds
        final TimerTask task = new TimerTask() {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // Each tick fades both offer views in again, each for 1500 ms, while the
                        // new text is set below.
                        YoYo.with(Techniques.FadeIn)
                                .duration(1500)
                                .repeat(1)
                                .playOn(findViewById(R.id.textswitcher));

                        YoYo.with(Techniques.FadeIn)
                                .duration(1500)
                                .repeat(1)
                                .playOn(findViewById(R.id.textswitcher_Descp));

                        // Example with 3 offers: counter values 0, 1, 2, 3, 4 pick offers 0, 1, 2,
                        // 0, 1, so the display loops in list order.
                        int pos = counter % alistOffer.size();
                        offerNameView.setText(alistOffer.get(pos).getServiceName());
                        offerDescView.setText(alistOffer.get(pos).getAboutService());
                        // offerId always names the offer currently on screen. A tap on either
                        // offer view saves this value, not the one shown at the next tick.
                        offerId = alistOffer.get(pos).getServiceID_incr();
                        ++counter;

                    }
                });
            }

        };

        this.offerTimer = new Timer();
        offerTimer.scheduleAtFixedRate(task, 0 , 5000);
    }

    /**
     * Posts the appointment id and shows the assigned stylists from data.Stylists in a
     * non-cancelable dialog. An empty list gets the custom_stylish layout with no title. Otherwise
     * a list backed by styListAdapter is shown, where tapping a stylist opens that stylist's
     * details. A "Fail" code or malformed JSON shows a toast instead.
     */
    private void MTHD_AssignedStylist(){
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = new HttpPost("http://api.example/TestAppLive/index.php/Appointments/get_appointment_stylists/");
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
                    nameValuePairs.add(new BasicNameValuePair("AppointmentId",appointmentId));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }

            @Override
            public void onResponse(String response) {
                // a screen left before the reply has no window for its dialog
                if (isDestroyed()) return;
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject root = null;
                    JSONArray details;
                    JSONObject data;
                    JSONObject DataArray;
                    String resp;
                    String RespMessage;
                    try {
                        root = new JSONObject(response);
                        data = root.getJSONObject("Message");
                        resp = data.getString("RespCode");
                        RespMessage = data.getString("RespMessage");
                        if(resp.equals("Fail")){
                            Toast.makeText(getApplicationContext(), RespMessage, Toast.LENGTH_SHORT).show();
                        }else {
                            DataArray = root.getJSONObject("data");
                            details = DataArray.getJSONArray("Stylists");

                            ArrayList<ClsSrvcAttrDtls> listdata = new ArrayList<ClsSrvcAttrDtls>();
                            for (int i = 0; i < details.length(); i++) {
                                JSONObject jsonObject = details.getJSONObject(i);
                                String nameStylist = jsonObject.getString("Name");
                                String serviceName = jsonObject.getString("ServiceNames");
                                String aboutStylist = jsonObject.getString("AboutStylish");
                                String profilePic = jsonObject.getString("ProfilePic");
                                String stylistID = jsonObject.getString("StylistId");

                                ClsSrvcAttrDtls stylistlistDtls = new ClsSrvcAttrDtls();
                                // The stylist id is stored in the service-id slot of
                                // ClsSrvcAttrDtls. styListAdapter's row click reads it back from
                                // there into pref_EmpID.
                                stylistlistDtls.setService_ID(stylistID);
                                stylistlistDtls.setName(nameStylist);
                                stylistlistDtls.setService_Name(serviceName);
                                stylistlistDtls.setAbout_Service(aboutStylist);
                                stylistlistDtls.setService_PicPath(profilePic);
                                listdata.add(stylistlistDtls);
                            }
                            // size() cannot be negative, so this branch is taken exactly when the
                            // Stylists array is empty.
                            if(listdata.size()<=0){
                                MaterialDialog dialog = new MaterialDialog.Builder(MultipleSelected_Attribute_two.this)
                                        // Color of Title
                                        .titleColor(getResources().getColor(R.color.black))
                                        .customView(R.layout.custom_stylish, true)
                                        .titleGravity(GravityEnum.CENTER)
                                        .positiveColor(getResources().getColor(R.color.black))
                                        .positiveText("Close")
                                        .show();
                                // With cancelling turned off, back presses and outside taps do not
                                // close the dialog; only the positive "Close" button does.
                                dialog.setCancelable(false);

                            }else {
                                final MaterialDialog dialog = new MaterialDialog.Builder(MultipleSelected_Attribute_two.this)
                                        .title("Assigned Stylist")
                                        .titleColor(getResources().getColor(R.color.black))
                                        .titleGravity(GravityEnum.CENTER)
                                        .customView(R.layout.custom_listview, true)
                                        .positiveText("Close")
                                        .positiveColor(getResources().getColor(R.color.black))
                                        .show();
                                dialog.setCancelable(false);

                                // The list is looked up inside the dialog's custom view, which
                                // exists only after show() has built the dialog.
                                final ListView lv = (ListView) dialog.getCustomView().findViewById(R.id.lv);
                                lv.setAdapter(new styListAdapter(MultipleSelected_Attribute_two.this, listdata));
                            }

                        }
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }

            }
        }.execute();


    }

    /**
     * Swaps the fragment in frame_container for the tapped tab. Position 0 shows ratings, position
     * 1 reviews, and position 2 the fixed text "No Videos". An empty list puts a text message
     * under the same CustomerFeedback key, replacing the list, and shows OneOneFragment instead of
     * the list fragment.
     */
    private void setCurrentTabFragment(int position, ArrayList<CLSEmpdtls> alistCustomerRatings, ArrayList<CLSEmpdtls> alistCustomerReviews )
    {
        switch (position) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putSerializable("CustomerFeedback", alistCustomerRatings);

                if(alistCustomerRatings.size()==0){
                    OneOneFragment oneonefragment =new OneOneFragment();
                    bundle.putString("CustomerFeedback", "No Rating Values");
                    oneonefragment.setArguments(bundle);
                    android.support.v4.app.FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, oneonefragment);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Plain commit is used here because this runs from the tab listener, while the
                    // user is interacting with a resumed activity.
                    transaction.commit();
                }else {
                    TwoFragment twofragment =new TwoFragment();
                    twofragment.setArguments(bundle);
                    android.support.v4.app.FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, twofragment);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();
                }
                break;
            case 1:

                Bundle bundles = new Bundle();
                bundles.putSerializable("CustomerFeedback", alistCustomerReviews);
                // Works like the ratings case, but a non-empty review list goes to OneFragment
                // rather than TwoFragment, and the empty-list text is "No Review".
                if(alistCustomerReviews.size()==0){
                    bundles.putString("CustomerFeedback", "No Review");
                    OneOneFragment oneTempFragment = new OneOneFragment();
                    oneTempFragment.setArguments(bundles);
                    android.support.v4.app.FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                    transaction1.replace(R.id.frame_container, oneTempFragment);
                    transaction1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction1.commit();
                }else {
                    OneFragment oneTempFragment = new OneFragment();
                    oneTempFragment.setArguments(bundles);
                    android.support.v4.app.FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                    transaction1.replace(R.id.frame_container, oneTempFragment);
                    transaction1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction1.commit();
                }
                break;

            case 2:
                Bundle bundle1 = new Bundle();
                // This branch does not use either list; it always shows the text through
                // OneOneFragment.
                bundle1.putString("CustomerFeedback", "No Videos");
                OneOneFragment oneonefragment =new OneOneFragment();
                oneonefragment.setArguments(bundle1);
                android.support.v4.app.FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container, oneonefragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the gallery and offer timers start once, when the service details load
        if (galleryTimer != null) galleryTimer.cancel();
        if (offerTimer != null) offerTimer.cancel();
    }

    /**
     * The first case handles the two offer text views. Every other click is treated as an
     * attribute header and looked up by its tag. The header path rebuilds the category's attribute
     * list from the raw JSON and opens a single-choice dialog. A new choice is merged into the
     * saved selection and written to the preferences, and the activity restarts so the next
     * request carries it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textswitcher:
            case R.id.textswitcher_Descp:
                SharedPreferences.Editor editor1 = sharedPrefs.edit();
                // Saves the offer currently shown, so the offer screen or any later reader of
                // PREF_OfferID sees the offer that was tapped. Before the first offer tick,
                // offerId is still null.
                editor1.putString("PREF_OfferID", offerId);
                editor1.commit();
                break;
            default:
                List<String> categoryAttributes = new ArrayList<>();
                // Only views whose tag is a known category name go further. A tag no category uses
                // just reaches the break.
                if(attributeGroupsByCategory.containsKey(v.getTag())) {
                    JSONArray attributeArray=attributeGroupsByCategory.get(v.getTag());
                    final List<ApmntStatusattrs> attributeList = new ArrayList<>();
                    try{
                        boolean isDefaultFound=false;
                        // The index is reset before the scan, so a category with no attribute
                        // marked IsSelected opens with no radio item checked, not the previous
                        // category's index.
                        selectedAttrIndex=-1;
                        for (int k = 0; k < attributeArray.length(); k++) {
                            JSONObject attrObj =  attributeArray.getJSONObject(k);
                            String attrId=attrObj.getString("AttrId");
                            String attrName=attrObj.getString("AttrName");
                            String attrCatgId=attrObj.getString("AttrCatgId");
                            String isDefault=attrObj.getString("IsDefault");
                            String isSelected = attrObj.getString("IsSelected");
                            if(isSelected.equals("true")&&isDefaultFound==false){
                                isDefaultFound=true;
                                // Only the first attribute marked IsSelected becomes the
                                // preselected radio item; a category with no selected attribute
                                // opens with none (-1).
                                selectedAttrIndex = k;
                            }
                            ApmntStatusattrs myfeedFrontAttributeListDtls = new ApmntStatusattrs(Parcel.obtain());
                            myfeedFrontAttributeListDtls.setStrAttrId(attrId);
                            myfeedFrontAttributeListDtls.setStrAttrName(attrName);
                            myfeedFrontAttributeListDtls.setStrAttrCatgId(attrCatgId);
                            // The dialog list stores the server's IsDefault flag, while the header
                            // built in the reply used IsSelected. Only the id and category id are
                            // read back in the callback.
                            myfeedFrontAttributeListDtls.setStrIsDefault(isDefault);
                            attributeList.add(myfeedFrontAttributeListDtls);
                            // categoryAttributes and attributeList grow together, so the dialog's
                            // selectedIndex addresses the same attribute in attributeList.
                            categoryAttributes.add(attrName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The dialog title is the category name from the tag, with one radio item per
                    // attribute name. The callback below runs when a choice is confirmed.
                    MaterialDialog materialDialog= new MaterialDialog.Builder(this)
                            .title(String.valueOf(v.getTag()))
                            .items(categoryAttributes)
                            // list Item Text Color
                            .itemsColor(getResources().getColor(R.color.black))
                            .itemsCallbackSingleChoice(selectedAttrIndex, new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View view, int selectedIndex, CharSequence text) {
                                            // Ignoring -1 and the already-selected index means
                                            // only a real change saves anything and restarts the
                                            // screen.
                                            if(selectedIndex!=-1&&selectedIndex != selectedAttrIndex) {
                                                String catgId = attributeList.get(selectedIndex).getStrAttrCatgId();
                                                String attrId = attributeList.get(selectedIndex).getStrAttrId();
                                                JSONArray attrDataArray = new JSONArray();
                                                JSONObject attrDataObj = new JSONObject();
                                                try {
                                                    // Rebuilding the array from its string gives a
                                                    // separate copy, so the merge below never changes
                                                    // selectedAttributes itself. If the dialog is used
                                                    // again before the restart, it still starts from the
                                                    // loaded selection.
                                                    JSONArray tempSelectedAttributes = new JSONArray(selectedAttributes.toString());
                                                    for (int j = 0; j < tempSelectedAttributes.length(); j++) {
                                                        JSONObject selectedItem = tempSelectedAttributes.getJSONObject(j);
                                                        Iterator<?> keyTemp = selectedItem.keys();
                                                        while (keyTemp.hasNext()) {
                                                            String key = (String) keyTemp.next();
                                                            String value = selectedItem.getString(key);
                                                            // The chosen category gets the new id, and is added
                                                            // below when no attribute of it was marked IsSelected.
                                                            // Example: map {"3":"12","5":"20"}, picking attribute
                                                            // 21 of category "5" saves [{"3":"12","5":"21"}].
                                                            if (key.equals(catgId)) {
                                                                attrDataObj.put(catgId, attrId);
                                                            } else {
                                                                attrDataObj.put(key, value);
                                                            }
                                                        }

                                                    }
                                                    attrDataObj.put(catgId, attrId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                attrDataArray.put(attrDataObj);
                                                SharedPreferences.Editor editor = sharedPrefs.edit();
                                                // Where the selection is saved depends on how this
                                                // screen was reached. Coming from the current
                                                // appointment (flag "1") or stylist details (flag
                                                // "2"), it is saved against the parent id and the
                                                // flag is reset to "0". Any later pick then takes
                                                // the last branch, which uses serviceId.
                                                if(isFromCurrentAppt.equals("1")){
                                                    editor.putString("Attribute_ServiceID", parentId);
                                                    editor.putString("ServiceID_detailed_Attribute", attrDataArray.toString());
                                                    editor.putString("Is_From_Crnt_Apmt", "0");
                                                    editor.commit();
                                                }else if(isFromStylistDetails.equals("2")){
                                                    editor.putString("Attribute_ServiceID", parentId);
                                                    editor.putString("ServiceID_detailed_Attribute", attrDataArray.toString());
                                                    editor.putString("Is_From_stydtls", "0");
                                                    editor.commit();
                                                }else{
                                                    editor.putString("Attribute_ServiceID", serviceId);
                                                    editor.putString("ServiceID_detailed_Attribute", attrDataArray.toString());
                                                    editor.commit();
                                                }
                                                // reload the screen with the new attribute selection
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        // finish comes first, and the new instance started
                                                        // from the same intent runs onCreate again. It reads
                                                        // the Attribute_ServiceID and
                                                        // ServiceID_detailed_Attribute just written, so its
                                                        // request carries the merged selection as AttrData.
                                                        finish();
                                                        startActivity(getIntent());
                                                    }
                                                }, 500);

                                            }

                                            // Returning true lets the dialog accept the checked
                                            // item in every case; unchanged or -1 choices simply
                                            // save nothing.
                                            return true;
                                        }
                                    }

                            )
                            .positiveText("Submit")
                            .positiveColor(getResources().getColor(R.color.Black))
                            .show();

                }

                break;
        }

    }

    /**
     * Binds the stylist list in the assigned-stylist dialog. Each row shows the stylist's name and
     * profile picture, with a fallback drawable when the picture fails to load. Tapping a row
     * stores that stylist's id and opens the stylist-details screen.
     */
    private  class styListAdapter extends BaseAdapter {
        Context context;
        ArrayList<ClsSrvcAttrDtls> alist ;

        public styListAdapter(MultipleSelected_Attribute_two context1,ArrayList<ClsSrvcAttrDtls> alist1) {
            context = context1;
            alist = alist1;

        }


        @Override
        public int getCount() {
            return alist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated only when the ListView has no recycled view to offer. A recycled
            // row keeps its ViewHolder in the tag, so the findViewById lookups run once per row
            // view.
            if(convertView == null)	{
                convertView = inflater.inflate(R.layout.stylist_details, null);
                holder=new ViewHolder();
                holder.nameView =(TextView)convertView.findViewById(R.id.editText_StylistName);
                holder.picView =(ImageView)convertView.findViewById(R.id.imageView_stylistPic);
                holder.layoutView =(LinearLayout)convertView.findViewById(R.id.main_layout_click);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder)convertView.getTag();
            }

            holder.nameView.setText(alist.get(position).getName());
            // this row's picture: the holder field moves on to the next row bound
            final ImageView picView = holder.picView;
            ImageLoader.getInstance().displayImage(alist.get(position).getService_PicPath(), picView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    // A row whose picture URL fails to load shows the local placeholder drawable
                    // instead.
                    picView.setImageResource(R.drawable.empolyee);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor=sharedPrefs.edit();
                    // The id stored here is the StylistId that MTHD_AssignedStylist put in the
                    // service-id slot. The details screen must read it from pref_EmpID.
                    editor.putString("pref_EmpID", alist.get(position).getService_ID());
                    editor.commit();
                    Intent intent = new Intent(MultipleSelected_Attribute_two.this,ClsStylistdetails.class);
                    startActivity(intent);

                }
            });
            return convertView;

        }
        ViewHolder holder=null;
        private class ViewHolder{

            TextView nameView;
            ImageView picView;
            LinearLayout layoutView;
        }

    }

    /**
     * Builds one page per cross-sell service, with the name above the picture in a vertical
     * layout. Tapping the picture opens MensStyle with that service's ParentID as CrossSellId.
     */
    public class ViewPagerCrossSellService extends PagerAdapter {
        Context context;
        ArrayList<detailOfServcCategory> alist;

        public ViewPagerCrossSellService(MultipleSelected_Attribute_two context, ArrayList<detailOfServcCategory> alist) {
            this.context = context;
            this.alist = alist;
        }

        @Override
        public int getCount() {
            return alist.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the same layout it adds to the pager, so identity is enough
            // to match a page view to its key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, final int position) {
            LinearLayout mainLayout =new LinearLayout(parent.getContext());
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // The picture view uses the application context while the page layout uses the pager's
            // context.
            final ImageView picView=new ImageView(getApplicationContext());

            ImageLoader.getInstance().displayImage(alist.get(position).getServicePicPath(), picView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    picView.setImageResource(R.drawable.headmassage);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            picView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // position is final and captured by the listener, so each page opens its own
                    // cross-sell entry however the pager is swiped later.
                    String parent_Id = alist.get(position).getParentID();
                    Intent intent = new Intent(getApplicationContext(),MensStyle.class);
                    intent.putExtra("CrossSellId", parent_Id);
                    startActivity(intent);

                }
            });
            TextView nameTv=new TextView(getApplicationContext());
            nameTv.setText(alist.get(position).getServiceName());
            nameTv.setTextColor(Color.BLACK);
            nameTv.setTextSize(20);
            nameTv.setGravity(Gravity.CENTER_HORIZONTAL);
            mainLayout.addView(nameTv);
            mainLayout.addView(picView);
            // The page layout is added to the pager before being returned. destroyItem removes
            // that same object when the pager drops the page.
            parent.addView(mainLayout,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            return mainLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view the pager hands back keeps only live pages as children, which
            // isViewFromObject relies on.
            container.removeView((View) object);
        }

    }

    /**
     * One full-size ImageView per marketing image, loaded from its resource path, with a fallback
     * drawable if loading fails. The slide runnable bounds its page index by getCount, so the
     * pager's page count is the gallery list's length.
     */
    public class MarketingImagesSamplePagerAdapter extends PagerAdapter {
        private Context mContext;
        ArrayList<detailsofGallery > alist;
        public MarketingImagesSamplePagerAdapter(MultipleSelected_Attribute_two context, ArrayList<detailsofGallery >  alist ) {
            mContext = context;
            this.alist=alist;

        }

        @Override
        public int getCount() {
            return alist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            final ImageView imageView =new ImageView(container.getContext());

            // The load runs asynchronously; the view is added at once and filled, or given the
            // fallback drawable, when the loader finishes.
            ImageLoader.getInstance().displayImage(alist.get(position).getResourcePath(), imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    imageView.setImageResource(R.drawable.headmassage);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });


            LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewPagerParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(viewPagerParams);

            // These width and height arguments make the image fill the pager page.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Inserts a contact through one ContentProvider batch. It adds a raw contact with no account,
     * then a display-name row and a mobile-number row linked to it.
     */
    private boolean addContact(Context ctx, String name, String phone) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // This raw contact insert must stay first in ops. The two data rows use back reference
        // index 0 to take the id it is given.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        //------------------------------------------------------ Names
        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        name).build());
        // The number is stored with TYPE_MOBILE and, like the name row, is tied to the raw contact
        // through back reference 0.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        // Asking the Contact provider to create a new contact
        try {
            // applyBatch runs the three inserts in order as one request to the contacts provider.
            // RemoteException and OperationApplicationException are the failures it reports.
            ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch(RemoteException | OperationApplicationException e) {
            return true;
        }
    }

    /**
     * Looks the number up through PhoneLookup's filter URI, which matches phone numbers rather
     * than comparing text exactly. It returns true when at least one row comes back. The number is
     * URI-encoded so characters such as '+' or spaces stay part of one path segment.
     */
    public boolean contactExists(Activity activity, String number) {
    /// number is the phone number
    Uri lookupUri = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            Uri.encode(number));
    String[] mPhoneNumberProjection = { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME };
    Cursor cur = activity.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
    try {
        if (cur.moveToFirst())
            return true;
        return false;
    } finally {
        if (cur != null)
            cur.close();
    }
}

    /**
     * Pulses the share view, makes sure the customer's number is in the device contacts, then
     * sends the maintenance text through a plain-text ACTION_SEND limited to one messaging
     * package. The recipient id is built from the stored number. If the contact is missing,
     * addContact runs first, and the send goes ahead when it returns true.
     */
    private void FUNShareWhatsapp() {
        YoYo.with(Techniques.Pulse)
                .duration(700)
                .repeat(1)
                .playOn(findViewById(R.id.whatsapp));

        // The number comes from "Pref_MobileNumber", a different key from the "Mobileno" read in
        // onCreate. The customer name here is a local re-read, not the custName field.
        final String strmobileNo= sharedPrefs.getString("Pref_MobileNumber","");
        String custName= sharedPrefs.getString("pref_CustName","");
        if(contactExists(this, strmobileNo)){
            try {
                // The id is built by adding the prefix, then stripping '+' and spaces. For a
                // stored "98765 43210": "+9198765 43210" becomes "9198765 43210" and then
                // "919876543210", which goes into the jid extra with the domain suffix.
                String id ="+91"+strmobileNo;
                String newid=id.replace("+","");
                String newnewId=newid.replace(" ", "");

                Intent waIntent = new Intent();
                waIntent.putExtra("jid", newnewId + "@s.whatsapp.net");
                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.putExtra(Intent.EXTRA_TEXT, maintenance);
                waIntent.setType("text/plain");

                waIntent.setPackage("com.whatsapp");

                // When the targeted package is not installed, startActivity throws
                // ActivityNotFoundException. The catch below turns that into the install hint.
                startActivity(waIntent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "To Use this feature please Install WhatsApp", Toast.LENGTH_SHORT).show();
            }

        }else{
            // This branch repeats the same intent as above, sent only after the contact insert
            // reports true.
            if(addContact(getApplicationContext(),custName, strmobileNo)==true){
                try {
                    String id ="+91"+strmobileNo;
                    String newid=id.replace("+","");
                    String newnewId=newid.replace(" ", "");

                    Intent waIntent = new Intent();
                    waIntent.putExtra("jid", newnewId + "@s.whatsapp.net");
                    waIntent.setAction(Intent.ACTION_SEND);
                    waIntent.putExtra(Intent.EXTRA_TEXT, maintenance);
                    waIntent.setType("text/plain");
                    waIntent.setPackage("com.whatsapp");

                    startActivity(waIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "To Use this feature please Install WhatsApp", Toast.LENGTH_SHORT).show();

                }
            }
        }

    }

}
