/*
 * Builds each row of the stop list: the stop name plus up to three next departures from that stop,
 * each shown as hour:minute. The constructor fixes the clock once. It takes the current time,
 * moves it back three minutes, maps hours 0 to 2 onto 24 to 26, and picks the schedule suffix and
 * whether only a weekday notice is shown. For each row, getView calls getBusSchedule, which loads
 * the array named key_bus, an underscore, that row's stop key from data_key, and typeDay, then
 * scans it against the fixed time. Since the time is read only here, rows reflect the moment the
 * adapter was created.
 */
package by.dorroza.cityinfo.timetable;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import by.dorroza.cityinfo.R;

/*
** Показывает время ближайших отправлений автобусов для каждой остановки
 */
class Timetable2BaseAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater lInflater;
    private String[] data;
    private String key_bus;
    private String[] data_key;
    private Time time;
    private int now_hour;
    private String typeDay;
    /**
     * When true, every row shows the weekday-only notice instead of times.
     */
    private boolean onlyWeekday = false;

    public Timetable2BaseAdapter(Context context, String[] data, String key_bus, String bus_number) {
        this.context = context;
        this.data = data;
        this.key_bus = key_bus;
        this.lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data_key = context.getResources().getStringArray(context.getResources().getIdentifier(key_bus + "_key", "array", context.getPackageName()));

        time = new Time();
        time.setToNow();

        // сдвигаем текущее время на 3 минуты назад
        if (time.minute < 3) {
            if (time.hour == 0) {
                time.hour = 23;
                // взять предыдущий день (если было Вс, то Сб)
                if (time.weekDay == 0) {
                    time.weekDay = 6;
                } else {
                    time.weekDay -= 1;
                }
            } else {
                time.hour -= 1;
            }
            time.minute += (60 - 3);
        } else {
            time.minute -= 3;
        }

        now_hour = time.hour;

        // если время с 00:00 до 02:00, то делаем его в пределах 24-26 (для побора расписания)
        if (now_hour == 0) now_hour = 24;
        if (now_hour == 1) now_hour = 25;
        if (now_hour == 2) now_hour = 26;

        // автобусы с единым расписанием (без деления на будни и выходные)
        if (key_bus.equals("bus200Park") || bus_number.equals("4.") || bus_number.equals("6а.") || bus_number.equals("7.") ||
                bus_number.equals("7в.") || bus_number.equals("8.")) {
            // An empty suffix looks up key_bus, an underscore and the stop key alone;
            // Timetable3Activity treats the same routes as single-schedule.
            typeDay = "";
        } else {
            // все остальные имеют расписание на будни и выходные
            // выходные считаются с субботы 03:00 до понедельника 03:00
            if ((time.weekDay == 6 && time.hour >= 3) || time.weekDay == 0 || (time.weekDay == 1 && time.hour < 3)) {
                this.typeDay = "_weekend";
            } else {
                this.typeDay = "_weekday";
            }
        }

        // в выходные не показывать расписание, если автобус идет только по будням
        if (key_bus.equals("bus200Park") || bus_number.equals("6а.") || bus_number.equals("7в.") || bus_number.equals("8.")) {
            if ((time.weekDay == 6 && time.hour >= 3) || time.weekDay == 0 || (time.weekDay == 1 && time.hour < 3)) {
                onlyWeekday = true;
            }
        }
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
        // A recycled row already carries its holder in the tag.
        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.timetable_2_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.data = (TextView) convertView.findViewById(R.id.data);
            viewHolder.nextBus = (TextView) convertView.findViewById(R.id.next_bus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.data.setText(data[position]);
        viewHolder.nextBus.setText(getBusSchedule(position));
        return convertView;
    }

    private String getBusSchedule(int position) {
        String busSchedule = "";

        // если автобус ходит сегодня
        if (!onlyWeekday) {
            String data_bus[] = context.getResources().getStringArray(context.getResources().getIdentifier(key_bus + "_" +
                    data_key[position] + typeDay, "array", context.getPackageName()));

            int start_position = -1;

            for (int i = 0; i < data_bus.length; i++) {
                // Each entry starts with the hour and a space, followed by the minutes, for
                // example "7 05 25 45".
                String temp_hour = data_bus[i].substring(0, data_bus[i].indexOf(" "));

                if (temp_hour.equals("0") || temp_hour.equals("00")) temp_hour = "24";
                if (temp_hour.equals("1") || temp_hour.equals("01")) temp_hour = "25";
                if (temp_hour.equals("2") || temp_hour.equals("02")) temp_hour = "26";

                // Picks the first row whose hour is at or after now_hour, so rows must be in
                // service order with the post-midnight hours last.
                if (now_hour >= 3) {
                    if (Integer.parseInt(temp_hour) >= now_hour) {
                        start_position = i;
                        break;
                    }
                }
            }

            if (start_position != -1) {
                String hour;
                String minute;
                String temp_minute;
                // Minutes are checked against now_minute only for the current hour; later hours
                // pass on the hour test alone.
                int now_minute = time.minute;
                int count = 0;

                loop:
                for (int p = start_position; p < data_bus.length; p++) {
                    hour = getHour(data_bus, p);
                    minute = getMinute(data_bus, p);

                    // проверяем час из расписания, может быть либо тот же что и текущий, либо больше
                    String temp_hour = hour;
                    if (hour.equals("0") || hour.equals("00")) temp_hour = "24";
                    if (hour.equals("1") || hour.equals("01")) temp_hour = "25";
                    if (hour.equals("2") || hour.equals("02")) temp_hour = "26";

                    // Takes two characters at a time from the minute string with spaces removed,
                    // so every minute must have two digits: "052545" yields 05, 25 and 45.
                    while (count < 3) {
                        if (minute.length() != 0) {
                            if (minute.length() == 2) {
                                temp_minute = minute;
                                minute = "";
                            } else {
                                temp_minute = minute.substring(0, 2);
                                minute = minute.substring(2, minute.length());
                            }

                            // Worked case: with a shifted time of 13:58 and rows "13 10 40" and
                            // "14 05 35", hour 13 adds nothing, then 14:05 and 14:35 are added,
                            // then the first minute of the next row.
                            if (Integer.parseInt(temp_hour) > now_hour) {
                                busSchedule += hour + ":" + temp_minute + "   ";
                                count += 1;
                            } else if (Integer.parseInt(temp_minute) >= now_minute) {
                                busSchedule += hour + ":" + temp_minute + "   ";
                                count += 1;
                            }
                        } else {
                            // This hour's minutes are used up: reset now_minute and move on to the
                            // next row.
                            now_minute = 0;
                            break;
                        }
                    }

                    if(count >= 3) break loop;
                }
            }

            // No departure is left at or after the shifted time for this stop.
            if (busSchedule.length() == 0) {
                busSchedule = "окончил движение";
            }
        } else {
            busSchedule = "только по будням";
        }

        return busSchedule;
    }

    private String getHour(String[] data, int position) {
        return data[position].substring(0, data[position].indexOf(" "));
    }

    private String getMinute(String[] data, int position) {
        // Takes everything after the first space and removes the spaces: "7 05 25 45" gives
        // "052545".
        String minute = data[position].substring(data[position].indexOf(" ") + 1, data[position].length());
        minute = minute.replace(" ", "");
        return minute;
    }

    /**
     * Holds a row's two text views so that a recycled row skips findViewById.
     */
    static class ViewHolder {
        public TextView data;
        public TextView nextBus;
    }
}
