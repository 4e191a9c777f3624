/*
 * Date-time picker with up to six wheels, from year to second, all editing one shared Calendar,
 * current, which is kept between start and end. values holds, per wheel, the real field values its
 * rows stand for, so a row index turns into a field value through that list. A wheel change writes
 * the field through setField, then refreshWheels rebuilds every list, because a new year or month
 * can change the day count and which bounds apply. The listener can optionally supply title text.
 * returnData hands current's Date to the listener.
 */
package hzy.app.pickerview.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间选择器：年 月 日 时 分 秒，setType 决定显示哪几个滚轮，范围由 setRangDate 限定
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);

        /**
         * 滚动时回调当前选中的时间，返回的文字显示在标题上（isShowTimeSelect 时）
         */
        default String onCurrentTimeSelect(Date date) {
            return "";
        }
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final OnTimeSelectListener listener;
        /**
         * Flags per wheel in FIELDS order. A shorter array hides the missing trailing wheels.
         */
        private boolean[] type = new boolean[]{true, true, true, true, true, true};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean cyclic = false;
        private boolean showTimeSelect = false;
        private String[] labels = new String[]{"年", "月", "日", "时", "分", "秒"};

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setTextXOffset(int... offsets) {
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder isShowTimeSelect(boolean show) {
            this.showTimeSelect = show;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    /**
     * Maps each wheel index to a Calendar field. Index 1 is the 0-based month.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder timeBuilder;
    private final NumberPicker[] wheels = new NumberPicker[6];
    //每个滚轮当前的取值（真实值，如 年份、0 起的月份）
    private final List<List<Integer>> values = new ArrayList<>();
    private final Calendar current = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;

    TimePickerView(Builder builder) {
        super(builder);
        timeBuilder = builder;
        // Bounds are cloned, so later changes to the caller's Calendars do not move them. The
        // defaults span 1900-01-01 to 2100-12-31, where month 0 is January.
        start = builder.startDate != null ? (Calendar) builder.startDate.clone() : defaultCalendar(1900, 0, 1);
        end = builder.endDate != null ? (Calendar) builder.endDate.clone() : defaultCalendar(2100, 11, 31);
        // Without a date, current keeps the time of construction, and clamp then pulls it into
        // range.
        if (builder.date != null) {
            current.setTimeInMillis(builder.date.getTimeInMillis());
        }
        clamp();
        for (int i = 0; i < 6; i++) {
            // A list is added for every field, shown or not, because refreshWheels fills all six.
            values.add(new ArrayList<>());
            if (builder.type.length > i && builder.type[i]) {
                final int index = i;
                wheels[i] = addWheel(builder.cyclic);
                wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                    List<Integer> list = values.get(index);
                    // newVal is a row index, and the list turns it into the field value. For
                    // example, row 0 on the year wheel with start in 2020 gives 2020.
                    if (newVal >= 0 && newVal < list.size()) {
                        setField(index, list.get(newVal));
                    }
                    refreshWheels();
                    if (timeBuilder.showTimeSelect && timeBuilder.listener != null) {
                        String text = timeBuilder.listener.onCurrentTimeSelect(current.getTime());
                        // The default onCurrentTimeSelect returns an empty string, which leaves
                        // the title unchanged.
                        if (text != null && !text.isEmpty()) {
                            setTitleText(text);
                        }
                    }
                });
            }
        }
        refreshWheels();
    }

    private static Calendar defaultCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0, 0);
        return calendar;
    }

    private void clamp() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void setField(int index, int value) {
        if (index == 1 || index == 0) {
            // 换年、换月时日期不超过该月天数
            int day = current.get(Calendar.DAY_OF_MONTH);
            // For a year or month change, the day is parked at 1 first so the Calendar cannot roll
            // over. It is then restored, capped at the new month's length: Jan 31 moved to
            // February becomes Feb 28 in a non-leap year, not a date in early March.
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[index], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[index], value);
        }
        // clamp can pull the whole date back to a bound. For example, choosing start's year with
        // an earlier month yields start itself.
        clamp();
    }

    //按当前时间和范围刷新每个滚轮的可选值
    private void refreshWheels() {
        for (int i = 0; i < 6; i++) {
            List<Integer> list = values.get(i);
            list.clear();
            // The year spans the start and end years. Other fields use current's actual range, so
            // the day wheel holds 28 to 31 entries depending on the month.
            int min = i == 0 ? start.get(Calendar.YEAR) : current.getActualMinimum(FIELDS[i]);
            int max = i == 0 ? end.get(Calendar.YEAR) : current.getActualMaximum(FIELDS[i]);
            // A bound narrows a field only while every higher field equals the bound's, hidden
            // wheels included. With start 2020-03-15 and current in March 2020, days begin at 15;
            // in April 2020 they begin at 1.
            if (i > 0 && samePrefix(start, i)) {
                min = Math.max(min, start.get(FIELDS[i]));
            }
            if (i > 0 && samePrefix(end, i)) {
                max = Math.min(max, end.get(FIELDS[i]));
            }
            for (int v = min; v <= max; v++) {
                list.add(v);
            }
            if (wheels[i] != null) {
                List<String> texts = new ArrayList<>();
                for (Integer v : list) {
                    // Month rows show v+1, and non-year values below 10 get a leading zero: month
                    // 0 shows 01, and minute 5 shows 05.
                    int shown = i == 1 ? v + 1 : v;
                    texts.add((shown < 10 && i > 0 ? "0" : "") + shown);
                }
                // If current's value is not in the list, indexOf gives -1 and the first row is
                // selected.
                int selected = list.indexOf(current.get(FIELDS[i]));
                String label = timeBuilder.labels.length > i ? timeBuilder.labels[i] : "";
                setWheelData(wheels[i], texts, Math.max(selected, 0), label);
            }
        }
    }

    //current 与 bound 在 index 之前的各字段是否相同
    private boolean samePrefix(Calendar bound, int index) {
        for (int i = 0; i < index; i++) {
            if (current.get(FIELDS[i]) != bound.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null date is ignored. The new date is clamped before the wheels are rebuilt.
     */
    public void setDate(Calendar date) {
        if (date != null) {
            current.setTimeInMillis(date.getTimeInMillis());
            clamp();
            refreshWheels();
        }
    }

    @Override
    public void returnData() {
        if (timeBuilder.listener != null) {
            timeBuilder.listener.onTimeSelect(current.getTime(), clickView);
        }
    }
}
