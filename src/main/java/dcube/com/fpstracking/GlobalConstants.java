/*
 * String constants shared between classes: the XML element names that also serve as map keys for
 * family members, the web service URL, and request parameter names. The private SOAP constants
 * cannot be used outside this class.
 */
package dcube.com.fpstracking;

public class GlobalConstants {
    private static final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
   private static final String SOAP_ADDRESS="http://records.example/ePDSWebaccess.asmx";
    private static final String SOAP_ACTION = "http://tempuri.org/epdsuiddetail";
    private static final String SOAP_ACTION_DETAILS = "http://tempuri.org/epdsRationCarddetail";
    private static final String OPERATION_NAME = "epdsuiddetail";
    /**
     * These must stay equal to FamilyDetailsActivity's constants, because maps are built with
     * those keys and read with these.
     */
    static final String TABLE = "Table";
    static final String RC_NUMBER = "Pres_RC_Number";
    static final String NAME = "Name_of_Family_Member_EN";
    static final String RELATION = "RS_Name_EN";
    static final String AADHAAR = "UID";
    static final String AGE = "Age";
    static final String URL="http://monitor.example/webservice.php";
    static final String MOBILE_NUMBER="mobile_number";
    static final String USER_NAME="name";
    static final String OTP="otp";

}
