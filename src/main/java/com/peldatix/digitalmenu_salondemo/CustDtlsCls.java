package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zuowei.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Customer details screen. It reads the stylist's EmpID from the shared "mypref" preferences.
 */
public class CustDtlsCls extends Activity {
    ArrayList<detailOfApmntServices> servicesList = new ArrayList<detailOfApmntServices>();
    ArrayList<detailOfApmntServices> selectedServices = new ArrayList<detailOfApmntServices>();

    String  employeeId;
    ArrayList<ApmntServicesUpdates> servicesUpdates = new ArrayList<ApmntServicesUpdates>();
    GridView styleGrid;
    SharedPreferences preferences;
    public static final String mypreference = "mypref";
    TextView    custNameView, custStatusView, custMobileView, loyaltyPointsView;
    CircleImageView profileImage;


    private void mtdCutomerStyles(String str_serviceId)
    {
    }

    private void    mtdCustomerDtls()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_dtls_cls);
        super.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // ImageLoader has to be initialised before any displayImage call, so this runs before the
        // views are bound.
        ImageLoaderConfiguration imgLoadConfig = new ImageLoaderConfiguration.Builder(CustDtlsCls.this).build();
        ImageLoader.getInstance().init(imgLoadConfig);
        getIntent();
        preferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // "" when no stylist has been stored.
        employeeId = preferences.getString("pref_EmpID", "");

        mtdCustomerDtls();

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
                        // The clicked position indexes servicesList, so the grid must be filled
                        // from that same list for positions to match.
                        mtdCutomerStyles(servicesList.get(position).getApntmntID());
                    }
                });

    }

}
