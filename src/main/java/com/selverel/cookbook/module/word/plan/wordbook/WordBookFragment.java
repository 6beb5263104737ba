/*
 * Shows one category's word books in a vertical list and handles taps on them. The category
 * arrives through the fragment arguments, is read in onCreateView and feeds the list adapter. A
 * tap logs an analytics event and then branches on the book's state. Only a book in state 1 goes
 * on to a server check of membership rights, which opens plan creation when access is granted or a
 * membership dialog when it is refused. Every other state only shows a toast.
 */
package com.selverel.cookbook.module.word.plan.wordbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.BaseFragment;
import app.account.AccountHelper;
import app.analytics.Analytics;
import app.util.DensityUtils;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;

import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.word.entity.WordBook;
import com.selverel.cookbook.module.word.plan.create.PlanCreateActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.kakajapan.word.R;
import com.alsania.base.account.common.BooleanInfo;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class WordBookFragment extends BaseFragment {

    private WordBookCategory category;
    private WordBookListAdapter adapter;

    /**
     * Stores the category in the arguments bundle rather than in a field, so the framework can
     * restore it when it recreates the fragment. The category must therefore be serializable.
     */
    public static Fragment newInstance(WordBookCategory category) {
        Fragment fragment = new WordBookFragment();
        Bundle args = new Bundle();
        args.putSerializable("args_key_wordbook_list", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Must run before initView, because the list adapter is built from this category's book
        // list.
        category = (WordBookCategory) getArguments().getSerializable("args_key_wordbook_list");
        View view = inflater.inflate(R.layout.fragment_wordbook_list, container, false);
        initView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        EasyRecyclerView recycler = view.findViewById(R.id.wordbook_recycler);
        // Puts 12dp of spacing between items, converted to pixels for the current screen density.
        recycler.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(getContext(), 12.0F)));
        adapter = new WordBookListAdapter(getContext(), category.getList());
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Map<String, String> map = new HashMap<>();
                WordBook book = adapter.getItem(position);
                // The analytics event carries the tapped book's name under the key wordbook.
                map.put("wordbook", book.getName());
                // 点击单词本列表项事件
                Analytics.onEvent(getContext(), "id_list_wordbook", map);
                // State 5 is checked first. States 2 and 3 are set by WordBookListActivity for
                // books that are being learned or are already in a plan. Any other value except 1
                // falls back to the same not-open message as state 5.
                if (book.getState() == 5) {
                    ToastUtil.showToast(getContext(), "该单词本暂未对外开放~");
                    return;
                }
                if (book.getState() == 1) {
                    checkWordBook(book);
                } else if (book.getState() == 2) {
                    ToastUtil.showToast(getContext(), "该单词本正在学习中~");
                } else if (book.getState() == 3) {
                    ToastUtil.showToast(getContext(), "该单词本已在计划中~");
                } else {
                    ToastUtil.showToast(getContext(), "该单词本暂未对外开放~");
                }
            }
        });
    }

    private void checkWordBook(final WordBook wordBook) {
        MyUser user = AccountHelper.getUser(getContext());
        // With no signed-in user the tap is ignored silently: no dialog is shown and no request is
        // made.
        if (user == null) {
            return;
        }
        final MyProgressDialog dialog = new MyProgressDialog(getContext());
        // The user cannot dismiss this dialog, so it stays up until one of the callbacks below
        // closes it.
        dialog.setCancelable(false);
        dialog.setMessage("正在验证，请稍候...");
        dialog.show();

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());
        Map<String, String> params = new HashMap<>();
        params.put("userId", user.getObjectId());
        params.put("wordbookId", wordBook.getObjectId());

        // The user's id appears both in the path and in the body, and the session token goes in a
        // bearer Authorization header.
        ApiClient.postJson(ApiUrls.vipVerify + "/" + user.getObjectId(), header, params,
                new ResultCallback<BooleanInfo>() {
                    @Override
                    public void onSuccess(BooleanInfo info) {
                        dialog.dismiss();
                        // A true result means the user may use this book, so plan creation opens
                        // for it.
                        if (info.isResult())
                            PlanCreateActivity.launch(getActivity(), wordBook);
                        else {//没有权限，提示开通vip
                            VipDialogHelper helper = new VipDialogHelper(getContext(), 3);
                            helper.show();
                        }
                    }

                    @Override
                    public void onFailed(ApiResult result) {
                        dialog.dismiss();
                        // A null failure result closes the dialog without showing any message.
                        if (result != null) {
                            ToastUtil.showToast(getContext(), result.getMessage());
                        }
                    }
                });
    }

    private void initView(View view) {
        initRecyclerView(view);
    }
}
