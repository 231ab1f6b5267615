// Stand-in for AigeStudio DatePicker's view (no registry serves it): a month grid; tapping a day reports it as "year-month-day".
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;

import java.util.Calendar;

public class DatePicker extends LinearLayout {

    public interface OnDatePickedListener {
        /** date is "year-month-day" without zero padding, e.g. "2018-5-3". */
        void onDatePicked(String date);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private int mYear;
    private int mMonth;
    private DPMode mMode = DPMode.SINGLE;
    private OnDatePickedListener mListener;
    private final TextView mTitle;
    private final TextView[] mDays = new TextView[42];

    public DatePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // Months change only through these two arrow cells; the library's picker also turns months
        // by swiping across the grid.
        TextView prev = cell("‹", 22);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftMonth(-1);
            }
        });
        mTitle = cell("", 18);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        TextView next = cell("›", 22);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftMonth(1);
            }
        });
        header.addView(prev, new LayoutParams(dp(48), dp(44)));
        header.addView(mTitle, new LayoutParams(0, dp(44), 1f));
        header.addView(next, new LayoutParams(dp(48), dp(44)));
        addView(header);

        LinearLayout week = row();
        for (String w : WEEK) {
            TextView t = cell(w, 14);
            t.setTextColor(Color.GRAY);
            week.addView(t, new LayoutParams(0, dp(32), 1f));
        }
        addView(week);

        for (int r = 0; r < 6; r++) {
            LinearLayout line = row();
            for (int c = 0; c < 7; c++) {
                final TextView day = cell("", 16);
                StateListDrawable pressed = new StateListDrawable();
                pressed.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#BBDEFB")));
                pressed.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
                day.setBackground(pressed);
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick((Integer) v.getTag());
                    }
                });
                mDays[r * 7 + c] = day;
                line.addView(day, new LayoutParams(0, dp(40), 1f));
            }
            addView(line);
        }
        Calendar now = Calendar.getInstance();
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    /** Shows the given month (1-12). */
    public void setDate(int year, int month) {
        mYear = year;
        mMonth = month;
        render();
    }

    public void setMode(DPMode mode) {
        mMode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mListener = listener;
    }

    private void shiftMonth(int delta) {
        int index = mYear * 12 + (mMonth - 1) + delta;
        setDate(index / 12, index % 12 + 1);
    }

    private void onDayClick(Integer day) {
        if (day == null || mMode != DPMode.SINGLE || mListener == null) {
            return;
        }
        mListener.onDatePicked(mYear + "-" + mMonth + "-" + day);
    }

    private void render() {
        mTitle.setText(mYear + "年" + mMonth + "月");
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mYear, mMonth - 1, 1);
        int first = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == mYear && today.get(Calendar.MONTH) == mMonth - 1;
        for (int i = 0; i < mDays.length; i++) {
            int day = i - first + 1;
            TextView cell = mDays[i];
            if (day >= 1 && day <= count) {
                // A cell shows only its day number, whereas the library's grid can also print
                // festival and holiday text under each day.
                cell.setText(String.valueOf(day));
                cell.setTag(day);
                cell.setEnabled(true);
                boolean isToday = thisMonth && today.get(Calendar.DAY_OF_MONTH) == day;
                cell.setTextColor(isToday ? Color.parseColor("#D32F2F") : Color.parseColor("#212121"));
            } else {
                cell.setText("");
                cell.setTag(null);
                cell.setEnabled(false);
            }
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text, int sp) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(Color.parseColor("#212121"));
        return t;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
