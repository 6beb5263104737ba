/*
 * Binds one recite plan row, and its look and buttons depend on whether the plan is being learned.
 * For the plan being learned it shows edit and reset buttons, a learning badge and progress text.
 * Any other plan shows switch and delete buttons and its daily word count. setData stores the plan
 * that the click handlers later read. onClick dispatches by view id to handlers that forward to
 * the ActionListener.
 */
package com.selverel.cookbook.module.word.plan;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import image.loader.ImageLoader;
import app.util.DensityUtils;

import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

public class RecitePlanViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<RecitePlan> implements View.OnClickListener {

    private final ImageView cover;

    private final TextView nameText;

    private final TextView descText;

    private final TextView wordNumText;

    private final ImageView stateIcon;

    private final TextView deleteText;

    private final TextView editText;

    /**
     * Set by setData and read by every click handler, so the handlers act on the row's current
     * plan.
     */
    private RecitePlan plan;

    /**
     * Implemented by the activity to carry out each row action.
     */
    public interface ActionListener {
        void onSwitch(RecitePlan plan);

        void onEdit(RecitePlan plan);

        void onDelete(RecitePlan plan);

        void onReset(RecitePlan plan);
    }

    /**
     * May be null; each handler returns without acting in that case.
     */
    private ActionListener listener;

    /**
     * The delete text, the edit text and the switch layout all share this holder as their click
     * listener.
     */
    public RecitePlanViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.recite_plan_img_cover);
        nameText = itemView.findViewById(R.id.recite_plan_txt_name);
        descText = itemView.findViewById(R.id.recite_plan_txt_desc);
        wordNumText = itemView.findViewById(R.id.recite_plan_txt_word_num);
        stateIcon = itemView.findViewById(R.id.recite_plan_img_state);

        deleteText = itemView.findViewById(R.id.recite_plan_txt_delete_plan);
        deleteText.setOnClickListener(this);

        editText = itemView.findViewById(R.id.recite_plan_txt_edit_plan);
        editText.setOnClickListener(this);

        itemView.findViewById(R.id.recite_plan_layout_switch_plan).setOnClickListener(this);
    }

    /**
     * Matches the labels set in setData: this button resets the plan being learned and deletes any
     * other.
     */
    private void handleDeleteAction() {
        if (listener == null) {
            return;
        }
        if (plan.getLearning()) {
            listener.onReset(plan);
        } else {
            listener.onDelete(plan);
        }
    }

    /**
     * Opens the editor for the plan being learned; on any other plan the same button asks to
     * switch to it.
     */
    private void handleEditAction() {
        if (listener == null) {
            return;
        }
        if (plan.getLearning()) {
            listener.onEdit(plan);
        } else {
            listener.onSwitch(plan);
        }
    }

    private void handleSwitchAction() {
        if (listener == null) {
            return;
        }
        // the plan being learned is already the current one
        if (!plan.getLearning()) {
            listener.onSwitch(plan);
        }
    }

    @Override
    public void setData(RecitePlan plan) {
        this.plan = plan;
        // The primary theme color tints the learning badge, and the fourth_text color tints the
        // button icons.
        int mainThemeColor = ThemeUtils.getAttrColor(getContext(), R.attr.colorPrimary);
        int secondaryThemeColor = ContextCompat.getColor(getContext(), R.color.fourth_text);
        if (plan.getLearning()) {
            editText.setText("修改计划");
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_mode_edit_black_18dp);
            drawable = com.aurelhubert.ahbottomnavigation.AHHelper.getTintDrawable(drawable, secondaryThemeColor, false);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            editText.setCompoundDrawables(drawable, null, null, null);

            stateIcon.setVisibility(View.VISIBLE);
            drawable = getContext().getResources().getDrawable(R.drawable.ic_wordbook_learning);
            drawable = com.aurelhubert.ahbottomnavigation.AHHelper.getTintDrawable(drawable, mainThemeColor, false);
            stateIcon.setImageDrawable(drawable);

            deleteText.setText("重置计划");
            drawable = getContext().getResources().getDrawable(R.drawable.ic_refresh_black_18dp);
            drawable = com.aurelhubert.ahbottomnavigation.AHHelper.getTintDrawable(drawable, secondaryThemeColor, false);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            deleteText.setCompoundDrawables(drawable, null, null, null);

            ReciteWordManager wordManager = ReciteWordManager.getInstance();
            // Progress uses the recited count from the ReciteWordManager singleton, not a count
            // stored on the plan.
            int totalNum = wordManager.getRecitedCount();
            int planNum = plan.getTotalWordNum();
            // For a 500-word plan with 120 recited at 30 a day, 380 words remain, which gives 13
            // days.
            int daysLeft = PlanUtils.divideCeil(planNum - totalNum, plan.getDailyWordNum());

            // Dividing as floats keeps the fraction before scaling, so 120 of 500 gives 24 and any
            // remainder is truncated.
            int percentage = (int) (((float) totalNum / plan.getTotalWordNum()) * 100);

            String desc = "已完成计划" + percentage + "% 剩余" + daysLeft + "天";
            // When the recited count equals the plan total exactly, the congratulation text
            // replaces the progress text.
            if (plan.getTotalWordNum() == wordManager.getRecitedCount()) {
                desc = "恭喜，已完成该计划~";
            }

            descText.setText(desc);
        } else {
            editText.setText("切换计划");
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_swap_horiz_black_18dp);
            drawable = com.aurelhubert.ahbottomnavigation.AHHelper.getTintDrawable(drawable, secondaryThemeColor, false);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            editText.setCompoundDrawables(drawable, null, null, null);

            stateIcon.setVisibility(View.GONE);
            deleteText.setText("删除计划");
            drawable = getContext().getResources().getDrawable(R.drawable.ic_delete_black_18dp);
            drawable = com.aurelhubert.ahbottomnavigation.AHHelper.getTintDrawable(drawable, secondaryThemeColor, false);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            deleteText.setCompoundDrawables(drawable, null, null, null);

            descText.setText("每天背单词" + plan.getDailyWordNum() + "个");
        }

        // The cover path is appended to the file base URL and loaded at 63 by 90 dp.
        ImageLoader.loadSized(getContext(), cover,
                FileUrls.baseUrl + plan.getCover(),
                DensityUtils.dp2px(getContext(), 63.0F), DensityUtils.dp2px(getContext(), 90.0F));

        nameText.setText(plan.getWordBookName());
        wordNumText.setText(plan.getTotalWordNum() + "单词");
    }

    void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A click from any other view id is ignored.
        switch (v.getId()) {
            case R.id.recite_plan_layout_switch_plan:
                handleSwitchAction();
                break;
            case R.id.recite_plan_txt_edit_plan:
                handleEditAction();
                break;
            case R.id.recite_plan_txt_delete_plan:
                handleDeleteAction();
                break;
        }
    }
}
