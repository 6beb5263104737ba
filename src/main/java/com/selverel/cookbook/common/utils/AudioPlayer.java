/*
 * Plays one audio clip at a time through a MediaPlayer held by a singleton that is created on
 * first use. Each play call releases the previous player, prepares the new one asynchronously and
 * starts it once it is ready. The one completion listener set by callers is passed each finished
 * clip.
 */
package com.selverel.cookbook.common.utils;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

	private static AudioPlayer instance;
	private MediaPlayer player;
	private MediaPlayer.OnCompletionListener completionListener;

	private AudioPlayer() {
	}

	/**
	 * Synchronized so two threads cannot each create their own instance.
	 */
	public static synchronized AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	public void release() {
		if (player != null) {
			try {
				player.release();
				// Clearing the field lets stop and the next play see that no player is active.
				player = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	//播放声音
	public void play(String audioPath) {
		// Releasing first means only one clip plays at a time and the old player's resources are
		// freed.
		release();

		player = new MediaPlayer();
		try {
			player.setDataSource(audioPath);
			// prepareAsync returns at once; playback starts in the prepared callback set below.
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			// The player is kept in a local because release sets the field to null before the
			// listener is called.
			MediaPlayer failed = player;
			release();
			// The listener hears of the failure as the end of the clip.
			if (completionListener != null) {
				completionListener.onCompletion(failed);
			}
			return;
		}

		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				player.start();
			}
		});

		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				if (completionListener != null) {
					completionListener.onCompletion(mediaPlayer);
				}
			}
		});
	}

	public void clearCompletionListener() {
		if (completionListener != null) {
			completionListener = null;
		}
	}

	/**
	 * Stops without releasing, so the player stays until the next play or release.
	 */
	public void stop() {
		if (player != null) {
			player.stop();
		}
	}
}
