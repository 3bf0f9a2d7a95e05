/*
 * Hosts a child-service fragment screen with buttons for the current appointment, feedback,
 * special offers and checkout. On creation it reads the appointment status, stylist details,
 * check-in ID and gender from the "mypref" preferences. It then stores a one-entry JSON array of
 * service IDs and a position in those preferences and adds a ChildServicesFragment. While the
 * fragment back stack holds entries, each back press drops the last stored entry and replaces the
 * fragment. Checkout posts the check-in ID and, on success, leads back to CustCheckIn.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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

public class Recent_Search extends FragmentActivity {

    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Index of the current entry in the stored JSON array. It starts at 0, matching the single
     * seed entry.
     */
    int childServicePosition = 0;
    DBHelper dbHelper;
    String Checkin_ID, gendrcontact, Apntmnt_Status, crossSellService;
    public static final String mypreference = "mypref" ;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mens_style);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // Initialises the shared ImageLoader singleton with a default configuration built for this
        // activity.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(Recent_Search.this).build();
        ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.init(config);

        avLoadingIndicatorView.smoothToHide();
        preferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        Apntmnt_Status =  preferences.getString("Apntmnt_status_finished","");

        FloatingActionButton fab_CurrentPending = (FloatingActionButton) findViewById(R.id.fab_Apmntdtls);
        // Any status other than exactly "Finished", including the empty default, shows the
        // pending-appointment button.
        if(Apntmnt_Status.equals("Finished")){
            fab_CurrentPending.setVisibility(View.INVISIBLE);
        }else{
            fab_CurrentPending.setVisibility(View.VISIBLE);
        }

        fab_CurrentPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intentCurrentPending = new Intent(Recent_Search.this, Cls_CurrentAppointment.class);
                intentCurrentPending.putExtra("No_BackPress",false);
                startActivity(intentCurrentPending);
            }

        });

        final String stylistDetails = preferences.getString("pref_Stylistdtls","");

        FloatingActionButton BTNfeedback = (FloatingActionButton) findViewById(R.id.btn_Feedback);

        // Stored details longer than 2 characters count as present. The button is only ever made
        // visible here, so otherwise its visibility comes from the layout.
        if (stylistDetails.length() > 2) {

            BTNfeedback.setVisibility(View.VISIBLE);

        }
        BTNfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleAlertDialogBox sad = new SampleAlertDialogBox();

                sad.MTHD_FeedBackModule(Recent_Search.this,stylistDetails);
            }
        });

        Checkin_ID = preferences.getString("Pref_CheckinID","");
        dbHelper = new DBHelper(Recent_Search.this);
        gendrcontact = preferences.getString("pref_gender","");
        preferences.getString("pref_CustName","");
        LinearLayout SpecialOffer = (LinearLayout) findViewById(R.id.Special_Offer);
        SpecialOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iSpec_offer = new Intent(Recent_Search.this, Cls_OfferListScreen.class);
                startActivity(iSpec_offer);
            }
        });
        LinearLayout fab_Checkout = (LinearLayout)findViewById(R.id.fab_Checkout);
        fab_Checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the check-in ID read once during onCreate, so a later change in preferences
                // is not seen here.
                CheckOut(Recent_Search.this,Checkin_ID);
            }
        });

        // Seeds the stack with one entry: the cross-sell ID when the intent carries one, otherwise
        // position 0.
        JSONArray jasonChildArr = new JSONArray();

        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.getString("CrossSellId") != null) {
            crossSellService = extras.getString("CrossSellId");
            // The cross-sell ID is stored as a string, while the fallback is the int 0, so the
            // type of the first entry depends on which branch ran.
            jasonChildArr.put(crossSellService);
        } else {
            jasonChildArr.put(childServicePosition);
        }

        SharedPreferences.Editor editor = preferences.edit();

        // commit writes synchronously, so the position and array are saved before the fragment
        // transaction below starts.
        editor.putInt("ChildService_Position",childServicePosition);
        editor.putString("JsonarrLstServiceArray",jasonChildArr.toString());
        editor.commit();

        Bundle bundle = new Bundle();
        FragmentTransaction fTranslt = getFragmentManager().beginTransaction();
        Fragment ChildService = new ChildServicesFragment();

        ChildService.setArguments(bundle);
        // The first fragment is added without a back-stack entry, so on its own it never makes
        // onBackPressed take the stepping-back path.
        fTranslt.add(R.id.Child_fragmentContainer, ChildService, "Hi");
        fTranslt.commit();

    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        // The stored path is stepped back only when the fragment manager has back-stack entries;
        // otherwise the activity handles back as usual.
        if (fm.getBackStackEntryCount() > 0) {
            // Falls back to -1 when no position is stored.
            childServicePosition = preferences.getInt("ChildService_Position", -1);
            String jsonArrayLstService = preferences.getString("JsonarrLstServiceArray", "");
            JSONArray jsonArrayForService = null;
            try {
                jsonArrayForService = new JSONArray(jsonArrayLstService);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For example, with the array [0,"12"] and position 1, entry 1 is removed, leaving
            // [0], and the position becomes 0 for the next back press.
            jsonArrayForService.remove(childServicePosition);
            --childServicePosition;

            SharedPreferences.Editor editor = preferences.edit();

            editor.putInt("ChildService_Position", childServicePosition);
            editor.putString("JsonarrLstServiceArray", jsonArrayForService.toString());
            editor.commit();

            Bundle bundle = new Bundle();
            FragmentTransaction fTranslt = getFragmentManager().beginTransaction();
            Fragment ChildService = new ChildServicesFragment();

            ChildService.setArguments(bundle);
            fTranslt.replace(R.id.Child_fragmentContainer, ChildService, "Hi");
            // popBackStack only queues the pop. The replace committed next is queued after it, so
            // the new fragment, built with the shortened path, is what ends up in the container.
            fm.popBackStack();
            fTranslt.commit();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Posts the check-in ID as the form field CheckinId to the checkout endpoint through
     * HttpHandler and handles the JSON reply against the given activity. On success it shows a
     * thank-you dialog. Confirming that dialog opens CustCheckIn and finishes the activity.
     */
    public static void CheckOut(final Activity context, final String CheckID){


        new HttpHandler(){


            @Override
            public HttpUriRequest getHttpRequestMethod(){


                HttpPost httppost = new HttpPost("http://api.example/salon/SooperApi/index.php/Customer_checkin/checkout");
                // Add your data
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
                    nameValuePairs.add(new BasicNameValuePair("CheckinId",CheckID));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httppost;
            }


            @Override
            public void onResponse(String responseBody) {
                // A null or empty body shows "No Data Found" and nothing else happens.
                if(TextUtils.isEmpty(responseBody))
                {

                    Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                }else
                {


                    JSONObject jObject = null;
                    try {
                        jObject = new JSONObject(responseBody);
                        // Expects {"Message":{"RespCode","RespMessage"}}. A missing key throws
                        // JSONException, which shows "No Data Found".
                        JSONObject jsonobject_dtls = jObject.getJSONObject("Message");
                        String RespCode = jsonobject_dtls.getString("RespCode");
                        String RespMessage = jsonobject_dtls.getString("RespMessage");

                        // Only the exact code "Success" counts as success; any other code shows
                        // the server's RespMessage in a toast.
                        if(RespCode.equals("Success")){

                            SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Hey, Thank You!")
                                    .setContentText("Please Visit Us Again!");
                            // The dialog cannot be cancelled, so its confirm button is the only
                            // way forward.
                            pDialog.setCancelable(false);
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog pDialog) {

                                    Intent iDashboard = new Intent(context, CustCheckIn.class);
                                    // CLEAR_TOP removes the activities above an existing
                                    // CustCheckIn in its task, and finishing the caller ensures
                                    // the checked-out screen is gone as well.
                                    iDashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(iDashboard);
                                    context.finish();
                                }
                            });
                            pDialog.show();

                        }
                        else{
                            Toast.makeText(context, RespMessage, Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }.execute();

    }

}
