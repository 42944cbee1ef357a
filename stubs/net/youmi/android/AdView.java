// Stand-in for the ad SDK, which can't be had here: a blank banner that calls back, on the UI
// thread, the ai handed to a(ai) once it is shown on screen.
package net.youmi.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private ai listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	public void a(ai listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null)
			post(listener::a);
	}
}
