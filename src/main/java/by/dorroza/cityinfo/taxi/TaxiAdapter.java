/*
 * Feeds a ListView with one row per taxi entry string, using the primary/secondary item layout.
 * getView cuts a name and an operators field out of each string in the constructor's array and
 * shows them in the row's two text views. Recycled rows are reused through a ViewHolder kept in
 * the view's tag.
 */
package by.dorroza.cityinfo.taxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import by.dorroza.cityinfo.R;

//Пункт меню ТАКСИ - специальный адаптер ListView для 1-ого экрана
class TaxiAdapter extends BaseAdapter {
    TaxiActivity taxiActivity;
    private LayoutInflater lInflater;
    private String[] data;


    public TaxiAdapter(TaxiActivity context, String[] data) {
        taxiActivity = context;
        lInflater = (LayoutInflater) taxiActivity.getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder holder;

        // A row is inflated and its two text views cached only when no recycled view is offered.
        // Otherwise the cached holder is reused, so findViewById runs once per row view.
        if (view == null){
            view = lInflater.inflate(R.layout.item_primary_and_secondary, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.primary);
            holder.operators = (TextView) view.findViewById(R.id.secondary);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        // Each entry must contain "name=" followed later by ";". The name is the text between
        // them, e.g. "name=Alpha;operators=velcom;" gives "Alpha".
        String name = data[position].substring(data[position].
                indexOf("name=") + "name=".length(),
                data[position].indexOf(";",data[position].indexOf("name=")));
        holder.name.setText(name);

        // Cut the same way, from the entry's own "operators=" marker, so the two fields may come
        // in either order. The example above gives "velcom".
        String operators = data[position].substring(data[position].
                indexOf("operators=") + "operators=".length(),
                data[position].indexOf(";",data[position].indexOf("operators=")));
        holder.operators.setText(operators);

        return view;
    }

    static class ViewHolder {
        public TextView name;
        public TextView operators;
    }
}
