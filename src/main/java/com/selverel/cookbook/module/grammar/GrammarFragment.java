/*
 * Shows the grammar home screen: the user's current study plan, read from the local cache, and a
 * daily grammar card. When the view is created it first draws the last cached daily grammar, then
 * asks the server for a fresh one, which is cached and redrawn on success. The plan is read from
 * cache again on every resume, so a plan chosen or advanced in another screen shows when the user
 * returns. All taps go through one onClick, which opens other screens; several of them are gated
 * by login and VIP checks.
 */
package com.selverel.cookbook.module.grammar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.deeplink.LinkOpener;
import com.selverel.cookbook.module.grammar.util.GrammarCache;
import com.selverel.cookbook.module.grammar.book.GrammarBookListActivity;
import com.selverel.cookbook.module.grammar.book.list.GrammarListActivity;
import com.selverel.cookbook.module.grammar.entity.GrammarBook;
import com.selverel.cookbook.module.grammar.entity.GrammarOut;
import com.selverel.cookbook.module.grammar.study.GrammarBookStudyActivity;
import com.selverel.cookbook.module.grammar.userbook.GrammarUserBookActivity;
import com.kakajapan.word.R;

import app.BaseFragment;
import app.account.AccountHelper;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;

import java.util.Map;

public class GrammarFragment extends BaseFragment implements View.OnClickListener {
    private TextView bookNameText;
    private TextView progressText;

    private View planLayout;
    private View noPlanLayout;

    private TextView levelText;
    private TextView grammarText;
    private TextView connectionText;
    private TextView interText;
    private TextView timeText;

    /**
     * Null while no plan is cached. Only refreshPlan sets it, and openGrammarList and startStudy
     * do nothing while it is null.
     */
    private GrammarBook currentBook;

    /**
     * Filled from cache by restoreTodayGrammar, then replaced by loadTodayGrammar only when the
     * server returns an entry with a non-empty id.
     */
    private GrammarOut todayGrammar;

    /**
     * Sends every tappable area to this fragment's onClick and keeps the text views. This must run
     * before any refresh method, since they write to these fields without null checks.
     */
    private void bindViews(View rootView) {
        rootView.findViewById(R.id.grammar_main_layout_grammarbook_list).setOnClickListener(this);
        rootView.findViewById(R.id.grammar_main_layout_collect).setOnClickListener(this);
        rootView.findViewById(R.id.grammar_main_layout_history_grammar).setOnClickListener(this);
        rootView.findViewById(R.id.grammar_main_btn_change_grammarbook).setOnClickListener(this);
        rootView.findViewById(R.id.grammar_main_layout_grammar_list).setOnClickListener(this);
        rootView.findViewById(R.id.grammar_main_btn_study).setOnClickListener(this);

        bookNameText = (TextView) rootView.findViewById(R.id.grammar_main_txt_grammarbook_name);
        progressText = (TextView) rootView.findViewById(R.id.grammar_main_txt_progress);
        planLayout = rootView.findViewById(R.id.grammar_main_layout_plan);
        noPlanLayout = rootView.findViewById(R.id.grammar_main_layout_no_plan);
        // The no-plan placeholder is itself tappable, and onClick sends it to the book list, the
        // same as the change-book button.
        noPlanLayout.setOnClickListener(this);

        rootView.findViewById(R.id.grammar_main_layout_daily_grammar).setOnClickListener(this);
        levelText = (TextView) rootView.findViewById(R.id.grammar_main_txt_level);
        grammarText = (TextView) rootView.findViewById(R.id.grammar_main_txt_grammar);
        connectionText = (TextView) rootView.findViewById(R.id.grammar_main_txt_connection);
        interText = (TextView) rootView.findViewById(R.id.grammar_main_txt_inter);
        timeText = (TextView) rootView.findViewById(R.id.grammar_main_txt_time);
    }

    private void onCollectClick() {
        // Login is checked before VIP, so a logged-out user is sent to login rather than shown the
        // VIP dialog.
        if (!AccountHelper.isLoggedIn(getContext())) {
            AccountHelper.startLogin(getActivity());
            return;
        }

        if (!AccountHelper.isVip(getContext())) {
            VipDialogHelper vipDialogHelper = new VipDialogHelper(getContext(), "语法收藏是VIP会员功能，请先开通VIP会员后使用~");
            vipDialogHelper.show();
            return;
        }

        GrammarUserBookActivity.start(getActivity());

    }

    public static Fragment newInstance() {
        return new GrammarFragment();
    }

    private void onDailyGrammarClick() {
        if (!AccountHelper.isLoggedIn(getContext())) {
            AccountHelper.startLogin(getActivity());
            return;
        }
        if (!AccountHelper.isVip(getContext())) {
            VipDialogHelper vipDialogHelper = new VipDialogHelper(getContext(), "每日语法功能是会员功能，请先开通VIP会员后使用~");
            vipDialogHelper.show();
            return;
        }
        // Until an entry with an id has been loaded or restored, the tap does nothing. Otherwise
        // the id is put into an in-app link that LinkOpener opens.
        if (todayGrammar != null && !TextUtils.isEmpty(todayGrammar.getObjectId())) {
            LinkOpener.openLink(getActivity(), "kaka://grammar?id=" + todayGrammar.getObjectId());
        }
    }

