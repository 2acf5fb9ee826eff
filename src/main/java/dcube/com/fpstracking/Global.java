/*
 * An Application subclass that holds shared state for the whole process. Activities cast
 * getApplicationContext() to Global to pass values between screens: the search mode, the number
 * entered, the response XML, the ration-card id and the parsed listings. Nothing is saved to
 * storage, so the values last only as long as the process. onCreate sets the starting mode and
 * flags and installs the app font before any activity runs.
 */
package dcube.com.fpstracking;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;

public class Global extends Application {
    /**
     * RC_ID is set by InfoActivity from the parsed response and later put into the details
     * request. DetailXml holds the raw response to that request, which FamilyDetailsActivity
     * reads.
     */
    String RC_ID,DetailXml ;
    /**
     * The raw search response. MainActivity writes it and InfoActivity parses it.
     */
    String Xml;
    public ArrayList<HashMap<String, String>> InfoListing;
    /**
     * Stays null until FamilyDetailsActivity stores its parsed rows, and DetailsAdapter reads it
     * during construction.
     */
    public ArrayList<HashMap<String, String>> DetailListing;
    String number;
    /**
     * Holds "Aadhaar" or "Ration". MainActivity compares against these exact strings to choose its
     * validation and its request body.
     */
    String mode;
    String user_name;
    String mobile_number;
    String otp;
    /**
     * MainActivity reads this after a search returns, to choose between opening the info screen
     * and showing a no-records dialog. It starts as true.
     */
    boolean data_valid;

    public String getSelectedCode() {
        return selectedCode;
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    String selectedCode;
    boolean otpverified;

    public boolean isOtpverified() {
        return otpverified;
    }

    public void setOtpverified(boolean otpverified) {
        this.otpverified = otpverified;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public boolean isData_valid() {
        return data_valid;
    }

    public void setData_valid(boolean data_valid) {
        this.data_valid = data_valid;
    }

    public String getDetailXml() {
        return DetailXml;
    }

    public void setDetailXml(String detailXml) {
        DetailXml = detailXml;
    }

    public String getRC_ID() {
        return RC_ID;
    }

    public void setRC_ID(String RC_ID) {
        this.RC_ID = RC_ID;
    }

    public ArrayList<HashMap<String, String>> getInfoListing() {
        return InfoListing;
    }

    public void setInfoListing(ArrayList<HashMap<String, String>> infoListing) {
        InfoListing = infoListing;
    }

    public String getXml() {
        return Xml;
    }

    public ArrayList<HashMap<String, String>> getDetailListing() {
        return DetailListing;
    }

    public void setDetailListing(ArrayList<HashMap<String, String>> detailListing) {
        DetailListing = detailListing;
    }

    public void setXml(String xml) {
        Xml = xml;
    }
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Sets the starting values before any activity reads them. MainActivity sets the mode
        // again on its own creation.
        setMode("Aadhaar");
        data_valid=true;
        otpverified=false;
        // Passes the application context, the typeface name "MONOSPACE" and a font asset path to
        // FontsOverride.
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/myriad_thin.ttf");
    }
}
