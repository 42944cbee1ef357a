/*
 * A surface view that holds the puzzle board, runs a drawing thread while its surface exists,
 * passes touches to the board and reacts to events the board reports through onEvent. The
 * constructor sizes the board to a 320x533 rect with a background bitmap and loads the image for
 * GameHelper.currentLevel. A winning event raises step, may unlock the next level, and updates
 * GameHelper. setActivity must be called before the events that use activity.
 */
package com.fendarix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, GameEventListener {
	PuzzlePage board ;
	private PuzzleActivity activity = null;
	private  final int  initialLevel = 1;
	private DrawThread gameThread = null;
	private BaseView[] tiles = null ;
	private int offset = 1;
	/**
	 * level is the furthest unlocked level, from getLastIndex; step is the level being played.
	 */
	public int level = 1;
	public int step = 1;
	String tag = "GameSurfaceView";
	private boolean started = false;
	public GameSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);		
		this.setOnTouchListener(this);
		this.setFocusable(true);
				
		Rect r = new Rect(0,0,320, 533);
		Bitmap bitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.play_bg);
		board = new PuzzlePage(this,  r, bitmap);
		
		board.setListener(this);
		int level = GameHelper.currentLevel;
		step = level;
		// Grid side is degree + 2. Level 1 gives 0 + 1 = 1, so 3x3; level 3 gives 2, so 4x4; level
		// 9 gives 4, so 6x6.
		int degree = level/3 + 1;
		this.level = GameHelper.getLastIndex();
		board.initPuzzle(BitmapFactory.decodeResource(getResources(), GameHelper.getLevelDrawable(level)),  degree + 2, degree + 2);
		
	}
	
	  @Override
	  public void onEvent(int event, int type) {
	    switch(type)
	    {
	    case 6:
	    		// When playing the furthest unlocked level, the next level is unlocked, up to 9.
	    		// Then step+1 is loaded, or the activity closes once step 9, the last, is won.
	    		if (step == level && level < 9)
				{
					level++;
					GameHelper.setLastIndex(level);
					GameHelper.currentLevel = level;
					
				}
				if (step < 9)
				{
					// Pre-increment first, so step 5 becomes 6, and 6/3 + 1 = 3 gives a 5x5 grid
					// for the next level.
					int degree = ++step /3 + 1;
					// Mode grows with the grid band of the new step. Step 3 gives degree 2 and adds
					// 2000; bands past 3 add 10000.
					switch (degree)
					{
					case 1:
						GameHelper.mode = GameHelper.mode + 1000;
						break;
					case 2:
						GameHelper.mode = GameHelper.mode + 2000;
						break;
					case 3:
						GameHelper.mode = GameHelper.mode + 3000;
						break;
					default:
						GameHelper.mode = GameHelper.mode + 10000;
						break;
					}
					
					board.initPuzzle(BitmapFactory.decodeResource(getResources(), GameHelper.getLevelDrawable(step)), degree + 2, degree + 2);
				}
				else
					activity.finish();
	
	      break;
	    case 12:
	    	// Loads the level given by event without changing step or level. Event 5 gives 5/5 + 1
	    	// = 2, a 4x4 grid.
	    	final int degreeNew = event /5 + 1;
	    	board.initPuzzle(BitmapFactory.decodeResource(getResources(), GameHelper.getLevelDrawable(event)),  degreeNew + 2, degreeNew + 2);
	
	      break;
	    case 10:
	    	if (activity != null)
	    		activity.handler.sendEmptyMessage(0);
	      break;
	    case 5:
	    		System.exit(0);
	      break;
	    }
	  }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public final void setActivity(PuzzleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//创建线程
		gameThread = new DrawThread(this, holder);
		gameThread.setRunning(true);
		
		gameThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    Log.i( tag , "surface Destroyed..." );
	    boolean retry = true;
	    // Stops the loop, then waits for the thread to end. The loop retries join after an
	    // interrupt, so the method returns only once the thread has ended.
	    gameThread.setRunning(false);
	    while (retry) {
	      try {
	        gameThread.join();
	        retry = false;
	      } catch (InterruptedException e) {}
	    }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int  x = (int)event.getX();
		final int  y = (int)event.getY();
		
		// Coordinates are cut to int. Returning true claims the gesture, so later move and up
		// events also arrive here.
		gameThread.surfaceView.board.onTouch(x, y, event.getAction());
		
		return true;  
	    }
}
