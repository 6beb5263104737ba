/*
 * Supplies the header row of the journal list: a looping, auto-playing pager with one page per
 * entry it is given, built through TravelJournalPagerAdapter. The pager is set up once, when the
 * header view is created. Binding only logs, so the pages do not change when the list rebinds.
 */
package com.selverel.cookbook.module.travelJournal;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.common.view.infinite.InfiniteViewPager;

import app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TravelJournalHeader implements RecyclerArrayAdapter.ItemView {

    private List<TravelJournalEntity> entities;

    public TravelJournalHeader(List<TravelJournalEntity> bannerData) {
        this.entities = bannerData;
    }

    private void initPager(View view) {
        InfiniteViewPager pager = (InfiniteViewPager) view.findViewById(R.id.travel_journal_pager);

        // A null list is replaced by an empty one, so the pager adapter can still count it.
        if (entities == null) {
            entities = new ArrayList<>();
        }
        pager.setAdapter(new TravelJournalPagerAdapter(pager, entities));
        // Pages advance every 6000 ms with a 500 ms transition. The dot hint is drawn in white and
        // the divider color.
        pager.setPlayDelay(6000);
        pager.setAnimationDurtion(500);
        pager.setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(view.getContext(), Color.WHITE,
                view.getResources().getColor(R.color.divider)));
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        LogUtil.logInfoWithTag("TravelJournalHeader", "onCreateView");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.header_travel_journal, parent, false);

        initPager(view);

        return view;
    }

    @Override
    public void onBindView(View headerView) {
        LogUtil.logInfoWithTag("TravelJournalHeader", "onBindView");
    }
}
