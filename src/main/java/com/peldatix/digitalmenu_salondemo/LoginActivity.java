/*
 * Lets the user pick a salon branch and passes the choice to Login2Activity. onCreate either
 * forwards at once with the branch saved in the "mypref" preferences, or shows the picker and
 * calls methodLoginApi. The response to that call fills avlbBranches and branchNames and binds
 * branchNames to the AutoCompleteTextView. SignIn checks the typed name against branchNames, looks
 * up its id in avlbBranches and calls LoginValidation. The two lists must stay in step, because a
 * name's id is found only by matching the name back against avlbBranches.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reUsageAsyntaskClass.HttpHandler;

public class LoginActivity extends Activity {

	/**
	 * Name of the preferences file; MensStyle opens the same "mypref" file, so keys written by one
	 * are visible to the other.
	 */
	public static final String mypreference = "mypref";
	/**
	 * branchId and branchName hold the pick made in SignIn; the saved pair comes from the
	 * "PrefBranchID" and "PrefBranchName" keys in onCreate and is "" when nothing was stored.
	 */
	String branchId , branchName , savedBranchId , savedBranchName;
	/**
	 * Set from the "ChangeUser" intent extra; when true the picker is shown even if a branch is
	 * already saved.
	 */
	boolean changeUser = false;	
	/**
	 * Display names only, in response order. onCreate creates this list before the API call, the
	 * response handler appends to it and the validator sorts it in place.
	 */
	List<String> branchNames ;
	/**
	 * One entry per branch from the response; SignIn scans it to turn a name back into an id.
	 */
	ArrayList<AvlbBrnch> avlbBranches = new ArrayList<AvlbBrnch>();
	SharedPreferences prefs ;
    AutoCompleteTextView branchAutoComplete;


    /**
     * Starts Login2Activity with type 0 and the branch picked in SignIn. CLEAR_TOP clears any
     * activities above an existing Login2Activity instead of stacking another. Nothing is written
     * to preferences here.
     */
    private void LoginValidation() {

	        Intent Callapp = new Intent(getApplicationContext(), Login2Activity.class);
	        Callapp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        Callapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        Callapp.putExtra("type", 0);
	        Callapp.putExtra("PrefBranchID", branchId );
	        Callapp.putExtra("PrefBranchName", branchName );
	        startActivity(Callapp);
    
    }
    
    // Api Call for Branches Data
    private void methodLoginApi() {
    	new HttpHandler() {

    	    @Override
    	    public HttpUriRequest getHttpRequestMethod() {
    	        // Posts a form with no fields to get_branches, because the NameValuePair list is
    	        // created empty.
    	        HttpPost httpPost = new HttpPost("http://booking.example/TestAppLive/index.php//Branch/get_branches");
    	        try {
    	            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
    	            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
    	        } catch (IOException e) {
    	            e.printStackTrace();
    	        }
    	        return httpPost;
    	    }
    	    
    	    @Override
    	    public void onResponse(String result) {

    	    	// An empty or null result shows a toast and leaves both lists and the adapter
    	    	// untouched.
    	    	if (TextUtils.isEmpty(result)) {

    	            Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();

    	        } else {
    	        	
    	        	JSONObject jsonObjectData = null;
    				JSONArray jsonArrayBranches = null ;
    				JSONObject jsonObjectMessage = null ;
    				
    				
    	        	try {
    					JSONObject jsonObjectMain = new JSONObject(result);
    					
    					// Expected shape:
    					// {"data":{"Branches":[{"Branchid":..,"BranchName":..}]},"Message":{"RespCode":..,"RespMessage":..}}.
    					// "data" is read before "Message", so a reply with no "data" key throws
    					// and lands in the catch even when RespCode is "Fail".
    					jsonObjectData = jsonObjectMain.getJSONObject("data");
    					jsonObjectMessage = jsonObjectMain.getJSONObject("Message");
    					String respCode = jsonObjectMessage.getString("RespCode");
    					String respMsg = jsonObjectMessage.getString("RespMessage");

    					// A "Fail" code shows the server message and returns before the lists are
    					// filled and before the saved-branch prefill below.
    					if(respCode.equals("Fail"))
    					{   
    						
    						Toast.makeText(getApplicationContext(), respMsg, Toast.LENGTH_SHORT).show();
        	                return;
    					}
    					
    					jsonArrayBranches = jsonObjectData.getJSONArray("Branches");
    					
    					
    					// Lists are appended to, never cleared, so each call adds its branches
    					// after any already held. E.g. [{"Branchid":"7","BranchName":"Central"}]
    					// adds (7, Central) to avlbBranches and "Central" to branchNames.
    					for(int iIndex = 0 ; iIndex < jsonArrayBranches.length(); iIndex++){
    					
    						JSONObject jsonObjectBranches= jsonArrayBranches.getJSONObject(iIndex);
    					String Branchid = jsonObjectBranches.getString("Branchid");
    					String BranchName = jsonObjectBranches.getString("BranchName");

    					AvlbBrnch brnchObject = new AvlbBrnch();
    					
    					brnchObject.setStrBrnchID(Branchid);
    					brnchObject.setStrBrnchName(BranchName);

    					avlbBranches.add(brnchObject);
    					}
    					
    					// Names are copied in avlbBranches order, which keeps index i of both
    					// lists on the same branch.
    					for(AvlbBrnch branches : avlbBranches){
    						
    						branchNames.add(branches.getStrBrnchName());
    					}
    					
    					// create an adapter from the List
    					ArrayAdapter<String> adapter = new ArrayAdapter<String>(LoginActivity.this,android.R.layout.select_dialog_item,branchNames);

    					// set the adapter on the AutoCompleteTextView
    					branchAutoComplete.setAdapter(adapter);
    					
    				} catch (JSONException e) {
    					// A parse failure partway through the loop keeps the branches already
    					// added to avlbBranches. Names are copied and the adapter is set only
    					// after the loop ends, so none of them reach the dropdown.
    					e.printStackTrace();
    					Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
    				}
    		
    				// Runs after a successful parse and after a parse failure, but not after a
    				// "Fail" reply. It repeats onCreate's test for showing the picker and fills
    				// the field with the saved name, with the cursor at its end.
    				if(changeUser || TextUtils.isEmpty(savedBranchId)) {
    					
						branchAutoComplete.setText(savedBranchName);
						branchAutoComplete.setSelection(savedBranchName.length());
					}
    				
    				
    	        }
    	    }
    	}.execute();

    
    }
    
    
  
    @Override
    public void onBackPressed() {

        // Sends the user to the home screen in place of the default back action, so this activity
        // is not finished and stays in its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
  
        
        prefs = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        
        
        // Both default to "", which the check below treats as no saved branch.
        savedBranchId = prefs.getString("PrefBranchID", "");
        savedBranchName = prefs.getString("PrefBranchName", "");
        
        Intent ChnageUser = getIntent();
        changeUser = ChnageUser.getBooleanExtra("ChangeUser", false);
        
        // The picker is shown when the user asked to change branch or no branch is saved;
        // otherwise a connected device skips straight to Login2Activity.
        if(changeUser || TextUtils.isEmpty(savedBranchId)) {
        	
        	setContentView(R.layout.activity_login);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else { 
        if (ConnectivityReceiver.isConnected()) {
        	Intent Callapp = new Intent(getApplicationContext(), Login2Activity.class);
            Callapp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Callapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Callapp.putExtra("type", 0);
            Callapp.putExtra("PrefBranchID", savedBranchId );
            Callapp.putExtra("PrefBranchName", savedBranchName );
            startActivity(Callapp);
            // Returning here skips all view setup and the branch request, since no layout was set
            // on this path.
            return;
            
        } else {
            Toast.makeText(getApplicationContext(), "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
            // Offline with a saved branch still shows the picker and still runs the branch request
            // below.
            setContentView(R.layout.activity_login);
        }
        }
        
        
        // Both links open their page in whatever app handles ACTION_VIEW for the URL.
        TextView salonLink=(TextView)findViewById(R.id.callsalon);
        salonLink.setMovementMethod(LinkMovementMethod.getInstance());
        salonLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.booking.example/"));
				startActivity(intent);
			}
		});
        TextView vendorLink=(TextView)findViewById(R.id.nextpage);
        vendorLink.setMovementMethod(LinkMovementMethod.getInstance());
        vendorLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.vendor.example/"));
				startActivity(intent);
			}
		});
        
        
        branchAutoComplete = (AutoCompleteTextView) findViewById(R.id.actvBrnch);
		// start filtering the dropdown list from the first character entered
		branchAutoComplete.setThreshold(1);
		
		// Must exist before methodLoginApi runs, since the response handler appends to it.
		branchNames = new ArrayList<String>();
		
		  // AutoCompleteTextView runs the validator when the field loses focus; rejected text is
		  // replaced with what fixText returns.
		  branchAutoComplete.setValidator(new AutoCompleteTextView.Validator() {
			  
	           public boolean isValid(CharSequence text) {

	        	   // binarySearch needs a sorted list, so branchNames is sorted in place on every
	        	   // check. Matching is exact and case-sensitive, so "central" does not match
	        	   // "Central".
	        	   Collections.sort(branchNames);

                 int i = Collections.binarySearch(branchNames,
                         text.toString());

                 if (i >= 0)
                         return true;
                 else

                         return false;

         }

         public CharSequence fixText(CharSequence invalidText) {

        	 Toast.makeText(getApplicationContext(), "Please Select Branch from Dropdown", Toast.LENGTH_SHORT).show();
        	 // Returning null leaves the field empty after the toast.
        	 return null;
         }
 });
		
		
		// Called last, so the validator and branchNames exist before the response arrives.
		methodLoginApi();
		
		
    }
    
    /**
     * Accepts only an exact name from branchNames, and any other text clears the field. For a
     * match it copies the id of the branch with that name into branchId and calls LoginValidation.
     */
    public void SignIn(View view) {
    	
    	branchName = branchAutoComplete.getText().toString();
    	
    	if(!branchNames.contains(branchName)) {
    		Toast.makeText(getApplicationContext(), "Please Select Branch from Dropdown only", Toast.LENGTH_SHORT).show();
    		branchAutoComplete.setText("");
    		
    	} else if(!TextUtils.isEmpty(branchName) && !branchName.equals(null)) {
    	// The branch is the one named in the field, picked from the dropdown or typed in full
    	for (AvlbBrnch branch : avlbBranches) {
    		// With duplicate names the last matching branch wins, since the loop does not stop at
    		// the first match.
    		if (branch.getStrBrnchName().equals(branchName)) branchId = branch.getStrBrnchID();
    	}
    	LoginValidation();
    	} else {
    		Toast.makeText(getApplicationContext(), "Please Select Branch", Toast.LENGTH_SHORT).show();
    		
    	}
    	
    }
    
    /**
     * Hides the soft keyboard on every touch while any view has focus, then dispatches the touch
     * as usual so taps still reach their views.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null) {
                                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                }
                        return super.dispatchTouchEvent( event );
     }
    
    
    // getset Api Branch Response
	private class AvlbBrnch {

		/**
		 * Id and name as given by the "Branchid" and "BranchName" fields of one branch in the
		 * response.
		 */
		String brnchId;
		String brnchName;

		public String getStrBrnchID() {
			return brnchId;

		}

		public String getStrBrnchName() {
			return brnchName;
		}

		public void setStrBrnchID(String brnchID) {
			this.brnchId = brnchID;

		}

		public void setStrBrnchName(String brnchName) {
			this.brnchName = brnchName;

		}

	}
    
    
}
