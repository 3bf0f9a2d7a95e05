/*
 * Shows one customer's details and appointment history. onCreate sets up the image loader and
 * calls mtdCustomerDtls, which fills the header from the intent extras and posts the customer ID
 * to fetch that customer's appointments. Each appointment becomes a grid cell and is kept in
 * servicesList in the same order. Tapping a cell passes that appointment's ID to mtdCutomerStyles,
 * which fetches the appointment and lists its services with prices in a dialog. Both requests stop
 * on an empty reply or a RespCode of Fail, and only log JSON errors.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zuowei.circleimageview.CircleImageView;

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

public class CustDtlsCls extends Activity {
    /**
     * Holds the appointments from the last list reply that passed the Fail check, in grid cell
     * order; the grid click indexes it by position.
     */
    ArrayList<detailOfApmntServices> servicesList = new ArrayList<detailOfApmntServices>();
    ArrayList<detailOfApmntServices> selectedServices = new ArrayList<detailOfApmntServices>();

    String  employeeId;
    ArrayList<ApmntServicesUpdates> servicesUpdates = new ArrayList<ApmntServicesUpdates>();
    GridView styleGrid;
    SharedPreferences preferences;
    /**
     * Same preference file name that CustCheckIn uses, so both share the same keys.
     */
    public static final String mypreference = "mypref";
    TextView    custNameView, custStatusView, custMobileView, loyaltyPointsView;
    CircleImageView profileImage;


    /**
     * Each tap sends one request with the appointment ID. The dialog opens only after a non-empty
     * reply whose code is not Fail and whose data parses.
     */
    private void mtdCutomerStyles(final String str_apmntId)
    {
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = new HttpPost(Http_Calls_Url.Get_appointment);
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair("AppointmentId", str_apmntId));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }

            @Override
            public void onResponse(String response) {
                // An empty or null reply shows a toast and no dialog.
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONObject msgObj = jObj.getJSONObject("Message");
                    if (msgObj.getString("RespCode").equals("Fail")) {
                        Toast.makeText(getApplicationContext(), msgObj.getString("RespMessage"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // One line per service: its name and price.
                    ArrayList<String> services = new ArrayList<String>();
                    // data.Appointment must be an array. The services of all its elements are
                    // added in order, so several appointments in one reply end up in a single
                    // list.
                    JSONArray apmnts = jObj.getJSONObject("data").getJSONArray("Appointment");
                    for (int i = 0; i < apmnts.length(); i++) {
                        // getString returns a nested array as its JSON text as well as returning a
                        // plain string value, so re-parsing accepts the services either as an
                        // array or as an encoded string.
                        JSONArray apmntServices = new JSONArray(apmnts.getJSONObject(i).getString("AppointmentServices"));
                        for (int p = 0; p < apmntServices.length(); p++) {
                            JSONObject servicesObj = apmntServices.getJSONObject(p);
                            // Example: ServiceName "Haircut" with UnitPrice "250" gives "Haircut
                            // ₹ 250"; the price is shown as sent, with no formatting.
                            services.add(servicesObj.getString("ServiceName") + "   ₹ " + servicesObj.getString("UnitPrice"));
                        }
                    }
                    new MaterialDialog.Builder(CustDtlsCls.this)
                            .title("Services")
                            .items(services)
                            .positiveText("Close")
                            .show();
                } catch (JSONException e) {
                    // A missing key or bad JSON is only logged: no dialog and no message appear.
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Must run after ImageLoader is initialised, which onCreate does before calling it.
     */
    private void    mtdCustomerDtls()
    {
        // The header shows the customer passed by CustomerList, as CustBookApmntsCls does.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.TvCustName)).setText("Name : " + intent.getStringExtra("CustName"));
        ((TextView) findViewById(R.id.TvCustStatus)).setText("Wallet Amount : " + intent.getStringExtra("CustWalletAmt"));
        ((TextView) findViewById(R.id.TvCustMobNum)).setText("Cell : " + intent.getStringExtra("CustMobNum"));
        ((TextView) findViewById(R.id.TvCustLoyalPoints)).setText("Loyal Points : " + intent.getStringExtra("CustLylPnts"));
        // Missing text extras show as "null" after their labels above, because string
        // concatenation turns null into that text.
        ImageLoader.getInstance().displayImage(intent.getStringExtra("CustPic"), (CircleImageView) findViewById(R.id.Custdp));
        // Declared final so the request's anonymous class can read it.
        final String custId = intent.getStringExtra("CustID");
        // With no status the server answers all of this customer's appointments.
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = new HttpPost(Http_Calls_Url.url + "Appointments/get_appointments/");
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair("CustomerId", custId));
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
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONObject msgObj = jObj.getJSONObject("Message");
                    if (msgObj.getString("RespCode").equals("Fail")) {
                        Toast.makeText(getApplicationContext(), msgObj.getString("RespMessage"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Cleared only after the reply passes the Fail check, so a failed reload keeps
                    // the previous list.
                    servicesList.clear();
                    ArrayList<String> cells = new ArrayList<String>();
                    JSONArray apmnts = jObj.getJSONObject("data").getJSONArray("Appointments");
                    for (int i = 0; i < apmnts.length(); i++) {
                        JSONObject apmntObj = apmnts.getJSONObject(i);
                        detailOfApmntServices apmnt = new detailOfApmntServices();
                        apmnt.setApntmntID(apmntObj.getString("ApntmntID"));
                        apmnt.setApntmntDate(apmntObj.getString("ApntmntDate"));
                        apmnt.setApntmntTime(apmntObj.getString("ApntmntTime"));
                        apmnt.setApntmntStatus(apmntObj.getString("ApmntStatus"));
                        servicesList.add(apmnt);
                        // Each cell shows the date and time separated by two spaces, with the
                        // status on a second line.
                        cells.add(apmnt.getApntmntDate() + "  " + apmnt.getApntmntTime() + "\n" + apmnt.getApntmntStatus());
                    }
                    // Cells follow servicesList's order, which the item click indexes.
                    styleGrid.setAdapter(new ArrayAdapter<String>(CustDtlsCls.this, android.R.layout.simple_list_item_1, cells));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the image loader is initialised before mtdCustomerDtls displays the
        // picture.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_dtls_cls);
        super.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageLoaderConfiguration imgLoadConfig = new ImageLoaderConfiguration.Builder(CustDtlsCls.this).build();
        ImageLoader.getInstance().init(imgLoadConfig);
        preferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Read from the key CustCheckIn saves when a service is in progress; "" when absent.
        employeeId = preferences.getString("pref_EmpID", "");

        mtdCustomerDtls();

        // Looks up the same header views that mtdCustomerDtls filled directly, keeping references
        // to them.
        custNameView = (TextView) findViewById(R.id.TvCustName);
        custStatusView = (TextView) findViewById(R.id.TvCustStatus);
        custMobileView = (TextView) findViewById(R.id.TvCustMobNum);
        loyaltyPointsView = (TextView) findViewById(R.id.TvCustLoyalPoints);
        profileImage = (CircleImageView) findViewById(R.id.Custdp);
        styleGrid = (GridView) findViewById(R.id.gridView);
                styleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id)
                    {
                        // position maps straight into servicesList because the cells were built
                        // from it in the same loop.
                        mtdCutomerStyles(servicesList.get(position).getApntmntID());
                    }
                });

    }

}
