/*
 * Kanji home screen that shows the saved study plan and sends each tap to search, handwriting
 * search, collections, book picking or study screens. onCreateView inflates the layout, and
 * bindViews caches the views and registers this fragment as the single click listener. On every
 * onResume, refreshPlan re-reads the saved book from KanjiBookStore into the kanjiBook field and
 * switches between the plan and no-plan layouts. onClick sends anyone not logged in to login
 * before dispatching by view id. The study and word-list actions read kanjiBook and do nothing
 * while it is null.
 */
package com.selverel.cookbook.module.kanji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.BaseFragment;
import app.account.AccountHelper;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.kanji.entity.KanjiBook;
import com.selverel.cookbook.module.kanji.kanjibook.official.KanjiBookListActivity;
import com.selverel.cookbook.module.kanji.kanjibook.official.list.KanjiBookCollectActivity;
import com.selverel.cookbook.module.kanji.kanjibook.personal.KanjiCollectBookActivity;
import com.selverel.cookbook.module.kanji.search.KanjiHwrSearchActivity;
import com.selverel.cookbook.module.kanji.search.KanjiSearchActivity;
import com.selverel.cookbook.module.kanji.storage.KanjiBookStore;
import com.selverel.cookbook.module.kanji.study.KanjiBookStudyActivity;
import com.kakajapan.word.R;

public class KanjiMainFragment extends BaseFragment implements View.OnClickListener {

    private TextView wordbookNameText;
    private TextView progressText;
    private View planLayout;
    private View noPlanLayout;

    /**
     * Book read by the last refreshPlan; it stays null until onResume runs, or when no plan is
     * saved, and then the study and word-list taps are ignored.
     */
    private KanjiBook kanjiBook;

    /**
     * 绑定布局一些点击事件
     */
    private void bindViews(View rootView) {
        // Every id registered here is dispatched in onClick; the no-plan layout registered at the
        // end shares the book-list action with the change-book button.
        rootView.findViewById(R.id.dict_main_txt_search).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_layout_wordbook_list).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_layout_collect).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_layout_hwr_search).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_btn_change_wordbook).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_layout_word_list).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_btn_study).setOnClickListener(this);
        wordbookNameText = rootView.findViewById(R.id.dict_main_txt_wordbook_name);
        progressText = rootView.findViewById(R.id.dict_main_txt_progress);
        planLayout = rootView.findViewById(R.id.dict_main_layout_plan);
        noPlanLayout = rootView.findViewById(R.id.dict_main_layout_no_plan);
        noPlanLayout.setOnClickListener(this);
    }

    private void onCollectClick() {
        // Non-VIP users only see the VIP dialog, and the collection screen is not opened.
        if (!AccountHelper.isVip(getContext())) {
            new VipDialogHelper(getContext(), "").show();
            return;
        }
        KanjiCollectBookActivity.start(getActivity());
    }

    public static Fragment newInstance() {
        return new KanjiMainFragment();
    }

    private void openSearch() {
        KanjiSearchActivity.start(getActivity());
    }

    private void openHwrSearch() {
        if (!AccountHelper.isVip(getContext())) {
            new VipDialogHelper(getContext(), "").show();
            return;
        }
        KanjiHwrSearchActivity.start(getActivity());
    }

    /**
     * 刷新学习计划
     */
    private void refreshPlan() {
        // The store is re-read on each call rather than trusting the field, so the screen shows
        // whatever book was saved last.
        KanjiBook kanjiBook = KanjiBookStore.load(getContext());
        this.kanjiBook = kanjiBook;
        if (kanjiBook == null) {
            // 没有设置学习计划
            noPlanLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the plan layout's space in the layout, while the no-plan branch
            // below uses GONE and removes it entirely.
            planLayout.setVisibility(View.INVISIBLE);
        } else {
            noPlanLayout.setVisibility(View.GONE);
            planLayout.setVisibility(View.VISIBLE);
            wordbookNameText.setText(kanjiBook.getName());
            // Shows progress as current over total, e.g. current 12 and num 80 display "12/80".
            progressText.setText(kanjiBook.getCurrent() + "/" + kanjiBook.getNum());
        }
    }

    private void onSearchClick() {
        if (!AccountHelper.isVip(getContext())) {
            // Non-VIP users get a stored free-search counter: stored counts 0, 1, 2 and 3 pass and
            // are bumped, reaching 4, and at 4 the check times > 3 shows the VIP dialog instead,
            // so four free searches are allowed. VIP users skip the counter.
            int times = PrefUtils.getInt2(getContext(), "key_kanji_search_times", 0);
            if (times > 3) {
                new VipDialogHelper(getContext(), "").show();
                return;
            } else {
                PrefUtils.putInt2(getContext(), "key_kanji_search_times", times + 1);
            }
        }
        openSearch();
    }

    private void onStudyClick() {
        if (kanjiBook == null) {
            return;
        }
        KanjiBookStudyActivity.start(getActivity(), kanjiBook, true);
    }

    private void onWordListClick() {
        if (kanjiBook == null) {
            return;
        }
        KanjiBookCollectActivity.start(getActivity(), kanjiBook);
    }

    /**
     * 重新选择一本新的汉字书
     */
    private void onWordbookListClick() {
        KanjiBookListActivity.start(getActivity());
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the id switch, so it applies to every registered view.
        if (!AccountHelper.isLoggedIn(getContext())) {
            AccountHelper.startLogin(getActivity());
            return;
        }
        switch (v.getId()) {
            // These three ids fall through to the same book-list action.
            case R.id.dict_main_btn_change_wordbook:
            case R.id.dict_main_layout_no_plan:
            case R.id.dict_main_layout_wordbook_list:
                onWordbookListClick();
                break;
            case R.id.dict_main_btn_study:
                onStudyClick();
                break;
            case R.id.dict_main_layout_collect:
                onCollectClick();
                break;
            case R.id.dict_main_layout_hwr_search:
                openHwrSearch();
                break;
            case R.id.dict_main_layout_word_list:
                onWordListClick();
                break;
            case R.id.dict_main_txt_search:
                onSearchClick();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_kanji_main, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreateView re-reads the plan each time the user comes
        // back from a screen opened by this fragment.
        refreshPlan();
    }
}
