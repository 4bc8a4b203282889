package by.dorroza.cityinfo.pharmacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import by.dorroza.cityinfo.R;

/**
 * List adapter of the region dialog, showing each region's name.
 */
public class RegionAdapter extends BaseAdapter {

    private LayoutInflater lInflater;
    private String[] region;

    public RegionAdapter(PharmacyActivity activity, String[] region) {
        lInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.region = region;
    }

    @Override
    public int getCount() {
        return region.length;
    }

    @Override
    public Object getItem(int position) {
        return region[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.auto_complete_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.text)).setText(region[position]);
        return view;
    }
}
