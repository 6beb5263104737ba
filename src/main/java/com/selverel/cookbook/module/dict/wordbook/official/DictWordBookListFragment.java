/*
 * Shows one category's word books as a vertical list, one page in the category pager. newInstance
 * stores the category in the argument bundle, and onCreateView reads it back before building any
 * views, so the category is set when the list is created. The list is filled from the category's
 * own second-level items, and tapping a row opens that word book's second-level screen.
 */
package com.selverel.cookbook.module.dict.wordbook.official;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.BaseFragment;
import app.util.DensityUtils;

import com.selverel.cookbook.module.dict.entity.DictWordBookCateSecond;
import com.selverel.cookbook.module.dict.entity.DictWordBookCategory;
import com.selverel.cookbook.module.dict.wordbook.official.second.DictWordbookSecondActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.kakajapan.word.R;

/**
 * 单词书分类下的单词书列表
 */
public class DictWordBookListFragment extends BaseFragment {

    /**
     * Restored from arguments in every onCreateView, so it is also available after the fragment is
     * recreated.
     */
    private DictWordBookCategory category;
    private DictWordBookListAdapter adapter;


    /**
     * @param category 单词书分类
     * @return
     */
    public static Fragment newInstance(DictWordBookCategory category) {
        Fragment fragment = new DictWordBookListFragment();
        Bundle bundle = new Bundle();

        // This key must match the one read in onCreateView.
        bundle.putSerializable("args_key_dict_wordbook_list", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initRecyclerView(View view) {
        EasyRecyclerView recyclerView = (EasyRecyclerView) view.findViewById(R.id.wordbook_recycler);
        // Adds 12 dp of spacing between rows.
        recyclerView.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(getContext(), 12)));

        // Rows come directly from the category's nested list; no further request is made here.
        adapter = new DictWordBookListAdapter(getContext(), category.getList());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Looks up the tapped row by its adapter position and opens that word book.
                openWordBookDetail(adapter.getItem(position));
            }
        });
    }

    private void openWordBookDetail(DictWordBookCateSecond itemData) {
        DictWordbookSecondActivity.start(getActivity(), itemData);
    }

    private void initViews(View view) {
        initRecyclerView(view);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before initViews because initRecyclerView uses category to fill the adapter.
        category = (DictWordBookCategory) getArguments().getSerializable("args_key_dict_wordbook_list");

        View view = inflater.inflate(R.layout.fragment_wordbook_list, container, false);
        initViews(view);
        return view;
    }


}
