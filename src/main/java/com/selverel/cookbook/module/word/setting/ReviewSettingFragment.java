/*
 * Shows and edits the review preferences. initViews reads each stored value through PrefUtils or
 * ReviewTypeStore, writes it into a label or checkbox, and routes every row click to onClick.
 * Checkbox rows flip their box and save the new state at once, while the romaji row asks for
 * confirmation only when switching on. The two review-type rows open multi-choice dialogs that
 * edit the shared memoryReviewTypes or otherReviewTypes arrays in place and save them on confirm,
 * but only after the login, VIP and selection checks pass. The word-time row saves an index into
 * wordTimeOptions as soon as an item is picked.
 */
package com.selverel.cookbook.module.word.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.selverel.cookbook.config.PrefUtils;
import com.kakajapan.word.R;

import app.BaseFragment;
import app.account.AccountHelper;
import app.util.ToastUtil;

/**
 * 复习设置页面
 *
 */

public class ReviewSettingFragment extends BaseFragment implements View.OnClickListener {

    // 专项复习单词时间范围
    private TextView wordTimeText;
    // 平假名显示默认开启
    private AppCompatCheckBox hiraCheckBox;
    // 记忆复习方式显示
    private TextView memoryReviewText;
    // 其他复习要进行的复习类型，默认进行全部复习
    private TextView otherReviewText;
    // 罗马音显示默认关闭
    private AppCompatCheckBox romajiCheckBox;
    // 专项复习只针对收藏复习默认关闭
    private AppCompatCheckBox collectCheckBox;
    // 过滤简单词汇默认关闭
    private AppCompatCheckBox easyCheckBox;
    // 复习方式名称
    private String[] reviewTypeNames;
    /**
     * One flag per index of reviewTypeNames, loaded from ReviewTypeStore; the memory dialog edits
     * it in place before saving.
     */
    private boolean[] memoryReviewTypes;
    /**
     * Same layout as memoryReviewTypes but for the other-review setting; the other-review dialog
     * writes into it directly.
     */
    private boolean[] otherReviewTypes;
    // 专项复习时间
    private String[] wordTimeOptions;

    /**
     * Preference keys passed to ReviewTypeStore; each stored value is a string of '0'/'1'
     * characters indexed like reviewTypeNames.
     */
    private static final String MEMORY_REVIEW_NAME = "key_memory_review_type_2";
    private static final String OTHER_REVIEW_NAME = "key_other_review_type_2";
    /**
     * The default turns the first three review types on and the remaining four off.
     */
    private static final String DEFAULT_MEMORY_REVIEW = "1110000";
    /**
     * By default all seven review types are enabled.
     */
    private static final String DEFAULT_OTHER_REVIEW = "1111111";

