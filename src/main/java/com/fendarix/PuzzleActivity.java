/*
 * Puzzle screen. It shows the GameSurfaceView full screen, hands itself to that view, and lays the
 * same top ad bar over it as the main menu. Dialog id 1 is a quit prompt whose Ok and Cancel
 * buttons go to ExitDialogListener. Back finishes the activity.
 */
package com.fendarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.youmi.android.AdView;

public class PuzzleActivity extends Activity 
{
	private SharedPreferences prefs; 
	ImageView exitAd;
	private LayoutInflater inflater;
	AdView adView;
	
	private boolean paused;
	private String paidKey = "Paid";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) 
		{
			case 2:
				prefs.getBoolean("IsCamera", false);
				break;
		}
	}
	
	private boolean isPaid = false;
	private int index = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
		
		setContentView(R.layout.puzzelpanel);
		
		prefs =  PreferenceManager.getDefaultSharedPreferences(this);
		prefs.getBoolean(paidKey, true);
		
		((GameSurfaceView)findViewById(R.id.puzzle_panel)).setActivity(this);
		
			inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.adlayout, null);
			
			adView = (AdView) layout.findViewById(R.id.adView);
			exitAd = (ImageView)layout.findViewById(R.id.exit_ad);
			
			//设置该Layout为顶端显示
			FrameLayout.LayoutParams lpt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lpt.gravity = android.view.Gravity.TOP;
			
			this.addContentView(layout, lpt);
			
			paused = false;
			// paused is cleared before the ad listener is attached.
			adView.a(new AdVisibilityListener(this));
			
			exitAd.setOnClickListener(new NoOpClickListener(this));
			
			exitAd.setOnTouchListener(new PuzzleTouchListener(this));
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		DialogInterface.OnClickListener listener;
		
		// Only id 1 builds a dialog here; any other id goes to the default implementation.
		switch(id) {
    	case 1:
    		listener = new ExitDialogListener(this);
    		AlertDialog.Builder b = new AlertDialog.Builder(this);
    		b.setTitle(R.string.quit_game_title);
    		
    		b.setPositiveButton("Ok", listener);
    		b.setNegativeButton("Cancel", listener);
    		
    		dialog = b.create();
    		break;

    	default:
    		dialog = super.onCreateDialog(id);
	}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	/**
	 * Field initializers run when the activity is constructed, so handler exists before the view
	 * can send its message 0 to it.
	 */
	Handler handler = new ToastHandler(this);
	
	@Override
	public void onRestart() {
	super.onRestart();
	}
	@Override
	public void onResume() {
	super.onResume();

	}
}
