/*
 * A horizontal pager. Each child is laid out as a full-width page side by side, and the horizontal
 * scroll offset selects the page. Touches go to a GestureDetector whose listener can call fling. A
 * release without a fling snaps to the nearest page, and computeScroll drives the Scroller
 * animation frame by frame.
 */
package com.fendarix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollerViewGroup extends ViewGroup {
	 	private Scroller scroller;
	    private GestureDetector gestureDetector;
	    int currentPage;
	    boolean dragged;
	    public ScrollerViewGroup(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initScroller(context);
	}

	public ScrollerViewGroup(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initScroller(context);
	}
	
	private void initScroller(Context context)
	{
		 scroller = new Scroller(context);
		    gestureDetector = new GestureDetector(new ScrollGestureListener(this,context)); 
	}
	
	
    public final int getCurrentPage() {
       return currentPage;
    }
    
    public final void setCurrentPage(int currentPage) {
       // The page is clamped to 0..getChildCount()-1. With 10 children, 15 becomes 9.
       this.currentPage = Math.max(0, Math.min(currentPage, this.getChildCount() - 1));
       scrollTo(this.currentPage * this.getWidth(), 0);
       this.invalidate();
    }
    
    /**
     * Marks the gesture as a fling, so that its release keeps the page the fling scrolls to.
     */
    public final void fling() {
       dragged = true;
    }
    
    public final void scrollToPage(int page) {
       if(this.getFocusedChild() != null && page != currentPage 
              && this.getFocusedChild() == this.getChildAt(currentPage))
       {
           this.getFocusedChild().clearFocus();
       }
       // Distance to the target page. With width 320, page 2 and scrollX 500, delta is 640 - 500 =
       // 140, and the animation lasts 280 ms.
       int delta = this.getWidth() * page - this.getScrollX();
       scroller.startScroll(this.getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
       this.invalidate();
       currentPage = page;
    }
    
    @Override
    public void computeScroll() {
       // Called on each draw while the animation runs. postInvalidate asks for the next frame
       // until the Scroller reports it has finished.
       if(scroller.computeScrollOffset()) {
           scrollTo(scroller.getCurrX(), 0);
           this.postInvalidate();
       }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
 // Child i spans x from i*width to (i+1)*width, so scrolling by one width moves exactly one page.
 for(int i=0; i < this.getChildCount(); i++) {
     View child = this.getChildAt(i);
     child.setVisibility(View.VISIBLE);
     child.measure(r - l, b - t);
     child.layout(0 + i * this.getWidth(), 0, this.getWidth() + i * this.getWidth(), this.getHeight());    
 }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
       gestureDetector.onTouchEvent(event);
       
       switch (event.getAction()) {
       case MotionEvent.ACTION_UP:
           if(!dragged) {
               // Adding half a width rounds to the nearest page. With width 320 and scrollX 170,
               // 490/320 = 1.
               int page = (this.getScrollX() + this.getWidth()/2) / this.getWidth(); // integer divide
               scrollToPage(page);      
           }
           // Cleared on each release, so the next gesture starts out as not flung.
           dragged = false;
           break;
       }
       return true;
    }
}
