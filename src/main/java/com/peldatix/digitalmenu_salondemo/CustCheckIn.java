/*
 * Checks a customer in by mobile number: Submit checks the typed number and hands it to
 * getmobileNumber, which posts it with the stored branch and device IDs and then acts on the
 * server's RespCode. A customer already checked in elsewhere is asked to check out. Confirming
 * sets checkingOut, so the next post goes to the checkout-and-check-in endpoint, and a NEW_CHECKIN
 * answer posts the number again. A successful answer resets the session keys in the "mypref"
 * preferences, stores the new check-in ID and opens gender selection, the style menu or the
 * current appointment screen, finishing this activity. onCreate must run first, since it sets the
 * preferences, IDs and views the other methods read.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reUsageAsyntaskClass.HttpHandler;

public class CustCheckIn extends AppCompatActivity {
    EditText mobileInput;
    /**
     * branchId and deviceId are read once in onCreate. mobileNumber holds the text taken at the
     * last Submit, and it is what every re-post after the dialog or a NEW_CHECKIN answer sends.
     */
    String      branchId, deviceId, mobileNumber;
    /**
     * Opened in onCreate on the "mypref" file, the same file name CustDtlsCls opens, so keys
     * written here such as pref_EmpID are visible there.
     */
    SharedPreferences preferences;
    public static final String mypreference = "mypref";
    /**
     * Recreated on each Submit, where deleteData is called on it before the typed number is
     * checked.
     */
    SQlite_Database database;
    /**
     * True for two seconds after a first Back press; a second press inside that window leaves to
     * the home screen.
     */
    boolean exitPending=false;
    int i=0;

    /**
     * Chooses the endpoint for the next post. It is true only between confirming the check-out
     * dialog and the reply to that post, because onResponse clears it before anything else.
     */
    boolean checkingOut;

    /**
     * Spinner shown when a post starts; each reply branch that stays on this screen hides it
     * again.
     */
    AVLoadingIndicatorView progressIndicator;
    /**
     * Sends one request for the given number and acts on its reply. The method can call itself
     * again from the dialog's confirm button or on a NEW_CHECKIN reply, so one Submit may lead to
     * two or three posts in a row.
     */
    private void getmobileNumber(final String mobile)
    {
        progressIndicator.smoothToShow();
        // HttpHandler supplies the request from getHttpRequestMethod and hands the reply body to
        // onResponse; execute at the end of this method starts it.
        HttpHandler handler=new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod()
            {
                HttpPost    httpPost;
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(4);

                // Checking out of every other seat before checking in again
                if (CustCheckIn.this.checkingOut)
                {
                    httpPost=new HttpPost("https://booking.example/TestAppLive/index.php/Customer_checkin/all_checkout_checkin");

                    nameValuePairs.add(new BasicNameValuePair("MobileNo", mobile));
                    nameValuePairs.add(new BasicNameValuePair("BranchId", branchId));
                } else
                {
                    httpPost=new HttpPost("https://booking.example/TestAppLive/index.php/Customer_checkin/new_checkin");

                    nameValuePairs.add(new BasicNameValuePair("BranchId", branchId));
                    nameValuePairs.add(new BasicNameValuePair("MobileNo", mobile));
                    nameValuePairs.add(new BasicNameValuePair("DeviceId", deviceId));

                }
                try {
                    // The pairs are sent form-encoded. If building the entity throws, the stack
                    // trace is printed and the post goes out with no body.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                }
                catch (IOException e) {         e.printStackTrace();     }

                return httpPost;
            }

            @Override
            public void onResponse(String response)
            {
                // Cleared first so that only the request right after the dialog uses the checkout
                // endpoint. Example: ALREADY_CHECKIN, then Yes, then the checkout post; its
                // NEW_CHECKIN reply then re-posts to new_checkin because the flag is already
                // false.
                CustCheckIn.this.checkingOut = false;
                // TextUtils.isEmpty is true for both null and "", so either case shows a toast and
                // leaves the screen as it is.
                if (TextUtils.isEmpty(response))
                {
                    progressIndicator.smoothToHide();
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();    }
                else
                {
                    try
                    {

                        // getJSONObject and getString throw JSONException on a missing key or a
                        // wrong type. A reply without Message, RespCode or RespMessage therefore
                        // ends in the catch below, which shows the parser's message.
                        JSONObject jsonObject_Main = new JSONObject(response);
                        JSONObject jsonObject_Message = jsonObject_Main.getJSONObject("Message");


                        String strResponseCode = jsonObject_Message.getString("RespCode");
                        String strMessage = jsonObject_Message.getString("RespMessage");


                        // Codes are compared exactly and case-sensitively. Any code other than the
                        // four named here is taken as success and read from data.
                        if (strResponseCode.equals("Fail"))
                        {
                            progressIndicator.smoothToHide();
                            Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                        }
                        else if (strResponseCode.equals("ALREADY_CHECKIN"))
                        {
                            progressIndicator.smoothToHide();
                            // Only the confirm button sends anything: Yes sets checkingOut and
                            // re-posts the same number, while No just closes the dialog with no
                            // request.
                            new SweetAlertDialog(CustCheckIn.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Do you want to check Out?")
                                    .setContentText("You are already checked in another seat!")
                                    .setConfirmText("Yes,Check in!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog)
                                        {
                                            CustCheckIn.this.checkingOut = true;
                                            sDialog.dismiss();
                                            getmobileNumber(mobileNumber);
                                        }
                                    })
                                    .setCancelText("No,Cancel !")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog)
                                        {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                        else if(strResponseCode.equals("NEW_CHECKIN"))
                        {
                            progressIndicator.smoothToHide();
                            // The server asks for a plain check-in. checkingOut was cleared at the
                            // top of onResponse, so this re-post goes to new_checkin.
                            getmobileNumber(mobileNumber);
                        }
                        else if(strResponseCode.equals("REQUEST_GENDER"))
                        {
                            progressIndicator.smoothToHide();
                            // MobileNumber and pswrd carry the same value, since every call of
                            // this method passes mobileNumber.
                            Intent intent = new Intent(CustCheckIn.this, SelectGender.class);

                            // finish after starting the next screen takes this one off the back
                            // stack, so Back there does not return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("No_BackPress", true);
                            intent.putExtra("MobileNumber", mobile);
                            intent.putExtra("pswrd", mobileNumber);
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            // Success path: data must hold IsRegistered and CheckinId, or the
                            // JSONException handler runs instead.
                            JSONObject jsonObject_Data = jsonObject_Main.getJSONObject("data");

                            boolean blnIsRegistered = jsonObject_Data.getBoolean("IsRegistered");
                            String  strCheckinId = jsonObject_Data.getString("CheckinId");
                            // Start a fresh session for this check-in
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("Pref_CheckinID", strCheckinId);
                            editor.putString("Pref_MobileNumber", mobile);

                            // A placeholder name that stays until a registered customer's details
                            // overwrite it below.
                            editor.putString("pref_CustName", "Welcome Guest");
                            // The previous customer's gender, appointment and stylist keys are
                            // removed so that later screens start without them.
                            editor.remove("pref_gender");
                            editor.remove("Pref_ApmntID");
                            editor.remove("Pref_StylistAvlb");
                            editor.remove("pref_StylistCheck");
                            editor.remove("pref_EmpID");
                            editor.remove("Stylist_dtls");
                            editor.remove("pref_Stylistdtls");
                            editor.remove("Pref_hasAppointments");
                            // commit writes synchronously, so these values are stored before any
                            // of the activities below is started.
                            editor.commit();
                            // Unregistered numbers go to gender selection
                            if (!blnIsRegistered)
                            {

                                Intent intent = new Intent(CustCheckIn.this, SelectGender.class);

                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("No_BackPress", true);
                                intent.putExtra("MobileNumber", mobile);
                                intent.putExtra("pswrd", mobileNumber);

                                startActivity(intent);
                                finish();
                            }
                            else
                            {
                                // A registered customer's data must also contain CustomerDetails
                                // and HasAppointments.
                                JSONObject jsonObject_CustomerDetails = jsonObject_Data.getJSONObject("CustomerDetails");
                                boolean blnHasAppointments = jsonObject_Data.getBoolean("HasAppointments") ;
                                // With no appointments, the name and gender come from
                                // CustomerDetails and the style menu opens.
                                if(!blnHasAppointments)
                                {
                                    String strCustomerName = jsonObject_CustomerDetails.getString("Name");
                                    String strGender = jsonObject_CustomerDetails.getString("Gender");
                                    jsonObject_CustomerDetails.getString("CustomerID");

                                    SharedPreferences.Editor editor1 = preferences.edit();
                                    editor1.putString("pref_CustName", strCustomerName);
                                    editor1.putString("pref_gender", strGender);
                                    editor1.putString("Mobileno", mobileNumber);
                                    editor1.commit();
                                    Intent intent = new Intent(getApplicationContext(),MensStyle.class);

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("No_BackPress", true);
                                    startActivity(intent);
                                    finish();
                                }
                                else
                                {
                                    // Appointments is read even when only ProgressAppointment is
                                    // used, so it must be present in both cases.
                                    boolean hasProgressAppointment = jsonObject_Data.getBoolean("HasProgressAppointment");
                                    JSONArray jsonArray_AppointmentsList = jsonObject_Data.getJSONArray("Appointments");
                                    if(hasProgressAppointment)
                                    {
                                        JSONObject jsonObject_ProgressAppointment = jsonObject_Data.getJSONObject("ProgressAppointment");
                                        JSONArray jsonArray_ProgressAppointments = jsonObject_ProgressAppointment.getJSONArray("Appointment");
                                        // The first appointment in progress opens the menu (no
                                        // services yet) or the current appointment screen, and
                                        // stops the loop.
                                        for(int i=0; i<jsonArray_ProgressAppointments.length(); i++)
                                        {

                                            // Every path through the first pass returns or breaks,
                                            // so only index 0 is ever read; an empty Appointment
                                            // array opens no screen.
                                            JSONObject jsonObject_Appointment=jsonArray_ProgressAppointments.getJSONObject(i);
                                            final String strApntmntId = jsonObject_Appointment.getString("ApntmntID");
                                            final String strApntmnt_CustomerNm = jsonObject_Appointment.getString("Name");
                                            final String strApntmntStatus = jsonObject_Appointment.getString("ApntmntStatus");
                                            String strGender = jsonObject_CustomerDetails.getString("Gender");

                                            JSONArray jsonArrayServices = jsonObject_Appointment.getJSONArray("AppointmentServices");


                                            // If the appointment has services, one whose
                                            // ServiceStatusName is exactly "Progress" opens the
                                            // current appointment with its stylist's EmpID saved.
                                            // If none has that status, the else branch further
                                            // down opens the same screen with both flags stored
                                            // false.
                                            if (jsonArrayServices.length() != 0)
                                            {

                                                // A service already in progress opens the current appointment
                                                for (int j = 0; j < jsonArrayServices.length(); j++)
                                                {
                                                    JSONObject jsonObjectServiceDetails = jsonArrayServices.getJSONObject(j);
                                                    String strStatus = jsonObjectServiceDetails.getString("ServiceStatusName");

                                                    if (strStatus.equals("Progress")) {

                                                        jsonObjectServiceDetails.getString("ServiceName");
                                                        jsonObjectServiceDetails.getString("StylistName");
                                                        // Saved as pref_EmpID, which CustDtlsCls reads back
                                                        // from the same preference file.
                                                        String str_empId = jsonObjectServiceDetails.getString("EmpID");
                                                        SharedPreferences.Editor editor1 = preferences.edit();
                                                        editor1.putString("Mobileno",mobileNumber);
                                                        editor1.putString("Pref_ApmntID", strApntmntId);
                                                        editor1.putString("pref_CustName", strApntmnt_CustomerNm);
                                                        editor1.putString("pref_EmpID", str_empId);
                                                        editor1.putString("Apntmnt_status_finished", strApntmntStatus);
                                                        editor1.putString("Pref_StylistAvlb", "Stylist will be assigned to you shortly");
                                                        editor1.putBoolean("pref_StylistCheck", true);
                                                        editor1.putBoolean("Pref_hasAppointments", true);
                                                        editor1.commit();

                                                        Intent intent = new Intent(getApplicationContext(),Cls_CurrentAppointment.class);

                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        intent.putExtra("No_BackPress", true);
                                                        startActivity(intent);
                                                        finish();
                                                       // return leaves onResponse at once, so the fallback
                                                       // below does not start a second screen.
                                                       return;
                                                    }


                                                }

                                            }

                                            else
                                            {
                                                // No services yet: the style menu opens with this
                                                // appointment's ID, status and gender saved. The
                                                // length check below then finishes and breaks.
                                                Intent intent = new Intent(getApplicationContext(), MensStyle.class);

                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                SharedPreferences.Editor editor1 = preferences.edit();
                                                editor1.putString("Pref_ApmntID", strApntmntId);
                                                editor1.putString("Apntmnt_status_finished", strApntmntStatus);
                                                editor1.putString("pref_CustName", strApntmnt_CustomerNm);
                                                editor1.putString("Mobileno", mobileNumber);
                                                editor1.putString("Pref_StylistAvlb", "Stylist will be assigned to you shortly");
                                                editor1.putBoolean("pref_StylistCheck", true);
                                                editor1.putBoolean("Pref_hasAppointments", true);
                                                editor1.putString("pref_gender", strGender);
                                                editor1.commit();

                                                startActivity(intent);
                                            }

                                            // This repeats the length test above. Empty services
                                            // stop here after the menu has started, while services
                                            // with none in Progress fall to the else branch.
                                            if (jsonArrayServices.length() == 0)
                                            {
                                                finish();
                                                break;
                                            }
                                            else
                                                {
                                                // Reached only when no service was in Progress. The
                                                // stylist check and appointment flags are stored
                                                // false here, where the in-progress path stores them
                                                // true.
                                                SharedPreferences.Editor editor1 = preferences.edit();
                                                editor1.putString("Pref_ApmntID", strApntmntId);
                                                editor1.putString("pref_CustName", strApntmnt_CustomerNm);
                                                editor1.putBoolean("pref_StylistCheck", false);
                                                editor1.putBoolean("Pref_hasAppointments", false);
                                                editor1.putString("pref_gender", strGender);
                                                editor1.commit();
                                                Intent intent = new Intent(getApplicationContext(), Cls_CurrentAppointment.class);

                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.putExtra("No_BackPress", true);
                                                startActivity(intent);
                                                finish();
                                                break;
                                            }
                                        }


                                    }
                                    else
                                    {

                                        // Only the first booked appointment is opened
                                        if(0<jsonArray_AppointmentsList.length())
                                        {
                                            // An empty list skips this block, so no screen opens.
                                            JSONObject jsonObject_Appointment=jsonArray_AppointmentsList.getJSONObject(0);
                                            String strApntmntId = jsonObject_Appointment.getString("ApntmntID");
                                            String strApntmnt_CustomerNm = jsonObject_Appointment.getString("Name");
                                            SharedPreferences.Editor editor1 = preferences.edit();
                                            editor1.putString("Pref_ApmntID", strApntmntId);
                                            editor1.putString("Mobileno", mobileNumber);
                                            editor1.putString("pref_CustName", strApntmnt_CustomerNm);
                                            editor1.putString("Pref_StylistAvlb", "Stylist will be assigned to you shortly");
                                            editor1.putBoolean("pref_StylistCheck", false);
                                            editor1.putBoolean("Pref_hasAppointments", true);
                                            editor1.commit();

                                            Intent intent = new Intent(getApplicationContext(),Cls_CurrentAppointment.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("No_BackPress", true);
                                            startActivity(intent);
                                            finish();
                                        }


                                    }
                                }


                            }
                        }
                    }
                    catch(JSONException      e)
                    {
                        // A missing key or wrong type anywhere above lands here: the spinner hides
                        // and the parser's message is shown.
                        progressIndicator.smoothToHide();
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();    }
                }
            }
        };
        handler.execute();

    }
/**
 * Has the public void(View) signature an XML onClick attribute needs. The data is cleared before
 * the number is checked, so this happens even on invalid input. Only emptiness and a minimum
 * length are checked: "98765" shows "Enter 10 digits", while 10 or more characters of any kind are
 * posted as typed.
 */
public void Submit(View view) {
    YoYo.with (Techniques.Pulse).duration (700).repeat(1).playOn(findViewById(R.id.submit));
    mobileNumber = mobileInput.getText().toString();
   database=new SQlite_Database(this);
    database.deleteData();
    if(TextUtils.isEmpty(mobileNumber))
        Toast.makeText(getApplicationContext(), "Enter Mobile number", Toast.LENGTH_SHORT).show();
else if( mobileNumber.length() < 10)
    Toast.makeText(getApplicationContext(), "Enter 10 digits", Toast.LENGTH_SHORT).show();
else
    getmobileNumber(mobileNumber);
}
    /**
     * Any touch while a view holds focus closes the soft keyboard. The event is then passed on
     * unchanged, so taps still reach their views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)  {
        if (getCurrentFocus() != null)   {

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);   }

        return super.dispatchTouchEvent(ev);
    }
    /**
     * Back never finishes this activity: the first press only arms exitPending, and a second
     * within 2000 ms starts the home screen. Example: presses at 0 s and 1.5 s leave; presses at 0
     * s and 2.5 s just show the toast again.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show();

            // Handler() binds to the looper of the current thread, the UI thread here, so the
            // reset runs there after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }
    @Override
    protected      void onCreate(Bundle   savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_check_in);
        // Keeps the display on while this screen is visible.
        super.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressIndicator=(AVLoadingIndicatorView)findViewById(R.id.avi);
        // Hidden at start; getmobileNumber shows it when a post begins.
        progressIndicator.smoothToHide();

        preferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        checkingOut = false;

        mobileInput=(EditText)findViewById(R.id.password);
        // Both IDs default to "" when not stored and are posted as such. They are read only here,
        // so a later change to the stored values is used only after onCreate runs again.
        branchId=preferences.getString("PrefBranchID","");
        deviceId=preferences.getString("Android_DeviceID","");
        // Submit reads the input again before any post, so this first value is never sent.
        mobileNumber=mobileInput.getText().toString();
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.changeBranch);
        // Opens LoginActivity with ChangeUser set and leaves this screen on the stack beneath it.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                i.putExtra("ChangeUser", true);
                startActivity(i);
            }
        });
        TextView   productLink = (TextView)findViewById(R.id.callsalon);
        // LinkMovementMethod makes links in the text clickable, and the listener also opens a
        // fixed web page through ACTION_VIEW.
        productLink.setMovementMethod(LinkMovementMethod.getInstance());
        productLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.booking.example/"));
                startActivity(i);
            }
        });
        TextView   vendorLink = (TextView)findViewById(R.id.nextpage);
        vendorLink.setMovementMethod(LinkMovementMethod.getInstance());
        vendorLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.vendor.example/"));
                startActivity(i);
            }
        });
    }

    /**
     * XML onClick handler that opens the Bluetooth printer screen on top of this one.
     */
    public void printer(View view) {
        Intent ii=new Intent(getApplicationContext(),Cls_BluetoothPrinter.class);
        startActivity(ii);

    }
}
