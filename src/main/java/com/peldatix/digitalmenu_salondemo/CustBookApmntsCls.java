/*
 * Books a salon appointment for one customer. It shows the customer details passed in the starting
 * Intent, loads the service list and the stylists of the branch saved in preferences through two
 * form-encoded POSTs, and lets the user pick a date and a time. On confirm it gathers the checked
 * services into a JSON array, requires at least one service and a stylist, then posts the booking.
 * styleList is shared by the list adapter and the confirm handler, and employeeId is set by the
 * spinner and read when posting. On a Success reply it blanks the LoggedIn preference and opens
 * CustomerList in a fresh task.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wang.avi.AVLoadingIndicatorView;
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

public class CustBookApmntsCls extends Activity
{
    /**
     * Seeded from the current time in onCreate. mhour and mMinute follow the time picker and feed
     * updateTime, while mYear, mMonth and mDay are read only as the date picker's start values;
     * mMonth is zero-based as Calendar returns it.
     */
    private int mYear,mMonth,mDay,mhour, mMinute;
    LinearLayout llDateselect,llTimeSlect;
    TextView dateText,timeText;
    Calendar calendar = Calendar.getInstance();
    /**
     * Only employeeId starts as ""; that value means no stylist is chosen, and confirm refuses to
     * post while it holds. The other three are assigned in onCreate.
     */
    String  branchId,seatNumber,custId,employeeId = "";
    ListView listViewStyles;
    /**
     * Filled once from the services reply; each entry carries its checked flag, which the row
     * checkbox writes and confirm reads.
     */
    ArrayList<ClsAvlbStyles> styleList;
    /**
     * Backs the stylist spinner with an offset of one: employeeList index i is spinner position i
     * + 1, because position 0 is the prompt.
     */
    ArrayList<clsAvlbEmpDtls> employeeList;
    /**
     * Name of the preferences file that supplies branch and seat here and whose LoggedIn key is
     * blanked after a successful booking.
     */
    public static final String mypreference = "mypref";
    SharedPreferences preferences;

    MaterialSpinner stylistSpinner;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * True from sending a booking until its reply arrives, so only one booking request is in
     * flight at a time.
     */
    boolean pending = false;
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_book_apmnts_cls);
        // Keeps the display awake while this screen is in front.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        // The image loader must be initialised before displayImage loads the customer picture
        // below.
        ImageLoader.getInstance().init(config);
        styleList = new ArrayList<ClsAvlbStyles>();
        employeeList = new ArrayList<clsAvlbEmpDtls>();
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        Intent intent = getIntent();
        // Missing branch or seat values fall back to "" and are posted as such.
        preferences= getSharedPreferences(mypreference, MODE_PRIVATE);
        branchId = preferences.getString("PrefBranchID", "");
        seatNumber = preferences.getString("PrefSeatNo", "");
        custId = intent.getStringExtra("CustID");

        TextView tvCustName = (TextView)findViewById(R.id.TvCustName);
        tvCustName.setText("Name : "+intent.getStringExtra("CustName"));

        TextView tvCustStatus = (TextView)findViewById(R.id.TvCustStatus);
        tvCustStatus.setText("Wallet Amount : "+intent.getStringExtra("CustWalletAmt"));

        TextView tvCustMobNum = (TextView)findViewById(R.id.TvCustMobNum);
        tvCustMobNum.setText("Cell : "+intent.getStringExtra("CustMobNum"));
        TextView tvLoyalPoints = (TextView)findViewById(R.id.TvCustLoyalPoints);
        tvLoyalPoints.setText("Loyal Points : "+intent.getStringExtra("CustLylPnts"));

        CircleImageView imageViewDp = (CircleImageView)findViewById(R.id.Custdp);
        ImageLoader.getInstance().displayImage(intent.getStringExtra("CustPic"), imageViewDp);
        //---------To Add Styles into List View--------//
        listViewStyles = (ListView) findViewById(R.id.listView_AvlbStyles);
        // Only starts the request; styleList and the adapter are filled when the reply arrives, so
        // the list is empty until then.
        mtdToAddSrvcsToLView();
        stylistSpinner = (MaterialSpinner)findViewById(R.id.SpnrStySlctd);
        //---------------To add Stylist names into Spinner-----------------//
        mtdStylistAvlbintoSpnr();
        stylistSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Position 0 is the "Select Stylist" prompt and clears the choice; for example,
                // position 2 reads employeeList.get(1).
                if(position!=0) {
                    employeeId = employeeList.get(position - 1).getStrEmpID();
                }else {
                    employeeId = "";
                }
            }
        });
        llDateselect = (LinearLayout)findViewById(R.id.ApmntDateSelect);
        llTimeSlect = (LinearLayout)findViewById(R.id.ApmntTimeSlct);
        dateText = (TextView)findViewById(R.id.tvSlctdDate);
        timeText = (TextView)findViewById(R.id.tvSlctdTime);

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY gives 0 to 23, the form updateTime and the 24-hour picker both expect.
        mhour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        // Month index plus one, with no zero padding: day 5 and month index 2 show as "5-3-"
        // followed by the year. The confirm button sends this text as it stands.
        dateText.setText(mDay + "-" + (mMonth+1)+ "-" + mYear);
        updateTime();

        llDateselect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(com.peldatix.digitalmenu_salondemo.CustBookApmntsCls.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int day) {
                                // The chosen date is kept only as this text, which confirm reads
                                // back as the appointment date.
                                dateText.setText(day + "-" + (month + 1)  + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }

        });
        llTimeSlect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker;
                // The final true gives a 24-hour picker, which opens on the last chosen time held
                // in mhour and mMinute.
                mTimePicker = new TimePickerDialog(com.peldatix.digitalmenu_salondemo.CustBookApmntsCls.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Stored so that the next opening starts here and updateTime can format
                        // it.
                        mhour = hour;
                        mMinute = minute;
                        updateTime();
                    }
                }, mhour, mMinute, true);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }

        });
        Button btnConfirmBooking = (Button)findViewById(R.id.btnConfirmBooking);
        btnConfirmBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean servicesSelected = false;
                // Date and time are sent as the displayed text, so their display format is what
                // the server receives, for example "2:07 PM".
                String appointmentDate = dateText.getText().toString();
                String appointmentTime = timeText.getText().toString();
                // -----To get Services selected in Multi check box -------//
                JSONArray jsonServices = new JSONArray();
                // Builds one {"ServiceID": id} object per checked row; servicesSelected turns true
                // only after a put succeeds.
                for (ClsAvlbStyles singleStyle: styleList)
                {
                    JSONObject worker = new JSONObject();
                    if(singleStyle.isChecked())
                    {
                        try {
                            worker.put("ServiceID",singleStyle.getStrStyleID());
                            servicesSelected = true;
                            jsonServices.put(worker);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Services are checked before the stylist, so only one message shows per tap; the
                // booking is posted only when both are present.
                if(!servicesSelected) {
                    Toast.makeText(getApplicationContext(), "Please select Services", Toast.LENGTH_SHORT).show();
                }else if(employeeId.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please select Stylist", Toast.LENGTH_SHORT).show();
                }else {
                    mtdCreateAppointment(jsonServices.toString(), appointmentDate, appointmentTime);
                }
            }
        });
    }
    //--------To Create New Appointment--------------------//

    private void mtdCreateAppointment(final String selectedservices, final String appointmentDate, final String appointmentTime) {
        // Each branch of onResponse hides the indicator again, including the parse-error branch.
        // A tap while a booking is pending sends nothing; the reply clears the flag.
        if (pending) {
            return;
        }
        // Set before the request is built so that a second tap is turned away at once.
        pending = true;
        loadingIndicator.setVisibility(View.VISIBLE);
        // getHttpRequestMethod supplies the request to HttpHandler, and the reply body is passed
        // to onResponse.
        HttpHandler handler = new HttpHandler() {

            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = null;

                try {
                    httpPost = new HttpPost("https://booking.example/TestAppLive/index.php/Appointments/NewAppointment");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
                    nameValuePairs.add(new BasicNameValuePair("CustId", custId));
                    nameValuePairs.add(new BasicNameValuePair("EmployId",employeeId));
                    nameValuePairs.add(new BasicNameValuePair("AppointmentDate", appointmentDate));
                    nameValuePairs.add(new BasicNameValuePair("AppointmentTime", appointmentTime));
                    nameValuePairs.add(new BasicNameValuePair("BranchID",branchId));
                    nameValuePairs.add(new BasicNameValuePair("SeatNumber", seatNumber));
                    // Services carries the JSON array as one string, such as [{"ServiceID":"7"}],
                    // url-encoded together with the other fields.
                    nameValuePairs.add(new BasicNameValuePair("Services",selectedservices));
                    // If encoding throws an IOException, it is printed and the POST is still
                    // returned, but with no body.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }
            @Override
            public void onResponse(String response) {
                // Cleared first, so any reply, whether empty, unparsable or failed, allows another
                // booking attempt.
                pending = false;
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    loadingIndicator.setVisibility(View.INVISIBLE);
                } else {
                    try {
                        // Expects {"Message":{"RespCode":…,"RespMessage":…}}; a missing key throws
                        // JSONException, whose message is shown below.
                        JSONObject apObj = new JSONObject(response);
                        JSONObject msgObj = apObj.getJSONObject("Message");
                        String respCode = msgObj.getString("RespCode");
                        String respMsg = msgObj.getString("RespMessage");
                        // Only the exact code "Success" leaves the screen; any other code shows
                        // RespMessage and keeps the form for another try.
                        if (respCode.equals("Success")) {
                            loadingIndicator.setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(), respMsg, Toast.LENGTH_SHORT).show();
                            Handler handler = new Handler();
                            // Runs 500 ms after the success toast is shown.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("LoggedIn", "");
                                    // commit writes the blank LoggedIn value synchronously, before
                                    // the next screen is started.
                                    editor.commit();
                                    Intent intent = new Intent(getApplicationContext(), CustomerList.class);
                                    // NEW_TASK together with CLEAR_TASK starts CustomerList as the
                                    // root of a fresh task, so back does not return to this
                                    // booking screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);

                                }
                            }, 500);
                        } else {
                            loadingIndicator.setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(), respMsg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), e.getMessage() , Toast.LENGTH_SHORT).show();
                        loadingIndicator.setVisibility(View.INVISIBLE);

                    }
                }
            }

        };
        handler.execute();

    }
    //-------------To Add the Stylists based on Branch id-------------------//
    private void mtdStylistAvlbintoSpnr (){
        HttpHandler handler = new HttpHandler() {

            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = null;

                try {
                    httpPost = new HttpPost("https://booking.example/TestAppLive/index.php/Employee/get_employees_by_branch");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    // Sends the branch id read from preferences, which is "" when none is saved.
                    nameValuePairs.add(new BasicNameValuePair("BranchId", branchId));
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
                        //---------get all data holding by string data--------//
                        JSONObject apObj = new JSONObject(response);
                        JSONObject msgObj = apObj.getJSONObject("Message");
                        String respCode = msgObj.getString("RespCode");
                        String respMsg = msgObj.getString("RespMessage");
                        // Only "Fail" counts as an error here; any other code is read as data,
                        // unlike the booking reply, which requires "Success".
                        if (respCode.equals("Fail")) {
                            Toast.makeText(getApplicationContext(), respMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            // Expects data.Employees, an array of objects that each hold EmpID and
                            // FName.
                            JSONObject dataObj = apObj.getJSONObject("data");
                            JSONArray employees = dataObj.getJSONArray("Employees");
                            for (int i = 0; i < employees.length(); i++) {
                                JSONObject empObj = employees.getJSONObject(i);
                                String empId = empObj.getString("EmpID");
                                String empName = empObj.getString("FName");
                                clsAvlbEmpDtls singlesytleDtls = new clsAvlbEmpDtls();
                                singlesytleDtls.setStrEmpID(empId);
                                singlesytleDtls.setStrEmpName(empName);
                                employeeList.add(singlesytleDtls);
                            }
                            // The prompt goes first, so every stylist sits one position past its
                            // employeeList index.
                            List<String> valueSet = new ArrayList<>();
                            valueSet.add("Select Stylist");
                            for (clsAvlbEmpDtls loopData:employeeList
                                 ) {
                                valueSet.add(loopData.getStrEmpName());
                            }
                            stylistSpinner.setItems(valueSet);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only printed; the spinner keeps whatever items it
                        // already had.
                        e.printStackTrace();
                    }
                }
            }

        };
        handler.execute();
    }
    //----------------To add available Services into List View------------------------//
    private void mtdToAddSrvcsToLView() {
        HttpHandler handler = new HttpHandler() {

            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = null;

                try {
                    httpPost = new HttpPost("https://booking.example/TestAppLive/index.php/Services");
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

                    // The services request is a POST with an empty form body.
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
                        //---------get all data holding by string data--------//
                        JSONObject apObj = new JSONObject(response);

                        JSONObject msgObj = apObj.getJSONObject("Message");
                        String respCode = msgObj.getString("RespCode");
                        String respMsg = msgObj.getString("RespMessage");
                        if (respCode.equals("Fail")) {
                            Toast.makeText(getApplicationContext(), respMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            // Here data is the array itself; each item needs ServiceID,
                            // ServiceName and AboutService. A missing key throws and ends the loop
                            // before the adapter is set, so no rows are shown.
                            JSONArray srvcs = apObj.getJSONArray("data");
                            for (int i = 0; i < srvcs.length(); i++) {
                                JSONObject srvcObj = srvcs.getJSONObject(i);
                                String srvcId = srvcObj.getString("ServiceID");
                                String srvcName = srvcObj.getString("ServiceName");
                                String srvcAbtStyle = srvcObj.getString("AboutService");
                                ClsAvlbStyles singlesytleDtls = new ClsAvlbStyles();
                                singlesytleDtls.setStrStyleID(srvcId);
                                singlesytleDtls.setStrStyleName(srvcName);
                                singlesytleDtls.setStrAbtStyle(srvcAbtStyle);
                                // Every service starts unchecked; only the row checkbox changes
                                // this.
                                singlesytleDtls.setChecked(false);
                                styleList.add(singlesytleDtls);
                            }
                            // The adapter is attached once, after all rows are added, and reads
                            // styleList directly.
                            listViewStyles.setAdapter(new CustomListViewAdapter());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        };
        handler.execute();
    }
    //-------------To get available Services for branch----------------------------//
    private class ClsAvlbStyles
    {
        /**
         * One bookable service: its id is what confirm posts, its name is shown in the row, and
         * its about text is stored with it. checked is read directly by the adapter and through
         * isChecked by confirm.
         */
        String strStyleID,strStyleName,strAbtStyle;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Defaults to false and is toggled by the row's checkbox clicks.
         */
        boolean checked;

        public String getStrAbtStyle() {
            return strAbtStyle;
        }

        public String getStrStyleID() {
            return strStyleID;
        }

        public String getStrStyleName() {
            return strStyleName;
        }

        public void setStrAbtStyle(String strAbtStyle) {
            this.strAbtStyle = strAbtStyle;
        }

        public void setStrStyleID(String strStyleID) {
            this.strStyleID = strStyleID;
        }

        public void setStrStyleName(String strStyleName) {
            this.strStyleName = strStyleName;
        }
    }
        //--------To get EMployee details into Loop---------//

    private class clsAvlbEmpDtls
    {
        /**
         * One stylist: the id is posted as EmployId and the first name is shown in the spinner.
         */
        String strEmpID,strEmpName;

        public String getStrEmpID() {
            return strEmpID;
        }

        public String getStrEmpName() {
            return strEmpName;
        }

        public void setStrEmpID(String strEmpID) {
            this.strEmpID = strEmpID;
        }

        public void setStrEmpName(String strEmpName) {
            this.strEmpName = strEmpName;
        }
    }
    //--------------------to add the data into list view------------------//
    private class CustomListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per loaded service; the count is zero until the services reply has been
            // parsed.
            return styleList.size();
        }

        @Override
        public Object getItem(int position) {
            return styleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position doubles as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered, so every field below must be reset for
            // the current position.
            if (convertView == null) {

                LayoutInflater inflater = LayoutInflater.from(CustBookApmntsCls.this);
                // Inflated with a null parent, so the row takes no layout parameters from the
                // list.
                convertView = inflater.inflate(R.layout.styles_listadapter, null);
            }
            CircleImageView selectedMrIcon = (CircleImageView)findViewById(R.id.labelStyleIcon);
            TextView selectedMrName = (TextView) convertView.findViewById(R.id.StyleNameText);
            final CheckBox SytlMlty = (CheckBox)convertView.findViewById(R.id.StyleCheckBox);
            selectedMrName.setText(styleList.get(position).getStrStyleName());
            // A new listener is set on each bind and captures the current position, so a recycled
            // row writes to the service it now shows.
            SytlMlty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((CheckBox)view).isChecked())
                    {
                        styleList.get(position).setChecked(true);

                    } else
                    {
                        styleList.get(position).setChecked(false);
                    }

                }
            });
            // Set after the listener: a programmatic setChecked does not fire an OnClickListener,
            // so restoring the stored state never writes back into styleList.
            SytlMlty.setChecked(styleList.get(position).checked);

            return convertView;
        }
    }
     /**
      * Formats mhour and mMinute as a 12-hour time in timeText without changing either field.
      */
     private void updateTime() {
        String AM_PM ;
        String currentTime;
        // 12-hour value for display only; mhour keeps the 24-hour value for the picker
        int hour = mhour;
        // Traced: 13 gives 1 PM, 0 gives 12 AM, 12 gives 12 PM and 9 gives 9 AM.
        if(hour > 12) {
            AM_PM = "PM";
            hour = hour-12;
        } else if (hour == 0){
            AM_PM = "AM";
            hour = hour + 12;
        } else if(hour == 12) {
            AM_PM = "PM";
        } else {
            AM_PM = "AM";
        }
        // Only minutes are padded: 14:05 becomes "2:05 PM", while hours are never padded.
        if(mMinute<10)
        {
            currentTime =hour+ ":"+"0"+mMinute+ " "+AM_PM;

        }else {
            currentTime =hour+ ":"+mMinute+ " "+AM_PM;
        }

        timeText.setText(currentTime);
    }
}
