/*
 * Shows the finished appointments for the stored customer id and a chosen date, then the services
 * of whichever appointment the user taps. onCreate reads the saved date and ids from preferences,
 * binds views, parks the detail panels below the screen and posts the list request. The response
 * fills apmntList. After a short delay it builds one card per appointment in headerLayout and one
 * matching row in bottomLayout, paired by the integer tag x. Tapping either calls
 * ApmntServicesList, which rebuilds serviceDetails and serviceUpdates and the grid adapter over
 * them; a card tap also plays expectAnimMove, which the Btn16 handler rewinds. Picking a date
 * saves it and restarts the activity so the request runs again with that date; LogOut in the side
 * menu calls checkOut.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.florent37.expectanim.ExpectAnim;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zuowei.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reUsageAsyntaskClass.HttpHandler;

import static com.github.florent37.expectanim.core.Expectations.atItsOriginalPosition;
import static com.github.florent37.expectanim.core.Expectations.bottomOfParent;
import static com.github.florent37.expectanim.core.Expectations.invisible;
import static com.github.florent37.expectanim.core.Expectations.leftOfParent;
import static com.github.florent37.expectanim.core.Expectations.outOfScreen;
import static com.github.florent37.expectanim.core.Expectations.toHaveBackgroundAlpha;
import static com.github.florent37.expectanim.core.Expectations.toRightOf;
import static com.github.florent37.expectanim.core.Expectations.visible;

/**
 * State is shared through fields between onCreate's anonymous callbacks: apmntList backs the cards
 * and rows by index tag - 1, serviceUpdates backs the grid adapter, and expectAnimMove is assigned
 * only when a non-empty list has arrived.
 */
public class Completed_Appointments extends Activity {
    @BindView(R.id.content)
    View content;
    @BindView(R.id.Scroll_Horizontal)
    View HorizontalView;
    RelativeLayout headerLayout;
    LinearLayout bottomLayout;
    /**
     * Filled by the finished-appointments response; entry i belongs to the card and bottom row
     * tagged i + 1.
     */
    ArrayList<listOfApmnt> apmntList = new ArrayList<listOfApmnt>();
    /**
     * Rebuilt by ApmntServicesList on each parsed reply, with one entry per appointment in that
     * reply.
     */
    ArrayList<detailOfApmntServices> serviceDetails = new ArrayList<detailOfApmntServices>();
    /**
     * Flat list of the services of every appointment in the latest ApmntServicesList reply, read
     * directly by CustomGrid; it is cleared before each refill, after the adapter has been
     * detached.
     */
    ArrayList<ApmntServicesUpdates> serviceUpdates = new ArrayList<ApmntServicesUpdates>();
    GridView serviceGrid;
    /**
     * Assigned in the list response; card clicks start it and onBackClicked resets it.
     */
    private ExpectAnim expectAnimMove;
    SharedPreferences prefs;
    /**
     * Name of the preferences file that holds the customer id, the checkin id and the saved date.
     */
    public static final String mypreference = "mypref";
    String customerId;
    LinearLayout noApmntsLayout;
    /**
     * Today's date from onCreate, used for the default date text and as the picker's starting
     * date; mMonth is zero-based as Calendar returns it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Read from preferences in onCreate and posted by checkOut.
     */
    String checkinId;
    /**
     * Id of the appointment last tapped, passed to ApmntServicesList.
     */
    String selectedApmntId;
    /**
     * Grid adapter that reads serviceUpdates directly instead of a copy, so its count and cells
     * follow whatever the list holds when the grid asks.
     */
    private class CustomGrid extends BaseAdapter {
        private Context mContext;

        public CustomGrid(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // The cell count is simply the number of services in the latest reply.
            return serviceUpdates.size();
        }