    /**
     * Takes no arguments; all state is read from preferences when the view is created.
     */
    public static Fragment newInstance() {
        ReviewSettingFragment reviewSettingFragment = new ReviewSettingFragment();
        return reviewSettingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_review_setting, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // The stored key_word_time_mode value indexes this array, so it must stay within 0..6,
        // with 0 as the first option.
        wordTimeOptions = new String[]{"今天","1天内","2天内", "4天内","7天内","15天内","全部"};

        // 专项复习单词时间范围设置，默认为0
        int wordTimeMode = PrefUtils.getInt2(getContext(), "key_word_time_mode", 0);
        wordTimeText = (TextView) (rootView.findViewById(R.id.review_setting_txt_word_time));
        // Shows the label for the saved index; for example, a stored 3 displays the fourth option.
        wordTimeText.setText(wordTimeOptions[wordTimeMode]);

        // 平假名显示设置
        boolean showHira = PrefUtils.getBooleanOrDefault(getContext(), "key_hira_mode", true);
        hiraCheckBox = (AppCompatCheckBox) (rootView.findViewById(R.id.review_setting_checkbox_hira));
        hiraCheckBox.setChecked(showHira);

        // 复习方式名称，保存时前三种中必须至少选中一种
        reviewTypeNames = new String[]{"听音辩意","假名选意","意选假名","假名组合", "听音打词","词选假名", "假名选词"};
        // 记忆复习设置，默认是听音辩意、假名选意、意选假名
        memoryReviewTypes = ReviewTypeStore.loadReviewTypes(getContext(), MEMORY_REVIEW_NAME, DEFAULT_MEMORY_REVIEW);
        memoryReviewText = (TextView) (rootView.findViewById(R.id.review_setting_txt_memory_review));
        // Renders the enabled names joined by the list separator; for example, the default
        // '1110000' lists the first three names.
        showReviewTypes(memoryReviewText, memoryReviewTypes);

        // 其他复习设置，默认全部
        otherReviewTypes = ReviewTypeStore.loadReviewTypes(getContext(), OTHER_REVIEW_NAME, DEFAULT_OTHER_REVIEW);
        otherReviewText = (TextView) rootView.findViewById(R.id.review_setting_txt_other_review);
        showReviewTypes(otherReviewText, otherReviewTypes);

        // 罗马音设置
        boolean showRomaji = PrefUtils.getBooleanOrDefault(getContext(), "key_show_romaji", false);
        romajiCheckBox = (AppCompatCheckBox) (rootView.findViewById(R.id.review_setting_checkbox_romaji));
        romajiCheckBox.setChecked(showRomaji);

        // 只复习收藏设置
        boolean collectOnly = PrefUtils.getBooleanOrDefault(getContext(), "key_only_collect_review", false);
        collectCheckBox = (AppCompatCheckBox) (rootView.findViewById(R.id.review_setting_checkbox_collect));
        collectCheckBox.setChecked(collectOnly);

        // 过滤简单词汇设置
        boolean noEasy = PrefUtils.getBooleanOrDefault(getContext(), "key_no_easy_review", false);
        easyCheckBox = (AppCompatCheckBox) (rootView.findViewById(R.id.review_setting_checkbox_easy));
        easyCheckBox.setChecked(noEasy);

        // Each row layout gets this fragment as its listener, and onClick dispatches on the row
        // id.
        rootView.findViewById(R.id.review_setting_layout_word_time).setOnClickListener(this);
        rootView.findViewById(R.id.review_setting_layout_hira).setOnClickListener(this);
        rootView.findViewById(R.id.review_setting_layout_memory_review).setOnClickListener(this);
        rootView.findViewById(R.id.review_setting_layout_other_review).setOnClickListener(this);
        rootView.findViewById(R.id.review_setting_layout_romaji).setOnClickListener(this);
        rootView.findViewById(R.id.review_setting_layout_collect).setOnClickListener(this);
        rootView.findViewById(R.id.review_setting_layout_easy).setOnClickListener(this);
    }

    /**
     * Appends each checked type's name followed by a separator. The types array indexes
     * reviewTypeNames, so any true flag must lie within its seven entries.
     */
    private void showReviewTypes(TextView textView, boolean[] types) {
        StringBuilder builder = new StringBuilder();
        int len = types.length;
        for (int i = 0; i < len; i++) {
            if (types[i]) {
                builder.append(reviewTypeNames[i]).append("、");
            }
        }
        // Drops the trailing separator, so flags true at 0 and 2 give name0、name2. When nothing is
        // checked, the builder stays empty and the label is cleared.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        textView.setText(builder);
    }

