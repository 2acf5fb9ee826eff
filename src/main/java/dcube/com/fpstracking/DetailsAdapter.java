/*
 * Copies the family-member maps held in Global's detail listing into four parallel lists when the
 * adapter is built. It then draws one row per member, with a 1-based serial number and a gray
 * background on alternate rows. The listing must already be set on Global before construction.
 * Changes made to the listing afterwards are not seen, because the values are copied only once.
 */
package dcube.com.fpstracking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailsAdapter extends BaseAdapter {
    /**
     * Each pass of the constructor loop adds to all four lists together, so they always have the
     * same length, and index i in each one belongs to row i.
     */
    ArrayList<String> Name = new ArrayList<>();
    ArrayList<String> Age = new ArrayList<>();
    ArrayList<String> Aadhaar = new ArrayList<>();
    ArrayList<String> Relation = new ArrayList<>();
    Activity activity;
    Global global;
    Context context;
    /**
     * The inflater is static, so every new adapter replaces the one held by earlier adapters.
     */
    private static LayoutInflater inflater = null;

    public DetailsAdapter(Activity aActivity) {
        activity = aActivity;
        global = (Global) activity.getApplicationContext();
        context = aActivity.getApplicationContext();
        // inflater for the row layout
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Throws NullPointerException if the detail listing was never set on Global.
        // FamilyDetailsActivity sets it just before it builds this adapter.
        for (HashMap<String, String> map : global.getDetailListing()) {
            Name.add(map.get(GlobalConstants.NAME));
            Age.add(map.get(GlobalConstants.AGE));
            Aadhaar.add(map.get(GlobalConstants.AADHAAR));
            Relation.add(map.get(GlobalConstants.RELATION));
        }
    }

    @Override
    public int getCount() {
        return Name.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the member's data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class Holder {
        TextView sno, name, age, aadhaar, relation;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();
        // Each call inflates a new row with no parent, so the view passed in for reuse is never
        // used.
        view = inflater.inflate(R.layout.family_item, null);
        holder.name = view.findViewById(R.id.name);
        holder.age = view.findViewById(R.id.age);
        holder.aadhaar = view.findViewById(R.id.aadhaar);
        holder.relation = view.findViewById(R.id.relation);
        holder.sno = view.findViewById(R.id.sno);
        holder.name.setText(Name.get(position));
        holder.age.setText(Age.get(position));
        holder.aadhaar.setText(Aadhaar.get(position));
        holder.relation.setText(Relation.get(position));
        holder.sno.setText(String.valueOf(position + 1) + ".");

        // Positions 0, 2, 4 (serial numbers 1, 3, 5) are grayed. Odd rows keep the layout's own
        // background because every row is newly inflated.
        if (position % 2 == 0) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.gray));
        }

        return view;
    }
}
