/*
 * Hosts a step-by-step flow of InnerServicesFragment screens for one service, showing the service
 * name and category image along with buttons for the current appointment, offers and check-out.
 * The service attributes arrive as the InnerServices extra and are handed to every fragment as its
 * ArrayList argument. The step number, the selected attributes and the service id are kept in the
 * "mypref" preferences. While the back stack has entries, back steps the counter down and rebuilds
 * the fragment instead of leaving, and a receiver active between onResume and onPause restarts the
 * whole screen when a SERVIC_ASSND message arrives.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ServicesList extends FragmentActivity {

    String serviceId,categoryImageUrl,serviceName, checkinId, mobileNumber, appointmentStatus;
    ArrayList<detailOfServcAttrs> serviceAttributes;
    SharedPreferences preferences;
    public static final String mypreference = "mypref";
    AVLoadingIndicatorView loadingIndicator;
    long startId=3001;
    String pendingText="", selectedText="";
    int fragmentScreen=0;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            String msg = intent.getStringExtra("message");


            // A set holding the single accepted message; any other message, or none, is ignored.
            Set<String> MstHasSet = new HashSet<String>();
            MstHasSet.add("SERVIC_ASSND");

            if (MstHasSet.contains(msg)) {

                // Restarts with the same intent, so the same extras come back and, with no saved
                // state, the flow starts again at step 0.
                finish();
                startActivity(getIntent());


            }

        }
    };

    @Override
    public void onBackPressed() {

        // Uses the framework fragment manager, the same one every transaction here uses, rather
        // than the support one from FragmentActivity.
        FragmentManager fm = getFragmentManager();

        if (fm.getBackStackEntryCount() > 0) {

            // Fragment_Screen holds the current step and is read with -1 as the default: a stored
            // 2 becomes 1, and an absent value becomes -2.
            fragmentScreen = preferences.getInt("Fragment_Screen", -1);
            fragmentScreen = fragmentScreen - 1;

            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("Fragment_Screen", fragmentScreen);
            editor.commit();

            Bundle bundle = new Bundle();
            bundle.putSerializable("ArrayList", serviceAttributes);

            FragmentTransaction Fragmenttransaction = getFragmentManager().beginTransaction();
            InnerServicesFragment mFragment = new InnerServicesFragment();
            mFragment.setArguments(bundle);

            // A new fragment with the same attribute list replaces what is in the container, then
            // the last back-stack entry is popped and the replace is committed.
            Fragmenttransaction.replace(R.id.fragment_container, mFragment,"HELLO");
            fm.popBackStack();
            Fragmenttransaction.commit();

        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_list);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        appointmentStatus = preferences.getString("Apntmnt_status_finished", "");
        loadingIndicator.smoothToHide();


        // Null if the extra is absent; it is then passed to every fragment as null.
        serviceAttributes = (ArrayList<detailOfServcAttrs>) getIntent().getSerializableExtra("InnerServices");
        // mobileNumber is assigned three times; the value that remains is the Mobileno preference.
        mobileNumber = preferences.getString("InnerServices", "");
        mobileNumber = preferences.getString("Mobileno", "");

        serviceId = preferences.getString("intServiceID", "");
        serviceName = preferences.getString("intServName", "");

        // An empty object, saved below as "{}" to clear choices from an earlier run.
        JSONObject selectedAttrs = new JSONObject();
        mobileNumber = preferences.getString("Mobileno", "");

        String StoredJsonObj = preferences.getString("JsonarrLstServiceArray", "");


        // A screen recreated (turned, or restored) keeps the wizard's step, its choices and the
        // fragments it had; only a new wizard starts at the first step.
        if (savedInstanceState == null) {
            // fragmentScreen is still 0 here, so a new run stores step 0; the service id and name
            // are written back unchanged and ActivityClass1 records this class.
            SharedPreferences.Editor editorFn = preferences.edit();
            editorFn.putInt("Fragment_Screen", fragmentScreen);
            editorFn.putString("intServiceID", serviceId);
            editorFn.putString("intServName", serviceName);
            editorFn.putString("ActivityClass1", ServicesList.class.getName());
            editorFn.putString("JsonObj_Slctd", selectedAttrs.toString());
            editorFn.commit();

            Bundle bundle = new Bundle();
            bundle.putSerializable("ArrayList", serviceAttributes);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            InnerServicesFragment mFragment = new InnerServicesFragment();
            mFragment.setArguments(bundle);

            // Added rather than replaced, since the container is empty on a fresh start; the HELLO
            // tag matches the one used on back.
            ft.add(R.id.fragment_container, mFragment,"HELLO");
            ft.commit();
        }


        checkinId = preferences.getString("Pref_CheckinID", "");
        boolean hasAppointments = preferences.getBoolean("Pref_hasAppointments", false);

        categoryImageUrl = getIntent().getStringExtra("intServicePic");


        String Stylist_dtls=preferences.getString("pref_Stylistdtls", "");
        String stylistAvailable = preferences.getString("Pref_StylistAvlb", "");
        boolean isstylistavlb=preferences.getBoolean("pref_StylistCheck", false);


        LinearLayout fab_Apmntdtls_lay= (LinearLayout) findViewById(R.id.fab_Apmntdtls_lay);
        ImageView fab_Apmntdtls= (ImageView) findViewById(R.id.fab_Apmntdtls);

        if(hasAppointments==true)fab_Apmntdtls_lay.setVisibility(View.VISIBLE);

        // This check sets the final visibility, so the layout shows for any status except
        // Finished, including an unset one, whatever Pref_hasAppointments set above.
        if(appointmentStatus.equals("Finished"))fab_Apmntdtls_lay.setVisibility(View.GONE);
        else fab_Apmntdtls_lay.setVisibility(View.VISIBLE);



        fab_Apmntdtls_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ServicesList.this, Cls_CurrentAppointment.class);
                // Opened with back allowed, so the customer can return here.
                intent.putExtra("No_BackPress", false);
                startActivity(intent); }
        });


        LinearLayout Special_Offer =(LinearLayout)findViewById(R.id.Special_Offer);

        Special_Offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ServicesList.this, Offer_Screen.class);
                startActivity(intent); }

        });


        final ImageView catImage = (ImageView) findViewById(R.id.Cat_Image);


        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();

        ImageLoader.getInstance().init(config);
        // Corners of the category image are rounded with a radius of 80 pixels.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(80))
                .build();

        ImageLoader.getInstance().displayImage(categoryImageUrl, catImage, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {}

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {catImage.setImageResource(R.drawable.headmassage);}

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}

            @Override
            public void onLoadingCancelled(String imageUri, View view) {}
        });


        TextView stylist_name_and_Style=(TextView)findViewById(R.id.tv_Sel_Style);
        stylist_name_and_Style.setText(serviceName);



        LinearLayout fab_Checkout=(LinearLayout)findViewById(R.id.fab_Checkout);
        fab_Checkout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Check-out uses the CheckinId that SelectGender saved as Pref_CheckinID, which is
                // empty if none was saved.
                MensStyle.CheckOut(ServicesList.this, checkinId);
            }
        });

        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .repeat(1)
                .playOn(findViewById(R.id.tv_Sel_Style));

    }

    @Override
    protected void onPause() {

        super.onPause();
        // Paired with the registration in onResume; unregistering a receiver that isn't registered
        // throws, so the two calls must stay balanced.
        unregisterReceiver(mMessageReceiver);

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Refresh broadcasts are heard only while this screen is in the foreground.
        registerReceiver(mMessageReceiver, new IntentFilter("refresh_activity"));

    }
}
