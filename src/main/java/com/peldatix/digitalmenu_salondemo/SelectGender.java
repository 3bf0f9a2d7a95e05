/*
 * Asks the customer to pick a gender, saves it, and posts a check-in for the mobile number handed
 * over by the previous screen; the server's reply decides where the app goes next. The two image
 * click handlers write pref_gender and call getmobileNumberAndGender, whose HttpHandler builds the
 * POST and handles the JSON reply. The checkingOut flag is shared between the request builder and
 * the reply handler: it switches one round trip to the check-out endpoint after the customer
 * confirms, and it is cleared whenever a reply arrives. Replies are routed first by
 * Message.RespCode and then, on success, by flags in data. They lead back to this screen, to
 * MensStyle or to Cls_CurrentAppointment, and check-in and appointment details are committed to
 * the "mypref" preferences before each move so the next screen can read them.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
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

public class SelectGender extends Activity {

    /**
     * Taken from the MobileNumber extra; it is sent as MobileNo on check-out and passed along
     * whenever this screen relaunches itself.
     */
    String mobileNumber;
    ArrayList<detailOfApmntServices> appointmentServices = new ArrayList<detailOfApmntServices>();
    /**
     * Opened in onCreate on "mypref", the same name as mypreference; every value handed to later
     * screens goes through it and is written with commit, so it is on disk before the next
     * activity starts.
     */
    SharedPreferences preferences;
    String deviceId, customerNote = "";
    String branchId;
    /**
     * Taken from the pswrd extra and stored under the Mobileno key when an appointment is found.
     */
    String password;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Saved as pref_CustName on every successful check-in; for registered customers the later
     * branches overwrite it with the server's name.
     */
    String welcomeName = "Welcome Guest";
    public static final String mypreference = "mypref";
    /**
     * checkingOut has no initializer, so onCreate sets it to false before any click can reach the
     * request builder, which reads it as a plain boolean; noBackPress comes from the No_BackPress
     * extra.
     */
    Boolean checkingOut, noBackPress = false;
    int retryCount=0;

    @Override
    public void onBackPressed() {
        // When the screen was opened with No_BackPress true, back presses are swallowed, so the
        // customer can't leave mid check-in; otherwise the normal handling finishes the activity.
        if (noBackPress) {
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Posts a check-in or a check-out and routes on the reply. It calls itself again with the same
     * number and gender, once after a check-out is confirmed and once after a NEW_CHECKIN reply.
     * Example: tapping Men while already checked in posts a check-in, receives ALREADY_CHECKIN,
     * and on Yes posts a check-out; a NEW_CHECKIN reply to that then posts the check-in again.
     */
    private void getmobileNumberAndGender(String mobileNo, String gender)    //Get Check in Details
    {

        // The anonymous handler supplies the request through getHttpRequestMethod and receives the
        // reply body in onResponse; execute starts that exchange.
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {

                HttpPost httpPost;
                // Sized for the four fields a check-in sends; a check-out sends only one.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);

                // True only after the customer confirms the check-out prompt. In that case only
                // the stored mobileNumber is posted to the check-out endpoint; otherwise a new
                // check-in is posted with branch, number, device and the chosen gender.
                if (checkingOut)
                   {

                    httpPost = new HttpPost("https://checkin.example/TestAppLive/index.php/Customer_checkin/all_checkout_checkin");

                    nameValuePairs.add(new BasicNameValuePair("MobileNo", mobileNumber)); }

                else
                {
                    httpPost = new HttpPost("https://checkin.example/TestAppLive/index.php/Customer_checkin/new_checkin");

                    // BranchId and DeviceId were read from preferences in onCreate and are empty
                    // strings if they were never saved.
                    nameValuePairs.add(new BasicNameValuePair("BranchId", branchId));
                    nameValuePairs.add(new BasicNameValuePair("MobileNo", mobileNo));
                    nameValuePairs.add(new BasicNameValuePair("DeviceId", deviceId));
                    nameValuePairs.add(new BasicNameValuePair("Gender", gender)); }

                try {

                    // If the form entity can't be built, the stack trace is printed and the POST
                    // is still returned, with no body.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                }
                catch (IOException e) {e.printStackTrace();}

                return httpPost;}

            @Override
            public void onResponse(String response) {
                // Cleared on every reply before any branch runs, so a re-call from the NEW_CHECKIN
                // branch, or a later tap, posts a check-in rather than another check-out.
                checkingOut=false;

                // A null or empty body hides the spinner and shows a toast; nothing else changes
                // and the customer stays here.
                if (TextUtils.isEmpty(response)){loadingIndicator.smoothToHide();Toast.makeText(getApplicationContext(),"No Data Found", Toast.LENGTH_SHORT).show();}

                else {

                    try {

                        // Every reply must carry Message with RespCode and RespMessage; a missing
                        // key throws JSONException and ends in the catch below.
                        JSONObject obj = new JSONObject(response);
                        JSONObject Messageobj = obj.getJSONObject("Message");

                        String statusText = Messageobj.getString("RespCode");
                        String message = Messageobj.getString("RespMessage");

                        // Fail shows the server's own RespMessage and leaves the customer on this
                        // screen to tap again.
                        if (statusText.equals("Fail")) {loadingIndicator.smoothToHide();Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();}

                        else if (statusText.equals("ALREADY_CHECKIN")){loadingIndicator.smoothToHide();
                            // An existing check-in triggers a prompt; only the confirm button
                            // sends anything further.
                            new SweetAlertDialog(SelectGender.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Do you want to check Out?")
                                    .setContentText("You are already checked in another seat!")
                                    .setConfirmText("Yes,Check in!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Set before the re-call so that its request builder
                                            // picks the check-out endpoint; the reply to that
                                            // request resets the flag.
                                            checkingOut = true;
                                            sDialog.dismiss();
                                            getmobileNumberAndGender(mobileNo, gender);
                                        }
                                    })
                                    .setCancelText("No,Cancel !")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Cancel only closes the dialog, and checkingOut stays
                                            // false.
                                            sDialog.dismiss();
                                        }
                                    }).show();

                        }

                        else if (statusText.equals("NEW_CHECKIN"))
                        {
                            loadingIndicator.smoothToHide();
                            // checkingOut was already cleared at the top of this handler, so this
                            // re-call posts a fresh check-in with the same number and gender.
                            getmobileNumberAndGender(mobileNo, gender);
                        }
                        else if (statusText.equals("REQUEST_GENDER"))
                        {
                            loadingIndicator.smoothToHide();
                            // The server wants a gender, so this screen restarts itself with the
                            // number and No_BackPress true, which blocks back on the new copy, and
                            // the current copy finishes.
                            Intent intent = new Intent(SelectGender.this, SelectGender.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("No_BackPress", true);
                            intent.putExtra("MobileNumber", mobileNumber);
                            startActivity(intent);
                            finish();
                        }
                        else
                        {

                            // Any other RespCode counts as success and requires data with
                            // IsRegistered and CheckinId.
                            JSONObject output = obj.getJSONObject("data");
                            boolean IsRegistered = output.getBoolean("IsRegistered");
                            String CheckinId = output.getString("CheckinId");

                            SharedPreferences.Editor editor = preferences.edit();

                            editor.putString("Pref_CheckinID", CheckinId);
                            editor.putString("Pref_MobileNumber", mobileNumber);
                            editor.putString("pref_CustName", welcomeName);
                            // Keys left from a previous customer's appointment and stylist are
                            // removed so the next screens don't show them; only the check-in id,
                            // number and default name remain before the branches below add their
                            // own.
                            editor.remove("pref_gender");
                            editor.remove("Pref_ApmntID");
                            editor.remove("Pref_StylistAvlb");
                            editor.remove("pref_StylistCheck");
                            editor.remove("pref_EmpID");
                            editor.remove("Stylist_dtls");
                            editor.remove("pref_Stylistdtls");
                            editor.remove("Pref_hasAppointments");

                            // Committed before the rest of data is read, so these values stay
                            // saved even if a later key is missing and the catch runs.
                            editor.commit();

                            // An unregistered number reopens this screen just as REQUEST_GENDER
                            // does, but with the new CheckinId already saved.
                            if (!IsRegistered) {

                                Intent intent = new Intent(SelectGender.this, SelectGender.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("No_BackPress", true);
                                intent.putExtra("MobileNumber", mobileNumber);
                                startActivity(intent);
                                finish();

                            } else {

                                JSONObject detailsObj = output.getJSONObject("CustomerDetails");
                                // HasAppointments splits registered customers: those with none go
                                // straight to the style menu, and the rest are routed by the
                                // appointment lists.
                                Boolean hasAppointments = output.getBoolean("HasAppointments");

                                if (!hasAppointments){    //GO here only if no appointment is pending or progress

                                    // The server's stored name and gender replace the defaults so
                                    // that MensStyle opens with this customer's details.
                                    String defaultName = detailsObj.getString("Name");
                                    String defaultGender = detailsObj.getString("Gender");

                                    detailsObj.getString("CustomerID");
                                    SharedPreferences.Editor editorFn = preferences.edit();

                                    editorFn.putString("pref_CustName", defaultName);
                                    editorFn.putString("pref_gender", defaultGender);
                                    editorFn.commit();

                                    Intent intent = new Intent(getApplicationContext(), MensStyle.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("No_BackPress", true);
                                    startActivity(intent);
                                    finish();

                                }

                                else {

                                    // Both keys are read before the branch, so a reply missing
                                    // either one throws even though only one of them is used.
                                    boolean hasProgressAppointment = output.getBoolean("HasProgressAppointment");
                                    JSONArray appointment = output.getJSONArray("Appointments");

                                    if (hasProgressAppointment) {

                                        JSONObject progressAppointment = output.getJSONObject("ProgressAppointment");
                                        JSONArray arrFilterRec = progressAppointment.getJSONArray("Appointment");

                                        // Only the first entry is ever handled, because every path
                                        // through this loop body returns. An empty Appointment
                                        // array leaves this screen open.
                                        for (int i = 0; i < arrFilterRec.length(); i++) {

                                            JSONObject objDetail = arrFilterRec.getJSONObject(i);
                                            String ApntmntID = objDetail.getString("ApntmntID");
                                            String Name = objDetail.getString("Name");
                                            String ApntmntStatus = objDetail.getString("ApntmntStatus");
                                            String defaultGender = detailsObj.getString("Gender");

                                            JSONArray ApntmntServices = objDetail.getJSONArray("AppointmentServices");


                                            // When there are services, the first one whose
                                            // ServiceStatusName is Progress opens the current
                                            // appointment with that service's stylist id. If none
                                            // is in progress, the loop ends and the writes after
                                            // the else run.
                                            if (ApntmntServices.length() != 0) {

                                                for (int j = 0; j < ApntmntServices.length(); j++) {

                                                    String serviceStatus = "";

                                                    JSONObject objDetail1 = ApntmntServices.getJSONObject(j);
                                                    serviceStatus = objDetail1.getString("ServiceStatusName");

                                                    if(serviceStatus.equals("Progress"))
                                                    {

                                                        String ServiceName = objDetail1.getString("ServiceName");
                                                        String StylistName = objDetail1.getString("StylistName");
                                                        String EmpID = objDetail1.getString("EmpID");

                                                        // Both flags are stored true here, unlike the
                                                        // no-progress path below, which stores them false.
                                                        SharedPreferences.Editor editorFn = preferences.edit();
                                                        editorFn.putString("Mobileno", password);
                                                        editorFn.putString("Pref_ApmntID", ApntmntID);
                                                        editorFn.putString("pref_CustName", Name);
                                                        editorFn.putString("pref_EmpID", EmpID);
                                                        editorFn.putString("Apntmnt_status_finished", ApntmntStatus);
                                                        editorFn.putString("Pref_StylistAvlb", "Stylist will be assigned to you shortly");
                                                        editorFn.putBoolean("pref_StylistCheck", true);
                                                        editorFn.putBoolean("Pref_hasAppointments", true);
                                                        editorFn.commit();

                                                        Intent intent = new Intent(getApplicationContext(), Cls_CurrentAppointment.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.putExtra("No_BackPress", true);
                                                        startActivity(intent);
                                                        finish();

                                                        // Returns so that the no-progress writes and the
                                                        // second navigation below never run.
                                                        return;
                                                    }

                                                }

                                            } else {

                                                // An appointment with no services goes to the style
                                                // menu instead, with its id, status, name and the
                                                // customer's gender saved.
                                                Intent intent = new Intent(getApplicationContext(), MensStyle.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                                                SharedPreferences.Editor editorFn = preferences.edit();
                                                editorFn.putString("Pref_ApmntID", ApntmntID);
                                                editorFn.putString("Apntmnt_status_finished", ApntmntStatus);
                                                editorFn.putString("pref_CustName", Name);
                                                editorFn.putString("Mobileno", password);
                                                editorFn.putString("Pref_StylistAvlb", "Stylist will be assigned to you shortly");
                                                editorFn.putBoolean("pref_StylistCheck", true);
                                                editorFn.putBoolean("Pref_hasAppointments", true);
                                                editorFn.putString("pref_gender", defaultGender);
                                                editorFn.commit();

                                                startActivity(intent);
                                            }

                                            // Repeats the empty check so that the empty case
                                            // finishes here, after MensStyle has been started
                                            // above, instead of also opening the
                                            // current-appointment screen.
                                            if (ApntmntServices.length() == 0) {

                                                finish();
                                                return;
                                            }

                                            // Reached only when services exist and none is in
                                            // progress. The two flags are stored false, while
                                            // Pref_StylistAvlb and pref_EmpID stay absent because
                                            // they were removed above.
                                            SharedPreferences.Editor editorFn = preferences.edit();
                                            editorFn.putString("Pref_ApmntID", ApntmntID);
                                            editorFn.putString("pref_CustName", Name);
                                            editorFn.putBoolean("pref_StylistCheck", false);
                                            editorFn.putBoolean("Pref_hasAppointments", false);
                                            editorFn.putString("pref_gender", defaultGender);
                                            editorFn.commit();

                                            Intent intent = new Intent(getApplicationContext(), Cls_CurrentAppointment.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("No_BackPress", true);    //Go Here only if no service of the appointment is in progress
                                            startActivity(intent);
                                            finish();
                                            return;
                                        }

                                    }
                                    else{

                                        // Without a progress appointment only the first listed
                                        // appointment is used: its id and name are saved and the
                                        // current-appointment screen opens. An empty Appointments
                                        // array leaves this screen open.
                                        for (int i = 0; i < appointment.length(); i++) {

                                            JSONObject objDetail = appointment.getJSONObject(i);
                                            String ApntmntID = objDetail.getString("ApntmntID");
                                            String Name = objDetail.getString("Name");

                                            SharedPreferences.Editor editor1 = preferences.edit();
                                            editor1.putString("Pref_ApmntID", ApntmntID);
                                            editor1.putString("pref_CustName", Name);
                                            editor1.putString("Pref_StylistAvlb", "Stylist will be assigned to you shortly");
                                            editor1.putBoolean("pref_StylistCheck", false);
                                            editor1.putBoolean("Pref_hasAppointments", true);
                                            editor1.commit();

                                            Intent intent = new Intent(getApplicationContext(), Cls_CurrentAppointment.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();

                                            break;
                                        }
                                    }
                                }
                            }
                        }


                    } catch (JSONException e){
                        // Any missing or mistyped key above ends here with the exception text
                        // shown; preferences committed before the failure stay written.
                        loadingIndicator.smoothToHide();Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws, which is why
        // it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_select_gender);

        // Keeps the display awake for as long as this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        noBackPress =getIntent().getBooleanExtra("No_BackPress", false);    //Get Passed Extras From Previous Activity
        // Both strings are null when the starting intent lacks them; the self-relaunches above
        // pass MobileNumber but not pswrd, so password is null on those copies.
        mobileNumber =getIntent().getStringExtra("MobileNumber");
        password=getIntent().getStringExtra("pswrd");

        // The spinner starts hidden; each reply branch hides it again.
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);loadingIndicator.smoothToHide();

        preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        checkingOut=false;
        // Missing keys give empty strings, which are then posted as BranchId and DeviceId.
        branchId = preferences.getString("PrefBranchID", "");
        deviceId = preferences.getString("Android_DeviceID", "");

        YoYo.with(Techniques.DropOut)
                .duration(800)
                .repeat(1)
                .playOn(findViewById(R.id.digital_menu));

        ImageView Man = (ImageView) findViewById(R.id.Men);
        Man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                YoYo.with(Techniques.Tada)
                        .duration(800)
                        .repeat(1)
                        .playOn(findViewById(R.id.Men));

                // Saved before the request so that later screens see M even if the reply fails; a
                // successful check-in removes it at first, and some later branches store the
                // server's gender instead.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("pref_gender", "M");
                editor.commit();

                // The number comes from the extra, so both the posted MobileNo and any re-call use
                // the same value.
                getmobileNumberAndGender(mobileNumber,"M");
            }
        });

        ImageView Woman = (ImageView) findViewById(R.id.Women);
        Woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                YoYo.with(Techniques.Tada)
                        .duration(800)
                        .repeat(1)
                        .playOn(findViewById(R.id.Women));

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("pref_gender", "F");
                editor.commit();

                // Same flow as the Men image, with F.
                getmobileNumberAndGender(mobileNumber,"F");

            }
        });


    }

}
