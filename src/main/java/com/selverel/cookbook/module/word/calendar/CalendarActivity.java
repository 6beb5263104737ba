/*
 * Shows a month calendar that marks the days the user punched in, with the user's punch-day count
 * and punch duration below it. Marks for a month come first from local storage through
 * showPunchMarks, then from the server through fetchPunches. fetchPunches saves any new punches,
 * redraws the marks and refreshes the stats via loadUserStats. punchSet holds the punches already
 * seen, and requestedMonths limits each month to one request while the activity lives. The month
 * title, arrow buttons and year/month toggle drive the calendar view, and yearMode records whether
 * toggleYearMode last opened the year picker.
 */
package com.selverel.cookbook.module.word.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selverel.cookbook.common.utils.EventLogger;
import com.selverel.cookbook.common.utils.MonthNames;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.word.entity.PunchInfo;
import com.selverel.cookbook.recite.data.PunchInfoHelper;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserRequests;
import com.alsania.base.theme.ThemeUtils;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.share.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarActivity extends ThemedActivity implements View.OnClickListener {

    private static final String TAG = "CalendarActivity1";

    /**
     * Opens this screen from the given activity with no extras, so everything it shows is loaded
     * in onCreate.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CalendarActivity.class);
        activity.startActivity(intent);
    }

    private TextView monthText;
    private CalendarView calendarView;
    private TextView punchDaysText;
    private TextView punchDurationText;
    private ImageView yearMonthImage;
    /**
     * Punches already stored or fetched; fetchPunches compares incoming punches with it by punch
     * time to find the new ones.
     */
    private Set<PunchInfo> punchSet;
    // "year-month" keys of months already requested from the server
    private List<String> requestedMonths;

    /**
     * Set true when toggleYearMode opens the year picker and false when it closes it;
     * onDateSelected reads it to restore the year icon after a month is picked from the picker.
     */
    private boolean yearMode;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_calendar);
        // Views must exist before initData, which reads the current year and month from
        // calendarView and draws marks on it.
        setupViews();
        initData();
    }

    /**
     * Converts a punch timestamp in seconds into a calendar-library day carrying the given mark
     * colour; the day is computed in the device's default time zone.
     */
    private Calendar toSchemeDay(long time, int color) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Seconds to milliseconds, e.g. 1,600,000,000 becomes 1,600,000,000,000.
        calendar.setTimeInMillis(time * 1000);
        Calendar schemeDay = new Calendar();
        schemeDay.setYear(calendar.get(java.util.Calendar.YEAR));
        //WARNING: yes, MONTH start from 0
        schemeDay.setMonth(calendar.get(java.util.Calendar.MONTH) + 1);
        schemeDay.setDay(calendar.get(java.util.Calendar.DAY_OF_MONTH));
        schemeDay.setSchemeColor(color);
        return schemeDay;
    }

    /**
     * Loads the stored punches for one month and marks their days in the theme's primary colour.
     * An empty result returns before setSchemeDate, so marks already on the view stay as they are.
     * A non-empty result passes only this month's days to setSchemeDate.
     */
    private void showPunchMarks(int year, int month) {
        List<Calendar> dataList = new ArrayList<>();
        int color = ThemeUtils.getAttrColor(this, R.attr.colorPrimary);
        List<PunchInfo> list = PunchInfoHelper.getPunchInfosInRange(year, month);
        if (list.isEmpty()) {
            return;
        }

        // Records stored punches so a later server response for the same times is not saved again.
        punchSet.addAll(list);
        for (PunchInfo item : list) {
            dataList.add(toSchemeDay(item.getPunchTime(), color));
        }
        calendarView.setSchemeDate(dataList);
    }

    private void initViews() {
        yearMonthImage = (ImageView) findViewById(R.id.calendar_img_year_month);
        yearMonthImage.setOnClickListener(this);
        calendarView = (CalendarView) findViewById(R.id.calendar_view_calendar);

        // On each month change the title is updated, stored marks are drawn at once, and then the
        // server is asked for that month; fetchPunches skips months already requested.
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                EventLogger.logEvent(TAG, "onMonthChange year = " + year + " month = " + month);
                String monthName = MonthNames.getMonthName(CalendarActivity.this, month);
                monthText.setText(monthName + "  " + year);

                showPunchMarks(year, month);
                fetchPunches(year, month);
            }
        });
        // In the year picker only the title changes, using the month of the currently selected
        // day; no punches load until a month change fires.
        calendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {
                Calendar selectedCalendar = calendarView.getSelectedCalendar();
                int month = selectedCalendar.getMonth();
                EventLogger.logEvent(TAG, "onYearChange year = " + year + " month = " + month);
                String monthName = MonthNames.getMonthName(CalendarActivity.this, month);
                monthText.setText(monthName + "  " + year);
            }
        });
        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                EventLogger.logEvent(TAG, "onDateSelected");
                //当前为年视图并且选择月视图
                if (yearMode && !calendarView.isYearSelectLayoutVisible()) {
                    EventLogger.logEvent(TAG, "onDateSelected change drawable");
                    // The picker has closed because a month was picked, so the toggle icon returns
                    // to its year state.
                    yearMonthImage.setImageResource(R.drawable.ic_date_year);
                }
            }
        });

        monthText = (TextView) findViewById(R.id.calendar_txt_month);
        // The title starts at the current month and is the localised month name, two spaces, then
        // the year.
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        String monthName = MonthNames.getMonthName(CalendarActivity.this, month);
        monthText.setText(monthName + "  " + year);
        monthText.setOnClickListener(this);

        punchDaysText = (TextView) findViewById(R.id.calendar_txt_punch_days);
        punchDurationText = (TextView) findViewById(R.id.calendar_txt_punch_duration);
        // Cached stats are shown straight away. loadUserStats replaces them on opening and after new
        // punches arrive.
        MyUser cacheUser = AccountHelper.getUser(this);
        punchDaysText.setText(String.valueOf(cacheUser.getPunchDays()));
        punchDurationText.setText(String.valueOf(cacheUser.getPunchDuration()));

        // Both arrow views go through onClick to previousMonth and nextMonth.
        findViewById(R.id.calendar_txt_pre_month).setOnClickListener(this);
        findViewById(R.id.calendar_txt_next_month).setOnClickListener(this);
    }

    /**
     * Registers a callback with AccountHelper and writes the returned user's punch days and
     * duration into the two stat views. The result is dropped if the activity is finishing or the
     * user is null, and a failure leaves the cached values shown.
     */
    private void loadUserStats() {
        AccountHelper.addListener(CalendarActivity.this, new UserRequests.UserCallback() {
            @Override
            public void onSuccess(MyUser user) {
                if (!CalendarActivity.this.isFinishing() && user != null) {
                    punchDaysText.setText(String.valueOf(user.getPunchDays()));
                    punchDurationText.setText(String.valueOf(user.getPunchDuration()));
                }
            }

            @Override
            public void onFailure(ApiResult result) {
            }
        });
    }


    /**
     * Requests one month of punches from the server at most once per activity instance. The key is
     * recorded before the request, so a failed or empty response is not retried for that month
     * until the screen is opened again. On success, only punches whose time is not yet in punchSet
     * are saved through PunchInfoHelper and redrawn.
     */
    private void fetchPunches(final int year, final int month) {
        final String mark = year + "-" + month;
        if (requestedMonths.contains(mark)) {
            return;
        }
        requestedMonths.add(mark);
        final MyUser cacheUser = AccountHelper.getUser(this);
        Map<String, String> headers = new HashMap<>();
        // The cached user's session token authorises the request, and the user's object id, year
        // and month form the path.
        headers.put("Authorization", "Bearer " + cacheUser.getSessionToken());


        ApiClient.postJson(ApiUrls.punchList + "/" + cacheUser.getObjectId() + "/" + year + "/" + month, headers, null, new ListCallback<PunchInfo>() {
            @Override
            public void onSuccess(List<PunchInfo> punches) {
                if (punches == null || punches.isEmpty()) {
                    return;
                }


                // Each returned punch is compared with every local punch by time alone, so n
                // incoming against m local punches cost up to n×m comparisons.
                List<PunchInfo> needAdds = new ArrayList<>();
                for (PunchInfo itemPunch : punches) {
                    boolean needAdd = true;
                    for (PunchInfo localPunch : punchSet) {
                        if (itemPunch.getPunchTime() == localPunch.getPunchTime()) {
                            needAdd = false;
                            break;
                        }
                    }
                    if (needAdd) {
                        EventLogger.logEvent(TAG, "needAdd");
                        needAdds.add(itemPunch);
                        // New punches are saved before the finishing check, so they are stored
                        // even if the screen has closed meanwhile.
                        PunchInfoHelper.savePunchInfo(itemPunch);
                    }
                }

                if (needAdds.isEmpty()) {
                    return;
                }
                // View updates are skipped once the activity is finishing; the saves above have
                // already happened.
                if (isFinishing()) {
                    return;
                }
                punchSet.addAll(needAdds);
                // showPunchMarks rereads storage for the month, which now holds the saved punches,
                // and the stats are reloaded because the counts have changed.
                showPunchMarks(year, month);

                loadUserStats();

            }

            @Override
            public void onFailed(ApiResult result) {
            }
        });
    }

    private void initData() {
        // Both collections must exist before the first showPunchMarks and fetchPunches calls below
        // and before any month-change callback.
        punchSet = new HashSet<>();
        requestedMonths = new ArrayList<>();
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        showPunchMarks(year, month);
        fetchPunches(year, month);
        loadUserStats();
    }

    /**
     * The navigation icon closes the screen; the menu's share item calls share and other items do
     * nothing.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.calendar_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.menu_home);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_menu_moreoverflow_white));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_home_friend_share:
                        share();
                        break;
                }
                return false;
            }
        });
    }

    private void setupViews() {
        initToolbar();
        initViews();
    }

    /**
     * In the year picker the arrow moves one whole year past the selected day's year; otherwise it
     * scrolls the month view one page, passing true to the library.
     */
    private void nextMonth() {
        if (calendarView.isYearSelectLayoutVisible()) {
            Calendar selectedCalendar = calendarView.getSelectedCalendar();
            int year = selectedCalendar.getYear();
            calendarView.scrollToYear(year + 1);
        } else {
            calendarView.scrollToNext(true);
        }
    }

    private void previousMonth() {
        if (calendarView.isYearSelectLayoutVisible()) {
            Calendar selectedCalendar = calendarView.getSelectedCalendar();
            int year = selectedCalendar.getYear();
            // Stepping back stops at 2018: from 2019 the picker moves to 2018, and from 2018
            // nothing happens. nextMonth has no such limit.
            if (year > 2018) {
                calendarView.scrollToYear(year - 1);
            }
        } else {
            calendarView.scrollToPre(true);
        }
    }

    /**
     * Shares through ShareUtils with the localised type and description, an image link and a
     * download link.
     */
    private void share() {
        ShareUtils.share(this, getString(R.string.share_type), getString(R.string.share_desc),
                "https://assets.example/image/256.png",
                "https://a.app.qq.com/o/simple.jsp?pkgname=com.kakajapan.word");
    }

    /**
     * The title text and the icon both toggle year mode, and the arrow views step back or forward.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_txt_month:
            case R.id.calendar_img_year_month:
                toggleYearMode();
                break;
            case R.id.calendar_txt_pre_month:
                previousMonth();
                break;
            case R.id.calendar_txt_next_month:
                nextMonth();
                break;
            default:
        }
    }

    /**
     * Switches between the month grid and the year picker, which opens at the selected day's year.
     * The icon shows the view a tap would switch to: the month drawable while the picker is open
     * and the year drawable otherwise.
     */
    public void toggleYearMode() {
        boolean yearMode;
        if (calendarView.isYearSelectLayoutVisible()) {
            calendarView.closeYearSelectLayout();
            yearMonthImage.setImageResource(R.drawable.ic_date_year);
            yearMode = false;
        } else {
            Calendar selectedCalendar = calendarView.getSelectedCalendar();
            calendarView.showYearSelectLayout(selectedCalendar.getYear());
            yearMonthImage.setImageResource(R.drawable.ic_date_month);
            yearMode = true;
        }
        this.yearMode = yearMode;
    }
}
