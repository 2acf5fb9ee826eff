/*
 * Shows the result of a search. It parses the XML that MainActivity saved in Global, copies the
 * children of each <root> element into maps, and fills the labels from the first map only. It then
 * saves the ration-card id in Global. The details button sends that id, wrapped in XML, through a
 * background task, saves the response as the detail XML and opens FamilyDetailsActivity.
 */
package dcube.com.fpstracking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InfoActivity extends Activity{
    TextView AppName,FPSName,FPSCode,Rc_ID,CardType,block,district,Vill_Ward,Wheat_Entitlement;
    /**
     * The name of the element whose children hold one result. Each field below is the name of a
     * child element.
     */
    static final String KEY_ITEM = "root"; // parent node
    static final String RESP_CODE = "RespCode";
    static final String RESP_MESSAGE = "RespMsg";
    static final String APPLICANT_NAME = "MemberName";
    static final String FPS_NAME = "FpsName";
    static final String FPS_CODE = "FpsCode";
    static final String RC_ID = "RcId";
    static final String CARD_TYPE = "Cardtype";
    static final String KEY_DISTRICT = "District";
    static final String KEY_BLOCK = "Block";
    static final String KEY_VILLAGE = "Village";
    Button details;
    Global global;
    ArrayList<HashMap<String, String>> Items = new ArrayList<>();
    AsyncTaskRunner asyncTaskRunner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        global=(Global)getApplicationContext();
        XMLParser parser = new XMLParser();
        AppName=findViewById(R.id.applicant_name);
        FPSName=findViewById(R.id.fpsname);
        FPSCode=findViewById(R.id.fpscode);
        Vill_Ward=findViewById(R.id.vill_ward);
        block=findViewById(R.id.block);
        district=findViewById(R.id.district);
        CardType=findViewById(R.id.rationcardtype);
        Wheat_Entitlement=findViewById(R.id.wheatentitlement);
        Rc_ID=findViewById(R.id.rc);
        details=findViewById(R.id.details);
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the id from Global at click time. onCreate has already stored it by then,
                // because clicks are handled only after onCreate returns.
                String postParameters = "<root><rcid>"+global.getRC_ID()+"</rcid></root>";
                // A new task is made for each click, because an AsyncTask instance can be executed
                // only once.
                asyncTaskRunner = new AsyncTaskRunner();
                asyncTaskRunner.execute(postParameters);
            }
        });
        String xml = global.getXml(); // getting stored info XML
        Document doc = parser.getDomElement(xml); // getting DOM element
        // If the response has no <root> element, Items stays empty and the Items.get(0) calls
        // below throw IndexOutOfBoundsException.
        NodeList nl = doc.getElementsByTagName(KEY_ITEM);
        // looping through all <root> nodes
        for (int i = 0; i < nl.getLength(); i++) {
            // creating new HashMap
            HashMap<String, String> map = new HashMap<String, String>();
            Element e = (Element) nl.item(i);
            // adding each child node to HashMap key => value
            map.put(APPLICANT_NAME, parser.getValue(e, APPLICANT_NAME));
            map.put(FPS_NAME, parser.getValue(e, FPS_NAME));
            map.put(FPS_CODE, parser.getValue(e, FPS_CODE));
            map.put(RC_ID, parser.getValue(e, RC_ID));
            map.put(CARD_TYPE, parser.getValue(e, CARD_TYPE));
            map.put(KEY_DISTRICT, parser.getValue(e, KEY_DISTRICT));
            map.put(KEY_BLOCK, parser.getValue(e, KEY_BLOCK));
            map.put(KEY_VILLAGE, parser.getValue(e, KEY_VILLAGE));
            map.put(RESP_CODE, parser.getValue(e, RESP_CODE));
            map.put(RESP_MESSAGE, parser.getValue(e, RESP_MESSAGE));
            // adding HashList to ArrayList
            Items.add(map);
        }

        // Only the first result is shown. Any further <root> elements are parsed and then ignored.
        AppName.setText(Items.get(0).get(APPLICANT_NAME));
        FPSName.setText(Items.get(0).get(FPS_NAME));
        FPSCode.setText(Items.get(0).get(FPS_CODE));
        Rc_ID.setText(Items.get(0).get(RC_ID));
        CardType.setText(Items.get(0).get(CARD_TYPE));
        block.setText(Items.get(0).get(KEY_BLOCK));
        district.setText(Items.get(0).get(KEY_DISTRICT));
        Vill_Ward.setText(Items.get(0).get(KEY_VILLAGE));
        // The card type decides the entitlement text: "PH" gives a per-member amount and "AAY" a
        // per-card amount. Any other type leaves the label as the layout set it. A null card type
        // would throw here.
        if(Items.get(0).get(CARD_TYPE).equals("PH")){
            Wheat_Entitlement.setText("5kg per Family Member");
        }
        else if(Items.get(0).get(CARD_TYPE).equals("AAY")){
            Wheat_Entitlement.setText("35kg per Ration Card");
        }
    // Saves the id so the details click and later screens can use it.
    global.setRC_ID(Items.get(0).get(RC_ID));

}

    private class AsyncTaskRunner extends AsyncTask<String, String, String>{
        private String resp;

        ProgressDialog progressDialog;

        @Override
        protected String  doInBackground(String... params) {
            WebserviceCall wcall = new WebserviceCall(InfoActivity.this);
            // Runs the network call off the main thread and returns the raw response, which may be
            // null, to onPostExecute.
            String aResponse = wcall.getDetailResponse(params[0]);
            Log.i("AndroidExampleOutput","----"+aResponse);
            return aResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // store the response and show the family details
            progressDialog.dismiss();
            // The response is saved without any check, and FamilyDetailsActivity parses it as soon
            // as it starts.
            global.setDetailXml(result);
            startActivity(new Intent(InfoActivity.this,FamilyDetailsActivity.class));
        }


        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground. onPostExecute dismisses the dialog,
            // so both must stay paired.
            progressDialog = ProgressDialog.show(InfoActivity.this,
                    "Getting Family Details",
                    "Wait!");
        }
    }
}
