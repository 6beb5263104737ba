/*
 * Shows one first-level grammar category as a vertical list of its second-level entries and opens
 * the second-level screen for a tapped entry. The category arrives through the fragment arguments
 * set in newInstance and is read back in onCreateView before the list is built. The read must come
 * before setupView, because the adapter is filled from that category's entries.
 */
package com.selverel.cookbook.module.grammar.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.BaseFragment;
import app.util.DensityUtils;

import com.selverel.cookbook.module.grammar.book.second.GrammarBookSecondActivity;
import com.selverel.cookbook.module.grammar.entity.GrammarBookCateSecond;
import com.selverel.cookbook.module.grammar.entity.GrammarBookCategory;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.kakajapan.word.R;

public class GrammarBookCategoryFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the serialized category and onCreateView reads
     * it back.
     */
    private static final String ARGS_KEY_WORDBOOK_LIST = "args_key_dict_wordbook_list";

    private GrammarBookCategory category;
    private GrammarBookListAdapter adapter;

    public static Fragment newInstance(GrammarBookCategory category) {
        Fragment fragment = new GrammarBookCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGS_KEY_WORDBOOK_LIST, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initRecycler(View view) {
        EasyRecyclerView recyclerView = (EasyRecyclerView) view.findViewById(R.id.wordbook_recycler);
        // Adds 12 dp of spacing between list items, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(getContext(), 12.0F)));
        // The adapter is filled directly from the category's entry list, so category must already
        // be set from the arguments.
        adapter = new GrammarBookListAdapter(getContext(), category.getList());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is resolved through the adapter, so the entry passed on is the one
                // the tapped row was bound with.
                openSecond(adapter.getItem(position));
            }
        });
    }

    private void openSecond(GrammarBookCateSecond second) {
        GrammarBookSecondActivity.start(getActivity(), second);
    }

    private void setupView(View view) {
        initRecycler(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read before inflating and building the list, because initRecycler dereferences category.
        category = (GrammarBookCategory) getArguments().getSerializable(ARGS_KEY_WORDBOOK_LIST);
        View view = inflater.inflate(R.layout.fragment_wordbook_list, container, false);
        setupView(view);
        return view;
    }

}
