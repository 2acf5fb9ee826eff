/*
 * Builds one list row per comma-separated entry in the string array. Each row shows a flag
 * drawable found by the lowercased second field, the locale's country name for that field, and the
 * first field with a plus sign in front. getItem always returns null and getItemId always returns
 * 0, so rows are identified only by their position.
 */
package dcube.com.fpstracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class CustomAdapter extends BaseAdapter {
    int[] flags;
    Context context;
    String[] countryCodes;
    LayoutInflater inflater;

    public CustomAdapter(Context applicationContext, String[] countryCodes) {
        this.context = applicationContext;
        this.countryCodes = countryCodes;

        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return countryCodes.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Every entry needs at least one comma: "91,IN" gives country[0]="91" and country[1]="IN",
        // while an entry with no comma makes the next line throw ArrayIndexOutOfBoundsException.
        String[] country = countryCodes[i].split(",");
        String fileName = country[1].trim().toLowerCase();
        // A new row is inflated on every call, and the recycled view passed in is thrown away.
        view = inflater.inflate(R.layout.country_list_item, viewGroup, false);
        ImageView icon = view.findViewById(R.id.imgViewFlag);
        TextView names = view.findViewById(R.id.txtViewCountryName);
        TextView code=view.findViewById(R.id.code);
        // Looks up a drawable named after the lowercased field, such as "in". getIdentifier
        // returns 0 when no drawable has that name.
        int id = context.getResources().getIdentifier("drawable/" + fileName, null, context.getPackageName());
        icon.setImageResource(id);
        names.setText(getCountryName(country[1]).trim());
        code.setText("+"+country[0]);
        return view;
    }

    private String getCountryName(String countryCode) {
        // An empty language with a region code makes getDisplayCountry return the region's name in
        // the device's default language.
        Locale loc = new Locale("", countryCode);
        return loc.getDisplayCountry().trim();
    }


}
