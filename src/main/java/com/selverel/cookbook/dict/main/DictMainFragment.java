/*
 * Shows the dictionary home screen: a card for the word book being studied, plus entry points to
 * search, handwriting, verb, grammar and word-book screens. onCreateView inflates the layout and
 * registers this fragment as the click listener for every tappable view. onResume reloads the
 * saved word book into currentWordBook and switches between the plan card and the no-plan prompt.
 * Each click first requires a logged-in account and is then dispatched by view id. Some actions
 * also require VIP status, and the word-list and study actions need a loaded book.
 */
package com.selverel.cookbook.dict.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.dict.main.storage.WordBookStorage;
import com.selverel.cookbook.module.dict.entity.DictWordBook;
import com.selverel.cookbook.module.dict.search.DictSearchActivity;
import com.selverel.cookbook.module.dict.study.DictWordBookStudyActivity;
import com.selverel.cookbook.module.dict.verb.DVerbWordSearchActivity;
import com.selverel.cookbook.module.dict.wordbook.official.DictWordBookListActivity;
import com.selverel.cookbook.module.dict.wordbook.official.list.DictWordCollectActivity;
import com.selverel.cookbook.module.dict.wordbook.personal.DictPersonalWordbookActivity;
import com.selverel.cookbook.module.grammar.GrammarMainActivity;
import com.selverel.cookbook.module.grammar.detail.setting.GrammarExampleSettingActivity;
import com.selverel.cookbook.module.handWriting.JapaneseHwrActivity;
import com.kakajapan.word.R;

import app.BaseFragment;
import app.account.AccountHelper;

public class DictMainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Registers every tappable view with onClick and caches the card views that
     * refreshWordBookCard writes to. Fragments run onCreateView before onResume, so these fields
     * are set before the first refresh reads them.
     */
    private void initViews(View rootView) {
        rootView.findViewById(R.id.dict_main_txt_search).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_layout_wordbook_list).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_layout_collect).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_layout_hwr_search).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_layout_verb).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_layout_grammar).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_btn_change_wordbook).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_layout_word_list).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_btn_study).setOnClickListener(this);
        rootView.findViewById(R.id.dict_main_txt_setting).setOnClickListener(this);

        wordBookNameView = (TextView) rootView.findViewById(R.id.dict_main_txt_wordbook_name);
        progressView = (TextView) rootView.findViewById(R.id.dict_main_txt_progress);
        planLayout = rootView.findViewById(R.id.dict_main_layout_plan);
        noPlanLayout = rootView.findViewById(R.id.dict_main_layout_no_plan);
        // The no-plan prompt is also tappable; onClick sends it to the word-book list so a user
        // without a book can choose one.
        noPlanLayout.setOnClickListener(this);
    }

    private TextView wordBookNameView;
    private TextView progressView;
    private View planLayout;
    private View noPlanLayout;

    public static Fragment newInstance() {
        return new DictMainFragment();
    }

    /**
     * Holds the book last loaded from storage, or null when none is saved. openWordCollect and
     * startStudy do nothing while it is null.
     */
    private DictWordBook currentWordBook;

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means a word book saved while another screen was in front is
        // shown as soon as this screen returns.
        refreshWordBookCard();
    }

    private void refreshWordBookCard() {
        currentWordBook = WordBookStorage.loadWordBook(getContext());
        if (currentWordBook == null) {
            noPlanLayout.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the plan card's space in the layout while the no-plan
            // prompt is shown.
            planLayout.setVisibility(View.INVISIBLE);
        } else {
            noPlanLayout.setVisibility(View.GONE);
            planLayout.setVisibility(View.VISIBLE);
            wordBookNameView.setText(currentWordBook.getName());
            // The leading empty string forces string concatenation of the ints. With current 12
            // and word count 300, the text reads 12/300.
            progressView.setText("" + currentWordBook.getCurrent() + "/" + currentWordBook.getWordNum());
        }
    }

    /**
     * Search opens only for VIP accounts; every other account gets the VIP dialog instead.
     */
    private void openSearchChecked() {
        if (AccountHelper.isVip(getContext())) {
            openSearch();
        } else {
            showVipDialog("");
        }
    }

    /**
     * Every caller in this fragment passes an empty title.
     */
    private void showVipDialog(String title) {
        VipDialogHelper vipDialogHelper = new VipDialogHelper(getContext(), title);
        vipDialogHelper.show();
    }

    private void openSearch() {
        DictSearchActivity.start(getActivity());
    }

    private void openWordBookList() {
        DictWordBookListActivity.start(getActivity());
    }

    private void openWordCollect() {
        // Without a loaded book there is nothing to pass, so the tap is ignored.
        if (currentWordBook == null) {
            return;
        }
        DictWordCollectActivity.start(getActivity(), currentWordBook);
    }

    private void openPersonalWordbook() {
        if (AccountHelper.isVip(getContext())) {
            DictPersonalWordbookActivity.start(getActivity());
        } else {
            showVipDialog("");
        }
    }

    private void openHwrSearch() {
        if (AccountHelper.isVip(getContext())) {
            JapaneseHwrActivity.start(getActivity());
        } else {
            showVipDialog("");
        }
    }

    private void openVerbSearch() {
        if (AccountHelper.isVip(getContext())) {
            DVerbWordSearchActivity.start(getActivity());
        } else {
            showVipDialog("");
        }
    }

    /**
     * Starts study of the loaded book and is ignored when no book is saved.
     */
    private void startStudy() {
        if (currentWordBook == null) {
            return;
        }
        DictWordBookStudyActivity.start(getActivity(), currentWordBook, true);
    }

    private void openGrammarSetting() {
        GrammarExampleSettingActivity.launch(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Login gates every button, including ones with no VIP check such as the word-book list. A
        // logged-out tap opens login and performs none of the actions below.
        if (!AccountHelper.isLoggedIn(getContext())) {
            AccountHelper.startLogin(getActivity());
            return;
        }
        switch (v.getId()) {
            case R.id.dict_main_txt_search:
                openSearchChecked();
                break;
            // The list entry, the no-plan prompt and the change button all open the same word-book
            // list.
            case R.id.dict_main_layout_wordbook_list:
            case R.id.dict_main_layout_no_plan:
            case R.id.dict_main_btn_change_wordbook:
                openWordBookList();
                break;
            // The collect layout opens DictPersonalWordbookActivity, while the word-list layout
            // opens DictWordCollectActivity for the current book.
            case R.id.dict_main_layout_collect:
                openPersonalWordbook();
                break;
            case R.id.dict_main_layout_word_list:
                openWordCollect();
                break;
            case R.id.dict_main_layout_hwr_search:
                openHwrSearch();
                break;
            case R.id.dict_main_layout_verb:
                openVerbSearch();
                break;
            case R.id.dict_main_btn_study:
                startStudy();
                break;
            case R.id.dict_main_layout_grammar:
                GrammarMainActivity.start(getActivity());
                break;
            case R.id.dict_main_txt_setting:
                openGrammarSetting();
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_dict_main, container, false);
        initViews(rootView);
        return rootView;
    }
}
