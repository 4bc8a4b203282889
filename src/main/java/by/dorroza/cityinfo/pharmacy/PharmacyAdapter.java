/*
 * Binds a list of pharmacies to list rows, each showing the name and today's opening hours.
 * getView reuses rows through a ViewHolder kept in the view's tag. getOpeningTimes picks the hours
 * string for the current weekday and rewrites it into display text.
 */
package by.dorroza.cityinfo.pharmacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import by.dorroza.cityinfo.R;

import java.util.ArrayList;
import java.util.Calendar;

public class PharmacyAdapter extends BaseAdapter {

    private LayoutInflater lInflater;

    private ArrayList<PharmacyJSON> aptlist;

    /**
     * The list is kept by reference, so the rows reflect whatever that list holds when the view
     * next asks for them.
     */
    public PharmacyAdapter(Context context, ArrayList<PharmacyJSON> aptlist) {
        lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.aptlist = aptlist;
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return aptlist.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return aptlist.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        ViewHolder holder;
        // A row is inflated and its two text views cached in a holder only when no recycled view
        // is given. Recycled rows get their holder back from the tag, so findViewById runs once
        // per row view.
        if (view == null) {
            view = lInflater.inflate(R.layout.item_primary_and_secondary, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.primary);
            holder.openingTimes = (TextView) view.findViewById(R.id.secondary);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        holder.name.setText(aptlist.get(position).USR_NAME);

        holder.openingTimes.setText(getOpeningTimes(position));

        return view;
    }

    static class ViewHolder {
        public TextView name;
        public TextView openingTimes;
    }

    private String getOpeningTimes(int position) {
        String temp = "";
        // The weekday is read from the device's current date each time a row is bound, and each
        // Calendar day constant maps to one day field, with Sunday read from san.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                temp = aptlist.get(position).san;
                break;
            case Calendar.MONDAY:
                temp = aptlist.get(position).mon;
                break;
            case Calendar.TUESDAY:
                temp = aptlist.get(position).tue;
                break;
            case Calendar.WEDNESDAY:
                temp = aptlist.get(position).wed;
                break;
            case Calendar.THURSDAY:
                temp = aptlist.get(position).thu;
                break;
            case Calendar.FRIDAY:
                temp = aptlist.get(position).fri;
                break;
            case Calendar.SATURDAY:
                temp = aptlist.get(position).sat;
                break;
        }

        // The special values are replaced before the separators are touched, because changing "-"
        // first would break their match. "1000-1000" becomes the day-off word and "8.00-8.00"
        // becomes the around-the-clock word. A value such as "9.00-20.00" becomes "9:00 - 20:00".
        return temp.replace("1000-1000", "Выходной").replace("8.00-8.00",
                "Круглосуточно").replace("-", " - ").replace(".", ":");
    }
}
