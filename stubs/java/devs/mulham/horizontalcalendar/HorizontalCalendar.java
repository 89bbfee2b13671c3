// Stand-in for devs.mulham.horizontalcalendar.HorizontalCalendar (Horizontal-Calendar library, not served): a strip of the dates of a range; a tap selects one.
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

public class HorizontalCalendar {
    private final List<Calendar> mDates;
    private final int mNumberOfDatesOnScreen;
    private final boolean mShowTopText;
    private final List<TextView> mCells = new ArrayList<>();
    private int mSelectedPosition;
    private HorizontalCalendarListener calendarListener;
    private RecyclerView mRecyclerView;
    private HorizontalScrollView mScrollView;

    private HorizontalCalendar(Builder builder) {
        mNumberOfDatesOnScreen = builder.numberOfDatesOnScreen;
        mShowTopText = builder.showTopText;
        mDates = new ArrayList<>();
        Calendar day = startOfDay(builder.startDate);
        Calendar last = startOfDay(builder.endDate);
        while (!day.after(last)) {
            mDates.add((Calendar) day.clone());
            day.add(Calendar.DATE, 1);
        }
        // Today is selected at start (or the nearest end of the range).
        Calendar today = startOfDay(Calendar.getInstance());
        mSelectedPosition = 0;
        for (int i = 0; i < mDates.size(); i++) {
            if (!mDates.get(i).after(today)) {
                mSelectedPosition = i;
            }
        }
        View host = builder.activity.findViewById(builder.viewId);
        if (host instanceof RecyclerView) {
            attachTo((RecyclerView) host);
        } else if (host instanceof ViewGroup) {
            attachTo((ViewGroup) host);
        } else {
            throw new IllegalStateException("HorizontalCalendar: view " + builder.viewId + " is not a ViewGroup");
        }
    }

    public HorizontalCalendarListener getCalendarListener() {
        return calendarListener;
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** Fills a plain ViewGroup: a horizontally scrolling row of one cell per date. */
    private void attachTo(ViewGroup host) {
        Context context = host.getContext();
        if (host instanceof HorizontalScrollView) {
            mScrollView = (HorizontalScrollView) host;
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            host.addView(mScrollView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mScrollView.addView(row, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < mDates.size(); i++) {
            TextView cell = newCell(context);
            bindCell(cell, i);
            mCells.add(cell);
            row.addView(cell, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Each cell is 1/datesNumberOnScreen of the visible width, known once the strip is laid out.
        mScrollView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            final int cellWidth = (r - l) / Math.max(1, mNumberOfDatesOnScreen);
            if (cellWidth > 0 && (mCells.isEmpty() || mCells.get(0).getLayoutParams().width != cellWidth)) {
                v.post(() -> {
                    for (TextView cell : mCells) {
                        cell.getLayoutParams().width = cellWidth;
                        cell.requestLayout();
                    }
                    v.post(this::scrollToSelected);
                });
            }
        });
    }

    /** Fills a RecyclerView: a horizontal list of one cell per date. */
    private void attachTo(RecyclerView host) {
        mRecyclerView = host;
        host.setLayoutManager(new LinearLayoutManager(host.getContext(), RecyclerView.HORIZONTAL, false));
        host.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView cell = newCell(parent.getContext());
                int width = parent.getWidth() / Math.max(1, mNumberOfDatesOnScreen);
                cell.setLayoutParams(new RecyclerView.LayoutParams(
                        width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindCell((TextView) holder.itemView, position);
            }

            @Override
            public int getItemCount() {
                return mDates.size();
            }
        });
        host.scrollToPosition(mSelectedPosition);
    }

    private TextView newCell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(pad / 2, pad, pad / 2, pad);
        return cell;
    }

    /** Shows date `position` (month on top when asked, day number, day of week) and its selected state. */
    private void bindCell(TextView cell, int position) {
        Calendar date = mDates.get(position);
        String middle = new SimpleDateFormat("dd", Locale.getDefault()).format(date.getTime());
        String bottom = new SimpleDateFormat("EEE", Locale.getDefault()).format(date.getTime());
        String top = mShowTopText ? new SimpleDateFormat("MMM", Locale.getDefault()).format(date.getTime()) + "\n" : "";
        cell.setText(top + middle + "\n" + bottom);
        boolean selected = position == mSelectedPosition;
        cell.setSelected(selected);
        cell.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        cell.setTextColor(selected ? Color.BLACK : Color.GRAY);
        cell.setOnClickListener(v -> onDateTapped(position));
    }

    private void onDateTapped(int position) {
        int previous = mSelectedPosition;
        mSelectedPosition = position;
        if (mRecyclerView != null) {
            RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
            adapter.notifyItemChanged(previous);
            adapter.notifyItemChanged(position);
        } else {
            bindCell(mCells.get(previous), previous);
            bindCell(mCells.get(position), position);
        }
        scrollToSelected();
        if (calendarListener != null) {
            calendarListener.onDateSelected((Calendar) mDates.get(position).clone(), position);
        }
    }

    /** Brings the selected date to the middle of the strip where possible. */
    private void scrollToSelected() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(mSelectedPosition);
        } else if (mSelectedPosition < mCells.size()) {
            TextView cell = mCells.get(mSelectedPosition);
            int x = cell.getLeft() + cell.getWidth() / 2 - mScrollView.getWidth() / 2;
            mScrollView.smoothScrollTo(Math.max(0, x), 0);
        }
    }

    public static class Builder {
        final Activity activity;
        final int viewId;
        Calendar startDate;
        Calendar endDate;
        int numberOfDatesOnScreen = 5;
        boolean showTopText = true;

        /** The calendar fills the view with this id in the activity's layout. */
        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        /** First and last date shown, both included. */
        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int numberOfItemsOnScreen) {
            this.numberOfDatesOnScreen = numberOfItemsOnScreen;
            return this;
        }

        public ConfigBuilder configure() {
            return new ConfigBuilder(this);
        }

        public HorizontalCalendar build() {
            if (startDate == null || endDate == null) {
                throw new IllegalStateException("HorizontalCalendar range was not specified");
            }
            return new HorizontalCalendar(this);
        }
    }

    public static class ConfigBuilder {
        private final Builder builder;

        ConfigBuilder(Builder builder) {
            this.builder = builder;
        }

        /** Whether each date shows the month above the day number. */
        public ConfigBuilder showTopText(boolean value) {
            builder.showTopText = value;
            return this;
        }

        public Builder end() {
            return builder;
        }
    }
}
