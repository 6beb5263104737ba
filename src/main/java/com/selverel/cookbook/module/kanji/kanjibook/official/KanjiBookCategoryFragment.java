/*
 * Shows one KanjiBookCategory's second-level entries as a vertical list and opens
 * KanjiBookSecondActivity for the entry that is tapped. newInstance stores the category in the
 * argument Bundle. onCreateView reads it back before inflating and calling bindViews, because
 * initRecyclerView builds the adapter from category.getList().
 */
package com.selverel.cookbook.module.kanji.kanjibook.official;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.BaseFragment;
import app.util.DensityUtils;

import com.selverel.cookbook.module.kanji.entity.KanjiBookCateSecond;
import com.selverel.cookbook.module.kanji.entity.KanjiBookCategory;
import com.selverel.cookbook.module.kanji.kanjibook.official.second.KanjiBookSecondActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.kakajapan.word.R;

public class KanjiBookCategoryFragment extends BaseFragment {
    private KanjiBookListAdapter adapter;

    private KanjiBookCategory category;

    /**
     * The category travels through the arguments Bundle rather than a constructor, so a recreated
     * fragment gets the same data back. The key must match the one read in onCreateView.
     */
    public static Fragment newInstance(KanjiBookCategory category) {
        Fragment fragment = new KanjiBookCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("args_key_dict_wordbook_list", category);
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView(View view) {
        EasyRecyclerView recyclerView = (EasyRecyclerView) view.findViewById(R.id.wordbook_recycler);
        // Adds 12 dp of spacing between items, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(getContext(), 12)));

        adapter = new KanjiBookListAdapter(getContext(), category.getList());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's items, which are this category's entries, so
                // the cast matches what the adapter was built with.
                openSecond((KanjiBookCateSecond) adapter.getItem(position));
            }
        });
    }

    private void openSecond(KanjiBookCateSecond second) {
        KanjiBookSecondActivity.start(getActivity(), second);
    }

    private void bindViews(View view) {
        initRecyclerView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        category = (KanjiBookCategory) getArguments().getSerializable("args_key_dict_wordbook_list");
        View view = inflater.inflate(R.layout.fragment_wordbook_list, parent, false);
        bindViews(view);
        return view;
    }

}
