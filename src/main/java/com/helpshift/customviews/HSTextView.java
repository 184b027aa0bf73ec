/*
 * A final TextView subclass; each constructor runs the superclass constructor first, then calls
 * c.a with the view, its context, its attributes and two styleable lookups named after HSTextView.
 */
package com.helpshift.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.helpshift.d.c;
import com.helpshift.d.m;

/**
 * Only to be used by the SDK
 * 
 *
 */
final class HSTextView extends TextView {
	public HSTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		c.a(this, context, attrs,
				m.a(context, "styleable", "HSTextView"),
				m.b(context, "styleable", "HSTextView_font"));
	}

	public HSTextView(final Context context, final AttributeSet attrs, int defStyle) {
		// defStyle reaches only the superclass constructor; c.a is called exactly as in the
		// two-argument constructor.
		super(context, attrs, defStyle);

		c.a(this, context, attrs,
				m.a(context, "styleable", "HSTextView"), 
				m.b(context, "styleable", "HSTextView_font"));
	}

}
