/*
 * A final Button subclass; each constructor runs the superclass constructor, then calls c.a with
 * the view, its context, its attributes and two styleable lookups named after HSButton.
 */
package com.helpshift.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.helpshift.d.c;
import com.helpshift.d.m;

/**
 * Only to be used by the SDK
 * 
 *
 */

final class HSButton extends Button {
	public HSButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		c.a(this, context, attrs,
				m.a(context, "styleable", "HSButton"),
				m.b(context, "styleable", "HSButton_font"));
	}

	public HSButton(final Context context, final AttributeSet attrs, int defStyle) {
		// defStyle goes only to the superclass; c.a gets the same arguments as in the two-argument
		// constructor.
		super(context, attrs, defStyle);
		
		 c.a(this, context, attrs,
				 m.a(context, "styleable", "HSButton"),
				 m.b(context, "styleable", "HSButton_font"));
	}
}
