/*
 * Game screen that puts six shuffled letters or digits on floating balloons and speaks the one the
 * child taps. onCreate reads the chosen type from preferences and builds the bubbles. It then
 * starts a thread that moves them every 20 ms while playing is true. A tap freezes a balloon,
 * shows its pressed image, and toasts and speaks its word; the next tap sets the tapped balloon
 * moving again.
 */
package com.cyritix.kidslearner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class GameScreen extends Activity {

	private TextView mTextField;
	private ProgressDialog mProgress;

	private Bubble[] bubbles=new Bubble[6];
	int gameVal;
	/**
	 * Volatile so the game thread sees onDestroy clear it and leaves its loop.
	 */
	private volatile boolean playing;
	private Thread gameThread;
	private int gameCounter=0;
	/**
	 * Shared by all bubbles: true means the next tap selects, false means it releases whichever
	 * bubble is tapped.
	 */
	private boolean isClicked=true;

	private int bubbleCounter=6;
	private int scoretext=0;
	private RelativeLayout container;
	private TextView score;
	final int SLEEPTIMEMEDIUM=20, SLEEPTIMEFAST=10;
	
	private int gamefromScreen;
	
	public static final int BLUE=0;
	public static final int PINK=1;
	public static final int GREEN=2;
	public static final int RED=3;
	public static final int DGREEN=4;
	public static final int YELLOW=5;
	
	Random random=new Random();
	private Handler mRunOnUi=new Handler();
	private SharedPreferences apppref; 
	List<String> mlist;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bubble_layout);
		apppref = getSharedPreferences(CONSTANTS.PREFNAME, Activity.MODE_PRIVATE);
		
		// Speech works only after onInit; English is set unless initialisation reports an error.
		ttobj=new TextToSpeech(GameScreen.this, new TextToSpeech.OnInitListener() {
			
			@Override
			public void onInit(int status) {
				if(status != TextToSpeech.ERROR){
					ttobj.setLanguage(Locale.ENGLISH);
				}				
			}
		});
		
		SoundHelper.getInstance(this);
		playing=true;
		generateBubbles();
		
		gameThread=new GameThread();
		gameThread.start();
		
	}

	
	@Override
	protected void onStart() {
		// The analytics session opens here and closes in onStop, one session per visible period.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}


	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the flag ends the game loop before speech and sound are released.
		playing = false;
		ttobj.shutdown();
		SoundHelper.getInstance(this).releaseBallonblast();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		playing = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	}

	private void getList()
	{
		// Type 0, also the default when unset, picks the alphabet; any other value picks digits.
		if(apppref.getInt(CONSTANTS.TYPE, 0) == 0)
		{
			mlist = Arrays.asList(Provider.alpha); 
			Collections.shuffle(mlist);
		}
		else
		{
			mlist = Arrays.asList(Provider.digits); 
			Collections.shuffle(mlist);
		}
	}

	private void generateBubbles(){
		getList();
		container=findViewById(R.id.bubble_container);
		// Index j serves as both colour type and tag, so each of the six colours appears once; the
		// shuffled list needs at least six words.
		for(int j=0; j<6; j++) {
			bubbles[j] = new Bubble(this, mlist.get(j), j, j);
			bubbles[j].setOnClickListener(clicklistner);
				bubbles[j].isMoving = true;
			container.addView(bubbles[j]);
		}
	}


	private class GameThread extends Thread {
		public void run() {
			while(playing) {
				for(int i=0; i<bubbleCounter; i++)
					if(bubbles[i]!=null) {
						bubbles[i].move(true);
					
						}
				// A 20 ms pause between passes caps movement at about 50 steps a second.
				try { sleep(SLEEPTIMEMEDIUM); } catch (InterruptedException e) { e.printStackTrace(); }  
				
			}
		}
	}

	View.OnClickListener clicklistner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(isClicked){
				isClicked = false;
				Bubble selBubble = (Bubble) v;
				selBubble.isMoving = false;
				v.setBackgroundResource(balloonImage(selBubble.type, true));
				speakText(v, selBubble.word);
			}
			else{
				Bubble selBubble = (Bubble) v;
				selBubble.isMoving = true;
				isClicked = true;
				v.setBackgroundResource(balloonImage(selBubble.type, false));
			}
		}
	};
	
	
	/**
	 * Maps a colour type to its pressed or normal drawable; a type outside BLUE to YELLOW yields
	 * 0.
	 */
	private int balloonImage(int type, boolean pressed){
		
		if(pressed)
		{
			if(type == BLUE)
				return R.drawable.baloon_1p;
			else if(type == PINK)
				return R.drawable.baloon_2p;
			else if(type == GREEN)
				return R.drawable.baloon_3p;
			else if(type == RED)
				return R.drawable.baloon_4p;
			else if(type == DGREEN)
				return R.drawable.baloon_5p;
			else if(type == YELLOW)
				return R.drawable.baloon_6p;
		}
		else
		{
			if(type == BLUE)
				return R.drawable.baloon_1;
			else if(type == PINK)
				return R.drawable.baloon_2;
			else if(type == GREEN)
				return R.drawable.baloon_3;
			else if(type == RED)
				return R.drawable.baloon_4;
			else if(type == DGREEN)
				return R.drawable.baloon_5;
			else if(type == YELLOW)
				return R.drawable.baloon_6;
		}
		
		return 0;
	}
	
	TextToSpeech ttobj;
	
	public void speakText(View view ,String toSpeak)  {
        Toast.makeText(view.getContext(), toSpeak,  Toast.LENGTH_SHORT).show();
        // QUEUE_FLUSH drops speech still pending, so quick taps speak only the latest word.
        ttobj.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }
	
	
}
