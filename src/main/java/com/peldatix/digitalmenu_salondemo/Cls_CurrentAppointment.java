/*
 * Shows one salon appointment and lets the customer add or remove its services, see the assigned
 * stylists and jump to other screens. onCreate reads IDs from the "mypref" preferences, wires the
 * click handlers, then sends two HttpHandler POSTs: one loads the appointment and its services
 * into the top grid, the other loads the service categories into the bottom sheet list. Tapping a
 * category loads its child services into a second grid; long-pressing there adds a service, and
 * long-pressing an added service offers to remove it. A successful change, onRestart and a
 * matching "refresh_activity" broadcast all rebuild the screen by finishing and relaunching the
 * same intent. The lists appointmentServices, categories and subCategories are shared by the
 * network callbacks, the adapters and the position-based click handlers, so each grid position
 * must stay aligned with its list index.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reUsageAsyntaskClass.HttpHandler;

public class Cls_CurrentAppointment extends FragmentActivity{
    /**
     * Bound to the stylistdtls view in onCreate; only mtdAPOMNTDetails writes to it, putting the
     * appointment total there.
     */
    TextView totalPriceView;
    String stylistAvailable;
    GridView addedServicesGrid, allStylesGrid;
    /**
     * Backing list for CustomGrid and for both click handlers on the added-services grid.
     * mtdAPOMNTDetails clears and refills it, so a grid position is the same as an index into this
     * list.
     */
    ArrayList<ApmntServicesUpdates> appointmentServices = new ArrayList<>();
    /**
     * Appointments parsed by mtdAPOMNTDetails. The header, the status and the booking dialog read
     * only element 0.
     */
    ArrayList<detailOfApmntServices> appointments = new ArrayList<>();
    ListView categoryList;
    SharedPreferences prefs;
    public static final String mypreference = "mypref";
    /**
     * Top-level categories shown in categoryList. The item-click handler indexes this list with
     * the tapped position, so it must be the same list the adapter was built from.
     */
    ArrayList<detailOfServcCategory> categories = new ArrayList<>();
    /**
     * Child services of the last tapped category, position-aligned with allStylesGrid for the
     * long-press add handler.
     */
    ArrayList<detailOfServcCategory> subCategories = new ArrayList<>();
    /**
     * Working list rebuilt for each category inside StyleCategory and then attached to that
     * category.
     */
    ArrayList<detailOfServcAttrs> mainCategoryAttrs;
    String categoryName, checkinId, appointmentId, gender, customerName, mobileNo;
    /**
     * Working list rebuilt for each attribute group inside StyleCategory.
     */
    ArrayList<ApmntStatusattrs> attributes;
    String showMessage;

    private BottomSheetBehavior bottomSheetBehavior;
    LinearLayout fabCheckout, fabDigitalMenu, fabDeisgnPic, fabStylist;
    /**
     * Index into categories used by StyleCategory to pick the category whose data goes to
     * ServicesList; it starts at 0, the first category.
     */
    int selectedIndex = 0;
    /**
     * Passed as EXTRA_OUTPUT when the camera intent is launched.
     */
    private Uri fileUri;
    /**
     * Set by onActivityResult from the camera result; the upload picker refuses to upload while it
     * is still null.
     */
    Bitmap capturedImage;
    /**
     * As an int field it defaults to 0, so onCreate reads element 0 of the stored service array
     * unless the field is set before then.
     */
    int serviceIndex;
    String serviceJson;
    JSONArray serviceArray;
    /**
     * Taken from the "No_BackPress" intent extra, defaulting to false. When it is true,
     * onBackPressed ignores the back key.
     */
    boolean noBackPress;
    AVLoadingIndicatorView avi;
    /**
     * Builds the whole screen: reads the session values, sets up the bottom sheet and every click
     * handler, then starts the two initial server loads. Everything in the callbacks depends on
     * the views found here, so view lookups must stay ahead of the two load calls at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apmnt_detail);
        // Keeps the display from sleeping while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);

        // The ImageLoader singleton must be initialised before any displayImage call, and both the
        // header photo and the grid adapters use it, so this comes before the loads start.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(Cls_CurrentAppointment.this).build();
        ImageLoader.getInstance().init(config);
        // Missing keys come back as empty strings, and those empty values are posted to the server
        // as they are, for example an empty AppointmentId.
        prefs = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        checkinId = prefs.getString("Pref_CheckinID", "");
        showMessage = prefs.getString("pref_ShowMessage", "");
        appointmentId = prefs.getString("Pref_ApmntID", "");
        customerName = prefs.getString("pref_CustName", "");
        gender = prefs.getString("pref_gender", "");
        mobileNo = prefs.getString("Mobileno", "");
        String strServiceJson = prefs.getString("JsonarrLstServiceArray", "");
        // If the stored value is missing, JSONArray("") throws JSONException, and so does
        // getString past the end of the array. Either way the catch only prints the trace, leaving
        // serviceArray or serviceJson null.
        try {
            serviceArray =new JSONArray(strServiceJson);
            serviceJson=serviceArray.getString(serviceIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.getString("pref_Stylistdtls", "");
        // The flag defaults to false, so back navigation works unless the launching intent asks
        // otherwise.
        noBackPress= getIntent().getBooleanExtra("No_BackPress", false);
        stylistAvailable=prefs.getString("Pref_StylistAvlb", "");
        prefs.getBoolean("pref_StylistCheck", false);
        LinearLayout ll=(LinearLayout)findViewById(R.id.Special_Offer);
        // The Special_Offer layout acts as a button that opens Offer_Screen on top of this screen.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Cls_CurrentAppointment.this,  Offer_Screen.class);
                startActivity(intent);
            }
        });

        addedServicesGrid = (GridView) findViewById(R.id.AddedServicesgrid);
        allStylesGrid = (GridView) findViewById(R.id.grid_allStyles);
        prefs = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        checkinId = prefs.getString("Pref_CheckinID", "");
        addedServicesGrid.invalidateViews();


        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        bottomSheetBehavior.setHideable(true);  ///// this ensures that the state can become hidden
        // The sheet starts hidden. The add-services button expands it and the collapse button
        // hides it again.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

// React to state change
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    // Any drag gesture immediately requests the expanded state, so the user cannot
                    // drag the sheet shut; only the collapse button hides it.
                    case BottomSheetBehavior.STATE_DRAGGING: {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                        Log.d("BSB", "dragging");
                    }
                    break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.d("BSB", "settling");
                        break;

                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.d("BSB", "expanded");
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Log.d("BSB", "collapsed");
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.d("BSB", "hidden");
                        break;

                }
            }

            // React to dragging events

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Slide offsets are only logged; nothing on screen follows them.
                Log.d("BSB", "sliding " + slideOffset);
            }
        });

        categoryList = (ListView) findViewById(R.id.Category_list);
        Button CollapseSheet = (Button) findViewById(R.id.CollapseServices);
        CollapseSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        findViewById(R.id.fab_AddServices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // Tapping a category sends that category's ServiceID as the ParentID for the child-service
        // request. The position indexes categories, the same list behind the adapter.
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                AllServicesInGrid(categories.get(position).getServiceID_incr());


            }
        });
        // Long-pressing an added service passes its ServiceID and SourceType to the removal flow,
        // which asks for confirmation before posting anything. Returning true consumes the press,
        // so the tap handler below does not also fire.
        addedServicesGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String addedServiceID = appointmentServices.get(position).getServiceID();
                String serviceTypes = appointmentServices.get(position).getSourceType();
                MTHD_removeServcToApmnt(addedServiceID, serviceTypes);

                return true;
            }
        });
        // Long-pressing a child service adds it to the current appointment. The branch ID comes
        // from "PrefBranchID" and is an empty string when that key is missing.
        allStylesGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String addedServiceID = subCategories.get(position).getServiceID_incr();
                String branchID = prefs.getString("PrefBranchID", "");
                MTHD_AddSrvcToApmnt(addedServiceID,branchID);
                return false;
            }
        });
        // Tapping an added service hands its ServiceID and ParentID to
        // MultipleSelected_Attribute_two through preferences, with the "Is_From_Crnt_Apmt" flag
        // set to "1". commit() writes synchronously, so the values are stored before the next
        // activity starts.
        addedServicesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String addedServiceID = appointmentServices.get(position).getServiceID();

                String ServiceParentId = appointmentServices.get(position).getParentID();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Attribute_ServiceID", addedServiceID);
                editor.putString("str_ParentId_group", ServiceParentId);
                editor.putString("Is_From_Crnt_Apmt", "1");
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), MultipleSelected_Attribute_two.class);
                startActivity(intent);
            }
        });


        fabDigitalMenu = (LinearLayout) findViewById(R.id.fab_DigitalMenu);

        fabDigitalMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("pref_gender", gender);
                editor.putString("Mobileno", mobileNo);
                Intent intent = new Intent(getApplicationContext(), MensStyle.class);
                // With CLEAR_TOP, if MensStyle is already in the task, every activity above it,
                // this one included, is finished and MensStyle is brought forward.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        fabCheckout = (LinearLayout)findViewById(R.id.fab_Checkout);
        fabCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout is handled entirely by MensStyle.CheckOut, given this activity and the
                // check-in ID read from preferences.
                MensStyle.CheckOut(Cls_CurrentAppointment.this,checkinId);
            }
        });

        fabDeisgnPic = (LinearLayout)findViewById(R.id.fab_DesignPic);
        fabDeisgnPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Cls_ImageViewSticker.class);
                startActivity(intent);

            }
        });

        totalPriceView=(TextView)findViewById(R.id.stylistdtls);
        fabStylist = (LinearLayout)findViewById(R.id.fab_StylistDtls);
        fabStylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the stylists for this appointment and shows them in a dialog, or an
                // empty-state dialog when there are none.
                MTHD_AssignedStylist();
            }
        });
        // The two loads are independent: the first fills the header, the total and the
        // added-services grid, and the second fills the category list in the bottom sheet.
        mtdAPOMNTDetails();
        ListOfStylesAvabMtd();

    }

    /**
     * Loads the child services of parentId into allStylesGrid. The spinner shown here is hidden on
     * every outcome: an empty response, a "Failed" status, success, or a JSON error. The previous
     * results are dropped only once a response has parsed far enough to reach that point.
     */
    private void AllServicesInGrid(final String parentId) {
        avi.smoothToShow();
        // Redraws the cells the grid already has; the actual replacement happens when the response
        // arrives.
        allStylesGrid.invalidateViews();
            new HttpHandler() {
                @Override
                public HttpUriRequest getHttpRequestMethod() {
                    HttpPost post = new HttpPost("http://booking.example/TestAppLive/index.php/Services");
                    try {
                        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
                        params.add(new BasicNameValuePair("ParentID", parentId));
                        post.setEntity(new UrlEncodedFormEntity(params));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    return post;
                }

                @Override
                public void onResponse(String response) {

                    if (TextUtils.isEmpty(response)) {
                        Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                        avi.smoothToHide();
                    } else {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // "data" is read before the status is checked, so a response without a
                            // data array ends in the JSON catch and shows the exception message
                            // instead of RespMessage.
                            JSONArray jArray = jObj.getJSONArray("data");
                            JSONObject jsonStatusObject = jObj.getJSONObject("Message");
                            String Status = jsonStatusObject.getString("RespCode");
                            String StatusMessage = jsonStatusObject.getString("RespMessage");

                            // The list is cleared and the adapter detached before refilling, so
                            // the grid never shows the previous category's items over a changed
                            // list. A "Failed" status leaves the grid empty.
                            subCategories.clear();
                            allStylesGrid.setAdapter(null);
                            // Only the exact code "Failed" counts as failure here; any other
                            // RespCode value goes to the success branch.
                            if (Status.equals("Failed")) {
                                Toast.makeText(getApplicationContext(), StatusMessage, Toast.LENGTH_SHORT).show();
                                avi.smoothToHide();
                            } else {
                                // Each element becomes a detailOfServcCategory. The long-press
                                // handler reads only its ServiceID, while CustomStylesGrid
                                // receives the whole list.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject = jArray.getJSONObject(i);
                                    String serviceID = jsonObject.getString("ServiceID");
                                    String ServiceName = jsonObject.getString("ServiceName");
                                    String ServicePicPath = jsonObject.getString("ServicePicPath");
                                    String ServiceForGender = jsonObject.getString("ServiceForGender");
                                    String IsHavingChild = jsonObject.getString("IsHavingChild");
                                    String ParentID = jsonObject.getString("ParentID");
                                    String Duration = jsonObject.getString("Duration");
                                    String AboutService = jsonObject.getString("AboutService");
                                    String IsBillable = jsonObject.getString("IsBillable");
                                    String IsServiceTaxAppl = jsonObject.getString("IsServiceTaxAppl");
                                    String IsActive = jsonObject.getString("IsActive");

                                    detailOfServcCategory category = new detailOfServcCategory();
                                    category.setServiceID_incr(serviceID);
                                    category.setServiceName(ServiceName);
                                    category.setServicePicPath(ServicePicPath);
                                    category.setServiceForGender(ServiceForGender);
                                    category.setIsHavingChild(IsHavingChild);
                                    category.setParentID(ParentID);
                                    category.setDuration(Duration);
                                    category.setAboutService(AboutService);
                                    category.setIsBillable(IsBillable);
                                    category.setIsServiceTaxAppl(IsServiceTaxAppl);
                                    category.setIsActive(IsActive);


                                    subCategories.add(category);
                                }

                                // A new adapter is attached after the loop, so the grid shows the
                                // list exactly as parsed, in server order.
                                allStylesGrid.setAdapter(new CustomStylesGrid(Cls_CurrentAppointment.this.getApplicationContext(), subCategories));
                                avi.smoothToHide();

                            }
                        } catch (JSONException e1) {
                            // Couldn't parse the JSON
                            e1.printStackTrace();
                            // Parse errors are shown to the user as the raw exception message.
                            Toast.makeText(getApplicationContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();
                            avi.smoothToHide();
                        }
                    }

                }
            }.execute();

    }
    /**
     * Loads the top-level service categories into categoryList by posting an empty form. Unlike
     * AllServicesInGrid, this method does not touch the spinner and shows nothing on a parse
     * error.
     */
    private void ListOfStylesAvabMtd() {
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost post = new HttpPost("http://booking.example/TestAppLive/index.php/Services/index/Category");
                try {

                    List<NameValuePair> params = new ArrayList<NameValuePair>(2);
                    // The list is empty, so the POST carries an empty form body.
                    post.setEntity(new UrlEncodedFormEntity(params));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return post;
            }

            @Override
            public void onResponse(String response) {

                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        JSONObject jsonStatusObject = jObj.getJSONObject("Message");
                        String Status = jsonStatusObject.getString("RespCode");
                        String StatusMessage = jsonStatusObject.getString("RespMessage");
                        // The list is cleared before the status check, so a "Failed" response
                        // leaves no categories to tap.
                        categories.clear();
                        if (Status.equals("Failed")) {
                            Toast.makeText(getApplicationContext(), StatusMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            // "data" is read only on the success branch, so a failure response
                            // does not need to include it.
                            JSONArray jArray = jObj.getJSONArray("data");
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObject = jArray.getJSONObject(i);
                                String serviceID = jsonObject.getString("ServiceID");
                                String ServiceName = jsonObject.getString("ServiceName");
                                String ServicePicPath = jsonObject.getString("ServicePicPath");
                                String ServiceForGender = jsonObject.getString("ServiceForGender");
                                String IsHavingChild = jsonObject.getString("IsHavingChild");
                                String ParentID = jsonObject.getString("ParentID");
                                String Duration = jsonObject.getString("Duration");
                                String AboutService = jsonObject.getString("AboutService");
                                detailOfServcCategory category = new detailOfServcCategory();
                                category.setServiceID_incr(serviceID);
                                category.setServiceName(ServiceName);
                                category.setServicePicPath(ServicePicPath);
                                category.setServiceForGender(ServiceForGender);
                                category.setIsHavingChild(IsHavingChild);
                                category.setParentID(ParentID);
                                category.setDuration(Duration);

                                category.setAboutService(AboutService);


                                categories.add(category);
                            }
                            // The position-based click handler in onCreate relies on this adapter
                            // being built from the same categories list.
                            categoryList.setAdapter(new ServicesCategoryList(Cls_CurrentAppointment.this.getApplicationContext(), categories));
                        }

                    } catch (JSONException e1) {
                        // Couldn't parse the JSON
                        e1.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Adds serviceId to the current appointment at branchId. On success it shows a dialog that
     * cannot be cancelled, and its confirm button restarts the activity so every list is reloaded
     * from the server.
     */
    private void MTHD_AddSrvcToApmnt(final String serviceId, final String branchId) {
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost post = new HttpPost("http://booking.example/TestAppLive/index.php/Appointments/add_service_to_appointment/DIGITAL_MENU");
                try {

                    List<NameValuePair> params = new ArrayList<NameValuePair>(5);
                    params.add(new BasicNameValuePair("AppointmentId", appointmentId));
                    params.add(new BasicNameValuePair("ServiceId", serviceId));
                    params.add(new BasicNameValuePair("BranchId", branchId));
                    post.setEntity(new UrlEncodedFormEntity(params));

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return post;
            }

            @Override
            public void onResponse(String response) {

                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {

                    try {

                        JSONObject jObj = new JSONObject(response);

                        JSONObject jsonStatusObject = jObj.getJSONObject("Message");

                        String Status = jsonStatusObject.getString("RespCode");
                        String StatusMessage = jsonStatusObject.getString("RespMessage");

                        // The failure code checked here is "Fail", unlike "Failed" in the category
                        // loaders; any other value, "Failed" included, shows the success dialog.
                        if (Status.equals("Fail")) {

                            Toast.makeText(getApplicationContext(), StatusMessage, Toast.LENGTH_SHORT).show();
                        } else {

                            SweetAlertDialog successDialog = new SweetAlertDialog(Cls_CurrentAppointment.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Thanks for choosing!")
                                    .setContentText("Service added to your appointment!");
                            // Back and outside taps cannot close the dialog, so the confirm button
                            // and its restart are the only way out.
                            successDialog.setCancelable(false);
                            successDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Finishing and then starting getIntent() gives a fresh
                                    // instance that rereads preferences and fetches the
                                    // appointment again. The finishing instance can still start
                                    // activities until it is destroyed.
                                    Cls_CurrentAppointment.this.finish();
                                    Cls_CurrentAppointment.this.startActivity(getIntent());
                                }
                            });
                            successDialog.show();


                        }

                    } catch (JSONException e1) {
                        // Couldn't parse the JSON
                        e1.printStackTrace();
                    }
                }
            }
        }.execute();
    }
    /**
     * Fetches the stylists for the appointment and shows them in a MaterialDialog list. Each row
     * opens that stylist's details.
     */
    private void MTHD_AssignedStylist() {
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost post = new HttpPost("http://booking.example/TestAppLive/index.php/Appointments/get_appointment_stylists/");
                try {

                    List<NameValuePair> params = new ArrayList<NameValuePair>(5);
                    params.add(new BasicNameValuePair("AppointmentId", appointmentId));
                    post.setEntity(new UrlEncodedFormEntity(params));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return post;
            }

            @Override
            public void onResponse(String response) {

                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {

                    try {

                        JSONObject jObj = new JSONObject(response);

                        JSONObject jsonStatusObject = jObj.getJSONObject("Message");

                        String Status = jsonStatusObject.getString("RespCode");
                        String StatusMessage = jsonStatusObject.getString("RespMessage");

                        if (Status.equals("Fail")) {

                            Toast.makeText(getApplicationContext(), StatusMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject innerObject = jObj.getJSONObject("data");
                            // The stylist array sits one level down, under data.Stylists, not
                            // directly in data.
                            JSONArray jArray = innerObject.getJSONArray("Stylists");
                            ArrayList<ClsSrvcAttrDtls> stylistDetails = new ArrayList<>();
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObject = jArray.getJSONObject(i);
                                String Name = jsonObject.getString("Name");
                                String service_Name = jsonObject.getString("ServiceNames");
                                String about_Service = jsonObject.getString("AboutStylish");
                                String ProfilePic = jsonObject.getString("ProfilePic");
                                String StylistId = jsonObject.getString("StylistId");
                                // The stylist data is stored in ClsSrvcAttrDtls fields: StylistId
                                // goes into Service_ID and ProfilePic into Service_PicPath, which
                                // is where styListAdapter reads them back.
                                ClsSrvcAttrDtls srvcAttrDtls = new ClsSrvcAttrDtls();
                                srvcAttrDtls.setService_ID(StylistId);
                                srvcAttrDtls.setName(Name);
                                srvcAttrDtls.setService_Name(service_Name);
                                srvcAttrDtls.setAbout_Service(about_Service);
                                srvcAttrDtls.setService_PicPath(ProfilePic);
                                stylistDetails.add(srvcAttrDtls);
                            }
                            // With no stylists, the dialog has no title and shows the
                            // custom_stylish layout in place of a list.
                            if (stylistDetails.size()<=0){
                                MaterialDialog materialDialog1 = new MaterialDialog.Builder(Cls_CurrentAppointment.this)
                                        .titleColor(getResources().getColor(R.color.black))
                                        .customView(R.layout.custom_stylish, true)
                                        .titleGravity(GravityEnum.CENTER)
                                        .positiveColor(getResources().getColor(R.color.black))
                                        .positiveText("Close")
                                        .show();
                                materialDialog1.setCancelable(false);
                            }
                            else {
                                MaterialDialog materialDialog = new MaterialDialog.Builder(Cls_CurrentAppointment.this)
                                        .title("Assigned Stylist")
                                        .titleColor(getResources().getColor(R.color.black))
                                        .titleGravity(GravityEnum.CENTER)
                                        .customView(R.layout.custom_listview, true)
                                        .positiveColor(getResources().getColor(R.color.black))
                                        .positiveText("Close")
                                        .show();
                                materialDialog.setCancelable(false);
                                // The custom view exists only after show(), so the ListView is
                                // looked up afterwards. custom_listview must contain a ListView
                                // with the id lv.
                                ListView listView = (ListView) materialDialog.getCustomView().findViewById(R.id.lv);
                                styListAdapter adapter = new styListAdapter(Cls_CurrentAppointment.this, stylistDetails);
                                listView.setAdapter(adapter);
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
     * Asks for confirmation before removing serviceId from the appointment. The same dialog
     * instance then reports the result: it is dismissed on failure or a parse error, and on
     * success it switches to the success style and the activity restarts.
     */
    private void MTHD_removeServcToApmnt(final String serviceId, final String serviceType) {
       SweetAlertDialog dialog = new SweetAlertDialog(Cls_CurrentAppointment.this, SweetAlertDialog.WARNING_TYPE)
               .setTitleText("Let me try another one!")
               .setContentText("I'll try this next time.")
               .setCancelText("No,cancel plz!")
               .setConfirmText("Yes,Remove it!")
               .showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                   @Override
                   public void onClick(SweetAlertDialog sDialog) {
                       // Cancelling only dismisses the dialog; no request is sent.
                       sDialog.dismiss();
                   }
               })
               .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                   @Override
                   public void onClick(final SweetAlertDialog sDialog) {
                       new HttpHandler() {
                           @Override
                           public HttpUriRequest getHttpRequestMethod() {
                               HttpPost post = new HttpPost("http://booking.example/TestAppLive/index.php/Appointments/remove_service_from_appointment");
                               try {

                                   List<NameValuePair> params = new ArrayList<NameValuePair>(5);
                                   params.add(new BasicNameValuePair("AppointmentId", appointmentId));
                                   params.add(new BasicNameValuePair("ServiceId", serviceId));
                                   // The server receives the service's SourceType as ServiceType,
                                   // taken from the tapped grid item.
                                   params.add(new BasicNameValuePair("ServiceType", serviceType));
                                   post.setEntity(new UrlEncodedFormEntity(params));

                               } catch (IOException e1) {
                                   e1.printStackTrace();
                               }
                               return post;
                           }

                           @Override
                           public void onResponse(String response) {
                               if (TextUtils.isEmpty(response)) {
                                   Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                               } else {
                                   try {
                                       JSONObject jObj = new JSONObject(response);
                                       JSONObject jsonStatusObject = jObj.getJSONObject("Message");
                                       String Status = jsonStatusObject.getString("RespCode");
                                       String StatusMessage = jsonStatusObject.getString("RespMessage");

                                       if (Status.equals("Fail")) {
                                           Toast.makeText(getApplicationContext(), StatusMessage, Toast.LENGTH_SHORT).show();
                                           sDialog.dismiss();
                                       } else {
                                           // The confirmation dialog is reused for the result, so
                                           // the user sees a single dialog change state instead of
                                           // a second popup.
                                           sDialog.setTitleText("Removed!")
                                                   .setContentText("Yah! We removed it.")
                                                   .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                           // The 500 ms delay lets the success state show before
                                           // finish() removes the dialog along with the activity.
                                           new Handler().postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   Cls_CurrentAppointment.this.finish();
                                                   Cls_CurrentAppointment.this.startActivity(getIntent());
                                               }
                                           }, 500);
                                       }
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                       Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                       sDialog.dismiss();
                                   }
                               }
                           }
                       }.execute();

                   }
               });
        dialog.show();
    }


    /**
     * Fetches the style categories for a fixed ParentId and builds a three-level structure:
     * categories, each holding attribute groups (detailOfServcAttrs), each holding attributes
     * (ApmntStatusattrs). It then opens ServicesList with the category at selectedIndex.
     */
    private void StyleCategory()

    {


        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost post = new HttpPost("http://booking.example/TestAppLive/index.php/Services/service_category");
                try {
                    List<NameValuePair> params = new ArrayList<NameValuePair>(3);
                    // The parent ID is fixed in the request and does not depend on any screen
                    // state.
                    params.add(new BasicNameValuePair("ParentId", "24"));
                    post.setEntity(new UrlEncodedFormEntity(params));

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return post;
            }

            @Override
            public void onResponse(String response) {

                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "CURRENTLY, STYLES ARE NOT AVAILABLE.", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        JSONObject jsonStatusObject = jObj.getJSONObject("Message");
                        String Status = jsonStatusObject.getString("RespCode");
                        String StatusMessage = jsonStatusObject.getString("RespMessage");

                        // Only the exact code "Success" rebuilds the list here; every other value
                        // falls to the else branch.
                        if (Status.equals("Success")) {
                            // A new list object replaces categories, so an adapter built earlier
                            // from the old list keeps showing the old contents.
                            categories = new ArrayList<>();
                            JSONArray jArray = jObj.getJSONArray("data");
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObject = jArray.getJSONObject(i);

                                // categoryName is a field, so after the loop it holds the last
                                // category's name; each category also keeps its own copy through
                                // setServiceName.
                                categoryName = jsonObject.getString("ServiceName");
                                String serviceID = jsonObject.getString("ServiceID");
                                String ServiceIcon = jsonObject.getString("ServiceIcon");
                                String isHavingChild = jsonObject.getString("IsHavingChild");
                                JSONArray newJsonArr = jsonObject.getJSONArray("MainCategoryAttributes");
                                mainCategoryAttrs = new ArrayList<>();
                                // For example, a category with two groups of three attributes each
                                // yields two detailOfServcAttrs, each holding a list of three
                                // ApmntStatusattrs.
                                for (int j = 0; j < newJsonArr.length(); j++) {

                                    JSONObject jsonObject2 = newJsonArr.getJSONObject(j);

                                    String attrCategoryName = jsonObject2.getString("Category");
                                    JSONArray newJsonArr1 = jsonObject2.getJSONArray("Attributes");
                                    attributes = new ArrayList<>();
                                    for (int k = 0; k < newJsonArr1.length(); k++) {
                                        JSONObject jsonObject1 = newJsonArr1.getJSONObject(k);
                                        String attrID = jsonObject1.getString("AttrId");
                                        String attrName = jsonObject1.getString("AttrName");
                                        String attrCatId = jsonObject1.getString("AttrCatgId");

                                        ApmntStatusattrs app = new ApmntStatusattrs(Parcel.obtain());
                                        app.setStrAttrId(attrID);
                                        app.setStrAttrName(attrName);
                                        app.setStrAttrCatgId(attrCatId);
                                        attributes.add(app);

                                    }
                                    detailOfServcAttrs category = new detailOfServcAttrs(Parcel.obtain());
                                    category.setArrLstAttributesList(attributes);
                                    category.setServiceName(attrCategoryName);
                                    mainCategoryAttrs.add(category);

                                }
                                detailOfServcCategory s_Categories = new detailOfServcCategory();
                                s_Categories.setServiceID_incr(serviceID);
                                s_Categories.setServiceName(categoryName);
                                s_Categories.setServicePicPath(ServiceIcon);
                                s_Categories.setIsHavingChild(isHavingChild);
                                s_Categories.setArrLstMainCategoryAttrs(mainCategoryAttrs);
                                categories.add(s_Categories);

                            }

                            // This needs at least selectedIndex + 1 categories in the response.
                            // With the default 0, the first category's groups, ID, name and
                            // picture become the extras.
                            ArrayList<detailOfServcAttrs> arrLstMainCategoryAttrs = categories.get(selectedIndex).getArrLstMainCategoryAttrs();
                            Intent intent = new Intent(getApplicationContext(), ServicesList.class);
                            // The groups travel as a Parcelable list, so detailOfServcAttrs and
                            // the attributes inside it must be Parcelable.
                            intent.putParcelableArrayListExtra("InnerServices", arrLstMainCategoryAttrs);
                            intent.putExtra("intServiceID", categories.get(selectedIndex).getServiceID_incr());
                            intent.putExtra("intServName", categories.get(selectedIndex).getServiceName());
                            intent.putExtra("intServicePic", categories.get(selectedIndex).getServicePicPath());
                            startActivity(intent);



                        } else {
                            // On a non-Success code, categories is not rebuilt, so the extras come
                            // from whatever the list already holds at selectedIndex.
                            ArrayList<detailOfServcAttrs> arrLstMainCategoryAttrs = categories.get(selectedIndex).getArrLstMainCategoryAttrs();
                            Intent intent = new Intent(getApplicationContext(), ServicesList.class);
                            intent.putParcelableArrayListExtra("InnerServices", arrLstMainCategoryAttrs);
                            intent.putExtra("intServiceID", categories.get(selectedIndex).getServiceID_incr());
                            intent.putExtra("intServName", categories.get(selectedIndex).getServiceName());
                            intent.putExtra("intServicePic", categories.get(selectedIndex).getServicePicPath());
                            startActivity(intent);


                        }

                    } catch (JSONException e1) {
                        // Couldn't parse the JSON
                        e1.printStackTrace();
                    }
                }


            }

        }.execute();


    }


    /**
     * Posts a Base64 image string (from getByteArray) tied to one service of the appointment. Both
     * status branches show the server's RespMessage, so the user sees the server's own wording on
     * success or failure.
     */
    private void UploadImageToServer(final String strImg, final String serviceId) {
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost post = new HttpPost("http://booking.example/TestAppLive/index.php/Appointments/appointment_gallery");
                try {

                    List<NameValuePair> params = new ArrayList<NameValuePair>(2);
                    params.add(new BasicNameValuePair("ServiceId", serviceId));
                    params.add(new BasicNameValuePair("AppointmentId", appointmentId));
                    // The image is sent as a form field. UrlEncodedFormEntity percent-encodes the
                    // Base64 characters '+', '/' and '=' so they arrive unchanged.
                    params.add(new BasicNameValuePair("FileSource", strImg));
                    post.setEntity(new UrlEncodedFormEntity(params));

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return post;
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        JSONObject jsonStatusObject = jObj.getJSONObject("Message");
                        String Status = jsonStatusObject.getString("RespCode");
                        String StatusMessage = jsonStatusObject.getString("RespMessage");

                        if (Status.equals("Fail")) {
                            Toast.makeText(getApplicationContext(), StatusMessage, Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(getApplicationContext(), StatusMessage, Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e1) {
                        // Couldn't parse the JSON
                        e1.printStackTrace();
                    }
                }
            }

        }.execute();

    }

    /**
     * Used only by the upload picker; bitmap must not be null, which that picker checks before
     * calling.
     */
    private String getByteArray(Bitmap bitmap) {

        // Compress the bitmap to JPEG and return it Base64-encoded
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 90 on a 0 to 100 scale trades a little detail for a smaller upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        byte[] byteArray = stream.toByteArray();
        // Base64 turns every 3 bytes into 4 characters, so a 30,000-byte JPEG becomes a
        // 40,000-character string with no line breaks.
        return Base64.getEncoder().encodeToString(byteArray);
    }

    /**
     * Loads the appointment named by appointmentId and fills the header, the total price and the
     * added-services grid. It also writes the customer ID, name, gender and appointment status
     * back to preferences for other screens to read.
     */
    private void mtdAPOMNTDetails() {
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost mPost = new HttpPost("http://booking.example/TestAppLive/index.php/Appointments/get_appointment/");

                try {
                    List<NameValuePair> params = new ArrayList<NameValuePair>(2);
                    params.add(new BasicNameValuePair("AppointmentId", appointmentId));

                    mPost.setEntity(new UrlEncodedFormEntity(params));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return mPost;
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    avi.smoothToHide();
                } else {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        JSONObject jsonStatusObject = jObj.getJSONObject("Message");
                        String Status = jsonStatusObject.getString("RespCode");
                        String StatusMessage = jsonStatusObject.getString("RespMessage");
                        // Both lists are cleared before the status check, so a "Fail" response
                        // leaves the grid's list empty.
                        appointments.clear();
                        appointmentServices.clear();
                        if (Status.equals("Fail")) {
                            Toast.makeText(getApplicationContext(), StatusMessage, Toast.LENGTH_SHORT).show();
                            avi.smoothToHide();
                        } else {
                            JSONObject innerObject = jObj.getJSONObject("data");
                            JSONArray jArray = innerObject.getJSONArray("Appointment");
                            String appntTotal = innerObject.getString("AppointmentTotal");
                            // The server total is shown as received; for example "450" becomes
                            // "Total Price: ₹ 450".
                            totalPriceView.setText("Total Price: "+ "₹ "+appntTotal);
                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject jsonObject = jArray.getJSONObject(i);
                                String ApntmntID = jsonObject.getString("ApntmntID");
                                String CustomerID = jsonObject.getString("CustomerID");
                                String ApntmntDate = jsonObject.getString("ApntmntDate");
                                String ApntmntTime = jsonObject.getString("ApntmntTime");
                                String BranchID = jsonObject.getString("BranchID");
                                String Name = jsonObject.getString("Name");
                                String MobileNo = jsonObject.getString("MobileNo");
                                String ProfilePhoto = jsonObject.getString("ProfilePhoto");
                                String Gender = jsonObject.getString("Gender");
                                String ApntmntStatus = jsonObject.getString("ApntmntStatus");
                                String Comment = jsonObject.getString("Comment");
                                // Written once per appointment, so when there are several, the
                                // preferences end up holding the last one's customer data.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("prefCustomerID", CustomerID);
                                editor.putString("pref_CustName", Name);
                                editor.putString("pref_gender", Gender);
                                editor.commit();

                                detailOfApmntServices detailAdmntSrv = new detailOfApmntServices();
                                detailAdmntSrv.setApntmntID(ApntmntID);
                                detailAdmntSrv.setCustomerID(CustomerID);
                                detailAdmntSrv.setApntmntDate(ApntmntDate);
                                detailAdmntSrv.setApntmntTime(ApntmntTime);
                                detailAdmntSrv.setBranchID(BranchID);
                                detailAdmntSrv.setName(Name);
                                detailAdmntSrv.setMobileNo(MobileNo);
                                detailAdmntSrv.setProfilePhoto(ProfilePhoto);
                                detailAdmntSrv.setGender(Gender);
                                detailAdmntSrv.setApntmntStatus(ApntmntStatus);
                                detailAdmntSrv.setComment(Comment);

                                // getString returns a nested array as its JSON text, so this parse
                                // works whether AppointmentServices arrives as an embedded array
                                // or as a JSON-encoded string.
                                JSONArray jArrayM = new JSONArray(jArray.getJSONObject(i).getString("AppointmentServices"));

                                for (int j = 0; j < jArrayM.length(); j++) {
                                    JSONObject jsonObjectM = jArrayM.getJSONObject(j);
                                    String ServiceID =jsonObjectM.getString("ServiceID");
                                    String EmpID = jsonObjectM.getString("EmpID");
                                    String status = jsonObjectM.getString("ServiceStatusName");
                                    String stylistName = jsonObjectM.getString("StylistName");
                                    String parentID = jsonObjectM.getString("ParentID");
                                    String serviceType = jsonObjectM.getString("SourceType");
                                    String serviceName = jsonObjectM.getString("ServiceName");
                                    String PicPath = jsonObjectM.getString("ServicePicPath");
                                    ApmntServicesUpdates services = new ApmntServicesUpdates();
                                    services.setServiceID(ServiceID);
                                    services.setEmpID(EmpID);
                                    services.setServiceStatus(status);
                                    services.setStylistName(stylistName);
                                    services.setParentID(parentID);
                                    services.setServiceName(serviceName);
                                    services.setServicePicPath(PicPath);
                                    services.setSourceType(serviceType);
                                    appointmentServices.add(services);
                                }
                                // Every appointment receives the same appointmentServices list,
                                // which collects the services of all appointments in order;
                                // CustomGrid shows that combined list.
                                detailAdmntSrv.setArrListApmntServices(appointmentServices);
                                appointments.add(detailAdmntSrv);
                            }
                            // Returning here skips all the view updates, so the header and grid
                            // keep their layout defaults.
                            if (appointments.isEmpty()) {
                                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                                avi.smoothToHide();
                                return;
                            }

                            final ImageView profileImage = (ImageView) findViewById(R.id.ProfilePic);
                            DisplayImageOptions options = new DisplayImageOptions.Builder()

                                    .displayer(new RoundedBitmapDisplayer(80))
                                    .build();
                            // The photo comes from the first appointment and is drawn with corners
                            // rounded to an 80-pixel radius; if loading fails, facial_icon is
                            // shown instead.
                            ImageLoader.getInstance().displayImage(appointments.get(0).getProfilePhoto(), profileImage, options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    profileImage.setImageResource(R.drawable.facial_icon);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                            final TextView CustName = (TextView) findViewById(R.id.TvCustame);
                            customerName = appointments.get(0).getName();
                            // An empty name shows "Guest". A null from getName would throw here,
                            // and this method's catch does not handle it.
                            if (customerName.equals("")) {
                                CustName.setText("Guest");
                            } else {
                                CustName.setText(customerName);
                            }
                            final TextView TvStatus = (TextView) findViewById(R.id.Servicelist);
                            // A status of zero or one character shows a blank line; anything
                            // longer, for example "Booked", shows as "Status: Booked".
                            if (appointments.get(0).getApntmntStatus().length()<=1){
                                TvStatus.setText("");
                            }
                            else {
                                TvStatus.setText("Status: "+ appointments.get(0).getApntmntStatus());
                            }
                            String apmnt_status = appointments.get(0).getApntmntStatus();

                            SharedPreferences.Editor editor = prefs.edit();
                            // Only the first appointment's status is stored, and it is committed
                            // synchronously.
                            editor.putString("Apntmnt_status_finished", apmnt_status);
                            editor.commit();

                            // The adapter is attached only after both lists are filled, so its
                            // first count already reflects the parsed services.
                            addedServicesGrid.setAdapter(new CustomGrid(getApplicationContext()));
                            avi.smoothToHide();
                        }

                    } catch (JSONException e) {
                        avi.smoothToHide();
                        e.printStackTrace();
                    }

                }
            }
        }.execute();
    }


    /**
     * Asks the customer to book the next visit. Declining shows a thank-you message and, after one
     * second, relaunches this activity as the root of a new task, discarding the back stack.
     * Accepting opens CustBookApmntsCls with the first appointment's customer data, so
     * appointments must not be empty.
     */
    private void mtdScheduleApmntAlertBox() {

        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Thank You!")
                .setContentText("Schedule you're next appointment!")
                .setCancelText("I'll do later")
                .setConfirmText("Book visit")
                .showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.setTitleText("Thank You!")
                        .setContentText("Please visit us again")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), Cls_CurrentAppointment.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }, 1000);


            }

        })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        Intent intent = new Intent(getApplicationContext(), CustBookApmntsCls.class);
                        intent.putExtra("CustName", appointments.get(0).getName());
                        // The wallet and loyalty values are sent as the literal string "0", not
                        // read from any data.
                        intent.putExtra("CustWalletAmt", "0");
                        intent.putExtra("CustMobNum", appointments.get(0).getMobileNo());
                        intent.putExtra("CustLylPnts", "0");
                        intent.putExtra("CustPic", appointments.get(0).getProfilePhoto());
                        intent.putExtra("CustID", appointments.get(0).getCustomerID());
                        startActivity(intent);
                    }
                })
                .show();
    }


    /**
     * Grid adapter over the outer appointmentServices list. It reads the list directly on every
     * call, so its count and items follow whatever that list holds at the moment.
     */
    private class CustomGrid extends BaseAdapter {

        private Context mContext;

        public CustomGrid(Context c) {
            mContext = c;
        }

        public int getCount() {
            return appointmentServices.size();
        }

        public Object getItem(int position) {
            return appointmentServices.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        // create a new cell for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Recycled cells are reused. Every call still rebinds the image and both texts, so a
            // reused cell never keeps the previous item's content.
            if (convertView == null) {
                convertView = new View(mContext);
                convertView = inflater.inflate(R.layout.cell_sample, null);
            }
            final ImageView profileImage = (ImageView) convertView.findViewById(R.id.ProfilePic);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(80))
                    .build();


            // The image is loaded asynchronously into the cell's view; when loading fails, the
            // menhair drawable is shown.
            ImageLoader.getInstance().displayImage(appointmentServices.get(position).getServicePicPath(), profileImage, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    profileImage.setImageResource(R.drawable.menhair);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            TextView StyleNames = (TextView) convertView.findViewById(R.id.TvStyleName);
            StyleNames.setText(appointmentServices.get(position).getServiceName());
            // The cell's price text view shows the service status string here, not a price.
            TextView SyleStatus = (TextView) convertView.findViewById(R.id.TvStylePrice);
            SyleStatus.setText(appointmentServices.get(position).getServiceStatus());


            return convertView;
        }

    }


    /**
     * Lets the user take a photo and upload it against one of the appointment's services.
     * onPreExecute launches the camera with request code 100, which must match the check in
     * onActivityResult. doInBackground does nothing, so onPostExecute runs straight away and shows
     * the service picker. Choosing a service uploads whatever capturedImage holds at that moment.
     */
    private class Capture_UploadImageToServer extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            // Without a camera feature the user only gets a toast, and the service picker still
            // appears afterwards.
            if (getApplicationContext().getPackageManager().hasSystemFeature(
                    getApplicationContext().getPackageManager().FEATURE_CAMERA)) {
                // create Intent to take a picture and return control to the calling application
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name

                // start the image capture Intent
                startActivityForResult(intent, 100);
            } else {
                Toast toast = Toast
                        .makeText(getApplication(), "Camera not supported", Toast.LENGTH_LONG);
                toast.show();
            }
        }


        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            List<String> filter_service_names = new ArrayList<String>();
            for (detailOfApmntServices apmntServices : appointments) {
                // This reassigns the appointmentServices field to each appointment's list in turn;
                // the index chosen in the dialog is later looked up in whatever list the field
                // ends up pointing to.
                appointmentServices = apmntServices.getArrListApmntServices();
                for (ApmntServicesUpdates app : appointmentServices) {
                    filter_service_names.add(app.getServiceName());
                }
            }
            // With no service names, only a toast appears and nothing can be uploaded.
            if (filter_service_names.size()<=0){
                Toast.makeText(Cls_CurrentAppointment.this,"Service not available to upload image",Toast.LENGTH_SHORT).show();
            }
            else {
                MaterialDialog materialDialogStylist = new MaterialDialog.Builder(Cls_CurrentAppointment.this)
                        .title("Select Style to Upload pic")
                        .items(filter_service_names)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // If no photo has arrived yet, choosing a service just shows a
                                // toast; the user can choose again after the camera returns.
                                if (capturedImage == null) {
                                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_SHORT).show();
                                } else {
                                    String strImg = getByteArray(capturedImage);
                                    UploadImageToServer(strImg, appointmentServices.get(which).getServiceID());

                                }

                                // Returning true accepts the selection in the single-choice list.
                                return true;
                            }
                        })
                        .positiveText("Submit")
                        .show();
            }


        }
    }

    /**
     * List adapter for the stylist dialog, using the ViewHolder pattern so each recycled row keeps
     * its view references in its tag. Each row shows a name and a photo, and tapping the row
     * stores that stylist's ID and opens ClsStylistdetails.
     */
    private class styListAdapter extends BaseAdapter {
        Context context;
        ArrayList<ClsSrvcAttrDtls> stylists;

        public styListAdapter(Cls_CurrentAppointment cls_currentAppointment, ArrayList<ClsSrvcAttrDtls> stylistDetails) {
            this.context = cls_currentAppointment;
            this.stylists = stylistDetails;
        }

        @Override
        public int getCount() {
            return stylists.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * A single field that getView reassigns on every call; each row's own holder lives in its
         * view tag.
         */
        ViewHolder holder = null;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Views are looked up only when a row is first inflated; recycled rows get their
            // holder back from the tag.
            if (convertView == null) {
                convertView = vi.inflate(R.layout.stylist_details, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.editText_StylistName);
                holder.img = (ImageView) convertView.findViewById(R.id.imageView_stylistPic);
                holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.main_layout_click);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(stylists.get(position).getName());
            final ImageView stylistImage = holder.img;
            // No DisplayImageOptions are passed, so the loader's default display applies; when
            // loading fails, menhair is shown.
            ImageLoader.getInstance().displayImage(stylists.get(position).getService_PicPath(), holder.img, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    stylistImage.setImageResource(R.drawable.menhair);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            // A new listener is attached on every bind, capturing the current position, so a
            // recycled row always opens the stylist it currently shows.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor = prefs.edit();
                    // The stylist ID was stored in Service_ID while parsing, so that is what goes
                    // under "pref_EmpID" for the details screen.
                    editor.putString("pref_EmpID", stylists.get(position).getService_ID());
                    editor.commit();
                    Intent intent = new Intent(Cls_CurrentAppointment.this, ClsStylistdetails.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }
        private class ViewHolder {
            TextView text;
            ImageView img;
            LinearLayout mainLayout;
        }
    }

    /**
     * Accepts only the result of request code 100 with RESULT_OK. Any other result leaves
     * capturedImage unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            data.getData();
            Bundle extras = data.getExtras();

            // The "data" extra carries the camera's Bitmap, which becomes the image the upload
            // picker encodes.
            capturedImage = (Bitmap) extras.get("data");
        }
    }

    /**
     * When noBackPress is true, the back key does nothing, so this screen can be left only through
     * its buttons.
     */
    @Override
    public void onBackPressed() {
        if (!noBackPress) {
            super.onBackPressed();
        }
    }


    /**
     * Listens for "refresh_activity" broadcasts while the activity is in the foreground. If the
     * "message" extra is one of the five service-change codes, the activity relaunches itself to
     * show fresh data. Any other message, including a missing one (null, which the set does not
     * contain), is ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            // The set is rebuilt on every broadcast; it holds exactly the five codes that trigger
            // a refresh.
            Set<String> refreshTypes = new HashSet<String>();
            refreshTypes.add("SERVIC_ADDED");
            refreshTypes.add("SERVIC_ASSND");
            refreshTypes.add("SERVIC_STRTED");
            refreshTypes.add("SERVIC_REMVD");
            refreshTypes.add("SERVIC_CMPLTD");
            if (refreshTypes.contains(message)) {

                // The intent is read before finish(), and starting it again gives a new instance
                // that reloads everything from the server.
                final Intent i = getIntent();
                Cls_CurrentAppointment.this.finish();
                Cls_CurrentAppointment.this.startActivity(i);
            }
        }
    };

    /**
     * Unregisters the receiver registered in onResume. Each resume and pause pair registers and
     * unregisters it exactly once, so broadcasts are handled only while the screen is in the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mMessageReceiver);
    }
    /**
     * Runs whenever the activity comes back after being stopped, for example on returning from a
     * screen it opened. It replaces itself with a fresh instance, so the user always sees data
     * just fetched from the server.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        final Intent i = getIntent();
        Cls_CurrentAppointment.this.finish();
        Cls_CurrentAppointment.this.startActivity(i);
    }
    /**
     * Registers the broadcast receiver for "refresh_activity" every time the screen comes to the
     * foreground; onPause removes it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Register mMessageReceiver to receive messages.
        registerReceiver(mMessageReceiver, new IntentFilter("refresh_activity"));

    }
}
