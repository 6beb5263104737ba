/*
 * Shows one kana chart page as a grid and turns taps into playback or navigation. The chart kind
 * arrives through the argument bundle, and onCreate reads it. onCreateView then asks
 * KanaRepository for the matching item list and binds it to a KanaChartAdapter, with this fragment
 * as the click listener. On each tap, the stored study-mode preference decides whether a cell
 * opens KanaStudyDetailActivity or gives KanaAudioPlayer a playlist to play from the start.
 */
package com.selverel.cookbook.module.kana.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;
import com.selverel.cookbook.module.kana.data.KanaRepository;
import com.selverel.cookbook.module.kana.study.KanaStudyItem;
import com.selverel.cookbook.module.kana.study.detail.KanaStudyDetailActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import app.util.DensityUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class KanaChartFragment extends Fragment implements RecyclerArrayAdapter.OnItemClickListener {

    private List<KanaChartItem> kanaList;
    private KanaChartAdapter adapter;
    private MyRecyclerView recyclerView;

    private int type; // 0代表清音， 1 代表浊音， 2代表拗音

    /**
     * The chart kind goes through the arguments rather than a constructor so that it is still
     * there when the system re-creates the fragment.
     */
    public static KanaChartFragment newInstance(int type) {
        KanaChartFragment kanaFragment = new KanaChartFragment();
        Bundle args = new Bundle();
        args.putInt("key_type", type);
        kanaFragment.setArguments(args);
        return kanaFragment;
    }


    @Override
    public void onItemClick(int position) {
        // Ignores positions that fall outside the current list.
        if (position < 0 || position >= kanaList.size()) {
            return;
        }
        KanaChartItem item = kanaList.get(position);
        // Disabled cells are drawn with transparent text and ignore taps entirely.
        if (!item.isEnabled()) {
            return;
        }
        if (item.getType() == 2) { // item
            // The preference is read on every tap, so flipping the mode switch takes effect
            // without rebuilding the chart.
            boolean isStudyMode = PrefUtils.getBoolean2(getContext(), "key_kana_chart_study_mode");
            if (!isStudyMode) {
                // Listen mode plays only this kana's romaji, as a playlist with one entry.
                KanaAudioPlayer.getInstance().setPlaylist(new String[]{item.getKana().getRomaji()});
            } else { // 学习模式
                KanaStudyItem kanaStudyItem = KanaRepository.getInstance().findByKana(item.getKana().getHiragana());
                KanaStudyDetailActivity.start(getActivity(), kanaStudyItem);
                return;
            }

        } else if (item.getType() == 1) { // row
            // In study mode a row header opens the study detail for its title, unless the title
            // contains 段. Those headers, and every header in listen mode, play their readings
            // instead.
            if (!item.getTitle().contains("段")
                    && PrefUtils.getBoolean2(getContext(), "key_kana_chart_study_mode")) {
                KanaStudyItem kanaStudyItem = KanaRepository.getInstance().findByKana(item.getTitle());
                KanaStudyDetailActivity.start(getActivity(), kanaStudyItem);
                return;
            } else {
                KanaAudioPlayer.getInstance().setPlaylist(item.getReadings());
            }
        } else {
            // Type 0 and any other code play the item's readings.
            KanaAudioPlayer.getInstance().setPlaylist(item.getReadings());
        }
        // Only the playback branches reach this line, because the study-mode branches return
        // before it.
        KanaAudioPlayer.getInstance().playFromStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        type = args.getInt("key_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_kana, container, false);

        recyclerView = (MyRecyclerView) rootView.findViewById(R.id.kana_recycler);
        kanaList = new ArrayList<>();
        //初始化数据
        try {
            // An unmatched type leaves kanaList as the empty list created above.
            switch (type) {
                case 0:
                    kanaList = KanaRepository.getInstance().buildSeionChart();
                    break;
                case 1:
                    kanaList = KanaRepository.getInstance().buildDakuonChart();
                    break;
                case 2:
                    kanaList = KanaRepository.getInstance().buildYouonChart();
                    break;
            }
        } catch (Exception e) {
            ToastUtil.showToast(getContext(), "发生了未知错误，请重新打开试试~");
            getActivity().finish();
            return rootView;
        }
        adapter = new KanaChartAdapter(getActivity(), kanaList);
        // Youon charts (type 2) use 4 columns, while seion and dakuon charts use 6.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), type == 2 ? 4 : 6);
        recyclerView.setLayoutManager(layoutManager);
        com.jude.easyrecyclerview.decoration.SpaceDecoration spaceItemDecoration =
                new com.jude.easyrecyclerview.decoration.SpaceDecoration(DensityUtils.dp2px(getContext(), 1f));
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        return rootView;
    }
}