        @Override
        public Object getItem(int i) {
            return serviceUpdates.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // The inflater comes from the context passed in, which the response handler sets to
            // the application context.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View grid;
            // A cell is inflated only when no recycled view is offered; every field below is
            // rewritten, so a recycled cell carries nothing over from its previous position.
            if (convertView == null) {
                grid = new View(mContext);
                grid = inflater.inflate(R.layout.cell_sample, null);
            } else {
                grid = convertView;
            }

            CircleImageView StylePic = (CircleImageView) grid.findViewById(R.id.ProfilePic);
            String ServiceImageUrl = serviceUpdates.get(i).getServicePicPath();
            // An empty path shows the bundled placeholder; otherwise ImageLoader loads the picture
            // into the cell asynchronously.
            if (ServiceImageUrl.isEmpty()) {
                StylePic.setImageResource(R.drawable.profile_pic);
            } else {
                ImageLoader.getInstance().displayImage(serviceUpdates.get(i).getServicePicPath(), StylePic);
            }

            TextView styleName = (TextView) grid.findViewById(R.id.TvStyleName);
            styleName.setText(serviceUpdates.get(i).getServiceName());

            TextView stylePrice = (TextView) grid.findViewById(R.id.TvStylePrice);
            stylePrice.setText(serviceUpdates.get(i).getUnitPrice());

            return grid;
        }
    }

