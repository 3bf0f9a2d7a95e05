/*
 * Steps the user through a service's attribute categories one screen at a time, with one fragment
 * instance per step. The list of steps comes in through the arguments, while the current step
 * index and the selections gathered so far live in the shared "mypref" preferences. A tap on a
 * grid cell adds that attribute to the stored selection object and records the visit in
 * SQlite_Database. On an inner step the tap also moves the index forward and swaps in a new
 * instance of this fragment. On the last step it saves the finished selection and opens
 * MultipleSelected_Attribute_two.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerServicesFragment  extends Fragment {
    SharedPreferences preferences;
    public static final String mypreference = "mypref";
    int screenIndex;
    /**
     * Fade-in length in milliseconds for each newly inflated grid cell.
     */
    long animationDuration =3001;
    int childServicePosition;
    String serviceItem;
    JSONArray serviceArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,final Bundle savedInstanceState) {
        final View vie = inflater.inflate(R.layout.fragment_inner_services, container, false);

        preferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        String intServID = preferences.getString("intServiceID", "");
         childServicePosition= preferences.getInt("ChildService_Position",-1);
        final  ArrayList<detailOfServcAttrs> detailsList = (ArrayList<detailOfServcAttrs>) getArguments().getSerializable("ArrayList");

        // The -1 default has no matching entry, so "Fragment_Screen" must already hold a valid
        // index, or the get below throws.
        screenIndex = preferences.getInt("Fragment_Screen",-1);
        String jsonArrayString = preferences.getString("JsonarrLstServiceArray", "");


        GridView gridview = (GridView) vie.findViewById(R.id.Category_gridview);
        gridview.setAdapter(new CustomStylesGrid(vie.getContext(), detailsList.get(screenIndex).getArrLstAttributesList()));


        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {


                try {

                    // The selection object must be stored JSON; with the empty default, the
                    // JSONObject constructor throws, the catch below handles it, and the tap does
                    // nothing.
                    String json = preferences.getString("JsonObj_Slctd", "");
                    JSONObject jsonObject= new JSONObject(json);
                    ArrayList<ApmntStatusattrs> atr=detailsList.get(screenIndex).getArrLstAttributesList();

                    // The last step is the final list entry; with three steps, index 2 takes this
                    // branch and indexes 0 and 1 take the else branch.
                    if (screenIndex==(detailsList.size()-1)) {

                        String  intServName="";

                         String intServiceID;

                        intServiceID = preferences.getString("intServiceID", "");
                        String positiontem="";
                        String ActivityClass="";
                        intServName = preferences.getString("intServName", "");
                        ActivityClass = preferences.getString("ActivityClass1", "");


                        positiontem = preferences.getString("Position_Item", "");
                        String arr = preferences.getString("JsonarrLstServiceArray", "");
                        serviceArray=new JSONArray(arr);
                        // "Position_Item" is parsed as an int; a non-numeric value throws
                        // NumberFormatException, which this try does not catch.
                        serviceItem= serviceArray.getString(Integer.parseInt(positiontem));

                        JSONArray jsonArray=new JSONArray();

                        // put replaces any earlier value for the same category id, so the object
                        // keeps one attribute per category.
                        jsonObject.put(atr.get(position).getStrAttrCatgId(),atr.get(position).getStrAttrId());
                        jsonArray.put(jsonObject);
                        SharedPreferences.Editor editor1 = preferences.edit();
                        editor1.putString("Attribute_ServiceID", intServiceID);
                        editor1.putString("position", String.valueOf(position));


                        // The finished selection is stored as a one-element array holding the
                        // gathered object.
                        editor1.putString("ServiceID_detailed_Attribute", jsonArray.toString());
                        // commit writes synchronously, so these values are stored before the next
                        // activity is launched.
                        editor1.commit();
                        String Mobileno = preferences.getString("Mobileno", "");
                        // On the last step the visit is stored with the service item as both
                        // category and parent id, under the current step index.
                        recordVisit(intServName, Mobileno, intServiceID, serviceItem, arr, positiontem, serviceItem,
                                screenIndex, ActivityClass);

                        Intent intapt = new Intent(getActivity(), MultipleSelected_Attribute_two.class);
                        startActivity(intapt);

                        }

                    else
                        {
                            jsonObject.put(atr.get(position).getStrAttrCatgId(),atr.get(position).getStrAttrId());
                            String posTem= preferences.getString("Position_Item", "");
                            // This instance's index moves forward before it is saved; from step 0
                            // it writes 1, and the new fragment then shows detailsList.get(1).
                            screenIndex++;

                            String intServiceID = preferences.getString("intServiceID", "");
                            String intServName = preferences.getString("intServName", "");
                            String ActivityClass = preferences.getString("ActivityClass", "");
                            String Mobileno = preferences.getString("Mobileno", "");
                            String attrId = atr.get(position).getStrAttrId();
                            String  attrName= atr.get(position).getStrAttrName();
                            String arrLstServiceArray = preferences.getString("JsonarrLstServiceArray", "");
                            String attrCatgId = atr.get(position).getStrAttrCatgId();
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("Fragment_Screen", screenIndex);
                            // The updated selection is written back so that the next step's tap
                            // builds on it.
                            editor.putString("JsonObj_Slctd", jsonObject.toString());
                            editor.putString("position", String.valueOf(position));
                            editor.commit();

                            Bundle  bundle = new Bundle();

                            bundle.putSerializable("ArrayList",detailsList);
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            InnerServicesFragment fragment = new InnerServicesFragment();
                            fragment.setArguments(bundle);
                            // The transaction goes on the back stack, so Back pops to the previous
                            // fragment instead of leaving the container.
                            fragmentTransaction.replace(R.id.fragment_container, fragment, "HELLO");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                            // childServicePosition was read when the view was created; its -1
                            // default makes getString throw JSONException, which the catch below
                            // handles.
                            String categoryId = new JSONArray(arrLstServiceArray).getString(childServicePosition);
                            // The index was already increased, so screenIndex - 1 is the step the
                            // user just chose on.
                            recordVisit(intServName, Mobileno, intServiceID, "", categoryId, "0", categoryId,
                                    screenIndex - 1, ActivityClass);
                        }





                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        return vie;

    }

    /** Stores one visit for Recent_Search_History: the parameters that reopen it, under its step. */
    private void recordVisit(String name, String mobileNo, String serviceId, String category, String listArray,
                             String childPosition, String parentId, int step, String activityClass) throws JSONException {
        // Builds a one-element array holding a single object with the five reopen parameters, then
        // stores it as a string with the step number converted to text.
        JSONObject visit = new JSONObject();
        visit.put("Service_id", serviceId);
        visit.put("Service_Category", category);
        visit.put("list_array", listArray);
        visit.put("ChildService_Position", childPosition);
        visit.put("ParentID", parentId);
        JSONArray visits = new JSONArray();
        visits.put(visit);
        new SQlite_Database(getActivity()).insertData(name, mobileNo, visits.toString(), String.valueOf(step), activityClass);
    }

    /**
     * Grid adapter over one step's attributes; each cell shows the attribute name, and an item's
     * id is simply its position.
     */
    class CustomStylesGrid extends BaseAdapter {
        Context context;
        ArrayList<ApmntStatusattrs> attributes;


        public CustomStylesGrid(Context context,
                                ArrayList<ApmntStatusattrs> attributes) {

            this.attributes = attributes;

            this.context = context;
        }

        @Override
        public int getCount() {
            return attributes.size();
        }

        @Override
        public Object getItem(int position) {
            return attributes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View gridView;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only freshly inflated cells get the fade, so recycled cells do not fade in again
            // when reused.
            if (convertView == null) {
                gridView = new View(context);
                // set layout
                gridView = inflater.inflate(R.layout.grid_fragment_itemlayout, null);

                //ANIMATION  CODE
                Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
                animation1.setDuration(animationDuration);
                // The AnimationSet's false argument means its child keeps its own interpolator;
                // the child fades from fully transparent to opaque.
                AnimationSet animation = new AnimationSet(false);
                animation.addAnimation(animation1);
                gridView.setAnimation(animation);
                //   ANIMATION CODE END

            } else {
                // A recycled cell still shows its old name, so the text is always set again below.
                gridView = convertView;
            }
            // set value into textview
            TextView textView = (TextView) gridView
                    .findViewById(R.id.text);
            textView.setText(attributes.get(position).getStrAttrName());
            return gridView;
        }
    }
}
