/*
 * Balloon view that carries one word and wanders the screen diagonally, bouncing off the edges.
 * Its position is set through its top-left margins in a RelativeLayout. move() is called from a
 * background game thread and changes the position fields there. displace() then applies those
 * fields on the UI thread. Width and height are both a tenth of the screen width.
 */
package com.cyritix.kidslearner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

public class Bubble extends TextView {
	public String word;
	public boolean isMoving=true, isVisible=true;

	public int type=0, tag=0;
	public int xPos=10;
	public int yPos=10;
	private int direction=SW;
	public int blinkStatus=0;
	private boolean blinkChange=false;
	private int screenWidth, screenHeight;
	public static final int NW=0;
	public static final int NE=1;
	public static final int SW=2;
	public static final int SE=3;
	private int movement=1;

	public static final int BLUE=0;
	public static final int PINK=1;
	public static final int GREEN=2;
	public static final int RED=3;
	public static final int DGREEN=4;
	public static final int YELLOW=5;

	private Bitmap img,selectionImg;
	private Bitmap wrongSelImg;

	private Context context;

	public Bubble(Context context, String w, int type, int tag) {
		super(context);
		screenWidth=context.getResources().getDisplayMetrics().widthPixels;
		// The vertical bound is the display height less 180 pixels, so bubbles turn back before
		// reaching the bottom of the display.
		screenHeight=context.getResources().getDisplayMetrics().heightPixels-180;

		this.tag=tag;

		this.setWidth(screenWidth/10);
		this.setHeight(screenWidth/10);
		this.setGravity(Gravity.CENTER);
		this.setTextSize(20);
		
		this.type=type;
		if(type==BLUE)
			this.setBackgroundResource(R.drawable.baloon_1);
		else if(type==PINK)
			this.setBackgroundResource(R.drawable.baloon_2);
		else if(type==GREEN)
			this.setBackgroundResource(R.drawable.baloon_3);
		else if(type==RED)
			this.setBackgroundResource(R.drawable.baloon_4);
		else if(type==DGREEN)
			this.setBackgroundResource(R.drawable.baloon_5);
		else if(type==YELLOW)
			this.setBackgroundResource(R.drawable.baloon_6);
		this.word=w;
		this.setText(word);
		this.setTextColor(Color.WHITE);

		Random random=new Random();
		// Math.abs of a remainder by 3 gives 0 to 2, so a bubble starts heading NW, NE or SW.
		direction=Math.abs(random.nextInt()%3);
		// A remainder by 2 is 0 or 1; adding 1 makes the step 1 or 2 pixels, never 0.
		movement=Math.abs(random.nextInt()%2);
		movement+=1;

		// The start point lies in 0 to screenWidth-1 horizontally and 0 to screenHeight-1
		// vertically.
		xPos=Math.abs(random.nextInt()%screenWidth);
		yPos=Math.abs(random.nextInt()%screenHeight);
	}


	/**
	 * Takes one diagonal step while isMoving. With increaseY the vertical step is doubled, e.g.
	 * movement 2 heading SE moves x by +2 and y by +4. When the step would cross an edge, the
	 * heading flips and this same step already goes the new way. Side edges are checked before the
	 * top and bottom.
	 */
	public void move(boolean increaseY) {
		if(isMoving) {
			if(direction==SE) {
				if(xPos+movement>screenWidth) {
					direction=SW;
					xPos-=movement; yPos+=movement;
					if(increaseY) yPos+=movement;
				}
				else if(yPos+movement>screenHeight) {
					direction=NE;
					xPos+=movement; yPos-=movement;
					if(increaseY) yPos-=movement;
				}
				else {
					xPos+=movement; yPos+=movement;
					if(increaseY) yPos+=movement;
				}
			}

			else if(direction==NW) {
				if(xPos-movement<0) {
					direction=NE;
					xPos+=movement; yPos-=movement;
					if(increaseY) yPos-=movement;
				}
				else if(yPos-movement<0) {
					direction=SW;
					xPos-=movement; yPos+=movement;
					if(increaseY) yPos+=movement;
				}
				else {
					xPos-=movement; yPos-=movement;
					if(increaseY) yPos-=movement;
				}
			}

			else if(direction==NE) {
				if(xPos+movement>screenWidth) {
					direction=NW;
					xPos-=movement; yPos-=movement;
					if(increaseY) yPos-=movement;
				}
				else if(yPos-movement<0) {
					direction=SE;
					xPos+=movement; yPos+=movement;
					if(increaseY) yPos+=movement;
				}
				else {
					xPos+=movement; yPos-=movement;
					if(increaseY) yPos-=movement;
				}
			}

			else if(direction==SW) {
				if(xPos-movement<0) {
					direction=SE;
					xPos+=movement; yPos+=movement;
					if(increaseY) yPos+=movement;
				}
				else if(yPos+movement>screenHeight) {
					direction=NW;
					xPos-=movement; yPos-=movement;
					if(increaseY) yPos-=movement;
				}
				else {
					xPos-=movement; yPos+=movement;
					if(increaseY) yPos+=movement;

				}
			}
		}
		// Runs even for a stopped bubble, so it is redrawn where it stands.
		displace(xPos, yPos);
	}

	/**
	 * The layout change is posted to the view's queue because move() runs off the UI thread. The
	 * bubble must already be inside a RelativeLayout, or the cast fails.
	 */
	public void displace(final int x, final int y) {
		post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) getLayoutParams();
				layout.setMargins(x, y, 0, 0);
				Bubble.this.setLayoutParams(layout);
				Bubble.this.invalidate();
			}
		});
	}

}
