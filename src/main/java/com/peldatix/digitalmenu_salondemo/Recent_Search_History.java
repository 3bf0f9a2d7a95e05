/*
 * Shows the rows saved in the local recent-search table as a list inside a dialog and, when a row
 * is tapped, reopens the screen that row was recorded from. onCreate copies every row from
 * SQlite_Database.getAllData into recentSearches, which both the inner ListAdapter and the click
 * listener index by position. The tapped row's stored JSON array supplies parameters, which go
 * into fields and the "mypref" preferences file. An object with an empty Service_Category starts
 * its stored activity class directly. Any other object posts to the service-category endpoint
 * through HttpHandler and, when the response holds that service, opens ServicesList with the
 * service's category attributes.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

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

/**
 * The fields are shared by onCreate, the click listener and the anonymous HttpHandler callbacks.
 * Those callbacks read serviceId, parentId and childServicePosition at the moment they run, not at
 * the moment the handler is created.
 */
public class Recent_Search_History extends Activity {
    SQlite_Database databaseHelper;
    ArrayList<detailOfServcCategory> categories;
    ArrayList<detailOfServcAttrs> mainCategoryAttrs;
    ArrayList<ApmntStatusattrs> attributes;
    String servicesList,savedChildPosition;
    /**
     * Name of the private preferences file that supplies the gender and receives the selected
     * service's ID, name and positions.
     */
    public static final String mypreference = "mypref";
    SharedPreferences prefs;
    ArrayList<detailsofrecent> recentSearches;
    String listArray, childServicePosition, listArrayJson;
    String serviceName, serviceCategory, className, parentId, serviceId,parentIdClick,positionItem;
    /**
     * Resolved by name from the tapped row's ACTIVITYCLASS value and used only when an object's
     * Service_Category is empty.
     */
    Class targetClass;
    String mainServiceId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_search);
        // Keeps the display awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prefs = getApplicationContext().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        // Read once and declared final so the anonymous HttpHandler can capture it; if no gender
        // was ever stored, the empty default is sent as the Gender field.
        final String gender = prefs.getString("pref_gender", "");
        parentIdClick = prefs.getString("ParentID_click", "");
        positionItem = prefs.getString("Position_Item", "");

        databaseHelper = new SQlite_Database(this);
        // Each row's values are copied into recentSearches before the cursor is closed below, so
        // the adapter and listener never touch the cursor.
        Cursor theData = databaseHelper.getAllData();

        recentSearches = new ArrayList<detailsofrecent>();

        if (theData != null) {
            // On an empty table moveToFirst is false, so no dialog is built and only the activity
            // layout is shown.
            if (theData.moveToFirst()) {
                do {
                    serviceName = theData.getString(theData.getColumnIndex("READABLENAME"));
                    String mobileno = theData.getString(theData.getColumnIndex("MOBILENO"));
                    String parametersjson = theData.getString(theData.getColumnIndex(SQlite_Database.COL_4));
                    String activityFragment = theData.getString(theData.getColumnIndex("ACTIVITY_FRAGMENT"));
                    className = theData.getString(theData.getColumnIndex("ACTIVITYCLASS"));
                    // Each detailsofrecent item keeps only the readable name, the parameter JSON
                    // and the activity class name.
                    detailsofrecent objSearch = new detailsofrecent();

                    objSearch.setService_name(serviceName);
                    objSearch.setjson(parametersjson);
                    objSearch.setClsname(className);
                    recentSearches.add(objSearch);
                }
                while (theData.moveToNext());

                final MaterialDialog mdl = new MaterialDialog.Builder(this)
                        .titleColorRes(R.color.colorAccent)
                        .customView(R.layout.custom_listview, true)
                        .theme(Theme.LIGHT)
                        .positiveText("Close")
                        .show();

                // Back presses and taps outside the dialog do not dismiss it, while its Close
                // button stays available.
                mdl.setCancelable(false);

                // The ListView is found in the dialog's custom view, not in the activity layout.
                ListView lv = (ListView) mdl.findViewById(R.id.lv);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The position is an index into recentSearches, the same list the adapter
                        // displays, so the tapped row and its data line up.
                        String cls = recentSearches.get(position).getClsname();

                        try {
                            // The stored class name must be fully qualified for Class.forName to
                            // resolve it.
                            targetClass = Class.forName(cls);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                        // PARAMETERSINJSON holds a JSON array of objects, each carrying string
                        // fields Service_id, Service_Category, list_array, ChildService_Position
                        // and ParentID.
                        final String jsonArrStr = recentSearches.get(position).getjson();
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(jsonArrStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Each object is handled on its own, so an array with two objects writes
                        // the preferences and starts a screen or request twice.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object;
                            try {
                                object = jsonArray.getJSONObject(i);

                                // fetching each parameters & updating them in respective variables.

                                serviceId = object.getString("Service_id");
                                serviceCategory = object.getString("Service_Category");
                                listArray = object.getString("list_array");
                                childServicePosition = object.getString("ChildService_Position");
                                parentId = object.getString("ParentID");


                                SharedPreferences.Editor editor = prefs.edit();
                                // ChildService_Position must be a decimal integer string: "3" is
                                // stored as the int 3.
                                editor.putInt("ChildService_Position",Integer.parseInt(childServicePosition));
                                editor.putString("JsonarrLstServiceArray",listArray);
                                // commit writes synchronously, so the next screen can read these
                                // values as soon as it starts.
                                editor.commit();

                                // An empty category opens the stored class directly and passes
                                // list_array as the CrossSellId extra.
                                if (serviceCategory.equals("")) {
                                    Intent intent = new Intent(Recent_Search_History.this.getApplicationContext(), targetClass);
                                    intent.putExtra("CrossSellId", listArray);
                                    startActivity(intent);
                                } else {
                                    // execute() runs the handler, which takes its request from
                                    // getHttpRequestMethod and passes the response body to
                                    // onResponse.
                                    new HttpHandler() {
                                        @Override
                                        public HttpUriRequest getHttpRequestMethod() {
                                            HttpPost httpRequestMethod = new HttpPost("http://api.example/TestAppLive/index.php/Services/service_category");
                                            try {
                                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                                                // ParentId is sent only when Service_id is not "0".
                                                // For example, Service_id "0" posts only Gender,
                                                // while Service_id "12" with ParentID "4" posts
                                                // ParentId=4 and Gender as a form-encoded body.
                                                if (!serviceId.equals("0")) {
                                                    nameValuePairs.add(new BasicNameValuePair("ParentId", parentId));
                                                }
                                                nameValuePairs.add(new BasicNameValuePair("Gender", gender));
                                                httpRequestMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            return httpRequestMethod;
                                        }

                                        @Override
                                        public void onResponse(String output) {
                                            // A null or empty body shows a short toast and opens
                                            // no screen.
                                            if (TextUtils.isEmpty(output))
                                            {
                                                Toast.makeText(getApplicationContext(), "CURRENTLY, STYLES ARE NOT AVAILABLE.", Toast.LENGTH_SHORT).show();
                                            } else {
                                                try {
                                                    JSONObject response = new JSONObject(output);
                                                    JSONObject jsMessageObj = response.getJSONObject("Message");
                                                    final String RespCodeS = jsMessageObj.getString("RespCode");
                                                    final String RespMessageS = jsMessageObj.getString("RespMessage");

                                                    // Only the RespCode "Success" goes on to build the
                                                    // service list; any other code does nothing.
                                                    if (RespCodeS.equals("Success")) {
                                                        categories = new ArrayList<>();
                                                        JSONArray jsDataArray = response.getJSONArray("data");

                                                        // Only the data element of the row's service is used;
                                                        // without one nothing happens.
                                                        JSONObject jsobj = null;
                                                        // The loop never stops early, so when several
                                                        // elements share the ServiceID, the last of them is
                                                        // kept.
                                                        for (int d = 0; d < jsDataArray.length(); d++) {
                                                            if (jsDataArray.getJSONObject(d).getString("ServiceID").equals(serviceId)) {
                                                                jsobj = jsDataArray.getJSONObject(d);
                                                            }
                                                        }
                                                        if (jsobj != null) {
                                                            final String ServiceNameS = jsobj.getString("ServiceName");
                                                            mainServiceId = jsobj.getString("ServiceID");
                                                            final String ServiceIconS = jsobj.getString("ServiceIcon");
                                                            String IsHavingChild= jsobj.getString("IsHavingChild");

                                                            //Nested array starts from here:

                                                            JSONArray MainCategoryAttributessArray = jsobj.getJSONArray("MainCategoryAttributes");

                                                            mainCategoryAttrs = new ArrayList<detailOfServcAttrs>();

                                                            // Each MainCategoryAttributes entry becomes one
                                                            // detailOfServcAttrs, named after its Category and
                                                            // holding its Attributes.
                                                            for (int l = 0; l < MainCategoryAttributessArray.length(); l++) {

                                                                JSONObject ArrCategorysJsObj = MainCategoryAttributessArray.getJSONObject(l);
                                                                String CategoryS = ArrCategorysJsObj.getString("Category");

                                                                JSONArray AttributesArry = ArrCategorysJsObj.getJSONArray("Attributes");

                                                                // A new list is made for each category, so no
                                                                // category shares or accumulates another category's
                                                                // attributes.
                                                                attributes = new ArrayList<ApmntStatusattrs>();
                                                                for (int k = 0; k < AttributesArry.length(); k++) {

                                                                    JSONObject AttributesJsObj = AttributesArry.getJSONObject(k);
                                                                    String STRattrId = AttributesJsObj.getString("AttrId");
                                                                    String STRattrName = AttributesJsObj.getString("AttrName");
                                                                    String STRattrcatgId = AttributesJsObj.getString("AttrCatgId");

                                                                    ApmntStatusattrs objattrs = new ApmntStatusattrs(Parcel.obtain());
                                                                    objattrs.setStrAttrId(STRattrId);
                                                                    objattrs.setStrAttrName(STRattrName);
                                                                    objattrs.setStrAttrCatgId(STRattrcatgId);

                                                                    attributes.add(objattrs);
                                                                }
                                                                detailOfServcAttrs objItmService = new detailOfServcAttrs(Parcel.obtain());
                                                                objItmService.setArrLstAttributesList(attributes);
                                                                objItmService.setServiceName(CategoryS);

                                                                mainCategoryAttrs.add(objItmService);
                                                            }
                                                            //Create Object of the Model Class and Assign values to that objects:
                                                            detailOfServcCategory objMainService = new detailOfServcCategory();
                                                            objMainService.setServiceID_incr(mainServiceId);
                                                            objMainService.setServiceName(ServiceNameS);
                                                            objMainService.setServicePicPath(ServiceIconS);
                                                            objMainService.setIsHavingChild(IsHavingChild);
                                                            objMainService.setArrLstMainCategoryAttrs(mainCategoryAttrs);
                                                            categories.add(objMainService);

                                                            //getting the Main Services list array:
                                                            ArrayList<detailOfServcAttrs> listAttributes = categories.get(0).getArrLstMainCategoryAttrs();
                                                            Intent iRightServices = new Intent(Recent_Search_History.this.getApplicationContext(), ServicesList.class);
                                                            iRightServices.putParcelableArrayListExtra("InnerServices", listAttributes);
                                                            iRightServices.putExtra("intServicePic", ServiceIconS);

                                                            SharedPreferences.Editor editor = prefs.edit();
                                                            editor.putString("intServiceID",mainServiceId);
                                                            editor.putString("intServName",ServiceNameS);
                                                            // The row's ChildService_Position is saved as
                                                            // Position_Item, next to the service ID and name.
                                                            editor.putString("Position_Item",childServicePosition);
                                                            // Committed before startActivity so that
                                                            // ServicesList can read the chosen service.
                                                            editor.commit();

                                                            startActivity(iRightServices);
                                                        }
                                                    }
                                                }catch (JSONException e){
                                                    // A malformed or incomplete response is printed and
                                                    // no screen opens.
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }.execute();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // The adapter is set only after recentSearches is fully filled, so getCount
                // matches the number of rows read.
                ListAdapter adapter = new ListAdapter();
                lv.setAdapter(adapter);
            }
            // Closed only after every row has been copied out.
            theData.close();
        }
    }

    /**
     * Shows an alert with the given title and message that can be dismissed by back press or an
     * outside tap.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }

    /**
     * Adapts recentSearches to the dialog's ListView, one row per entry, using the position as the
     * item ID.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return recentSearches.size();
        }

        @Override
        public Object getItem(int position) {
            return recentSearches.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; with a null parent, the layout root's own
            // layout parameters are not applied.
            View view = LayoutInflater.from(Recent_Search_History.this).inflate(R.layout.activity_recent_search_list, null);
            TextView txt = (TextView) view.findViewById(R.id.recent_text);

            txt.setText(recentSearches.get(position).getService_name());

            return view;
        }
    }
}
