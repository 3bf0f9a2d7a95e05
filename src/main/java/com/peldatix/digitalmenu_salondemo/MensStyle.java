/*
 * Hosts ChildServicesFragment and keeps a path of service positions in the shared "mypref"
 * preferences. onCreate seeds that path under "JsonarrLstServiceArray" with one entry, sets
 * "ChildService_Position" to its index, commits both and then adds the fragment. While the
 * fragment back stack is not empty, onBackPressed drops the last entry, steps the index back and
 * shows a fresh fragment. The two keys must therefore agree: the index is always that of the last
 * entry. CheckOut is static and takes the activity it reports to; it ends the check-in and returns
 * to CustCheckIn.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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

public class MensStyle extends FragmentActivity {
	
	/**
	 * Same preferences file name as LoginActivity.
	 */
	public static final String mypreference = "mypref";
	AVLoadingIndicatorView loadingIndicator; 
	SharedPreferences prefs;
	/**
	 * Index of the last entry in the saved path; 0 after onCreate.
	 */
	int servicePosition = 0;
	/**
	 * Path built in onCreate and written to preferences as its JSON text.
	 */
	JSONArray serviceArray;
	DBHelper dbHelper ;
	String gender , mobileNo ,checkinId ,crossSellId;
	String appointmentStatus;

	@Override
	public void onBackPressed() {
		
		// While the fragment back stack holds entries, back unwinds one step of the service path;
		// only an empty back stack falls through to the default back action.
		FragmentManager fm = getFragmentManager();
		if(fm.getBackStackEntryCount() > 0) {
			
			// Worked example: a saved path [0,3,5] with position 2 removes index 2, saving [0,3]
			// and position 1. Removal is by index, so only the last step is undone, and only while
			// position points at the last entry.
			servicePosition = prefs.getInt("ChildService_Position", -1);
			String strGetServiceArray = prefs.getString("JsonarrLstServiceArray", "");
			JSONArray arrLstServiceArray = null;
			
			try {
				 arrLstServiceArray = new JSONArray(strGetServiceArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			arrLstServiceArray.remove(servicePosition);
			servicePosition = servicePosition - 1;
			SharedPreferences.Editor editor1 = prefs.edit();
			editor1.putInt("ChildService_Position", servicePosition);
			editor1.putString("JsonarrLstServiceArray", arrLstServiceArray.toString());
			// commit writes synchronously, so the shortened path and index are stored before the
			// new fragment is created.
			editor1.commit();
			
			
			Bundle bundle = new Bundle();

			// The replacement fragment gets an empty Bundle. popBackStack removes one back stack
			// entry per press, so repeated presses stop unwinding once the count reaches 0.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ChildServicesFragment fragInfo = new ChildServicesFragment();
			fragInfo.setArguments(bundle);
			ft.replace(R.id.Child_fragmentContainer, fragInfo, "Hi");
			fm.popBackStack();
			
			ft.commit();
			
		} else {
			super.onBackPressed();
		}
		
	}
	
	
	/**
	 * Posts the check-in id as the "CheckinId" form field to the checkout endpoint.
	 */
	public static void CheckOut(final Activity activity, final String checkinId) {
		new HttpHandler() {

                @Override
                public HttpUriRequest getHttpRequestMethod() {
                    HttpPost httpPost = new HttpPost("http://booking.example/TestAppLive/index.php/Customer_checkin/checkout");
                    try {

                        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(5);
                        nameValuePair.add(new BasicNameValuePair("CheckinId", checkinId));
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return httpPost;
                }

                @Override
                public void onResponse(String result) {

                    // An empty reply and unparsable JSON both show "No Data Found"; any RespCode
                    // other than "Success" shows the server's RespMessage.
                    if (TextUtils.isEmpty(result)) {

                        Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();

                    } else {
                        JSONObject jsonObjectMain = null;
                        JSONObject jsonObjectMessage = null;
                        try {
                            jsonObjectMain = new JSONObject(result);
                            jsonObjectMessage = jsonObjectMain.getJSONObject("Message");

                            String Code = jsonObjectMessage.getString("RespCode");
                            String message = jsonObjectMessage.getString("RespMessage");

                            if (Code.equals("Success")) {

                                // The dialog cannot be cancelled by back or by an outside touch.
                                // Its confirm button is the only way on: it opens CustCheckIn with
                                // CLEAR_TOP and NEW_TASK and finishes the calling activity.
                                SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Hey, Thank You!")
                                        .setContentText("Please Visit Us Again!");
                                        alertDialog.setCancelable(false);
                                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                Intent Callapp = new Intent(activity, CustCheckIn.class);
                                                Callapp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                Callapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                activity.startActivity(Callapp);
                                                activity.finish();
                                            }
                                        })
                                        .show();
                            } else {

                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        }.execute();
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mens_style);
		
		loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
		// ImageLoader is a process-wide singleton that must be initialised before any image is
		// displayed through it; a default configuration built from this activity is used.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
    	   ImageLoader.getInstance().init(config);
    	   loadingIndicator.smoothToHide();
    	   
    	   prefs = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
    	   
    	   final LinearLayout fab_Apmntdtls = (LinearLayout) findViewById(R.id.fab_Apmntdtls_lay);
   		   ImageView fabIcondtls;
   		   
   		fabIcondtls = (ImageView) findViewById(R.id.fab_Apmntdtls);
   		
   		serviceArray = new JSONArray() ;
   		
   		// The appointment details button is hidden only when "Apntmnt_status_finished" holds
   		// exactly "Finished"; a missing key reads as "" and leaves the button visible.
   		appointmentStatus = prefs.getString("Apntmnt_status_finished", "");
   		mobileNo = prefs.getString("Mobileno", "");
		   
   		   if(appointmentStatus.equals("Finished")) {
   			   
   			fab_Apmntdtls.setVisibility(View.GONE);
   		   } else {
   		    
		fab_Apmntdtls.setVisibility(View.VISIBLE);
   		   }
    	   
    	   fab_Apmntdtls.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				   SharedPreferences.Editor editor = prefs.edit();
   				   editor.putInt("ChildService_Position", servicePosition);
				// Opens the appointment screen with "No_BackPress" set to false.
				Intent appnmntDetails = new Intent(MensStyle.this,
						Cls_CurrentAppointment.class);
				appnmntDetails.putExtra("No_BackPress", false);
				startActivity(appnmntDetails);
			}
    	   });
    	   
    	   prefs.getString("pref_Stylistdtls", "");
    	   // Read once here; the checkout button sends this value even if the preference changes
    	   // later.
    	   checkinId = prefs.getString("Pref_CheckinID", "");
    	   
    	   dbHelper = new DBHelper(MensStyle.this);
			
			gender = prefs.getString("pref_gender", "");
       
       LinearLayout ll=(LinearLayout)findViewById(R.id.Special_Offer);
       
            ll.setOnClickListener(new View.OnClickListener(){
                   
        	public void onClick(View v){
        		Intent Callapp = new Intent(MensStyle.this, Offer_Screen.class);
        		startActivity(Callapp);

        	}
    	   });
       
       final LinearLayout fab_Checkout = (LinearLayout) findViewById(R.id.fab_Checkout);
       fab_Checkout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckOut(MensStyle.this, checkinId);
				
			}
		});
       
    		   
    		        // The first path entry is the "CrossSellId" extra when present, stored as a
    		        // string, or else the number 0 from servicePosition, e.g. ["12"] versus [0].
    		        Bundle extras = getIntent().getExtras();
    		        if(extras!=null && extras.getString("CrossSellId")!=null){
    		            crossSellId = extras.getString("CrossSellId");
    		            serviceArray.put(crossSellId);
   		            
    		          }else{
    		            serviceArray.put(servicePosition);
    		          }
    		     
    		        // Saves this class name as "ActivityClass", together with the position and the
    		        // path; commit writes them before the fragment is added below.
    		        SharedPreferences.Editor editor = prefs.edit();
 				   editor.putString("ActivityClass",
 								MensStyle.class.getName()
 										);
 				   editor.putInt("ChildService_Position", servicePosition);
 				   editor.putString("JsonarrLstServiceArray", serviceArray.toString());
 				   editor.commit();
 				   
    	   
    	 			Bundle bundle = new Bundle();

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ChildServicesFragment fragInfo = new ChildServicesFragment();
			fragInfo.setArguments(bundle);
			// The transaction uses add rather than replace and is not put on the back stack. A
			// back press straight after opening therefore sees a count of 0 and takes the default
			// action.
			ft.add(R.id.Child_fragmentContainer, fragInfo, "Hi");
			ft.commit();

	}

	}
