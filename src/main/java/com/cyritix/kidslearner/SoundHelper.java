package com.cyritix.kidslearner;

import android.content.Context;
import android.media.MediaPlayer;

/**
 *  Holds the balloon blast sound; every call to getInstance() with a
 *  non-null context creates a fresh helper and reloads the sound.
 */
public class SoundHelper {
	private Context ctx;

	/**
	 * Static player shared by all helpers; each new helper releases and replaces it.
	 */
	private static MediaPlayer ballonblast;
	
	private static SoundHelper instance;
	
	public static SoundHelper getInstance(Context ctx) {
        // A null ctx reuses the existing helper when one exists.
        if(instance == null || ctx != null)
            instance = new SoundHelper(ctx);
        return instance;
    }
	
	public SoundHelper(Context ctx) {
		this.ctx = ctx;
		loadHomeSound();
	}

	public void loadHomeSound() {
		releaseBallonblast();
		ballonblast = MediaPlayer.create(ctx, R.raw.ballonblast);
	}
	
	
	public void playBallonblast() {
		// Plays only for a helper built with a context, while the sound is loaded.
		if(ctx != null && ballonblast != null) 
			ballonblast.start();
	}
	
	
	
	public void releaseBallonblast() {
		if(ballonblast != null)
		{
			ballonblast.release();
			// Nulling makes a second release a no-op.
			ballonblast = null;
		}
	}
}
