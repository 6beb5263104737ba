/*
 * Lists the MP3 files found on the device and hands the chosen one back to the activity that
 * opened this screen. onCreate builds the toolbar and the list, then loadSongs queries the media
 * store on the calling thread and replaces the adapter's contents. Pull-to-refresh runs the same
 * query again. Tapping a row returns that SongEntity with RESULT_OK and closes the screen, while
 * the back arrow closes it without setting a result.
 */
package com.selverel.cookbook.module.lyrics.edit.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ThemedActivity;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.io.Serializable;
import java.util.List;

/**
 * 选择音乐的界面
 */
public class SongActivity extends ThemedActivity {

    /**
     * Switches between the loading, empty and content states. Its texts are set in initSongList,
     * which must run before loadSongs uses it.
     */
    private PageTipsView tipsView;
    private SongAdapter songAdapter;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.lyrics_collect_layout_toolbar);
        toolbar.setTitle("选择歌曲");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initSongList();
    }

    private void initSongList() {
        EasyRecyclerView recyclerView = findViewById(R.id.lyrics_collect_list);
        recyclerView.setRefreshingColorResources(R.color.colorPrimary, R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kept as a field because loadSongs and the row click listener both work on the same
        // adapter.
        songAdapter = new SongAdapter(this);
        recyclerView.setAdapterWithProgress(songAdapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSongs();
            }
        });

        songAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // Callers read the chosen song back under this key. The cast lets the entity
                // travel as a Serializable extra.
                intent.putExtra("return_data_lyrics_song",
                        (Serializable) songAdapter.getItem(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        songAdapter.setNoMore(R.layout.layout_no_more);

        tipsView = findViewById(R.id.lyrics_collect_layout_tips);
        tipsView.setTips(0, "未在手机中找到音乐文件", "请查看是否授权获取外部存储权限~");
    }

    /**
     * The query runs on the calling thread, so the first load and every refresh block until it
     * ends. A null or empty result still clears the old rows, so stale entries are never left
     * beside the empty tips.
     */
    private void loadSongs() {
        tipsView.showLoading();
        List<SongEntity> songEntities = SongLoader.queryLocalSongs(this);
        if (songEntities == null || songEntities.isEmpty()) {
            songAdapter.clear();
            tipsView.showEmpty();
        } else {
            songAdapter.clear();
            songAdapter.addAll(songEntities);
            songAdapter.notifyDataSetChanged();
            tipsView.showContent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_collect);
        initViews();
        // loadSongs uses tipsView and songAdapter, so it has to come after initViews.
        loadSongs();
    }
}
