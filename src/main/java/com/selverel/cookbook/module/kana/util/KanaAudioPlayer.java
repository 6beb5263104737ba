/*
 * Singleton that plays a list of mp3 assets one after another through a single MediaPlayer.
 * Callers must first call setContext and setPlaylist (entries named without the .mp3 extension),
 * then playFromStart. Each file is prepared asynchronously and starts once ready. On completion it
 * advances through playNext, then notifies the optional external listener. Only one MediaPlayer
 * exists at a time, because every play step releases the previous one first.
 */
package com.selverel.cookbook.module.kana.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class KanaAudioPlayer {

    private static KanaAudioPlayer instance;

    /**
     * Return values of the play methods: element 0 when the list is exhausted, element 2 when a
     * file was queued. Element 1 is never returned here.
     */
    private final String[] messages = { "end of music list", "top of music list", "play" };
    private String[] playlist = null;
    private Context context;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer player=null;
    /**
     * Starts at -1 so that a first playNext lands on entry 0.
     */
    private int index = -1; // これから再生しようとしている音楽

    private KanaAudioPlayer() {
    }

    public static synchronized KanaAudioPlayer getInstance() {
        if(instance == null){
            instance = new KanaAudioPlayer();
        }
        return instance;
    }

    // 音楽の再生
    private String playCurrent() {
        // The old player is released before the bounds check, so reaching the end also frees the
        // last one. For example, with playlist {a, b} at index 2, 2 is not below 2, so the end
        // message is returned and no player remains.
        int curIndex = this.index;
        int total = playlist.length;
        releasePlayer();
        if (curIndex >= total) {
            return messages[0]; // 末尾の場合は終了
        }
        // 新しく MediaPlayer を作成して再生する。
        player = new MediaPlayer();

        AssetManager assets = context.getAssets();
        try {
            AssetFileDescriptor afd = assets.openFd(playlist[this.index]+".mp3");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            afd.close();
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            return playNext();
        }

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) { // 「onCompletion( ) イベントが発生したら、playNext( )を実行して、次の音楽を再生する」
                try {
                    playNext(); // 再生し終わったら次の音楽に。
                    // By this point playNext has already released mp and begun preparing the next
                    // file. Any exception from either step is caught and printed, so it never
                    // escapes the media callback.
                    if(completionListener!=null) {
                        completionListener.onCompletion(mp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return messages[2]; // 「"play"」
    }

    public void pause() {
        if(player!=null) {
            player.pause();
        }
    }

    /**
     * Only the application context is kept, so this process-wide singleton does not hold on to an
     * activity.
     */
    public void setContext(Context context){
        this.context = context.getApplicationContext();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener){
        this.completionListener = listener;
    }

    public void setPlaylist(String[] value){
        this.playlist = value;
    }

    // 次への移動（番号を1つ進めてから、再生する）
    public String playNext() {
        this.index++;
        return playCurrent();
    }

    // メディアプレイヤーの解放
    public void releasePlayer() {
        if (player != null) {
            try {
                player.release();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the external listener; later completions still advance the playlist.
     */
    public void clearCompletionListener(){
        if(completionListener!=null){
            completionListener = null;
        }
    }

    /**
     * Restarts from the first entry whatever the current index is.
     */
    public String playFromStart(){
        index = 0;
        return playCurrent();
    }

    /**
     * Stops the current player without releasing it or changing the index; releasePlayer is what
     * frees it.
     */
    public void stopPlayback(){
        if(player!=null){
            player.stop();
        }
    }
}