    /**
     * Returns true at the first true flag; an empty array returns false.
     */
    private boolean hasAnyChecked(boolean[] checked) {
        for (boolean ch : checked) {
            if (ch) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires at least one of the first three types, so the array must have at least three
     * entries.
     */
    private boolean hasRequiredType(boolean[] checked) {
        if (checked[0] || checked[1] || checked[2]) {
            return true;
        }
        return false;
    }

    /**
     * Flips the box first, then saves its new state so that the stored value matches what is
     * shown.
     */
    private void toggleCollect() {
        collectCheckBox.setChecked(!collectCheckBox.isChecked());
        PrefUtils.putBoolean2(getContext(), "key_only_collect_review", collectCheckBox.isChecked());
    }

    private void toggleEasy() {
        easyCheckBox.setChecked(!easyCheckBox.isChecked());
        PrefUtils.putBoolean2(getContext(), "key_no_easy_review", easyCheckBox.isChecked());
    }

    private void toggleRomaji() {
        romajiCheckBox.setChecked(!romajiCheckBox.isChecked());
        PrefUtils.putBoolean2(getContext(), "key_show_romaji", romajiCheckBox.isChecked());
    }

    private void toggleHira() {
        hiraCheckBox.setChecked(!hiraCheckBox.isChecked());
        PrefUtils.putBoolean2(getContext(), "key_hira_mode", hiraCheckBox.isChecked());
    }

    /**
     * Confirms before romaji is enabled. Only the positive button toggles; cancelling leaves the
     * box unchecked and saves nothing.
     */
    private void showRomajiWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toggleRomaji();
            }
        });
        builder.setTitle("温馨提示");
        builder.setMessage("罗马音标注功能是测试功能，对拗音及部分假名转换可能发生错误，请谨慎开启！");
        builder.show();
    }

    /**
     * Turning romaji off happens at once, while turning it on goes through the warning dialog.
     */
    private void onRomajiClicked() {
        if (romajiCheckBox.isChecked()) {
            toggleRomaji();
        } else {
            showRomajiWarning();
        }
    }

    /**
     * If the user is not logged in, this opens login and shows no dialog, so nothing is edited.
     */
    private void showMemoryReviewDialog() {
        if (!AccountHelper.isLoggedIn(getActivity())) {
            AccountHelper.startLogin(getActivity());
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("记忆复习方式选择");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // VIP status is checked only at save time, so a non-VIP user can tick items, but
                // the array is not saved.
                if (!AccountHelper.isVip(getContext())) {
                    ToastUtil.showToast(getContext(), "VIP用户功能，保存失败～");
                    return;
                }

                // This check runs first, so a selection without any of the first three types is
                // rejected with this message even when other types are ticked.
                if (!hasRequiredType(memoryReviewTypes)) {
                    ToastUtil.showToast(getContext(), "必须要有听音辩意、假名选意、意选假名其中一个，保存失败～");
                    return;
                }

                if (!hasAnyChecked(memoryReviewTypes)) {
                    ToastUtil.showToast(getContext(), "复习方式不能少于1，保存失败～");
                    return;
                }

                // Saves the array, then refreshes the row label from the same array.
                ReviewTypeStore.saveReviewTypes(getContext(), MEMORY_REVIEW_NAME,  memoryReviewTypes);
                showReviewTypes(memoryReviewText, memoryReviewTypes);
            }
        });
        // Reloads from preferences before binding, so ticks left in the array by a cancelled or
        // rejected dialog are discarded. The dialog shares this array instance, which the listener
        // below updates.
        memoryReviewTypes = ReviewTypeStore.loadReviewTypes(getContext(), MEMORY_REVIEW_NAME,  DEFAULT_MEMORY_REVIEW);
        builder.setMultiChoiceItems(reviewTypeNames, memoryReviewTypes, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Writes each tick straight into the shared field; only the confirm button saves
                // it.
                memoryReviewTypes[which] = isChecked;
            }
        });
        builder.show();
    }

    /**
     * Same flow as showMemoryReviewDialog, but with the other-review key, array and label; the
     * same first-three rule applies on confirm.
     */
    private void showOtherReviewDialog() {
        if (!AccountHelper.isLoggedIn(getActivity())) {
            AccountHelper.startLogin(getActivity());
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("其他复习方式选择");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!AccountHelper.isVip(getContext())) {
                    ToastUtil.showToast(getContext(), "VIP用户功能，保存失败～");
                    return;
                }

                if (!hasRequiredType(otherReviewTypes)) {
                    ToastUtil.showToast(getContext(), "必须要有听音辩意、假名选意、意选假名其中一个，保存失败～");
                    return;
                }

                if (!hasAnyChecked(otherReviewTypes)) {
                    ToastUtil.showToast(getContext(), "复习方式不能少于1，保存失败～");
                    return;
                }

                ReviewTypeStore.saveReviewTypes(getContext(), OTHER_REVIEW_NAME, otherReviewTypes);
                showReviewTypes(otherReviewText, otherReviewTypes);
            }
        });
        // The reload discards unsaved ticks from an earlier dialog before this one edits the
        // array.
        otherReviewTypes = ReviewTypeStore.loadReviewTypes(getContext(), OTHER_REVIEW_NAME, DEFAULT_OTHER_REVIEW);
        builder.setMultiChoiceItems(reviewTypeNames, otherReviewTypes, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                otherReviewTypes[which] = isChecked;
            }
        });
        builder.show();
    }

    private void showWordTimeDialog() {
        // Preselects the saved index, which defaults to 0.
        int timeMode = PrefUtils.getInt2(getContext(), "key_word_time_mode", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("专项复习时间范围选择");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // There is no confirm button: picking an item saves its index, updates the label and
        // closes the dialog. For example, tapping the fifth option stores 4.
        builder.setSingleChoiceItems(wordTimeOptions, timeMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefUtils.putInt2(getContext(), "key_word_time_mode", which);
                wordTimeText.setText(wordTimeOptions[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Handles row clicks registered in initViews. The hira, collect and easy rows toggle directly,
     * the romaji row may ask first, and the remaining rows open dialogs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.review_setting_layout_word_time:
                showWordTimeDialog();
                break;

            case R.id.review_setting_layout_memory_review:
                showMemoryReviewDialog();
                break;

            case R.id.review_setting_layout_other_review:
                showOtherReviewDialog();
                break;

            case R.id.review_setting_layout_collect:
                toggleCollect();
                break;

            case R.id.review_setting_layout_easy:
                toggleEasy();
                break;

            case R.id.review_setting_layout_hira:
                toggleHira();
                break;

            case R.id.review_setting_layout_romaji:
                onRomajiClicked();
                break;
        }
    }
}
