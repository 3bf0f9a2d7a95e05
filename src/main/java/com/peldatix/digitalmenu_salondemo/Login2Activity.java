/*
 * Takes a four-digit branch PIN from a custom numeric keyboard and checks it against the
 * Branch_login endpoint. Each digit fills the first empty box, and a change to the fourth box
 * joins all four and, when the launch type is 0 and the device is online, posts the branch id and
 * PIN. A "Fail" reply shows its message and clears the boxes. Any other reply stores the branch
 * and opens CustCheckIn. The loading indicator's visibility also serves as the "request in
 * progress" flag, and clearText and the 100 ms timer check it before clearing.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import reUsageAsyntaskClass.HttpHandler;

public class Login2Activity extends Activity implements View.OnClickListener{
    /**
     * The four box contents joined in order; digits 1, 2, 3, 4 give "1234".
     */
    private String input;
    private PasswordTextView et_pwd1;
    private PasswordTextView et_pwd2;
    private PasswordTextView et_pwd3;
    private PasswordTextView et_pwd4;
    private TextView tv_info;
    private TextView mTvDelete;
    private TextView mTvForgetPwd;

    private NumericKeyboard nk;


    /**
     * Comes from the launching intent; only value 0 sends the login request.
     */
    private int type;
    String branchId,branchName;
    SharedPreferences preferences;
    public static final String mypreference = "mypref";
    /**
     * Besides showing progress, VISIBLE stops clearText from wiping the boxes while a request is
     * pending.
     */
    private AVLoadingIndicatorView avi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//keep the screen on
        initView();
        initListener();

        // When the extra is missing this falls back to 0, so the default launch runs the login
        // check.
        type = getIntent().getIntExtra("type", 0);

        branchId=getIntent().getStringExtra("PrefBranchID");
        branchName=getIntent().getStringExtra("PrefBranchName");
