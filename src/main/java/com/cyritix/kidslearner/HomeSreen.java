/*
 * Home menu: tapping the alphabet or digit image stores the game type in shared preferences and
 * opens GameScreen. GameScreen reads that value to choose its word list.
 */
package com.cyritix.kidslearner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

public class HomeSreen extends Activity implements View.OnClickListener{
	ImageView alphabets,digits;
	private SharedPreferences appref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		appref = getSharedPreferences(CONSTANTS.PREFNAME, Activity.MODE_PRIVATE);
		alphabets = findViewById(R.id.imageViewalpha);
		digits = findViewById(R.id.imageViewdigit);
		
		alphabets.setOnClickListener(this);
		digits.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}


	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor edit=appref.edit();
		if(v==alphabets)
		{
			edit.putInt(CONSTANTS.TYPE,0);
		}
		else if(v==digits)
			edit.putInt(CONSTANTS.TYPE,1);
		// commit writes synchronously, so the type is stored before GameScreen reads it; a tap
		// from any other view leaves the stored type unchanged.
		edit.commit();
		startActivity(new Intent(HomeSreen.this,GameScreen.class));
	}
}
