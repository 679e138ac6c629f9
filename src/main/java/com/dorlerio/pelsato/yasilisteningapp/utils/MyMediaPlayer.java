package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Loads audio files into the caller's MediaPlayer; the caller starts it.
 */
public class MyMediaPlayer {
	private MediaPlayer mediaPlayer;

	public MyMediaPlayer(Context context, MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	/** Resets the player and prepares the file at path; false if it could not be prepared. */
	public boolean mp3Play(String path) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
