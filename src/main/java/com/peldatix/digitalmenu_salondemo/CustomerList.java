/*
 * Lets staff search customers and open a customer's details or booking screen, with a side drawer
 * that links to the other screens. A search with at least four characters shows the spinner and
 * calls mtdCstmrList. That method POSTs the keyword through HttpHandler. Its onResponse parses the
 * JSON reply into the shared customers list and attaches a fresh ImageAdapter to the grid, which
 * reads that list directly. Each grid cell's two buttons pass the same six customer fields as
 * extras to CustDtlsCls or CustBookApmntsCls. Every response branch hides the spinner again.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wang.avi.AVLoadingIndicatorView;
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

public class CustomerList extends Activity {


    GridView customerGridView;

    /**
     * Shared by the response handler, which clears and refills it, and by ImageAdapter, which
     * reads it on every call.
     */
    ArrayList<CustDetails> customers = new ArrayList<>();
    EditText searchInput;
    private AVLoadingIndicatorView avi;

    /**
     * Runs for every touch on the screen. If any view holds focus the soft keyboard is hidden
     * first, and the event is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //hide keyboard
        if (getCurrentFocus() != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * super is not called, so Back never just finishes this screen. It always replaces the whole
     * task with Cls_CurrentAppointment as the new root.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CustomerList.this, Cls_CurrentAppointment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//keep screen on

        // ImageLoader is a singleton that must be initialised before ImageAdapter calls
        // displayImage, so this runs before any search can fill the grid.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(this).build();
        ImageLoader.getInstance().init(config);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        ListView mDrawerList = (ListView) findViewById(R.id.drawer_list);

        // The drawer rows are the strings of R.array.sideMenu, in resource order.
        mDrawerList.setAdapter(new ArrayAdapter<String>(getBaseContext(), R.layout.drawer_list_item, getResources().getStringArray(R.array.sideMenu)));

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked label is looked up again and matched by exact text. A label in the
                // resource that no case matches does nothing when tapped.
                String[] strArrSideMenu = getResources().getStringArray(R.array.sideMenu);


                switch (strArrSideMenu[position]) {
                    case "Appointments":

                        // Opened without flags, so it goes on top of this screen in the current
                        // task.
                        Intent I = new Intent(getApplicationContext(), Cls_CurrentAppointment.class);

                        startActivity(I);
                        break;
                    case "Digital Menu":
                        Intent servicesactivity = new Intent(getApplicationContext(), SelectGender.class);

                        startActivity(servicesactivity);
                        break;
                    case "Completed Appointment":
                        Intent completeappntmnts = new Intent(getApplicationContext(), Completed_Appointments.class);

                        startActivity(completeappntmnts);
                        break;
                    case "Cancelled Appointment":
                        Intent cancelledappntmnts = new Intent(getApplicationContext(), Cancelld_Appointments.class);

                        startActivity(cancelledappntmnts);
                        break;
                    case "Offers":
                        Toast.makeText(getApplicationContext(), "We are building it", Toast.LENGTH_SHORT).show();
                        break;

                    // NEW_TASK with CLEAR_TASK drops every screen in the task, so Back from the
                    // login screen cannot return here.
                    case "LogOut":
                        Intent LoginActivity = new Intent(getApplicationContext(), LoginActivity.class);
                        LoginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        startActivity(LoginActivity);
                        break;

                }
            }
        });
        customerGridView = (GridView) findViewById(R.id.Cstmr_GV);
        searchInput = (EditText) findViewById(R.id.etSearch);
        Button search = (Button) findViewById(R.id.buttonsearch);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = searchInput.getText().toString();
                // Four or more characters start a search; shorter input only shows a toast and
                // sends no request.
                if (keyword.length() >= 4) {
                    // Shown before the request. Every branch of onResponse sets it back to
                    // INVISIBLE.
                    avi.setVisibility(View.VISIBLE);
                    mtdCstmrList(keyword);

                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter atleast 5 digits", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Adapter over the activity's customers list itself, not a snapshot. A new instance is
     * attached after each response, so the grid rebuilds from the current list contents.
     */
    private class ImageAdapter extends BaseAdapter {
        Context context;

        public ImageAdapter(Context c) {
            context = c;
        }


        @Override
        public int getCount() {
            return customers.size();
        }


        @Override
        public Object getItem(int i) {
            return customers.get(i);

        }


        @Override
        public long getItemId(int i) {
            // The item id is simply the position, since customer rows carry no numeric key here.
            return i;
        }


        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Recycled cells are reused, so every field below is set on each call to overwrite the
            // previous customer's data.
            if (view == null) {

                view = new View(context);
                view = inflater.inflate(R.layout.cell_custdetails, null);
            }

            CircleImageView profilePic = (CircleImageView) view.findViewById(R.id.Customerdp);
            // Both branches set an image; without the default branch, a recycled cell would keep
            // the previous customer's photo. An empty photo string selects the bundled drawable.
            if (customers.get(i).getStrProfilePhoto().isEmpty()) {
                profilePic.setImageResource(R.drawable.beard_image);
            } else {
                ImageLoader.getInstance().displayImage(customers.get(i).getStrProfilePhoto(),
                        profilePic);

            }


            TextView custName = (TextView) view.findViewById(R.id.TvCustName);
            custName.setText(customers.get(i).getStrName());

            TextView custMobileNumber = (TextView) view.findViewById(R.id.TvCustMobNum);
            custMobileNumber.setText(customers.get(i).getStrMobileNo());

            Button btnViewAppmnts = (Button) view.findViewById(R.id.btnViewApmnts);
            // The listener is replaced on every bind so that a recycled cell's button acts on the
            // current position i, not the old one.
            btnViewAppmnts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extra keys must match what CustDtlsCls reads. The booking button below
                    // sends the same six keys.
                    Intent intent = new Intent(context, CustDtlsCls.class);
                    intent.putExtra("CustName", customers.get(i).getStrName());
                    intent.putExtra("CustWalletAmt", customers.get(i).getStrWalletAmount());
                    intent.putExtra("CustMobNum", customers.get(i).getStrMobileNo());
                    intent.putExtra("CustLylPnts", customers.get(i).getStrLoyaltyPoints());
                    intent.putExtra("CustPic", customers.get(i).getStrProfilePhoto());
                    intent.putExtra("CustID", customers.get(i).getStrCustomerID());
                    startActivity(intent);
                }
            });
            Button btnCreateAppmnts = (Button) view.findViewById(R.id.btnCreateApmnts);
            btnCreateAppmnts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CustBookApmntsCls.class);
                    intent.putExtra("CustName", customers.get(i).getStrName());
                    intent.putExtra("CustWalletAmt", customers.get(i).getStrWalletAmount());
                    intent.putExtra("CustMobNum", customers.get(i).getStrMobileNo());
                    intent.putExtra("CustLylPnts", customers.get(i).getStrLoyaltyPoints());
                    intent.putExtra("CustPic", customers.get(i).getStrProfilePhoto());
                    intent.putExtra("CustID", customers.get(i).getStrCustomerID());
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    /**
     * HttpHandler is subclassed inline: getHttpRequestMethod supplies the request, onResponse
     * receives the body text, and execute starts the call. Each search creates and runs a new
     * handler.
     */
    private void mtdCstmrList(final String keyword) {
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                // A form-encoded POST with a single SearchKeyword field carrying the typed text.
                HttpPost httppost = new HttpPost("https://backend.example/TestAppLive/index.php/Customer/GetCustomers");
                List<NameValuePair> nameValuePairs = null;
                try {
                    nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair("SearchKeyword", keyword));

                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return httppost;
            }

            @Override
            public void onResponse(String response) {

                // A null or empty body leaves the customers list and the current grid untouched;
                // only the spinner and a toast change.
                if (TextUtils.isEmpty(response)) {
                    avi.setVisibility(View.INVISIBLE);

                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    try {


                        // The reply is expected as an object with Message.RespCode,
                        // Message.RespMessage and a data array of customer objects. A missing
                        // Message throws into the catch below.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject Message = jsonObject.getJSONObject("Message");
                        String RespCode = Message.getString("RespCode");
                        String RespMessage = Message.getString("RespMessage");

                        // The list is cleared before RespCode is checked, so a Fail reply also
                        // empties the grid, which gets a new adapter over the empty list.
                        customers.clear();
                        // Matched exactly and case-sensitively. Any other RespCode value is
                        // treated as success and the data array is read.
                        if (RespCode.equals("Fail")) {
                            customerGridView.setAdapter(new ImageAdapter(getApplicationContext()));
                            Toast.makeText(getApplicationContext(), RespMessage, Toast.LENGTH_SHORT).show();
                            avi.setVisibility(View.INVISIBLE);
                        } else {
                            // Every field is read with getString, which throws on a missing key.
                            // That aborts the loop; the catch below then empties the list.
                            JSONArray jsonarray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject2 = jsonarray.getJSONObject(i);
                                String CustomerID = jsonobject2.getString("CustomerID");
                                String Name = jsonobject2.getString("Name");
                                String MobileNo = jsonobject2.getString("MobileNo");
                                String PhoneNo = jsonobject2.getString("PhoneNo");
                                String EmailID = jsonobject2.getString("EmailID");
                                String ProfilePhoto = jsonobject2.getString("ProfilePhoto");
                                String Address1 = jsonobject2.getString("Address1");
                                String Address2 = jsonobject2.getString("Address2");
                                String AreaID = jsonobject2.getString("AreaID");
                                String CityID = jsonobject2.getString("CityID");
                                String Pincode = jsonobject2.getString("Pincode");
                                String DOB = jsonobject2.getString("DOB");
                                String CustTypeID = jsonobject2.getString("CustTypeID");
                                String CompanyName = jsonobject2.getString("CompanyName");
                                String AnniversaryDate = jsonobject2.getString("AnniversaryDate");
                                String Gender = jsonobject2.getString("Gender");
                                String WalletAmount = jsonobject2.getString("WalletAmount");
                                String LoyaltyPoints = jsonobject2.getString("LoyaltyPoints");
                                String CreatedOn = jsonobject2.getString("CreatedOn");
                                String CreatedBy = jsonobject2.getString("CreatedBy");
                                String ModifiedOn = jsonobject2.getString("ModifiedOn");
                                String ModifiedBy = jsonobject2.getString("ModifiedBy");
                                String IsActive = jsonobject2.getString("IsActive");


                                // Every parsed field is copied into CustDetails, although the grid
                                // shows only the name, mobile number and photo.
                                CustDetails strCustDtls = new CustDetails();

                                strCustDtls.setStrCustomerID(CustomerID);
                                strCustDtls.setStrName(Name);
                                strCustDtls.setStrMobileNo(MobileNo);
                                strCustDtls.setStrPhoneNo(PhoneNo);
                                strCustDtls.setStrEmailID(EmailID);
                                strCustDtls.setStrProfilePhoto(ProfilePhoto);
                                strCustDtls.setStrAddress1(Address1);
                                strCustDtls.setStrAddress2(Address2);
                                strCustDtls.setStrAreaID(AreaID);
                                strCustDtls.setStrCityID(CityID);
                                strCustDtls.setStrPincode(Pincode);
                                strCustDtls.setStrDOB(DOB);
                                strCustDtls.setStrCustTypeID(CustTypeID);
                                strCustDtls.setStrCompanyName(CompanyName);
                                strCustDtls.setStrAnniversaryDate(AnniversaryDate);
                                strCustDtls.setStrGender(Gender);
                                strCustDtls.setStrWalletAmount(WalletAmount);
                                strCustDtls.setStrLoyaltyPoints(LoyaltyPoints);
                                strCustDtls.setStrCreatedOn(CreatedOn);
                                strCustDtls.setStrCreatedBy(CreatedBy);
                                strCustDtls.setStrModifiedOn(ModifiedOn);
                                strCustDtls.setStrModifiedBy(ModifiedBy);
                                strCustDtls.setStrIsActive(IsActive);


                                customers.add(strCustDtls);

                            }
                            // A new adapter is attached rather than refreshing the old one, so the
                            // grid redraws from the refilled list.
                            customerGridView.setAdapter(new ImageAdapter(getApplicationContext()));
                            avi.setVisibility(View.INVISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        customers.clear();
                        customerGridView.setAdapter(new ImageAdapter(getApplicationContext()));
                        avi.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }
}
