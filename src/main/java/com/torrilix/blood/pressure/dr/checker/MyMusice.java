/*
 * Keeps one MediaPlayer and a playing flag in static state so any screen can start a raw sound and
 * later stop it. playAudio overwrites the player reference and sets the flag. stopAudio clears the
 * flag and releases the player, and callers check IsAudioPlaying first.
 */
package com.torrilix.blood.pressure.dr.checker;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class MyMusice {

	public static MediaPlayer mediaPlayer;
	public static boolean isAudioPlaying=false;
	 

	static int media_position;
	static int max_media;
	
	
	public static void playAudio(Context c,int resId)
	{	
		// Each call creates a new player for the given resource.
		mediaPlayer = MediaPlayer.create(c, resId);
		
		SoundPool sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		
		if(!mediaPlayer.isPlaying())
		{
			isAudioPlaying = true;
			mediaPlayer.start();
		}
		
	}
	public static Boolean IsAudioPlaying()
	{
		return isAudioPlaying;
	}
	public static void stopAudio()
	{
		isAudioPlaying = false;
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
	}
	
	public static int CurrentPosition()
	{
		if (mediaPlayer.isPlaying()) {
			media_position = mediaPlayer.getCurrentPosition();
			max_media = mediaPlayer.getDuration();
		}
		return media_position;
	}
	
}
