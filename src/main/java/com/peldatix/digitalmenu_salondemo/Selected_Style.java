/*
 * Shows the details of one menu service and lets the customer act on it. onCreate reads the
 * check-in, appointment, branch and customer values from shared preferences and the service id
 * from the launching intent, wires the buttons, then calls Mtd_SelectedStyle. Mtd_SelectedStyle
 * posts that id to the server and clears and refills the service, sibling, cross-sell, image and
 * video lists from the reply. It then fills the header and attaches pager adapters that read those
 * lists directly, and restarts a timer that auto-slides both pagers. Tapping a sibling page
 * reloads everything for that sibling, and a broadcast received between onResume and onPause
 * restarts the screen.
 */
package com.peldatix.digitalmenu_salondemo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cleveroad.splittransformation.TransformationAdapterWrapper;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import reUsageAsyntaskClass.HttpHandler;

public class Selected_Style extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //Find views
    ViewPager mainPager;
    ViewPager latestPager;
    /**
     * Filled from the reply's ServiceDetails array; element 0 supplies the header image, name and
     * description once a load succeeds.
     */
    ArrayList<detailOfServcCategory> serviceList;
    /**
     * Backs CustomPagerAdapter's pages in mainPager and bounds the main auto-slide index.
     */
    ArrayList<detailOfServcCategory> siblingList;
    /**
     * Backs LatestPagerAdapter's pages in latestPager and bounds the latest auto-slide index.
     */
    ArrayList<detailOfServcCategory> crossSellList;
    /**
     * Backs SimplePagerAdapter in the gallery dialog; the gallery button opens the dialog only
     * when this list has at least one entry.
     */
    ArrayList<detailsofGallery> galleryImages;
    ArrayList<DigitalMenu> menus;
    /**
     * Static, so one list is shared by every instance of this activity; onCreate replaces it with
     * a new empty list, and the video button, CustomVideoAdapter and startVideo all read it.
     */
    static ArrayList<detailsofGallery> videos;
    Button confirmButton;
    /**
     * Starts as the intent's ServiceID extra and is overwritten when a sibling page is tapped, so
     * the confirm button always posts the id of the last service requested.
     */
    String serviceId;
    /**
     * Read from preferences in onCreate with "" as the default, so a missing key gives an empty
     * string, not null; an empty appointmentId keeps the confirm and share views at their layout
     * visibility.
     */
    String checkinId,appointmentId,branchId,customerName;
    SharedPreferences preferences;
    /**
     * Name of the private preferences file that every preference read in this class uses.
     */
    public static final String mypreference = "mypref";
    /**
     * Request code used by all three permission requests and matched in
     * onRequestPermissionsResult; a request sent with another code is ignored there.
     */
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
    /**
     * Set while parsing ServiceDetails and used as the text of the share intent; it stays null
     * until the first load reaches the parse loop.
     */
    String maintenanceInfo;
    ViewPager ratingPager;
    /**
     * Every exit path of the Mtd_SelectedStyle response handler hides this indicator, including
     * the failure and JSON error paths.
     */
    AVLoadingIndicatorView loadingIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_selected__style);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(Selected_Style.this);
        //Find View By Id
        loadingIndicator=(AVLoadingIndicatorView)findViewById(R.id.avi);
        // The ImageLoader singleton must be initialised before any displayImage call in the header
        // or the pager adapters; this runs on every onCreate, before the first request is sent.
        ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(Selected_Style.this).build();
        ImageLoader.getInstance().init(config);
        ratingPager = (ViewPager) findViewById(R.id.VP_CustRating);
        ratingPager.setAdapter(new TestmonialsAdapter(Selected_Style.this));

        //Checkout click listener FAB
        FloatingActionButton Fab_Checkout = (FloatingActionButton) findViewById(R.id.fab_Checkout);
        // The click reads checkinId when it happens, and checkinId is assigned a few lines below,
        // so the value passed is the one from preferences, not the initial null.
        Fab_Checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MensStyle.CheckOut(Selected_Style.this,checkinId);
            }
        });

        //Shared Preference
        preferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        // All keys fall back to an empty string, so later TextUtils.isEmpty checks treat a missing
        // key the same as a blank one.
        checkinId = preferences.getString("Pref_CheckinID", "");
        appointmentId = preferences.getString("Pref_ApmntID", "");
        branchId = preferences.getString("PrefBranchID", "");
        // Comes from the launching intent rather than preferences; if the extra is absent this is
        // null, and null is what gets posted.
        serviceId = getIntent().getStringExtra("ServiceID");
        customerName = preferences.getString("pref_CustName", "");
        final boolean hasAppointments = preferences.getBoolean("Pref_hasAppointments", false);
        final String stylistDetails = preferences.getString("pref_Stylistdtls", "");

        FloatingActionButton fab_feedback = (FloatingActionButton) findViewById(R.id.btn_Feedback);

        // Only a value longer than two characters shows the feedback button; an empty or
        // two-character value leaves it at its layout visibility, while the click listener is
        // attached either way.
        if (stylistDetails.length() > 2) {
            fab_feedback.setVisibility(View.VISIBLE);
        }
        fab_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleAlertDialogBox alertDialog = new SampleAlertDialogBox();
                // Passes the raw stylist-details string from preferences unchanged.
                alertDialog.MTHD_FeedBackModule(Selected_Style.this,stylistDetails);
            }
        });

        FloatingActionButton fab_appointment = (FloatingActionButton) findViewById(R.id.fab_Apmntdtls);
        // The appointments button is only made visible here, never hidden, so when the flag is
        // false it keeps whatever visibility the layout gives it.
        if (hasAppointments)
            fab_appointment.setVisibility(View.VISIBLE);
        fab_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_Apmnt = new Intent(Selected_Style.this,Cls_CurrentAppointment.class);
                startActivity(intent_Apmnt);

            }
        });
        GifImageView gifImageView = (GifImageView) findViewById(R.id.Special_Offer);
        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_OfferListScreen = new Intent(Selected_Style.this, Cls_OfferListScreen.class);
                startActivity(intent_OfferListScreen);

            }
        });
        final String stylistAvailable = preferences.getString("Pref_StylistAvlb", "");
        final boolean stylistCheck = preferences.getBoolean("pref_StylistCheck", false);
        TextView tv_stylistName = (TextView) findViewById(R.id.stylistdtls);
        // getString with a "" default returns "" for a missing key, so in practice the empty check
        // is what hides the label; the text is still set, so the label holds "" while invisible.
        if (stylistAvailable == null || stylistAvailable.isEmpty())
            tv_stylistName.setVisibility(View.INVISIBLE);
        tv_stylistName.setText(stylistAvailable);

        tv_stylistName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stylistCheck was captured when onCreate ran, so a later change to the preference
                // has no effect until the activity is recreated.
                if (stylistCheck) {
                    Intent stylistIntent = new Intent(Selected_Style.this, ClsStylistdetails.class);
                    startActivity(stylistIntent);
                }
            }
        });

        //Inistialize Views
        mainPager = (ViewPager) findViewById(R.id.pager);
        latestPager = (ViewPager) findViewById(R.id.Latest_pager);

        // Initialize arraylist
        serviceList = new ArrayList<detailOfServcCategory>();
        siblingList = new ArrayList<detailOfServcCategory>();
        crossSellList = new ArrayList<detailOfServcCategory>();
        galleryImages = new ArrayList<detailsofGallery>();
        videos = new ArrayList<>();
        menus = new ArrayList<DigitalMenu>();
        // Runs only after every list has been created, because the response handler clears and
        // refills them; the reply is handled through the HttpHandler callback, so the views found
        // below exist by the time it updates the screen.
        Mtd_SelectedStyle(serviceId);
        confirmButton = (Button) findViewById(R.id.ConfirmService);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The anonymous HttpHandler supplies the request in getHttpRequestMethod and
                // receives the reply body in onResponse; execute() starts it.
                new HttpHandler() {
                    @Override
                    public HttpUriRequest getHttpRequestMethod() {
                        // The path ends in a fixed DIGITAL_MENU segment appended to the endpoint.
                        String url = "http://menu-backend.example/TestAppLive/index.php/Appointments/add_service_to_appointment/" + "DIGITAL_MENU";
                        HttpPost post = new HttpPost(url);
                        try {
                            // The capacity of 5 only sizes the list; three pairs are added.
                            List<NameValuePair> valuePair = new ArrayList<NameValuePair>(5);
                            valuePair.add(new BasicNameValuePair("AppointmentId", appointmentId));
                            valuePair.add(new BasicNameValuePair("ServiceId", serviceId));
                            valuePair.add(new BasicNameValuePair("BranchId", branchId));

                            // UrlEncodedFormEntity can throw UnsupportedEncodingException, an
                            // IOException, which is caught here; the post is then returned without
                            // a body.
                            post.setEntity(new UrlEncodedFormEntity(valuePair));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return post;
                    }

                    @Override
                    public void onResponse(String result) {
                        // Response Functionality

                        if (TextUtils.isEmpty(result)) {
                            Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                JSONObject jObj = new JSONObject(result);
                                JSONObject jsonObject1 = jObj.getJSONObject("Message");
                                String RespCode = jsonObject1.getString("RespCode");
                                String RespMessage = jsonObject1.getString("RespMessage");
                                // Only the exact code "Fail" counts as failure; any other RespCode
                                // shows the success dialog.
                                if (RespCode.equals("Fail")) {
                                    Toast.makeText(getApplicationContext(), RespMessage, Toast.LENGTH_SHORT).show();
                                } else {
                                    new SweetAlertDialog(Selected_Style.this, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("Good job!")
                                            .setContentText("You clicked the button!")
                                            .show();

                                }
                            } catch (JSONException e) {
                                // Raised when the body is not JSON or lacks Message, RespCode or
                                // RespMessage; the user sees the same toast as for an empty reply.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }.execute();
            }
        });
        //Request Manifest Permissions for SDK23+
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS) +
                ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            // The rationale flag is true once the user has already declined a request, so a
            // snackbar explains first and its ENABLE action repeats the request; otherwise the
            // request is sent straight away.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_CONTACTS) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_CONTACTS)) {
                Snackbar.make(findViewById(android.R.id.content),
                        "Please Grant Permissions to upload profile photo",
                        Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                        new View.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onClick(View v) {
                                // Activity.requestPermissions exists only from API 23, hence the
                                // version guard; on older versions these permissions are granted
                                // at install.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(
                                            new String[]{android.Manifest.permission
                                                    .WRITE_CONTACTS,
                                                    Manifest.permission.READ_CONTACTS},
                                            PERMISSIONS_MULTIPLE_REQUEST);
                                }
                            }
                        }).show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                            new String[]{android.Manifest.permission
                                    .WRITE_CONTACTS, Manifest.permission.READ_CONTACTS},
                            PERMISSIONS_MULTIPLE_REQUEST);
                }
            }
        }
        ImageView whatsapp_imageView = (ImageView) findViewById(R.id.whatsapp);
        whatsapp_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pulses the icon once for 700 ms as touch feedback before the contact checks run.
                YoYo.with(Techniques.Pulse).duration(700).repeat(1).playOn(findViewById(R.id.whatsapp));
                // Read at click time, so the latest stored number and name are used rather than
                // values captured in onCreate.
                String MobileNumber = preferences.getString("Pref_MobileNumber", "");
                String custName = preferences.getString("pref_CustName", "");
                // Same sum test as above; when either permission is missing the request is sent
                // and the tap ends here, so the user must tap again after granting.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS) +
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Selected_Style.this, new String[]{Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.READ_CONTACTS}, PERMISSIONS_MULTIPLE_REQUEST);
                    return;
                }
                // An existing contact is sent to directly; otherwise the contact is inserted
                // first, and the message is sent only if that insert succeeded.
                if (contactExists(Selected_Style.this, MobileNumber)){
                    try {
                        // The fixed +91 prefix is added and then every plus sign and space is
                        // stripped, so "12345 67890" becomes "+9112345 67890" and then
                        // "911234567890".
                        String toNumber = "+91" + MobileNumber;
                        toNumber = toNumber.replace("+", "").replace(" ", "");
                        Intent sendIntent = new Intent();
                        // The recipient is passed as a jid extra built from those digits plus a
                        // fixed domain suffix, with maintenanceInfo as the message text.
                        sendIntent.putExtra("jid", toNumber + "@s.whatsapp.net");
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, maintenanceInfo);
                        sendIntent.setType("text/plain");
                        // setPackage limits the intent to one installed app; if it is missing,
                        // startActivity throws ActivityNotFoundException, which the catch below
                        // turns into the install toast.
                        sendIntent.setPackage("com.whatsapp");
                        startActivity(sendIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "To Use this feature please Install WhatsApp", Toast.LENGTH_SHORT)
                                .show();
                    }
                }else{
                    // The contact is written through the application context; a false result, from
                    // a failed batch, sends nothing and shows no message.
                    boolean addContact = addContact(getApplicationContext(), custName, MobileNumber);
                    if (addContact){
                        try {
                            String toNumber = "+91" + MobileNumber;
                            toNumber = toNumber.replace("+", "").replace(" ", "");
                            Intent sendIntent = new Intent();
                            sendIntent.putExtra("jid", toNumber + "@s.whatsapp.net");
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, maintenanceInfo);
                            sendIntent.setType("text/plain");
                            sendIntent.setPackage("com.whatsapp");
                            startActivity(sendIntent);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "To Use this feature please Install WhatsApp", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }

            }
        });
        // The confirm and share views are shown only when an appointment id is stored, since the
        // confirm request needs AppointmentId.
        if(!TextUtils.isEmpty(appointmentId)){
            confirmButton.setVisibility(View.VISIBLE);
            whatsapp_imageView.setVisibility(View.VISIBLE);

        }
        Button btnImageGallery = (Button) findViewById(R.id.btnImageGallery);
        btnImageGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pulse and dialog run only when images were loaded; with an empty list only
                // the toast appears.
                if(galleryImages.size()>0) {
                    YoYo.with(Techniques.Pulse).duration(700).repeat(1).playOn(findViewById(R.id.btnImageGallery));
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Selected_Style.this);
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View dialogView = layoutInflater.inflate(R.layout.custom_stylegrid, null);
                    ViewPager ImageSlidePager = (ViewPager) dialogView.findViewById(R.id.ImageSlide_pager);
                    SimplePagerAdapter adapter = new SimplePagerAdapter(Selected_Style.this);
                    // The wrapper cuts each page into a 10-row by 7-column grid of tiles for the
                    // page change; the same wrapper object is both the pager's adapter and its
                    // page transformer, so both calls must receive it.
                    TransformationAdapterWrapper wrapper = TransformationAdapterWrapper.wrap(Selected_Style.this, adapter)
                            .rows(10)
                            .columns(7)
                            .marginTop(getResources().getDimensionPixelSize(R.dimen.margin_top))
                            .bitmapScale(1.0f)
                            .build();
                    ImageSlidePager.setAdapter(wrapper);
                    ImageSlidePager.setPageTransformer(false, wrapper);
                    CircleIndicator indicator = (CircleIndicator) dialogView.findViewById(R.id.squareViewindicator);
                    // Bound after setAdapter so the indicator can read the page count from the
                    // pager's adapter.
                    indicator.setViewPager(ImageSlidePager);
                    dialog.setView(dialogView);
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                }else {
                    Toast.makeText(getApplicationContext(),"Images not available",Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button btnVideoGallery = (Button) findViewById(R.id.btnVideoGallery);
        btnVideoGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.with(Techniques.Pulse).duration(700).repeat(1).playOn(findViewById(R.id.btnVideoGallery));
                // Unlike the image button, the pulse plays even when there are no videos; the next
                // screen opens only when the shared video list is non-empty.
                if (videos.size() > 0) {
                    final Intent intent = new Intent(getApplicationContext(), Video_Activity.class);
                    startActivity(intent);
                }else
                    Toast.makeText(getApplicationContext(),"Videos not available",Toast.LENGTH_SHORT).show();
            }
        });
        Button youtube_VideoGallery = (Button) findViewById(R.id.btnYoutube_VideoGallery);
        youtube_VideoGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts ViewApmntFragment as an activity, with no extras.
                Intent intent_Apmnt = new Intent(Selected_Style.this,ViewApmntFragment.class);
                startActivity(intent_Apmnt);
            }
        });
    }
    /**
     * Supplies mainPager's pages from siblingList, reading the field on every call, so a new
     * adapter is set after each reload rather than notifying this one.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public CustomPagerAdapter(Context context) {
            this.context=context;
            inflater=(LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return siblingList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with attachToRoot false and added by hand below, because instantiateItem
            // must both add the view and return it.
            View itemView = inflater.inflate(R.layout.pager_item, container,false);

            ImageView imageView=(ImageView)itemView.findViewById(R.id.image);
            // An empty picture path shows the bundled placeholder drawable instead of calling the
            // image loader.
            if (siblingList.get(position).getServicePicPath().isEmpty()) {
                imageView.setImageResource(R.drawable.beard_image);
            } else {
                ImageLoader.getInstance().displayImage(siblingList.get(position).getServicePicPath(), imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured as final, and tapping reassigns the activity's
                    // serviceId before reloading, so a later confirm posts this sibling's id.
                    serviceId = siblingList.get(position).getServiceID_incr();
                    Mtd_SelectedStyle(serviceId);

                }
            });
            container.addView(itemView,0);

            return itemView;
        }

        // Returns true if a particular object (page) is from a particular page
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, so identity equality is all the pager needs.
            return view.equals(object);
        }
    }
    /**
     * Supplies latestPager's pages from crossSellList the same way as CustomPagerAdapter, but its
     * pages have no click action.
     */
    private class LatestPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public LatestPagerAdapter(Context context) {
            this.context=context;
            inflater=(LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return crossSellList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.pager_item, container,false);

            ImageView imageView=(ImageView)itemView.findViewById(R.id.image);
            if (crossSellList.get(position).getServicePicPath().isEmpty()) {
                imageView.setImageResource(R.drawable.beard_image);
            } else {
                ImageLoader.getInstance().displayImage(crossSellList.get(position).getServicePicPath(), imageView);
            }
            container.addView(itemView,0);

            return itemView;
        }

        // Returns true if a particular object (page) is from a particular page
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
    /**
     * Next page index for each auto-slide; they are not reset when a reload replaces the lists,
     * and are only wrapped back to 0 when they reach the list size.
     */
    int mainPageIndex = 0;
    int latestPageIndex=0;
    /**
     * At most one timer is live: each successful load cancels the previous one before scheduling,
     * and onDestroy cancels the last.
     */
    Timer slideTimer;
    /**
     * Posts the check-in id to the checkout endpoint; on "Success" it shows the server message
     * and, 500 ms later, starts CustCheckIn, while any other code shows the message as a toast.
     */
    private void CheckOut() {
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                String url = "http://menu-backend.example/TestAppLive/index.php/Customer_checkin/checkout";
                HttpPost post = new HttpPost(url);
                try {
                    List<NameValuePair> valuePair = new ArrayList<NameValuePair>(5);
                    valuePair.add(new BasicNameValuePair("CheckinId", checkinId));

                    post.setEntity(new UrlEncodedFormEntity(valuePair));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return post;
            }

            @Override
            public void onResponse(String result) {
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jObj = new JSONObject(result);
                        JSONObject jsonObject1 = jObj.getJSONObject("Message");
                        String RespCode = jsonObject1.getString("RespCode");
                        String RespMessage = jsonObject1.getString("RespMessage");
                        if (RespCode.equals("Success")) {
                            new SweetAlertDialog(Selected_Style.this)
                                    .setTitleText(RespMessage)
                                    .show();
                            // The 500 ms delay lets the dialog appear before the next screen
                            // opens.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent checkInIntent = new Intent(Selected_Style.this, CustCheckIn.class);
                                    // With CLEAR_TOP, if CustCheckIn is already in the task, the
                                    // activities above it are finished instead of a new copy being
                                    // stacked on top.
                                    checkInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(checkInIntent);
                                }
                            }, 500);
                        } else {
                            Toast.makeText(getApplicationContext(), RespMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }
    /**
     * Loads one service by id and rebuilds the screen from the reply. The order of checks matters:
     * an empty body, a "Fail" code or an empty ServiceDetails array each show a toast and return
     * before any list is cleared, so the previous content stays on screen. Only a non-empty
     * ServiceDetails array clears and refills the lists, resets the header and adapters, and
     * restarts the slide timer.
     */
    private void Mtd_SelectedStyle(final String serviceId) {
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                String myUrl = "http://menu-backend.example/TestAppLive/index.php/MenuServices";
                HttpPost myPostreq = new HttpPost(myUrl);
                try {
                    // The capacity of 2 only sizes the list; one pair is added.
                    List<NameValuePair> myValuePairs = new ArrayList<NameValuePair>(2);

                    myValuePairs.add(new BasicNameValuePair("ServiceId", serviceId));

                    myPostreq.setEntity(new UrlEncodedFormEntity(myValuePairs));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return myPostreq;
            }

            @Override
            public void onResponse(String result) {
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(getApplicationContext(), "Style details not found", Toast.LENGTH_SHORT).show();
                    loadingIndicator.smoothToHide();
                } else {
                    try {
                        JSONObject jObj = new JSONObject(result);
                        JSONObject jsonObject1 = jObj.getJSONObject("Message");
                        String RespCode = jsonObject1.getString("RespCode");
                        String RespMessage = jsonObject1.getString("RespMessage");
                        if (RespCode.equals("Fail")) {
                            Toast.makeText(getApplicationContext(), RespMessage, Toast.LENGTH_SHORT).show();
                            loadingIndicator.smoothToHide();
                        } else if (jObj.getJSONObject("data").getJSONObject("MenuService").getJSONArray("ServiceDetails").length() == 0) {
                            Toast.makeText(getApplicationContext(), "Style details not found", Toast.LENGTH_SHORT).show();
                            loadingIndicator.smoothToHide();
                        } else {
                            // Clearing before parsing makes a sibling reload replace the old
                            // content rather than append to it; if a JSONException occurs
                            // part-way, the lists keep only what was parsed before the error.
                            serviceList.clear();
                            siblingList.clear();
                            crossSellList.clear();
                            galleryImages.clear();
                            videos.clear();
                            menus.clear(); //clear adapter if already available
                            JSONObject jsondata = jObj.getJSONObject("data");
                            JSONObject MenuServiceObj = jsondata.getJSONObject("MenuService");
                            JSONArray Service_DetailArry = MenuServiceObj.getJSONArray("ServiceDetails");
                            // DigitalMenu receives references to the same five lists rather than
                            // separate contents, and menus holds exactly one of them after a
                            // successful load.
                            DigitalMenu digitalMenu = new DigitalMenu();
                            for (int i = 0; i < Service_DetailArry.length(); i++) {
                                JSONObject c = Service_DetailArry.getJSONObject(i);
                                String ServiceID_incr = c.getString("ServiceID");
                                String ServiceName = c.getString("ServiceName");
                                String ServicePicPath = c.getString("ServicePicPath");
                                String ServiceForGender = c.getString("ServiceForGender");
                                String IsHavingChild = c.getString("IsHavingChild");
                                String ParentID = c.getString("ParentID");
                                String DurationT=c.getString("Duration");
                                String AboutService =c.getString("AboutService");
                                String IsBillable =c.getString("IsBillable");
                                String IsServiceTaxAppl =c.getString("IsServiceTaxAppl");
                                String IsActive =c.getString("IsActive");
                                // Overwritten on every pass, so the last ServiceDetails entry
                                // wins: with two entries, the second entry's Maintainance text is
                                // what gets shared.
                                maintenanceInfo =c.getString("Maintainance");
                                detailOfServcCategory serviceObj = new detailOfServcCategory();
                                serviceObj.setServiceID_incr(ServiceID_incr);
                                serviceObj.setServiceName(ServiceName);
                                serviceObj.setServicePicPath(ServicePicPath);
                                serviceObj.setServiceForGender(ServiceForGender);
                                serviceObj.setIsHavingChild(IsHavingChild);
                                serviceObj.setParentID(ParentID);
                                serviceObj.setDuration(DurationT);
                                serviceObj.setAboutService(AboutService);
                                serviceObj.setIsBillable(IsBillable);
                                serviceObj.setIsServiceTaxAppl(IsServiceTaxAppl);
                                serviceObj.setIsActive(IsActive);

                                serviceList.add(serviceObj);
                            }
                            digitalMenu.setArrServicesdtls(serviceList);
                            // Siblings are parsed with the same fields as ServiceDetails, except
                            // that Maintainance is not read.
                            JSONArray SiblingServicesArry = MenuServiceObj.getJSONArray("SiblingServices");
                            for (int i = 0; i < SiblingServicesArry.length(); i++) {
                                JSONObject c = SiblingServicesArry.getJSONObject(i);
                                String ServiceID_incr = c.getString("ServiceID");
                                String ServiceName = c.getString("ServiceName");
                                String ServicePicPath = c.getString("ServicePicPath");
                                String ServiceForGender = c.getString("ServiceForGender");
                                String IsHavingChild = c.getString("IsHavingChild");
                                String ParentID = c.getString("ParentID");
                                String DurationT=c.getString("Duration");
                                String AboutService =c.getString("AboutService");
                                String IsBillable =c.getString("IsBillable");
                                String IsServiceTaxAppl =c.getString("IsServiceTaxAppl");
                                String IsActive =c.getString("IsActive");
                                detailOfServcCategory serviceObj = new detailOfServcCategory();
                                serviceObj.setServiceID_incr(ServiceID_incr);
                                serviceObj.setServiceName(ServiceName);
                                serviceObj.setServicePicPath(ServicePicPath);
                                serviceObj.setServiceForGender(ServiceForGender);
                                serviceObj.setIsHavingChild(IsHavingChild);
                                serviceObj.setParentID(ParentID);
                                serviceObj.setDuration(DurationT);
                                serviceObj.setAboutService(AboutService);
                                serviceObj.setIsBillable(IsBillable);
                                serviceObj.setIsServiceTaxAppl(IsServiceTaxAppl);
                                serviceObj.setIsActive(IsActive);
                                siblingList.add(serviceObj);
                            }
                            digitalMenu.setArrSiblingServicedtls(siblingList);
                            JSONArray CrossSellServicesArry = MenuServiceObj.getJSONArray("CrossSellServices");
                            for (int i = 0; i < CrossSellServicesArry.length(); i++) {
                                JSONObject c = CrossSellServicesArry.getJSONObject(i);
                                String ServiceID_incr = c.getString("ServiceID");
                                String ServiceName = c.getString("ServiceName");
                                String ServicePicPath = c.getString("ServicePicPath");
                                String ServiceForGender = c.getString("ServiceForGender");
                                String IsHavingChild = c.getString("IsHavingChild");
                                String ParentID = c.getString("ParentID");
                                String DurationT=c.getString("Duration");
                                String AboutService =c.getString("AboutService");
                                String IsBillable =c.getString("IsBillable");
                                String IsServiceTaxAppl =c.getString("IsServiceTaxAppl");
                                String IsActive =c.getString("IsActive");
                                detailOfServcCategory serviceObj = new detailOfServcCategory();
                                serviceObj.setServiceID_incr(ServiceID_incr);
                                serviceObj.setServiceName(ServiceName);
                                serviceObj.setServicePicPath(ServicePicPath);
                                serviceObj.setServiceForGender(ServiceForGender);
                                serviceObj.setIsHavingChild(IsHavingChild);
                                serviceObj.setParentID(ParentID);
                                serviceObj.setDuration(DurationT);
                                serviceObj.setAboutService(AboutService);
                                serviceObj.setIsBillable(IsBillable);
                                serviceObj.setIsServiceTaxAppl(IsServiceTaxAppl);
                                serviceObj.setIsActive(IsActive);
                                crossSellList.add(serviceObj);
                            }
                            digitalMenu.setArrCrossServicedtls(crossSellList);
                            // Both images and videos sit under ServiceGallery and carry the same
                            // four fields; a missing array throws and ends the parse at that
                            // point.
                            JSONObject galleryObj = MenuServiceObj.getJSONObject("ServiceGallery");
                            JSONArray galleryImagesArry = galleryObj.getJSONArray("images");
                            for (int i = 0; i < galleryImagesArry.length(); i++) {
                                JSONObject c = galleryImagesArry.getJSONObject(i);
                                String ServiceId = c.getString("ServiceID");
                                String ResourcePath = c.getString("ResourcePath");
                                String TakenOn =c.getString("TakenOn");
                                String ResourceType = c.getString("ResourceType");
                                detailsofGallery galleryImagesObj = new detailsofGallery();
                                galleryImagesObj.setServiceID(ServiceId);
                                galleryImagesObj.setResourcePath(ResourcePath);
                                galleryImagesObj.setTakenOn(TakenOn);
                                galleryImagesObj.setResourceType(ResourceType);
                                galleryImages.add(galleryImagesObj);
                            }
                            digitalMenu.setArrServicesGalleryImagedtls(galleryImages);
                            JSONArray GalleryVideo = galleryObj.getJSONArray("videos");
                            for (int i = 0; i < GalleryVideo.length(); i++) {
                                JSONObject c = GalleryVideo.getJSONObject(i);
                                String ServiceId = c.getString("ServiceID");
                                String ResourcePath = c.getString("ResourcePath");
                                String TakenOn =c.getString("TakenOn");
                                String ResourceType = c.getString("ResourceType");
                                detailsofGallery galleryImagesObj = new detailsofGallery();
                                galleryImagesObj.setServiceID(ServiceId);
                                galleryImagesObj.setResourcePath(ResourcePath);
                                galleryImagesObj.setTakenOn(TakenOn);
                                galleryImagesObj.setResourceType(ResourceType);
                                videos.add(galleryImagesObj);
                            }
                            digitalMenu.setArrServicesGalleryVideodtls(videos);
                            menus.add(digitalMenu);
                            //Find imageview and set from arraylist
                            ImageView imageView = (ImageView) findViewById(R.id.selected_Image);
                            // get(0) cannot fail here, because the branch is reached only when
                            // ServiceDetails had at least one entry, and each entry added one
                            // element.
                            if (serviceList.get(0).getServicePicPath().isEmpty()) {
                                imageView.setImageResource(R.drawable.beard_image);
                            } else {
                                ImageLoader.getInstance().displayImage(serviceList.get(0).getServicePicPath(), imageView);
                            }
                            //Set StyleName
                            TextView styleName = (TextView) findViewById(R.id.tv_StyleName);
                            styleName.setText(serviceList.get(0).getServiceName());
                            TextView descTV=(TextView)findViewById(R.id.tv_Descp);
                            descTV.setText(serviceList.get(0).getAboutService());
                            // Fresh adapters are created on every load, so the pagers pick up the
                            // refilled lists; the application context is used only for inflating
                            // pages.
                            CustomPagerAdapter adapter= new CustomPagerAdapter(getApplicationContext());
                            mainPager.setAdapter(adapter);
                            CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
                            // The indicator is rebound after the adapter change so it shows the
                            // new sibling count.
                            indicator.setViewPager(mainPager);
                            LatestPagerAdapter latestPagerAdapter= new LatestPagerAdapter(getApplicationContext());
                            latestPager.setAdapter(latestPagerAdapter);
                            // Translating by width times -position cancels the pager's own
                            // horizontal shift, so pages stay in place and crossfade. For example,
                            // at position 0.25 the page is shifted back by a quarter width with
                            // alpha 0.75; at -1 or 1 and beyond it is fully transparent.
                            latestPager.setPageTransformer(true,new ViewPager.PageTransformer(){
                                @Override
                                public void transformPage(View view, float position){
                                    view.setTranslationX(view.getWidth() * -position);
                                    if(position <= -1.0F || position >= 1.0F) {
                                        view.setAlpha(0.0F);
                                    } else if( position == 0.0F ) {
                                        view.setAlpha(1.0F);
                                    } else {
                                        // position is between -1.0F & 0.0F OR 0.0F & 1.0F
                                        view.setAlpha(1.0F - Math.abs(position));
                                    }
                                }
                            });
                            // Timer tasks run on the Timer's own thread, so each tick posts its
                            // slide to this Handler, which belongs to the looper of the thread
                            // running onResponse, and the pager is moved there.
                            final Handler handler = new Handler();
                            final Runnable mainSlide = new Runnable() {
                                @Override
                                public void run() {
                                    // With three siblings the index runs 0, 1, 2 and then wraps to
                                    // 0; the post-increment means the stored value is always the
                                    // page shown next.
                                    if (mainPageIndex >= siblingList.size()) {
                                        mainPageIndex = 0;
                                    }
                                    mainPager.setCurrentItem(mainPageIndex++, true);
                                }
                            };
                            final Runnable latestSlide = new Runnable() {
                                @Override
                                public void run() {
                                    if (latestPageIndex >= crossSellList.size()) {
                                        latestPageIndex = 0;
                                    }
                                    // Same wrap as the main slide, bounded by the cross-sell
                                    // count.
                                    latestPager.setCurrentItem(latestPageIndex++, true);
                                }
                            };

                            // Without this cancel, every sibling reload would add another pair of
                            // tasks and the pagers would advance several times per period.
                            if (slideTimer != null) {
                                slideTimer.cancel();
                            }
                            slideTimer = new Timer();
                            slideTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    // The main pager advances every 10 s after a first 10 s wait,
                                    // and the latest pager every 5 s after a first 5 s wait.
                                    handler.post(mainSlide);
                                }
                            }, 10000, 10000);
                            slideTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    handler.post(latestSlide);
                                }
                            }, 5000, 5000);
                            loadingIndicator.smoothToHide();
                          }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingIndicator.smoothToHide();
                    }
                }
            }
        }.execute();
    }
    /**
     * Pages for the gallery dialog, one per entry in galleryImages, each loading that entry's
     * resource path.
     */
    private class SimplePagerAdapter extends PagerAdapter {

        private final int[] drawables = new int[]{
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
        private final LayoutInflater inflater;

        public SimplePagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        // Removes the page from the container for the given position.
        // We simply removed object using removeView()
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // Returns the number of pages
        @Override
        public int getCount() {
            return galleryImages.size();
        }

        // Instantiates a page and configures it
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = inflater.inflate(R.layout.lateststyle_grid, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            ImageLoader.getInstance().displayImage(galleryImages.get(position).getResourcePath(), imageView);
            // Added without an index, unlike the other adapters, which insert at 0.
            container.addView(itemView);
            return itemView;
        }

        // Returns true if a particular object (page) is from a particular page
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
    /**
     * List adapter that shows each shared video as a VideoView; touching one asks for confirmation
     * and then plays it full screen through startVideo, which finds the clip through the view's
     * tag.
     */
    private class CustomVideoAdapter extends BaseAdapter{
        Context context;

        public CustomVideoAdapter(Context context) {
            this.context =context;
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final VideoView videoView;

            // A recycled convertView is reused as it is; only new views get the 200-pixel height
            // and the 8-pixel padding.
            if (convertView == null) {
                videoView = new VideoView(context);
                videoView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 200));
                videoView.setPadding(8, 8, 8, 8);
            } else {
                videoView = (VideoView) convertView;
            }
            videoView.setVideoURI(Uri.parse(videos.get(position).getResourcePath()));
            videoView.requestFocus();
            // Each bound view is moved to the 500 ms point of its clip.
            videoView.seekTo(500);
            // The position stored here is what startVideo reads back to choose which video to
            // play.
            videoView.setTag(position);
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    // The dialog is built from the adapter's context and cannot be cancelled by
                    // tapping outside, so Yes or No must be pressed; the touch handler returns
                    // false so the event is not consumed.
                    AlertDialog dialog=new AlertDialog.Builder(context)
                            .setMessage("Would you like to see a video?")
                            .setView(R.layout.cell_custrating)
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    startVideo(context,v,dialog);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    Window window1 = dialog.getWindow();
                    // Clearing the dim flag leaves the screen behind the dialog undimmed.
                    window1.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    return false;
                }
            });

            return videoView;
        }
    }
    /**
     * Replaces the whole content view with a new VideoView for the tagged video and plays it; when
     * playback completes the player is stopped and released and the activity finishes, so the
     * details screen is not shown again afterwards.
     */
    private void startVideo(Context context,View v, final DialogInterface dialog){
        // The window format is set to translucent before the video surface is added.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        final VideoView videoView = new VideoView(context);
        videoView.setMediaController(new MediaController(context));
        // The tag cast back to Integer is the position stored in CustomVideoAdapter.getView, so v
        // must be a view from that adapter.
        videoView.setVideoURI(Uri.parse(videos.get((Integer) v.getTag()).getResourcePath()));
        setContentView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.stopPlayback();
                mp.release();
                finish();
            }
        });
        videoView.start();
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the VideoView handle the touch itself, for example to show
                // its media controller.
                return false;
            }
        });

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Registration in onResume and unregistration in onPause must stay paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(mMessageReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is active only while the screen is resumed, so broadcasts sent while it is
        // paused are missed.
        registerReceiver(mMessageReceiver, new IntentFilter("refresh_activity"));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the slide tasks so they no longer post page changes after the activity is gone.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
    }


    /**
     * Restarts this screen when a broadcast's message extra matches one of the known types; the
     * set holds only SERVIC_ASSND, and adding strings to it adds more types that trigger the
     * restart.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String notificationType = intent.getStringExtra("message");
            Set<String> set = new HashSet<>();
            set.add("SERVIC_ASSND");
            if (set.contains(notificationType)) {
                finish();
                // Relaunches with the original intent, so the restart reloads the ServiceID it was
                // first opened with, not a sibling chosen since.
                startActivity(getIntent());


            }
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Results for any other request code fall through without action.
        switch (requestCode) {
            case PERMISSIONS_MULTIPLE_REQUEST:
                if (grantResults.length > 0) {
                    // Results follow the order of the requested array. The two requests in
                    // onCreate and the share tap ask for WRITE then READ, so index 0 is WRITE and
                    // 1 is READ; the ENABLE action below asks for READ first, which swaps the
                    // indices, but both must be granted anyway.
                    boolean readContactsGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean writeContactsGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // With both granted nothing further runs; the share tap that started the
                    // request has already returned, so it has to be tapped again.
                    if (readContactsGranted && writeContactsGranted) {

                    } else {
                        // The snackbar stays until its ENABLE action is pressed, and that action
                        // asks again with the same request code, so this handler runs once more.
                        Snackbar.make(findViewById(android.R.id.content),
                                "Please Grant Permissions to upload profile photo",
                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]
                                                            {
                                                                    Manifest.permission.READ_CONTACTS,
                                                                    Manifest.permission.WRITE_CONTACTS
                                                            },
                                                    PERMISSIONS_MULTIPLE_REQUEST);
                                        }
                                    }
                                }).show();
                    }
                }
                break;
        }
    }

    /**
     * Inserts one contact in a single batch: a raw contact with null account type and name, a
     * display-name data row and a mobile phone row. Both data rows point back to the raw contact
     * through a back reference; it returns false if the batch raises RemoteException or
     * OperationApplicationException, and true otherwise.
     */
    private boolean addContact(Context ctx, String name, String phone) {
        // Creates a new array of CPO objects.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        //Newly inserted contact
        // A raw contact will be inserted ContactsContract.RawContacts table in contacts database.
        int rawContactID = ops.size();

        //Here, we create a ContentProviderOperation object using newInsert() with
        //CONTENT_URI of ContactsContract.RawContacts table.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE,
                        null).withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        //Display name will be inserted in ContactsContract.Data table
        // With raw contact id we can insert all the required data in ContactsContract.Data table.
        //Run next insertion using withValueBackReference() which allows to refer previous operation insertion
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                // we have following column in ContactsContract.Data table
                // raw_contact_id which holds contact id of raw contact.
                // mimetype_id which holds mime type id to identify what type of data A row might have such as mobile number, email etc.
                // data1 which holds data regarding to row such as mobile number, email etc.
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactID)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());

        // Same back reference as the name row, so the number is attached to the same raw contact
        // as a mobile number.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactID)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        // Ask Android to do all the inserts we set up above
        try {
            // The operations are applied in list order, which is why the raw-contact insert must
            // stay first for the back references to resolve.
            ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException | OperationApplicationException e) {
            return false;
        }
        return true;
    }

    /**
     * Looks the number up through PhoneLookup's filter URI, with the number URI-encoded as a path
     * segment, and returns true when at least one matching contact row comes back.
     */
    public boolean contactExists(Activity activity, String number) {
    /// number is the phone number
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cur = activity.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
        try {
            // moveToFirst is false for an empty result, so no match and a null cursor both return
            // false; the finally block closes the cursor on every path, including the early
            // return.
            if (cur != null && cur.moveToFirst()) {
                return true;
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return false;
    }

}
