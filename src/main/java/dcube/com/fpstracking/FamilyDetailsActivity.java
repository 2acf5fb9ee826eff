/*
 * Reads the details XML that InfoActivity saved in Global and turns each <Table> element into a
 * map of member fields, keyed by the element names. It stores that list back in Global and then
 * shows it through DetailsAdapter, which reads the list from Global. That is why setDetailListing
 * has to run before the adapter is built.
 */
package dcube.com.fpstracking;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FamilyDetailsActivity extends Activity {
    Global global;
    static final String NEW_DATA_SET = "NewDataSet";//top
    static final String TABLE = "Table";//item
    static final String RC_NUMBER = "Pres_RC_Number";
    /**
     * These key strings are identical to those in GlobalConstants, which DetailsAdapter uses to
     * read each map. Changing one of them without the other would leave those cells reading
     * nothing.
     */
    static final String NAME = "Name_of_Family_Member_EN";
    static final String RELATION = "RS_Name_EN";
    static final String AADHAAR = "UID";
    static final String AGE = "Age";
    ArrayList<HashMap<String, String>> DetailItems = new ArrayList<>();
    ListView list;
    DetailsAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_details);
        global = (Global) getApplicationContext();
        XMLParser parser = new XMLParser();
        String xml = global.getDetailXml(); // getting stored details XML
        Log.v("result",""+xml);
        Document doc = parser.getDomElement(xml); // getting DOM element
        // If no <Table> elements are found, an empty list is stored and the screen shows no rows.
        NodeList nl = doc.getElementsByTagName(TABLE);
        // looping through all <Table> nodes
        for (int i = 0; i < nl.getLength(); i++) {
            // creating new HashMap
            HashMap<String, String> map = new HashMap<String, String>();
            Element e = (Element) nl.item(i);
            // adding each child node to HashMap key => value
            map.put(RC_NUMBER, parser.getValue(e, RC_NUMBER));
            map.put(NAME, parser.getValue(e, NAME));
            map.put(RELATION, parser.getValue(e, RELATION).trim());
            // When the UID element is empty, placeholder text is stored so the cell is never
            // blank. Otherwise the value is fetched again and stored.
            if (parser.getValue(e, AADHAAR).equals(""))
                map.put(AADHAAR, "Aadhaar Not Seeded");
            else
                map.put(AADHAAR, parser.getValue(e, AADHAAR));
            map.put(AGE, parser.getValue(e, AGE));

            // adding HashList to ArrayList
            DetailItems.add(map);
            Log.v("map", map.toString());
        }
        // Must come before the adapter is built, because DetailsAdapter copies the listing from
        // Global in its constructor.
        global.setDetailListing(DetailItems);
        adapter       = new DetailsAdapter(this);
        list=findViewById(R.id.list);
        list.setAdapter(adapter);
    }
}