preferences = getSharedPreferences(mypreference,
        Context.MODE_PRIVATE);
        TextView textView=(TextView)findViewById(R.id.tv_change_user);
        textView.setText(branchName);
        avi=(AVLoadingIndicatorView) findViewById(R.id.avi);
    }

    /**
     * clears the text when the timer fires
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler was created with the activity, so this runs on its thread; the timer's
            // background thread sends its message here so that views are only touched from this
            // thread.
            clearText();//clear text
        }
    };


    private void CheckingLoginApi(final String password)
    {
        // Making the indicator visible also blocks clearText until the reply is handled.
        avi.setVisibility(View.VISIBLE);
        // The anonymous HttpHandler builds the POST in getHttpRequestMethod and handles the raw
        // reply text in onResponse.
        HttpHandler request= new HttpHandler() {
            @Override
            public HttpUriRequest getHttpRequestMethod() {

                HttpPost httppost=new HttpPost(Http_Calls_Url.Branch_login);

                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
                    // The form body has two url-encoded fields: the branch id from the intent and
                    // the four-digit PIN.
                    nameValuePairs.add(new BasicNameValuePair("BranchId", branchId));
                    nameValuePairs.add(new BasicNameValuePair("Password", password));

                    // If the entity constructor throws, the stack trace is printed and the POST is
                    // returned without a body.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return httppost;
            }


            @Override
            public void onResponse(String response) {

                // An empty or null reply is treated as "no data"; the indicator is hidden first so
                // clearText actually clears.
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    avi.setVisibility(View.INVISIBLE);

                    clearText();
                } else {
                    try {
                        JSONObject result = new JSONObject(response);

                        // The reply must hold a "Message" object with "RespCode" and
                        // "RespMessage"; a missing key throws JSONException, which is handled
                        // below.
                        JSONObject statusResult=result.getJSONObject("Message");
                        String respCode= statusResult.getString("RespCode");
                        String respMessage= statusResult.getString("RespMessage");

                        // Only the exact code "Fail" counts as a rejection; any other code is
                        // taken as a successful login.
                        if(respCode.equals("Fail"))
                        {

                            Toast.makeText(getApplicationContext(),respMessage, Toast.LENGTH_SHORT).show();
                            avi.setVisibility(View.INVISIBLE);
                            clearText();
                        }
                        else {
                            // The indicator is still visible at this point, so clearText leaves
                            // the digits in place while navigation happens.
                            clearText();
                            // getString throws if "data" is missing, which sends an otherwise
                            // successful reply to the error branch.
                            String branchJsonOBJ=result.getString("data");

                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("PrefBranchID", branchId);
                            editor.putString("PrefBranchName", branchName);
                            editor.commit();
                            avi.setVisibility(View.INVISIBLE);
                            Intent intent = new Intent(getApplicationContext(), CustCheckIn.class);
                            // NEW_TASK with CLEAR_TOP starts CustCheckIn in a new task and removes
                            // any activities above an existing instance.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }


                    } catch (JSONException e) {

                        // Parse failures show the parser's own message, then reset the indicator
                        // and the boxes.
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        avi.setVisibility(View.INVISIBLE);
                        clearText();
                    }
                }
            }
        }; request.execute();
    }
    private void initListener() {
        //set the listener of NumericKeyBoard
        nk.setOnNumberClick(new NumericKeyboard.OnNumberClick() {
            @Override
            public void onNumberReturn(int number) {
                setText(number+"");
            }
        });

        //set the listener of PasswordTextView
        et_pwd1.setOnTextChangedListener(new PasswordTextView.OnTextChangedListener() {
            @Override
            public void textChanged(String text) {
                // Box one is filled first and emptied last, so its content tells whether any digit
                // has been entered, which decides whether the delete control shows.
                if (TextUtils.isEmpty(text)) {
                    mTvDelete.setVisibility(View.GONE);
                } else {
                    mTvDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        et_pwd4.setOnTextChangedListener(new PasswordTextView.OnTextChangedListener() {
            @Override
            public void textChanged(String text) {
                input = et_pwd1.getTextContent() + et_pwd2.getTextContent() + et_pwd3.getTextContent() + et_pwd4.getTextContent();
                if (type == 0) {

                    // With no connection the user sees a toast and no request is sent, but the
                    // timer below still runs.
                    if(ConnectivityReceiver.isConnected())
                    {
                        CheckingLoginApi(input);

                    }

                    else
                    {
                        Toast.makeText(getApplicationContext(), "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
                    }
                    ;
                }
                else if (type == 1) {

                }
                else if (type == 2) {

                }

                // The timer starts on every change to box four whatever the type, so the boxes
                // clear about 100 ms later unless a request is pending.
                startTimer();
            }
        });
        mTvDelete.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);

    }

    /**
     * initial the view.
     */
    private void initView() {
        nk = (NumericKeyboard) findViewById(R.id.nk);
        et_pwd1 = (PasswordTextView) findViewById(R.id.et_pwd1);
        et_pwd2 = (PasswordTextView) findViewById(R.id.et_pwd2);
        et_pwd3 = (PasswordTextView) findViewById(R.id.et_pwd3);
        et_pwd4 = (PasswordTextView) findViewById(R.id.et_pwd4);
        tv_info = (TextView) findViewById(R.id.tv_info);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mTvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
    }

    /**
     * the number must correspond to the input box
     */
    private void setText(String string) {
        // Fills the first empty box from left to right; once all four hold digits, further key
        // presses are ignored.
        if (TextUtils.isEmpty(et_pwd1.getTextContent())) {
            et_pwd1.setTextContent(string);
        } else if (TextUtils.isEmpty(et_pwd2.getTextContent())) {
            et_pwd2.setTextContent(string);
        } else if (TextUtils.isEmpty(et_pwd3.getTextContent())) {
            et_pwd3.setTextContent(string);
        } else if (TextUtils.isEmpty(et_pwd4.getTextContent())) {
            et_pwd4.setTextContent(string);
        }
    }

    /**
     * clear the text
     */
    private void clearText() {
        // Clears only when the indicator is INVISIBLE; right after onCreate it still has its
        // layout visibility, which this check relies on.
        if (avi.getVisibility()==View.INVISIBLE) {
        et_pwd1.setTextContent("");
        et_pwd2.setTextContent("");
        et_pwd3.setTextContent("");
        et_pwd4.setTextContent("");
        mTvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * start the thread, 100 ms later clear the text
     */
    private void startTimer() {
        // Sleeps on a background thread, then messages the main-thread handler; if interrupted it
        // logs the error and still sends the message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * delete the last character of your input
     */
    private void deleteText() {
        // Empties the last filled box, working right to left, and hides the delete control once
        // box one is empty.
        if (!TextUtils.isEmpty(et_pwd4.getTextContent())) {
            et_pwd4.setTextContent("");
        } else if (!TextUtils.isEmpty(et_pwd3.getTextContent())) {
            et_pwd3.setTextContent("");
        } else if (!TextUtils.isEmpty(et_pwd2.getTextContent())) {
            et_pwd2.setTextContent("");
        } else if (!TextUtils.isEmpty(et_pwd1.getTextContent())) {
            et_pwd1.setTextContent("");
            mTvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * show the string
     */
    private void showToastMsg(String string) {
        Toast.makeText(Login2Activity.this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * the click listener
     */
    @Override
    public void onClick(View view) {
        // Only the tv_delete view acts here; every other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.tv_delete:
                deleteText();//delete text
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While any digit is entered, Back removes one; with all boxes empty it sends the user to
        // the home screen instead of finishing this activity.
        if (!TextUtils.isEmpty(et_pwd1.getTextContent())) {
            deleteText();
        }
        else
        {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
    }

    public void ChangeUser (View view)
    {
        Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
        // The ChangeUser extra is set to true for LoginActivity to read.
        intent.putExtra("ChangeUser", true);
        startActivity(intent);
    }

    public void backClicked(View view) {
        // Does the same as the delete control: removes the last entered digit.
        deleteText();
    }
}
