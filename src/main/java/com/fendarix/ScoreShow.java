/*
 * Full-screen list of scores. It loads the score rows from GameHelper.getScores into scores, one
 * map of strings per row, and binds a ScoreListAdapter to the list.
 */
package com.fendarix;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreShow extends Activity {
	
	ArrayList<HashMap<String, String>> scores;
	private ListView list;
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
	    setContentView(R.layout.score);

	    // This empty list is replaced by the result of getScores below.
	    scores = new ArrayList();
	    list = (ListView) findViewById(R.id.listView1);
	    // A transparent cache color hint lets the background show while scrolling. A divider
	    // height of 0 removes the row lines.
	    list.setCacheColorHint(Color.TRANSPARENT);
	    list.setDividerHeight(0);
	    scores = GameHelper.getScores();
	    	    
	    // The adapter is set after scores has been assigned.
	    list.setAdapter(new ScoreListAdapter(this,this));

	  }
}
