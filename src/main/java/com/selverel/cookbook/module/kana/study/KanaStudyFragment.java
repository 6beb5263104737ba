/*
 * One tab of kana study groups: it reads a group type from its arguments, lists that type's study
 * items from KanaRepository, and reacts to row clicks. A study click opens the detail screen for
 * the item. A test click copies the item's inclusive range of entries from the matching repository
 * list, builds choice questions for the item's stage and opens the review screen. When a review
 * returns with RESULT_OK under request code 1086, the whole list is redrawn so rows reread their
 * saved state.
 */
package com.selverel.cookbook.module.kana.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.BaseFragment;

import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.data.KanaRepository;
import com.selverel.cookbook.module.kana.review.KanaReviewActivity;
import com.selverel.cookbook.module.kana.review.modes.KanaTestSection;
import com.selverel.cookbook.module.kana.review.question.KanaStrategyFactory;
import com.selverel.cookbook.module.kana.study.detail.KanaStudyDetailActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class KanaStudyFragment extends BaseFragment {

    private static final String KEY_STUDY_TYPE = "key_study_type";
    private KanaStudyAdapter adapter;
    /**
     * Set once in onCreate from the arguments; 0, 1 and 2 pick the three groups, and it stays 0 if
     * no arguments were set.
     */
    private int studyType;

    private void openDetail(KanaStudyItem item) {
        KanaStudyDetailActivity.start(getActivity(), item);
    }

    private void startReview(KanaStudyItem item) {
        List<KanaEntry> targetWords = new ArrayList<>();
        // Both ends are indices into the list returned by getWordsByType; a range of {5, 9} copies
        // the five entries 5 to 9.
        int start = item.getRange()[0];
        int end = item.getRange()[1];

        // The list is chosen by the item's own type, not by this fragment's studyType.
        List<KanaEntry> dataSource = getWordsByType(item.getType());

        for (int i = start; i <= end; ++i) {
            KanaEntry word = dataSource.get(i);
            targetWords.add(word);
        }

        KanaTestSection section = new KanaTestSection(
                KanaStrategyFactory.buildChoiceQuestions(
                        getContext(),
                        targetWords,
                        item.getStage()));

        KanaReviewActivity.start(this, section);
    }

    public static KanaStudyFragment newInstance(int studyType) {
        KanaStudyFragment fragment = new KanaStudyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STUDY_TYPE, studyType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private List<KanaEntry> getWordsByType(int type) {
        // Any type other than 0 or 1 falls through to the youon list.
        if (type == 0) {
            return KanaRepository.getInstance().getSeionListCompact();
        } else if (type == 1) {
            return KanaRepository.getInstance().getDakuonList();
        } else {
            return KanaRepository.getInstance().getYouonList();
        }
    }

    private List<KanaStudyItem> getItemsForType() {
        switch (studyType) {
            case 0:
                return KanaRepository.getInstance().getSeionStudyItems();
            case 1:
                return KanaRepository.getInstance().getDakuonStudyItems();
            case 2:
                return KanaRepository.getInstance().getYouonStudyItems();
        }
        // Unknown study types fall back to the seion items.
        return KanaRepository.getInstance().getSeionStudyItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1086) return;

        if (Activity.RESULT_OK != resultCode) return;
        // Skips the refresh when the fragment is no longer attached.
        if (getContext() == null) return;
        // Rebinding every row makes each holder read its checked state from preferences again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            studyType = bundle.getInt(KEY_STUDY_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kana, container, false);

        EasyRecyclerView recyclerView = (MyRecyclerView) view.findViewById(R.id.kana_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is created here, so onActivityResult relies on onCreateView having run
        // first.
        adapter = new KanaStudyAdapter(getContext(), getItemsForType());
        adapter.setListener(new KanaStudyViewHolder.OnKanaStudyListener() {
            @Override
            public void onStudyClick(KanaStudyItem item) {
                openDetail(item);
            }

            @Override
            public void onTestClick(KanaStudyItem item) {
                startReview(item);
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }
}
