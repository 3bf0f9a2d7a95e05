/*
 * Lists the active offers in a grid and opens the detail screen for the one tapped. onCreate
 * creates the empty offers list, then posts an empty form to get_active_offers. The reply's "data"
 * array becomes ClsOfferDtls entries appended to that list, which is handed to an OfferAdapter and
 * set on the grid. A tap looks up the entry at the same position in offers and stores its
 * identifier as PREF_OfferID in the shared "mypref" store. It then starts Cls_OfferDesc, which
 * reads that key.
 */
package com.peldatix.digitalmenu_salondemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reUsageAsyntaskClass.HttpHandler;

public class Cls_OfferListScreen extends AppCompatActivity {
    GridView gridView;
    SharedPreferences preferences;
    /**
     * Shared by the reply handler, the item-click listener and the adapter. It is created in
     * onCreate before the request, so the handler can append to it.
     */
    ArrayList<ClsOfferDtls> offers;
    public static final String mypreference = "mypref";
    AVLoadingIndicatorView loadingIndicator;

  /**
   * Fetches all active offers; the request carries no parameters.
   */
  private void MTHD_OfferAvlb() {
      new HttpHandler() {
          @Override
          public HttpUriRequest getHttpRequestMethod() {
          HttpPost httppost = new HttpPost("http://api.example/TestAppLive/index.php/Offers/get_active_offers");
          try {
              // The list stays empty, so the body is an empty form; the initial capacity of 2 does
              // not change what is sent.
              List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);


              httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
          } catch (IOException e) {
              e.printStackTrace();
          }
          return httppost;
      }

          @Override
          public void onResponse(String response) {
              // Every outcome hides the loading indicator: an empty body, "Fail", a parse error,
              // or success.
              if (TextUtils.isEmpty(response)) {
                  Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                  loadingIndicator.setVisibility(View.GONE);
              } else {
                  try {
                      JSONObject jobj = new JSONObject(response);

                      JSONObject jsonObjMsg = jobj.getJSONObject("Message");

                      String RESTAPI_Status = jsonObjMsg.getString("RespCode");
                      String RES_Message = jsonObjMsg.getString("RespMessage");

                      if (RESTAPI_Status.equals("Fail")) {
                          Toast.makeText(getApplicationContext(), RES_Message, Toast.LENGTH_SHORT).show();
                          loadingIndicator.setVisibility(View.GONE);

                      } else {
                          // Entries are read in array order, so grid position i shows data[i]; an
                          // empty array gives an adapter with zero items.
                          JSONArray offerList = jobj.getJSONArray("data");

                          for (int i = 0; i < offerList.length(); i++) {

                              JSONObject jsonObject = offerList.getJSONObject(i);

                              // The list reply names this key OfferId, while the detail reply uses
                              // OfferID.
                              String StrofferId = jsonObject.getString("OfferId");

                              String StrOfferName = jsonObject.getString("OfferName");

                              String StrOfferDesc = jsonObject.getString("AboutOffer");

                              String StrOfferImage = jsonObject.getString("OfferImage");


                              ClsOfferDtls objdtls = new ClsOfferDtls();

                              objdtls.setStrOfferID(StrofferId);
                              objdtls.setStrOfferName(StrOfferName);
                              objdtls.setStrOfferDesc(StrOfferDesc);
                              objdtls.setStrOfferImage(StrOfferImage);

                              // This appends to the existing list rather than replacing it, so the
                              // list only grows for the life of the activity.
                              offers.add(objdtls);


                          }
                          // The adapter gets the same list object, so its positions match the ones
                          // the click listener reads from offers.
                          OfferAdapter saloonAdapter = new OfferAdapter(Cls_OfferListScreen.this, offers);
                          gridView.setAdapter(saloonAdapter);
                          loadingIndicator.setVisibility(View.GONE);

                      }

                  } catch (JSONException e) {
                      // A missing key in any entry aborts the whole loop. Entries already appended
                      // are not shown, because the adapter is set only after the loop.
                      loadingIndicator.setVisibility(View.GONE);
                      e.printStackTrace();
                      Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                  }
              }
          }


      }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cls_offerslist_screen);
        // Keeps the display on while the grid is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        loadingIndicator=(AVLoadingIndicatorView)findViewById(R.id.avi) ;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        // This must run before MTHD_OfferAvlb, since the adapter's getView calls displayImage.
        ImageLoader.getInstance().init(config);
        offers=new ArrayList<>();
        gridView= (GridView) findViewById(R.id.gridview);
        MTHD_OfferAvlb();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping position 2 reads offers.get(2), the third offer from the reply.
                String offerID=offers.get(position).getStrOfferID();
                SharedPreferences.Editor editor = preferences.edit();

                editor.putString("PREF_OfferID",offerID);

                // commit returns only after the value is stored, so it is in place before
                // Cls_OfferDesc reads it in its onCreate.
                editor.commit();
                Intent intent=new Intent(Cls_OfferListScreen.this,Cls_OfferDesc.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds each ClsOfferDtls to a grid cell inflated from offersgrid_single, showing its name,
     * description and image.
     */
    private class OfferAdapter extends BaseAdapter {

        Context context;
        /**
         * This field is overwritten on every getView call, so it always refers to the cell bound
         * last.
         */
        ImageView coverImage;
        ArrayList<ClsOfferDtls> offers;

        public OfferAdapter(Cls_OfferListScreen offers_ListScreen, ArrayList<ClsOfferDtls> OfferList) {
            this.context=offers_ListScreen;
            this.offers=OfferList;

        }

        @Override
        public int getCount() {
            return  offers.size();
        }

        @Override
        public ClsOfferDtls getItem(int position) {
            return offers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; the third cell has id 2.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            View row;
            // A null convertView means there is no cell to reuse, so a new one is inflated;
            // otherwise the recycled cell is rebound.
            if(convertView ==null)
            {
                row = new View(context);
                row = layoutInflater.inflate(R.layout.offersgrid_single,null);
            }
            else
            {
                row = convertView;
            }

            // bind every time, recycled cells must show the item at this position
            coverImage = (ImageView) row.findViewById(R.id.imageview_cover_art);
            TextView titleName=(TextView)row.findViewById(R.id.textview_book_name) ;
            TextView titleAuthor=(TextView)row.findViewById(R.id.textview_book_author) ;

            titleName.setText(getItem(position).getStrOfferName());
            titleAuthor.setText(getItem(position).getStrOfferDesc());

            // The view is copied into a final local because coverImage may point to another cell
            // by the time a download fails, and the fallback must land on this row.
            final ImageView rowImage = coverImage;
            ImageLoader.getInstance().displayImage(getItem(position).getStrOfferImage(), coverImage,  new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed load shows the bundled menhair drawable in this cell only.
                    rowImage.setImageResource(R.drawable.menhair);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            return row;
        }

    }
    /**
     * Holds one offer from the list reply. Each getter returns what its setter stored, or null if
     * that setter was never called.
     */
    private class ClsOfferDtls {
        String offerId;
        String offerName;
        String offerImage;
        String offerDesc;


        public String getStrOfferName() {
            return offerName;
        }

        public String getStrOfferDesc() {
            return offerDesc;
        }

        public String getStrOfferID() {

            return offerId;
        }

        public String getStrOfferImage() {
            return offerImage;
        }

        public void setStrOfferName(String strOfferName) {
            this.offerName = strOfferName;
        }

        public void setStrOfferDesc(String strOfferDesc) {
            this.offerDesc = strOfferDesc;
        }

        public void setStrOfferID(String strOfferID) {
            this.offerId = strOfferID;
        }

        public void setStrOfferImage(String strOfferImage) {
            this.offerImage = strOfferImage;
        }
    }

}
