/*
 * Shows the cancelled appointments of the stored customer for one chosen date, and the services of
 * the appointment that is tapped. onCreate reads the customer id, check-in id and saved date from
 * shared preferences and posts them to the server. It parses the reply into appointments, then
 * after a short delay builds one card per appointment in headerLayout and a matching entry in
 * bottomLayout. Tapping either one calls ApmntServicesList, which loads that appointment's
 * services into services for CustomGrid. The ExpectAnim kept in expectAnimMove is started by a
 * card tap and reset by onBackClicked. Picking a new date saves it and restarts the activity.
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

import org.apache.http.NameValuePair;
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
 * Position j (starting at 1) in appointments is tied to its views by tag j: the header card, its
 * image and its bottom-strip entry all carry tag j, and the card's view id is j + 1000. Click
 * handlers map a tag back to appointments.get(j - 1).
 */
public class Cancelld_Appointments extends Activity {

    LinearLayout bottomLayout;
    RelativeLayout headerLayout;
    /**
     * Holds the same ExpectAnim built in onCreate. It is assigned only when the appointment
     * response is non-empty, and onBackClicked and the card click use it.
     */
    private ExpectAnim expectAnimMove;
    @BindView(R.id.Scroll_Horizontal) View HorizontalView;
    @BindView(R.id.content) View content;

    /**
     * Name of the shared-preferences file that holds the customer id, check-in id and the last
     * chosen date (key Cancelled_SelDate).
     */
    public static final String mypreference = "mypref";
    SharedPreferences preferences;

    /**
     * Today's date, used as the initial selection of the date picker.
     */
    private int mYear, mMonth, mDay;
    /**
     * appointmentId is the id of the last tapped appointment. customerId and checkinId come from
     * preferences and are sent to the server.
     */
    String appointmentId,customerId,checkinId;
    GridView grid;
    LinearLayout noAppointmentsLayout;
    /**
     * appointments holds the list response, one entry per card. appointmentDetails and services
     * are refilled by each ApmntServicesList response, and services also backs CustomGrid.
     */
    ArrayList<listOfApmnt> appointments = new ArrayList<>();
    ArrayList<detailOfApmntServices> appointmentDetails = new ArrayList<>();
    ArrayList<ApmntServicesUpdates> services = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(Cancelld_Appointments.this).build();
        // Universal Image Loader must be initialised before displayImage is called for the cards,
        // the detail picture and the grid cells.
        ImageLoader.getInstance().init(config);

        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        grid = (GridView) findViewById(R.id.grid);

        Button btnClick = (Button)findViewById(R.id.btnDateSelect);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        final TextView selectedTimeView = (TextView) findViewById(R.id.tvSeletedTime);

        preferences = getSharedPreferences(mypreference, MODE_PRIVATE);
        customerId = preferences.getString("prefCustomerID","");
        checkinId = preferences.getString("Pref_CheckinID","");
        // A date saved by an earlier pick takes priority over today. That value survives the
        // restart in onDateSet, and its text is what the request sends as Date.
        String cancelledDate = preferences.getString("Cancelled_SelDate","");
        if(!cancelledDate.isEmpty()){
            selectedTimeView.setText(cancelledDate);
        }else {
            selectedTimeView.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
        }

        btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePicker = new DatePickerDialog(Cancelld_Appointments.this,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                        // The picked date is shown, saved to preferences, and then the activity is
                        // recreated 200 ms later. The new onCreate reads the saved date and
                        // fetches appointments for it.
                        selectedTimeView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("Cancelled_SelDate",dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        // commit writes synchronously, so the value is on disk before finish and
                        // startActivity(getIntent()) run.
                        editor.commit();

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                                startActivity(getIntent());
                            }
                        }, 200);
                    }
                }, mYear, mMonth, mDay);
                datePicker.show();
            }
        });

        // ButterKnife.bind fills HorizontalView and content and wires Btn16. It must run before
        // the ExpectAnim below uses those fields.
        ButterKnife.bind(this);

        // expectAnim gathers the card and panel positions and is later published as
        // expectAnimMove. The separate instance on the next line only moves the panels off screen
        // right away.
        final ExpectAnim expectAnim = new ExpectAnim();
        // setNow applies the state at once without animating: bottomLayout, HorizontalView and
        // content start below the screen, and content is also invisible until a card is tapped.
        new ExpectAnim()
                .expect(bottomLayout)
                .toBe(outOfScreen(Gravity.BOTTOM))
                .expect(HorizontalView)
                .toBe(outOfScreen(Gravity.BOTTOM))
                .expect(content)
                .toBe(outOfScreen(Gravity.BOTTOM),invisible())
                .toAnimation()
                .setNow();


        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        // Drawer items come from R.array.sideMenu. DrawerItemClickListener reads the same array by
        // position, so the labels must match its case strings.
        drawerList.setAdapter(new ArrayAdapter<String>(getBaseContext(),
                R.layout.drawer_list_item, getResources().getStringArray(R.array.sideMenu)));
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Posts the customer id, a fixed cancelled status and the displayed date text, then builds
        // the cards from the reply on the UI callback.
        new HttpHandler() {

            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = null;
                try {
                    httpPost = new HttpPost("http://backend.example/TestAppLive/index.php/Appointments/get_appointments/cancelled/true");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair("CustomerId",customerId));
                    nameValuePairs.add(new BasicNameValuePair("ApmntStatus","cancelled"));
                    nameValuePairs.add(new BasicNameValuePair("Date",selectedTimeView.getText().toString()));
                    // If encoding the form throws, the exception is only printed, and the request
                    // still goes out without a body.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }

            @Override
            public void onResponse(String response) {
                // An empty body only shows a toast. No views are changed and expectAnimMove stays
                // unset.
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // The reply must contain both a data object and a Message object. If
                        // either is missing, a JSONException is thrown, shown as a toast, and no
                        // cards are built.
                        JSONObject dataObj = jsonObj.getJSONObject("data");
                        JSONObject messageObj = jsonObj.getJSONObject("Message");

                        String recCode = messageObj.getString("RespCode");
                        String recMessage = messageObj.getString("RespMessage");

                        // Clearing before the status check means a "Fail" reply leaves
                        // appointments empty, and the method returns before the empty-state views
                        // are touched.
                        appointments.clear();

                        if(recCode.equals("Fail")){
                            Toast.makeText(getApplicationContext(),recMessage,Toast.LENGTH_SHORT).show();
                            return;
                        }else {
                            JSONArray ApmntArray = dataObj.getJSONArray("Appointments");
                            for (int i = 0; i < ApmntArray.length(); i++) {
                                // Each appointment must carry every one of these keys. A single
                                // missing key throws and stops the whole list.
                                JSONObject apmntDetail = ApmntArray.getJSONObject(i);
                                String apmntId = apmntDetail.getString("ApntmntID");
                                String custId = apmntDetail.getString("CustomerID");
                                String apmntTime = apmntDetail.getString("ApntmntTime");
                                String apmntStatus = apmntDetail.getString("ApmntStatus");
                                String customerName = apmntDetail.getString("Name");
                                String cellNo = apmntDetail.getString("MobileNo");
                                String profile = apmntDetail.getString("ProfilePhoto");


                                listOfApmnt list = new listOfApmnt();
                                list.setApntmntID(apmntId);
                                list.setCustomerID(custId);
                                list.setApntmntTime(apmntTime);
                                list.setApntmntStatus(apmntStatus);
                                list.setName(customerName);
                                list.setMobileNo(cellNo);
                                list.setProfilePhoto(profile);
                                appointments.add(list);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    noAppointmentsLayout = (LinearLayout)findViewById(R.id.ll_NoApmnts);

                    // With no appointments, only the empty-state layout shows and the detail
                    // panels are hidden. No cards are built and no animation is prepared.
                    if(appointments.isEmpty()){
                        noAppointmentsLayout.setVisibility(View.VISIBLE);
                        content.setVisibility(View.INVISIBLE);
                        HorizontalView.setVisibility(View.INVISIBLE);
                    }else {
                        noAppointmentsLayout.setVisibility(View.GONE);
                        // The cards are built 200 ms later so that headerLayout has been laid out
                        // and getWidth returns its real width rather than 0.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                int totSize = headerLayout.getWidth();
                                int oneCellSize = 200;
                                // The number of 200-px cells that fit in one row of the header.
                                // For example, a width of 1000 gives 5 cards per row. A width
                                // below 200 gives 0, and the modulo tests below divide by it.
                                int remnatCount = totSize / oneCellSize;

                                // the_Layout_params is one shared object reused by every
                                // bottom-strip entry, so each entry has the same 200-px width and
                                // 10-px margins.
                                LinearLayout.LayoutParams the_Layout_params = new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT);
                                LinearLayout.LayoutParams layoutImg = new LinearLayout.LayoutParams(100, 100);
                                layoutImg.gravity =Gravity.CENTER_HORIZONTAL;

                                // j runs from 1 so it can serve directly as the tag and as the row
                                // arithmetic below. js = j - 1 is the matching index in
                                // appointments.
                                for (int j = 1; j <= appointments.size(); j++) {

                                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(200, -4);

                                    int js = j - 1;
                                    rlp.setMargins(10, 10, 10, 10);
                                    LinearLayout layout = new LinearLayout(getApplicationContext());
                                    layout.setLayoutParams(rlp);
                                    layout.setBackgroundResource(R.drawable.apmnt_list_bgs);
                                    layout.setOrientation(LinearLayout.VERTICAL);
                                    // The id j + 1000 is what RIGHT_OF and BELOW rules on later
                                    // cards refer to, so each card's id must be unique and set
                                    // before it is added.
                                    layout.setId(j + 1000);
                                    layout.setTag(j);

                                    final CircleImageView img = new CircleImageView(getApplicationContext());
                                    img.setTag(j);
                                    img.setLayoutParams(layoutImg);
                                    ImageLoader.getInstance().displayImage(appointments.get(js).getProfilePhoto(), img);
                                    layout.addView(img);

                                    LinearLayout bottomchildlayout = new LinearLayout(getApplicationContext());
                                    the_Layout_params.setMargins(10, 10, 10, 10);
                                    bottomchildlayout.setLayoutParams(the_Layout_params);
                                    bottomchildlayout.setTag(j);
                                    bottomchildlayout.setOrientation(LinearLayout.VERTICAL);

                                    // Each appointment gets three lines: name, mobile number and
                                    // time. The black set goes on the header card and the white
                                    // set on the bottom-strip entry.
                                    TextView[] textView = new TextView[3];
                                    TextView[] topTextView = new TextView[3];
                                    for (int l = 0; l < textView.length; l++) {
                                        textView[l] = new TextView(getApplicationContext());
                                        textView[l].setTextSize(13);
                                        textView[l].setEllipsize(TextUtils.TruncateAt.END);
                                        textView[l].setTextColor(Color.parseColor("#000000"));

                                        topTextView[l] = new TextView(getApplicationContext());
                                        topTextView[l].setTextSize(14);
                                        topTextView[l].setTextColor(Color.parseColor("#ffffff"));
                                        if (l == 0) {
                                            textView[l].setText(appointments.get(js).getName());
                                            topTextView[l].setText(appointments.get(js).getName());
                                        } else if (l == 1) {
                                            textView[l].setText(appointments.get(js).getMobileNo());
                                            topTextView[l].setText(appointments.get(js).getMobileNo());
                                        } else if (l == 2) {
                                            textView[l].setText(appointments.get(js).getApntmntTime());
                                            topTextView[l].setText(appointments.get(js).getApntmntTime());
                                        }
                                        textView[l].setGravity(Gravity.CENTER_HORIZONTAL);
                                        topTextView[l].setGravity(Gravity.CENTER_HORIZONTAL);

                                        layout.addView(textView[l]);
                                        bottomchildlayout.addView(topTextView[l]);
                                    }
                                    bottomLayout.addView(bottomchildlayout);

                                    // Places card j in a grid with remnatCount columns. With 5 per
                                    // row, cards 1 to 4 take this branch: card 1 goes to the left
                                    // edge, and each later one goes right of the card tagged j -
                                    // 1.
                                    if ((j % remnatCount) == j && remnatCount > j) {

                                        if (js == 0) {
                                            headerLayout.addView(layout);

                                            expectAnim.expect(layout)
                                                    .toBe(
                                                            leftOfParent().withMarginDp(16)
                                                            , bottomOfParent().withMarginDp(10)
                                                            , toHaveBackgroundAlpha(0f)
                                                    );
                                        } else {
                                            // findViewWithTag(js) finds the previous card by its
                                            // Integer tag. Its id becomes the anchor for RIGHT_OF.
                                            View vfromRight = headerLayout.findViewWithTag(js);
                                            int fromRight = vfromRight.getId();
                                            rlp.addRule(RelativeLayout.RIGHT_OF, fromRight);
                                            headerLayout.addView(layout, rlp);

                                            expectAnim.expect(layout)
                                                    .toBe(
                                                            toRightOf(vfromRight).withMarginDp(16)
                                                            , bottomOfParent().withMarginDp(10)
                                                            , toHaveBackgroundAlpha(0f)
                                                    );
                                        }
                                    } else if ((j % remnatCount) == 0 && remnatCount == j) {
                                        View vfromRight = headerLayout.findViewWithTag(js);
                                        int fromRight = vfromRight.getId();
                                        rlp.addRule(RelativeLayout.RIGHT_OF, fromRight);
                                        headerLayout.addView(layout, rlp);


                                        expectAnim.expect(layout)
                                                .toBe(
                                                        toRightOf(vfromRight).withMarginDp(16)
                                                        , bottomOfParent().withMarginDp(10)
                                                        , toHaveBackgroundAlpha(0f)
                                                );
                                    } else if (j > remnatCount) {
                                        int below_count = j % remnatCount;
                                        int toBelow = j - remnatCount;

                                        if (below_count == 1) {

                                            View v = headerLayout.findViewWithTag(toBelow);
                                            int belowId = v.getId();
                                            rlp.addRule(RelativeLayout.BELOW, belowId);
                                            headerLayout.addView(layout, rlp);

                                            expectAnim.expect(layout)
                                                    .toBe(
                                                            leftOfParent().withMarginDp(16)
                                                            , bottomOfParent().withMarginDp(10)
                                                            , toHaveBackgroundAlpha(0f)
                                                    );
                                        } else {
                                            View vfromRight = headerLayout.findViewWithTag(js);
                                            int fromRight = vfromRight.getId();
                                            View v = headerLayout.findViewWithTag(toBelow);
                                            int belowId = v.getId();
                                            rlp.addRule(RelativeLayout.BELOW, belowId);
                                            rlp.addRule(RelativeLayout.RIGHT_OF, fromRight);
                                            headerLayout.addView(layout, rlp);

                                            expectAnim.expect(layout)
                                                    .toBe(
                                                            toRightOf(vfromRight).withMarginDp(16)
                                                            , bottomOfParent().withMarginDp(10)
                                                            , toHaveBackgroundAlpha(0f)
                                                    );
                                        }
                                    }

                                    // Tapping a card starts the shared animation, which hides the
                                    // header and brings the panels back. It then highlights the
                                    // matching bottom entry, fills the detail panel and loads that
                                    // appointment's services.
                                    layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            expectAnimMove.start();

                                            // The inner j shadows the loop variable. It is read
                                            // from the clicked card's tag, so each listener works
                                            // for whichever card fired.
                                            int j = (int) v.getTag();
                                            View resultView = headerLayout.findViewWithTag(j);
                                            int count = bottomLayout.getChildCount();
                                            for (int i = 0; i < count; i++) {
                                                View v1 = bottomLayout.getChildAt(i);
                                                if (v1 instanceof ViewGroup) {
                                                    // Bottom entries carry the same Integer tag j as
                                                    // their card, so equals picks exactly one entry to
                                                    // paint black and clears the rest.
                                                    if (v1.getTag().equals(resultView.getTag())) {
                                                        v1.setBackgroundColor(Color.parseColor("#000000"));
                                                    } else {
                                                        v1.setBackgroundColor(getResources().getColor(R.color.transparent_null));
                                                    }
                                                }
                                            }

                                            TextView name = (TextView) findViewById(R.id.TvName);
                                            name.setText("Name : " + appointments.get(j - 1).getName());

                                            TextView apStatus = (TextView) findViewById(R.id.BookStatus);
                                            apStatus.setText("Status : " + appointments.get(j - 1).getApntmntStatus());

                                            TextView cell = (TextView) findViewById(R.id.TvCell);
                                            cell.setText("CELL : " + appointments.get(j - 1).getMobileNo());

                                            TextView apmOn = (TextView) findViewById(R.id.TvApmntOn);
                                            apmOn.setText("App On : " + appointments.get(j - 1).getApntmntTime());

                                            CircleImageView profilePic = (CircleImageView)findViewById(R.id.ProfilePic);
                                            ImageLoader.getInstance().displayImage(appointments.get(j - 1).getProfilePhoto(), profilePic);
                                            appointmentId = appointments.get(j - 1).getApntmntID();
                                            ApmntServicesList(appointmentId);
                                        }
                                    });

                                    // Tapping a bottom-strip entry does the same highlight, detail
                                    // fill and service load as a card tap, but it does not start
                                    // the animation.
                                    bottomchildlayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            int j = (int) v.getTag();
                                            int count = bottomLayout.getChildCount();

                                            for (int i = 0; i < count; i++) {
                                                View v1 = bottomLayout.getChildAt(i);
                                                if (v1 instanceof ViewGroup) {
                                                    if (v1.getTag().equals(j)) {
                                                        v1.setBackgroundColor(Color.parseColor("#000000"));
                                                    } else {
                                                        v1.setBackgroundColor(getResources().getColor(R.color.transparent_null));
                                                    }
                                                }
                                            }

                                            TextView name = (TextView) findViewById(R.id.TvName);
                                            name.setText("Name : " + appointments.get(j - 1).getName());

                                            TextView apStatus = (TextView) findViewById(R.id.BookStatus);
                                            apStatus.setText("Status : " + appointments.get(j - 1).getApntmntStatus());

                                            TextView cell = (TextView) findViewById(R.id.TvCell);
                                            cell.setText("CELL : " + appointments.get(j - 1).getMobileNo());

                                            TextView apmOn = (TextView) findViewById(R.id.TvApmntOn);
                                            apmOn.setText("App On : " + appointments.get(j - 1).getApntmntTime());

                                            CircleImageView profilePic = (CircleImageView)findViewById(R.id.ProfilePic);
                                            ImageLoader.getInstance().displayImage(appointments.get(j - 1).getProfilePhoto(), profilePic);
                                            appointmentId = appointments.get(j - 1).getApntmntID();
                                            ApmntServicesList(appointmentId);
                                        }
                                    });
                                }
                            }
                        }, 200);
                        expectAnim
                                .expect(bottomLayout)
                                .toBe(atItsOriginalPosition())
                                .expect(HorizontalView)
                                .toBe(atItsOriginalPosition())
                                .expect(headerLayout)
                                .toBe(invisible())
                                .expect(content)
                                .toBe(atItsOriginalPosition(),visible())
                                .toAnimation()
                                .setDuration(1500);
                        expectAnimMove = expectAnim;
                    }
                }
            }
        }.execute();
    }

    // Service List//
    private void ApmntServicesList(final String apmntId) {

        grid.invalidateViews();

        new HttpHandler() {

            @Override
            public HttpUriRequest getHttpRequestMethod() {
                // Only the appointment id is posted; the result does not depend on the selected
                // date.
                HttpPost httpPost = new HttpPost("http://backend.example/TestAppLive/index.php/Appointments/get_appointment/");
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair("AppointmentId", apmntId));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        JSONObject dataObj = jsonObj.getJSONObject("data");
                        JSONObject messageObj = jsonObj.getJSONObject("Message");

                        String recCode = messageObj.getString("RespCode");
                        String recMessage = messageObj.getString("RespMessage");
                        // The adapter is dropped and both lists are cleared before the status
                        // check. A "Failed" reply therefore leaves the grid empty instead of
                        // showing the previous appointment's services.
                        grid.setAdapter(null);
                        appointmentDetails.clear();
                        services.clear();

                        // This compares against "Failed", while the list request compares against
                        // "Fail". Any other code is treated as success and parsed.
                        if(recCode.equals("Failed")){
                            Toast.makeText(getApplicationContext(),recMessage,Toast.LENGTH_SHORT).show();
                        }else {

                            JSONArray apmntDetails = dataObj.getJSONArray("Appointment");
                            for (int i = 0; i < apmntDetails.length(); i++) {

                                JSONObject objOfCurrent = apmntDetails.getJSONObject(i);
                                String apmntId = objOfCurrent.getString("ApntmntID");
                                String custId = objOfCurrent.getString("CustomerID");
                                String apntDate = objOfCurrent.getString("ApntmntDate");
                                String apntTime = objOfCurrent.getString("ApntmntTime");
                                String custName = objOfCurrent.getString("Name");
                                String custMobNo = objOfCurrent.getString("MobileNo");
                                String pic = objOfCurrent.getString("ProfilePhoto");
                                String custPhoneNo = objOfCurrent.getString("PhoneNo");
                                String emailId = objOfCurrent.getString("EmailID");
                                String gender = objOfCurrent.getString("Gender");
                                String status = objOfCurrent.getString("ApntmntStatus");

                                detailOfApmntServices apmntDetailList = new detailOfApmntServices();
                                apmntDetailList.setApntmntID(apmntId);
                                apmntDetailList.setCustomerID(custId);
                                apmntDetailList.setApntmntDate(apntDate);
                                apmntDetailList.setApntmntTime(apntTime);
                                apmntDetailList.setName(custName);
                                apmntDetailList.setMobileNo(custMobNo);
                                apmntDetailList.setProfilePhoto(pic);
                                apmntDetailList.setPhoneNo(custPhoneNo);
                                apmntDetailList.setEmailID(emailId);
                                apmntDetailList.setGender(gender);
                                apmntDetailList.setApntmntStatus(status);

                                // The services field is read as text and then parsed, so the same
                                // line handles a nested array or an array sent as a JSON string.
                                JSONArray serviceArray = new JSONArray(apmntDetails.getJSONObject(i).getString("AppointmentServices"));
                                // services is not cleared per appointment. If the reply has
                                // several appointments, it collects all their services, and every
                                // detail object is given this same list.
                                for (int j = 0; j < serviceArray.length(); j++) {
                                    JSONObject nestedObject = serviceArray.getJSONObject(j);
                                    String apmntServiceId = nestedObject.getString("ServiceID");
                                    String unitPrice = nestedObject.getString("UnitPrice");
                                    String empId = nestedObject.getString("EmpID");
                                    String AssiEmpId = nestedObject.getString("AssiEmpID");
                                    String serviceName = nestedObject.getString("ServiceName");
                                    String servicePicPath = nestedObject.getString("ServicePicPath");

                                    ApmntServicesUpdates list = new ApmntServicesUpdates();
                                    list.setServiceID(apmntServiceId);
                                    list.setUnitPrice(unitPrice);
                                    list.setEmpID(empId);
                                    list.setAssiEmpID(AssiEmpId);
                                    list.setServiceName(serviceName);
                                    list.setServicePicPath(servicePicPath);
                                    services.add(list);
                                }

                                apmntDetailList.setArrListApmntServices(services);
                                appointmentDetails.add(apmntDetailList);
                            }
                            // The adapter reads the activity's services list directly, so the grid
                            // shows every service parsed from this reply.
                            grid.setAdapter(new CustomGrid(getApplicationContext()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();

    }

    /**
     * Adapter over the activity's services list. It reads the list on each call rather than
     * keeping a copy, so services must not change while the grid still shows this adapter without
     * a new setAdapter.
     */
    private class CustomGrid extends BaseAdapter {

        private Context mContext;

        public CustomGrid(Context c) {
            mContext = c;
        }

        public int getCount() {
            return services.size();
        }

        public Object getItem(int position) {
            return services.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        // builds the grid cell for each service
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView;
            // A recycled cell from the GridView is reused; only a fresh cell is inflated from
            // cell_sample.
            if (convertView == null) {

                // inflate the cell layout
                gridView = new View(mContext);
                gridView = inflater.inflate(R.layout.cell_sample, null);
            } else {
                gridView = convertView;
            }

            CircleImageView profielpic = (CircleImageView) gridView.findViewById(R.id.ProfilePic);
            // An empty picture path shows the bundled profile_pic image. A null path would throw
            // here.
            if(services.get(position).getServicePicPath().isEmpty()){
                profielpic.setImageResource(R.drawable.profile_pic);
            }else {
                ImageLoader.getInstance().displayImage(services.get(position).getServicePicPath(), profielpic);
            }

            // set service name
            TextView StyleName = (TextView) gridView
                    .findViewById(R.id.TvStyleName);
            StyleName.setText(services.get(position).getServiceName());

            // set price
            TextView StylePrice = (TextView) gridView
                    .findViewById(R.id.TvStylePrice);
            StylePrice.setText(services.get(position).getUnitPrice());

            return gridView;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Cancelld_Appointments.this, Cls_CurrentAppointment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Bound to Btn16 by the ViewBinder. It shows the header again and resets the shared animation,
     * so it relies on expectAnimMove having been set by a non-empty appointment response.
     */
    @OnClick(R.id.Btn16) public void onBackClicked(){
        headerLayout.setVisibility(View.VISIBLE);
        expectAnimMove.reset();
    }

    /**
     * Posts the stored check-in id to the check-out endpoint. It runs only from the drawer's
     * LogOut item.
     */
    private void checkOut(){
        new HttpHandler() {

            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = null;
                try {
                    httpPost = new HttpPost("http://backend.example/TestAppLive/index.php/Customer_checkin/checkout");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
                    nameValuePairs.add(new BasicNameValuePair("CheckinId",checkinId));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        JSONObject messageObj = jsonObj.getJSONObject("Message");

                        String recCode = messageObj.getString("RespCode");
                        String recMessage = messageObj.getString("RespMessage");

                        // On "Success" a warning dialog shows the server message, and CustCheckIn
                        // is started straight away with CLEAR_TOP and NEW_TASK. Other codes only
                        // show a toast.
                        if(recCode.equals("Success")){
                            new SweetAlertDialog(Cancelld_Appointments.this, SweetAlertDialog.WARNING_TYPE)
                                    .setContentText(recMessage)
                                    .show();

                            Intent loginIntent = new Intent(Cancelld_Appointments.this,CustCheckIn.class);
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(loginIntent);
                        }else {
                            Toast.makeText(getApplicationContext(),recMessage,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Routes drawer taps by looking up the label at the tapped position in R.array.sideMenu, which
     * also fills the list. Labels with no case, or with an empty case, do nothing.
     */
    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            String[] menuSeletedItem = getResources().getStringArray(
                    R.array.sideMenu);
            switch (menuSeletedItem[position]) {

                case "Appointments":
                    Intent appmntIntent = new Intent(
                            getApplicationContext(),
                            com.peldatix.digitalmenu_salondemo.Cls_CurrentAppointment.class);
                    startActivity(appmntIntent);
                    break;

                case "Services":
                    break;

                case "Completed Appointment":
                    Intent completedApmntIntent = new Intent(
                            getApplicationContext(),
                            com.peldatix.digitalmenu_salondemo.Completed_Appointments.class);
                    startActivity(completedApmntIntent);
                    break;

                // This screen is already the cancelled list, so its own menu item does nothing.
                case "Cancelled Appointment":
                    break;

                case "Offers":
                    Toast.makeText(getApplicationContext(), "We are building it", Toast.LENGTH_SHORT).show();
                    break;

                case "Customer":
                    break;

                case "Digital Menu":
                    Intent intent = new Intent(
                            getApplicationContext(),
                            SelectGender.class);
                    startActivity(intent);
                    break;

                // LogOut checks the customer out on the server. Navigation happens only if the
                // server answers Success.
                case "LogOut":
                    checkOut();
                    break;
            }
        }
    }
}
