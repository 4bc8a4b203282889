/*
 * Backs the list in the taxi number dialog, where each string in the given list becomes one row
 * with a phone number and an operator label. Entries are "key=value" pairs: getView shows the
 * value as the number and maps the key to a fixed label. Recycled rows are reused through a
 * ViewHolder kept in the tag.
 */
package by.dorroza.cityinfo.taxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import by.dorroza.cityinfo.R;

import java.util.ArrayList;

//Пункт меню ТАКСИ - специальный адаптер ListView для диалогового окна при нажатии на номер такси
class TaxiDialogAdapter extends BaseAdapter {
    private LayoutInflater lInflater;
    private ArrayList<String> data;


    /**
     * The list is stored by reference, not copied, so getCount and getView see whatever it holds
     * when the ListView asks.
     */
    public TaxiDialogAdapter(Context context, ArrayList<String> data) {
        lInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ViewHolder holder;

        // The two text views are inflated and cached only for a fresh row; a recycled row brings
        // its holder in its tag.
        if (view == null){
            view = lInflater.inflate(R.layout.item_primary_and_secondary, parent, false);
            holder = new ViewHolder();
            holder.number = (TextView) view.findViewById(R.id.primary);
            holder.operator = (TextView) view.findViewById(R.id.secondary);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        String temp = data.get(position);
        // Each entry must contain "=". The number is everything after the first one, so
        // "mts=123-45" shows "123-45", and the key "mts" gives the label "MTS" below.
        holder.number.setText(temp.substring(temp.indexOf("=") + 1, temp.length()));

        // The key before the first "=" picks the operator label. Only these four keys set one;
        // any other key leaves it empty, so a recycled row keeps no earlier label.
        String operator = temp.substring(0, temp.indexOf("="));
        switch (operator){
            case ("velcom"):
                holder.operator.setText("Velcom");
                break;
            case ("mts"):
                holder.operator.setText("MTS");
                break;
            case ("life"):
                holder.operator.setText("Life");
                break;
            case ("telephone"):
                holder.operator.setText("Единый");
                break;
            default:
                holder.operator.setText("");
        }

        return view;
    }

    static class ViewHolder {
        public TextView number;
        public TextView operator;
    }
}