    /**
     * Loads one appointment's details and services and refills the grid. HttpHandler is subclassed
     * inline: getHttpRequestMethod supplies the POST, execute() starts it, and the reply body
     * arrives in onResponse as a string.
     */
    private void ApmntServicesList(final String appointmentId) {
        // Redraws the current cells right away; the grid keeps its old adapter and contents until
        // a reply is parsed.
        serviceGrid.invalidateViews();
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = new HttpPost("https://api.example/TestAppLive/index.php/Appointments/get_appointment/");
                try {
                    List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair("AppointmentId", appointmentId));
                    // The id travels as a form-encoded body field. If encoding throws, the POST is
                    // still returned, without a body.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }

            @Override
            public void onResponse(String s) {
                // An empty or null body only shows a toast and leaves the grid and both lists as
                // they were.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject Jobj = new JSONObject(s);
                        JSONObject dataObj = Jobj.getJSONObject("data");

                        // Both data and Message must be present, or getJSONObject throws before
                        // anything is cleared and the grid stays unchanged.
                        JSONObject messageObj = Jobj.getJSONObject("Message");
                        String respcode = messageObj.getString("RespCode");
                        String respMsg = messageObj.getString("RespMessage");

                        // The adapter is detached before its backing lists are emptied and
                        // reattached only at the end of the success branch, so a "Failed" reply
                        // leaves the grid empty.
                        serviceGrid.setAdapter(null);
                        serviceDetails.clear();
                        serviceUpdates.clear();

                        // Only the exact RespCode "Failed" is treated as failure here; any other
                        // code goes on to parse the Appointment array.
                        if (respcode.equals("Failed")) {
                            Toast.makeText(getApplicationContext(), respMsg, Toast.LENGTH_SHORT).show();
                        } else {

                            JSONArray AppointmentArray = dataObj.getJSONArray("Appointment");

                            // Each appointment's customer fields go into one
                            // detailOfApmntServices, and each of its services becomes an
                            // ApmntServicesUpdates appended to serviceUpdates. For example, a
                            // reply with two appointments of 2 and 3 services gives the grid 5
                            // cells.
                            for (int i = 0; i < AppointmentArray.length(); i++) {
                                JSONObject acObj = AppointmentArray.getJSONObject(i);

                                String APntmntID = acObj.getString("ApntmntID");
                                String custmrID = acObj.getString("CustomerID");
                                String APntmntDate = acObj.getString("ApntmntDate");
                                String AppointmentTiming = acObj.getString("ApntmntTime");
                                String CustmrName = acObj.getString("Name");
                                String CustmrMobileNo = acObj.getString("MobileNo");
                                String CustmrPropic = acObj.getString("ProfilePhoto");
                                String CustmrTeleNo = acObj.getString("PhoneNo");
                                String CustmrEmail = acObj.getString("EmailID");
                                String CustmrGender = acObj.getString("Gender");
                                String AppointmentStatus = acObj.getString("ApntmntStatus");


                                detailOfApmntServices serviceDetailObj = new detailOfApmntServices();

                                serviceDetailObj.setApntmntID(APntmntID);
                                serviceDetailObj.setCustomerID(custmrID);
                                serviceDetailObj.setApntmntDate(APntmntDate);
                                serviceDetailObj.setApntmntTime(AppointmentTiming);
                                serviceDetailObj.setName(CustmrName);
                                serviceDetailObj.setMobileNo(CustmrMobileNo);
                                serviceDetailObj.setProfilePhoto(CustmrPropic);
                                serviceDetailObj.setPhoneNo(CustmrTeleNo);
                                serviceDetailObj.setEmailID(CustmrEmail);
                                serviceDetailObj.setGender(CustmrGender);
                                serviceDetailObj.setApntmntStatus(AppointmentStatus);

                                JSONObject object = AppointmentArray.getJSONObject(i);
                                // The services value is read as text and parsed again into an
                                // array before its entries are walked.
                                JSONArray apmntServices = new JSONArray(object.getString("AppointmentServices"));

                                for (int p = 0; p < apmntServices.length(); p++) {
                                    JSONObject servicesObj = apmntServices.getJSONObject(p);

                                    String ServiceID = servicesObj.getString("ServiceID");
                                    String priceCost = servicesObj.getString("UnitPrice");
                                    String EmpIdDetails = servicesObj.getString("EmpID");
                                    String AsstEmpDetails = servicesObj.getString("AssiEmpID");
                                    String ServiceName = servicesObj.getString("ServiceName");
                                    String PicPath = servicesObj.getString("ServicePicPath");


                                    ApmntServicesUpdates updateServicesObj = new ApmntServicesUpdates();
                                    updateServicesObj.setServiceID(ServiceID);
                                    updateServicesObj.setUnitPrice(priceCost);
                                    updateServicesObj.setEmpID(EmpIdDetails);
                                    updateServicesObj.setAssiEmpID(AsstEmpDetails);
                                    updateServicesObj.setServiceName(ServiceName);
                                    updateServicesObj.setServicePicPath(PicPath);
                                    serviceUpdates.add(updateServicesObj);
                                }
                                serviceDetailObj.setArrListApmntServices(serviceUpdates);
                                serviceDetails.add(serviceDetailObj);
                            }

                            // A fresh adapter makes the grid read serviceUpdates again from the
                            // first position.
                            serviceGrid.setAdapter(new CustomGrid(getApplicationContext()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        }.execute();
    }
    /**
     * Posts the stored checkin id to the checkout endpoint. On RespCode "Success" it shows the
     * reply message in a warning dialog and opens CustCheckIn; any other code only shows the
     * message as a toast.
     */
    private void checkOut() {
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = new HttpPost("https://api.example/TestAppLive/index.php/Customer_checkin/checkout");
                try {
                    List<BasicNameValuePair> nameValuePairs = new ArrayList<>(5);
                    nameValuePairs.add(new BasicNameValuePair("CheckinId",checkinId));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }

            @Override
            public void onResponse(String s) {
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject Jobj = new JSONObject(s);
                        JSONObject messageObj = Jobj.getJSONObject("Message");
                        String respCode = messageObj.getString("RespCode");
                        String respMsg = messageObj.getString("RespMessage");
                        // Success is tested here as the exact string "Success", while the two
                        // appointment requests test for their failure strings instead.
                        if (respCode.equals("Success")) {

                            SweetAlertDialog loginAlert = new SweetAlertDialog(Completed_Appointments.this, SweetAlertDialog.WARNING_TYPE);
                            loginAlert.setContentText(respMsg);
                            loginAlert.show();

                            Intent gotoCustomers = new Intent(Completed_Appointments.this, CustCheckIn.class);
                            // CLEAR_TOP closes any activities above an existing CustCheckIn in the
                            // task instead of stacking another copy on top.
                            gotoCustomers.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(gotoCustomers);
                        }
                        else {
                            Toast.makeText(getApplicationContext(), respMsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }
    /**
     * Bound to Btn16 through ButterKnife. It shows the card header again and rewinds the slide-in
     * animation that a card click started. It needs expectAnimMove, which is set only once a
     * non-empty list response has been handled.
     */
    @OnClick(R.id.Btn16)
    public void onBackClicked() {
        headerLayout.setVisibility(View.VISIBLE);
        expectAnimMove.reset();
    }

    /**
     * super is not called. Back always replaces the whole task with a fresh Cls_CurrentAppointment, so it
     * never just closes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent gotoHome = new Intent(Completed_Appointments.this, Cls_CurrentAppointment.class);
        gotoHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(gotoHome);
    }

    /**
     * The order matters: views found by id and ButterKnife.bind must be in place before the
     * off-screen setNow and before the list request, whose callbacks use content, HorizontalView,
     * headerLayout and bottomLayout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // ImageLoader's shared instance is configured here because the grid cells, the cards and
        // the detail photo all load through it.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);


        TextView mainTitle = (TextView) findViewById(R.id.titleText);
        mainTitle.setText("Completed Appointment");
        serviceGrid = (GridView) findViewById(R.id.grid);

        Button seldateBtn = (Button) findViewById(R.id.btnDateSelect);


        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        final TextView selectedDateText = (TextView) findViewById(R.id.tvSeletedTime);
        prefs = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        // Both ids come from preferences written elsewhere; customerId goes into the list request
        // and checkinId into checkOut.
        customerId = prefs.getString("prefCustomerID", "");
        checkinId = prefs.getString("Pref_CheckinID","");

        // A date saved by the picker takes precedence over today, so after the restart below the
        // same date is shown and posted.
        String selElectedDate = prefs.getString("Completed_SelDate", "");

        if (selElectedDate.isEmpty()) {
            // The month is zero-based, hence the + 1, and nothing is zero-padded; day 5 of month
            // index 3 prints as 5-4-<year>.
            selectedDateText.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
        } else {
            selectedDateText.setText(selElectedDate);
        }

        seldateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The picker always opens on today's date, even when another date is saved.
                DatePickerDialog datepickerdialog = new DatePickerDialog(Completed_Appointments.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Uses the same day-month-year form as the default text, so both reach the
                        // request in one format.
                        selectedDateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Completed_SelDate", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        // commit() writes synchronously, so the new date is stored before the
                        // restart reads it.
                        editor.commit();

                        // After 200 ms the activity finishes and starts again with its own intent.
                        // The new instance reads the saved date in onCreate and runs the list
                        // request with it; this restart is how the screen reloads for a new date.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                startActivity(getIntent());
                            }
                        }, 200);

                    }
                }, mYear, mMonth, mDay);
                datepickerdialog.show();

            }
        });
        // Fills content and HorizontalView and wires Btn16; both fields are used right away by the
        // off-screen animation below.
        ButterKnife.bind(this);
        // Starts empty. The list response adds the panel targets, and the delayed card builder
        // adds one expectation per card.
        final ExpectAnim expectVisible = new ExpectAnim();
        // setNow applies the end state at once, without animating. The bottom panel, the
        // horizontal strip and the content panel start parked below the screen, with content also
        // invisible, until a card click plays expectAnimMove.
        new ExpectAnim()
                .expect(bottomLayout).toBe(outOfScreen(Gravity.BOTTOM))
                .expect(HorizontalView).toBe(outOfScreen(Gravity.BOTTOM))
                .expect(content).toBe(outOfScreen(Gravity.BOTTOM), invisible())
                .toAnimation()
                .setNow();

        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        String[] mMenuTitles = getResources().getStringArray(R.array.sideMenu);


        drawerList.setAdapter(new ArrayAdapter<String>(getBaseContext(),
                R.layout.drawer_list_item, mMenuTitles));
        drawerList.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // The title is looked up again by position, so the case labels must match the
                // sideMenu strings exactly; a title without a case does nothing.
                String menuItem = getResources().getStringArray(R.array.sideMenu)[pos];

                switch (menuItem) {
                    case "Customer":
                        break;
                    case "Services":
                        break;
                    case "Appointments": {

                        Intent currApmnt = new Intent(getApplicationContext(), Cls_CurrentAppointment.class);
                        startActivity(currApmnt);
                        break;
                    }
                    case "Cancelled Appointment": {

                        Intent cancelledApmnt = new Intent(getApplicationContext(), Cancelld_Appointments.class);
                        startActivity(cancelledApmnt);
                        break;
                    }
                    // This is the current screen, so nothing happens.
                    case "Completed Appointment":
                        break;
                    case "Offers":
                        Toast.makeText(getApplicationContext(), "We are building it", Toast.LENGTH_SHORT).show();
                        break;
                    case "LogOut":
                       // Logging out goes through the server checkout, which opens CustCheckIn
                       // only on success.
                       checkOut();
                        break;
                    case "Digital Menu": {
                        Intent selGender = new Intent(getApplicationContext(), SelectGender.class);
                        startActivity(selGender);
                        break;
                    }
                }
            }
        });

        // Loads the finished appointments once per creation of this activity.
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                // The status is sent twice, in the URL path and as the ApmntStatus form field.
                HttpPost httpPost = new HttpPost("https://api.example/TestAppLive/index.php/Appointments/get_appointments/" + "finished" + "/" + "true");
                try {
                    List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair("CustomerId", customerId));
                    nameValuePairs.add(new BasicNameValuePair("ApmntStatus", "finished"));
                    // Sends the date as currently displayed, which is either the saved pick or
                    // today.
                    nameValuePairs.add(new BasicNameValuePair("Date", selectedDateText.getText().toString()));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }

            @Override
            public void onResponse(String s) {
                // The early returns skip the empty-state handling below, so neither the circles
                // nor the "no appointments" panel appear.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    try {
                        JSONObject Jobj = new JSONObject(s);
                        JSONObject dataObj = Jobj.getJSONObject("data");

                        JSONObject messageObj = Jobj.getJSONObject("Message");
                        String respcode = messageObj.getString("RespCode");
                        String respMsg = messageObj.getString("RespMessage");
                        // A throw before this point leaves apmntList unchanged; once it has been
                        // cleared, a later throw can leave it partly filled.
                        apmntList.clear();

                        // Only the exact code "Fail" counts as failure in this request, whereas
                        // ApmntServicesList checks for "Failed".
                        if (respcode.equals("Fail")) {
                            Toast.makeText(getApplicationContext(), respMsg, Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            JSONArray AppointmentsArray = dataObj.getJSONArray("Appointments");

                            // Only the fields that the cards and the detail panel use are kept; a
                            // missing key throws and ends in the catch below.
                            for (int i = 0; i < AppointmentsArray.length(); i++) {
                                JSONObject acObj = AppointmentsArray.getJSONObject(i);
                                String APntmntID = acObj.getString("ApntmntID");
                                String custmrID = acObj.getString("CustomerID");
                                String AppointmentTiming = acObj.getString("ApntmntTime");
                                String AppointmentStatus = acObj.getString("ApmntStatus");
                                String CustmrName = acObj.getString("Name");
                                String CustmrMobileNo = acObj.getString("MobileNo");
                                String CustmrPropic = acObj.getString("ProfilePhoto");

                                listOfApmnt apmntObj = new listOfApmnt();

                                apmntObj.setApntmntID(APntmntID);
                                apmntObj.setCustomerID(custmrID);
                                apmntObj.setApntmntTime(AppointmentTiming);
                                apmntObj.setApntmntStatus(AppointmentStatus);
                                apmntObj.setName(CustmrName);
                                apmntObj.setMobileNo(CustmrMobileNo);
                                apmntObj.setProfilePhoto(CustmrPropic);
                                apmntList.add(apmntObj);


                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure shows the exception message and also skips the
                        // empty-state handling below.
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reached only after a successful parse. An empty list shows the no-appointments
                // panel in place of the content panel and the horizontal strip.
                noApmntsLayout = (LinearLayout) findViewById(R.id.ll_NoApmnts);
                if (apmntList.isEmpty()) {
                    noApmntsLayout.setVisibility(View.VISIBLE);
                    content.setVisibility(View.INVISIBLE);
                    HorizontalView.setVisibility(View.INVISIBLE);

                } else {
                    noApmntsLayout.setVisibility(View.GONE);
                    // getWidth() returns 0 until headerLayout has been laid out, so the cards are
                    // built in a runnable posted 200 ms later.
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    RelativeLayout rl1 = headerLayout; //where we are going to add circle.
                                    int width = rl1.getWidth();                 //width of layout rl1
                                    int radius = 200;
                                    // Cards are 200 px wide, so the number per row is the header
                                    // width divided by 200, rounded down; a 1000 px header gives 5
                                    // per row.
                                    int noOfView = (width / radius);//No of views per row.
                                    LinearLayout.LayoutParams profileParam = new LinearLayout.LayoutParams(
                                            200,//Width
                                            LinearLayout.LayoutParams
                                                    .WRAP_CONTENT
                                    );

                                    LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
                                            100,//Width
                                            100
                                    );
                                    imageParam.gravity = Gravity.CENTER_HORIZONTAL;
                                    RelativeLayout.LayoutParams categoryDetailParam;


                                    for (int x = 1; x <= apmntList.size(); x++) {//x shows no. of views visible.
                                        // The width 200 matches the divisor used for the row
                                        // length.
                                        categoryDetailParam = new RelativeLayout.LayoutParams(200, -4);//parent view param
                                        int arrayPointer = x - 1;  //pointer for array

                                        //setting margin of category details
                                        categoryDetailParam.setMargins(10, 10, 10, 10);
                                        //Child circle layout
                                        LinearLayout chLayout = new LinearLayout(getApplicationContext());
                                        chLayout.setLayoutParams(categoryDetailParam);
                                        chLayout.setBackgroundResource(R.drawable.apmnt_list_bgs);
                                        chLayout.setOrientation(LinearLayout.VERTICAL);
                                        // Ids start at 1001, giving each card a distinct id for
                                        // the RIGHT_OF and BELOW rules of later cards; tag x lets
                                        // those cards find it through findViewWithTag.
                                        chLayout.setId(x + 1000);
                                        chLayout.setTag(x);

                                        // The photo image carries the same tag x as its card.
                                        CircleImageView circularImageView = new com.zuowei.circleimageview.CircleImageView(getApplicationContext());
                                        circularImageView.setTag(x);
                                        circularImageView.setLayoutParams(imageParam);
                                        ImageLoader.getInstance().displayImage(apmntList.get(arrayPointer).getProfilePhoto(), circularImageView);

                                        chLayout.addView(circularImageView);

                                        LinearLayout detailRow = new LinearLayout(getApplicationContext());
                                        // profileParam and imageParam are shared by every card and
                                        // row, and the margins set here are the same on each pass.
                                        profileParam.setMargins(10, 10, 10, 10);//setting margin
                                        detailRow.setLayoutParams(profileParam);
                                        detailRow.setTag(x);
                                        detailRow.setOrientation(LinearLayout.VERTICAL);

                                        // Each field appears twice: in tv inside the card, black
                                        // and ellipsized, and in tvH inside the bottom row, white.
                                        // Index 0 holds the name, 1 the mobile number and 2 the
                                        // time.
                                        TextView tv[] = new TextView[3];
                                        TextView tvH[] = new TextView[3];//For Highlighter
                                        for (int p = 0; p < tv.length; p++) {
                                            tv[p] = new TextView(getApplicationContext());
                                            tv[p].setTextSize(13);
                                            tv[p].setEllipsize(TextUtils.TruncateAt.END);
                                            tv[p].setTextColor(Color.parseColor("#000000"));
                                            if (p == 0) {
                                                tv[p].setText(apmntList.get(arrayPointer).getName());
                                            } else if (p == 1) {
                                                tv[p].setText(apmntList.get(arrayPointer).getMobileNo());
                                            } else if (p == 2) {
                                                tv[p].setText(apmntList.get(arrayPointer).getApntmntTime());
                                            }
                                            //Code For Highlighter
                                            tvH[p] = new TextView(getApplicationContext());
                                            tvH[p].setTextSize(14);
                                            tvH[p].setTextColor(Color.parseColor("#ffffff"));
                                            if (p == 0) {
                                                tvH[p].setText(apmntList.get(arrayPointer).getName());
                                            } else if (p == 1) {
                                                tvH[p].setText(apmntList.get(arrayPointer).getMobileNo());
                                            } else if (p == 2) {
                                                tvH[p].setText(apmntList.get(arrayPointer).getApntmntTime());
                                            }

                                            tv[p].setGravity(Gravity.CENTER_HORIZONTAL);
                                            tvH[p].setGravity(Gravity.CENTER_HORIZONTAL);

                                            chLayout.addView(tv[p]);
                                            detailRow.addView(tvH[p]);
                                        }
                                        // The bottom row carries the same tag x as its card; the
                                        // click handlers pair them through that tag.
                                        bottomLayout.addView(detailRow);
                                        // Placement with 5 per row: card 1 is added with no rule,
                                        // cards 2 to 4 fall in this branch and sit right of card x
                                        // - 1, card 5 ends the row in the next branch, card 6
                                        // starts a new row below card 1, and card 7 sits right of
                                        // card 6 and below card 2.
                                        if ((x % noOfView == x) && noOfView > x) {//First Row
                                            // The first card keeps the params already set on it,
                                            // which carry no position rule.
                                            if (arrayPointer == 0) {
                                                headerLayout.addView(chLayout);
                                                expectVisible
                                                        .expect(chLayout).toBe(leftOfParent().withMarginDp(16), bottomOfParent().withMarginDp(10), toHaveBackgroundAlpha(0));
                                            } else            //First Row
                                            {
                                                // Tag arrayPointer equals x - 1, which is the
                                                // previous card, since card x is tagged x.
                                                View preView = headerLayout.findViewWithTag(arrayPointer);
                                                int pointerId = preView.getId();
                                                categoryDetailParam.addRule(RelativeLayout.RIGHT_OF, pointerId);
                                                headerLayout.addView(chLayout, categoryDetailParam);
                                                expectVisible
                                                        .expect(chLayout).toBe(toRightOf(preView).withMarginDp(16), bottomOfParent().withMarginDp(10), toHaveBackgroundAlpha(0));

                                            }
                                        }//End of first row
                                        else if ((x % noOfView == 0) && noOfView == x) {//End of first row.
                                            View preView = headerLayout.findViewWithTag(arrayPointer);
                                            int pointerId = preView.getId();
                                            categoryDetailParam.addRule(RelativeLayout.RIGHT_OF, pointerId);
                                            headerLayout.addView(chLayout, categoryDetailParam);
                                            expectVisible
                                                    .expect(chLayout).toBe(toRightOf(preView).withMarginDp(16), bottomOfParent().withMarginDp(10), toHaveBackgroundAlpha(0));

                                        } else if (x > noOfView) //Second row
                                        {
                                            // x % noOfView == 1 marks the first card of every
                                            // later row, which goes under the card one row up.
                                            if (x % noOfView == 1) {
                                                View preView = headerLayout.findViewWithTag(x - noOfView);
                                                int pointerId = preView.getId();
                                                categoryDetailParam.addRule(RelativeLayout.BELOW, pointerId);

                                                headerLayout.addView(chLayout, categoryDetailParam);
                                                expectVisible
                                                        .expect(chLayout).toBe(leftOfParent().withMarginDp(16), bottomOfParent().withMarginDp(10), toHaveBackgroundAlpha(0));
                                            } else {
                                                // Any other card in a later row sits right of the
                                                // previous card and below the card noOfView
                                                // positions earlier; with 5 per row, card 8 goes
                                                // right of card 7 and below card 3.
                                                View preView = headerLayout.findViewWithTag(arrayPointer);
                                                View secondRow = headerLayout.findViewWithTag(x - noOfView);
                                                int pointerId = preView.getId();
                                                int secRowId = secondRow.getId();
                                                categoryDetailParam.addRule(RelativeLayout.RIGHT_OF, pointerId);
                                                categoryDetailParam.addRule(RelativeLayout.BELOW, secRowId);
                                                headerLayout.addView(chLayout, categoryDetailParam);
                                                expectVisible
                                                        .expect(chLayout).toBe(toRightOf(preView).withMarginDp(16), bottomOfParent().withMarginDp(10), toHaveBackgroundAlpha(0));
                                            }
                                        } //End of Second row
                                        // A card click plays the slide-in, highlights the bottom
                                        // row whose tag equals the card's, fills the detail panel
                                        // from apmntList and loads that appointment's services
                                        // into the grid.
                                        chLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The field is read when the click happens; the
                                                // response handler assigned it before this runnable
                                                // ran.
                                                expectAnimMove.start();
                                                int tagId = (int) v.getTag();
                                                // Only this view's tag is used below, and it matches
                                                // tagId.
                                                View headerInitializer = headerLayout.findViewWithTag(tagId);
                                                int childcount = bottomLayout.getChildCount();

                                                for (int i = 0; i < childcount; i++) {
                                                    View child = bottomLayout.getChildAt(i);

                                                    if (child instanceof ViewGroup) {
                                                        // Only ViewGroup children are compared, so nothing
                                                        // else in bottomLayout is recoloured. The matching
                                                        // row turns black and every other row turns
                                                        // transparent.
                                                        if (child.getTag().equals(headerInitializer.getTag())) {
                                                            child.setBackgroundColor(Color.parseColor("#000000"));
                                                        } else {
                                                            child.setBackgroundColor(getResources().getColor(R.color.transparent_null));
                                                        }
                                                    }
                                                }
                                                TextView setName = (TextView) findViewById(R.id.TvName);
                                                // Tags start at 1, so the list index is tagId - 1.
                                                setName.setText("Name : " + apmntList.get(tagId - 1).getName());

                                                TextView setStatus = (TextView) findViewById(R.id.BookStatus);
                                                setStatus.setText("Status : " + apmntList.get(tagId - 1).getApntmntStatus());

                                                TextView setCell = (TextView) findViewById(R.id.TvCell);
                                                setCell.setText("CELL : " + apmntList.get(tagId - 1).getMobileNo());

                                                TextView setTime = (TextView) findViewById(R.id.TvApmntOn);
                                                setTime.setText("App On : " + apmntList.get(tagId - 1).getApntmntTime());

                                                CircleImageView profilePic = (CircleImageView) findViewById(R.id.ProfilePic);
                                                ImageLoader.getInstance().displayImage(apmntList.get(tagId - 1).getProfilePhoto(), profilePic);

                                                // Kept in a field as well as passed on, so the
                                                // selection outlives this click.
                                                selectedApmntId = apmntList.get(tagId - 1).getApntmntID();
                                                ApmntServicesList(selectedApmntId);

                                                       }
                                        });
                                        // A row click does the same work as a card click, except
                                        // that it does not start the slide-in and it compares row
                                        // tags with its own tag directly.
                                        detailRow.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                int tagId = (int) v.getTag();
                                                int childcount = bottomLayout.getChildCount();
                                                for (int i = 0; i < childcount; i++) {
                                                    View child = bottomLayout.getChildAt(i);

                                                    if (child instanceof ViewGroup) {
                                                        if (child.getTag().equals(tagId)) {
                                                            child.setBackgroundColor(Color.parseColor("#000000"));
                                                        } else {
                                                            child.setBackgroundColor(getResources().getColor(R.color.transparent_null));
                                                        }
                                                    }
                                                }

                                                TextView setName = (TextView) findViewById(R.id.TvName);
                                                setName.setText("Name : " + apmntList.get(tagId - 1).getName());

                                                TextView setStatus = (TextView) findViewById(R.id.BookStatus);
                                                setStatus.setText("Status : " + apmntList.get(tagId - 1).getApntmntStatus());

                                                TextView setCell = (TextView) findViewById(R.id.TvCell);
                                                setCell.setText("CELL : " + apmntList.get(tagId - 1).getMobileNo());

                                                TextView setTime = (TextView) findViewById(R.id.TvApmntOn);
                                                setTime.setText("App On : " + apmntList.get(tagId - 1).getApntmntTime());

                                                CircleImageView profilePic = (CircleImageView) findViewById(R.id.ProfilePic);
                                                ImageLoader.getInstance().displayImage(apmntList.get(tagId - 1).getProfilePhoto(), profilePic);

                                                selectedApmntId = apmntList.get(tagId - 1).getApntmntID();
                                                ApmntServicesList(selectedApmntId);

                                                       }
                                        });
                                    }//end of for loop
                                }
                            }, 200
                    );

                    // The state a card click moves to: the bottom panel, the strip and the content
                    // panel return to their layout positions, content becomes visible and the card
                    // header hides. setDuration only sets the length, and nothing plays until
                    // start().
                    expectVisible
                            .expect(bottomLayout).toBe(atItsOriginalPosition())
                            .expect(HorizontalView).toBe(atItsOriginalPosition())
                            .expect(headerLayout).toBe(invisible())
                            .expect(content).toBe(atItsOriginalPosition(), visible())
                            .toAnimation()
                            .setDuration(1500);
                    // Stored for the card click handlers and for onBackClicked; this assignment
                    // happens only when the list is not empty.
                    Completed_Appointments.this.expectAnimMove = expectVisible;

                }
            }
        }.execute();
    }
}
