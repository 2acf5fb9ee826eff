/*
 * Looks up the given data string through a SOAP web service and parses its XML reply into a list
 * of field maps, recording on the shared Global application object whether the reply was valid. A
 * second SOAP call returns the detail reply as raw text. Two HTTP form posts request and then
 * verify an OTP for the mobile number held on Global. The constructor must run first so that
 * global is set for getResponse, while SendSMS and VerifyOtp reassign global from their own
 * Context argument.
 */
package dcube.com.fpstracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebserviceCall {
    private static final String SOAP_ACTION = "http://tempuri.org/epdsuiddetail";
    private static final String DETAIL_SOAP_ACTION = "http://tempuri.org/epdsRationCarddetail";
    private static final String OPERATION_NAME = "epdsuiddetail";
    private static final String DETAIL_OPERATION_NAME = "epdsRationCarddetail";
    private static final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    private static final String SOAP_ADDRESS = "http://epds.punjab.gov.in/ePDSWebaccess.asmx";
    /**
     * getResponse appends one map per <root> element here and reads index 0 for its validity
     * check; nothing in this class clears the list.
     */
    ArrayList<HashMap<String, String>> Items = new ArrayList<HashMap<String, String>>();
    /**
     * Holds the last SOAP reply text or error text, shared by both SOAP methods and returned by
     * them.
     */
    String resp;
    Context context;
    Global global;
    /***********
     * this lines are for xml parsing
     ************/
    static final String KEY_ITEM = "root"; // parent node
    /**
     * These XML child tag names double as the map keys, so a caller looks up each parsed value by
     * the same string.
     */
    static final String FPS_NAME = "FpsName";
    static final String FPS_CODE = "FpsCode";
    static final String RC_ID = "RcId";
    static final String CARD_TYPE = "Cardtype";
    static final String KEY_DISTRICT = "District";
    static final String KEY_BLOCK = "Block";
    static final String KEY_VILLAGE = "Village";
    static final String RESP_CODE = "RespCode";
    static final String RESP_MESSAGE = "RespMsg";

    /**
     * The application context is cast to Global, which throws ClassCastException unless the app's
     * application class is Global.
     */
    WebserviceCall(Context c) {
        this.context = c;
        global = (Global) context.getApplicationContext();
    }

    public String getResponse(String data) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
        PropertyInfo pi = new PropertyInfo();
        pi.setType(PropertyInfo.STRING_CLASS);
        pi.setName("data");
        request.addProperty("data", data);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        // The dotNet flag makes ksoap2 serialize the request in the form an ASP.NET .asmx service
        // expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            // The reply's string form is the XML text that the parser below turns into a DOM.
            resp = response.toString();
            /**************this lines will parse xml************/
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(resp); // getting DOM element
            NodeList nl = doc.getElementsByTagName(KEY_ITEM);
            // looping through all item nodes <root>
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(FPS_NAME, parser.getValue(e, FPS_NAME));
                map.put(FPS_CODE, parser.getValue(e, FPS_CODE));
                map.put(RC_ID, parser.getValue(e, RC_ID)); // RcId
                map.put(CARD_TYPE, parser.getValue(e, CARD_TYPE));
                map.put(KEY_DISTRICT, parser.getValue(e, KEY_DISTRICT));
                map.put(KEY_BLOCK, parser.getValue(e, KEY_BLOCK));
                map.put(KEY_VILLAGE, parser.getValue(e, KEY_VILLAGE));
                map.put(RESP_CODE, parser.getValue(e, RESP_CODE));
                map.put(RESP_MESSAGE, parser.getValue(e, RESP_MESSAGE));
                // adding HashList to ArrayList
                Items.add(map);
            }
            // The reply counts as valid only when the first <root> element's RespCode is exactly
            // "1". If the reply has no <root> elements, get(0) throws, and the catch below marks
            // the data invalid.
            if (Items.get(0).get(RESP_CODE).equals("1")) {
                global.setData_valid(true);
            } else {
                global.setData_valid(false);
            }

        } catch (Exception e) {
            // Any failure lands here, whether network, parse or empty result. The returned text is
            // then the exception plus a suffix rather than XML, so callers should check global's
            // data_valid flag before parsing resp.
            global.setData_valid(false);
            resp = e.toString() + "  " + "Or enter number is not Available!";
        }
        return resp;
    }

    /**
     * Unlike getResponse, this neither parses the reply nor touches Global. It returns the raw
     * reply or the same error-style text.
     */
    public String getDetailResponse(String data) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, DETAIL_OPERATION_NAME);
        PropertyInfo pi = new PropertyInfo();
        pi.setType(PropertyInfo.STRING_CLASS);
        pi.setName("data");
        request.addProperty("data", data);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

        try {
            androidHttpTransport.call(DETAIL_SOAP_ACTION, envelope);
            Object response = envelope.getResponse();
            resp = response.toString();
        } catch (Exception e) {
            resp = e.toString() + "  " + "Or enter number is not Available!";
        }
        return resp;
    }

    /**
     * Posts a request_otp form and returns the JSON "status" field as a string, or "error" if
     * anything fails, including an HTTP status of 300 or above, which BasicResponseHandler throws
     * on. The mobile number is the selected code and the number joined with no separator: "91" and
     * "12345" give "9112345".
     */
    public String SendSMS(Context c) {
        String result = "error";
        global = (Global) c.getApplicationContext();
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost("https://otp-service.example/webservice.php");
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

            namepairs.add(new BasicNameValuePair("mobile_number", global.getSelectedCode() + global.getMobile_number()));
            namepairs.add(new BasicNameValuePair("name", global.getUser_name()));
            namepairs.add(new BasicNameValuePair("action", "request_otp"));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs));

            Log.i("Get Profile PairSpace", "" + namepairs);
            Log.i("Name PairSpace", "" + namepairs);

            try {
                String respage = httpClient.execute(postMethod, res);
                Log.i("Delete Number", "result is this" + respage);
                JSONObject jObject = new JSONObject(respage);
                // getInt takes the status as a number, so a non-numeric status throws and result
                // stays "error".
                result = String.valueOf(jObject.getInt("status"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The inner catch swallows request failures, so the connections are released whether
            // or not the post succeeded.
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts a verify_otp form for the same concatenated number with the OTP stored on Global. The
     * outcome is written to global's otpverified flag; the returned string stays "error" on every
     * path.
     */
    public String VerifyOtp(Context c) {

        String result = "error";
        global = (Global) c.getApplicationContext();
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost("https://otp-service.example/webservice.php");
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            namepairs.add(new BasicNameValuePair("mobile_number", global.getSelectedCode() + global.getMobile_number()));
            namepairs.add(new BasicNameValuePair("otp", global.getOtp()));
            namepairs.add(new BasicNameValuePair("action", "verify_otp"));
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs));

            try {
                String respage = httpClient.execute(postMethod, res);
                Log.i("Delete Number", "result is this" + respage);
                JSONObject jObject = new JSONObject(respage);
                String status_verify = jObject.getString("status");
                Log.v("status", status_verify);
                // getString also returns a numeric 1 as "1", so either JSON form of the status
                // counts as verified.
                if (status_verify.equals("1")) {
                    global.setOtpverified(true);
                } else {
                    global.setOtpverified(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A network, HTTP-status or JSON failure counts as not verified.
                global.setOtpverified(false);
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
