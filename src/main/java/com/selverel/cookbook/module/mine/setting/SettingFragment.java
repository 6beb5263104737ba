/*
 * Builds the settings screen: each stored preference fills its row label or checkbox, and every
 * row tap goes through one click handler. List settings are stored as an index into a label array;
 * a single-choice dialog writes the picked index back at once, plus the matching VoiceOptions
 * value for voice settings. The daily study reminder is a repeating alarm for StudyRemindService,
 * scheduled from the stored hour and minute and cancelled when switched off. Night mode and theme
 * changes apply by replacing the activity with a new SettingActivity, which rebuilds every label
 * and colour.
 */
package com.selverel.cookbook.module.mine.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import app.BaseFragment;
import app.analytics.Analytics;
import app.util.AppInfoUtil;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.deeplink.LinkOpener;
import com.selverel.cookbook.module.mine.about.AboutActivity;
import com.selverel.cookbook.module.word.setting.ReviewSettingActivity;
import com.selverel.cookbook.module.word.studyRemind.StudyRemindService;
import com.kakajapan.word.R;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.alsania.base.account.common.ApiUrls;
import com.alsania.base.theme.ThemeManager;
import com.alsania.base.theme.ThemePickerDialog;
import com.alsania.base.update.UpdateChecker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Row checkboxes mirror boolean preferences; a row tap flips the box first and then saves its
     * new state, so box and preference stay equal.
     */
    private AppCompatCheckBox autoPlayCheckBox;
    private AppCompatCheckBox studyRemindCheckBox;
    private AppCompatCheckBox nightModeCheckBox;
    /**
     * Labels show the chosen option's text; the reminder and theme labels also change colour to
     * look disabled.
     */
    private TextView studyModeText;
    private TextView wordSortModeText;
    private TextView reviewSortModeText;
    private TextView speakerNameText;
    private TextView voiceRateText;
    private TextView studyRemindTimeText;
    private TextView studyRemindTitleText;
    private TextView appThemeText;
    private TextView appThemeTitleText;

    /**
     * Option label arrays; a setting's stored value is an index into its array, so the array order
     * defines what each stored number means.
     */
    private String[] studyModeOptions;
    private String[] wordSortModeOptions;
    private String[] reviewSortModeOptions;
    private String[] rateNames;
    private String[] speakerNames;
    /**
     * speakerIds and rateValues run parallel to speakerNames and rateNames: the same index gives
     * the label shown and the value saved, e.g. index 1 of the rates saves "slow".
     */
    private String[] speakerIds;
    private String[] rateValues;

    /**
     * Both are reassigned each time an alarm is scheduled or cancelled and are only read inside
     * those calls, so they carry no state between them.
     */
    private AlarmManager alarmManager;
    private PendingIntent studyRemindIntent;

    /**
     * Takes no arguments; all state comes from preferences when the view is built.
     */
    public static Fragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * The option arrays must be filled before any label is set, since each label indexes them with
     * the stored value. A stored index must fall within its array's range (0 or 1, or 0 to 2 for
     * rate); the dialogs below only ever write positions of these arrays.
     */
    private void initViews(View rootView) {
        studyModeOptions = new String[]{"新词优先", "复习优先"};
        wordSortModeOptions = new String[]{"顺序排序", "乱序排序"};
        reviewSortModeOptions = new String[]{"顺序排序", "乱序排序"};
        speakerNames = new String[]{"Takumi 男(默认)", "Mizuki 女"};
        // speakerIds comes from VoiceOptions and must keep the same length and order as
        // speakerNames.
        speakerIds = VoiceOptions.getSpeakerNames();
        rateNames = new String[]{"正常(默认)", "慢速", "快速"};
        rateValues = VoiceOptions.getSpeechRates();

        studyModeText = (TextView) rootView.findViewById(R.id.setting_txt_study_mode);
        studyModeText.setText(studyModeOptions[PrefUtils.getIntOrZero(getContext(), "key_study_mode")]);
        wordSortModeText = (TextView) rootView.findViewById(R.id.setting_txt_word_sort_mode);
        wordSortModeText.setText(wordSortModeOptions[PrefUtils.getIntOrZero(getContext(), "key_word_sort_mode")]);
        reviewSortModeText = (TextView) rootView.findViewById(R.id.setting_txt_review_word_sort_mode);
        // Unlike the other list settings, review order is read with an explicit default of 1, so
        // before any choice the second option shows; showReviewSortDialog uses the same default so
        // label and dialog agree.
        reviewSortModeText.setText(reviewSortModeOptions[PrefUtils.getInt2(getContext(), "key_review_word_sort_mode", 1)]);
        autoPlayCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.setting_checkbox_voice_auto_play);
        // Auto play counts as on when it has never been set.
        autoPlayCheckBox.setChecked(PrefUtils.getBooleanOrDefault(getContext(), "key_voice_auto_play", true));
        speakerNameText = (TextView) rootView.findViewById(R.id.setting_txt_voice_speaker_name);
        speakerNameText.setText(speakerNames[PrefUtils.getIntOrZero(getContext(), "key_voice_speaker_name_show")]);
        voiceRateText = (TextView) rootView.findViewById(R.id.setting_txt_voice_rate_name);
        voiceRateText.setText(rateNames[PrefUtils.getIntOrZero(getContext(), "key_voice_rate_show")]);
        studyRemindCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.setting_checkbox_study_remind);
        // The reminder flag is read once and drives both the checkbox and the greyed look of the
        // time row.
        boolean check = PrefUtils.getBoolean2(getContext(), "key_study_remind_2");
        studyRemindCheckBox.setChecked(check);

        // Both reminder views must be found before setRemindTimeLabel and updateRemindTextColors
        // use them; the time defaults to 20:00, the same defaults the picker and
        // scheduleStudyRemind use.
        studyRemindTimeText = (TextView) rootView.findViewById(R.id.setting_txt_study_remind_time);
        studyRemindTitleText = (TextView) rootView.findViewById(R.id.setting_txt_study_remind_time_title);
        setRemindTimeLabel(PrefUtils.getInt2(getContext(), "key_study_remind_time_hour", 20), PrefUtils.getInt2(getContext(), "key_study_remind_time_minute", 0));
        updateRemindTextColors(check);

        nightModeCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.setting_checkbox_night_mode);
        // Night mode is read from ThemeManager rather than PrefUtils because toggleNightMode
        // stores it there.
        boolean isNight = ThemeManager.isNightMode(getContext());
        nightModeCheckBox.setChecked(isNight);
        appThemeText = (TextView) rootView.findViewById(R.id.setting_txt_app_theme);
        appThemeTitleText = (TextView) rootView.findViewById(R.id.setting_txt_app_theme_title);
        // The stored theme key is turned into its display name for the label.
        appThemeText.setText(ThemeManager.getThemeName(ThemeManager.getThemeColor(getContext())));
        // The theme row looks disabled while night mode is on.
        updateThemeTextColors(isNight);

        TextView versionText = (TextView) rootView.findViewById(R.id.setting_txt_version);
        versionText.setText("当前版本 " + AppInfoUtil.getVersionName(getContext()));

        // Taps on the whole row layouts, not only the checkboxes, go to onClick; any row added
        // here needs a matching case there.
        rootView.findViewById(R.id.setting_layout_update).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_about).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_voice_auto_play).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_study_mode).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_word_sort_mode).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_review_word_sort_mode).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_study_remind).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_study_remind_time).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_voice_speaker).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_voice_rate).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_night_mode).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_app_theme).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_review_setting).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_user_agreement).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_privacy).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_info_list).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_sdk_list).setOnClickListener(this);
        rootView.findViewById(R.id.setting_layout_permission_list).setOnClickListener(this);
    }

    /**
     * Pads each part to two digits: 8 and 5 give 每天08:05, and 20 and 0 give 每天20:00.
     */
    private void setRemindTimeLabel(int hour, int minute) {
        String hh = hour < 10 ? "0" + hour : String.valueOf(hour);
        String mm = minute < 10 ? "0" + minute : String.valueOf(minute);
        studyRemindTimeText.setText("每天" + hh + ":" + mm);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped row's id; ids with no case are ignored.
        switch (v.getId()) {
            case R.id.setting_layout_update:
                checkUpdate();
                break;
            case R.id.setting_layout_about:
                openAbout();
                break;
            // The five policy rows differ only in which ApiUrls address is opened through
            // LinkOpener.
            case R.id.setting_layout_user_agreement:
                openWebPage(ApiUrls.getUserAgreementUrl());
                break;
            case R.id.setting_layout_privacy:
                openWebPage(ApiUrls.getPrivacyAgreementUrl());
                break;
            case R.id.setting_layout_info_list:
                openWebPage(ApiUrls.getInfoListUrl());
                break;
            case R.id.setting_layout_sdk_list:
                openWebPage(ApiUrls.getSdkListUrl());
                break;
            case R.id.setting_layout_permission_list:
                openWebPage(ApiUrls.getPermissionListUrl());
                break;
            case R.id.setting_layout_voice_auto_play:
                toggleVoiceAutoPlay();
                break;
            case R.id.setting_layout_study_mode:
                showStudyModeDialog();
                break;
            case R.id.setting_layout_word_sort_mode:
                showWordSortDialog();
                break;
            case R.id.setting_layout_review_word_sort_mode:
                showReviewSortDialog();
                break;
            case R.id.setting_layout_voice_speaker:
                showSpeakerDialog();
                break;
            case R.id.setting_layout_voice_rate:
                showVoiceRateDialog();
                break;
            case R.id.setting_layout_study_remind:
                toggleStudyRemind();
                break;
            case R.id.setting_layout_study_remind_time:
                showRemindTimePicker();
                break;
            case R.id.setting_layout_night_mode:
                toggleNightMode();
                break;
            case R.id.setting_layout_app_theme:
                showThemePicker();
                break;
            case R.id.setting_layout_review_setting:
                openReviewSetting();
                break;
            default:
                break;
        }
    }

    private void openReviewSetting() {
        ReviewSettingActivity.start(getActivity());
    }

    /**
     * The dialog hands back a theme key; getThemeName turns it into the text used both as the
     * analytics value and the label before the activity is recreated to apply it.
     */
    private void showThemePicker() {
        ThemePickerDialog dialog = new ThemePickerDialog(getContext());
        dialog.setTitle("选择主题颜色");
        dialog.setOnThemeSelectedListener(new ThemePickerDialog.OnThemeSelectedListener() {
            @Override
            public void onThemeSelected(String theme) {
                String color = ThemeManager.getThemeName(theme);
                Map<String, String> map = new HashMap<>();
                map.put("color", color);
                Analytics.onEvent(getContext(), "id_theme_color", map);
                appThemeText.setText(color);
                // Recreating rebuilds the screen so the new theme colours apply; initViews then
                // sets the label again from the stored theme.
                restartActivity();
            }
        });
        dialog.show();
    }

    /**
     * The box is flipped first and its new state saved through ThemeManager before the AppCompat
     * default mode changes, so the recreated screen reads the new value in initViews. Analytics is
     * logged only when turning night mode on.
     */
    private void toggleNightMode() {
        nightModeCheckBox.setChecked(!nightModeCheckBox.isChecked());
        ThemeManager.setNightMode(getContext(), nightModeCheckBox.isChecked());
        if (nightModeCheckBox.isChecked()) {
            Analytics.onEvent(getContext(), "id_night_mode");
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // updateThemeTextColors is not called here; the restarted screen recomputes the theme row
        // colours from the saved night mode.
        restartActivity();
    }

    /**
     * Starts a new SettingActivity and then finishes this one so the old screen leaves the back
     * stack; the fade override after finish replaces the default transition. The fragment must
     * still be attached, since getActivity is used three times.
     */
    private void restartActivity() {
        SettingActivity.start(getActivity());
        getActivity().finish();
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The saved flag, row colours and alarm all follow the flipped checkbox: on schedules the
     * daily alarm from the stored time, off cancels it.
     */
    private void toggleStudyRemind() {
        studyRemindCheckBox.setChecked(!studyRemindCheckBox.isChecked());
        PrefUtils.putBoolean2(getContext(), "key_study_remind_2", studyRemindCheckBox.isChecked());
        updateRemindTextColors(studyRemindCheckBox.isChecked());
        if (studyRemindCheckBox.isChecked()) {
            scheduleStudyRemind();
        } else {
            cancelStudyRemind();
        }
    }

    private void toggleVoiceAutoPlay() {
        autoPlayCheckBox.setChecked(!autoPlayCheckBox.isChecked());
        PrefUtils.putBoolean2(getContext(), "key_voice_auto_play", autoPlayCheckBox.isChecked());
    }

    /**
     * Opens with the stored index pre-checked; tapping an option saves it at once and updates the
     * label, while Cancel dismisses without writing. The sort and voice dialogs below follow the
     * same pattern.
     */
    private void showStudyModeDialog() {
        int mode = PrefUtils.getIntOrZero(getContext(), "key_study_mode");
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("学习模式选择");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setSingleChoiceItems(studyModeOptions, mode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefUtils.putInt2(getContext(), "key_study_mode", which);
                studyModeText.setText(studyModeOptions[which]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showWordSortDialog() {
        int mode = PrefUtils.getIntOrZero(getContext(), "key_word_sort_mode");
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("新词学习顺序选择");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setSingleChoiceItems(wordSortModeOptions, mode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefUtils.putInt2(getContext(), "key_word_sort_mode", which);
                wordSortModeText.setText(wordSortModeOptions[which]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showReviewSortDialog() {
        // Default 1 matches the label default in initViews.
        int mode = PrefUtils.getInt2(getContext(), "key_review_word_sort_mode", 1);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("单词复习顺序选择");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setSingleChoiceItems(reviewSortModeOptions, mode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefUtils.putInt2(getContext(), "key_review_word_sort_mode", which);
                reviewSortModeText.setText(reviewSortModeOptions[which]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showSpeakerDialog() {
        int mode = PrefUtils.getIntOrZero(getContext(), "key_voice_speaker_name_show");
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("选择发音");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setSingleChoiceItems(speakerNames, mode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Two keys are written: the _show key holds the list index used by this dialog and
                // the label, the other holds the matching speakerIds entry, e.g. index 1 saves
                // Mizuki.
                PrefUtils.putInt2(getContext(), "key_voice_speaker_name_show", which);
                PrefUtils.putString2(getContext(), "key_voice_speaker_name", speakerIds[which]);
                speakerNameText.setText(speakerNames[which]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showVoiceRateDialog() {
        int mode = PrefUtils.getIntOrZero(getContext(), "key_voice_rate_show");
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("选择语速");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setSingleChoiceItems(rateNames, mode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // As with speakers, the index and the rate value are stored under separate keys,
                // e.g. index 2 saves fast.
                PrefUtils.putInt2(getContext(), "key_voice_rate_show", which);
                PrefUtils.putString2(getContext(), "key_voice_rate", rateValues[which]);
                voiceRateText.setText(rateNames[which]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing while the reminder is off; it checks the saved flag, which toggleStudyRemind
     * keeps equal to the checkbox. The picker opens at the stored time, 20:00 by default, in
     * 24-hour mode.
     */
    private void showRemindTimePicker() {
        boolean checked = PrefUtils.getBoolean2(getContext(), "key_study_remind_2");
        if (!checked) {
            return;
        }
        int hour = PrefUtils.getInt2(getContext(), "key_study_remind_time_hour", 20);
        int minute = PrefUtils.getInt2(getContext(), "key_study_remind_time_minute", 0);
        TimePickerDialog dialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                // Hour and minute are saved before scheduleStudyRemind runs because that method
                // reads them back from preferences; the new alarm replaces the earlier one since
                // its PendingIntent matches.
                PrefUtils.putInt2(getContext(), "key_study_remind_time_hour", hourOfDay);
                PrefUtils.putInt2(getContext(), "key_study_remind_time_minute", minute);
                setRemindTimeLabel(hourOfDay, minute);
                scheduleStudyRemind();
            }
        }, hour, minute, true);
        dialog.setTitle("设置提醒时间");
        dialog.show(getActivity().getFragmentManager(), "TimePickerDialog");
    }

    /**
     * Takes today's date at the stored hour and minute with seconds and milliseconds zeroed, then
     * sets a wake-up alarm repeating every INTERVAL_DAY.
     */
    private void scheduleStudyRemind() {
        int hour = PrefUtils.getInt2(getContext(), "key_study_remind_time_hour", 20);
        int minute = PrefUtils.getInt2(getContext(), "key_study_remind_time_minute", 0);
        Calendar calendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long triggerAtMillis = calendar.getTimeInMillis();
        // Today's reminder time has already passed, so start tomorrow
        if (triggerAtMillis <= currentTime) {
            // Example: at 21:30 with a 20:00 reminder, today's 20:00 is not after now, so one day
            // (86,400,000 ms) is added and the first alarm fires tomorrow at 20:00; at 19:00 it
            // would fire today. A trigger equal to now is also pushed a day.
            triggerAtMillis += AlarmManager.INTERVAL_DAY;
        }
        alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), StudyRemindService.class);
        // Request code 0 and an intent for the same service make this PendingIntent match the one
        // cancelStudyRemind builds, and setRepeating drops any alarm already set for a matching
        // PendingIntent, so rescheduling leaves one reminder alarm.
        studyRemindIntent = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                AlarmManager.INTERVAL_DAY, studyRemindIntent);
    }

    private void cancelStudyRemind() {
        // An alarm set from an earlier screen matches the same service PendingIntent, so it is built here to cancel it.
        alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        studyRemindIntent = PendingIntent.getService(getContext(), 0, new Intent(getActivity(), StudyRemindService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null && studyRemindIntent != null) {
            alarmManager.cancel(studyRemindIntent);
        }
    }

    /**
     * Enabled reminder: title in the primary and time in the secondary text colour; disabled: both
     * in the faded fourth_text colour.
     */
    private void updateRemindTextColors(boolean checked) {
        if (checked) {
            studyRemindTitleText.setTextColor(getResources().getColor(R.color.primary_text));
            studyRemindTimeText.setTextColor(getResources().getColor(R.color.secondary_text));
        } else {
            studyRemindTitleText.setTextColor(getResources().getColor(R.color.fourth_text));
            studyRemindTimeText.setTextColor(getResources().getColor(R.color.fourth_text));
        }
    }

    /**
     * Opposite sense to updateRemindTextColors: the argument is the night mode flag, and the theme
     * row fades when it is true.
     */
    private void updateThemeTextColors(boolean checked) {
        if (!checked) {
            appThemeTitleText.setTextColor(getResources().getColor(R.color.primary_text));
            appThemeText.setTextColor(getResources().getColor(R.color.secondary_text));
        } else {
            appThemeText.setTextColor(getResources().getColor(R.color.fourth_text));
            appThemeTitleText.setTextColor(getResources().getColor(R.color.fourth_text));
        }
    }

    private void checkUpdate() {
        UpdateChecker.checkUpdate(getActivity());
    }

    private void openAbout() {
        AboutActivity.start(getActivity());
    }

    private void openWebPage(String url) {
        LinkOpener.openLink(getActivity(), url);
    }

}
