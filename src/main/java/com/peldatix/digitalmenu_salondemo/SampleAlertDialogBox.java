/*
 * Shows follow-up dialogs chosen by a message code that earlier screens saved in the shared
 * preferences file named by mypreference. The "APOMNT_CRE" code offers to open the current
 * appointment. The "Finished" code runs a feedback flow. That flow parses the stored stylist JSON
 * into CLSEmpdtls objects and lists them with rating bars through StylistNameAdapter. On Submit it
 * posts the ratings with the stored appointment id through HttpHandler. The employees list is
 * shared state: the adapter's rating listeners write into the same objects that the Submit
 * callback later serializes, so the user's edits reach the request.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.DialogAction;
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

public class SampleAlertDialogBox extends Activity {
    /**
     * Name of the SharedPreferences file read in onCreate, read again when building the feedback
     * request, and written when stylist details are cleared.
     */
    public static String mypreference="mypref";
    SharedPreferences preferences;
    String sendMessage,stylistDetails,appointmentId;
 /**
  * Loaded in onCreate before any dialog is built, and used as the title of every SweetAlertDialog
  * here.
  */
 String showMessage;

    /**
     * Builds the request and handles the reply inside an anonymous HttpHandler, whose
     * getHttpRequestMethod and onResponse overrides run when execute() is called.
     */
    private void MTHDSubmitFeedback(final String strFeedback,  final  Context context)
    {
        new HttpHandler(){
            @Override
            public HttpUriRequest getHttpRequestMethod() {
                HttpPost httpPost;
                httpPost=new HttpPost("http://booking.example/TestAppLive/index.php/Appointments/SaveFeedback");
                try {
                    // The form body gets two fields; the capacity of 5 only sizes the list.
                    List<NameValuePair> pairList=new ArrayList<>(5);
                    // The appointment id is read from preferences when the request is built, not
                    // from the appointmentId field; a missing key sends an empty string.
                    pairList.add(new BasicNameValuePair("AppointmentId",context.getSharedPreferences(mypreference, MODE_PRIVATE).getString("Pref_ApmntID","")));
                    pairList.add(new BasicNameValuePair("Feedback",strFeedback));
                    // If UrlEncodedFormEntity throws, the exception is only printed and the POST
                    // is still returned, with no body.
                    httpPost.setEntity(new UrlEncodedFormEntity(pairList));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httpPost;
            }

            @Override
            public void onResponse(String strResult) {
                // A null or empty reply shows a toast and opens no dialog, so the user stays on
                // this screen.
                if(TextUtils.isEmpty(strResult))
                    Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                else
                {

                    try {
                        // Expects a reply like {"Message":{"RespCode":...,"RespMessage":...}}; a
                        // missing object or key throws JSONException and lands in the catch below.
                        JSONObject jObject1 = new JSONObject(strResult).getJSONObject("Message");
                        String strRespcode= jObject1.getString("RespCode");
                        jObject1.getString("RespMessage");
                        // A "Fail" code still shows the thank-you dialog, but unlike the other
                        // branch it leaves pref_Stylistdtls as it was.
                        if (strRespcode.equals("Fail"))
                        {
                            SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                            pDialog.setTitleText(showMessage)
                                    .setCustomImage(R.drawable.saloon_logo)
                                    .setContentText("Thank You Please go to digital menu")
                                    .setConfirmText("ok")
                                    .showCancelButton(false)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            finish();

                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            Intent in=new Intent(context,MensStyle.class);
                                            // Opens MensStyle without finishing this activity, so
                                            // it stays on the back stack.
                                            context.startActivity(in);
                                        }
                                    })
                                    .show();
                            // Non-cancelable, so the back key and outside touches can't dismiss
                            // it; only the buttons close it.
                            pDialog.setCancelable(false);
                        }
                        else
                        {
                            SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                            pDialog.setTitleText(showMessage)
                                    .setCustomImage(R.drawable.saloon_logo)
                                    .setContentText("Thank You Please go to digital menu")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            Intent in=new Intent(context,MensStyle.class);
                                            context.startActivity(in);
                                        }
                                    }).show();
                            pDialog.setCancelable(false);
                            // Any RespCode other than "Fail" blanks the stored stylist details, so
                            // a later "Finished" run would parse an empty string; commit() writes
                            // synchronously.
                            final SharedPreferences.Editor PrefEdit = context.getSharedPreferences(mypreference, MODE_PRIVATE).edit();
                            PrefEdit.putString("pref_Stylistdtls","");
                            PrefEdit.commit();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                        // A malformed reply closes this activity after the toast.
                        finish();
                    }



                }



            }
        }.execute();



    }

  /**
   * sDetails must be a JSON array of objects, each with Name, EmpID and ServiceName keys. The
   * rating dialog is only built after the user confirms this prompt.
   */
  public void MTHD_FeedBackModule(final Context context, final String sDetails) {
      SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
      pDialog.setTitleText(showMessage)
              .setCustomImage(R.drawable.saloon_logo)
              .setContentText("Please give us your valuable feedback")
              .setCancelText("I'll do later")
              .setConfirmText("Give Ratings")
              .showCancelButton(false)
              .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override
                  public void onClick(SweetAlertDialog sDialog) {
                      sDialog.dismiss();
                      finish();
                  }
              })
              .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override
                  public void onClick(SweetAlertDialog sweetAlertDialog) {
                      sweetAlertDialog.dismiss();
                      // This list is shared by the adapter and the Submit callback, so ratings
                      // changed in rows are the ones sent.
                      final List<CLSEmpdtls> employees= new ArrayList<>();
                      try
                      {
                          // Invalid JSON or a missing key jumps to the catch, which only prints
                          // the stack trace; the prompt is already dismissed and no rating dialog
                          // appears.
                          JSONArray jArray=new JSONArray(sDetails);
                          for(int i=0;i<jArray.length();i++)
                          {
                              JSONObject jObject= jArray.getJSONObject(i);

                              String strEmpName=jObject.getString("Name");
                              String strEmpId=jObject.getString("EmpID");
                              String strServiceName=jObject.getString("ServiceName");
                              CLSEmpdtls mCLSEmpdtls=new CLSEmpdtls();
                              mCLSEmpdtls.setStrEmpID(strEmpId);
                              mCLSEmpdtls.setStrEmpName(strEmpName);
                              // The ServiceName value is stored in the strServiceID field.
                              mCLSEmpdtls.setStrServiceID(strServiceName);
                              // Every stylist starts at 4, and this value is submitted unless the
                              // user moves that row's bar.
                              mCLSEmpdtls.setFloatEmpoyeeRating(4);
                              employees.add(mCLSEmpdtls);


                          }
                          // The custom list layout is placed in the dialog with scrolling enabled
                          // by the true argument.
                          MaterialDialog md=new MaterialDialog.Builder(context)
                                  .title("Rate Our Stylist")
                                  .titleColorRes(R.color.colorAccent)

                                  .customView(R.layout.custom_listview, true)
                                  .positiveColor(context.getResources().getColor(R.color.black))

                                  .positiveText("Submit")
                                  .theme(Theme.LIGHT)
                                  .onPositive(new MaterialDialog.SingleButtonCallback() {
                                      @Override
                                      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                          // Produces e.g.
                                          // [{"EmpID":"7","RatingVal":4.0},{"EmpID":"9","RatingVal":3.5}]
                                          // for two stylists, the second one re-rated.
                                          JSONArray jArrayNew = new JSONArray();
                                          for(CLSEmpdtls currentObj : employees ) {
                                              JSONObject jObjectNew = new JSONObject();
                                              try {
                                                  jObjectNew.put("EmpID",currentObj.getStrEmpID());
                                                  jObjectNew.put("RatingVal",currentObj.getFloatEmpoyeeRating());
                                              } catch (JSONException e) {
                                                  // A put failure leaves that stylist's object partly
                                                  // filled but still adds it to the array.
                                                  e.printStackTrace();
                                              }

                                              jArrayNew.put(jObjectNew);
                                          }
                                          dialog.dismiss();
                                          // The whole array string is sent as the Feedback form
                                          // field.
                                          MTHDSubmitFeedback(jArrayNew.toString(),context);
                                      }
                                  })
                                  .show();
                          // Setting it non-cancelable leaves Submit as the only way out, so the
                          // feedback request is always sent once the dialog opens.
                          md.setCancelable(false);

                          // The ListView comes from the dialog's custom layout, and the adapter is
                          // attached only after the dialog has been shown.
                          final ListView listView = (ListView) md.findViewById(R.id.lv);
                          listView.setAdapter(new StylistNameAdapter(context, R.layout.dialog_customlistitem, employees));
                      }
                      catch (JSONException e)
                      {
                          e.printStackTrace();
                      }
                  }
              })
              .show();
      pDialog.setCancelable(false);
  }


    /**
     * Binds each CLSEmpdtls to a row with the stylist's name and a rating bar, and writes rating
     * changes back into the bound object.
     */
    private class StylistNameAdapter extends ArrayAdapter<CLSEmpdtls> {
        List<CLSEmpdtls> employees;
        Context context;

        public StylistNameAdapter(Context context, int resource, List<CLSEmpdtls> employees) {
            super(context, resource, employees);
            this.context = context;
            this.employees = employees;
        }



        /**
         * The listener captures the row position and writes any rating change, whether from the
         * user or from code, into that position's object.
         */
        private RatingBar.OnRatingBarChangeListener onRatingChangedListener(final ViewHolder mViewHolder, final int position) {
            return new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    //Set ratting selected to each coresponding Objects
                    getItem(position).setFloatEmpoyeeRating(rating);
                }
            };
        }

        @Nullable
        @Override
        public CLSEmpdtls getItem(int position) {
            // Reads from the same list that was passed to super, so positions match the rows the
            // ListView asks for.
            return employees.get(position);
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder mViewHolder;
            // Rows are recycled, and the ViewHolder kept in the view's tag avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_customlistitem, parent, false);

                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // The listener must be replaced before setRating below. setRating fires the listener,
            // so a recycled row's old listener would otherwise copy this row's rating into another
            // stylist's object. In the current order it only writes the object's own value back.
            mViewHolder.ratingBar.setOnRatingBarChangeListener(onRatingChangedListener(mViewHolder,position));

            //set tag to rating bar for indication
            mViewHolder.ratingBar.setTag(position);
            // Restores the stored rating each time the row is bound, so scrolling does not lose
            // the user's choice.
            mViewHolder.ratingBar.setRating(getItem(position).getFloatEmpoyeeRating());
            mViewHolder.textView.setText(getItem(position).getStrEmpName());
            return convertView;
        }

        /**
         * Holds the two child views of one row layout, looked up once when the row is inflated.
         */
        public class ViewHolder {
            private RatingBar ratingBar;
            private TextView textView;

            public ViewHolder(View v) {
                ratingBar = (RatingBar) v.findViewById(R.id.md_Ratingbar);
                textView = (TextView) v.findViewById(R.id.md_title);
            }
        }
    }

    /**
     * Mutable record for one stylist, filled from the JSON and updated by the rating listener.
     */
    public class CLSEmpdtls
    {
        String strEmpName,strEmpID,strServiceID;

        public float getFloatEmpoyeeRating() {
            return floatEmpoyeeRating;
        }

        /**
         * Rating on the RatingBar's float scale, starting at 4 when the object is created in the
         * feedback flow.
         */
        float floatEmpoyeeRating;
        public String getStrEmpID() {
            return strEmpID;
        }

        public String getStrEmpName() {
            return strEmpName;
        }

        public String getStrServiceID() {
            return strServiceID;
        }

        public void setFloatEmpoyeeRating(float floatEmpoyeeRating) {
            this.floatEmpoyeeRating = floatEmpoyeeRating;
        }

        public void setStrEmpID(String strEmpID) {
            this.strEmpID = strEmpID;
        }

        public void setStrEmpName(String strEmpName) {
            this.strEmpName = strEmpName;
        }

        public void setStrServiceID(String strServiceID) {
            this.strServiceID = strServiceID;
        }
    }
    /**
     * Reads four preference values, defaulting to empty strings, and picks a dialog from
     * sendMessage. "WELCOME" and any other code show nothing beyond the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_alert_dialog_box);
        // Keeps the display awake while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferences=getSharedPreferences(mypreference, MODE_PRIVATE);
       sendMessage = preferences.getString("Pref_SendMessage", "");
        showMessage =preferences.getString("pref_ShowMessage","");
        appointmentId =preferences.getString("Pref_ApmntID","");
        stylistDetails =preferences.getString("pref_Stylistdtls","");
        // Confirming opens Cls_CurrentAppointment and finishes; declining only finishes.
        if (sendMessage.equals("APOMNT_CRE")) {

            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
            pDialog.setTitleText(showMessage)
                    .setCustomImage(R.drawable.saloon_logo)
                    .setContentText("Do you want me to show it?")
                    .setConfirmText("Yah! Please")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            Intent newintent=new Intent(SampleAlertDialogBox.this,Cls_CurrentAppointment.class);
                            startActivity(newintent);
                            sDialog.dismiss();
                            finish();
                        }
                    }).setCancelText("No. Let me stay here")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            finish();
                        }
                    })
                    .show();
          // Non-cancelable so the user must choose one of the two buttons.
          pDialog.setCancelable(false);

        }
        else if(sendMessage.equals("Finished") )
        {
            // Records the finished status before the feedback flow starts; commit() saves it
            // synchronously.
            final SharedPreferences.Editor PrefEdit = preferences.edit();
            PrefEdit.putString("Apntmnt_status_finished", sendMessage);
            PrefEdit.commit();
           // Passes the stylist JSON read above; an empty value makes the JSON parse fail after
           // the user taps Give Ratings.
           MTHD_FeedBackModule(SampleAlertDialogBox.this,stylistDetails);
        }
        else if(sendMessage.equals("WELCOME") )
        {
        }


    }
}
