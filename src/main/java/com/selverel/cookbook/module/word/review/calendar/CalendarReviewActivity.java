/*
 * Shows a month calendar that marks each day for which ReciteWordManager.countInBookSince returns
 * a positive count for the current plan's word book, and opens the word list for a tapped day.
 * Each month shown is loaded once: loadMarks counts day by day on a computation thread. On the
 * main thread it then adds those days to markedDates and redraws every mark through
 * refreshSchemes. onCreate must run initViews before initData, because loading reads the calendar
 * view's current year and month. The arrow buttons page by month, or by year when the year picker
 * is open.
 */
package com.selverel.cookbook.module.word.review.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ThemedActivity;

import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.common.utils.MonthNames;
import com.selverel.cookbook.common.utils.EventLogger;
import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.module.word.list.calendar.CalendarWordListActivity;
import com.haibin.calendarview.CalendarView;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CalendarReviewActivity extends ThemedActivity implements View.OnClickListener {

    private CalendarView calendarView;
    private TextView monthText;
    /**
     * Keys of months already requested, built as year + "-" + month; they stop a month from being
     * counted twice.
     */
    private List<String> shownMonths;
    /**
     * Day start times of every marked day across all loaded months; a set, so overlapping loads
     * add no duplicates.
     */
    private Set<Long> markedDates;
    /**
     * Subscriber of the latest loadMarks call, cancelled in onDestroy.
     */
    private Subscriber<List<Long>> subscriber;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CalendarReviewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_review);
        initViews();
        initData();
    }

    private com.haibin.calendarview.Calendar createScheme(long timeInMillis, int color) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        com.haibin.calendarview.Calendar schemeCalendar = new com.haibin.calendarview.Calendar();
        schemeCalendar.setYear(calendar.get(Calendar.YEAR));
        // java.util.Calendar months start at 0 while the calendar view's start at 1, so a time in
        // March gives MONTH 2 and is stored as 3.
        schemeCalendar.setMonth(calendar.get(Calendar.MONTH) + 1);
        schemeCalendar.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        schemeCalendar.setSchemeColor(color);
        return schemeCalendar;
    }

    private void initCalendar() {
        calendarView = (CalendarView) findViewById(R.id.calendar_review_view_calendar);
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                EventLogger.logEvent( "CalendarReviewActivity1", "onMonthChange year = " + year + " month = " + month);
                String monthName = MonthNames.getMonthName(CalendarReviewActivity.this, month);
                // Two spaces separate the month name and year, as in initCalendar. Each page
                // change also loads that month's marks if they are not loaded yet.
                monthText.setText(monthName + "  " + year);
                loadMarks(year, month);
            }
        });
        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                EventLogger.logEvent("CalendarReviewActivity1",
                        "onDateSelected year = " + calendar.getYear() + " month = " + calendar.getMonth() + " day = " + calendar.getDay());
                // Only user taps open the word list; selections made by the view itself are only
                // logged.
                if (isClick) {
                    openWordList(calendar);
                }
            }
        });
        monthText = (TextView) findViewById(R.id.calendar_review_txt_month);
        int currentYear = calendarView.getCurYear();
        String monthName = MonthNames.getMonthName(this, calendarView.getCurMonth());
        monthText.setText(monthName + "  " + currentYear);
        findViewById(R.id.calendar_review_txt_pre_month).setOnClickListener(this);
        findViewById(R.id.calendar_review_txt_next_month).setOnClickListener(this);
    }

    private void initData() {
        shownMonths = new ArrayList<>();
        markedDates = new HashSet<>();
        // Marks for the month shown at start; later months load as the user pages.
        loadMarks(calendarView.getCurYear(), calendarView.getCurMonth());
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.calendar_review_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initCalendar();
    }

    private void loadMarks(final int year, final int month) {
        String key = year + "-" + month;
        // The key is added before the work runs, so a month whose load errors is not queried again
        // while this activity lives.
        if (shownMonths.contains(key)) {
            return;
        }
        shownMonths.add(key);
        Observable.create(new Observable.OnSubscribe<List<Long>>() {
            @Override
            public void call(Subscriber<? super List<Long>> subscriber) {
                List<Long> markList = new ArrayList<>();
                // Runs on a computation thread; each day makes its own query to ReciteWordManager
                // with the plan's book id.
                String bookId = ReciteWordManager.getInstance().getPlan().getWordBookId();
                long monthStart = TimeUtils.getMonthStart(year, month);
                long monthEnd = TimeUtils.getMonthEnd(year, month);
                long cur = monthStart;
                // Step through the month one day at a time
                while (cur < monthEnd) {
                    long recitedCount = ReciteWordManager.getInstance().countInBookSince(bookId, cur);
                    if (recitedCount > 0) {
                        markList.add(cur);
                    }
                    // Fixed 24-hour steps; the int product 86,400,000 fits in an int before it is
                    // widened to long.
                    cur += 24 * 3600 * 1000;
                }
                ((Observer) subscriber).onNext(markList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber = new Subscriber<List<Long>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Long> markedList) {
                // Merges this month's days into the shared set, then rebuilds the marks for all
                // loaded months, because setSchemeDate is given the full list each time.
                markedDates.addAll(markedList);
                refreshSchemes();
            }
        });
    }

    private void nextMonth() {
        // With the year picker open, the arrow moves one whole year from the selected year;
        // otherwise it pages one month.
        if (calendarView.isYearSelectLayoutVisible()) {
            com.haibin.calendarview.Calendar selectedCalendar = calendarView.getSelectedCalendar();
            calendarView.scrollToYear(selectedCalendar.getYear() + 1);
        } else {
            calendarView.scrollToNext(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_review_txt_pre_month:
                previousMonth();
                break;
            case R.id.calendar_review_txt_next_month:
                nextMonth();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest load so its result is not delivered to the views after destroy.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    private void previousMonth() {
        if (calendarView.isYearSelectLayoutVisible()) {
            com.haibin.calendarview.Calendar selectedCalendar = calendarView.getSelectedCalendar();
            // Backward year paging stops at 2018; nextMonth has no matching limit going forward.
            if (selectedCalendar.getYear() > 2018) {
                calendarView.scrollToYear(selectedCalendar.getYear() - 1);
            }
        } else {
            calendarView.scrollToPre(true);
        }
    }

    private void refreshSchemes() {
        List<com.haibin.calendarview.Calendar> schemeCalendars = new ArrayList<>();
        // All marks use the theme's colorPrimary.
        int color = ThemeUtils.getAttrColor(this, R.attr.colorPrimary);
        for (Long markedDate : markedDates) {
            schemeCalendars.add(createScheme(markedDate, color));
        }
        calendarView.setSchemeDate(schemeCalendars);
    }

    public void openWordList(com.haibin.calendarview.Calendar calendar) {
        // The calendar view's 1-based month is passed on as it is.
        CalendarWordListActivity.start(this, calendar.getYear(), calendar.getMonth(), calendar.getDay());
    }
}
