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
    String[] countryNames;
    LayoutInflater inflter;

    public CustomAdapter(Context applicationContext, String[] countryNames) {
        this.context = applicationContext;
        this.countryNames = countryNames;

        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return countryNames.length;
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
        String[] country = countryNames[i].split(",");
        String fileName = country[1].trim().toLowerCase();
        view = inflter.inflate(R.layout.country_list_item, viewGroup, false);
        ImageView icon = view.findViewById(R.id.imgViewFlag);
        TextView names = view.findViewById(R.id.txtViewCountryName);
        TextView code=view.findViewById(R.id.code);
        int id = context.getResources().getIdentifier("drawable/" + fileName, null, context.getPackageName());
        icon.setImageResource(id);
        names.setText(GetCountryZipCode(country[1]).trim());
        code.setText("+"+country[0]);
        return view;
    }

    private String GetCountryZipCode(String CountryCode) {
        Locale loc = new Locale("", CountryCode);
        return loc.getDisplayCountry().trim();
    }


}
