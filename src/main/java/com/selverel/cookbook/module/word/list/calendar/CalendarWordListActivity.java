/*
 * Shows the word list for one calendar day. start passes year, month and day as intent extras, and
 * onBeforeContent reads them back into fields. Those fields then build both the content fragment
 * and the toolbar title.
 */
package com.selverel.cookbook.module.word.list.calendar;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.base.BaseActivity;

public class CalendarWordListActivity extends BaseActivity {

    private int year;
    private int month;
    private int day;

    public static void start(Activity activity, int year, int month, int day) {
        Intent intent = new Intent(activity, CalendarWordListActivity.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);

        activity.startActivity(intent);
    }

    @Override
    protected Fragment createContentFragment() {
        return CalendarWordListFragment.newInstance(year, month, day);
    }

    @Override
    protected String getTitleText() {
        // The numbers are joined with hyphens as plain ints, with no zero padding.
        return year + "-" + month + "-" + day + " 单词列表";
    }

    @Override
    protected void onBeforeContent() {
        // Until this runs, all three fields are zero, and createContentFragment and getTitleText
        // read them. Missing extras fall back to fixed defaults.
        Intent intent = getIntent();
        year = intent.getIntExtra("year", 2019);
        month = intent.getIntExtra("month", 7);
        day = intent.getIntExtra("day", 1);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
