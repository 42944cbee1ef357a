/*
 * Turns gestures on the page scroller into page moves. Drags scroll the group by the finger's
 * distance while staying in range. Flings faster than the system minimum go one page left or
 * right.
 */
package com.fendarix;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class ScrollGestureListener implements GestureDetector.OnGestureListener
{
	private ScrollerViewGroup group;
	private Context context;
	
	ScrollGestureListener(ScrollerViewGroup viewgroup, Context context)
	{
		this.group = viewgroup;
		this.context = context;
	}
	
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if(Math.abs(velocityX) > ViewConfiguration.get(context).getScaledMinimumFlingVelocity())
		{
			// A positive velocityX is a rightward swipe, which moves to the previous page; the
			// page never drops below 0.
			if(velocityX > 0 && group.currentPage > 0)
			{
				Log.d("scroller", ">>>>fling to left");
				group.fling();
				group.scrollToPage(group.currentPage - 1);
			}
			else if(velocityX < 0 && group.currentPage < group.getChildCount() -1)
			{
				Log.d("scroller", ">>>>fling to right");
				group.fling();
				Log.d("+++++++++", "currentscreenindex is : " + group.currentPage);
				
				// Pages past GameHelper.getLastIndex are not entered. If currentPage is already at
				// or beyond it, the group scrolls to that page instead, so with last index 3 and
				// currentPage 3 it stays on page 3.
				if(group.currentPage >= GameHelper.getLastIndex())
				{
					group.currentPage = GameHelper.getLastIndex();
					Log.d("+++++++++", "currentscreenindex is : " + group.currentPage);
					group.scrollToPage(group.currentPage);
				}
				else
				{				
					group.scrollToPage(group.currentPage + 1);
				
				}
						
			}
		}
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e)
	{
		
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// A positive distanceX means the finger moved left. Scrolling right is allowed until the
		// last child page, and scrolling left only while the scroll offset is above 0.
		if((distanceX > 0 && group.currentPage < group.getChildCount() -1) 
				|| (distanceX < 0 && group.getScrollX() > 0))
		{
			group.scrollBy((int)distanceX, 0);
		}
		
		return true;
	}
	
	@Override
	public void onShowPress(MotionEvent e)
	{
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
	
}
