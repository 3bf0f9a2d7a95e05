/*
 * Shows one level of a service-category tree as a grid of pictures and names, and moves down a
 * level on tap. onCreateView reads gender, the current depth and a JSON array of service ids from
 * the "mypref" preferences, takes the id at that depth as the parent, and calls StyleCategory.
 * StyleCategory posts to the service_category endpoint and turns the reply into
 * detailOfServcCategory items holding their attribute groups. A tap on a category with children
 * appends its id, raises the depth, saves both and replaces this fragment with a new instance that
 * rereads them. A leaf opens MultipleSelected_Attribute_two when it has no attribute groups,
 * otherwise ServicesList.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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

public class ChildServicesFragment extends Fragment {
    public static final String mypreference = "mypref";
    SharedPreferences preferences;
    GridView gridView;
    /**
     * Null until the first successful reply. The grid adapter is only attached after this list is
     * filled, so a tap can only reach it once it holds the reply's items.
     */
    ArrayList<detailOfServcCategory> categories;
    /**
     * attributes and attributeList are replaced by a new list for each category and each group.
     * Each built object keeps its own list, so only the last ones stay in these fields.
     */
    ArrayList<detailOfServcAttrs> attributes;
    ArrayList<ApmntStatusattrs> attributeList;
    /**
     * Depth index into navStack. It is -1 when the preference is missing; then navStack.getString
     * throws, the catch logs it, and parentId stays null.
     */
    int position;
    /**
     * serviceId is overwritten by every parsed category, so after a reply it holds the last one's
     * id.
     */
    String parentId, activityClass, serviceId, selectedServiceId, selectedServiceName, pendingServiceId, pendingServiceName;
    JSONArray navStack;
    long animDuration = 3001;

    /**
     * The anonymous HttpHandler supplies the request through getHttpRequestMethod and gets the
     * reply text in onResponse; execute() starts it.
     */
    private void StyleCategory(final String gender, final String parentId) {

        new HttpHandler() {

            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost = new HttpPost("http://backend.example/TestAppLive/index.php/Services/service_category");
                try {
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>(3);
                    // A parent id of "0" sends Gender only; any other id is sent as ParentId too.
                    // Example: a stack of ["0", 12] at depth 1 posts ParentId=12 and Gender.
                    if (!parentId.equals("0")) {
                        pairs.add(new BasicNameValuePair("ParentId", parentId));
                    }
                    pairs.add(new BasicNameValuePair("Gender", gender));
                    // UrlEncodedFormEntity can throw UnsupportedEncodingException, which is an
                    // IOException; in that case the post is returned without a body.
                    httpPost.setEntity(new UrlEncodedFormEntity(pairs));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }

            @Override
            public void onResponse(String output) {
                // A reply that arrives after the screen was left is dropped.
                if (getActivity() == null) {
                    return;
                }

                // An empty or null reply and a JSON error both end in the same toast, leaving any
                // earlier grid in place.
                if (TextUtils.isEmpty(output)) {
                    Toast.makeText(getActivity(), "CURRENTLY, STYLES ARE NOT AVAILABLE.", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Expects {"Message":{"RespCode","RespMessage"},"data":[...]}; any missing
                        // key throws JSONException and lands in the catch below.
                        JSONObject jsonObject = new JSONObject(output);
                        JSONObject message = jsonObject.getJSONObject("Message");
                        String RespCode = message.getString("RespCode");
                        String RespMessage = message.getString("RespMessage");

                        // Only the exact string "Success" rebuilds the grid; any other code shows
                        // the server's RespMessage.
                        if (RespCode.equals("Success")) {
                            categories = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject clientDetailsobj = jsonArray.getJSONObject(i);
                                String ServiceName = clientDetailsobj.getString("ServiceName");
                                serviceId = clientDetailsobj.getString("ServiceID");
                                String serviceIcon = clientDetailsobj.getString("ServiceIcon");
                                String IsHavingChild = clientDetailsobj.getString("IsHavingChild");

                                // Each category carries groups of the form {Category,
                                // Attributes:[{AttrId, AttrName, AttrCatgId}]}, parsed into one
                                // detailOfServcAttrs per group.
                                JSONArray MainCategoryAttributes = clientDetailsobj.getJSONArray("MainCategoryAttributes");

                                attributes = new ArrayList<>();

                                for (int j = 0; j < MainCategoryAttributes.length(); j++) {
                                    JSONObject detailsobj = MainCategoryAttributes.getJSONObject(j);
                                    String Category = detailsobj.getString("Category");

                                    JSONArray Attributes = detailsobj.getJSONArray("Attributes");

                                    attributeList = new ArrayList<>();

                                    for (int k = 0; k < Attributes.length(); k++) {
                                        JSONObject attributesobj = Attributes.getJSONObject(k);
                                        String AttrId = attributesobj.getString("AttrId");
                                        String AttrName = attributesobj.getString("AttrName");
                                        String AttrCatgId = attributesobj.getString("AttrCatgId");

                                        // Built from an empty Parcel.obtain() because the only
                                        // constructor takes a Parcel. Only the two ids and the
                                        // name are then set; the status, change-status and default
                                        // fields are not set here.
                                        ApmntStatusattrs appointmentAttrs = new ApmntStatusattrs(Parcel.obtain());
                                        appointmentAttrs.setStrAttrId(AttrId);
                                        appointmentAttrs.setStrAttrName(AttrName);
                                        appointmentAttrs.setStrAttrCatgId(AttrCatgId);

                                        attributeList.add(appointmentAttrs);

                                    }

                                    detailOfServcAttrs categoryAttributes = new detailOfServcAttrs(Parcel.obtain());
                                    categoryAttributes.setArrLstAttributesList(attributeList);
                                    // The group's Category name is stored in the serviceName slot
                                    // of detailOfServcAttrs.
                                    categoryAttributes.setServiceName(Category);


                                    attributes.add(categoryAttributes);
                                }

                                detailOfServcCategory styleCategory = new detailOfServcCategory();
                                styleCategory.setServiceID_incr(serviceId);
                                styleCategory.setServiceName(ServiceName);
                                styleCategory.setServicePicPath(serviceIcon);
                                // IsHavingChild stays a string; the click handler treats only "1"
                                // as having children.
                                styleCategory.setIsHavingChild(IsHavingChild);
                                styleCategory.setArrLstMainCategoryAttrs(attributes);

                                categories.add(styleCategory);

                            }
                            // The adapter reads the categories field on each call rather than a
                            // copy. The field must not be reassigned without setting a new
                            // adapter.
                            gridView.setAdapter(new customGridAdapter(getActivity()));


                        } else {
                            Toast.makeText(getActivity(), RespMessage, Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "CURRENTLY, STYLES ARE NOT AVAILABLE.", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        }.execute();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View V = inflater.inflate(R.layout.fragment_child_services, container, false);
        preferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        gridView = (GridView) V.findViewById(R.id.Category_gridview);

        // All inputs come from preferences written by the previous level or screen; the Bundle set
        // on new instances is empty.
        String gender = preferences.getString("pref_gender", "");
        position = preferences.getInt("ChildService_Position", -1);
        String jsonarrLstServiceArray = preferences.getString("JsonarrLstServiceArray", "");
        activityClass = preferences.getString("ActivityClass", "");
        try {
            navStack = new JSONArray(jsonarrLstServiceArray);
            parentId = navStack.getString(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StyleCategory(gender, parentId);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position parameter here is the tapped cell and hides the field; the depth is
                // reached through ChildServicesFragment.this.position.
                selectedServiceName = categories.get(position).getServiceName();

                if (categories.get(position).getIsHavingChild().equals("1")) {

                    // Raises the depth by one; assigning the pre-incremented value adds nothing
                    // more. The put below appends at the end, so the new id sits at the new depth
                    // only while the stack is exactly one entry longer than the old depth.
                    // Example: depth 0 with ["0"] becomes depth 1 with ["0", 12].
                    ChildServicesFragment.this.position = ++ChildServicesFragment.this.position;
                    selectedServiceId = categories.get(position).getServiceID_incr();

                    // ServiceID must be a decimal integer here, or Integer.parseInt throws
                    // NumberFormatException.
                    navStack.put(Integer.parseInt(selectedServiceId));
                    String bsServices = navStack.toString();


                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("ChildService_Position", ChildServicesFragment.this.position);
                    editor.putString("JsonarrLstServiceArray", bsServices);
                    editor.putString("ParentID_click", parentId);
                    // Saved before the replace below because the new instance reads depth and
                    // stack from these keys in its onCreateView. ParentID_click holds this level's
                    // parent, not the tapped id.
                    editor.commit();

                    Bundle bundle = new Bundle();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    ChildServicesFragment fragment = new ChildServicesFragment();
                    fragment.setArguments(bundle);
                    // The transaction is added to the back stack, so Back shows this level again.
                    // Its navStack and position fields keep the values changed above.
                    fragmentTransaction.replace(R.id.Child_fragmentContainer, fragment, "Hi");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();


                } else {
                    // A leaf with no attribute groups goes straight to
                    // MultipleSelected_Attribute_two with its id, after clearing
                    // ServiceID_detailed_Attribute.
                    if (categories.get(position).getArrLstMainCategoryAttrs().size() <= 0) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("Attribute_ServiceID", categories.get(position).getServiceID_incr());
                        editor.putString("ServiceID_detailed_Attribute", "");
                        editor.commit();
                        Intent intent = new Intent(getActivity(), MultipleSelected_Attribute_two.class);
                        startActivity(intent);
                    } else {
                        // Sent as the InnerServices extra, which requires detailOfServcAttrs to be
                        // Parcelable.
                        ArrayList<detailOfServcAttrs> innerServiceAttrList = categories.get(position).getArrLstMainCategoryAttrs();
                        // pendingServiceId and pendingServiceName keep the chosen leaf in fields;
                        // the values ServicesList gets come from the extras and preferences below.
                        pendingServiceId = categories.get(position).getServiceID_incr();
                        pendingServiceName = categories.get(position).getServiceName();

                        String servicePicPath = categories.get(position).getServicePicPath();

                        Intent serviceDetailsList = new Intent(getActivity(), ServicesList.class);
                        // The attribute list and picture go as extras, while the id, name and
                        // depth go through preferences. Position_Item is stored as a string,
                        // unlike ChildService_Position.
                        serviceDetailsList.putParcelableArrayListExtra("InnerServices", innerServiceAttrList);
                        serviceDetailsList.putExtra("intServicePic", servicePicPath);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("intServiceID", categories.get(position).getServiceID_incr());
                        editor.putString("Position_Item", String.valueOf(ChildServicesFragment.this.position));
                        editor.putString("intServName", categories.get(position).getServiceName());
                        editor.putString("intServicePic", categories.get(position).getServicePicPath());
                        editor.commit();

                        startActivity(serviceDetailsList);
                    }
                }
            }
        });


        return V;
    }

    /**
     * Grid adapter over the fragment's categories field. Item ids are just positions, so they are
     * not stable across replies.
     */
    private class customGridAdapter extends BaseAdapter {
        private Context mContext;

        public customGridAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View grid;
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Only newly inflated cells get the fade-in; a recycled convertView keeps its view and
            // is not animated again. Inflating with a null root drops the root layout parameters
            // of grid_item_layout.
            if (convertView == null) {

                grid = new View(mContext);
                grid = inflater.inflate(R.layout.grid_item_layout, null);

                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(animDuration);

                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(animation);

                grid.setAnimation(animationSet);

            } else {
                grid = convertView;
            }
            final ImageView imageView = (ImageView) grid
                    .findViewById(R.id.image);

            // Loads the category's picture by its path into the cell; on failure the menhair
            // drawable is shown instead. The other callbacks do nothing.
            ImageLoader.getInstance().displayImage(categories.get(position).getServicePicPath(), imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    imageView.setImageResource(R.drawable.menhair);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            TextView textView = (TextView) grid.findViewById(R.id.text);
            textView.setText(categories.get(position).getServiceName());
            return grid;
        }
    }
}
