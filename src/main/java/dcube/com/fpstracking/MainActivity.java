/*
 * The first screen. The user picks Aadhaar or ration-card search and types a number. On submit,
 * the code checks the length (and for Aadhaar, that all characters are digits and the Verhoeff
 * checksum passes), checks that a network is present, and sends an XML request on a background
 * task. The chosen mode is stored in Global so the radio listener and the submit handler agree.
 * The response is saved in Global for InfoActivity, or a no-records dialog appears when Global's
 * validity flag is false.
 */
package dcube.com.fpstracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

public class MainActivity extends Activity {
    RadioGroup radioGroup;
    Button submit;
    Global global;
    EditText input;
    TextView message,adhaartext,rationtext;
    AsyncTaskRunner asyncTaskRunner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        global=(Global)getApplicationContext();
        input=findViewById(R.id.input);
        radioGroup=findViewById(R.id.radio);
        submit=findViewById(R.id.submit);
        message=findViewById(R.id.message);
        adhaartext=findViewById(R.id.aadhaartext);
        rationtext=findViewById(R.id.rationtext);
        // Resets the mode each time the screen is created, so submit checks input as Aadhaar until
        // the ration option is chosen.
        global.setMode("Aadhaar");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.aadhaar) {
                    Toast.makeText(getApplicationContext(), "Aadhaar Selected", Toast.LENGTH_SHORT).show();
                    global.setMode("Aadhaar");
                    // Clears the field when the mode changes, because the new length filter does
                    // not shorten text already entered. setFilters replaces every existing filter,
                    // so the only limit is 12 or 7 characters.
                    input.setText("");
                    message.setText("Enter 12-digit Aadhaar Number");
                    int maxLength = 12;
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                } else if (i == R.id.ration) {
                    Toast.makeText(getApplicationContext(), "Ration Card Selected", Toast.LENGTH_SHORT).show();
                    global.setMode("Ration");
                    input.setText("");
                    message.setText("Enter 7-digit Ration Card Number");
                    int maxLength = 7;
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is made on every click, even when the checks below fail, because an
                // AsyncTask instance can be executed only once.
                asyncTaskRunner = new AsyncTaskRunner();
                String number=input.getText().toString();
                if(global.getMode().equals("Aadhaar")) {
                    // The length is checked first. For example "12345" fails here, and a
                    // 12-character value containing a letter passes here but fails
                    // validateAadharNumber.
                    if (number.length() != 12) {
                        Toast.makeText(getApplicationContext(), "Invalid Aadhaar Number", Toast.LENGTH_SHORT).show();
                    } else if (!validateAadharNumber(number)) {
                        Toast.makeText(getApplicationContext(), "Invalid Aadhaar Number", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isNetworkConnected()) {
                            // The number goes straight into the XML body. Only digits can reach
                            // this point, because of the pattern check.
                            String postParameters = "<root><Uid>" + number + "</Uid><search>Aadhaar</search></root>";
                            // Saved before the request starts, so later screens can read it from
                            // Global.
                            global.setNumber(number);
                            asyncTaskRunner.execute(postParameters);
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();

                            alertDialog.setTitle(Html.fromHtml("<font color='#1B2C7E'>No Connection</font>"));
                            alertDialog.setMessage(Html.fromHtml("<font color='#1B2C7E'>Please check Internet Connection</font>"));
                            alertDialog.getWindow().setBackgroundDrawableResource(R.color.white);

                            // The empty listener is enough, because an AlertDialog button closes
                            // the dialog by default.
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            });

                            alertDialog.show();
                        }
                    }
                }
                else if(global.getMode().equals("Ration")){
                    // Only the length is checked for ration cards, so any 7 characters the field
                    // accepts are sent.
                    if(number.length() !=7){
                        Toast.makeText(getApplicationContext(), "Invalid Ration Card Number", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        if (isNetworkConnected()) {
                            // Same request shape as the Aadhaar branch, but the search element
                            // says "Ration".
                            String postParameters = "<root><Uid>"+number+"</Uid><search>Ration</search></root>";
                            global.setNumber(number);
                            asyncTaskRunner.execute(postParameters);
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();

                            alertDialog.setTitle(Html.fromHtml("<font color='#1B2C7E'>No Connection</font>"));
                            alertDialog.setMessage(Html.fromHtml("<font color='#1B2C7E'>Please check Internet Connection</font>"));
                            alertDialog.getWindow().setBackgroundDrawableResource(R.color.white);

                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            });

                            alertDialog.show();
                        }
                    }
                }
            }
        });
    }
    /**
     * Returns true only if the string is exactly 12 digits and also passes VerhoeffAlgorithm. For
     * example "12345678901A" fails the pattern, so the checksum is never run.
     */
    public static boolean validateAadharNumber(String aadharNumber){
        Pattern aadharPattern = Pattern.compile("\\d{12}");
        boolean isValidAadhar = aadharPattern.matcher(aadharNumber).matches();
        if(isValidAadhar){
            isValidAadhar = VerhoeffAlgorithm.validateVerhoeff(aadharNumber);
        }
        return isValidAadhar;
    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns true whenever an active network exists. It does not check whether the server can
        // be reached.
        return cm.getActiveNetworkInfo() != null;
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String>{
        private String resp;

        ProgressDialog progressDialog;

        @Override
        protected String  doInBackground(String... params) {
            WebserviceCall wcall = new WebserviceCall(MainActivity.this);
           // Runs on a background thread. The raw response, which may be null, goes to
           // onPostExecute.
           String aResponse = wcall.getResponse(params[0]);
            Log.i("AndroidExampleOutput","----"+aResponse);
            return aResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // show the info screen, or a "no records" dialog when the response was invalid
            progressDialog.dismiss();
            // The choice depends on Global's flag, not on the result string. The response is saved
            // and the info screen opened only when the flag is true.
            if(global.isData_valid()) {
                global.setXml(result);
                startActivity(new Intent(MainActivity.this, InfoActivity.class));
            }
            else{
                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();

                alertDialog.setTitle(Html.fromHtml("<font color='#FFFFFF'>No Data</font>"));
                alertDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>No Records Found</font>"));
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimary);

                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });

                alertDialog.show();
            }
        }


        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the request starts, and dismissed first thing in
            // onPostExecute.
            progressDialog = ProgressDialog.show(MainActivity.this,
                    "Getting Info",
                    "Wait!");
        }
    }
}
