/*
 * Runs a two-step phone sign-up screen on one layout. First, a details form takes a name, a
 * 10-digit mobile number and a dial code chosen from a spinner. Then an OTP form takes the
 * 6-character code sent by SMS. Entered values are stored on the shared Global application object
 * before each background call, and two AsyncTask subclasses call the WebserviceCall instance
 * behind a blocking progress dialog. Requesting the SMS swaps the details layout for the OTP
 * layout first and swaps back if the service does not answer "1". A successful check stores
 * VERIFIED in the MyPref preferences and hands over to VerifiedActivity.
 */
package dcube.com.fpstracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class OtpActivity extends Activity {

    /**
     * Static, so every instance shares it; onCreate reloads it each time. The spinner listener
     * indexes it by position, so the adapter must be built from this same array in the same order.
     */
    static String[] countryCodes;

    String otp, mobile_number;
    EditText otptext;
    TextView resend, otpsubmit, selectedCode, detailsubmit;
    LinearLayout otplayout, detailslayout;
    EditText name, number;
    WebserviceCall ws;

    Global global;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        global = (Global) getApplicationContext();
        // The VERIFIED flag is written to this file once the code has been checked successfully.
        sharedPref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        editor = sharedPref.edit();
        ws = new WebserviceCall(this);
        context = this;
        countryCodes = getResources().getStringArray(R.array.CountryCodes);

        Spinner spin = findViewById(R.id.simpleSpinner);
        CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), countryCodes);
        spin.setAdapter(customAdapter);

        otplayout = findViewById(R.id.otplayout);
        detailslayout = findViewById(R.id.detailslayout);

        otptext = findViewById(R.id.otptext);
        resend = findViewById(R.id.resend);
        otpsubmit = findViewById(R.id.otpsubmit);
        detailsubmit = findViewById(R.id.detailsubmit);
        selectedCode = findViewById(R.id.selectedcode);

        name = findViewById(R.id.name);
        number = findViewById(R.id.number);




        // Only the label gets this default; Global's selected code is set only by the spinner
        // listener, which normally replaces the label when the spinner reports its first
        // selection.
        selectedCode.setText("+91");

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // entries look like "<dial code>,<country>"
                String codeAndCountry[] = countryCodes[position].split(",");
                // For an entry "44,United Kingdom", the split gives ["44", "United Kingdom"] and
                // the label becomes "+44". An entry without a comma yields the whole entry as the
                // code.
                selectedCode.setText("+"+codeAndCountry[0]);
                global.setSelectedCode("+"+codeAndCountry[0]);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        otpsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideSoftKeyboard();

                // An empty field gets its own prompt; any other length than exactly 6 is rejected
                // locally, so no request is made for it.
                if (!otptext.getText().toString().equals("")) {

                    if (otptext.getText().toString().length() != 6) {
                        Toast.makeText(getApplicationContext(), "Otp Mismatch", Toast.LENGTH_SHORT).show();
                    } else {
                        // The check only asks whether an active network exists, and the dialog's
                        // OK button just closes it because its listener is empty.
                        if (isNetworkConnected() == false) {

                            AlertDialog alertDialog = new AlertDialog.Builder(OtpActivity.this).create();
                            alertDialog.setTitle(Html.fromHtml("<font color='#1B2C7E'>No Connection</font>"));
                            alertDialog.setMessage(Html.fromHtml("<font color='#1B2C7E'>Please check Internet Connection</font>"));
                            alertDialog.getWindow().setBackgroundDrawableResource(
                                    R.color.white);

                            alertDialog.setButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });

                            alertDialog.show();


                        } else {

                            otp = otptext.getText().toString();
                            // The verify call is passed only a context, so the entered code is put
                            // on Global before the task starts.
                            global.setOtp(otp);
                            new VerifyOtpTask().execute();
                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Enter Otp", Toast.LENGTH_SHORT).show();
                }
            }
        });


        detailsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideSoftKeyboard();

                if (number.getText().toString().trim().equals("") || name.getText().toString().trim().equals("")) {

                    Toast.makeText(getApplicationContext(), "Enter Mobile Number and name", Toast.LENGTH_SHORT).show();
                } else {

                    // The length check uses the untrimmed text, and Patterns.PHONE must also
                    // match; "9876543210" passes, while "987654321" fails on length alone.
                    if (number.getText().toString().length() != 10 || !isValidMobile(number.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
                    } else {

                        if (isNetworkConnected() == false) {

                            AlertDialog alertDialog = new AlertDialog.Builder(OtpActivity.this).create();
                            alertDialog.setTitle(Html.fromHtml("<font color='#1B2C7E'>No Connection</font>"));
                            alertDialog.setMessage(Html.fromHtml("<font color='#1B2C7E'>Please check Internet Connection</font>"));
                            alertDialog.getWindow().setBackgroundDrawableResource(
                                    R.color.white);

                            alertDialog.setButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });

                            alertDialog.show();

                        } else {

                            mobile_number = number.getText().toString();
                            Log.v("number", "" + mobile_number);
                            // The number is stored without the dial code, which Global holds
                            // separately from the spinner.
                            global.setMobile_number(mobile_number);
                            global.setUser_name(name.getText().toString());

                            // The layouts switch before the SMS request runs; the task switches
                            // them back if the request fails. INVISIBLE keeps the details layout's
                            // space in the layout.
                            detailslayout.setVisibility(View.INVISIBLE);
                            otplayout.setVisibility(View.VISIBLE);

                            new RequestOtpTask().execute();

                        }


                    }

                }


            }
        });

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resend skips validation and the network check and requests again with whatever
                // is on Global; a failed request still returns the user to the details layout.
                new RequestOtpTask().execute();

            }
        });


    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means no active network; being connected does not prove the service is
        // reachable.
        return cm.getActiveNetworkInfo() != null;
    }

    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    public class VerifyOtpTask extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            try {

                // The returned value is ignored, so resp stays null unless an exception sets it to
                // the message; success is read from Global afterwards.
                ws.VerifyOtp(context);
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }

            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();


            // The outcome comes from the verified flag on Global, not from the task's result
            // string.
            if (global.isOtpverified()) {
                editor.putBoolean("VERIFIED", true);
                // commit writes synchronously, so the flag is saved before VerifiedActivity
                // starts.
                editor.commit();
                startActivity(new Intent(OtpActivity.this, VerifiedActivity.class));
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return here.
                finish();
            } else {

                AlertDialog alertDialog = new AlertDialog.Builder(OtpActivity.this).create();
                alertDialog.setTitle(Html.fromHtml("<font color='#FFFFFF'>OTP</font>"));
                alertDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Otp mismatch, Try again</font>"));
                alertDialog.getWindow().setBackgroundDrawableResource(
                        R.color.colorPrimary);

                alertDialog.setButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });

                alertDialog.show();

            }


        }


        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(OtpActivity.this,
                    "OTP Verification", "Processing", true);

        }
    }

    /**
     * Requests the SMS. If the service does not answer status 1, the details layout shows again.
     */
    public class RequestOtpTask extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            try {

                resp = ws.SendSMS(context);
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }

            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Putting the literal first keeps a null result (no exception message) from throwing.
            // Any answer other than "1" counts as a failure, including an error message.
            if (!"1".equals(result)) {
                otplayout.setVisibility(View.INVISIBLE);
                detailslayout.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Otp not sent, Try again", Toast.LENGTH_SHORT).show();
            }

        }


        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(OtpActivity.this,
                    "Getting OTP", "Loading", true);

        }
    }
    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so nothing is done.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private String getCountryName(String countryCode) {
        // An empty language with the code as region gives a country-only locale; "IN" displays as
        // "India" when the default locale is English.
        Locale loc = new Locale("", countryCode);
        return loc.getDisplayCountry().trim();
    }
}
