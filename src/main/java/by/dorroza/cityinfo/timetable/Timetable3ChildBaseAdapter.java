/*
 * Adapter that turns a stop's timetable rows into two-column list rows, with the hour in the
 * primary text and that hour's minutes in the secondary one. Row views are recycled through a
 * ViewHolder stored as each view's tag.
 */
package by.dorroza.cityinfo.timetable;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import by.dorroza.cityinfo.R;

/*
** Показывает расписание остановки: час и минуты отправлений
 */
class Timetable3ChildBaseAdapter extends BaseAdapter {

    private LayoutInflater lInflater;
    private String[] data;

    public Timetable3ChildBaseAdapter(Activity activity, String[] data) {
        this.data = data;
        this.lInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.item_primary_and_secondary, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.hour = (TextView) convertView.findViewById(R.id.primary);
            viewHolder.minutes = (TextView) convertView.findViewById(R.id.secondary);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each row is "H mm mm ...": the hour, a space, then the minutes.
        String row = data[position];
        // Splits at the first space: "7 05 35 50" gives hour "7" and minutes "05 35 50".
        viewHolder.hour.setText(row.substring(0, row.indexOf(" ")));
        viewHolder.minutes.setText(row.substring(row.indexOf(" ") + 1));
        return convertView;
    }

    static class ViewHolder {
        public TextView hour;
        public TextView minutes;
    }
}
