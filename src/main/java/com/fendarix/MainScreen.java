/*
 * Main menu screen. It goes full screen, wires each button to its listener class and reads sound,
 * role and last level from GameHelper. It then fills the scroller with level preview pages and
 * lays an ad bar over the top. The scroller's first page comes from the layout, and level pages
 * follow, so page i shows level i. When the screen is destroyed, a positive GameHelper.mode is
 * recorded as a score.
 */
package com.fendarix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.youmi.android.AdView;

public class MainScreen extends Activity {
	ScrollerViewGroup scroller;
	ImageView soundButton;
	ImageView roleButton;
	private ImageView startButton,
	helpButton,
	scoreButton;
	private LinearLayout introItem;
	private LayoutInflater inflater;
	AdView adView;
	ImageView exitAd;
	   static {
	        net.youmi.android.ac.a("YOUR_APP_ID", "YOUR_APP_SECRET");
	    }
	
	private View.OnClickListener roleListener  = new ModeToggleListener(this);
		
	private View.OnClickListener startListener = new StartGameListener(this);
	
	private View.OnClickListener helpListener = new ResetListener(this);
	
	private View.OnClickListener scoreListener = new ScoreListener(this);
	
	private View.OnClickListener soundListener = new SoundToggleListener(this);			
	
	final void loadLevelItems()
	{
		// More than 9 children means level pages were added by an earlier call. Removing 9 from
		// index 1 keeps page 0, so repeated calls do not stack pages.
		if (scroller.getChildCount() > 9)
        	scroller.removeViews(1,9);//保留第一页
        
        // Level i is inserted at index i for i = 1..9. The following setCurrentPage clamps the
        // level to the child count.
        for (int i = 1; i < 10; i ++)
        {
        	
        	ImageView iv = new ImageView(this);
        	iv.setBackgroundResource(GameHelper.getLevelDrawable(i));
        	scroller.addView(iv, i);
        }
        
        scroller.setCurrentPage(GameHelper.currentLevel);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
		 		setContentView(R.layout.mainscreen);
		 	
		 	scroller = (ScrollerViewGroup)findViewById(R.id.scroll_view);
		 	
		 	this.startButton = (ImageView)this.findViewById(R.id.start_btn); 
		 	this.startButton.setOnClickListener(startListener);
		 	
		 	this.helpButton = (ImageView)this.findViewById(R.id.help_btn);
		 	this.helpButton.setOnClickListener(helpListener);
		 	
			this.scoreButton =(ImageView)this.findViewById(R.id.score_btn);
			this.scoreButton.setOnClickListener(scoreListener);
			
			this.soundButton = (ImageView)this.findViewById(R.id.sound_btn);
			this.soundButton.setOnClickListener(soundListener);
			 
		 	GameHelper.init(this);
			
		 	if (GameHelper.enabled )
				{
					soundButton.setImageResource(R.drawable.sound_on);
					// Both branches release all sounds first, so at most this one background track
					// is started here.
					SoundCache.getInstance(this).releaseAll();
					SoundCache.getInstance(this).play("background_music.mp3",true);
				}
				else
				{
					soundButton.setImageResource(R.drawable.sound_off);
					SoundCache.getInstance(this).releaseAll();
					
				}
		 	
		 	GameHelper.currentLevel = GameHelper.getLastIndex();
		 	roleButton = (ImageView)findViewById(R.id.change_role);
		 	GameHelper.style = GameHelper.getRoleIndex();
		 	// Role index 0 shows image m; any other value is set to style 1 and shows image w.
		 	if (GameHelper.style == 0)
		 	{
		 		GameHelper.style = 0;
		 		
		 		roleButton.setBackgroundResource(R.drawable.m);
		 	}
		 	else
		 	{
		 		GameHelper.style = 1;
		 		roleButton.setBackgroundResource(R.drawable.w);
		 	}
		 	// Runs after currentLevel is set from getLastIndex, so the scroller opens on the last
		 	// unlocked level.
		 	loadLevelItems();
		 	
		 	roleButton.setOnClickListener(roleListener);
		 	this.introItem = (LinearLayout)this.findViewById(R.id.intro_item);
			introItem.setOnTouchListener(new GameTouchListener(this));
			
			inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.adlayout, null);
						
			adView = (AdView) layout.findViewById(R.id.adView);
			
			exitAd = (ImageView)layout.findViewById(R.id.exit_ad);
			
			//设置该Layout为顶端显示
			FrameLayout.LayoutParams lpt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lpt.gravity = android.view.Gravity.TOP;
			
			this.addContentView(layout, lpt);
			adView.a(new ShowViewListener(this));
			exitAd.setOnClickListener(new NoOpClickListener2(this));
			
			
			exitAd.setOnTouchListener(new HideOverlayTouchListener(this));
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if (GameHelper.mode > 0)
			GameHelper.recordScore(GameHelper.mode);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		// Back ends this screen, which leads to onDestroy.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on gaining and on losing focus. It moves the scroller to currentLevel, which the
		// puzzle screen may have raised.
		scroller.setCurrentPage(GameHelper.currentLevel);
		
		
	}	
}
