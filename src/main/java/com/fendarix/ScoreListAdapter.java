/*
 * Feeds a list view one row per map in ScoreShow's scores list. Each row shows the score with
 * leading zeros stripped, the time and the date. The first three positions also get a first-,
 * second- or third-place medal image.
 */
package com.fendarix;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ScoreListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ScoreShow scores;
	
	public ScoreListAdapter(ScoreShow scores, Activity a) {
		this.scores = scores;
		this.inflater = LayoutInflater.from(a);
	}
	
	@Override
	public final int getCount() {
		return scores.scores.size();
	}

	@Override
	public final Object getItem(int index) {
		// The item is just its position; records are read through scores.scores instead.
		return index;
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup p) {
		// A fresh row is inflated on every call, so the medal starts visible and only the default
		// case below has to hide it.
		convertView = inflater.inflate(R.layout.score_list_item, null);
		TextView score = (TextView)convertView.findViewById(R.id.textView1);
		TextView time = (TextView)convertView.findViewById(R.id.textView2);
		TextView date = (TextView)convertView.findViewById(R.id.textView3);
		ImageView medal = (ImageView)convertView.findViewById(R.id.imageView1);
		
		switch (pos) {
		case 0:
			medal.setImageResource(R.drawable.first);
			break;
		case 1:
			medal.setImageResource(R.drawable.second);
			break;
		case 2:
			medal.setImageResource(R.drawable.third);
			break;
		default:
			medal.setVisibility(View.INVISIBLE);
		}
		score.setText(GameHelper.stripLeadingZeros(scores.scores.get(pos).get("score")));
		time.setText(scores.scores.get(pos).get("time"));
		date.setText(scores.scores.get(pos).get("date"));
		return convertView;
		
	}
}
