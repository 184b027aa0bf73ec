package com.elmetia.widget;

/**
 * Receives touches that land outside the items of a KTNoScrollGridView.
 */
public interface TouchInterceptor {
	/**
	 * @param action the masked action of the touch event
	 * @return true when the touch is consumed
	 */
	boolean onTouchOutsideItems(int action);
}
