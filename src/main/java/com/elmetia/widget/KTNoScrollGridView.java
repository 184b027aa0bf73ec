/*
 * A GridView that measures to the full height of all its rows, so it shows everything inside a
 * scrolling parent, and that can hand touches landing outside any item to a TouchInterceptor.
 */
package com.elmetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class KTNoScrollGridView extends GridView {
	
	private TouchInterceptor touchInterceptor;

	public KTNoScrollGridView(Context context) {
		super(context);
	}

	public KTNoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setTouchInterceptor(TouchInterceptor interceptor) {
		this.touchInterceptor = interceptor;
	}
	
	@Override
	/** 
	 * 设置不滚动 
	 */  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	    // AT_MOST with a very large size lets the grid take the height of all rows; the shift
	    // keeps the value within the size bits of a MeasureSpec.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
	            MeasureSpec.AT_MOST);  
	    super.onMeasure(widthMeasureSpec, expandSpec);  
	}  
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		if (touchInterceptor == null) {
			result = super.onTouchEvent(ev);
		} else {
			if (isEnabled()) {
				int position = pointToPosition((int)ev.getX(), (int)ev.getY());
				// GridView still sees the event, but the interceptor's answer, given only the
				// masked action, decides whether it is consumed.
				if (position == INVALID_POSITION) {
					super.onTouchEvent(ev);
					result = touchInterceptor.onTouchOutsideItems(ev.getActionMasked());
				} else {
					result = super.onTouchEvent(ev);
				}
			} else {
				result = isClickable() || isLongClickable();
			}
		}
		return result;
		
	}

}