    private void loadTodayGrammar() {
        // Posts with no parameter maps and gets a GrammarOut. Success and failure both come back
        // through the callback below.
        ApiClient.postJson(ApiUrls.dailyGrammar, (Map) null, (Map) null, new ResultCallback<GrammarOut>() {

            @Override
            public void onSuccess(GrammarOut data) {
                // A null result or one with an empty id is ignored, so the entry restored from
                // cache stays on screen.
                if (data != null && !TextUtils.isEmpty(data.getObjectId())) {
                    todayGrammar = data;

                    // It is saved before the redraw so the next onCreateView can show this entry
                    // at once, before any network reply.
                    GrammarCache.saveTodayGrammar(getContext(), todayGrammar);

                    refreshTodayGrammarView();
                }
            }

            @Override
            public void onFailed(ApiResult error) {
                // On failure only a toast is shown, and whatever entry was drawn from cache stays
                // visible.
                ToastUtil.showToast(getContext(), error.getMessage());
            }
        });
    }

    private void openGrammarList() {
        if (currentBook == null) return;
        GrammarListActivity.start(getActivity(), currentBook);
    }

    private void openBookList() {
        GrammarBookListActivity.open(getActivity());
    }

    private void openHistoryGrammar() {
        // Builds a book flagged as history with a fixed id and title instead of using the cached
        // plan, so this entry works even when there is no study plan.
        GrammarBook book = new GrammarBook();
        book.setObjectId("c6541b2805");
        book.setName("历史今日语法");
        book.setHistory(true);
        GrammarListActivity.start(getActivity(), book);
    }

    private void restoreTodayGrammar() {
        todayGrammar = GrammarCache.readTodayGrammar(getContext());
    }

    private void refreshPlan() {
        // Reads the plan stored per user by GrammarCache.saveBookStudy. It returns null when
        // nothing is stored.
        currentBook = GrammarCache.readBookStudy(getContext());
        if (currentBook == null) {
            noPlanLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the plan area's space in the layout while the
            // placeholder shows.
            planLayout.setVisibility(View.INVISIBLE);
        } else {
            noPlanLayout.setVisibility(View.GONE);
            planLayout.setVisibility(View.VISIBLE);

            bookNameText.setText(currentBook.getName());
            // current is zero-based but shown one-based. For example, current 0 with grammarNum 50
            // shows "1/50".
            progressText.setText("学习进度 " + (currentBook.getCurrent() + 1) + "/" + currentBook.getGrammarNum());
        }
    }


    private void refreshTodayGrammarView() {
        // Does nothing while todayGrammar is null, so the layout's default texts stay.
        if (todayGrammar != null) {
            // A level of 3 is shown as "N3".
            levelText.setText("N" + todayGrammar.getLevel());
            grammarText.setText(todayGrammar.getGrammar());
            if (TextUtils.isEmpty(todayGrammar.getConnection())) {
                // An empty connection collapses its row with GONE. An empty inter below uses
                // INVISIBLE, which keeps its space.
                connectionText.setVisibility(View.GONE);
            } else {
                connectionText.setVisibility(View.VISIBLE);
                connectionText.setText(todayGrammar.getConnection());
            }
            if (TextUtils.isEmpty(todayGrammar.getInter())) {
                interText.setVisibility(View.INVISIBLE);
            } else {
                interText.setVisibility(View.VISIBLE);
                interText.setText(todayGrammar.getInter());
            }
            timeText.setText(todayGrammar.getTime());
        }
    }

    private void startStudy() {
        // Needs both a cached plan and a login, but unlike collecting and daily grammar it has no
        // VIP check.
        if (currentBook == null) return;
        if (!AccountHelper.isLoggedIn(getContext())) {
            AccountHelper.startLogin(getActivity());
            return;
        }
        GrammarBookStudyActivity.start(getActivity(), currentBook, true);
    }

    @Override
    public void onClick(View v) {
        // Three ids share the book-list action. Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.grammar_main_layout_grammarbook_list:
            case R.id.grammar_main_btn_change_grammarbook:
            case R.id.grammar_main_layout_no_plan:
                openBookList();
                break;
            case R.id.grammar_main_btn_study:
                startStudy();
                break;
            case R.id.grammar_main_layout_collect:
                onCollectClick();
                break;
            case R.id.grammar_main_layout_daily_grammar:
                onDailyGrammarClick();
                break;
            case R.id.grammar_main_layout_grammar_list:
                openGrammarList();
                break;
            case R.id.grammar_main_layout_history_grammar:
                openHistoryGrammar();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_grammar_main, container, false);
        // Views must be bound before the restore and redraw below use them.
        bindViews(rootView);

        // The cached entry is drawn first so the card is filled at once. The network load that
        // follows may replace it later.
        restoreTodayGrammar();
        refreshTodayGrammarView();

        loadTodayGrammar();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The plan is refreshed here rather than in onCreateView so that changes made in the book
        // list or study screens show on return.
        refreshPlan();
    }
}
