/*
 * Lets the user pick a set of weekdays and a time of day. createBodyView builds seven toggleable
 * day cells and two number pickers, one for the hour (0 to 23) and one for the minute (0 to 59),
 * both zero-padded by this class's format. Days are read and written as a bit mask through
 * bindButtons and setDaysMask, and the time through getTimeMillis and setTimeMillis; all of these
 * need the body to be built. getResult goes through getSelf, which commits pending picker input
 * first. A caller-supplied tag is returned by shouldSwapButtons.
 */
package com.yd.android.common.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;
import com.yd.android.common.util.Logger;
import com.yd.android.common.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WeekTimePickerDialog extends BaseDialog implements NumberPicker.Formatter {

    private LinearLayout weekLayout;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private ArrayList<WeekItem> weekItems;
    private ArrayList<String> dayNames;
    private Object tag;
    private static final String LOG_TAG = "WeekTimePickerDialog";

    private static final int HOURS_PER_DAY = 24;
    private static final int MINUTES_PER_HOUR = 60;

    @Override
    protected Object getResult() {
        return getSelf();
    }

    public Object shouldSwapButtons() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public WeekTimePickerDialog(Context context,
                                int themeResId,
                                Callback<? extends WeekTimePickerDialog> callback) {
        super(context, themeResId);
        setupButtons(context, callback);
    }

    public WeekTimePickerDialog(Context context,
                                Callback<? extends WeekTimePickerDialog> callback) {
        super(context);
        setupButtons(context, callback);
    }

    private void setupButtons(Context context,
                              Callback<? extends WeekTimePickerDialog> callback) {
        // Only the OK button is given a callback; cancel is passed null.
        setButtons(ResourceIds.StringRes.ok, callback, ResourceIds.StringRes.cancel, null);
    }

    /**
     * Appends seven strings, from app_monDay through app_sunDay, without clearing the list, so the
     * list should start empty for index i to name cell i.
     */
    public static void fillDayNames(Context context, ArrayList<String> dayNames) {
        Resources resources = context.getResources();
        dayNames.add(resources.getString(ResourceIds.StringRes.app_monDay));
        dayNames.add(resources.getString(ResourceIds.StringRes.app_tuesDay));
        dayNames.add(resources.getString(ResourceIds.StringRes.app_wednesDay));
        dayNames.add(resources.getString(ResourceIds.StringRes.app_tursDay));
        dayNames.add(resources.getString(ResourceIds.StringRes.app_fridDay));
        dayNames.add(resources.getString(ResourceIds.StringRes.app_saturDay));
        dayNames.add(resources.getString(ResourceIds.StringRes.app_sunDay));
    }

    @Override
    protected View createBodyView(Context context, ViewGroup parent) {

        dayNames = new ArrayList<>();
        fillDayNames(context, dayNames);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(ResourceIds.LayoutRes.dialog_week_time_picker,
                null);
        weekLayout = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.layout_week);
        hourPicker = (NumberPicker) contentView.findViewById(ResourceIds.IdRes.np_hour);
        minutePicker = (NumberPicker) contentView.findViewById(ResourceIds.IdRes.np_minute);
        hourPicker.setFormatter(this);
        hourPicker.setMaxValue(HOURS_PER_DAY - 1);
        minutePicker.setMaxValue(MINUTES_PER_HOUR - 1);
        minutePicker.setFormatter(this);

        weekItems = new ArrayList<>();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(LOG_TAG, "onClick %s", v.toString());
                // Each cell's tag is its WeekItem, set in the loop below, so one shared listener
                // serves all seven cells.
                Object tag = v.getTag();
                if (tag instanceof WeekItem) {
                    ((WeekItem) tag).toggle();
                }
            }
        };

        // Zero width with weight 1 makes the seven cells share the row width equally. The same
        // params object is reused for every cell.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        for (int i = 0; i < 7; i++) {
            View view = inflater.inflate(ResourceIds.LayoutRes.dialog_week_item, null);
            WeekItem weekItem = new WeekItem(view, dayNames.get(i));
            weekItems.add(weekItem);
            view.setTag(weekItem);
            view.setOnClickListener(onClickListener);
            weekLayout.addView(view, itemParams);
        }
        return contentView;
    }

    /**
     * Bit 0 stands for the last item (Sunday), bit i + 1 for item i.
     */
    public void setDaysMask(long mask) {
        // Example: mask 3 (binary 11) checks the last cell through bit 0 and cell 0 through bit 1.
        // Bits 7 and above are ignored.
        int lastIndex = weekItems.size() - 1;
        weekItems.get(lastIndex).setChecked((mask & 1) > 0);
        for (int i = 0; i < lastIndex; i++) {
            // The shift parses as 1 << (i + 1), because addition binds tighter than shift.
            weekItems.get(i).setChecked((mask & (1 << i + 1)) > 0);
        }
    }

    public void setTimeMillis(long timeMillis) {

        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are used, read in the device's default time zone.
        calendar.setTimeInMillis(timeMillis);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
    }

    public long bindButtons() {
        long result;
        int lastIndex = weekItems.size() - 1;
        // Builds the same layout that setDaysMask reads, so the two round-trip: with cell 0 and
        // the last cell checked, the result is 2 | 1 = 3.
        result = weekItems.get(lastIndex).isChecked() ? 1 : 0;
        for (int i = 0; i < lastIndex; i++) {
            result = weekItems.get(i).isChecked() ? (result | (1 << (i + 1))) : result;
        }
        return result;
    }

    public long getTimeMillis() {
        // Starts from the current moment, so the date, seconds and milliseconds are taken from
        // now, and only the hour and minute come from the pickers.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        calendar.set(Calendar.MINUTE, minutePicker.getValue());
        return calendar.getTimeInMillis();
    }

    protected WeekTimePickerDialog getSelf() {
        // Runs on every getResult call, so both pickers have commitInput called before a receiver
        // reads the time.
        hourPicker.commitInput();
        minutePicker.commitInput();
        return WeekTimePickerDialog.this;
    }

    @Override
    public String format(int value) {
        // Pads to two digits using the default locale, so 5 is shown as 05.
        return String.format(Locale.getDefault(), "%02d", value);
    }

    /**
     * One day cell. Its checked state shows only through the line view, which is made INVISIBLE
     * rather than GONE so the cell keeps its height.
     */
    private final class WeekItem {
        private TextView label;
        private View line;
        private boolean checked;

        private WeekItem(View parent, String name) {
            this.label = (TextView) parent.findViewById(ResourceIds.IdRes.tv_week);
            this.line = parent.findViewById(ResourceIds.IdRes.view_line);
            this.label.setText(name);
            setChecked(false);
        }

        private boolean isChecked() {
            return checked;
        }

        private void setChecked(boolean checked) {
            this.checked = checked;
            this.line.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }

        private void toggle() {
            setChecked(!checked);
        }

    }
}
