/*
 * Shows one offer's details and lets the user attach that offer to a check-in. onCreate reads the
 * offer and check-in identifiers from the shared "mypref" store and binds the views. It then posts
 * the offer identifier to get_offer, and the reply fills in the name, code, brief, detail and
 * cover image. Tapping the apply button posts both identifiers to apply_offer_to_checkin, and any
 * reply code other than "Fail" hides the button. Both replies use one envelope: a "Message" object
 * with RespCode and RespMessage, plus a "data" object on success.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import reUsageAsyntaskClass.HttpHandler;

public class Cls_OfferDesc extends AppCompatActivity {
    ImageView coverImage;
    TextView offerNameView,offerCodeView,aboutDetailView,aboutBriefView;
    FancyButton applyButton;
    /**
     * Both are read in onCreate from preferences and default to "" when the key is absent; the
     * apply request sends them as they stand.
     */
    String offerId,checkinId;
    SharedPreferences preferences;

    /**
     * This store name must equal the one Cls_OfferListScreen writes PREF_OfferID into, or the
     * offer identifier read here comes back as "".
     */
    public static final String mypreference = "mypref";
    AVLoadingIndicatorView loadingIndicator;

    /**
     * Builds a form POST carrying OfferIdentity and fills the screen from the reply. Every path
     * through onResponse ends by hiding the loading indicator: an empty body, a "Fail" code, a
     * parse error, or the shown data.
     */
    private void MTHD_OfferDtls(final String PrefOfferId) {
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httppost = new HttpPost("http://api.example/TestAppLive/index.php/Offers/get_offer");
                try {


                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    // The form holds this single pair, sent as OfferIdentity=<value>; an empty
                    // identifier is still sent.
                    nameValuePairs.add(new BasicNameValuePair("OfferIdentity", PrefOfferId));


                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (IOException e) {
                    // If the form cannot be encoded, the POST is still returned, just without a
                    // body.
                    e.printStackTrace();
                }
                return httppost;
            }

            @Override
            public void onResponse(String response) {
                // TextUtils.isEmpty treats both null and "" as no reply.
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    loadingIndicator.setVisibility(View.GONE);
                } else {
                    try {
                        JSONObject jobj = new JSONObject(response);

                        JSONObject jsonObjMsg = jobj.getJSONObject("Message");

                        String RESTAPI_Status = jsonObjMsg.getString("RespCode");
                        String RES_Message = jsonObjMsg.getString("RespMessage");

                        // Only the exact string "Fail" counts as failure; any other RespCode, such
                        // as "Success", falls through, and the "data" object is then required.
                        if (RESTAPI_Status.equals("Fail")) {
                            Toast.makeText(getApplicationContext(), RES_Message, Toast.LENGTH_SHORT).show();
                            loadingIndicator.setVisibility(View.GONE);

                        } else {
                            // A missing key here or in any getString below throws JSONException,
                            // so views set before the throw stay filled while later ones keep
                            // their layout text.
                            JSONObject datajson = jobj.getJSONObject("data");

                            datajson.getString("OfferID");

                            String offername = datajson.getString("OfferName");

                            offerNameView.setText(offername);

                            String offerCode = datajson.getString("OfferCode");

                            // A code of "X1" is shown as "Offer Code X1".
                            offerCodeView.setText("Offer Code " +offerCode);

                            String offerAbtinbrief = datajson.getString("AboutInBrief");

                            aboutBriefView.setText(offerAbtinbrief);

                            String offerAbtindetail = datajson.getString("AboutInDetail");

                            aboutDetailView.setText("Details : " + offerAbtindetail);

                            String offerImage = datajson.getString("OfferImage");

                            // The image loader was initialised in onCreate before this request
                            // started, which displayImage requires.
                            ImageLoader.getInstance().displayImage(offerImage, coverImage, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    // Any failed download, including a bad or empty URL, shows the
                                    // bundled menhair drawable as the cover.
                                    coverImage.setImageResource(R.drawable.menhair);
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                            loadingIndicator.setVisibility(View.GONE);

                        }

                    } catch (JSONException e) {
                        loadingIndicator.setVisibility(View.GONE);
                        e.printStackTrace();
                        // The exception message is shown so the user sees which key or token could
                        // not be parsed.
                        Toast.makeText(Cls_OfferDesc.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }


        }.execute();
    }

    /**
     * Posts the offer and check-in identifiers read in onCreate. Unlike the details call, it
     * touches only the apply button and toasts.
     */
    private void MTHDOfferApplied() {
        new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httppost = new HttpPost("http://api.example/TestAppLive/index.php/Customer_checkin/apply_offer_to_checkin");
                try {


                    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
                    nameValuePair.add(new BasicNameValuePair("OfferIdentity",offerId));
                    nameValuePair.add(new BasicNameValuePair("CheckinIdentity",checkinId));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httppost;
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        JSONObject jobj = new JSONObject(response);

                        JSONObject jsonObjMsg = jobj.getJSONObject("Message");

                        String RESTAPI_Status = jsonObjMsg.getString("RespCode");
                        String RES_Message = jsonObjMsg.getString("RespMessage");

                        if (RESTAPI_Status.equals("Fail")) {

                            // On "Fail" the button stays visible, so the user can tap it again.
                            Toast.makeText(getApplicationContext(), RES_Message, Toast.LENGTH_SHORT).show();

                        } else {

                            // INVISIBLE rather than GONE keeps the button's space in the layout,
                            // so nothing shifts after a successful apply.
                            applyButton.setVisibility(View.INVISIBLE);

                            Toast.makeText(getApplicationContext(), RES_Message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {


                        Toast.makeText(Cls_OfferDesc.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }


        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cls_offer_desc);

        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The views are bound before MTHD_OfferDtls is called because its reply handler writes to
        // them.
        loadingIndicator=(AVLoadingIndicatorView)findViewById(R.id.avi) ;


        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        coverImage= (ImageView) findViewById(R.id.imageview_cover_art);
        offerNameView= (TextView) findViewById(R.id.textView_OfferName);
        offerCodeView= (TextView) findViewById(R.id.textView_OfferCode);
        aboutBriefView= (TextView) findViewById(R.id.textview_AboutUs);
        aboutDetailView= (TextView) findViewById(R.id.textview_Desc);
        preferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);


        // This key is written by Cls_OfferListScreen when a grid item is tapped.
        offerId = preferences.getString("PREF_OfferID", "");
       checkinId = preferences.getString("Pref_CheckinID","");
        MTHD_OfferDtls(offerId);
        // The button is bound after the details request starts; only its click path,
        // MTHDOfferApplied, uses it.
        applyButton=(FancyButton)findViewById(R.id.btn_ApplyNow);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTHDOfferApplied();

            }
        });

    }

}
