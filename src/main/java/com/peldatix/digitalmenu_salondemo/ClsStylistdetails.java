/*
 * Shows one stylist's profile, looked up by the employee id saved in shared preferences under
 * "pref_EmpID". onCreate binds the views, initialises the shared ImageLoader and starts
 * MTHDStylistDtls. Its anonymous HttpHandler posts the id and, in onResponse, parses the JSON
 * reply straight into the views: name, contact details, experience, trained badge, average rating,
 * a round profile picture, an image pager, a list of recent customer ratings and a grid of skills.
 * The skill grid and its click handler share skillServices, so a tapped position is looked up in
 * the same list the grid draws. A tap stores the chosen service in preferences and opens
 * MultipleSelected_Attribute_two.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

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

public class ClsStylistdetails extends AppCompatActivity {

    //***********************Variables  Declaration************************//

    TextView nameview, statusview, mobileview, emailview, experienceview, aboutview, trainedview;
    RatingBar ratingBar;
    ListView ratingList;
    SharedPreferences prefs;
    public static final String mypreference = "mypref";

    GridView skillsGrid;
    /**
     * Read in onCreate before the request starts and posted as the EmployeeId form field; an
     * absent preference gives "".
     */
    String employeeId;
    ImageView profileImage;
    LinearLayout skillsLayout;
    /**
     * Filled by onResponse from ServiceGallery.Images and read by SimpleAdapter, whose page count
     * is this list's size.
     */
    ArrayList<detailsofGallery> galleryItems = new ArrayList<detailsofGallery>();
    /**
     * Filled from ServiceGallery.Videos; being static, the list belongs to the class and is shared
     * by every instance of this activity.
     */
    static ArrayList<detailsofGallery> videoGalleries = new ArrayList<detailsofGallery>();
    static ArrayList<detailsofGallery> cachedGalleries = new ArrayList<detailsofGallery>();
    /**
     * One entry per skill style across all skills, in response order; GridViewAdapter draws it and
     * the grid click handler indexes it by position.
     */
    ArrayList<CLSServicesDtls> skillServices = new ArrayList<CLSServicesDtls>();

    //********************Fetching the Stylist Details from Server***************************//


    private void MTHDStylistDtls() {

        // getHttpRequestMethod supplies the request and onResponse receives the reply text; the
        // HttpHandler base class decides how and when they run once execute is called.
        new HttpHandler() {

            @Override
            public HttpUriRequest getHttpRequestMethod() {

                // Create Request to server and passing values.
                String url = "http://stylist-api.example/TestAppLive/index.php/Employees/GetStylist/";
                HttpPost httpPost = new HttpPost(url);
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
                    nameValuePairs.add(new BasicNameValuePair("EmployeeId", employeeId));
                    // UrlEncodedFormEntity can throw UnsupportedEncodingException, an IOException;
                    // if it did, the post would be returned without a body.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }

            @Override
            public void onResponse(String response) {


                // An empty or null reply ends here with a toast and leaves every view as laid out.
                if (TextUtils.isEmpty(response)) {

                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {

                    try {

                        JSONObject joMain = new JSONObject(response);

                        JSONObject joMessage = joMain.getJSONObject("Message");

                        String responseCode = joMessage.getString("RespCode");

                        String responseMessage = joMessage.getString("RespMessage");

                        // Only the exact code "Fail" counts as failure and shows RespMessage; any
                        // other code goes on to read data, and a missing key there throws
                        // JSONException into the catch below.
                        if (responseCode.equals("Fail")) {

                            Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_SHORT).show();

                        } else {

                            JSONObject joData = joMain.getJSONObject("data");

                            // StylishInfo is read as text and parsed a second time into its own
                            // object, from which every later field comes.
                            final String stylistDetails = joData.getString("StylishInfo");

                            JSONObject joStylistDetails = new JSONObject(stylistDetails);

                            String fName = joStylistDetails.getString("FName");

                            String lName = joStylistDetails.getString("Lname");

                            // For example, FName "A" and Lname "B" show "A B".
                            nameview.setText(fName + " " + lName);

                            String mobile = joStylistDetails.getString("MobileNo");

                            mobileview.setText(mobile);

                            String email = joStylistDetails.getString("Email");

                            emailview.setText(email);

                            String aboutEmployee = joStylistDetails.getString("aboutemployee");

                            aboutview.setText(aboutEmployee);

                            String experience = joStylistDetails.getString("experience");

                            // For example, experience "5" shows "5 year experience"; the value is
                            // neither checked nor made plural.
                            experienceview.setText(experience +" year experience");

                            String isTrained = joStylistDetails.getString("IsTrained");

                            // Only "1" reveals the badge; any other value leaves trainedview as
                            // the layout set it.
                            if (isTrained.equals("1")) {

                                trainedview.setVisibility(View.VISIBLE);
                                trainedview.setText("Trained Professional");


                            }

                            // AvgRating is read as a number, e.g. "4.5" fills four and a half
                            // stars; an empty or non-numeric one (no ratings yet) fills none.
                            ratingBar.setRating((float) joStylistDetails.optDouble("AvgRating", 0));

                            String profilePicNetPath = joStylistDetails.getString("ProfilePic");

                            // RoundedBitmapDisplayer(80) rounds the loaded bitmap's corners with
                            // an 80-pixel radius; ImageLoader must already be initialised, which
                            // onCreate does before starting the request.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .displayer(new RoundedBitmapDisplayer(80))
                                    .build();


                            ImageLoader.getInstance().displayImage(profilePicNetPath, profileImage, options);

                            // ServiceGallery, Images, Videos, Last_Rating and Skills are all read
                            // with get methods, so each must be present; a missing one stops
                            // parsing with JSONException, and the views filled so far keep their
                            // values.
                            JSONObject joServiceGallery = joStylistDetails.getJSONObject("ServiceGallery");

                            JSONArray jaServiceImages = joServiceGallery.getJSONArray("Images");


                            // The pager's adapter is set only after this loop, so its count
                            // reflects every image parsed here.
                            for (int i = 0; i < jaServiceImages.length(); i++) {

                                JSONObject joServiceGalleryImg = jaServiceImages.getJSONObject(i);

                                String gallery_id = joServiceGalleryImg.getString("gallery_id");

                                String GalleryResPath = joServiceGalleryImg.getString("GalleryResPath");

                                detailsofGallery galleryDetails = new detailsofGallery();

                                galleryDetails.setServiceID(gallery_id);

                                galleryDetails.setResourcePath(GalleryResPath);

                                galleryItems.add(galleryDetails);
                            }
                            ((ViewPager) findViewById(R.id.viewpager_StylistGallery)).setAdapter(new SimpleAdapter(ClsStylistdetails.this));

                            // Videos are parsed the same way as images but only stored in the
                            // static list; nothing on this screen displays them.
                            JSONArray jaServiceVideos = joServiceGallery.getJSONArray("Videos");


                            for (int i = 0; i < jaServiceVideos.length(); i++) {

                                JSONObject joServiceGalleryImg = jaServiceVideos.getJSONObject(i);

                                String gallery_id = joServiceGalleryImg.getString("gallery_id");

                                String GalleryResPath = joServiceGalleryImg.getString("GalleryResPath");

                                detailsofGallery galleryDetails = new detailsofGallery();

                                galleryDetails.setServiceID(gallery_id);

                                galleryDetails.setResourcePath(GalleryResPath);

                                videoGalleries.add(galleryDetails);
                            }

                            // Ratings is local and handed to CustomAdapter below, which keeps the
                            // reference; each RatingValue stays text until its row is drawn.
                            ArrayList<CLSRating> Ratings = new ArrayList<CLSRating>();

                            JSONArray jaLastRatings = joStylistDetails.getJSONArray("Last_Rating");

                            for (int i = 0; i < jaLastRatings.length(); i++) {

                                JSONObject joLastrating = jaLastRatings.getJSONObject(i);

                                String ratingValue = joLastrating.getString("RatingValue");

                                String name = joLastrating.getString("Name");

                                CLSRating crating = new CLSRating();
                                crating.setCustName(name);
                                crating.setCustRating(ratingValue);
                                Ratings.add(crating);

                            }

                            // Skills are nested: each skill holds SkillStyles, and every style
                            // becomes one grid cell. For example, two skills with 2 and 3 styles
                            // give 5 cells, and position 3 is the second style of the second
                            // skill.
                            JSONArray jaSkills = joStylistDetails.getJSONArray("Skills");


                            for (int i = 0; i < jaSkills.length(); i++) {

                                JSONObject joSkill = jaSkills.getJSONObject(i);

                                JSONArray jaSkillStyles = joSkill.getJSONArray("SkillStyles");

                                for (int j = 0; j < jaSkillStyles.length(); j++) {

                                    JSONObject joSkillStyle = jaSkillStyles.getJSONObject(j);

                                    String serviceName = joSkillStyle.getString("ServiceName");

                                    String servicePicPath = joSkillStyle.getString("ServicePicPath");

                                    String serviceID = joSkillStyle.getString("ServiceID");

                                    String str_parentId = joSkillStyle.getString("ParentID");

                                    CLSServicesDtls serviViewsdtls = new CLSServicesDtls();

                                    serviViewsdtls.setServiceName(serviceName);
                                    serviViewsdtls.setServicePicpath(servicePicPath);
                                    serviViewsdtls.setService_ID(serviceID);
                                    serviViewsdtls.setParent_ID(str_parentId);

                                    skillServices.add(serviViewsdtls);

                                }

                            }


                            // The rating adapter is set before the skills check, so customer
                            // ratings show even when no skills arrive.
                            CustomAdapter adapter1 = new CustomAdapter(Ratings, getApplicationContext());

                            ratingList.setAdapter(adapter1);

                            // With no styles the grid gets no adapter and a toast is shown
                            // instead.
                            if (skillServices.size() == 0) {

                                Toast.makeText(getApplicationContext(), "Skill are not found", Toast.LENGTH_SHORT).show();

                            } else {
                                GridViewAdapter adapter = new GridViewAdapter(ClsStylistdetails.this, skillServices, R.layout.grid_item_custlayout);

                                skillsGrid.setAdapter(adapter);

                            }

                        }
                    } catch (JSONException e) {

                        // The exception message is shown to the user as a toast; views already
                        // filled above keep their values.
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cls_stylistdetails);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prefs = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // ImageLoader is a process-wide singleton; it is initialised here, before any displayImage
        // call made by the response or the adapters.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);

        // prefs must be opened before this read, and the read must come before MTHDStylistDtls,
        // which posts employeeId.
        employeeId = prefs.getString("pref_EmpID", "");

        nameview = findViewById(R.id.textView_StylistName);
        statusview = findViewById(R.id.textView_stylistStatus);
        mobileview = findViewById(R.id.textView_StylistMobNumber);
        emailview = findViewById(R.id.textView_stylistEmail);
        experienceview = findViewById(R.id.textView_StylistExperience);
        aboutview = findViewById(R.id.textView_stylistAboutUs);
        ratingBar = findViewById(R.id.simpleRatingBar);
        skillsGrid = findViewById(R.id.Girdiew_StylistSkills);
        profileImage = findViewById(R.id.imageView4);
        ratingList = findViewById(R.id.ListViewCustRating);
        skillsLayout = findViewById(R.id.LinearLayout_StylistSkills);
        trainedview = findViewById(R.id.textView_StylistTrained);


        // Started only after all views are bound, since onResponse writes into them.
        MTHDStylistDtls();

        // Positions map one to one onto skillServices because GridViewAdapter draws that same list
        // in order.
        skillsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                String serviceId = skillServices.get(position).getService_ID();

                String str_parentId = skillServices.get(position).getParent_ID();

                Intent goToServiceDetails = new Intent(getApplicationContext(),
                        MultipleSelected_Attribute_two.class);

                goToServiceDetails.putExtra("ServiceID", serviceId);

                goToServiceDetails.putExtra("ServiceName", skillServices.get(position).getServiceName());

                goToServiceDetails.putExtra("ServiceImage", skillServices.get(position).getServicePicpath());

                // Besides the extras, the choice is handed on through preferences:
                // ServiceID_detailed_Attribute is reset to "" and Is_From_stydtls is set to "2".
                SharedPreferences.Editor editor = prefs.edit();

                editor.putString("Attribute_ServiceID", serviceId);

                editor.putString("ServiceID_detailed_Attribute", "");

                editor.putString("str_ParentId_group", str_parentId);

                editor.putString("Is_From_stydtls", "2");

                // commit writes synchronously, so the values are stored before startActivity runs.
                editor.commit();

                startActivity(goToServiceDetails);

            }
        });
    }

    /**
     * Pages the gallery images, one inflated lateststyle_grid view per item of galleryItems.
     */
    private class SimpleAdapter extends PagerAdapter {

        private final LayoutInflater inflater;
        private final int[] drawables = {
                R.drawable.administrator,
                R.drawable.administrator,
                R.drawable.administrator,
                R.drawable.administrator,
                R.drawable.administrator,
                R.drawable.administrator,
                R.drawable.administrator,
                R.drawable.administrator,
                R.drawable.administrator,
        };
        private final Context context;

        public SimpleAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public int getCount() {
            return galleryItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh, loaded through ImageLoader from its GalleryResPath,
            // added to the pager and returned as its own key.
            View imageLayout = inflater.inflate(R.layout.lateststyle_grid, container, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

            ImageLoader.getInstance().displayImage(galleryItems.get(position).getResourcePath(), imageView);
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches by identity, which works because instantiateItem returns the page view
            // itself as the key.
            return view == object;
        }
    }

    /**
     * Lists the latest customer ratings from Last_Rating, one row per CLSRating.
     */
    private class CustomAdapter extends BaseAdapter {

        Context context;
        ArrayList<CLSRating> ratings;

        public CustomAdapter(ArrayList<CLSRating> Ratings, Context c) {
            context = c;
            ratings = Ratings;
        }

        @Override
        public int getCount() {
            return ratings.size();
        }

        @Override
        public Object getItem(int position) {
            return ratings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated on every call; convertView is not reused, and the Holder only
            // groups the two views.
            rowView = inflater.inflate(R.layout.cell_custrating, null);
            holder.nameview = rowView.findViewById(R.id.textView_CustName);
            holder.ratingBar = rowView.findViewById(R.id.CustRating);

            holder.nameview.setText(ratings.get(position).getCustName());
            // RatingValue is parsed here, so "4" fills four stars; text that is not a number makes
            // Float.parseFloat throw NumberFormatException.
            holder.ratingBar.setRating(Float.parseFloat(ratings.get(position).getCustRating()));

            return rowView;
        }

        public class Holder {
            TextView nameview;
            RatingBar ratingBar;
        }
    }

    /**
     * Draws skill styles as grid_item_custlayout cells with a title and a picture.
     */
    private class GridViewAdapter extends ArrayAdapter {
        private Context context;
        private int layoutResourceId;
        ArrayList<CLSServicesDtls> services;

        public GridViewAdapter(Context context, ArrayList<CLSServicesDtls> arrLstSkills, int layoutResourceId) {
            // The super list is left empty, so getCount is overridden to take the size from
            // services instead.
            super(context, layoutResourceId);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.services = arrLstSkills;
        }


        @Override
        public int getCount() {
            return services.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            // Rows are recycled: a new row stores its ViewHolder as the tag, and a reused row gets
            // it back without calling findViewById again.
            if (row == null) {

                LayoutInflater inflater = ((Activity) context).getLayoutInflater();

                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new ViewHolder();

                holder.titleView = (TextView) row.findViewById(R.id.title);

                holder.imageView = (ImageView) row.findViewById(R.id.image);

                row.setTag(holder);

            }

            else

                holder = (ViewHolder) row.getTag();

            // An empty ServicePicPath shows beard_image as the background with no foreground
            // image; otherwise the picture is loaded into the view.
            if (services.get(position).getServicePicpath().isEmpty()) {

                holder.imageView.setBackground(getResources().getDrawable(R.drawable.beard_image));
                // a recycled cell drops the picture of the skill it showed before
                ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                holder.imageView.setImageDrawable(null);

            } else {

               ImageLoader.getInstance().displayImage(services.get(position).getServicePicpath(), holder.imageView);
            }


            // The title is set on every call, so a recycled row never keeps the previous skill's
            // name.
            holder.titleView.setText(services.get(position).getServiceName());

            return row;
        }

        class ViewHolder {
            TextView titleView;
            ImageView imageView;
        }
    }

    /**
     * Holds one skill style as read from SkillStyles; all four values stay strings as the server
     * sent them.
     */
    private class CLSServicesDtls {

        String serviceName, serviceId, servicePicPath, parentId;

        public String getParent_ID() {
            return parentId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getServicePicpath() {
            return servicePicPath;
        }

        public String getService_ID() {
            return serviceId;
        }

        public void setParent_ID(String parentId) {
            this.parentId = parentId;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setServicePicpath(String servicePicPath) {
            this.servicePicPath = servicePicPath;
        }

        public void setService_ID(String serviceId) {
            this.serviceId = serviceId;
        }
    }

    /**
     * Holds one entry of Last_Rating: the customer name and the rating, with the rating kept as
     * text.
     */
    private class CLSRating {

        String custName, custRating;

        public String getCustName() {
            return custName;
        }

        public String getCustRating() {
            return custRating;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public void setCustRating(String custRating) {
            this.custRating = custRating;
        }
    }
}
